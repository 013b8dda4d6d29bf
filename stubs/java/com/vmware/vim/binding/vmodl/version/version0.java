// Stand-in for the VC server's SOAP client library: a version marker of the base VMODL types.
package com.vmware.vim.binding.vmodl.version;

public final class version0 {
   private version0() {
   }
}
