/*
 * Defines a client handle for a VMODL endpoint that creates typed stubs for managed objects and
 * can be shut down, plus a factory whose overloads all lead to one creator. The deprecated
 * overloads pack an executor, optional HTTP settings and a result interceptor into a new
 * HttpClientConfiguration. The configuration overload supplies the global VmodlContext. The final
 * overload accepts only HTTP client configurations.
 */
package com.vmware.vim.vmomi.client;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.ext.ResultInterceptor;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.impl.ClientFactory;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.net.URI;
import java.util.concurrent.Executor;

public interface Client
{
   ProtocolBinding getBinding();

   public<T extends ManagedObject> T createStub(Class<T> clazz, ManagedObjectReference moRef);

   public<T extends ManagedObject> T createStub(Class<T> clazz, String moid);

   void shutdown();

   public static class Factory
   {
      @Deprecated
      public static Client
      createClient(
         URI endpoint,
         Class<?> version,
         Executor executor)
      {
         // Delegates with null HTTP settings, which the next overload treats as keeping the
         // configuration's defaults.
         return createClient(endpoint, version, executor, null);
      }

      @Deprecated
      public static Client
      createClient(
         URI endpoint,
         Class<?> version,
         Executor executor,
         HttpConfiguration httpConfig)
      {
         return
         createClient(endpoint, version, executor, httpConfig, null);
      }

      @Deprecated
      public static Client
      createClient(
         URI endpoint,
         Class<?> version,
         Executor executor,
         HttpConfiguration httpConfig,
         ResultInterceptor resultInterceptor)
      {
         HttpClientConfiguration httpClientConfig = 
            HttpClientConfiguration.Factory.newInstance();
         httpClientConfig.setExecutor(executor);

         // Only a non-null httpConfig replaces the HTTP settings of the new configuration; a null
         // one leaves them as created.
         if (httpConfig != null) {
            httpClientConfig.setHttpConfiguration(httpConfig);
         }

         // The interceptor is set unconditionally, so the null passed by the shorter overloads is
         // stored as is.
         httpClientConfig.setResultInterceptor(resultInterceptor);
         return createClient(endpoint, version, httpClientConfig);
      }

      public static Client
      createClient(
         URI endpoint,
         Class<?> version,
         ClientConfiguration  clientConfig)
      { 
         // Uses the context returned by VmodlContext.getContext() when the caller supplies none.
         return
         createClient(endpoint, version, VmodlContext.getContext(), clientConfig);
      }

      public static Client
      createClient(
         URI endpoint,
         Class<?> version,
         VmodlContext context,
         ClientConfiguration  clientConfig)
      { 
         Client client;

         // HttpClientConfiguration is the only accepted type, and any other ClientConfiguration
         // raises IllegalArgumentException. A null clientConfig fails with NullPointerException at
         // getClass(), since instanceof is false for null.
         if (clientConfig instanceof HttpClientConfiguration) {
            client =
            ClientFactory.createClient(endpoint, version, 
               (HttpClientConfiguration) clientConfig, context);
         } else {
            throw
            new IllegalArgumentException(
               "Unknow client configuration type: " + clientConfig.getClass());
         }

         return client;
      }

      /**
       * Creates a new client using HTTP client to communicate with endpoint,
       * with a default HTTP client configuration.
       */      
      public static Client
      createClient(
         URI endpoint,
         Class<?> version)
      {
         // An unmodified configuration from the factory, sent down the same path as one the caller
         // builds.
         HttpClientConfiguration httpClientConfig = 
            HttpClientConfiguration.Factory.newInstance();
         return createClient(endpoint, version, httpClientConfig);
      }
   }
}
