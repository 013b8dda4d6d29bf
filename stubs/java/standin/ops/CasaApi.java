// Stand-in for the ops server's node-admin API (/casa): node role, cluster, admin password, packs, certificate, NTP, diagnostics.
package standin.ops;

import static standin.ops.OpsStandIn.Auth.ADMIN;
import static standin.ops.OpsStandIn.Auth.NONE;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import standin.ops.OpsStandIn.Call;
import standin.ops.OpsStandIn.Reply;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;

final class CasaApi {

    private static final String PAK = "/casa/upgrade/cluster/pak/";

    private final OpsStandIn server;
    private final ObjectNode data;
    private byte[] diagnostics;

    CasaApi(OpsStandIn server) {
        this.server = server;
        this.data = server.data();
    }

    void register() {
        server.route("GET", "/casa/node/thumbprint", NONE,
                c -> new Reply(200, "text/plain", server.thumbprint().getBytes(StandardCharsets.UTF_8)));
        server.route("GET", "/casa/security/ping", NONE, c -> Reply.empty(200));
        server.route("POST", "/casa/deployment/slice/role", NONE, this::configureNode);
        server.route("GET", "/casa/node/status", ADMIN, c -> Reply.json(200, node()));
        server.route("GET", "/casa/deployment/slice/role/status", ADMIN, c -> Reply.json(200, node()));
        server.route("GET", "/casa/deployment/cluster/current", ADMIN, c -> Reply.json(200, List.of(node())));
        server.route("GET", "/casa/cluster/status", ADMIN, c -> Reply.json(200,
                Map.of("cluster_state", data.path("cluster_state").asText(), "nodes_states", List.of(node()))));
        server.route("GET", "/casa/deployment/cluster/info", ADMIN, c -> Reply.json(200,
                Map.of("online_state", initialized() ? "ONLINE" : "OFFLINE")));
        server.route("POST", "/casa/cluster/init", ADMIN, c -> {
            data.put("cluster_state", "INITIALIZED");
            return Reply.empty(202);
        });
        server.route("PUT", "/casa/security/adminpassword", ADMIN, this::changePassword);
        server.route("GET", "/casa/node/config", ADMIN, c -> Reply.json(200,
                Map.of("product_version", data.path("version").asText())));
        server.route("GET", "/casa/view/node", ADMIN, c -> Reply.json(200,
                Map.of("build_info", Map.of("release_number", data.path("version").asText()))));
        server.route("PUT", "/casa/cluster/ntp", ADMIN, c -> {
            data.set("ntp_servers", c.json().path("ntp_servers"));
            return Reply.empty(200);
        });
        server.route("POST", "/casa/cluster/security/certificate", ADMIN, this::certificate);
        server.route("GET", "/casa/node/diagnostics", ADMIN, c -> diagnostics == null
                ? Reply.error(404, "no diagnostics bundle prepared") : new Reply(200, "application/zip", diagnostics));
        server.route("PUT", "/casa/node/diagnostics", ADMIN, c -> {
            diagnostics = bundle();
            return Reply.empty(202);
        });
        server.route("GET", PAK + "reserved/list", ADMIN, c -> Reply.json(200, paks()));
        server.route("POST", PAK + "reserved/operation/upload", ADMIN, this::upload);
        server.route("GET", PAK + "([^/]+)/information", ADMIN, c -> {
            ObjectNode pak = OpsStandIn.find(paks(), "pak_id", c.arg(1));
            return pak == null ? Reply.error(404, c.arg(1)) : Reply.json(200, pak);
        });
        server.route("GET", PAK + "([^/]+)/status", ADMIN, c -> {
            ObjectNode pak = OpsStandIn.find(paks(), "pak_id", c.arg(1));
            return pak == null ? Reply.error(404, c.arg(1))
                    : Reply.json(200, Map.of("cluster_pak_install_status", pak.path("status").asText()));
        });
        server.route("POST", PAK + "([^/]+)/operation/install", ADMIN, c -> {
            ObjectNode pak = OpsStandIn.find(paks(), "pak_id", c.arg(1));
            return pak == null ? Reply.error(404, c.arg(1)) : install(pak);
        });
        server.route("POST", PAK + "operation/enable", ADMIN, c -> {
            JsonNode body = c.json();
            ObjectNode pak = OpsStandIn.find(paks(), "name", OpsStandIn.required(body, "pak_id"));
            if (pak == null || !pak.path("version").asText().equals(body.path("version").asText())) {
                return Reply.error(404, body.path("pak_id").asText());
            }
            return install(pak);
        });
    }

    private ObjectNode node() {
        return data.withObjectProperty("node");
    }

    private ArrayNode paks() {
        return data.withArrayProperty("paks");
    }

    private boolean initialized() {
        return "INITIALIZED".equals(data.path("cluster_state").asText());
    }

