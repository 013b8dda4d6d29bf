/*
 * Maps low-level exceptions from the network, SSL, HTTP and VMODL layers onto client exception
 * types. translate tests the exception in a fixed order: core InternalException by exact class,
 * then SSL, connection, transport, protocol and internal categories. Any other exception is
 * returned unchanged. Each new exception has the translator's own frames removed from its stack
 * trace, and messages include the endpoint URI when one is given.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.exception.ClientException;
import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.client.exception.SslException;
import com.vmware.vim.vmomi.client.exception.TransportProtocolException;
import com.vmware.vim.vmomi.client.exception.VlsiCertificateException;
import com.vmware.vim.vmomi.client.exception.VmomiProtocolException;
import com.vmware.vim.vmomi.core.exception.CertificateValidationException;
import com.vmware.vim.vmomi.core.exception.DuplicateLinkKeyException;
import com.vmware.vim.vmomi.core.exception.InternalException;
import com.vmware.vim.vmomi.core.exception.LinkNotFoundException;
import com.vmware.vim.vmomi.core.exception.MarshallException;
import com.vmware.vim.vmomi.core.exception.MessageSignException;
import com.vmware.vim.vmomi.core.exception.UnexpectedTypeException;
import com.vmware.vim.vmomi.core.exception.UnmarshallException;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.SSLException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.MalformedChunkCodingException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

public class ClientExceptionTranslator {

   /**
    * Without a URI, the category messages are just e.toString().
    */
   public static Exception translate(Exception e) {
      return translate(e, null);
   }

   public static Exception translate(Exception e, String uri) {
      // Exact class match, so subclasses of the core InternalException fall through to the later
      // checks. Only the cause and stack trace are copied over, not the message.
      if (e.getClass().equals(InternalException.class)) {
         com.vmware.vim.vmomi.client.exception.InternalException clientInternalException =
               new com.vmware.vim.vmomi.client.exception.InternalException(e.getCause());
         clientInternalException.setStackTrace(e.getStackTrace());
         return clientInternalException;
      }
      // SSL is checked before the socket categories. A certificate failure is detected two levels
      // down the cause chain and rebuilt as a CertificateValidationException that keeps the chain,
      // thumbprint, trust flag and the original SSL exception.
      if (e instanceof SSLException) {
         if (e.getCause() != null && e.getCause()
               .getCause() instanceof VlsiCertificateException) {
            VlsiCertificateException cause = (VlsiCertificateException) e.getCause().getCause();
            return fixStackTrace(
                  new SslException(new CertificateValidationException(cause.getMessage(),
                                                                     cause.getCertificateChain(),
                                                                     cause.getThumbprint(),
                                                                     cause.getIsTrusted(), e)));
         } else {
            return fixStackTrace(new SslException(e));
         }
      }
      // Computed once for the remaining categories; the SSL branches above do not use it.
      String message = getUriExceptionMessage(e, uri);
      if (e instanceof SocketException || e instanceof SocketTimeoutException
            || e instanceof ConnectionClosedException
            || e instanceof InterruptedIOException || e instanceof UnknownHostException) {
         return fixStackTrace(new ConnectionException(message, e));
      }
      if (e instanceof MalformedChunkCodingException || e instanceof HttpException
            || e instanceof NoHttpResponseException || e instanceof ParseException
            || e instanceof ClientProtocolException) {
         return fixStackTrace(new TransportProtocolException(message, e));
      }
      if (e instanceof MarshallException || e instanceof UnmarshallException
            || e instanceof UnexpectedTypeException || e instanceof LinkNotFoundException
            || e instanceof DuplicateLinkKeyException) {
         return  fixStackTrace(new VmomiProtocolException(message, e));
      }
      // Rejected executor tasks and message-signing failures are both reported as client
      // InternalException, without the URI message.
      if (e instanceof RejectedExecutionException || e instanceof MessageSignException) {
         return fixStackTrace(new com.vmware.vim.vmomi.client.exception.InternalException(e));
      }
      // Unrecognised exceptions are returned as the same instance.
      return e;
   }

   /**
    * Remove stack frames from exception translation path.
    *
    * This method cleanup stack trace from internally created new exception
    * from nested exceptions.
    *
    * @param e Exception which stack trace should be fixed.
    */
   private static Exception fixStackTrace(Exception e) {
      // Drop the leading frames of the class that created the exception
      StackTraceElement[] stackTrace = e.getStackTrace();
      // The new exception was created inside translate, so frame 0 belongs to this class. For
      // example, when called through translateAny, frames 0 to 2 are all translator frames,
      // framesToPop ends at 3, and the trace then begins at translateAny's caller.
      String translatorClassName = stackTrace[0].getClassName();
      int framesToPop = 1;
      while ((framesToPop < stackTrace.length)
            && translatorClassName.equals(stackTrace[framesToPop].getClassName())) {
         framesToPop++;
      }
      StackTraceElement[] newStackTrace =
            Arrays.copyOfRange(stackTrace, framesToPop, stackTrace.length);
      e.setStackTrace(newStackTrace);
      return e;
   }

   private static String getUriExceptionMessage(Exception e, String uri) {
      if (uri == null) {
         return e == null ? null : e.toString();
      } else {
         // Produces a message of the form: <uri> invocation failed with "<e.toString()>".
         return String.format("%s invocation failed with \"%s\"", uri, e);
      }
   }

   /**
    * Guarantees a ClientException. When translation does not give one, the original exception, not
    * the translated result, is wrapped in a client InternalException.
    */
   public static ClientException translateAny(Exception e) {
      Exception result = translate(e);
      if (result instanceof ClientException) {
         return (ClientException)result;
      } else {
         return new com.vmware.vim.vmomi.client.exception.InternalException(e);
      }
   }
}
