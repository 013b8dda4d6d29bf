// Stand-in for the lifecycle driver library's ops driver: one REST request to the ops server (verb, path, body).
package com.vmware.vrealize.lcm.drivers.vrops;

import com.vmware.vrealize.lcm.util.json.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

    public enum RequestMethod { GET, POST, PUT, DELETE, PATCH }

    protected static final String CREDENTIALS = "/suite-api/api/credentials";
    protected static final String ADAPTERS = "/suite-api/api/adapters";

    private final RequestMethod method;
    private final String path;
    private byte[] payLoad;

    public Request(RequestMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    /** A fresh stream over the body on every call, or null when there is no body. */
    public InputStream getInputStream() {
        return payLoad == null ? null : new ByteArrayInputStream(payLoad);
    }

    /** The body as text, for plain-text requests. */
    public String getData() {
        return payLoad == null ? null : new String(payLoad, StandardCharsets.UTF_8);
    }

    /** Extra headers of plain-text requests; none by default. */
    public Map<String, Object> getHeaders() {
        return null;
    }

    /** Sends these bytes as they are. */
    public void setPayLoad(byte[] payLoad) {
        this.payLoad = payLoad;
    }

    /** Sends the object as JSON. */
    public void setPayLoad(Object payLoad) throws IOException {
        this.payLoad = JsonUtil.jsonObjectToString(payLoad).getBytes(StandardCharsets.UTF_8);
    }

    static List<String> list(String... values) {
        return values == null ? List.of() : Arrays.asList(values);
    }

    /** A user-name and password credential for adapters of the given kind; an id updates that credential. */
    static Map<String, Object> credential(String name, String adapterKind, String user, String password, String id) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (id != null) {
            body.put("id", id);
        }
        body.put("name", name);
        body.put("adapterKindKey", adapterKind);
        body.put("credentialKindKey", "PRINCIPALCREDENTIAL");
        body.put("fields", List.of(Map.of("name", "USER", "value", user), Map.of("name", "PASSWORD", "value", password)));
        return body;
    }

    /** An adapter instance of the given kind, told apart by one resource identifier, using a credential if any. */
    static Map<String, Object> adapter(String name, String adapterKind, String identifier, String value, String credId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name", name);
        body.put("description", name);
        body.put("collectorId", "1");
        body.put("adapterKindKey", adapterKind);
        body.put("resourceIdentifiers", List.of(Map.of("name", identifier, "value", value)));
        if (credId != null) {
            body.put("credential", Map.of("id", credId));
        }
        return body;
    }
}
