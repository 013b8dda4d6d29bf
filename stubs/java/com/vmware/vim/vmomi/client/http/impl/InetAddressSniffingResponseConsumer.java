// Stand-in for the VC server's SOAP client library: a response consumer that records the connection's addresses.
package com.vmware.vim.vmomi.client.http.impl;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.nio.ContentDecoder;
import org.apache.http.nio.IOControl;
import org.apache.http.nio.protocol.HttpAsyncResponseConsumer;
import org.apache.http.protocol.HttpContext;

class InetAddressSniffingResponseConsumer implements HttpAsyncResponseConsumer<HttpResponse> {
   private final HttpAsyncResponseConsumer<HttpResponse> _delegate;
   private final HttpExchangeBase _exchange;

   InetAddressSniffingResponseConsumer(HttpAsyncResponseConsumer<HttpResponse> delegate,
         HttpExchangeBase exchange) {
      _delegate = delegate;
      _exchange = exchange;
   }

   @Override
   public void responseReceived(HttpResponse response) throws IOException, HttpException {
      _delegate.responseReceived(response);
   }

   @Override
   public void consumeContent(ContentDecoder decoder, IOControl ioctrl) throws IOException {
      _delegate.consumeContent(decoder, ioctrl);
   }

   @Override
   public void responseCompleted(HttpContext context) {
      // The connection is still bound to the context here.
      _exchange.extractInetAddresses(context);
      _delegate.responseCompleted(context);
   }

   @Override
   public void failed(Exception ex) {
      _delegate.failed(ex);
   }

   @Override
   public Exception getException() {
      return _delegate.getException();
   }

   @Override
   public HttpResponse getResult() {
      return _delegate.getResult();
   }

   @Override
   public boolean isDone() {
      return _delegate.isDone();
   }

   @Override
   public void close() throws IOException {
      _delegate.close();
   }

   @Override
   public boolean cancel() {
      return _delegate.cancel();
   }
}
