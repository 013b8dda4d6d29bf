// Stand-in for the VC server's SOAP client library: the ComputeResource managed object, a standalone host's resources.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.versionClass;

public interface ComputeResource extends ManagedEntity {
   @versionClass(version10.class)
   ManagedObjectReference[] getDatastore();

   @versionClass(version10.class)
   ManagedObjectReference[] getNetwork();

   /** @return the root resource pool */
   @versionClass(version10.class)
   ManagedObjectReference getResourcePool();
}
