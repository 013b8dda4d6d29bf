// Stand-in for the VC server's SOAP client library: a method of a managed-object type.
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.binding.vmodl.MethodName;

import java.lang.reflect.Method;

public interface ManagedMethod {
   ManagedObjectType getManagedObjectType();

   String getName();

   String getWsdlName();

   MethodName getMethodName();

   String getPrivilegeId();

   VmodlField[] getParameters();

   VmodlField getResult();

   VmodlType[] getFaults();

   VmodlType getFault(String wsdlName);

   boolean isInternal();

   VmodlVersion getVersion();

   boolean isVisible(VmodlVersion version);

   Method getMethod();

   boolean isTask();

   /** @return the property this getter reads, or null for a method proper */
   ManagedProperty getManagedProperty();
}
