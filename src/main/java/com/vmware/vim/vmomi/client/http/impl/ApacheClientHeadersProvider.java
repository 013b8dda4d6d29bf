package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.http.Constants;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 *
 * Implements HTTP headerProvider interceptor - once registered the interceptor
 * with every request the apache layer will obtain header providers, for all
 * registered providers the interceptor will invoke obtain headers and will add
 * them to the current request.
 *
 */
public class ApacheClientHeadersProvider implements HttpRequestInterceptor {

   private static final Log LOG = LogFactory
                                    .getLog(ApacheClientHeadersProvider.class);

   private HttpConfiguration.HeadersProvider headersProvider;


   public ApacheClientHeadersProvider(HttpConfiguration.HeadersProvider headerProvider) {
      this.headersProvider = headerProvider;
   }

   /**
    * Runs for every request. A null header list adds nothing. Reserved names are matched in lower
    * case and are skipped, never overwritten. addHeader appends, so repeated names are all sent.
    */
   @Override
   public void process(HttpRequest request, HttpContext context)
         throws HttpException, IOException {
      Iterable<HttpConfiguration.Header> headers = headersProvider.getHeaders();

      if (headers == null) {
         return;
      }

      for (HttpConfiguration.Header header : headers) {
         String name = header.getName();

         if (Constants.Header.RESERVED_HEADERS.contains(name.toLowerCase())) {
            if (LOG.isDebugEnabled()) {
               LOG.debug(String.format("HTTP custom header (%s) won't be sent "
                  + "over the wire. The header name is reserved by the VLSI "
                  + "client.", header));
            }
            continue;
         }

         request.addHeader(name, header.getValue());
      }
   }
}
