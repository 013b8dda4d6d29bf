// Stand-in for the VC server's SOAP client library: one request and its response on the wire.
package com.vmware.vim.vmomi.client.common;

public interface Exchange {
   Request getRequest();

   Response getResponse();
}
