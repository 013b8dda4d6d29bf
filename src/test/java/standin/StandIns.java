package standin;

import java.io.IOException;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;

import standin.ops.OpsStandIn;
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

    /** A new ops stand-in with the bundled state; the caller stops it. */
    public static OpsStandIn ops() throws IOException, GeneralSecurityException {
        return OpsStandIn.start(0, null);
    }

    /** The VC stand-in with the bundled inventory; its users are VC_USER / VC_PASSWORD. */
    public static synchronized VcServer vc() throws IOException {
        if (vc == null) {
            vc = VcServer.start(0, null);
        }
        return vc;
    }

    /** A VC stand-in of the caller's own, for tests that change its inventory; the caller stops it. */
    public static VcServer newVc() throws IOException {
        return VcServer.start(0, null);
    }
}
