// Stand-in for the VC server's SOAP client library: the ManagedEntity managed object, the base of every inventory object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.faults;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.task;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

public interface ManagedEntity extends ManagedObject {
   @versionClass(version10.class)
   String getName();

   /** @return the folder or entity that holds this one; none for the root folder */
   @versionClass(version10.class)
   @optional
   ManagedObjectReference getParent();

   /** @return the task that removes the object from the inventory */
   @wsdlName("Destroy_Task")
   @versionClass(version10.class)
   @task
   @faults({"VimFault"})
   ManagedObjectReference destroy();
}
