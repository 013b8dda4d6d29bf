// Stand-in for the VC server's SOAP client library: the shared part of the pool builders.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.exception.InternalException;
import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfigurationCompiler;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public abstract class HttpConfigurationCompilerBase implements HttpConfigurationCompiler {
   /**
    * Reuses the active pool of the configuration, or builds a new one and stores it there, where
    * the binding picks it up.
    */
   @Override
   public CompiledHttpConfiguration compile(HttpClientConfiguration config) {
      HttpConfigurationImpl httpConfig = (HttpConfigurationImpl) config.getHttpConfiguration();
      CompiledHttpConfiguration compiled = httpConfig.getCompiledConfiguration();
      if (compiled == null || !compiled.isActive()) {
         compiled = doCompile(httpConfig);
         httpConfig.setCompiledConfiguration(compiled);
      }
      return compiled;
   }

   protected abstract CompiledHttpConfiguration doCompile(HttpConfiguration config);

   protected ThumbprintTrustManager createThumbprintTrustManager(HttpConfiguration config) {
      return new ThumbprintTrustManager();
   }

   protected SSLContext createSSLContext(HttpConfiguration config,
         ThumbprintTrustManager trustManager) {
      try {
         SSLContext context = SSLContext.getInstance("TLS");
         context.init(null, new TrustManager[] {trustManager}, null);
         return context;
      } catch (GeneralSecurityException e) {
         throw new InternalException("Unable to initialize TLS", e);
      }
   }
}
