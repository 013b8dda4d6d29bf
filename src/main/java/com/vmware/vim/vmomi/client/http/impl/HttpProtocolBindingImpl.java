/*
 * Builds one Apache HttpClient from the HTTP configuration and sends every request through it. The
 * client gets default timeouts and cookie spec, the connection manager from the compiled
 * configuration, the Nagle setting, a fixed keep-alive period, the retry limit, and an optional
 * proxy and header interceptor. Compression support is settled at the end of the constructor,
 * before any call. send wraps each request in an HttpExchange carrying that client and the
 * request-config merger, then hands it to executeRunnable.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.common.Request;
import com.vmware.vim.vmomi.client.common.Response;
import com.vmware.vim.vmomi.client.ext.ServerEndpointProvider;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Executor;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;

public class HttpProtocolBindingImpl extends HttpProtocolBindingBase {
   private final CloseableHttpClient _client;
   private final ApacheClientRequestConfigurationMerger _requestConfigurationMerger;

   public HttpProtocolBindingImpl(URI serverUri,
         Executor executor,
         ServerEndpointProvider endpointProvider,
         HttpConfiguration config) {
      super(serverUri, executor, endpointProvider, config);
      if (config == null) {
         throw new IllegalArgumentException(
               "Client HTTP configuration is required");
      }

      // Any other compiled configuration type is rejected, because the connection manager is read
      // from CompiledHttpConfigurationImpl just below.
      if (!(getConfiguration()
            .getCompiledConfiguration() instanceof CompiledHttpConfigurationImpl)) {
         throw new IllegalArgumentException(
               "Configuration used for async clients can not be used for sync clients");
      }
      final CompiledHttpConfigurationImpl compiledConfig = (CompiledHttpConfigurationImpl) getConfiguration()
            .getCompiledConfiguration();
      final long keepAlivePeriod = getConfiguration().getKeepAlivePeriod();

      // Expect-continue is off, so each POST body goes out at once. These values are the defaults
      // that each request's own configuration is merged over in prepareLocalContext.
      RequestConfig defaultRequestConfig = RequestConfig.custom()
            .setExpectContinueEnabled(false)
            .setStaleConnectionCheckEnabled(config.getCheckStaleConnection())
            .setSocketTimeout(config.getTimeoutMs())
            .setConnectTimeout(config.getConnectTimeoutMs())
            .setCookieSpec(CookieSpecs.STANDARD)

            .build();
      _requestConfigurationMerger = new ApacheClientRequestConfigurationMerger(
            defaultRequestConfig);

      SocketConfig socketConfig = SocketConfig.custom()
            .setTcpNoDelay(config.getDisableNagle())
            .build();

      // The client uses the base class's cookie store, so session cookies set through setSession
      // are sent, and cookies the server returns are stored where getSession reads them.
      HttpClientBuilder builder = HttpClients.custom()
            .setUserAgent(getConfiguration().getUserAgent())
            .setConnectionManager(compiledConfig.getConnectionManager())
            .setDefaultRequestConfig(defaultRequestConfig)
            .setDefaultSocketConfig(socketConfig)
            .setDefaultCookieSpecRegistry(createCookieSpecProviderRegistry())
            .setDefaultCookieStore(_cookieStore)

            .setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
               @Override
               public long getKeepAliveDuration(HttpResponse response,
                     HttpContext context) {
                  // Every response gets the same keep-alive period, whatever headers the server
                  // sends.
                  return keepAlivePeriod;
               }
            })

            .setRetryHandler(new VlsiRequestRetryHandler(getConfiguration().getRetryLimit()));

      // A proxy is used only when a default proxy host is configured.
      if (config.getDefaultProxyHost() != null) {
         builder.setProxy(new HttpHost(config.getDefaultProxyHost(),
               config.getDefaultProxyPort(), config.getDefaultProxyScheme()));
      }

      HttpConfiguration.HeadersProvider headersProvider = config.getHeadersProvider();
      if (headersProvider != null) {
         // addInterceptorFirst places the configured headers provider ahead of the client's other
         // request interceptors.
         builder.addInterceptorFirst(new ApacheClientHeadersProvider(headersProvider));
      }

      _client = builder.build();

      // This runs after _client is built because resolveServerCompressionSupport may call
      // executeRequest, which uses _client; with ASK_SERVER the constructor makes a network call.
      setCompressionSupport(resolveServerCompressionSupport());
   }

   @Override
   public void send(Request request, Response response, boolean sync) {
      // Compression is enabled for the exchange only when it was resolved to ENABLE.
      HttpExchange exchange = new HttpExchange(request, response,
            getConfiguration().getCompiledConfiguration(),
            _client, _requestConfigurationMerger,
            getEndpointUri(),
            getServerCompressionSupport() == HttpConfiguration.CompressionSupport.ENABLE,
            getInvocationInterceptor(),
            sync);
      executeRunnable(exchange, sync);
   }

   @Override
   public Object getImpl() {
      return _client;
   }

   @Override
   protected HttpResponse executeRequest(HttpUriRequest request) {
      try {
         return _client.execute(request);
      } catch (IOException e) {
         // An IOException is translated into a runtime client exception, so callers such as
         // resolveServerCompressionSupport need no checked handling.
         throw ClientExceptionTranslator.translateAny(e);
      }
   }
}
