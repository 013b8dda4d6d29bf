// Stand-in for the VC server's SOAP client library: the HTTP settings that clients may share.
package com.vmware.vim.vmomi.client.http;

import java.util.Collection;

public interface HttpConfiguration {
   enum CompressionSupport {
      /** Probe the server with an OPTIONS request when the binding is made. */
      ASK_SERVER,
      ENABLE,
      DISABLE
   }

   /** An extra header sent with every request. */
   interface Header {
      String getName();

      String getValue();
   }

   interface HeadersProvider {
      /** Asked for every request; null adds nothing. */
      Iterable<Header> getHeaders();
   }

   /** The connection limit of one host. */
   interface RouteConfiguration {
      String getHostName();

      int getPort();

      String getScheme();

      int getMaxConnections();
   }

   boolean getNonBlockingIo();

   int getNioThreadPoolSize();

   CompressionSupport getCompressionSupport();

   long getKeepAlivePeriod();

   int getMaxConnections();

   int getDefaultMaxConnectionsPerRoute();

   Collection<RouteConfiguration> getRouteConfigurations();

   boolean getDisableNagle();

   int getTimeoutMs();

   int getConnectTimeoutMs();

   boolean getInitializeSsl();

   /** @return the TLS protocols to enable, or null for the platform's */
   String[] getEnabledProtocols();

   boolean getCheckStaleConnection();

   String getUserAgent();

   /** @return the proxy host, or null to connect directly */
   String getDefaultProxyHost();

   int getDefaultProxyPort();

   String getDefaultProxyScheme();

   HeadersProvider getHeadersProvider();
}
