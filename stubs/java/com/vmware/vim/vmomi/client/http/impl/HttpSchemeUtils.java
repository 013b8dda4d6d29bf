// Stand-in for the VC server's SOAP client library: checks of endpoint schemes.
package com.vmware.vim.vmomi.client.http.impl;

import java.net.URI;

public class HttpSchemeUtils {
   /** @return true for http and https */
   public static boolean checkSchema(URI uri) {
      return "http".equalsIgnoreCase(uri.getScheme()) || isSecure(uri);
   }

   public static boolean isSecure(URI uri) {
      return "https".equalsIgnoreCase(uri.getScheme());
   }
}
