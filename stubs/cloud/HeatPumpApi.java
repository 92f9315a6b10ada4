/*
 * Part of the cloud stand-in (see CloudStandIn): a heat pump's own auto-temperature curves
 * (smartTcDiy) and its temperature ranges. A saved curve gets an id and is listed again for its
 * device; update, rename, switch and delete change the stored one. The temperature ranges are the
 * ones the appliance stand-in holds under "temperature_range" (a list, one entry per zone); a heat
 * pump that holds none gets an empty list.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

public final class HeatPumpApi {

    public static final int NO_SUCH_CURVE = 65311;
    private static final String CURVES = "heatPumpDiy";

    private HeatPumpApi() {
    }

    static {
        CloudStandIn.on("GET", "heatpump/smartTcDiy/list", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            List<JsonObject> out = new ArrayList<>();
            synchronized (c.user()) {
                for (JsonObject s : c.user().list(CURVES).values()) {
                    if (id.equals(s.get("deviceId").getAsString())) out.add(s);
                }
            }
            return out;
        });
        CloudStandIn.on("POST", "heatpump/smartTcDiy/add", c -> {
            JsonObject s = c.object().deepCopy();
            if (!s.has("deviceId") || s.get("deviceId").isJsonNull()) {
                throw new CloudError(CloudStandIn.BAD_REQUEST, "缺少deviceId");
            }
            DeviceApi.device(c.user(), s.get("deviceId").getAsString());
            String id = UUID.randomUUID().toString();
            s.addProperty("id", id);
            if (!s.has("on") || s.get("on").isJsonNull()) s.addProperty("on", false);
            synchronized (c.user()) {
                c.user().list(CURVES).put(id, s);
            }
            return null;
        });
        CloudStandIn.on("POST", "heatpump/smartTcDiy/update", c -> {
            JsonObject s = curve(c);
            for (Map.Entry<String, JsonElement> e : c.object().entrySet()) {
                if (!e.getValue().isJsonNull()) s.add(e.getKey(), e.getValue());
            }
            return null;
        });
        CloudStandIn.on("POST", "heatpump/smartTcDiy/rename", c -> {
            curve(c).add("name", c.object().get("name"));
            return null;
        });
        CloudStandIn.on("POST", "heatpump/smartTcDiy/switch", c -> {
            curve(c).add("on", c.object().get("on"));
            return null;
        });
        CloudStandIn.on("POST", "heatpump/smartTcDiy/delete", c -> {
            String id = curve(c).get("id").getAsString();
            synchronized (c.user()) {
                c.user().list(CURVES).remove(id);
            }
            return null;
        });
        CloudStandIn.on("GET", "heatpump/temperatureRange", c -> {
            String id = c.need("deviceId");
            JsonObject d = DeviceApi.device(c.user(), id);
            Appliance a = Appliances.byDid(id);
            if (a == null && d.has("mac") && !d.get("mac").isJsonNull()) a = Appliances.byMac(d.get("mac").getAsString());
            Object ranges = a == null ? null : a.heatPumpState().get("temperature_range");
            return ranges == null ? new JsonArray() : CloudStandIn.GSON.toJsonTree(ranges);
        });
    }

    /** The stored curve that the request body's "id" names, for one of the caller's devices. */
    private static JsonObject curve(Call c) throws CloudError {
        JsonElement id = c.object().get("id");
        synchronized (c.user()) {
            JsonObject s = id == null || id.isJsonNull() ? null : c.user().list(CURVES).get(id.getAsString());
            if (s == null) throw new CloudError(NO_SUCH_CURVE, "曲线不存在");
            return s;
        }
    }
}
