// Stand-in for the VC server's SOAP client library: work that runs inside the scope of its tracing span.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.core.tracing.GlobalTracer;
import com.vmware.vim.vmomi.core.tracing.TracingFeature;

import io.opentracing.Scope;
import io.opentracing.Span;

public abstract class TracingScopedRunnable implements Runnable {
   @Override
   public void run() {
      if (!TracingFeature.ON) {
         invokeWithinScope();
         return;
      }
      try (Scope scope = GlobalTracer.get().activateSpan((Span) getTracingSpan())) {
         invokeWithinScope();
      }
   }

   protected abstract void invokeWithinScope();

   protected abstract Object getTracingSpan();
}
