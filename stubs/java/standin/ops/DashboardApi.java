// Stand-in for the ops server's dashboard views that the plug-in reads, per VC server and cluster, from the "dashboard" part of its data.
package standin.ops;

import static standin.ops.OpsStandIn.Auth.NONE;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import standin.ops.OpsStandIn.Call;
import standin.ops.OpsStandIn.Handler;
import standin.ops.OpsStandIn.Reply;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The data holds, per VC server address (its host, without the port), fixed "views", "alerts" and "vsanAlerts"
 * lists, and per cluster name its own views. Alert counts, per-cluster alerts, alert pages and the cluster lists
 * are worked out from them. Every call but the licence must carry the VC session cookie and server GUID headers.
 */
final class DashboardApi {

    private static final String PATH = "/plugin/v1/";

    private final OpsStandIn server;
    private final ObjectNode dashboard;

    DashboardApi(OpsStandIn server) {
        this.server = server;
        this.dashboard = (ObjectNode) server.data().path("dashboard");
    }

    void register() {
        server.route("GET", PATH + "license", NONE, c -> Reply.json(200, Map.of("productEdition",
                server.data().path("licenses").isEmpty() ? "NOT_LICENSED" : dashboard.path("edition").asText())));
        server.route("GET", PATH + "(alerts|vsanalerts)", NONE, session((c, vc) -> counts(alerts(vc, c.arg(1)))));
        server.route("GET", PATH + "(clusteralerts|vsanclusteralerts)", NONE,
                session((c, vc) -> Reply.json(200, filter(alerts(vc, c.arg(1)), "cluster", c.query("cluster")))));
        server.route("GET", PATH + "(alertdetails|vsanalertdetails)", NONE, session(this::alertPage));
        server.route("GET", PATH + "(clusters|vsanclusters)", NONE, session(this::clusters));
        server.route("GET", PATH + "([a-z]+)", NONE, session(this::view));
    }

    private interface VcHandler {
        Reply handle(Call call, JsonNode vc) throws IOException;
    }

    /** Refuses a call without the session headers, and one about a VC server the data does not know. */
    private Handler session(VcHandler handler) {
        return c -> {
            if (c.header("X-VC-Session-Cookie") == null || c.header("X-VC-Server-Guid") == null) {
                return Reply.error(401, "no VC session");
            }
            String address = c.query("vc") == null ? "" : c.query("vc").replaceFirst(":\\d+$", "");
            JsonNode vc = dashboard.path("vcs").path(address);
            return vc.isMissingNode() ? Reply.error(404, "unknown VC server " + c.query("vc")) : handler.handle(c, vc);
        };
    }

    private static ArrayNode alerts(JsonNode vc, String view) {
        return (ArrayNode) vc.path(view.startsWith("vsan") ? "vsanAlerts" : "alerts");
    }

    private static ArrayNode filter(ArrayNode alerts, String field, String value) {
        ArrayNode kept = OpsStandIn.JSON.createArrayNode();
        for (JsonNode alert : alerts) {
            if (value == null || value.isEmpty() || value.equalsIgnoreCase(alert.path(field).asText())) {
                kept.add(alert);
            }
        }
        return kept;
    }

    private static Reply counts(ArrayNode alerts) throws IOException {
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonNode alert : alerts) {
            counts.merge(alert.path("level").asText(), 1, Integer::sum);
        }
        ObjectNode reply = OpsStandIn.JSON.createObjectNode().put("total", alerts.size());
        reply.set("byLevel", OpsStandIn.JSON.valueToTree(counts));
        return Reply.json(200, reply);
    }

    /** The alerts of the given level, type and subtype (each optional), one page of them (0-based). */
    private Reply alertPage(Call c, JsonNode vc) throws IOException {
        ArrayNode kept = filter(filter(filter(alerts(vc, c.arg(1)), "level", c.query("alertlevel")),
                "type", c.query("alertType")), "subtype", c.query("alertSubtype"));
        int page = number(c.query("page"), 0);
        int size = number(c.query("pageSize"), Math.max(kept.size(), 1));
        ArrayNode items = OpsStandIn.JSON.createArrayNode();
        for (int i = page * size; i < Math.min(kept.size(), (page + 1) * size); i++) {
            items.add(kept.get(i));
        }
        ObjectNode reply = OpsStandIn.JSON.createObjectNode().put("total", kept.size()).put("page", page).put("pageSize", size);
        reply.set("alerts", items);
        return Reply.json(200, reply);
    }

    private static int number(String value, int absent) {
        if (value == null || value.isEmpty()) {
            return absent;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + value);
        }
    }

    /** The clusters' names and health; for "vsanclusters" only those with VSAN on. */
    private Reply clusters(Call c, JsonNode vc) throws IOException {
        ArrayNode list = OpsStandIn.JSON.createArrayNode();
        vc.path("clusters").fields().forEachRemaining(e -> {
            if (!c.arg(1).startsWith("vsan") || e.getValue().path("vsan").asBoolean()) {
                list.addObject().put("name", e.getKey()).put("health", e.getValue().path("health").asText());
            }
        });
        return Reply.json(200, list);
    }

    /** A fixed view of the VC server, or of the cluster the call names. */
    private Reply view(Call c, JsonNode vc) throws IOException {
        String cluster = c.query("cluster");
        JsonNode view = (cluster == null ? vc : vc.path("clusters").path(cluster)).path("views").path(c.arg(1));
        return view.isMissingNode() ? Reply.error(404, "no view " + c.arg(1)) : Reply.json(200, view);
    }
}
