/*
 * Holds the state an HTTP binding shares across calls: the endpoint, which is a fixed URI or is
 * asked from a provider, the compression mode resolved for the server, an optional interceptor,
 * and a cookie store that carries the session. The session lives in the vmware_soap_session
 * cookie: setSession adds it, getSession reads the first match, and clearSession removes matches
 * by adding expired copies. executeRunnable runs exchanges on the executor or inline.
 * resolveServerCompressionSupport may probe the server with an OPTIONS request through the
 * subclass's executeRequest.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.common.Session;
import com.vmware.vim.vmomi.client.exception.ClientException;
import com.vmware.vim.vmomi.client.ext.InvocationInterceptor;
import com.vmware.vim.vmomi.client.ext.ServerEndpointProvider;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpProtocolBinding;

import java.net.URI;
import java.util.Date;
import java.util.concurrent.Executor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Lookup;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieSpecProvider;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Base class for HTTP protocol binding implementations
 */
public abstract class HttpProtocolBindingBase implements HttpProtocolBinding {

   private static final Log LOG = LogFactory
         .getLog(HttpProtocolBindingBase.class);

   /**
    * The epoch, used as an expiry date in the past so the cookie store drops a cookie added with
    * it.
    */
   private static final Date EXPIRED = new Date(0);

   private final Executor _executor;
   private final URI _endpointUri;
   private final ServerEndpointProvider _endpointProvider;
   private final HttpConfiguration _config;
   /**
    * Null until a subclass calls setCompressionSupport, as HttpProtocolBindingImpl does at the end
    * of its constructor.
    */
   private HttpConfiguration.CompressionSupport _serverCompressionSupport;
   private InvocationInterceptor _invocationInterceptor;

   // protected so that derived classes can hand it to their HTTP client
   protected CookieStore _cookieStore;

   // implemented by derived classes
   @SuppressWarnings("unused")
   abstract HttpResponse executeRequest(HttpUriRequest request);

   /**
    * serverUri may be null, but then endpointProvider must supply the endpoint for getEndpointUri
    * to succeed.
    */
   HttpProtocolBindingBase(URI serverUri,
         Executor executor,
         ServerEndpointProvider endpointProvider,
         HttpConfiguration config) {
      if (config == null) {
         throw new IllegalArgumentException(
               "Client HTTP configuration is required");
      }
      _endpointProvider = endpointProvider;
      _endpointUri = serverUri;
      _executor = executor;
      _config = config;
      _cookieStore = new BasicCookieStore();
   }



   @Override
   public HttpConfigurationImpl getConfiguration() {
      // The cast is unchecked, so the configuration passed in must be an HttpConfigurationImpl.
      return (HttpConfigurationImpl) _config;
   }

   @Override
   public Executor getExecutor() {
      return _executor;
   }

   @Override
   public HttpConfiguration.CompressionSupport getServerCompressionSupport() {
      return _serverCompressionSupport;
   }

   /**
    * A fixed serverUri wins. Otherwise the provider is asked on every call, and a RuntimeException
    * or a null result becomes a ClientException; a null provider also ends there, through the
    * NullPointerException it causes.
    */
   @Override
   public URI getEndpointUri() {
      if (_endpointUri != null) {
         return _endpointUri;
      }
      URI endpoint = null;
      try {
         endpoint = _endpointProvider.getServerEndpoint();
      } catch (RuntimeException e) {
         if (LOG.isWarnEnabled()) {
            LOG.warn("Exception in ServerEndpointProvider.getServerEndpoint(...)", e);
         }
         throw new ClientException("Unable to get server endpont address", e);
      }
      if (endpoint != null) {
         return endpoint;
      }
      throw new ClientException(
            "Unable to get server endpont address, ServerEndpointProvider returned null");
   }

   HttpConfiguration.CompressionSupport getCompressionSupport() {
      return _serverCompressionSupport;
   }

   void setCompressionSupport(HttpConfiguration.CompressionSupport compressionSupport) {
      this._serverCompressionSupport = compressionSupport;
   }

   public void setInvocationInterceptor(
         InvocationInterceptor invocationInterceptor) {
      this._invocationInterceptor = invocationInterceptor;
   }

   InvocationInterceptor getInvocationInterceptor() {
      return this._invocationInterceptor;
   }

