// Stand-in for the VC server's SOAP client library: an internal failure of a client.
package com.vmware.vim.vmomi.client.exception;

public class InternalException extends ClientException {
   public InternalException(String message) {
      super(message);
   }

   public InternalException(String message, Throwable cause) {
      super(message, cause);
   }

   public InternalException(Throwable cause) {
      super(cause);
   }
}
