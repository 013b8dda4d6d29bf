/*
 * Carries one SOAP-over-HTTP call's request, response and settings, and supplies the steps a
 * subclass runs to carry it out. prepareRequest builds a POST with a content type, optional gzip
 * headers, a SOAPAction value and a body marshalled into memory up front. prepareLocalContext
 * builds the per-call client context, and parseResponse hands the status and the body, unzipped if
 * needed, to the Response; setResponseError records a failure instead. beginInvocation and
 * completeInvocation bracket the call for the optional interceptor. When TracingFeature.ON is set,
 * a span is started in the constructor, tagged along the way and finished only in
 * completeInvocation; the client SSL token is shared with later exchanges through the compiled
 * configuration.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.common.Exchange;
import com.vmware.vim.vmomi.client.common.Request;
import com.vmware.vim.vmomi.client.common.Response;
import com.vmware.vim.vmomi.client.common.impl.ResponseImpl;
import com.vmware.vim.vmomi.client.exception.ClientHaltException;
import com.vmware.vim.vmomi.client.ext.InvocationContext;
import com.vmware.vim.vmomi.client.ext.InvocationInterceptor;
import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;
import com.vmware.vim.vmomi.core.exception.MarshallException;
import com.vmware.vim.vmomi.core.tracing.GlobalTracer;
import com.vmware.vim.vmomi.core.tracing.TracingFeature;
import com.vmware.vim.vmomi.core.types.ManagedMethod;

import io.opentracing.Span;
import io.opentracing.Tracer;
import io.opentracing.propagation.Format;
import io.opentracing.tag.Tags;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpCoreContext;

/**
 * Base class for Http exchanges
 */
