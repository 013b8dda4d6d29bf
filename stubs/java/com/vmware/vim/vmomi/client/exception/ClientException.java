// Stand-in for the VC server's SOAP client library: the base of the unchecked errors of a client.
package com.vmware.vim.vmomi.client.exception;

public class ClientException extends RuntimeException {
   public ClientException(String message) {
      super(message);
   }

   public ClientException(String message, Throwable cause) {
      super(message, cause);
   }

   public ClientException(Throwable cause) {
      super(cause);
   }
}
