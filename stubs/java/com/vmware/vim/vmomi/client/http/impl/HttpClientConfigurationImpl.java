// Stand-in for the VC server's SOAP client library: the settings of a client that talks HTTP.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfigurationCompiler;
import com.vmware.vim.vmomi.client.impl.ClientConfigurationImpl;

public class HttpClientConfigurationImpl extends ClientConfigurationImpl
      implements HttpClientConfiguration {
   private HttpConfiguration _httpConfiguration = new HttpConfigurationImpl();
   private HttpConfigurationCompiler _compiler;

   @Override
   public void setHttpConfiguration(HttpConfiguration httpConfiguration) {
      _httpConfiguration = httpConfiguration;
   }

   @Override
   public HttpConfiguration getHttpConfiguration() {
      return _httpConfiguration;
   }

   @Override
   public void setHttpConfigurationCompiler(HttpConfigurationCompiler compiler) {
      _compiler = compiler;
   }

   @Override
   public HttpConfigurationCompiler getHttpConfigurationCompiler() {
      return _compiler;
   }
}
