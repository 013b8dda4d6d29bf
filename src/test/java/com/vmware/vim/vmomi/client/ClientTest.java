/*
 * Exercises clients built by Client.Factory against a VC SOAP server that StandIns.vc() starts
 * once for the whole class. Each test builds a client through config(), which sets the I/O mode
 * and an optional headers provider on the configuration's HttpConfigurationImpl. Each test shuts
 * its client down in a finally block. sessionManager must retrieve the service content first,
 * because the SessionManager reference comes from it; login and property reads then go through
 * stubs. Further tests cover a login fault, a refused connection, a session carried over by a
 * provided cookie, and release of the compiled configuration on shutdown.
 */
package com.vmware.vim.vmomi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vim.binding.vim.ServiceInstance;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vim.fault.InvalidLogin;
import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.client.http.CompiledHttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.impl.HttpConfigurationImpl;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/** Clients made by Client.Factory against the VC stand-in. */
class ClientTest {

   /**
    * Shared by all tests; only the port comes from the started server.
    */
   private static URI sdk;

   @BeforeAll
   static void startVc() throws IOException {
      sdk = URI.create("https://localhost:" + StandIns.vc().getPort() + "/sdk");
   }

   private static HttpClientConfiguration config(boolean nonBlockingIo,
         HttpConfiguration.HeadersProvider headers) {
      // A fresh configuration per client, since shutdown deactivates the compiled configuration it
      // carries, as shutdownReleasesTheCompiledConfiguration checks.
      HttpClientConfiguration config = HttpClientConfiguration.Factory.newInstance();
      HttpConfigurationImpl http = (HttpConfigurationImpl) config.getHttpConfiguration();
      http.setNonBlockingIo(nonBlockingIo);
      http.setHeadersProvider(headers);
      return config;
   }

   private static SessionManager sessionManager(Client client) {
      // The stub for the ServiceInstance object yields the content; its instance UUID and root
      // folder check that the reply was read correctly, and its session manager reference builds
      // the next stub.
      ServiceInstanceContent content =
            client.createStub(ServiceInstance.class, "ServiceInstance").retrieveContent();
      assertEquals("5f3c9b1e-7d2a-4c61-9e8b-2a4d6c0f1b37", content.getAbout().getInstanceUuid());
      assertEquals("group-d1", content.getRootFolder().getValue());
      return client.createStub(SessionManager.class, content.getSessionManager());
   }

   /** Logs in, then reads the currentSession property, which travels as a Fetch call. */
   private static void loginAndReadSession(boolean nonBlockingIo) {
      Client client = Client.Factory.createClient(sdk, version10.class, config(nonBlockingIo, null));
      try {
         SessionManager sessionManager = sessionManager(client);
         // The key from login must match the one read back by getCurrentSession, so the later call
         // ran in the same session.
         UserSession login = sessionManager.login(StandIns.VC_USER, StandIns.VC_PASSWORD, null);
         UserSession current = sessionManager.getCurrentSession();
         assertEquals(StandIns.VC_USER, current.getUserName());
         assertEquals(login.getKey(), current.getKey());
         // A property of an object the server does not know comes back as the server's fault.
         assertThrows(ManagedObjectNotFound.class,
               () -> client.createStub(SessionManager.class, "session-404").getCurrentSession());
         // Logs out before the finally block shuts the client down.
         sessionManager.logout();
      } finally {
         // Runs even when an assertion fails, so a failing test still releases the client.
         client.shutdown();
      }
   }

   @Test
   void syncClientReadsContentLogsInAndReadsAProperty() {
      loginAndReadSession(false);
   }

   @Test
   void nonBlockingClientReadsContentLogsInAndReadsAProperty() {
      loginAndReadSession(true);
   }

   @Test
   void wrongPasswordFailsWithTheLoginFault() {
      Client client = Client.Factory.createClient(sdk, version10.class, config(false, null));
      try {
         // The server's InvalidLogin fault comes back as that typed exception, with the server's
         // text in its message.
         InvalidLogin fault = assertThrows(InvalidLogin.class,
               () -> sessionManager(client).login(StandIns.VC_USER, "wrong", null));
         assertTrue(fault.getMessage().contains("incorrect user name or password"), fault.getMessage());
      } finally {
         client.shutdown();
      }
   }

   @Test
   void refusedConnectionIsAConnectionException() throws IOException {
      // Binding to port 0 gets a free port from the OS; closing the socket leaves nothing
      // listening there.
      int port;
      try (ServerSocket socket = new ServerSocket(0)) {
         port = socket.getLocalPort();
      }
      URI closed = URI.create("https://localhost:" + port + "/sdk");
      Client client = Client.Factory.createClient(closed, version10.class, config(false, null));
      try {
         // The failure comes from the first real call, not from createClient, and its message
         // starts with the endpoint URI followed by " invocation failed with".
         ConnectionException e = assertThrows(ConnectionException.class,
               () -> client.createStub(ServiceInstance.class, "ServiceInstance").retrieveContent());
         assertTrue(e.getMessage().startsWith(closed + " invocation failed with"), e.getMessage());
      } finally {
         client.shutdown();
      }
   }

   /** The provider's Cookie header carries another client's session, so the call runs in it. */
   @Test
   void headersFromTheProviderReachTheServer() {
      Client first = Client.Factory.createClient(sdk, version10.class, config(false, null));
      try {
         // The first client logs in; only its session key is handed to the second client.
         String key = sessionManager(first).login(StandIns.VC_USER, StandIns.VC_PASSWORD, null).getKey();
         // Cookie header naming the first client's session key.
         HttpConfiguration.Header cookie = new HttpConfiguration.Header() {
            @Override
            public String getName() {
               return "Cookie";
            }

            @Override
            public String getValue() {
               return "vmware_soap_session=" + key;
            }
         };
         Client second = Client.Factory.createClient(sdk, version10.class,
               config(false, () -> Collections.singletonList(cookie)));
         try {
            // The second client never logs in, so a matching key shows the header reached the
            // server.
            UserSession session =
                  second.createStub(SessionManager.class, "SessionManager").getCurrentSession();
            assertEquals(key, session.getKey());
         } finally {
            second.shutdown();
         }
      } finally {
         first.shutdown();
      }
   }

   @Test
   void shutdownReleasesTheCompiledConfiguration() {
      HttpClientConfiguration config = config(false, null);
      Client client = Client.Factory.createClient(sdk, version10.class, config);
      // Read from the same config passed to createClient, so this is the compiled configuration
      // the client uses: active while the client lives and inactive after shutdown.
      CompiledHttpConfiguration compiled =
            ((HttpConfigurationImpl) config.getHttpConfiguration()).getCompiledConfiguration();
      assertTrue(compiled.isActive());
      client.shutdown();
      assertFalse(compiled.isActive());
   }
}
