// Stand-in for the VC server's SOAP client library: an HTTP-level error.
package com.vmware.vim.vmomi.client.exception;

public class TransportProtocolException extends ClientException {
   public TransportProtocolException(String message) {
      super(message);
   }

   public TransportProtocolException(String message, Throwable cause) {
      super(message, cause);
   }
}
