/*
 * Part of the cloud stand-in (see CloudStandIn): device faults and the air filter. The fault
 * label table (model, fault type, fault code -> text) is what the operator publishes
 * (publishFaultLabel); an unknown fault is refused. Faults an appliance reports (reportFault)
 * make the fault history of that device. "Filter washed" clears the device's wash flag (single
 * units) or the sub-unit's flag (multi-split, by dst). The power-on preset
 * (device/startup/setting): the properties a device can preset are the TSL the operator publishes
 * (publishStartupTsl); what the app sets is stored per device and unit and read back as status.
 * The app's remote configs (getConfig?id=..., e.g. deviceMutex, the control page's mutex rules) are
 * what the operator publishes (publishConfig); an unpublished id is refused.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.CloudStandIn.CloudError;

public final class ControlApi {

    public static final int NO_SUCH_FAULT = 65041;

    private static final Map<String, String> FAULT_LABELS = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> FAULT_HISTORY = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> STARTUP = new ConcurrentHashMap<>();
    private static volatile String startupTsl;
    private static final Map<String, com.google.gson.JsonElement> CONFIGS = new ConcurrentHashMap<>();

    private ControlApi() {
    }

    /** Publishes the text of one fault (deviceModel 1 hanging unit, 2 other single unit, 3 multi-split). */
    public static void publishFaultLabel(int deviceModel, int faultType, int faultCode, String label) {
        FAULT_LABELS.put(deviceModel + "/" + faultType + "/" + faultCode, label);
    }

    /** Publishes the content of a remote config (getConfig?id=...). */
    public static void publishConfig(String id, com.google.gson.JsonElement content) {
        CONFIGS.put(id, content);
    }

    /** Publishes the TSL (JSON array text) of the properties that can be preset for power-on. */
    public static void publishStartupTsl(String tsl) {
        startupTsl = tsl;
    }

    /** An appliance reported a fault: it joins the device's fault history. */
    public static void reportFault(String deviceId, String faultReason) {
        JsonObject f = new JsonObject();
        f.addProperty("faultReason", faultReason);
        f.addProperty("occurrenceTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        FAULT_HISTORY.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(0, f);
    }

    static {
        CloudStandIn.open("GET", "getConfig", c -> {
            String id = c.need("id");
            com.google.gson.JsonElement content = CONFIGS.get(id);
            if (content == null) throw new CloudError(404, "配置不存在");
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.add("configContent", content.deepCopy());
            return data;
        });
        CloudStandIn.on("GET", "device/startup/setting", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            String dst = c.param("dst") == null ? "1" : c.param("dst");
            JsonObject data = new JsonObject();
            data.addProperty("deviceId", id);
            data.addProperty("dst", Integer.parseInt(dst));
            data.addProperty("tsl", startupTsl);
            JsonObject status = STARTUP.getOrDefault(id + "/" + dst, new JsonObject()).deepCopy();
            // A property never set reads as off (bool) or as its first value (enum).
            if (startupTsl != null) {
                for (com.google.gson.JsonElement p : com.google.gson.JsonParser.parseString(startupTsl).getAsJsonArray()) {
                    JsonObject prop = p.getAsJsonObject();
                    String key = prop.get("identifier").getAsString();
                    if (status.has(key)) continue;
                    if (prop.has("specs") && prop.getAsJsonObject("specs").size() > 0) {
                        status.add(key, prop.getAsJsonObject("specs").entrySet().iterator().next().getValue());
                    } else {
                        status.addProperty(key, "0");
                    }
                }
            }
            data.add("status", status);
            return data;
        });
        CloudStandIn.on("POST", "device/startup/setting", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            String dst = c.param("dst") == null ? "1" : c.param("dst");
            JsonObject body = c.object();
            if (!body.has("params") || !body.get("params").isJsonObject()) {
                throw new CloudError(CloudStandIn.BAD_REQUEST, "缺少参数 params");
            }
            JsonObject status = STARTUP.computeIfAbsent(id + "/" + dst, k -> new JsonObject());
            synchronized (status) {
                for (Map.Entry<String, com.google.gson.JsonElement> e : body.getAsJsonObject("params").entrySet()) {
                    status.addProperty(e.getKey(), e.getValue().getAsString());
                }
            }
            return null;
        });
        CloudStandIn.on("GET", "devices/faultLabel", c -> {
            String label = FAULT_LABELS.get(c.need("deviceModel") + "/" + c.need("faultType") + "/"
                    + c.need("faultCode"));
            if (label == null) throw new CloudError(NO_SUCH_FAULT, "未知故障");
            JsonObject data = new JsonObject();
            data.addProperty("faultLabel", label);
            return data;
        });
        CloudStandIn.on("GET", "faultHistory/v2", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            JsonArray list = new JsonArray();
            for (JsonObject f : FAULT_HISTORY.getOrDefault(id, new CopyOnWriteArrayList<>())) {
                list.add(f);
            }
            return list;
        });
        CloudStandIn.on("POST", "cleanAirFilter", c -> {
            DeviceApi.device(c.user(), c.need("deviceId")).addProperty("wash", false);
            return null;
        });
        CloudStandIn.on("POST", "multi/cleanAirFilter", c -> {
            String id = c.need("deviceId");
            String dst = c.need("dst");
            JsonObject d = DeviceApi.device(c.user(), id);
            JsonObject washed = d.has("filterClean") ? d.getAsJsonObject("filterClean") : new JsonObject();
            washed.addProperty(dst, false);
            d.add("filterClean", washed);
            return null;
        });
    }
}
