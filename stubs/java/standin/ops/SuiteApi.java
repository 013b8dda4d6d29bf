// Stand-in for the ops server's REST API (/suite-api): tokens, solutions, credentials, adapter instances, licences, users and groups.
package standin.ops;

import static standin.ops.OpsStandIn.Auth.API;
import static standin.ops.OpsStandIn.Auth.NONE;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import standin.ops.OpsStandIn.Call;
import standin.ops.OpsStandIn.Reply;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

final class SuiteApi {

    private static final String API_PATH = "/suite-api/api/";
    private static final String LICENSE_KEY = "[A-Z0-9]{5}(-[A-Z0-9]{5}){4}";

    private final OpsStandIn server;
    private final ObjectNode data;

    SuiteApi(OpsStandIn server) {
        this.server = server;
        this.data = server.data();
    }

    void register() {
        server.route("POST", API_PATH + "auth/token/acquire", NONE, c -> {
            JsonNode body = c.json();
            String token = server.issueToken(body.path("username").asText(), body.path("password").asText(null));
            // The reply carries only the token, and tokens issued here never expire; the ops
            // server's acquire call also returns the token's validity and expiry time, and its
            // tokens do expire.
            return token == null ? Reply.error(401, "wrong user name or password") : Reply.json(200, Map.of("token", token));
        });
        server.route("GET", API_PATH + "solutions", API, c -> Reply.json(200, Map.of("solution", list("solutions"))));
        server.route("GET", API_PATH + "credentials", API,
                c -> Reply.json(200, Map.of("credentialInstances", list("credentials"))));
        server.route("POST", API_PATH + "credentials", API, this::createCredential);
        server.route("DELETE", API_PATH + "credentials/([^/]+)", API, c -> deleted(list("credentials"), c.arg(1)));
        server.route("GET", API_PATH + "adapters", API,
                c -> Reply.json(200, Map.of("adapterInstancesInfoDto", list("adapters"))));
        server.route("POST", API_PATH + "adapters", API, this::createAdapter);
        server.route("PATCH", API_PATH + "adapters", API, c -> {
            ObjectNode adapter = OpsStandIn.find(list("adapters"), "id", OpsStandIn.required(c.json(), "id"));
            if (adapter == null) {
                return Reply.error(404, "no such adapter instance");
            }
            adapter.put("certificateAccepted", true);
            return Reply.empty(200);
        });
        server.route("PUT", API_PATH + "adapters/([^/]+)/monitoringstate/(start|stop)", API, c -> {
            ObjectNode adapter = OpsStandIn.find(list("adapters"), "id", c.arg(1));
            if (adapter == null) {
                return Reply.error(404, c.arg(1));
            }
            adapter.put("monitoringState", "start".equals(c.arg(2)) ? "STARTED" : "STOPPED");
            return Reply.empty(200);
        });
        server.route("DELETE", API_PATH + "adapters/([^/]+)", API, c -> deleted(list("adapters"), c.arg(1)));
        server.route("GET", API_PATH + "adapters/([^/]+)/resources", API, c -> OpsStandIn.find(list("adapters"), "id", c.arg(1)) == null
                ? Reply.error(404, c.arg(1))
                : Reply.json(200, Map.of("resourceList", data.path("resources").path(c.arg(1)).isArray()
                        ? data.path("resources").path(c.arg(1)) : OpsStandIn.JSON.createArrayNode())));
        server.route("GET", API_PATH + "deployment/licenses", API,
                c -> Reply.json(200, Map.of("solutionLicenses", list("licenses"))));
        server.route("POST", API_PATH + "deployment/licenses", API, this::addLicenses);
        server.route("GET", API_PATH + "auth/users", API, c -> Reply.json(200, Map.of("users", list("users"))));
        server.route("POST", API_PATH + "auth/usergroups", API, c -> {
            JsonNode body = c.json();
            ObjectNode group = list("groups").addObject().put("id", UUID.randomUUID().toString())
                    .put("name", OpsStandIn.required(body, "name"));
            group.set("userIds", body.path("userIds"));
            group.set("roleNames", body.path("roleNames"));
            return Reply.json(201, group);
        });
    }

    private ArrayNode list(String name) {
        return data.withArrayProperty(name);
    }

    private static Reply deleted(ArrayNode list, String id) {
        return OpsStandIn.remove(list, "id", id) ? Reply.empty(204) : Reply.error(404, id);
    }

    private Reply createCredential(Call call) throws IOException {
        ObjectNode credential = ((ObjectNode) call.json()).deepCopy();
        OpsStandIn.required(credential, "name");
        OpsStandIn.required(credential, "adapterKindKey");
        credential.put("id", UUID.randomUUID().toString());
        list("credentials").add(credential);
        return Reply.json(201, credential);
    }

    /**
     * Creates an adapter instance, not yet monitoring and with its certificate not yet accepted; an instance of the
     * same kind with the same resource identifiers is a conflict.
     */
    private Reply createAdapter(Call call) throws IOException {
        JsonNode body = call.json();
        String kind = OpsStandIn.required(body, "adapterKindKey");
        JsonNode identifiers = body.path("resourceIdentifiers");
        for (JsonNode existing : list("adapters")) {
            JsonNode key = existing.path("resourceKey");
            if (kind.equals(key.path("adapterKindKey").asText()) && identifiers.equals(key.path("resourceIdentifiers"))) {
                return Reply.error(409, "an adapter instance of kind " + kind + " with these identifiers exists");
            }
        }
        String id = UUID.randomUUID().toString();
        String credentialId = body.path("credential").path("id").textValue();
        ObjectNode adapter = OpsStandIn.JSON.createObjectNode().put("id", id);
        ObjectNode key = adapter.putObject("resourceKey").put("name", OpsStandIn.required(body, "name"))
                .put("adapterKindKey", kind);
        key.set("resourceIdentifiers", identifiers);
        adapter.put("description", body.path("description").asText(""));
        adapter.put("collectorId", body.path("collectorId").asText("1"));
        adapter.put("credentialInstanceId", credentialId);
        adapter.put("monitoringState", "NOT_STARTED");
        adapter.put("certificateAccepted", false);
        ArrayNode links = adapter.putArray("links");
        links.addObject().put("href", API_PATH + "adapters/" + id).put("rel", "SELF").put("name", "linkToSelf");
        if (credentialId != null) {
            links.addObject().put("href", API_PATH + "credentials/" + credentialId).put("rel", "RELATED")
                    .put("name", "linkToCredential");
        }
        list("adapters").add(adapter);
        return Reply.json(201, adapter);
    }

    private Reply addLicenses(Call call) throws IOException {
        ArrayNode added = OpsStandIn.JSON.createArrayNode();
        for (JsonNode license : call.json().path("solutionLicenses")) {
            String key = OpsStandIn.required(license, "licenseKey");
            if (!key.matches(LICENSE_KEY)) {
                return Reply.error(400, "not a licence key: " + key);
            }
            added.addObject().put("id", UUID.randomUUID().toString()).put("licenseKey", key);
        }
        list("licenses").addAll(added);
        return Reply.json(200, Map.of("solutionLicenses", added));
    }
}
