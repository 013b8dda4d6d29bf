// Stand-in for the VC server's SOAP client library: a request value that cannot be written.
package com.vmware.vim.vmomi.core.exception;

public class MarshallException extends Exception {
   public MarshallException(String message, Throwable cause) {
      super(message, cause);
   }
}
