// Stand-in for the VC server's SOAP client library: the non-blocking HTTP binding.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.common.Request;
import com.vmware.vim.vmomi.client.common.Response;
import com.vmware.vim.vmomi.client.ext.ServerEndpointProvider;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;

import java.net.URI;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;

/** Sends through the shared async client of the compiled configuration, with its own cookies. */
public class HttpAsyncProtocolBindingImpl extends HttpProtocolBindingBase {
   private final CompiledHttpAsyncConfigurationImpl _compiled;
   private final ApacheClientRequestConfigurationMerger _requestConfigurationMerger;

   public HttpAsyncProtocolBindingImpl(URI serverUri, Executor executor,
         ServerEndpointProvider endpointProvider, HttpConfiguration config) {
      super(serverUri, executor, endpointProvider, config);
      if (!(getConfiguration().getCompiledConfiguration()
            instanceof CompiledHttpAsyncConfigurationImpl)) {
         throw new IllegalArgumentException(
               "Configuration used for sync clients can not be used for async clients");
      }
      _compiled = (CompiledHttpAsyncConfigurationImpl) getConfiguration().getCompiledConfiguration();
      _requestConfigurationMerger =
            new ApacheClientRequestConfigurationMerger(_compiled.getDefaultRequestConfig());
      setCompressionSupport(resolveServerCompressionSupport());
   }

   @Override
   public void send(Request request, Response response, boolean sync) {
      HttpAsyncExchange exchange = new HttpAsyncExchange(request, response, _compiled,
            _compiled.getApacheClient(), _requestConfigurationMerger, getEndpointUri(),
            getServerCompressionSupport() == HttpConfiguration.CompressionSupport.ENABLE,
            getInvocationInterceptor(), this, sync);
      executeRunnable(exchange, sync);
   }

   @Override
   public Object getImpl() {
      return _compiled.getApacheClient();
   }

   /** Blocks until the answer arrives. */
   @Override
   HttpResponse executeRequest(HttpUriRequest request) {
      HttpClientContext context = HttpClientContext.create();
      context.setCookieStore(getCookieStore());
      try {
         return _compiled.getApacheClient().execute(request, context, null).get();
      } catch (ExecutionException e) {
         throw ClientExceptionTranslator.translateAny(
               e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         throw ClientExceptionTranslator.translateAny(e);
      }
   }
}
