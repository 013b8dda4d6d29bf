// Stand-in for the VC server's SOAP client library: the connection pool built from an HTTP configuration, shared by the clients that reserve it.
package com.vmware.vim.vmomi.client.http;

import com.vmware.vim.vmomi.client.Client;

import java.security.Principal;

public interface CompiledHttpConfiguration {
   boolean isActive();

   void reserve(Client client);

   /** The last release shuts the pool down. */
   void release(Client client);

   Principal getClientSSLToken();

   void setClientSSLToken(Principal clientSSLToken);

   void shutdown();
}
