package com.vmware.vim.vmomi.client.http.impl;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements a shared thread (the monitor) that periodically asks the registered
 * connection pools to close their expired connections.
 * A connection is considered expired, if it's inactive for a configurable
 * amount of time ( subject to Apache HTTP Client behavior.)
 */
class ConnectionMonitor
{
   private static final Log LOG = LogFactory.getLog(ConnectionMonitor.class);

   /*
    * The thread name can be configured with system properties (useful to monitor the thread).
    */
   public static final String THREAD_NAME_PROP   = "com.vmware.vim.vmomi.client.http.cleanupThreadName";
   public static final String DEFAULT_THREAD_NAME = "VLSI-client-conn-monitor";

   /*
    * The frequency in seconds used to clean expired connections can be configured with system properties.
    */
   public static final int    DEFAULT_CLEANUP_PERIOD_IN_SECONDS = 30;
   public static final String PERIOD_PROP                       = "com.vmware.vim.vmomi.client.http.cleanupPeriod";

   private static volatile boolean initialized = false;

   /*
    * The executor allows all core threads to time-out so that no idle
    * monitoring thread is kept alive.
    */
   private final static ScheduledThreadPoolExecutor executor;
   static {
      executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
         @Override
         public Thread newThread(Runnable r) {
            String name = System.getProperty(THREAD_NAME_PROP, DEFAULT_THREAD_NAME);
            if (LOG.isTraceEnabled()) {
               LOG.trace(String.format("Starting thread %s to monitor for expired connections", name));
            }
            Thread t = new Thread(r, name);
            // Daemon so the monitor never keeps the JVM alive.
            t.setDaemon(true);
            return t;
         }
      });
      executor.setKeepAliveTime(DEFAULT_CLEANUP_PERIOD_IN_SECONDS, TimeUnit.SECONDS);
      // With core timeout on, the thread dies when idle; a new one is made on the next scheduled
      // run.
      executor.allowCoreThreadTimeOut(true);
   }

   /*
    * Must contain only weak references so that this collection can become empty and stop the thread.
    */
   private final static ConcurrentLinkedQueue<WeakReference<CleanableConnectionPool>> connectionPools;
   static {
      connectionPools = new ConcurrentLinkedQueue<WeakReference<CleanableConnectionPool>>();
   }

   /** Only non-null while initialized is true. */
   private static ScheduledFuture<?> task;

   public static void register(CleanableConnectionPool pool) {
      if (pool == null) {
         throw new NullPointerException("pool cannot be null");
      }
      if (LOG.isDebugEnabled()) {
         LOG.debug(String.format("A connection pool (%h) is being added for monitoring", pool));
      }
      // Adding and initializing under the same lock that stop() runs under keeps a pool from being
      // added while the task is being cancelled.
      synchronized (connectionPools) {
         connectionPools.add(new WeakReference<CleanableConnectionPool>(pool));
         initialize();
      }
   }

   /*
    * Lock held by the caller.
    */
   private static void initialize()
   {
      if (initialized) {
         return;
      }
      LOG.trace("Starting to monitor connection pools for expired connections");
      Integer period = Integer.getInteger(PERIOD_PROP);
      if (period == null || period <= 0) {
         period = DEFAULT_CLEANUP_PERIOD_IN_SECONDS;
      }
      // Keep-alive matches the period so the single thread may time out between runs.
      executor.setKeepAliveTime(period, TimeUnit.SECONDS);
      // First run is one period after registration; 0 or negative property values fall back to 30
      // seconds.
      task = executor.scheduleAtFixedRate(new ConnectionCleaner(), period, period, TimeUnit.SECONDS);
      initialized = true;
   }

   static void reset() {
       synchronized (connectionPools) {
           connectionPools.clear();
           stop();
       }
   }

   /*
    * Lock held by the caller via the connection cleaner after it finished
    * looping over the pools or via the reset().
    */
   private static void stop() {
      // Only stops when no pool is left, so a register that raced the last empty pass keeps the
      // task running.
      if (!initialized || !connectionPools.isEmpty()) {
         return;
      }
      LOG.trace("Stopping connection monitoring");
      initialized = false;
      task.cancel(/* don't interrupt */false);
      // ensure that the queue is now empty, the ScheduledExecutor only cancels...
      executor.getQueue().remove(task);
      task = null;
   }

   interface CleanableConnectionPool
   {
      void closeExpiredConnections();
   }

   private static class ConnectionCleaner implements Runnable
   {
      @Override
      public void run()
      {
         try {
            LOG.trace("Starting to clean-up expired VLSI-client connections");
            int cleanedUp = closeConnections();
            if (LOG.isDebugEnabled()) {
               LOG.debug(String.format("Cleaned-up %s connection pool(s)", cleanedUp));
            }
            // Zero means every weak reference was cleared (or the queue was empty), so no live
            // pool remains.
            if (cleanedUp == 0 ) {
               // Terminate the monitor thread if no connection pool is left.
               // Only use one lock around emptiness checking and stop() to avoid racing.
               synchronized (connectionPools) {
                  stop();
               }
            }
         } catch (RuntimeException e) {
            LOG.error("An exception occured while iterating over the"
                  + "VLSI-client connection pools", e);
         }
      }

      private int closeConnections()
      {
         int cleanedUp = 0;
         int i = 0;
         for (Iterator<WeakReference<CleanableConnectionPool>> cpIterator = connectionPools.iterator(); cpIterator.hasNext();) {
            // Stops early on interrupt; the count then may be partial but still nonzero if any
            // live pool was seen.
            if (Thread.currentThread().isInterrupted()) {
               break;
            }
            i++;
            WeakReference<CleanableConnectionPool> cpRef = cpIterator.next();
            CleanableConnectionPool cp = cpRef.get();
            if (cp == null) {
               if (LOG.isTraceEnabled()) {
                  LOG.trace(String.format("Removing GCed connection pool at position %s of the pools queue", i - 1));
               }
               // Dropping cleared references lets the queue become empty so the monitor can stop.
               cpIterator.remove();
               continue;
            }
            if (LOG.isTraceEnabled()) {
               LOG.trace(String.format("Closing expired connections for pool %h", cp));
            }
            try {
               cp.closeExpiredConnections();
            } catch (RuntimeException e) {
               if (LOG.isWarnEnabled()) {
                  LOG.warn(String.format("Unable to clean-up expired connections for pool %h", cp), e);
               }
            }
            // Counted even when the pool threw, since it is still alive.
            ++cleanedUp;
         }
         return cleanedUp;
      }
   }
}
