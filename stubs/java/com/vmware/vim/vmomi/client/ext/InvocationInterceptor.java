// Stand-in for the VC server's SOAP client library: hooks around each exchange.
package com.vmware.vim.vmomi.client.ext;

public interface InvocationInterceptor {
   /** Runs before the request is sent; a ClientHaltException aborts the call. */
   void beginInvocation(InvocationContext invocationContext);

   void completeInvocation(InvocationContext invocationContext, boolean success);
}
