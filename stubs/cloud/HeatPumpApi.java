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
    private static final Map<String, JsonObject> SUPPORT = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Map<Integer, List<JsonObject>> COMMON = new java.util.concurrent.ConcurrentHashMap<>();

    /** Sets the functions (support_turbo: 1, ...) the cloud publishes for heat pumps of modelId. */
    public static void publishSupport(String modelId, JsonObject functions) {
        SUPPORT.put(modelId, functions.deepCopy());
    }

    /** Sets the common curves (commonId, name, coolCurveJson, heatCurveJson) for heat pumps of endType. */
    public static void publishCommonCurves(int endType, JsonObject... curves) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : curves) list.add(o.deepCopy());
        COMMON.put(endType, list);
    }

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
        CloudStandIn.on("GET", "heatpump/supportFunction", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            JsonObject f = d.has("modelId") && !d.get("modelId").isJsonNull() ? SUPPORT.get(d.get("modelId").getAsString()) : null;
            return f == null ? new JsonObject() : f.deepCopy();
        });
        CloudStandIn.on("GET", "heatpump/smartTcDiy/common/list", c -> {
            String id = c.need("deviceId");
            JsonObject d = DeviceApi.device(c.user(), id);
            String end = c.param("endType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject curve : COMMON.getOrDefault(end == null ? 0 : Integer.parseInt(end), new ArrayList<>())) {
                JsonObject o = curve.deepCopy();
                o.addProperty("deviceId", id);
                o.addProperty("on", d.has("commonOn") && d.get("commonOn").getAsString().equals(o.get("commonId").getAsString()));
                out.add(o);
            }
            return out;
        });
        CloudStandIn.on("POST", "heatpump/smartTcDiy/common/switch", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            JsonElement common = c.object().get("commonId");
            boolean known = false;
            for (List<JsonObject> list : COMMON.values()) {
                for (JsonObject o : list) known |= common != null && o.get("commonId").equals(common);
            }
            if (!known) throw new CloudError(NO_SUCH_CURVE, "曲线不存在");
            if (c.object().get("on").getAsBoolean()) d.add("commonOn", common);
            else if (common.equals(d.get("commonOn"))) d.remove("commonOn");
            return null;
        });
        CloudStandIn.on("POST", "device/bindDealer", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            String phone = c.need("phone");
            if (Users.find(phone) == null) throw new CloudError(DeviceApi.PHONE_NOT_REGISTERED, "该经销商账号不存在");
            d.addProperty("dealerPhone", phone);
            return null;
        });
        CloudStandIn.on("POST", "device/unbindDealer", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            if (!d.has("dealerPhone") || !d.get("dealerPhone").getAsString().equals(c.need("phone"))) {
                throw new CloudError(CloudStandIn.BAD_REQUEST, "未绑定该经销商");
            }
            d.remove("dealerPhone");
            return null;
        });
        CloudStandIn.on("GET", "device/getDealer", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            if (!d.has("dealerPhone")) return null;
            JsonObject out = new JsonObject();
            out.add("dealerPhone", d.get("dealerPhone"));
            return out;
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
