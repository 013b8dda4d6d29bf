/*
 * Holds the blocking HttpClientConnectionManager compiled from a configuration and gives the base
 * class an adapter that forwards expired-connection cleanup to it; shutdown stops the manager and
 * then the base class.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.HttpConfiguration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.conn.HttpClientConnectionManager;

public class CompiledHttpConfigurationImpl extends BaseCompiledHttpConfiguration {

   private static final Log LOG = LogFactory.getLog(CompiledHttpConfigurationImpl.class);
   private HttpClientConnectionManager _connectionManager;

   CompiledHttpConfigurationImpl(final HttpClientConnectionManager connectionManager,
         HttpConfiguration.CompressionSupport compressionSupport, long keepAlivePeriod) {
      // Uses the constructor parameter, not the field, because the field is assigned only after
      // super returns.
      super(new ConnectionMonitor.CleanableConnectionPool() { //TODO: make this turn off by looking atkeepAlivePeriod?
         @Override
         public void closeExpiredConnections() {
            connectionManager.closeExpiredConnections();
         }
      });
      _connectionManager = connectionManager;
   }

   HttpClientConnectionManager getConnectionManager() {
      return _connectionManager;
   }

   @Override
   public void shutdown() {
      if (LOG.isDebugEnabled()) {
         LOG.debug("Shutting down the sync HttpClientConnectionManager");
      }
      // The manager is shut down before super.shutdown(), the same order as the async variant.
      _connectionManager.shutdown();
      super.shutdown();
   }

}
