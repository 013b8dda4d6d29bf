// Stand-in for the VC server's SOAP client library: the abort of a call by an invocation interceptor.
package com.vmware.vim.vmomi.client.exception;

public class ClientHaltException extends ClientException {
   public ClientHaltException(String message) {
      super(message);
   }
}
