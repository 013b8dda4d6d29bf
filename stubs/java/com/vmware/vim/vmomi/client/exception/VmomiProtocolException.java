// Stand-in for the VC server's SOAP client library: a SOAP message that cannot be written or read.
package com.vmware.vim.vmomi.client.exception;

public class VmomiProtocolException extends ClientException {
   public VmomiProtocolException(String message, Throwable cause) {
      super(message, cause);
   }
}
