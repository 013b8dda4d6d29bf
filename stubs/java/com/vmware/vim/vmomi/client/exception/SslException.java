// Stand-in for the VC server's SOAP client library: a failed TLS handshake.
package com.vmware.vim.vmomi.client.exception;

public class SslException extends ClientException {
   public SslException(Throwable cause) {
      super(cause);
   }
}
