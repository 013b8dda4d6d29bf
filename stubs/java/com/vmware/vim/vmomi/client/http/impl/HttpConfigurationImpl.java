// Stand-in for the VC server's SOAP client library: the HTTP settings, with their defaults.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;

import java.util.Collection;
import java.util.Collections;

/** Clients that share this object share the pool compiled from it. */
public class HttpConfigurationImpl implements HttpConfiguration {
   private boolean _nonBlockingIo;
   private HeadersProvider _headersProvider;
   private volatile CompiledHttpConfiguration _compiled;

   public void setNonBlockingIo(boolean nonBlockingIo) {
      _nonBlockingIo = nonBlockingIo;
   }

   @Override
   public boolean getNonBlockingIo() {
      return _nonBlockingIo;
   }

   public void setHeadersProvider(HeadersProvider headersProvider) {
      _headersProvider = headersProvider;
   }

   @Override
   public HeadersProvider getHeadersProvider() {
      return _headersProvider;
   }

   /** @return the pool last compiled from this configuration, or null */
   public CompiledHttpConfiguration getCompiledConfiguration() {
      return _compiled;
   }

   void setCompiledConfiguration(CompiledHttpConfiguration compiled) {
      _compiled = compiled;
   }

   /** @return how often a call is retried when it could not be sent */
   public int getRetryLimit() {
      // This getter and each one below it return a fixed value with no setter in this stub, unlike
      // the library's HTTP configuration, where the caller can set values such as the timeouts,
      // the connection limits and the proxy.
      return 3;
   }

   @Override
   public int getNioThreadPoolSize() {
      return Runtime.getRuntime().availableProcessors();
   }

   @Override
   public CompressionSupport getCompressionSupport() {
      return CompressionSupport.DISABLE;
   }

   @Override
   public long getKeepAlivePeriod() {
      return 20000;
   }

   @Override
   public int getMaxConnections() {
      return 20;
   }

   @Override
   public int getDefaultMaxConnectionsPerRoute() {
      return 20;
   }

   @Override
   public Collection<RouteConfiguration> getRouteConfigurations() {
      return Collections.emptyList();
   }

   @Override
   public boolean getDisableNagle() {
      return true;
   }

   @Override
   public int getTimeoutMs() {
      return 180000;
   }

   @Override
   public int getConnectTimeoutMs() {
      return 30000;
   }

   @Override
   public boolean getInitializeSsl() {
      return true;
   }

   @Override
   public String[] getEnabledProtocols() {
      return null;
   }

   @Override
   public boolean getCheckStaleConnection() {
      return true;
   }

   @Override
   public String getUserAgent() {
      return null;
   }

   @Override
   public String getDefaultProxyHost() {
      return null;
   }

   @Override
   public int getDefaultProxyPort() {
      return -1;
   }

   @Override
   public String getDefaultProxyScheme() {
      return null;
   }
}
