// Stand-in for the VC server: one HTTPS server with the SOAP API at /sdk, the managed object browser's login check at /mob and disk uploads at /nfc.
package standin.vc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import com.vmware.vim25.Extension;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;

import javax.xml.ws.Endpoint;

import standin.Https;

public final class VcServer {

    private final HttpsServer server;
    private final Extensions extensions;

    private VcServer(HttpsServer server, Extensions extensions) {
        this.server = server;
        this.extensions = extensions;
    }

    /** Starts the stand-in on localhost; port 0 takes a free port, a null path the bundled inventory. */
    public static VcServer start(int port, Path inventoryOrNull) throws IOException {
        Inventory inventory = Inventory.load(inventoryOrNull);
        HttpsServer server = Https.server(port);
        Extensions extensions = new Extensions();
        OvfImport ovfImport = new OvfImport(inventory);
        Endpoint.create(new SdkEndpoint(inventory, extensions, ovfImport)).publish(server.createContext("/sdk"));
        server.createContext("/nfc/", ovfImport::upload);
        server.createContext("/mob", exchange -> mob(exchange, inventory));
        server.start();
        return new VcServer(server, extensions);
    }

    /** 200 for the HTTP Basic credentials of a known user, else 401. */
    private static void mob(HttpExchange exchange, Inventory inventory) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String[] credentials = auth == null || !auth.startsWith("Basic ") ? new String[0]
                : new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        boolean known = credentials.length == 2 && inventory.checkUser(credentials[0], credentials[1]);
        if (!known) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"mob\"");
        }
        exchange.sendResponseHeaders(known ? 200 : 401, -1);
        exchange.close();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The extension registered under the key, or null. */
    public Extension extension(String key) {
        return extensions.find(key);
    }

    public void stop() {
        server.stop(0);
    }
}
