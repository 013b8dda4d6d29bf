// Stand-in for the VC server's SOAP client library: a group of VMODL types loaded from one package.
package com.vmware.vim.vmomi.core.types;

public final class VmomiService {
   private final String _name;

   public VmomiService(String name) {
      _name = name;
   }

   @Override
   public String toString() {
      return _name;
   }
}
