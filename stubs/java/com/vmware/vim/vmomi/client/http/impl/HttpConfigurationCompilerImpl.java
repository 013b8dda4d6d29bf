// Stand-in for the VC server's SOAP client library: the builder of the blocking connection pool.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;

import org.apache.http.HttpHost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public class HttpConfigurationCompilerImpl extends HttpConfigurationCompilerBase {
   /** Without SSL initialization only "http" is registered. */
   @Override
   protected CompiledHttpConfiguration doCompile(HttpConfiguration config) {
      RegistryBuilder<ConnectionSocketFactory> registry = RegistryBuilder
            .<ConnectionSocketFactory>create()
            .register("http", PlainConnectionSocketFactory.getSocketFactory());
      if (config.getInitializeSsl()) {
         ThumbprintTrustManager trustManager = createThumbprintTrustManager(config);
         registry.register("https", new SSLConnectionSocketFactory(
               createSSLContext(config, trustManager), config.getEnabledProtocols(), null,
               SSLConnectionSocketFactory.getDefaultHostnameVerifier()));
      }
      PoolingHttpClientConnectionManager connectionManager =
            new PoolingHttpClientConnectionManager(registry.build());
      connectionManager.setMaxTotal(config.getMaxConnections());
      connectionManager.setDefaultMaxPerRoute(config.getDefaultMaxConnectionsPerRoute());
      for (HttpConfiguration.RouteConfiguration route : config.getRouteConfigurations()) {
         connectionManager.setMaxPerRoute(new HttpRoute(new HttpHost(route.getHostName(),
               route.getPort(), route.getScheme())), route.getMaxConnections());
      }
      return new CompiledHttpConfigurationImpl(connectionManager, config.getCompressionSupport(),
            config.getKeepAlivePeriod());
   }
}
