// Stand-in for the lifecycle driver library's utilities: JSON reading and writing (Jackson; nested objects come back as LinkedHashMap).
package com.vmware.vrealize.lcm.util.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtil() {
    }

    public static <T> T jsonStringToObject(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    public static <K, V> Map<K, V> jsonStringToMapObject(String json, Class<K> keyType, Class<V> valueType)
            throws IOException {
        return MAPPER.readValue(json, MAPPER.getTypeFactory().constructMapType(LinkedHashMap.class, keyType, valueType));
    }

    public static String jsonObjectToString(Object value) throws IOException {
        return MAPPER.writeValueAsString(value);
    }

    /** The top-level value of {@code key}, or JSON null when the object has no such key. */
    public static JsonElement readValueFromJsonString(String key, String json) {
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
        return value == null ? JsonNull.INSTANCE : value;
    }
}
