/*
 * Holds what is compiled for asynchronous HTTP: the started Apache async client, its default
 * request settings and the non-blocking connection manager, which callers reach through
 * package-level getters. The base class receives an adapter whose closeExpiredConnections call
 * forwards to the same connection manager, so expiry cleanup and requests share one pool. On
 * shutdown the manager is stopped before the base class shutdown runs.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.HttpConfiguration;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.nio.conn.NHttpClientConnectionManager;

class CompiledHttpAsyncConfigurationImpl extends BaseCompiledHttpConfiguration {

   private static final Log                LOG = LogFactory.getLog(CompiledHttpAsyncConfigurationImpl.class);
   private final CloseableHttpAsyncClient  _apacheClient;
   private final NHttpClientConnectionManager _connManager;
   private final RequestConfig _defaultRequestConfig;

   public CompiledHttpAsyncConfigurationImpl(CloseableHttpAsyncClient apacheClient,
         RequestConfig defaultRequestConfig,
         final NHttpClientConnectionManager connManager,
         HttpConfiguration.CompressionSupport compressionSupport, long keepAlivePeriod) {
      // The anonymous pool captures the constructor's connManager parameter, which is why that
      // parameter is final; the field cannot be used before super returns.
      super(new ConnectionMonitor.CleanableConnectionPool() { //TODO: make this turn off by looking atkeepAlivePeriod?
         @Override
         public void closeExpiredConnections() {
            connManager.closeExpiredConnections();
         }
      });
      _connManager = connManager;
      _apacheClient = apacheClient;
      _defaultRequestConfig = defaultRequestConfig;
   }

   NHttpClientConnectionManager getConnectionManager() {
      return _connManager;
   }

   CloseableHttpAsyncClient getApacheClient() {
      return _apacheClient;
   }

   public RequestConfig getDefaultRequestConfig() {
      return _defaultRequestConfig;
   }

   @Override
   public void shutdown() {
      if (LOG.isDebugEnabled()) {
         LOG.debug("Shutting down the async NHttpClientConnectionManager");
      }
      // An IOException from the manager is logged and swallowed rather than thrown, so
      // super.shutdown() below still runs.
      try {
         _connManager.shutdown();
      } catch (IOException e) {
         if (LOG.isErrorEnabled()) {
            LOG.error("Exception thrown in NHttpClientConnectionManager.shutdown()", e);
         }
      }
      super.shutdown();
   }

}
