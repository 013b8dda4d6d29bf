// Stand-in for the VC server's SOAP client library: the wire name of a VMODL type as a value.
package com.vmware.vim.binding.vmodl;

public class TypeName {
   private final String _name;

   public TypeName(String name) {
      _name = name;
   }

   @Override
   public String toString() {
      return _name;
   }
}
