/*
 * Reference-counts the clients that use a compiled HTTP configuration and shuts the configuration
 * down when the last one is released. The constructor registers the connection pool with
 * ConnectionMonitor. reserve adds a client and fails once the configuration is inactive; release
 * removes a client and calls shutdown when none remain. The client SSL token can be set only once.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.exception.InternalException;
import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;

import java.security.Principal;
import java.util.WeakHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for compiled HTTP configuration implementations. Supports ref counting.
 */
abstract class BaseCompiledHttpConfiguration implements CompiledHttpConfiguration {
   private static final Log LOG = LogFactory.getLog(BaseCompiledHttpConfiguration.class);
   private boolean _active = true;
   /**
    * Weak keys let unreachable clients drop out without a release call; only the key set matters,
    * because every value is TRUE.
    */
   private WeakHashMap<Client, Boolean> _usage = new WeakHashMap<Client, Boolean>();
   private Principal _clientSSLToken;

   private final ConnectionMonitor.CleanableConnectionPool pool;

   protected BaseCompiledHttpConfiguration(ConnectionMonitor.CleanableConnectionPool pool) {
      this.pool = pool;
      // Registration happens in the constructor, so every instance's pool is known to the monitor
      // from the start.
      ConnectionMonitor.register(pool);
   }

   @Override
   public synchronized boolean isActive() {
      return _active;
   }

   @Override
   public synchronized void reserve(Client client) {
      if (LOG.isDebugEnabled()) {
         LOG.debug("Reserving CompiledHttpConfiguration@"
                   + hashCode()
                   + " to Client@"
                   + client.hashCode());
      }
      // After shutdown, no new client can attach to this configuration.
      if (!_active) {
         throw new IllegalStateException("HTTP configuration already shutdown!");
      }
      _usage.put(client, Boolean.TRUE);
   }

   @Override
   public synchronized void release(Client client) {
      if (LOG.isDebugEnabled()) {
         // The logged count is computed before removal, so it assumes the client was present.
         LOG.debug("Removing Client@"
                   + client.hashCode()
                   + " reference from CompiledHttpConfiguration@"
                   + hashCode()
                   + ", "
                   + (_usage.size() - 1)
                   + " active clients left.");
      }
      _usage.remove(client);
      if (_usage.isEmpty()) {
         // The _active check means shutdown runs only while the configuration is still active.
         if (_active) {
            if (LOG.isDebugEnabled()) {
               LOG.debug("Shutting down CompiledHttpConfiguration@"
                         + hashCode()
                         + " as there are no more clients.");
            }
            shutdown();
         }
      }
   }

   protected synchronized void setActive(boolean active) {
      this._active = active;
   }

   @Override
   public Principal getClientSSLToken() {
      return _clientSSLToken;
   }

   @Override
   public void setClientSSLToken(Principal clientSSLToken) {
      // A repeated set with an equal token is a no-op, while a different token throws
      // InternalException.
      if (_clientSSLToken != null) {
         if (!_clientSSLToken.equals(clientSSLToken)) {
            throw new InternalException("Trying to override already set SSL user token "
                                        + "with different one.");
         }
      } else {
         this._clientSSLToken = clientSSLToken;
      }
   }

   @Override
   public void shutdown() {
      setActive(false);
   }
}
