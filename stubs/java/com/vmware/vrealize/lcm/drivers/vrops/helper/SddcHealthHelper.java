// Stand-in for the lifecycle driver library's ops driver: finds the health adapter in an adapter list.
package com.vmware.vrealize.lcm.drivers.vrops.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class SddcHealthHelper {

    private SddcHealthHelper() {
    }

    /** The id of the first health adapter in a GET /suite-api/api/adapters answer, or null. */
    public static String getAdapterId(String adaptersJson) {
        if (adaptersJson == null) {
            return null;
        }
        JsonArray adapters = JsonParser.parseString(adaptersJson).getAsJsonObject().getAsJsonArray("adapterInstancesInfoDto");
        if (adapters != null) {
            for (JsonElement element : adapters) {
                JsonObject adapter = element.getAsJsonObject();
                JsonObject key = adapter.getAsJsonObject("resourceKey");
                if (key != null && "SDDCHealthAdapter".equals(key.get("adapterKindKey").getAsString())) {
                    return adapter.get("id").getAsString();
                }
            }
        }
        return null;
    }
}
