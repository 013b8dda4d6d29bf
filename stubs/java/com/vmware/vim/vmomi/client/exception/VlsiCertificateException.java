// Stand-in for the VC server's SOAP client library: a server certificate the trust manager rejected.
package com.vmware.vim.vmomi.client.exception;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class VlsiCertificateException extends CertificateException {
   private final X509Certificate[] _chain;
   private final String _thumbprint;
   private final boolean _trusted;

   public VlsiCertificateException(String message, X509Certificate[] chain, String thumbprint,
         boolean isTrusted) {
      super(message);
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

   public boolean getIsTrusted() {
      return _trusted;
   }
}
