// Stand-in for the VC server's SOAP client library: a response that cannot be read.
package com.vmware.vim.vmomi.core.exception;

public class UnmarshallException extends Exception {
   public UnmarshallException(String message, Throwable cause) {
      super(message, cause);
   }
}
