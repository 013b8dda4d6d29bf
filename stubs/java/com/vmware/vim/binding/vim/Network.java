// Stand-in for the VC server's SOAP client library: the Network managed object.
package com.vmware.vim.binding.vim;


public interface Network extends ManagedEntity {
}
