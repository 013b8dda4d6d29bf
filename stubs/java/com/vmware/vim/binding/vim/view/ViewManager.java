// Stand-in for the VC server's SOAP client library: the ViewManager managed object, which makes views of the inventory.
package com.vmware.vim.binding.vim.view;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

public interface ViewManager extends ManagedObject {
   /** @return a ContainerView of the objects of the given types in the container */
   @wsdlName("CreateContainerView")
   @versionClass(version10.class)
   ManagedObjectReference createContainerView(@name("container") ManagedObjectReference container,
         @name("type") String[] type, @name("recursive") boolean recursive);
}
