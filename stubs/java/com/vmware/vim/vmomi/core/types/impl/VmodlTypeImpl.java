// Stand-in for the VC server's SOAP client library: a primitive, data-object or enum VMODL type.
package com.vmware.vim.vmomi.core.types.impl;

import com.vmware.vim.vmomi.core.types.VmodlType;

public class VmodlTypeImpl implements VmodlType {
   private final String _wsdlName;
   private final Class<?> _typeClass;
   private final Kind _kind;
   private final Class<?> _bindingClass;

   VmodlTypeImpl(String wsdlName, Class<?> typeClass, Kind kind, Class<?> bindingClass) {
      _wsdlName = wsdlName;
      _typeClass = typeClass;
      _kind = kind;
      _bindingClass = bindingClass;
   }

   @Override
   public Class<?> getTypeClass() {
      return _typeClass;
   }

   @Override
   public Kind getKind() {
      return _kind;
   }

   @Override
   public String getWsdlName() {
      return _wsdlName;
   }

   /** @return the class JAXB binds values of this type to: the implementation of a data object */
   public Class<?> getBindingClass() {
      return _bindingClass;
   }
}
