// Stand-in for the VC server's SOAP client library: the lookup of VMODL types.
package com.vmware.vim.vmomi.core.types;

public interface VmodlTypeMap {
   /** @return the type of a Java class (arrays and Java primitives included), or null */
   VmodlType getVmodlType(Class<?> clazz);

   /** @return the type with this wire name within the service, or null */
   VmodlType getVmodlType(String wsdlName, VmomiService service);

   /** @return the type with this wire name in any service, or null */
   VmodlType getVmodlType(String wsdlName);
}
