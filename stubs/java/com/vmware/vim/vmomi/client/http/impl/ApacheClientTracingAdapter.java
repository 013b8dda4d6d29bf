// Stand-in for the VC server's SOAP client library: the carrier that puts a tracing context into request headers.
package com.vmware.vim.vmomi.client.http.impl;

import io.opentracing.propagation.TextMap;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

public class ApacheClientTracingAdapter implements TextMap {
   private final HttpPost _post;

   public ApacheClientTracingAdapter(HttpPost post) {
      _post = post;
   }

   @Override
   public void put(String key, String value) {
      _post.setHeader(key, value);
   }

   /** Inject only: a request is never read back. */
   @Override
   public Iterator<Map.Entry<String, String>> iterator() {
      throw new UnsupportedOperationException("Request headers are write-only");
   }
}
