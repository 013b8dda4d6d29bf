// Stand-in for the VC server's SOAP client library: the Datacenter managed object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.versionClass;

public interface Datacenter extends ManagedEntity {
   @versionClass(version10.class)
   ManagedObjectReference getHostFolder();

   @versionClass(version10.class)
   ManagedObjectReference getVmFolder();
}
