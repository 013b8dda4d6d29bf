// Stand-in for the VC server's SOAP client library: a server certificate that failed validation.
package com.vmware.vim.vmomi.core.exception;

import java.security.cert.X509Certificate;

public class CertificateValidationException extends Exception {
   private final X509Certificate[] _chain;
   private final String _thumbprint;
   private final boolean _trusted;

   public CertificateValidationException(String message, X509Certificate[] chain,
         String thumbprint, boolean isTrusted, Throwable cause) {
      super(message, cause);
      _chain = chain;
      _thumbprint = thumbprint;
      _trusted = isTrusted;
   }

   public X509Certificate[] getCertificateChain() {
      return _chain;
   }

   public String getThumbprint() {
      return _thumbprint;
   }

   public boolean isTrusted() {
      return _trusted;
   }
}
