// Stand-in for the VC server's SOAP client library: server-certificate trust that reports the thumbprint of a rejected certificate.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.exception.InternalException;
import com.vmware.vim.vmomi.client.exception.VlsiCertificateException;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.nio.conn.ssl.SSLIOSessionStrategy;

/**
 * Trusts what the platform's default trust store trusts. A rejected server certificate fails
 * the handshake with a VlsiCertificateException carrying the chain and the SHA-1 thumbprint.
 */
public class ThumbprintTrustManager implements X509TrustManager {
   private final X509TrustManager _platform;

   public ThumbprintTrustManager() {
      try {
         TrustManagerFactory factory =
               TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init((KeyStore) null);
         X509TrustManager platform = null;
         for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
               platform = (X509TrustManager) tm;
            }
         }
         _platform = platform;
      } catch (GeneralSecurityException e) {
         throw new InternalException("Unable to load the default trust store", e);
      }
   }

   @Override
   public void checkServerTrusted(X509Certificate[] chain, String authType)
         throws CertificateException {
      try {
         _platform.checkServerTrusted(chain, authType);
      } catch (CertificateException e) {
         VlsiCertificateException rejected = new VlsiCertificateException(e.getMessage(), chain,
               thumbprint(chain[0]), false);
         rejected.initCause(e);
         throw new CertificateException(rejected.getMessage(), rejected);
      }
   }

   @Override
   public void checkClientTrusted(X509Certificate[] chain, String authType)
         throws CertificateException {
      _platform.checkClientTrusted(chain, authType);
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return _platform.getAcceptedIssuers();
   }

   /** @return the SHA-1 digest of the certificate as colon-separated hex pairs */
   private static String thumbprint(X509Certificate certificate) throws CertificateException {
      try {
         StringBuilder sb = new StringBuilder();
         for (byte b : MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded())) {
            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
         }
         return sb.toString();
      } catch (GeneralSecurityException e) {
         throw new CertificateException(e);
      }
   }

   /** The TLS strategy of the async client; host names are verified as the sync client does. */
   public class VlsiSslIoSessionStrategy extends SSLIOSessionStrategy {
      public VlsiSslIoSessionStrategy(SSLContext sslContext, String[] enabledProtocols) {
         super(sslContext, enabledProtocols, null, SSLIOSessionStrategy.getDefaultHostnameVerifier());
      }
   }
}
