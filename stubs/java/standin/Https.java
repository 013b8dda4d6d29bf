// Stand-in servers' TLS: an HTTPS server on localhost with the self-signed key pair of stubs/resources/standin/localhost.p12.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Https {

    private static final char[] PASSWORD = "changeit".toCharArray();

    private Https() {
    }

    /** An unstarted HTTPS server on the loopback address; port 0 takes a free one. */
    public static HttpsServer server(int port) throws IOException {
        try {
            KeyStore keyStore = keyStore();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot load the stand-in key store", e);
        }
    }

    /** The key pair's certificate (alias localhost). */
    public static X509Certificate certificate() throws IOException {
        try {
            return (X509Certificate) keyStore().getCertificate("localhost");
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot load the stand-in key store", e);
        }
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        try (InputStream in = Https.class.getResourceAsStream("/standin/localhost.p12")) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD);
            return keyStore;
        }
    }
}
