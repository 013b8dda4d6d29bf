package standin;

import java.nio.file.Path;

import standin.ops.OpsStandIn;

/** Starts the ops stand-in on a free port, with the JVM trusting the stand-ins' key pair. */
public final class OpsStandIns {

    public static final Path KEY_STORE = Path.of("stubs/resources/standin/localhost.p12").toAbsolutePath();

    static {
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private OpsStandIns() {
    }

    public static OpsStandIn start() throws Exception {
        return OpsStandIn.start(0, null);
    }
}
