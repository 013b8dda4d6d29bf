// Stand-in for the VC server's SOAP client library: the ResourcePool managed object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.versionClass;

public interface ResourcePool extends ManagedEntity {
   /** @return the direct child pools */
   @versionClass(version10.class)
   ManagedObjectReference[] getResourcePool();

   /** @return the cluster or compute resource the pool belongs to */
   @versionClass(version10.class)
   ManagedObjectReference getOwner();
}
