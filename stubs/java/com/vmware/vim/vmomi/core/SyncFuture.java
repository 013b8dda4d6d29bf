// Stand-in for the VC server's SOAP client library: the future a blocking call waits on.
package com.vmware.vim.vmomi.core;

import com.vmware.vim.vmomi.client.ClientFuture;
import com.vmware.vim.vmomi.client.exception.InternalException;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The caller thread blocks in get() and runs the work other threads hand it through
 * executeInBlockedThread, so a response is parsed on the thread that asked for it.
 */
public class SyncFuture implements ClientFuture<Object> {
   private static final Runnable WAKE_UP = () -> { };

   private final BlockingQueue<Runnable> _work = new LinkedBlockingQueue<Runnable>();
   private volatile boolean _done;
   private Object _value;
   private Exception _error;
   private Map<String, String> _responseContext;

   @Override
   public void set(Object value) {
      _value = value;
      complete();
   }

   @Override
   public void setException(Exception e) {
      _error = e;
      complete();
   }

   private void complete() {
      _done = true;
      _work.add(WAKE_UP);
   }

   @Override
   public void setResponseContext(Map<String, String> responseContext) {
      _responseContext = responseContext;
   }

   public Map<String, String> getResponseContext() {
      return _responseContext;
   }

   public void executeInBlockedThread(Runnable runnable) {
      _work.add(runnable);
   }

   /**
    * Waits for the result and returns it, or throws the exception the call completed with.
    */
   public Object get() throws Exception {
      try {
         while (!_done) {
            _work.take().run();
         }
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         throw new InternalException("Interrupted while waiting for the server", e);
      }
      if (_error != null) {
         throw _error;
      }
      return _value;
   }
}
