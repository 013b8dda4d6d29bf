// Stand-in for the VC server's SOAP client library: a failed or broken connection to the server.
package com.vmware.vim.vmomi.client.exception;

public class ConnectionException extends ClientException {
   public ConnectionException(String message, Throwable cause) {
      super(message, cause);
   }
}
