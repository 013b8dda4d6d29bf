// Stand-in for the VC server's SOAP client library: the merge of per-request settings over a binding's defaults.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.common.RequestConfiguration;

import org.apache.http.client.config.RequestConfig;

public class ApacheClientRequestConfigurationMerger {
   private final RequestConfig _defaults;

   public ApacheClientRequestConfigurationMerger(RequestConfig defaults) {
      _defaults = defaults;
   }

   /** A request configuration has no settings of its own, so the defaults always apply. */
   public RequestConfig mergeWithDefaultConfig(RequestConfiguration configuration) {
      return _defaults;
   }
}
