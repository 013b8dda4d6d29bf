// Stand-in for the VC server's SOAP client library: the DistributedVirtualPortgroup managed object, a port group of a distributed switch.
package com.vmware.vim.binding.vim.dvs;

import com.vmware.vim.binding.vim.Network;

public interface DistributedVirtualPortgroup extends Network {
}
