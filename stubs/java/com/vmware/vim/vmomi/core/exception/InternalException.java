// Stand-in for the VC server's SOAP client library: an internal failure of the library.
package com.vmware.vim.vmomi.core.exception;

public class InternalException extends RuntimeException {
   public InternalException(String message, Throwable cause) {
      super(message, cause);
   }
}
