// Stand-in for the VC server's SOAP client library: the HostSystem managed object, a host of the inventory.
package com.vmware.vim.binding.vim;


public interface HostSystem extends ManagedEntity {
}
