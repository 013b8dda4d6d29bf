// Stand-in for the VC server's SOAP client library: the transport a client sends its requests through.
package com.vmware.vim.vmomi.client.common;

import java.net.URI;

public interface ProtocolBinding {
   URI getEndpointUri();

   /** Sends the request; the response completes its future when the answer is read. */
   void send(Request request, Response response, boolean sync);

   void setSession(Session session);

   void clearSession();

   Session getSession();

   Session createSession(String id);
}
