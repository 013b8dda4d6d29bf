// Stand-in for the VC server's SOAP client library: the ServiceInstance managed object, the root of the VC API.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

/**
 * A managed-object interface: methods carry their wire name, property getters carry none and
 * are read with the Fetch call. Every member names the version that introduced it.
 */
public interface ServiceInstance extends ManagedObject {
   @wsdlName("RetrieveServiceContent")
   @versionClass(version10.class)
   ServiceInstanceContent retrieveContent();
}
