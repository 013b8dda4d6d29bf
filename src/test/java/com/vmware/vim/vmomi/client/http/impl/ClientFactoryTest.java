/*
 * Checks the argument rules that Client.Factory.createClient enforces, each by the exact exception
 * type and message it throws. The helper refusal runs one createClient call and returns the
 * message of the expected exception. The rules cover a class that is not a version, an ftp scheme,
 * and having neither or both of a static URI and an endpoint provider. They also cover a compiler
 * of the wrong I/O mode, and reuse of a configuration compiled for a sync client in an async one.
 */
package com.vmware.vim.vmomi.client.http.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;

import java.net.URI;

import org.junit.jupiter.api.Test;

/** The rules ClientFactory checks before it builds anything; no server is contacted. */
class ClientFactoryTest {

   /**
    * No test here makes a call through a client, so nothing is expected to listen on this port.
    */
   private static final URI SDK = URI.create("https://localhost:1/sdk");

   private static String refusal(Class<? extends RuntimeException> type, URI endpoint,
         Class<?> version, HttpClientConfiguration config) {
      return assertThrows(type, () -> Client.Factory.createClient(endpoint, version, config))
            .getMessage();
   }

   @Test
   void versionEndpointAndSchemeAreChecked() {
      HttpClientConfiguration config = HttpClientConfiguration.Factory.newInstance();
      assertEquals("Client version not specified",
            refusal(IllegalStateException.class, SDK, String.class, config));
      assertEquals("Unknown scheme ftp", refusal(IllegalStateException.class,
            URI.create("ftp://localhost/sdk"), version10.class, config));
      // One message covers both a null endpoint with no provider and a URI given alongside a
      // provider, so exactly one source must be set.
      String endpointRule = "Invalid endpoint configuration - either static URI or dynamic server "
            + "URI provider must be configured.";
      assertEquals(endpointRule, refusal(IllegalStateException.class, null, version10.class, config));
      config.setServerEndpointProvider(() -> SDK);
      assertEquals(endpointRule, refusal(IllegalStateException.class, SDK, version10.class, config));
   }

   @Test
   void theCompilerMustMatchTheIoMode() {
      HttpClientConfiguration config = HttpClientConfiguration.Factory.newInstance();
      // An async compiler on a configuration whose I/O mode was not switched to non-blocking is
      // refused.
      config.setHttpConfigurationCompiler(new HttpAsyncConfigurationCompilerImpl());
      assertEquals("Please, provide correct type of configuration compiler",
            refusal(IllegalArgumentException.class, SDK, version10.class, config));
   }

   @Test
   void aCompiledConfigurationKeepsItsIoMode() {
      HttpClientConfiguration config = HttpClientConfiguration.Factory.newInstance();
      // Creating the sync client compiles the configuration; switching the flag afterwards makes a
      // second createClient with that config fail on the mismatch.
      Client sync = Client.Factory.createClient(SDK, version10.class, config);
      try {
         ((HttpConfigurationImpl) config.getHttpConfiguration()).setNonBlockingIo(true);
         assertEquals("Configuration used for sync clients can not be used for async clients",
               refusal(IllegalArgumentException.class, SDK, version10.class, config));
      } finally {
         sync.shutdown();
      }
   }
}
