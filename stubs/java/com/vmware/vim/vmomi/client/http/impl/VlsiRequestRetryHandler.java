// Stand-in for the VC server's SOAP client library: the retry rule of the blocking binding.
package com.vmware.vim.vmomi.client.http.impl;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.protocol.HttpContext;

/** A call is retried only while its request has not been sent, so no call runs twice. */
public class VlsiRequestRetryHandler implements HttpRequestRetryHandler {
   private final int _retryLimit;

   public VlsiRequestRetryHandler(int retryLimit) {
      _retryLimit = retryLimit;
   }

   @Override
   public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
      return executionCount <= _retryLimit && !HttpClientContext.adapt(context).isRequestSent();
   }
}
