// Stand-in for the VC server's SOAP client library: the session cookie of an HTTP binding.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.common.Session;

public class HttpSession implements Session {
   private final String _id;
   private final String _path;
   private final String _domain;

   public HttpSession(String id, String path, String domain) {
      _id = id;
      _path = path;
      _domain = domain;
   }

   public String getId() {
      return _id;
   }

   public String getPath() {
      return _path;
   }

   public String getDomain() {
      return _domain;
   }
}
