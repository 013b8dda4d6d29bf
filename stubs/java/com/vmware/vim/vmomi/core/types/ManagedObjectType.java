// Stand-in for the VC server's SOAP client library: a managed-object type and its methods.
package com.vmware.vim.vmomi.core.types;

import java.lang.reflect.Method;

public interface ManagedObjectType extends VmodlType {
   VmodlContext getVmodlContext();

   /** @return the managed method of a Java method this interface declares, or null */
   ManagedMethod getManagedMethod(Method method);

   /** @return the managed method with this wire name, or null */
   ManagedMethod getManagedMethod(String wsdlName);
}
