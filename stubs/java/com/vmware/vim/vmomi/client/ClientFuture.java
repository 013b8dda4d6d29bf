// Stand-in for the VC server's SOAP client library: the future a response completes.
package com.vmware.vim.vmomi.client;

import com.vmware.vim.vmomi.core.Future;

import java.util.Map;

public interface ClientFuture<T> extends Future<T> {
   /** Receives the SOAP header entries of the response, by element name. */
   void setResponseContext(Map<String, String> responseContext);
}
