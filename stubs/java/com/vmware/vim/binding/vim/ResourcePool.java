// Stand-in for the VC server's SOAP client library: the ResourcePool managed object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

public interface ResourcePool extends ManagedEntity {
   /** @return the direct child pools */
   @versionClass(version10.class)
   ManagedObjectReference[] getResourcePool();

   /** @return the cluster or compute resource the pool belongs to */
   @versionClass(version10.class)
   ManagedObjectReference getOwner();

   /** @return the lease of the import: the VM is made in the folder, on the host, from the spec */
   @wsdlName("ImportVApp")
   @versionClass(version10.class)
   ManagedObjectReference importVApp(@name("spec") ImportSpec spec,
         @name("folder") @optional ManagedObjectReference folder,
         @name("host") @optional ManagedObjectReference host);
}
