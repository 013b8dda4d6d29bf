// Stand-in for the VC server's SOAP client library: the VC API version this client speaks.
package com.vmware.vim.binding.vim.version;

public final class version10 {
   public static final String NAMESPACE = "vim25";
   public static final String ID = "6.7";

   private version10() {
   }
}
