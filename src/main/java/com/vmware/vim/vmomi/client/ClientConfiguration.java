package com.vmware.vim.vmomi.client;

import com.vmware.vim.vmomi.client.ext.AsyncRequestRetryCallback;
import com.vmware.vim.vmomi.client.ext.InvocationInterceptor;
import com.vmware.vim.vmomi.client.ext.RequestConfigurationProvider;
import com.vmware.vim.vmomi.client.ext.RequestContextProvider;
import com.vmware.vim.vmomi.client.ext.RequestRetryCallback;
import com.vmware.vim.vmomi.client.ext.ResultInterceptor;
import com.vmware.vim.vmomi.client.ext.ServerEndpointProvider;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.types.ManagedObjectFactory;

import java.util.concurrent.Executor;

/**
 * Settings for creating a Client. Client.Factory accepts only the HttpClientConfiguration kind and
 * rejects any other implementation.
 */
public interface ClientConfiguration
{
   /**
    * Sets the interceptor applied to call results. The deprecated Client.Factory overloads pass
    * null here when none is given, so null must be accepted and must mean no interceptor.
    */
   void
   setResultInterceptor(ResultInterceptor resultInterceptor);

   /**
    * Returns the interceptor stored by setResultInterceptor. The getter name stands as declared,
    * so implementations must override it under this exact name.
    */
   ResultInterceptor
   getResulInterceptor();

   /**
    * Used to execute the incoming request
    */
   void
   setExecutor(Executor executor);

   /**
    * Used to execute the incoming request
    */
   Executor
   getExecutor();

   /**
    * Custom managed object factory that the client should use
    * when creating the proxy objects.
    * 
    * @see ManagedObjectFactory
    */
   void
   setManagedObjectFactory(ManagedObjectFactory managedObjectFactory);

   /**
    * Custom managed object factory that the client should use
    * when creating the proxy objects.
    * 
    * @see ManagedObjectFactory
    */
   ManagedObjectFactory
   getManagedObjectFactory();


   /**
    * Invocation interceptor
    * 
    * @see InvocationInterceptor
    */
   void 
   setInvocationInterceptor(
      InvocationInterceptor invocationInterceptor);

   /**
    * Retrieves the invocation interceptor.
    */
   InvocationInterceptor
   getInvocationInterceptor();

   /**
    * Sets a request retry callback.
    */
   void
   setRequestRetryCallback(
      RequestRetryCallback requestRetryCallback);

   /**
    * Retrieves the request retry callback.
    */
   RequestRetryCallback
   getRequestRetryCallback();

   /**
    * Sets the async request retry callback.
    */
   void
   setAsyncRequestRetryCallback(
      AsyncRequestRetryCallback asyncRequestRetryCallback);

   /**
    * Retrieves the async request retry callback.
    */
   AsyncRequestRetryCallback
   getAsyncRequestRetryCallback();

  /**
   * Used to set a RequestContext for every request that
   * is going to be invoked from this client.
   *
   * @param  requestContext
   *         data that would be added to every request to the server
   * @see RequestContext
   */
   void
   setRequestContext(RequestContext requestContext);

  /**
   * Used to get the RequestContext for every request that
   * is going to be invoked from this client.
   *
   * @see RequestContext
   */
   RequestContext
   getRequestContext();

  /**
   * Context provider
   */
   void
   setRequestContextProvider(RequestContextProvider requestContextProvider);

  /**
   * Context provider
   */
   RequestContextProvider
   getRequestContextProvider();


   /**
    * Endpoint provider
    */
   void
   setServerEndpointProvider(ServerEndpointProvider serverEndpointProvider);

   /**
    * Endpoint provider
    */
   ServerEndpointProvider
   getServerEndpointProvider();

   /**
    * Request Configuration Provider
    */
   void
   setRequestConfigurationProvider(
      RequestConfigurationProvider requestConfigurationProvider);

   /**
    * Request Configuration Provider
    */
   RequestConfigurationProvider
   getRequestConfigurationProvider();
}
