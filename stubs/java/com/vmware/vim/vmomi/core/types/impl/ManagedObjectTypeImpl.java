// Stand-in for the VC server's SOAP client library: a managed-object interface and its methods.
package com.vmware.vim.vmomi.core.types.impl;

import com.vmware.vim.binding.vmodl.wsdlName;
import com.vmware.vim.vmomi.core.types.ManagedMethod;
import com.vmware.vim.vmomi.core.types.ManagedObjectType;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class ManagedObjectTypeImpl implements ManagedObjectType {
   private final VmodlContext _context;
   private final String _wsdlName;
   private final Class<?> _typeClass;
   private final Map<Method, ManagedMethod> _byMethod = new HashMap<Method, ManagedMethod>();
   private final Map<String, ManagedMethod> _byWsdlName = new HashMap<String, ManagedMethod>();

   ManagedObjectTypeImpl(VmodlContext context, String wsdlName, Class<?> typeClass) {
      _context = context;
      _wsdlName = wsdlName;
      _typeClass = typeClass;
   }

   /**
    * Builds the methods; their parameter and result types must be registered by then. A getter
    * without a wsdlName annotation reads a property: getCurrentSession reads "currentSession".
    */
   void init() {
      for (Method m : _typeClass.getDeclaredMethods()) {
         ManagedMethodImpl method = new ManagedMethodImpl(this, m);
         String name = m.getName();
         if (m.getAnnotation(wsdlName.class) == null && m.getParameterCount() == 0
               && name.startsWith("get") && name.length() > 3) {
            String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            method.setManagedProperty(() -> property);
         }
         _byMethod.put(m, method);
         _byWsdlName.put(method.getWsdlName(), method);
      }
   }

   @Override
   public VmodlContext getVmodlContext() {
      return _context;
   }

   @Override
   public ManagedMethod getManagedMethod(Method method) {
      return _byMethod.get(method);
   }

   @Override
   public ManagedMethod getManagedMethod(String wsdlName) {
      return _byWsdlName.get(wsdlName);
   }

   @Override
   public Class<?> getTypeClass() {
      return _typeClass;
   }

   @Override
   public Kind getKind() {
      return Kind.MANAGED_OBJECT;
   }

   @Override
   public String getWsdlName() {
      return _wsdlName;
   }
}