public abstract class HttpExchangeBase extends TracingScopedRunnable
      implements
         Exchange,
         Runnable {
   private static final Log LOG = LogFactory.getLog(HttpExchangeBase.class);

   protected static final Header CONTENT_TYPE = new BasicHeader("Content-Type","text/xml; charset=utf-8");
   protected static final Header ACCEPT_ENCODING = new BasicHeader("Accept-Encoding","gzip");
   protected static final Header CONTENT_ENCODING = new BasicHeader("Content-Encoding","gzip");
   /**
    * Formats the SOAPAction value from the namespace, then the version id; for example, namespace
    * "vim25" and id "6.0" give "urn:vim25/6.0".
    */
   protected static final String REQUEST_VERSION_ID_TEMPLATE = "urn:%1$s/%2$s";

   private final Request _request;
   private final Response _response;
   private final CompiledHttpConfiguration _compiledConfig;
   private final URI _endpoint;
   private final boolean _enableCompression;
   private final InvocationInterceptor _invocationInterceptor;
   private final ApacheClientRequestConfigurationMerger _configMerger;
   /**
    * Holds an opentracing Span typed as Object, or null when tracing is off; every trace helper
    * casts it without a null check, so they are only called when TracingFeature.ON is set.
    */
   private final Object _tracingSpan;


   protected HttpExchangeBase(Request request, Response response,
         CompiledHttpConfiguration compiledHttpConfig,
         ApacheClientRequestConfigurationMerger configMerger,
         URI endpoint,
         boolean enableCompression,
         InvocationInterceptor invocationInterceptor, String io,
         boolean sync) {
      _request = request;
      _response = response;
      _compiledConfig = compiledHttpConfig;
      _configMerger = configMerger;
      _endpoint = endpoint;
      _enableCompression = enableCompression;
      _invocationInterceptor = invocationInterceptor;

      // This must come after _response and _endpoint are assigned, because startTrace reads the
      // method from the response's invocation context and tags the endpoint URL.
      if(TracingFeature.ON) {
         _tracingSpan = startTrace(io, sync);
      } else {
         _tracingSpan = null;
      }
   }

   @Override
   public Request getRequest() {
      return _request;
   }

   @Override
   public Response getResponse() {
      return _response;
   }

   /**
    * A ClientHaltException from the interceptor is rethrown so the caller aborts the call; any
    * other exception is only logged at warn level and the exchange goes on.
    */
   protected void beginInvocation() {
      if (_invocationInterceptor != null) {
         try {
            _invocationInterceptor.beginInvocation(getInvocationContext());
         } catch (Exception e) {
            if (e instanceof ClientHaltException) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug(
                        "ClientHaltException on InvocationInterceptor.beginInvocation(...), aborting execution",
                        e);
               }
               throw (ClientHaltException) e;
            } else {
               if (LOG.isWarnEnabled()) {
                  LOG.warn(
                        "Exception on InvocationInterceptor.beginInvocation(...)",
                        e);
               }
            }
         }
      }
   }

   /**
    * Interceptor exceptions are logged and swallowed here, so the trace span is still finished
    * afterwards.
    */
   protected void completeInvocation(boolean success) {
      if (_invocationInterceptor != null) {
         try {
            _invocationInterceptor.completeInvocation(getInvocationContext(),
                  success);
         } catch (Exception e) {
            if (LOG.isWarnEnabled()) {
               LOG.warn("Exception on InvocationInterceptor.completeInvocation(...)", e);
            }
         }
      }
      if(TracingFeature.ON) {
         finishTrace();
      }
   }

   /**
    * Names the span after the invoked managed method and tags it as a client-side POST to the
    * endpoint, with the constructing thread's name and the io and sync values given to the
    * constructor.
    */
   @SuppressWarnings("unused")
   private Object startTrace(String io, boolean sync) {
      ManagedMethod method = getInvocationContext().getMethod();
      Tracer tracer = GlobalTracer.get();
      return tracer.buildSpan(method.getName())
            .withTag(Tags.COMPONENT.getKey(), "vlsi-client")
            .withTag(Tags.SPAN_KIND.getKey(), Tags.SPAN_KIND_CLIENT)
            .withTag("thread", Thread.currentThread().getName())
            .withTag(Tags.HTTP_METHOD.getKey(), "POST")
            .withTag(Tags.HTTP_URL.getKey(), _endpoint.toString())

            .withTag("io", io)
            .withTag("sync", sync)
            .start();
   }

   /**
    * Uses the addresses that extractInetAddresses stored in the invocation context; each one is
    * skipped when it is null, as happens when extracting it failed.
    */
   protected void finishTrace() {
      Span span = (Span)_tracingSpan;

      // set local and remote (peer) IP addresses
      InvocationContext ic = getInvocationContext();
      InetSocketAddress localAddress = ic.getLocalAddress();
      if (localAddress != null) {
         span.setTag("local.hostname", localAddress.getHostString())
             .setTag("local.port", localAddress.getPort());
      }
      InetSocketAddress remoteAddress = ic.getRemoteAddress();
      if (remoteAddress != null) {
         span.setTag(Tags.PEER_HOSTNAME.getKey(), remoteAddress.getHostString())
             .setTag(Tags.PEER_PORT.getKey(), remoteAddress.getPort());
      }

      // finish span
      span.finish();
   }

   protected HttpPost prepareRequest() throws IOException, MarshallException {
      HttpPost post = new HttpPost(_endpoint);

      post.setHeader(CONTENT_TYPE);
      if (_enableCompression) {
         post.setHeader(CONTENT_ENCODING);
         post.setHeader(ACCEPT_ENCODING);
      }

      // With a non-empty version id the header becomes urn:<namespace>/<id>; with a null or empty
      // id the header is still set, to the empty string.
      String versionId = _request.getVersion().getVersionId();
      post.setHeader("SOAPAction",
            versionId != null && versionId.length() > 0
                  ? String.format(REQUEST_VERSION_ID_TEMPLATE,
                        _request.getVersion().getNamespace(), versionId)
                  : "");
      // The body is marshalled here, before anything is sent, so a MarshallException or write
      // failure surfaces from prepareRequest itself.
      post.setEntity(new RequestEntity());

      // Injects the span context into the POST's headers through the adapter, so the trace can be
      // carried to the server.
      if(TracingFeature.ON) {
         putTracingInHttpHeaders(post);
      }

      return post;
   }

   @SuppressWarnings("unused")
   private void putTracingInHttpHeaders(HttpPost post) {
      Span span = (Span)_tracingSpan;
      GlobalTracer.get()
                  .inject(span.context(),
                          Format.Builtin.HTTP_HEADERS,
                          new ApacheClientTracingAdapter(post));
   }

   protected URI getEndPoint() {
      return _endpoint;
   }

   /**
    * Decompression is applied only when the first Content-Encoding header's value equals exactly
    * "gzip". The stream is closed in finally even when setResponse throws, so setResponse has to
    * read everything it needs from the body before it returns.
    */
   protected void parseResponse(HttpResponse response) throws IOException {
      InputStream responseBody = null;
      try {
         responseBody = response.getEntity().getContent();

         Header contentEncoding = response.getFirstHeader("Content-Encoding");
         if (contentEncoding != null && "gzip".equals(contentEncoding.getValue())) {
            if (LOG.isDebugEnabled()) {
               LOG.debug("Received HTTP response with gzip content encoding.");
            }
            responseBody = new GZIPInputStream(responseBody);
         }

         int statusCode = response.getStatusLine().getStatusCode();

         if(TracingFeature.ON) {
            setStatusCodeInTrace(statusCode);
         }

         // parse the response
         getResponse().setResponse(Response.Status.getStatus(statusCode),
               responseBody);

      } finally {
         if (responseBody != null) {
            try {
               responseBody.close();
            } catch (IOException e) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("Exception on connection close.", e);
               }
            }
         }
      }
   }

   @SuppressWarnings("unused")
   private void setStatusCodeInTrace(int statusCode) {
      ((Span)_tracingSpan).setTag(Tags.HTTP_STATUS.getKey(), statusCode);
   }


   /**
    * The request's own configuration is merged over the binding's default RequestConfig. For a
    * secure endpoint, a client SSL token saved by an earlier exchange becomes the context's user
    * token, so pooled connections tagged with that token can be reused.
    */
   protected HttpClientContext prepareLocalContext() {
      RequestConfig config = _configMerger
            .mergeWithDefaultConfig(_request.getConfiguration());
      // set the custom http configuration
      HttpClientContext httpContext = new HttpClientContext();
      httpContext.setRequestConfig(config);

      // if it is HTTP, just return
      if (!HttpSchemeUtils.isSecure(getEndPoint())) {
         return httpContext;
      }

      // reuse the client SSL token obtained by an earlier exchange
      if (_compiledConfig.getClientSSLToken() != null) {
         httpContext.setUserToken(_compiledConfig.getClientSSLToken());
      }
      return httpContext;
   }

   protected InvocationContext getInvocationContext() {
      // This assumes the Response is a ResponseImpl; any other type fails with a
      // ClassCastException.
      return ((ResponseImpl)_response).getInvocationContext();
   }



   /**
    * Saves the token only while none is stored yet, so the first secure exchange that yields a
    * user token sets it for every later exchange sharing this compiled configuration. Nothing is
    * saved for plain HTTP or a null context.
    */
   protected void extractUserToken(HttpClientContext httpContext) {
      if(httpContext == null || !HttpSchemeUtils.isSecure(getEndPoint())) {
         return;
      }
      if(httpContext.getUserToken() != null &&  _compiledConfig.getClientSSLToken() == null) {
         _compiledConfig.setClientSSLToken(httpContext.getUserToken(Principal.class));
      }
   }



   /**
    * Any failure reaching the connection, such as a context that is not an HttpCoreContext or no
    * connection, leaves the addresses null. Both steps log and swallow their exceptions, so
    * capturing addresses never fails the call.
    */
   void extractInetAddresses(HttpContext httpContext) {
      InetSocketAddress localAddress = null;
      InetSocketAddress remoteAddress = null;
      try {
         HttpInetConnection connection =
               ((HttpCoreContext)httpContext).getConnection(HttpInetConnection.class);
         localAddress = new InetSocketAddress(connection.getLocalAddress(), connection.getLocalPort());
         remoteAddress = new InetSocketAddress(connection.getRemoteAddress(), connection.getRemotePort());
      } catch (Exception e) {
         LOG.trace("Unable to extract IP addresses from http-client", e);
      }
      try {
         getInvocationContext().setInetAddresses(localAddress, remoteAddress);
      } catch (Exception e) {
         LOG.debug(String.format("Unable to set local (%s) and remote (%s) IP addresses in invocation-context", localAddress, remoteAddress), e);
      }
   }

   /**
    * When tracing is on, the error is recorded on the span before it is passed to the Response.
    */
   protected void setResponseError(Exception e) {
      if(TracingFeature.ON) {
         setErrorInTrace(e);
      }
      getResponse().setError(e);
   }

   @SuppressWarnings("unused")
   private void setErrorInTrace(Exception e) {
      // A capacity of 2 with load factor 1 holds the two entries without resizing.
      Map<String, Object> errorLogs = new HashMap<String, Object>(2, 1);
      errorLogs.put("event", Tags.ERROR.getKey());
      errorLogs.put("error.object", e);

      ((Span)_tracingSpan).log(errorLogs)
                          .setTag(Tags.ERROR.getKey(), true);
   }

   /**
    * Holds the whole serialized body in memory, gzipped when compression is on, so its exact
    * length is known before sending and it is written in one piece.
    */
   private class RequestEntity extends AbstractHttpEntity {

      private final ByteArrayOutputStream _buffer;

      public RequestEntity() throws IOException, MarshallException {
         _buffer = new ByteArrayOutputStream();
         OutputStream os = _enableCompression ? new GZIPOutputStream(_buffer) : _buffer;
         _request.writeBody(os);
         // Closing the GZIP stream writes its trailer into the buffer; without this, the size and
         // bytes read later would be incomplete.
         os.close();
      }

      @Override
      public boolean isRepeatable() {
         return false;
      }

      @Override
      public long getContentLength() {
         // This is the size as sent, so it is the compressed size when gzip is on.
         return _buffer.size();
      }

      @Override
      public InputStream getContent() {
         return new ByteArrayInputStream(_buffer.toByteArray());
      }

      @Override
      public void writeTo(OutputStream outstream) throws IOException {
         outstream.write(_buffer.toByteArray());
      }

      @Override
      public boolean isStreaming() {
         return false;
      }
   }

   /**
    * Hands the span, or null when tracing is off, to the TracingScopedRunnable superclass.
    */
   @Override
   protected Object getTracingSpan() {
      return _tracingSpan;
   }
}
