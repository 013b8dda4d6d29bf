/*
 * Turns an HttpConfiguration into a ready asynchronous HTTP setup. doCompile first builds a
 * pooling non-blocking connection manager on top of a connecting I/O reactor and a scheme registry
 * and applies the connection limits. It then derives a default RequestConfig and builds and starts
 * the async client around both. The same RequestConfig object goes to the client and into the
 * compiled result, and each stage is a protected method so a subclass can replace one step alone.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.exception.InternalException;
import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.util.DefaultThreadFactory;

import java.util.Iterator;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClientBuilder;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.impl.nio.conn.PoolingNHttpClientConnectionManager;
import org.apache.http.impl.nio.reactor.DefaultConnectingIOReactor;
import org.apache.http.impl.nio.reactor.IOReactorConfig;
import org.apache.http.nio.conn.NHttpClientConnectionManager;
import org.apache.http.nio.conn.NoopIOSessionStrategy;
import org.apache.http.nio.conn.SchemeIOSessionStrategy;
import org.apache.http.nio.reactor.ConnectingIOReactor;
import org.apache.http.nio.reactor.IOReactorException;
import org.apache.http.protocol.HttpContext;

public class HttpAsyncConfigurationCompilerImpl extends HttpConfigurationCompilerBase {

   @Override
   protected CompiledHttpConfiguration doCompile(HttpConfiguration config) {

      PoolingNHttpClientConnectionManager connManager;
      // Reactor creation declares the checked IOReactorException; it is wrapped in the unchecked
      // InternalException so doCompile keeps a plain signature.
      try {
         connManager = createConnectionManager(config);
      } catch (IOReactorException e) {
         throw new InternalException("Error creating connection manager", e);
      }
      RequestConfig defaultRequestConfig = buildDefaultRequestConfig(config);
      CloseableHttpAsyncClient asyncClient = createAsyncHttpClient(config, defaultRequestConfig, connManager);
      // The connection manager goes both into the client and into the result, so shutdown and
      // expiry cleanup act on the pool the client actually uses.
      return new CompiledHttpAsyncConfigurationImpl(asyncClient, defaultRequestConfig, connManager,
            config.getCompressionSupport(), config.getKeepAlivePeriod());
   }

   protected PoolingNHttpClientConnectionManager createConnectionManager(HttpConfiguration config)
         throws IOReactorException {
      ConnectingIOReactor ioreactor = createConnectingIOReactor(config);
      Registry<SchemeIOSessionStrategy> schemeRegistry = createAsyncSchemeRegistry(config);
      PoolingNHttpClientConnectionManager connManager =
            new PoolingNHttpClientConnectionManager(ioreactor, schemeRegistry);
      configureConnMgr(connManager, config);
      return connManager;
   }

   protected void configureConnMgr(PoolingNHttpClientConnectionManager connManager,
         HttpConfiguration config) {
      // The global cap and per-route default are set first so the loop below can override
      // individual routes.
      connManager.setMaxTotal(config.getMaxConnections());
      connManager.setDefaultMaxPerRoute(config.getDefaultMaxConnectionsPerRoute());

      for (Iterator<HttpConfiguration.RouteConfiguration> routeIterator = config.getRouteConfigurations().iterator(); routeIterator.hasNext();) {
         HttpConfiguration.RouteConfiguration route = routeIterator.next();
         // Routes are keyed by host name, port and scheme; a route listed twice ends with the
         // limit of the later entry, since setMaxPerRoute replaces the earlier value.
         HttpHost host = new HttpHost(route.getHostName(), route.getPort(), route.getScheme());
         connManager.setMaxPerRoute(new HttpRoute(host), route.getMaxConnections());
      }
   }

   protected ConnectingIOReactor createConnectingIOReactor(HttpConfiguration config)
         throws IOReactorException {
      // The timeouts here apply at the reactor's socket level, while the same values also go into
      // the default RequestConfig; the thread count sets how many I/O dispatcher threads the
      // reactor runs.
      IOReactorConfig ioReactorConfig =
            IOReactorConfig.custom()
                  .setIoThreadCount(config.getNioThreadPoolSize())
                  .setTcpNoDelay(config.getDisableNagle())
                  .setSoTimeout(config.getTimeoutMs())
                  .setConnectTimeout(config.getConnectTimeoutMs())
                  .build();
      return new DefaultConnectingIOReactor(ioReactorConfig,
            new DefaultThreadFactory("VLSI-I/O dispatcher-"));
   }

   protected Registry<SchemeIOSessionStrategy> createAsyncSchemeRegistry(HttpConfiguration config) {
      // Plain http is always registered with a no-op session strategy; https is registered only
      // when SSL initialisation is requested, so otherwise the registry has no strategy for https.
      RegistryBuilder<SchemeIOSessionStrategy> builder =
            RegistryBuilder.<SchemeIOSessionStrategy> create().register("http",
                  NoopIOSessionStrategy.INSTANCE);
      if (config.getInitializeSsl()) {
         ThumbprintTrustManager trustManager = createThumbprintTrustManager(config);
         SSLContext sslContext = createSSLContext(config, trustManager);
         // The SSL strategy is an inner instance of the same ThumbprintTrustManager used to build
         // the SSL context, and it receives the configured enabled protocols.
         builder.register("https", trustManager.new VlsiSslIoSessionStrategy(sslContext, config
                                                                                              .getEnabledProtocols()));
      }
      return builder.build();
   }

   protected RequestConfig buildDefaultRequestConfig(HttpConfiguration config) {
      return RequestConfig.custom().setExpectContinueEnabled(false)
            .setStaleConnectionCheckEnabled(config.getCheckStaleConnection())
            .setSocketTimeout(config.getTimeoutMs())
            .setConnectTimeout(config.getConnectTimeoutMs()).setCookieSpec(CookieSpecs.STANDARD)
            .build();
   }

   protected CloseableHttpAsyncClient createAsyncHttpClient(final HttpConfiguration config,
         RequestConfig defaultRequestConfig, NHttpClientConnectionManager connManager) {

      final long keepAlivePeriod = config.getKeepAlivePeriod();

      HttpAsyncClientBuilder builder = HttpAsyncClients.custom()
            .setUserAgent(config.getUserAgent())
            .setConnectionManager(connManager)
            .setDefaultRequestConfig(defaultRequestConfig)
            .setDefaultCookieSpecRegistry(HttpProtocolBindingBase.createCookieSpecProviderRegistry())
            .setThreadFactory(new DefaultThreadFactory("VLSI-I/O reactor-"))
            .setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {

               @Override
               public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
                  // Every response gets the same configured period, regardless of any Keep-Alive
                  // header the server sends.
                  return keepAlivePeriod;
               }
            });

      // A proxy is set only when a proxy host is configured; its port and scheme are then read
      // alongside it.
      if (config.getDefaultProxyHost() != null) {
         builder.setProxy(new HttpHost(config.getDefaultProxyHost(), config.getDefaultProxyPort(),
               config.getDefaultProxyScheme()));
      }

      /* Customize the client so that our Optional Header Provider hook may be used */
      HttpConfiguration.HeadersProvider headersProvider = config.getHeadersProvider();
      if (headersProvider != null) {
         // Added first so the provided headers are applied before the builder's other request
         // interceptors.
         builder.addInterceptorFirst(new ApacheClientHeadersProvider(headersProvider));
      }

      CloseableHttpAsyncClient client = builder.build();
      // Starting the client here lets the compiled configuration execute requests immediately; the
      // check avoids starting it twice.
      if (!client.isRunning()) {
         client.start();
      }
      return client;
   }

}
