/*
 * Carries one request over the Apache non-blocking client. invokeWithinScope builds the POST and a
 * client context sharing the binding's cookie store, then submits it with a callback. The callback
 * hands its work to execute, which runs it in the caller thread blocked on a SyncFuture for
 * synchronous calls, or on the binding's executor otherwise. Success, failure, cancellation or a
 * refused hand-off each end as a parsed response or an error set on the response, and tracing
 * spans record each thread switch when debug logging is on.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.common.Request;
import com.vmware.vim.vmomi.client.common.Response;
import com.vmware.vim.vmomi.client.common.impl.ResponseImpl;
import com.vmware.vim.vmomi.client.exception.TransportProtocolException;
import com.vmware.vim.vmomi.client.ext.InvocationInterceptor;
import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;
import com.vmware.vim.vmomi.core.Future;
import com.vmware.vim.vmomi.core.SyncFuture;
import com.vmware.vim.vmomi.core.tracing.TracingFeature;

import io.opentracing.Span;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.nio.client.HttpAsyncClient;
import org.apache.http.nio.client.methods.HttpAsyncMethods;
import org.apache.http.nio.protocol.HttpAsyncResponseConsumer;

public class HttpAsyncExchange extends HttpExchangeBase
{
   private static final Log LOG = LogFactory.getLog(HttpAsyncExchange.class);

   private final HttpAsyncClient _client;
   private final HttpAsyncProtocolBindingImpl _binding;
   private final boolean _sync;

   /**
    * Assigned in invokeWithinScope before the request is submitted and read again by the
    * completion callback to extract the user token, so it must be set before the client call.
    */
   private HttpClientContext httpContext;

   public HttpAsyncExchange(Request request, Response response,
         CompiledHttpConfiguration compiledHttpConfig, HttpAsyncClient client,
         ApacheClientRequestConfigurationMerger configMerger, URI endpoint,
         boolean enableCompression, InvocationInterceptor invocationInterceptor,
         HttpAsyncProtocolBindingImpl binding, boolean sync)
   {
      super(request,
            response,
            compiledHttpConfig,
            configMerger,
            endpoint,
            enableCompression,
            invocationInterceptor,
            "NIO",
            sync);
      _client = client;
      _binding = binding;
      _sync = sync;
   }

   @Override
   protected void invokeWithinScope() {
      beginInvocation();

      HttpPost post;
      // A failure while building the request or context is recorded on the response and nothing is
      // sent.
      try {
         post = prepareRequest();
         httpContext = prepareContext();
      } catch (Exception e) {
         setResponseError(e);
         return;
      }

      // The default consumer is wrapped together with this exchange; the client call returns at
      // once and the outcome arrives through the callback created below.
      HttpAsyncResponseConsumer<HttpResponse> responseConsumer =
            new InetAddressSniffingResponseConsumer(HttpAsyncMethods.createConsumer(), this);
      // The response is handled by the callback, which hands it over to the
      // blocked caller thread (sync) or to the binding's executor.
      _client.execute(HttpAsyncMethods.create(post), responseConsumer, httpContext, createCallback());
   }

   private HttpClientContext prepareContext()
   {
      HttpClientContext result = prepareLocalContext();
      // Sharing the binding's cookie store lets cookies from one response travel with later
      // requests through the same binding.
      result.setCookieStore(_binding.getCookieStore());
      return result;
   }

   private void execute(Runnable runnable)
   {
      // Only a synchronous exchange whose response future is a SyncFuture runs the work in the
      // waiting caller thread; any other combination falls through to the binding's executor.
      if (_sync) {
         Response response = getResponse();
         if (response instanceof ResponseImpl) {
            Future<Object> future = ((ResponseImpl) response).getFuture();
            if (future instanceof SyncFuture) {
               ((SyncFuture) future).executeInBlockedThread(runnable);
               return;
            }
         }
      }
      if (TracingFeature.ON && LOG.isDebugEnabled()) {
         logThreadSwitchInTracingSpan();
      }
      // The callback methods catch RejectedExecutionException coming out of this hand-off.
      _binding.executeRunnable(runnable, false);
   }

   private FutureCallback<HttpResponse> createCallback()
   {
      return new FutureCallback<HttpResponse>()
      {
         @Override
         public void failed(final Exception e)
         {
            try {
               execute(new TracingScopedRunnable()
               {
                  @Override
                  protected void invokeWithinScope()
                  {
                     if (TracingFeature.ON && LOG.isDebugEnabled()) {
                        logThreadSwitchInTracingSpan();
                     }
                     setResponseError(e);
                     // complete the exchange, even though the request failed (at
                     // http level), with a success=false and notify the consumer
                     // that there's something out there.
                     completeInvocation(/*success=*/ false);
                  }

                  @Override
                  protected Object getTracingSpan()
                  {
                     return HttpAsyncExchange.this.getTracingSpan();
                  }

               });
            } catch (RejectedExecutionException ree) {
               // When the hand-off is refused, the original failure rather than the rejection is
               // stored on the response; logging errors are swallowed so setError still runs.
               try {
                  if (LOG.isWarnEnabled()) {
                     String message = String.format("Execution rejected upon failing request %h to %s", getRequest(), getEndPoint());
                     LOG.warn(message, ree);
                  }
               } catch (Exception ignoredException) {
                  // best effort logging.
               }
               setError(e);
            }
         }

         @Override
         public void completed(final HttpResponse response)
         {
            try {
               execute(new TracingScopedRunnable() {
                  @Override
                  public void invokeWithinScope()
                  {
                     boolean success = true;
                     try {
                        if (TracingFeature.ON && LOG.isDebugEnabled()) {
                           logThreadSwitchInTracingSpan();
                        }
                        // The user token is taken from the context before parsing, and an
                        // exception from either step marks the invocation as failed instead of
                        // escaping.
                        extractUserToken(httpContext);
                        parseResponse(response);
                     } catch (Exception ex) {
                        success = false;
                        setResponseError(ex);
                     } finally {
                        // complete the exchange with the parsed response or
                        // error, and wake-up the consumer that there's a
                        // response (regular or error) in the Future holder.
                        completeInvocation(success);
                     }
                  }

                  @Override
                  protected Object getTracingSpan()
                  {
                     return HttpAsyncExchange.this.getTracingSpan();
                  }

               });
            } catch (RejectedExecutionException ree) {
               // Unlike failed(), a refused hand-off here stores the rejection itself as the
               // error, since there is no other failure to report.
               setError(ree);
            }
         }

         @Override
         public void cancelled()
         {
            // Cancellation is treated as a failure carrying a TransportProtocolException, so it
            // takes the same executor path.
            failed(new TransportProtocolException("Http exchange canceled."));
         }

         private void setError(final Exception e)
         {
            // Reached only when the normal runnable could not be scheduled: the error is recorded
            // on the callback thread and finishTrace is called here, since completeInvocation is
            // not reached; if that throws, both the notification error and the original error are
            // logged.
            try {
               setResponseError(e);
               if (TracingFeature.ON) {
                  finishTrace();
               }
            } catch (Exception setErrorException) {
               try {
                  if (LOG.isErrorEnabled()) {
                     String message = String.format("Unable to notify consumer of error on request %h", getRequest());
                     LOG.error(message, setErrorException);
                     message = String.format("Request %h to %s failed with the following error", getRequest(), getEndPoint());
                     LOG.error(message, e);
                  }
               } catch (Exception ignoredException) {
                  // best effort logging.
               }
            }
         }

      };
   }

   private void logThreadSwitchInTracingSpan()
   {
      // Capacity 2 with load factor 1.0 holds the two entries without resizing; the tracing span
      // is cast to an OpenTracing Span to log them.
      Map<String,Object> threadSwitchLogs = new HashMap<String,Object>(2, 1.0f);
      threadSwitchLogs.put("event", "thread-switch");
      threadSwitchLogs.put("thread", Thread.currentThread().getName());
      ((Span) getTracingSpan()).log(threadSwitchLogs);
   }

}
