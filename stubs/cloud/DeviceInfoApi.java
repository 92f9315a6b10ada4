/*
 * Part of the cloud stand-in (see CloudStandIn): what the device settings page asks about a bound
 * device. v2/deviceOtherInfo answers from the user's binding record (did, mac, product key, the
 * Wi-Fi it joined) and the published model of its modelId (ProvisioningApi); the state query's
 * permission (v1/485_through/is_safe) is "auth" 1 (look at once) for the device's owner and 2
 * (SMS check first) for an account the device is only shared with. The group-control functions
 * (multi_function_list/list, asked before a multi-split's central control opens) are a setting of
 * this server: none unless publishGroupFunctions names some.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


public final class DeviceInfoApi {

    private static volatile JsonArray groupFunctions = new JsonArray();

    private DeviceInfoApi() {
    }

    /** Sets the group-control functions the cloud publishes (funId, funName, type "1" for multi-split...). */
    public static void publishGroupFunctions(JsonArray functions) {
        groupFunctions = functions.deepCopy();
    }

    static {
        CloudStandIn.on("GET", "v2/deviceOtherInfo", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            JsonObject info = new JsonObject();
            info.addProperty("did", text(d, "did"));
            info.addProperty("mac", text(d, "mac"));
            info.addProperty("productKey", text(d, "productKey"));
            JsonObject out = new JsonObject();
            out.add("deviceInfo", info);
            out.addProperty("ssid", text(d, "ssid"));
            String modelId = text(d, "modelId");
            if (modelId != null) {
                JsonObject m = ProvisioningApi.model(modelId);
                JsonObject extra = new JsonObject();
                extra.addProperty("modelId", modelId);
                extra.addProperty("model", m.get("model").getAsString());
                out.add("deviceModelExtra", extra);
            }
            return out;
        });
        CloudStandIn.on("GET", "multi_function_list/list", c -> groupFunctions.deepCopy());
        CloudStandIn.on("GET", "v1/485_through/is_safe", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            String tag = text(d, "userTag");
            JsonObject out = new JsonObject();
            out.addProperty("auth", tag == null || "0".equals(tag) ? 1 : 2);
            return out;
        });
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
