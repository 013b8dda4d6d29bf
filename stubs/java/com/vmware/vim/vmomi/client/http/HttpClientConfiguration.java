// Stand-in for the VC server's SOAP client library: the settings of a client that talks HTTP.
package com.vmware.vim.vmomi.client.http;

import com.vmware.vim.vmomi.client.ClientConfiguration;
import com.vmware.vim.vmomi.client.http.impl.HttpClientConfigurationImpl;

public interface HttpClientConfiguration extends ClientConfiguration {
   void setHttpConfiguration(HttpConfiguration httpConfiguration);

   HttpConfiguration getHttpConfiguration();

   /** A null compiler lets the client pick the one that matches the I/O mode. */
   void setHttpConfigurationCompiler(HttpConfigurationCompiler compiler);

   HttpConfigurationCompiler getHttpConfigurationCompiler();

   class Factory {
      /** @return a configuration with default HTTP settings */
      public static HttpClientConfiguration newInstance() {
         return new HttpClientConfigurationImpl();
      }
   }
}
