// Stand-in for the VC server's SOAP client library: the ContainerView managed object, a view of the objects in a container.
package com.vmware.vim.binding.vim.view;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

public interface ContainerView extends ManagedObject {
   @wsdlName("DestroyView")
   @versionClass(version10.class)
   void destroy();
}
