/*
 * Builds HTTP clients in sync or non-blocking mode, chosen by the configuration's nonBlockingIo
 * flag. Both paths resolve the VMODL version from the requested interface class and validate the
 * endpoint, version and compiled-configuration kind. They then pick the configured compiler or the
 * default one for the mode and, while holding the lock on the shared HttpConfiguration, compile
 * it, build the matching protocol binding and client, and reserve the compiled configuration for
 * that client. createClient sets the invocation interceptor on the binding and supplies either the
 * configured ManagedObjectFactory or a new ManagedObjectFactoryImpl.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.ClientConfiguration;
import com.vmware.vim.vmomi.client.common.impl.ManagedObjectFactoryImpl;
import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfigurationCompiler;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.net.URI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory for sync and async HTTP clients.
 */
public class ClientFactory {
   private static final Log LOG = LogFactory.getLog(ClientFactory.class);

   /**
    * Creates client object with given end point, type and configuration
    *
    * @param endPoint Uri instance for end point
    * @param version Client type (interface) version that defines operations
    *       to be supported by client
    * @param config client configuration
    * @param context VMODL context to use
    * @return client object with given properties
    */
   public static HttpClient createClient(URI endPoint,
                                         Class<?> version,
                                         final HttpClientConfiguration config,
                                         VmodlContext context) {
      // The mode flag decides both the binding type and the default compiler type.
      if (config.getHttpConfiguration().getNonBlockingIo()) {
         return createHttpAsyncClient(endPoint, version, config, context);
      } else {
         return createHttpClient(endPoint, version, config, context);
      }
   }

   /**
    * Creates client object with given end point, type and configuration
    *
    * Automatically creates, configures and attaches {@code HttpProtocolBindingImpl}
    *
    * @param endPoint Uri instance for end point
    * @param version Client type (interface) version that defines operations
    *       to be supported by client
    * @param config client configuration
    * @param context VMODL context to use
    * @return client object with given properties
    */
   private static HttpClient createHttpClient(URI endPoint,
                                              Class<?> version,
                                              final HttpClientConfiguration config,
                                              VmodlContext context) {

      // The lookup can return null for a class with no known version; validate turns that into an
      // IllegalStateException.
      VmodlVersion vmodlVersion = context.getVmodlVersionMap().getVersion(version);
      validate(config, endPoint, vmodlVersion);

      // A configured compiler wins; validate has already checked that its type matches sync mode.
      HttpConfigurationCompiler compiler =
            config.getHttpConfigurationCompiler() != null
                  ? config.getHttpConfigurationCompiler()
                  : new HttpConfigurationCompilerImpl();

      HttpClient client;
      // Locking the shared configuration object means compiling and reserving for clients that
      // share it happen one at a time.
      synchronized (config.getHttpConfiguration()) {
         // Compile the shared HTTP configuration and reserve it for the new client.
         CompiledHttpConfiguration compiledConfig =
               compiler.compile(config);

         if (LOG.isDebugEnabled()) {
            LOG.debug("Creating HTTP client with following properties:\n"
                      + "End point: " + endPoint + "\n"
                      + "Thread pool: " + config.getExecutor() + "\n"
                      + "Result interceptor: " + config.getResulInterceptor());
         }

         HttpProtocolBindingImpl binding =
               new HttpProtocolBindingImpl(endPoint, config.getExecutor(),
                                           config.getServerEndpointProvider(),
                                           config.getHttpConfiguration());
         client = createClient(binding, config, vmodlVersion, context);
         // Reserving after creation records the client as a user, so a later release of that
         // client counts toward shutting the compiled configuration down.
         compiledConfig.reserve(client);
      }

      return client;
   }

   private static HttpClient createHttpAsyncClient(URI endPoint,
                                                   Class<?> version,
                                                   final HttpClientConfiguration config,
                                                   VmodlContext context) {

      // Same steps as the sync path, differing only in the default compiler and the binding class.
      VmodlVersion vmodlVersion = context.getVmodlVersionMap().getVersion(version);
      validate(config, endPoint, vmodlVersion);

      HttpConfigurationCompiler compiler =
            config.getHttpConfigurationCompiler() != null
                  ? config.getHttpConfigurationCompiler()
                  : new HttpAsyncConfigurationCompilerImpl();

      HttpClient client;
      synchronized (config.getHttpConfiguration()) {
         // Compile the shared HTTP configuration and reserve it for the new client.
         CompiledHttpConfiguration compiledConfig =
               compiler.compile(config);

         if (LOG.isDebugEnabled()) {
            LOG.debug("Creating HTTP async client with following properties:\n"
                      + "End point: " + endPoint + "\n"
                      + "Thread pool: " + config.getExecutor() + "\n"
                      + "I/O thread pool: " +
                      config.getHttpConfiguration().getNioThreadPoolSize() + "\n"
                      + "Result interceptor: " + config.getResulInterceptor());
         }

         HttpAsyncProtocolBindingImpl binding =
               new HttpAsyncProtocolBindingImpl(endPoint, config.getExecutor(),
                                                config.getServerEndpointProvider(),
                                                config.getHttpConfiguration());

         client = createClient(binding, config, vmodlVersion, context);
         compiledConfig.reserve(client);
      }

      return client;
   }

