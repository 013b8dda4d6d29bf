// Stand-in for the VC server's SOAP client library: named daemon threads.
package com.vmware.vim.vmomi.core.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadFactory implements ThreadFactory {
   private final String _prefix;
   private final AtomicInteger _count = new AtomicInteger();

   public DefaultThreadFactory(String namePrefix) {
      _prefix = namePrefix;
   }

   @Override
   public Thread newThread(Runnable r) {
      Thread t = new Thread(r, _prefix + _count.incrementAndGet());
      t.setDaemon(true);
      return t;
   }
}
