/*
 * Holds the pluggable pieces a VMOMI client is configured with: interceptors, an executor, a
 * managed object factory, retry callbacks, a request context and several providers. Each setter
 * stores its argument in a field and the matching getter returns it unchanged, with no copying,
 * validation or synchronization. The one rule across fields is that the synchronous and
 * asynchronous retry callbacks exclude each other. Whichever is set first to a non-null value
 * blocks the other setter, so the calling order decides which style is allowed.
 */
package com.vmware.vim.vmomi.client.impl;

import com.vmware.vim.vmomi.client.ClientConfiguration;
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
 * Represents the client configuration
 */
public class ClientConfigurationImpl implements ClientConfiguration {
   /** Result interceptor */
   private ResultInterceptor _resultInterceptor;
   /** Thread pool */
   private Executor _threadPool;
   /** Managed object factory */
   private ManagedObjectFactory _factory;
   /** Invocation interceptor */
   private InvocationInterceptor _invocationInterceptor;
   /** Request retry callback */
   private RequestRetryCallback _requestRetryCallback;
   /** Asynchronous request retry callback */
   private AsyncRequestRetryCallback _asyncRequestRetryCallback;
   /** Initial request context */
   private RequestContext _requestContext;
   /** Request context provider */
   private RequestContextProvider _requestContextProvider;
   /** Server endpoint provider */
   private ServerEndpointProvider _endpointProvider;
   /** Request configuration provider */
   private RequestConfigurationProvider _requestConfigurationProvider;

   /**
    * Construct client configuration
    */
   public ClientConfigurationImpl() {
   }

   @Override
   public void setResultInterceptor(ResultInterceptor resultInterceptor) {
      // Replaces any earlier interceptor; passing null clears it, and the getter then returns
      // null.
      _resultInterceptor = resultInterceptor;
   }

   @Override
   public ResultInterceptor getResulInterceptor() {
      return _resultInterceptor;
   }

   @Override
   public void setExecutor(Executor threadPool) {
      // Stored as given; this class never runs tasks on it, it only hands the executor back to
      // callers of getExecutor.
      _threadPool = threadPool;
   }

   @Override
   public Executor getExecutor() {
      return _threadPool;
   }

   @Override
   public void setManagedObjectFactory(ManagedObjectFactory factory) {
      // The factory is kept by reference, so later changes to the same object are seen by every
      // reader of this configuration.
      _factory = factory;
   }

   @Override
   public ManagedObjectFactory getManagedObjectFactory() {
      return _factory;
   }

   @Override
   public void setInvocationInterceptor(InvocationInterceptor invocationInterceptor) {
      _invocationInterceptor = invocationInterceptor;
   }

   @Override
   public InvocationInterceptor getInvocationInterceptor() {
      return _invocationInterceptor;
   }

   @Override
   public void setRequestRetryCallback(RequestRetryCallback callback) {
      // Only a non-null async callback blocks this call. Calling setAsyncRequestRetryCallback(a)
      // and then setRequestRetryCallback(b) throws, but calling setAsyncRequestRetryCallback(null)
      // first leaves the field null and this setter still succeeds.
      if (_asyncRequestRetryCallback != null) {
        throw new IllegalStateException("asyncRequestRetryCallback has already been set");
      }
      // Re-setting the synchronous callback, including to null, is always allowed; setting it to
      // null is what lets the asynchronous setter work again.
      _requestRetryCallback = callback;
   }

   @Override
   public void setAsyncRequestRetryCallback(AsyncRequestRetryCallback callback) {
      // Mirrors the check in setRequestRetryCallback, so at most one of the two callback fields is
      // non-null at any time.
      if (_requestRetryCallback != null) {
        throw new IllegalStateException("requestRetryCallback has already been set");
      }
      _asyncRequestRetryCallback = callback;
   }

   @Override
   public AsyncRequestRetryCallback getAsyncRequestRetryCallback() {
      return _asyncRequestRetryCallback;
   }

   @Override
   public RequestRetryCallback getRequestRetryCallback() {
      return _requestRetryCallback;
   }

   @Override
   public void setRequestContext(RequestContext context) {
      // Kept separately from the request context provider; both may be set, and this class does
      // not combine them.
      _requestContext = context;
   }

   @Override
   public RequestContext getRequestContext() {
      return _requestContext;
   }

   @Override
   public void setRequestContextProvider(RequestContextProvider provider) {
      _requestContextProvider = provider;
   }

   @Override
   public RequestContextProvider getRequestContextProvider() {
      return _requestContextProvider;
   }

   @Override
   public void setServerEndpointProvider(ServerEndpointProvider provider) {
      _endpointProvider = provider;
   }

   @Override
   public ServerEndpointProvider getServerEndpointProvider() {
      return _endpointProvider;
   }

   @Override
   public void setRequestConfigurationProvider(RequestConfigurationProvider provider) {
      _requestConfigurationProvider = provider;
   }

   @Override
   public RequestConfigurationProvider getRequestConfigurationProvider() {
      return _requestConfigurationProvider;
   }
}