   private static void validate(HttpClientConfiguration config,
                                URI endPoint, VmodlVersion version) {
      if (version == null) {
         throw new IllegalStateException("Client version not specified");
      }
      // Exactly one endpoint source must be configured. With both null the test is true XOR true,
      // which is false, so it throws; with both set it is false XOR false, which also throws.
      if (!((endPoint == null) ^ (config.getServerEndpointProvider() == null))) {
         throw new IllegalStateException("Invalid endpoint configuration " +
                                         "- either static URI or dynamic " +
                                         "server URI provider must be " +
                                         "configured.");
      }
      // The scheme is checked only for a static URI; provider-supplied endpoints are not checked
      // here.
      if ((endPoint != null) && !HttpSchemeUtils.checkSchema(endPoint)) {
         throw new IllegalStateException("Unknown scheme " + endPoint.getScheme());
      }

      boolean sync = !config.getHttpConfiguration().getNonBlockingIo();
      // Requires the HTTP configuration to be an HttpConfigurationImpl in order to read its
      // current compiled form.
      CompiledHttpConfiguration compiledConfig = ((HttpConfigurationImpl)config
         .getHttpConfiguration()).getCompiledConfiguration();

      // An active compiled configuration will be reused, so its implementation must match the
      // requested mode.
      if ((compiledConfig != null) && compiledConfig.isActive()) {
         if (sync && !(compiledConfig instanceof CompiledHttpConfigurationImpl)) {
            throw new IllegalArgumentException("Configuration used for async " +
                                               "clients can not be used for " +
                                               "sync clients");
         }
         if (!sync && !(compiledConfig instanceof CompiledHttpAsyncConfigurationImpl)) {
            throw new IllegalArgumentException("Configuration used for sync " +
                                               "clients can not be used for " +
                                               "async clients");
         }
      } else {
         // With no usable compiled form, a new compile will happen, so the configuration must
         // exist and any supplied compiler must be the default compiler type for the mode, or a
         // subclass of it.
         if (config.getHttpConfiguration() == null) {
            throw new IllegalArgumentException("Client HTTP configuration is required");
         }
         HttpConfigurationCompiler compiler = config.getHttpConfigurationCompiler();
         if (compiler != null &&
             ((sync && !(compiler instanceof HttpConfigurationCompilerImpl)) ||
              (!sync && !(compiler instanceof HttpAsyncConfigurationCompilerImpl)))) {
            throw new IllegalArgumentException("Please, provide correct type of " +
                                               "configuration compiler");
         }
      }
   }

   /**
    * Create HTTP client based on given binding, configuration, version and context
    *
    * @param binding binding object to use for client
    * @param config client configuration
    * @param version version to use
    * @param context VMODL context
    * @return client object with given properties
    */
   private static HttpClient createClient(HttpProtocolBindingBase binding, ClientConfiguration config,
                                          VmodlVersion version, VmodlContext context) {
      // Set on the binding before the client is built, so the client is constructed with the
      // interceptor already in place.
      binding.setInvocationInterceptor(config.getInvocationInterceptor());
      // Uses the configuration's own ManagedObjectFactory if one is set; otherwise it builds a
      // ManagedObjectFactoryImpl from the binding, request context, result interceptor, retry
      // callbacks, request providers and VMODL context.
      return new HttpClient(version, binding,
                                         config.getManagedObjectFactory() == null ?
                                             new ManagedObjectFactoryImpl(binding,
                                                                          config.getRequestContext(),
                                                                          config.getResulInterceptor(),
                                                                          config.getRequestRetryCallback(),
                                                                          config.getAsyncRequestRetryCallback(),
                                                                          config.getRequestContextProvider(),
                                                                          config.getRequestConfigurationProvider(),
                                                                          context) :
                                             config.getManagedObjectFactory(), context);
   }
}
