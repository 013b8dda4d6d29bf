package standin;

import java.io.IOException;
import java.nio.file.Paths;

import standin.vc.VcServer;

/**
 * Starts the stand-in servers for tests, on free localhost ports, once per test JVM. Loading this
 * class first makes the JVM trust the stand-ins' self-signed key pair, as the launcher does.
 */
public final class StandIns {

    public static final String VC_USER = "administrator@corp.local";
    public static final String VC_PASSWORD = "Secret!23";

    private static VcServer vc;

    static {
        System.setProperty("javax.net.ssl.trustStore",
                Paths.get("stubs/resources/standin/localhost.p12").toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private StandIns() {
    }

    /** The VC stand-in with the bundled inventory; its users are VC_USER / VC_PASSWORD. */
    public static synchronized VcServer vc() throws IOException {
        if (vc == null) {
            vc = VcServer.start(0, null);
        }
        return vc;
    }
}