    /** Gives this node its role; the first configure also sets the admin password. A precheck changes nothing. */
    private Reply configureNode(Call call) throws IOException {
        JsonNode body = call.json();
        String role = OpsStandIn.required(body, "role");
        String address = OpsStandIn.required(body, "address");
        String password = OpsStandIn.required(body, "admin_password");
        if (body.path("precheck").asBoolean()) {
            return Reply.empty(200);
        }
        ObjectNode node = node();
        node.put("address", address);
        node.put("name", body.path("node_name").asText(address));
        node.put("role", role);
        node.put("master_address", body.path("master_address").asText(address));
        node.put("state", "CONFIGURED");
        if (data.path("adminPassword").textValue() == null) {
            data.put("adminPassword", password);
        }
        data.set("ntp_servers", body.path("ntp_servers"));
        if (body.path("init").asBoolean()) {
            data.put("cluster_state", "INITIALIZED");
        }
        return Reply.empty(200);
    }

    private Reply changePassword(Call call) throws IOException {
        JsonNode body = call.json();
        if (!data.path("adminPassword").asText().equals(body.path("old_password").asText())) {
            return Reply.error(400, "the old password does not match");
        }
        data.put("adminPassword", OpsStandIn.required(body, "password"));
        return Reply.empty(200);
    }

    /** Activates the uploaded custom certificate, or stores an uploaded one (PEM), activated if asked. */
    private Reply certificate(Call call) {
        if ("ACTIVATE".equals(call.query("action"))) {
            JsonNode uploaded = data.path("certificate");
            if (!uploaded.isObject()) {
                return Reply.error(409, "no custom certificate uploaded");
            }
            ((ObjectNode) uploaded).put("active", true);
            return Reply.empty(200);
        }
        X509Certificate certificate;
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(call.body()));
        } catch (CertificateException e) {
            return Reply.error(400, "not a PEM certificate: " + e.getMessage());
        }
        ObjectNode stored = data.putObject("certificate");
        stored.put("subject", certificate.getSubjectX500Principal().getName());
        stored.put("active", Boolean.parseBoolean(call.query("activate")));
        return Reply.empty(200);
    }

    /** A zip of the node's and the cluster's state. */
    private byte[] bundle() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("node-status.json"));
            zip.write(OpsStandIn.JSON.writeValueAsBytes(Map.of("node", node(), "cluster_state", data.path("cluster_state"))));
        }
        return bytes.toByteArray();
    }

    /** Stores the pak of the "contents" part; its manifest.txt names it (name, version, display_name). */
    private Reply upload(Call call) throws IOException {
        JsonNode manifest = null;
        try {
            FileItemIterator items = new FileUpload().getItemIterator(new Multipart(call));
            while (items.hasNext()) {
                FileItemStream item = items.next();
                if ("contents".equals(item.getFieldName())) {
                    manifest = manifest(item.openStream());
                }
            }
        } catch (FileUploadException e) {
            return Reply.error(400, e.getMessage());
        }
        if (manifest == null) {
            return Reply.error(400, "no pak with a manifest.txt in the part 'contents'");
        }
        ObjectNode pak = OpsStandIn.JSON.createObjectNode();
        String name = OpsStandIn.required(manifest, "name");
        String version = OpsStandIn.required(manifest, "version");
        pak.put("pak_id", name + "-" + version);
        pak.put("name", name);
        pak.put("version", version);
        pak.put("display_name", manifest.path("display_name").asText(name));
        pak.put("status", "CANDIDATE");
        OpsStandIn.remove(paks(), "pak_id", pak.get("pak_id").asText());
        paks().add(pak);
        return Reply.json(202, Map.of("pak_id", pak.get("pak_id")));
    }

    private static JsonNode manifest(InputStream pak) throws IOException {
        ZipInputStream zip = new ZipInputStream(pak);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if ("manifest.txt".equals(entry.getName())) {
                return OpsStandIn.JSON.readTree(zip.readAllBytes());
            }
        }
        return null;
    }

    /** Installs a pak at once: its status becomes COMPLETED and its solution is listed. */
    private Reply install(ObjectNode pak) throws IOException {
        pak.put("status", "COMPLETED");
        ArrayNode solutions = data.withArrayProperty("solutions");
        String id = pak.path("display_name").asText();
        if (OpsStandIn.find(solutions, "id", id) == null) {
            solutions.addObject().put("id", id).put("name", id).put("version", pak.path("version").asText());
        }
        return Reply.json(202, Map.of("pak_id", pak.path("pak_id")));
    }

    /** The call as commons-fileupload reads a multipart request. */
    private static final class Multipart implements RequestContext {
        private final Call call;

        Multipart(Call call) {
            this.call = call;
        }

        @Override
        public String getCharacterEncoding() {
            return StandardCharsets.UTF_8.name();
        }

        @Override
        public String getContentType() {
            return call.header("Content-Type");
        }

        @Override
        @Deprecated
        public int getContentLength() {
            return call.body().length;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(call.body());
        }
    }
}