   @Override
   public void setSession(Session session) {
      HttpSession httpSession = (HttpSession)session;
      setCookie("vmware_soap_session", httpSession.getId(), httpSession.getPath(), httpSession.getDomain());
   }

   @Override
   public void clearSession() {
      Cookie cookie;
      // Loops because the store can hold several session cookies, for example for different paths
      // or domains. Each pass adds an expired copy of the first match, which makes the store drop
      // it, until no cookie has that name.
      while((cookie = getFirstCookie("vmware_soap_session")) != null) {
         removeCookie(cookie);
      }
   }

   @Override
   public Session getSession() {
      Cookie cookie = getFirstCookie("vmware_soap_session");
      if(cookie == null) {
         return null;
      }
      return new HttpSession(cookie.getValue(), cookie.getPath(), cookie.getDomain());
   }

   @Override
   public Session createSession(String id) {
      // A new session is scoped to path "/" and the endpoint's host; for example, an endpoint with
      // host vc1 gives domain vc1.
      return new HttpSession(id, "/", getEndpointUri().getHost());
   }



   CookieStore getCookieStore() {
      return _cookieStore;
   }

   private void setCookie(String name, String value, String path, String domain) {
      BasicClientCookie cookie = new BasicClientCookie(name, value);
      cookie.setPath(path);
      cookie.setDomain(domain);
      getCookieStore().addCookie(cookie);
   }

   private Cookie getFirstCookie(String name) {
      CookieStore cookieStore = getCookieStore();
      // iterate while holding the store's lock
      synchronized(cookieStore) {
         for(Cookie cookie : cookieStore.getCookies()) {
            if(name.equals(cookie.getName())) {
               return cookie;
            }
         }
         return null;
      }
   }

   private void removeCookie(Cookie cookie) {
      // The copy keeps the original's name, path and domain so the store treats it as the same
      // cookie and replaces it, and the expired date then keeps it out.
      BasicClientCookie removeCommand = new BasicClientCookie(cookie.getName(), cookie.getValue());
      removeCommand.setPath(cookie.getPath());
      removeCommand.setDomain(cookie.getDomain());
      removeCommand.setExpiryDate(EXPIRED);
      getCookieStore().addCookie(removeCommand);
   }

   /**
    * Asynchronous requests go to the executor. Synchronous ones, and asynchronous ones when no
    * executor is set, run on the calling thread, the latter with a warning.
    */
   protected void executeRunnable(Runnable runnable, boolean sync) {
      if (getExecutor() != null && !sync) {
         getExecutor().execute(runnable);
         return;
      }
      if (!sync && LOG.isWarnEnabled()) {
         LOG.warn("Asynchronous execution requested but no Executor configured. "
               + "The request will be executed as synchronous one.");
      }
      runnable.run();
   }

   /**
    * Only ASK_SERVER causes a network call; other modes are returned as configured. For example,
    * an OPTIONS reply with "Accept-Encoding: gzip, deflate" contains gzip and yields ENABLE, while
    * a missing header yields DISABLE.
    */
   protected HttpConfiguration.CompressionSupport resolveServerCompressionSupport() {
      HttpConfiguration.CompressionSupport res = getConfiguration().getCompressionSupport();

      if (getConfiguration().getCompressionSupport() == HttpConfiguration.CompressionSupport.ASK_SERVER) {

         HttpOptions options = new HttpOptions(getEndpointUri());
         HttpResponse optionsResponse = executeRequest(options);

         Header acceptEncodingHeader = optionsResponse.getFirstHeader("Accept-Encoding");

         if (acceptEncodingHeader != null && acceptEncodingHeader.getValue().contains("gzip")) {
            if (LOG.isDebugEnabled()) {
               LOG.debug("Server supports compression.");
            }
            res = HttpConfiguration.CompressionSupport.ENABLE;
         } else {
            if (LOG.isDebugEnabled()) {
               LOG.debug("Server does not support compression.");
            }
            res = HttpConfiguration.CompressionSupport.DISABLE;
         }
      }

      return res;
   }

   /**
    * Registers VlsiCookieSpecProvider under the STANDARD name, which is the cookie spec that
    * HttpProtocolBindingImpl's default RequestConfig selects.
    */
   protected static Lookup<CookieSpecProvider> createCookieSpecProviderRegistry() {
      return RegistryBuilder.<CookieSpecProvider>create().register(
            CookieSpecs.STANDARD,
            new VlsiCookieSpecProvider()).build();
   }
}
