// Stand-in for the VC server's SOAP client library: the cookie rules of the bindings.
package com.vmware.vim.vmomi.client.http.impl;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecProvider;
import org.apache.http.impl.cookie.RFC6265LaxSpec;
import org.apache.http.protocol.HttpContext;

/** The session cookie follows RFC 6265, read leniently as browsers do. */
public class VlsiCookieSpecProvider implements CookieSpecProvider {
   @Override
   public CookieSpec create(HttpContext context) {
      return new RFC6265LaxSpec();
   }
}
