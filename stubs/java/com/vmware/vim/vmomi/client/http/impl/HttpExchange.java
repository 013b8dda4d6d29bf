// Stand-in for the VC server's SOAP client library: one blocking request and response.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.common.Request;
import com.vmware.vim.vmomi.client.common.Response;
import com.vmware.vim.vmomi.client.ext.InvocationInterceptor;
import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;

import java.net.URI;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;

public class HttpExchange extends HttpExchangeBase {
   private final CloseableHttpClient _client;

   public HttpExchange(Request request, Response response,
         CompiledHttpConfiguration compiledHttpConfig, CloseableHttpClient client,
         ApacheClientRequestConfigurationMerger configMerger, URI endpoint,
         boolean enableCompression, InvocationInterceptor invocationInterceptor, boolean sync) {
      super(request, response, compiledHttpConfig, configMerger, endpoint, enableCompression,
            invocationInterceptor, "BIO", sync);
      _client = client;
   }

   @Override
   protected void invokeWithinScope() {
      beginInvocation();
      boolean success = false;
      try {
         HttpClientContext context = prepareLocalContext();
         try (CloseableHttpResponse response = _client.execute(prepareRequest(), context)) {
            extractUserToken(context);
            extractInetAddresses(context);
            parseResponse(response);
         }
         success = true;
      } catch (Exception e) {
         setResponseError(e);
      } finally {
         completeInvocation(success);
      }
   }
}
