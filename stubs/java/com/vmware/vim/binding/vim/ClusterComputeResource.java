// Stand-in for the VC server's SOAP client library: the ClusterComputeResource managed object, a cluster.
package com.vmware.vim.binding.vim;


public interface ClusterComputeResource extends ComputeResource {
}
