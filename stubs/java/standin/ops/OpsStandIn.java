// Stand-in for the ops server: one HTTPS server answering its node-admin (/casa) and REST (/suite-api) calls from state in memory.
package standin.ops;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import standin.Https;

/**
 * The state is one JSON tree, read from {@code standin/ops-data.json} (or a given file) and changed by the calls.
 * Routes are regular expressions over the path; each names how it checks the caller. More routes are added with
 * {@link #route}.
 */
public final class OpsStandIn {

    private static final Log logger = LogFactory.getLog(OpsStandIn.class);

    static final ObjectMapper JSON = new ObjectMapper();

    /** How a route checks its caller. */
    public enum Auth {
        /** Anyone. */
        NONE,
        /** HTTP Basic as "admin" with the admin password. */
        ADMIN,
        /** A token issued by this server, or HTTP Basic as for ADMIN. */
        API
    }

    public interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private record Route(String method, Pattern path, Auth auth, Handler handler) {
    }

    private final HttpsServer server;
    private final ObjectNode data;
    private final String thumbprint;
    private final Set<String> tokens = new HashSet<>();
    private final List<Route> routes = new ArrayList<>();

    private OpsStandIn(int port, ObjectNode data) throws IOException, GeneralSecurityException {
        this.data = data;
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Https.certificate().getEncoded());
        thumbprint = HexFormat.ofDelimiter(":").withUpperCase().formatHex(digest);
        server = Https.server(port);
        server.createContext("/", this::exchange);
    }

    /** Starts the server on {@code port} (0 for a free one) with the state in {@code dataOrNull}, or the default. */
    public static OpsStandIn start(int port, Path dataOrNull) throws IOException, GeneralSecurityException {
        JsonNode data;
        if (dataOrNull == null) {
            try (InputStream in = OpsStandIn.class.getResourceAsStream("/standin/ops-data.json")) {
                data = JSON.readTree(in);
            }
        } else {
            data = JSON.readTree(Files.readAllBytes(dataOrNull));
        }
        OpsStandIn standIn = new OpsStandIn(port, (ObjectNode) data);
        new CasaApi(standIn).register();
        new SuiteApi(standIn).register();
        standIn.server.start();
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state. */
    public ObjectNode data() {
        return data;
    }

    /** Answers {@code method} on paths matching {@code pathRegex}, for callers that pass {@code auth}. */
    public void route(String method, String pathRegex, Auth auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), auth, handler));
    }

    /** The SHA-256 thumbprint of the server certificate, upper-case hex with colons. */
    String thumbprint() {
        return thumbprint;
    }

    String issueToken(String user, String password) {
        if (!"admin".equals(user) || password == null || !password.equals(data.path("adminPassword").textValue())) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try (exchange) {
            Reply reply;
            try {
                reply = dispatch(exchange);
            } catch (RuntimeException | IOException e) {
                logger.error("ops stand-in failed on " + exchange.getRequestURI(), e);
                reply = Reply.error(500, String.valueOf(e));
            }
            if (reply.type != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.type);
            }
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            exchange.getResponseBody().write(reply.body);
        }
    }

    private synchronized Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher match = route.path.matcher(path);
            if (!match.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            if (!allowed(route.auth, exchange.getRequestHeaders().getFirst("Authorization"))) {
                return Reply.error(401, "not authorized");
            }
            Call call = new Call(match, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                    exchange.getRequestBody().readAllBytes());
            try {
                return route.handler.handle(call);
            } catch (IllegalArgumentException e) {
                return Reply.error(400, e.getMessage());
            }
        }
        return Reply.error(pathKnown ? 405 : 404, path);
    }

    private boolean allowed(Auth auth, String authorization) {
        if (auth == Auth.NONE) {
            return true;
        }
        String[] scheme = authorization == null ? new String[0] : authorization.split(" ", 2);
        if (scheme.length < 2) {
            return false;
        }
        if ("Basic".equalsIgnoreCase(scheme[0])) {
            String password = data.path("adminPassword").textValue();
            return password != null
                    && ("admin:" + password).equals(new String(Base64.getDecoder().decode(scheme[1]), StandardCharsets.UTF_8));
        }
        return auth == Auth.API && tokens.contains(scheme[1]);
    }

    /** A text field the body must carry. */
    static String required(JsonNode body, String field) {
        String value = body.path(field).textValue();
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + field);
        }
        return value;
    }

    /** The element of {@code list} whose {@code field} is {@code value}, or null. */
    static ObjectNode find(ArrayNode list, String field, String value) {
        for (JsonNode element : list) {
            if (value != null && value.equals(element.path(field).asText(null))) {
                return (ObjectNode) element;
            }
        }
        return null;
    }

    /** Removes the element of {@code list} whose {@code field} is {@code value}; false if there is none. */
    static boolean remove(ArrayNode list, String field, String value) {
        for (Iterator<JsonNode> it = list.elements(); it.hasNext();) {
            if (value.equals(it.next().path(field).asText(null))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** One incoming call: the path's groups, the query, the headers and the body. */
    public static final class Call {
        private final Matcher match;
        private final String query;
        private final Headers headers;
        private final byte[] body;

        Call(Matcher match, String query, Headers headers, byte[] body) {
            this.match = match;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String arg(int group) {
            return match.group(group);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        public byte[] body() {
            return body;
        }

        public JsonNode json() throws IOException {
            try {
                return JSON.readTree(body);
            } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
                throw new IllegalArgumentException("malformed JSON: " + e.getOriginalMessage());
            }
        }

        /** The value of a query parameter, or null. */
        public String query(String name) {
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv[0].equals(name)) {
                        return kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                    }
                }
            }
            return null;
        }
    }

    /** An answer: status, content type and body. Errors carry a JSON message, as clients read error streams. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, Object value) throws IOException {
            return new Reply(status, "application/json", JSON.writeValueAsBytes(value));
        }

        public static Reply empty(int status) {
            return new Reply(status, null, new byte[0]);
        }

        public static Reply error(int status, String message) {
            try {
                return json(status, Map.of("message", message));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
