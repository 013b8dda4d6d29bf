// Stand-in for the VC server's SOAP client library: an array VMODL type.
package com.vmware.vim.vmomi.core.types.impl;

import com.vmware.vim.vmomi.core.types.VmodlArrayType;
import com.vmware.vim.vmomi.core.types.VmodlType;

class ArrayTypeImpl implements VmodlArrayType {
   private final Class<?> _typeClass;
   private final VmodlType _component;

   ArrayTypeImpl(Class<?> typeClass, VmodlType component) {
      _typeClass = typeClass;
      _component = component;
   }

   @Override
   public VmodlType getComponentType() {
      return _component;
   }

   @Override
   public Class<?> getTypeClass() {
      return _typeClass;
   }

   @Override
   public Kind getKind() {
      return Kind.ARRAY;
   }

   @Override
   public String getWsdlName() {
      String name = _component.getWsdlName();
      return "ArrayOf" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
   }
}
