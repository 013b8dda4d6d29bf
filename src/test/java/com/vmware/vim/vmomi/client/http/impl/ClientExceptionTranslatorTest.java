/*
 * Checks how ClientExceptionTranslator maps low-level failures to client exceptions: socket and
 * HTTP transport errors, TLS handshake failures, SOAP unmarshalling errors and core internal
 * errors. It also checks that other exceptions pass through. Translation comes in a form that
 * takes the endpoint URI and a form without it, and the URI form is shown putting the address in
 * the message. Each test builds its exceptions by hand; no network is used.
 */
package com.vmware.vim.vmomi.client.http.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.client.exception.InternalException;
import com.vmware.vim.vmomi.client.exception.SslException;
import com.vmware.vim.vmomi.client.exception.TransportProtocolException;
import com.vmware.vim.vmomi.client.exception.VlsiCertificateException;
import com.vmware.vim.vmomi.client.exception.VmomiProtocolException;
import com.vmware.vim.vmomi.core.exception.CertificateValidationException;
import com.vmware.vim.vmomi.core.exception.UnmarshallException;

import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.junit.jupiter.api.Test;

class ClientExceptionTranslatorTest {

   /**
    * Endpoint the translated messages are expected to name.
    */
   private static final String URI = "https://vc.example:443/sdk";

   @Test
   void transportFailuresNameTheUriAndKeepTheCause() {
      SocketTimeoutException timeout = new SocketTimeoutException("Read timed out");
      Exception e = ClientExceptionTranslator.translate(timeout, URI);
      assertEquals(ConnectionException.class, e.getClass());
      // The message is the URI, " invocation failed with ", then the cause's toString in quotes,
      // i.e. the exception class name followed by its "Read timed out" text.
      assertEquals(URI + " invocation failed with \"" + timeout + "\"", e.getMessage());
      assertSame(timeout, e.getCause());
      // The frames of the translator itself are dropped.
      assertNotEquals(ClientExceptionTranslator.class.getName(), e.getStackTrace()[0].getClassName());

      // Without a URI, the message is just the cause's toString.
      Exception http = ClientExceptionTranslator.translate(new NoHttpResponseException("none"));
      assertEquals(TransportProtocolException.class, http.getClass());
      assertEquals("org.apache.http.NoHttpResponseException: none", http.getMessage());
   }

   @Test
   void aRejectedCertificateCarriesItsThumbprint() {
      VlsiCertificateException rejected = new VlsiCertificateException("untrusted",
            new X509Certificate[0], "AB:CD", false);
      SSLHandshakeException handshake = new SSLHandshakeException("handshake failed");
      // Nesting goes handshake, then CertificateException, then VlsiCertificateException, so the
      // translator must look two levels down to find the rejected certificate.
      handshake.initCause(new CertificateException("untrusted", rejected));

      Exception e = ClientExceptionTranslator.translate(handshake, URI);
      assertEquals(SslException.class, e.getClass());
      // The SslException's cause is a CertificateValidationException built from the Vlsi one: same
      // thumbprint and message, with the original handshake as its own cause.
      CertificateValidationException cause = (CertificateValidationException) e.getCause();
      assertEquals("AB:CD", cause.getThumbprint());
      assertEquals("untrusted", cause.getMessage());
      assertSame(handshake, cause.getCause());

      // A handshake failure with no certificate rejection inside stays the direct cause.
      SSLHandshakeException other = new SSLHandshakeException("no cipher");
      assertSame(other, ClientExceptionTranslator.translate(other).getCause());
   }

   @Test
   void protocolAndInternalFailures() {
      // An UnmarshallException with a null inner cause still maps to a protocol exception.
      Exception unreadable = ClientExceptionTranslator.translate(
            new UnmarshallException("bad envelope", null), URI);
      assertEquals(VmomiProtocolException.class, unreadable.getClass());

      IllegalStateException cause = new IllegalStateException("boom");
      // The core InternalException maps to the client class of the same simple name, which takes
      // over the core one's cause rather than wrapping the core exception itself.
      Exception internal = ClientExceptionTranslator.translate(
            new com.vmware.vim.vmomi.core.exception.InternalException("failed", cause));
      assertEquals(InternalException.class, internal.getClass());
      assertSame(cause, internal.getCause());
   }

   @Test
   void otherExceptionsPassUnlessAClientExceptionIsRequired() {
      IllegalArgumentException other = new IllegalArgumentException("other");
      // translate returns this unknown exception unchanged, while translateAny wraps it as an
      // InternalException.
      assertSame(other, ClientExceptionTranslator.translate(other, URI));
      InternalException wrapped = (InternalException) ClientExceptionTranslator.translateAny(other);
      assertSame(other, wrapped.getCause());
   }
}
