// Stand-in for the VC server's SOAP client library: a method name backed by the managed method it names.
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.MethodName;
import com.vmware.vim.vmomi.core.types.ManagedMethod;

public class MethodNameImpl implements MethodName {
   private final ManagedMethod _method;

   public MethodNameImpl(ManagedMethod method) {
      _method = method;
   }

   @Override
   public String toString() {
      return _method.getManagedObjectType().getWsdlName() + "." + _method.getWsdlName();
   }
}
