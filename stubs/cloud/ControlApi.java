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
 * Firmware update: the Wi-Fi firmware the operator publishes for a device (publishFirmware), unless
 * already installed, is what
 * upgradeInfo offers; an upgrade runs for the firmware's otaTime seconds, during which upgradeInfo
 * and a second upgrade are refused with 65049 (carrying the firmware and the remaining time) and
 * getOtaProgress reports the share done; when the time is over the device has the new version and
 * its module pushes the OTA-finished notice over the device link (at once, not only when asked).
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
    public static final int UPGRADING = 65049;

    private static final Map<String, String> FAULT_LABELS = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> FAULT_HISTORY = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> STARTUP = new ConcurrentHashMap<>();
    private static volatile String startupTsl;
    private static final Map<String, com.google.gson.JsonElement> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> FIRMWARE = new ConcurrentHashMap<>();
    /** Running upgrades: deviceId -> start time (ms). */
    private static final Map<String, Long> UPGRADES = new ConcurrentHashMap<>();
    /** The upgrades' finish timers still to run, by deviceId. */
    private static final Map<String, java.util.concurrent.ScheduledFuture<?>> FINISHING = new ConcurrentHashMap<>();
    private static final java.util.concurrent.ScheduledExecutorService FINISH =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "cloud-ota-finish");
                t.setDaemon(true);
                return t;
            });

    private ControlApi() {
    }

    /** Publishes the text of one fault (deviceModel 1 hanging unit, 2 other single unit, 3 multi-split). */
    public static void publishFaultLabel(int deviceModel, int faultType, int faultCode, String label) {
        FAULT_LABELS.put(deviceModel + "/" + faultType + "/" + faultCode, label);
    }

    /** Forgets the published remote configs, the Wi-Fi firmware and the running upgrades (their finish timers too), as on a fresh cloud. */
    static void clear() {
        CONFIGS.clear();
        FINISHING.values().forEach(f -> f.cancel(false));
        FINISHING.clear();
        FIRMWARE.clear();
        UPGRADES.clear();
    }

    /** Publishes the content of a remote config (getConfig?id=...). */
    public static void publishConfig(String id, com.google.gson.JsonElement content) {
        CONFIGS.put(id, content);
    }

    /** Publishes the TSL (JSON array text) of the properties that can be preset for power-on. */
    public static void publishStartupTsl(String tsl) {
        startupTsl = tsl;
    }

    /** Publishes the Wi-Fi firmware a device can upgrade to; the upgrade takes otaSeconds. */
    public static void publishFirmware(String deviceId, String firmwareId, String softVersion,
                                       String description, int otaSeconds) {
        JsonObject fw = new JsonObject();
        fw.addProperty("firmwareId", firmwareId);
        fw.addProperty("softVersion", softVersion);
        fw.addProperty("description", description);
        fw.addProperty("otaTime", otaSeconds);
        fw.addProperty("otaProgressEnable", true);
        fw.addProperty("published", 1);
        FIRMWARE.put(deviceId, fw);
        UPGRADES.remove(deviceId);
    }

    /** Seconds left of the device's running upgrade, or -1 when none runs (a finished one installs the version). */
    private static int remaining(JsonObject device, String id) {
        Long start = UPGRADES.get(id);
        JsonObject fw = FIRMWARE.get(id);
        if (start == null || fw == null) return -1;
        int total = fw.get("otaTime").getAsInt();
        int left = total - (int) ((System.currentTimeMillis() - start) / 1000);
        if (left > 0) return left;
        if (!UPGRADES.remove(id, start)) return -1; // finished already
        device.addProperty("wifiVersion", fw.get("softVersion").getAsString());
        // the module installs the version and pushes its OTA-finished notice over the device link
        standin.appliance.Appliance a = standin.appliance.Appliances.byDid(device.has("did") ? device.get("did").getAsString() : id);
        standin.appliance.Appliances.Uplink link = standin.appliance.Appliances.uplink;
        if (a != null) {
            a.firmwareVersion = fw.get("softVersion").getAsString();
            if (link != null && a.online) link.notice(a, "{\"type\":\"ota\",\"isNew\":true}");
        }
        return -1;
    }

    private static JsonObject upgradingInfo(String id, int left) {
        JsonObject fw = FIRMWARE.get(id).deepCopy();
        fw.addProperty("otaRemainTime", left);
        return fw;
    }

    /** An appliance reported a fault: it joins the device's fault history. */
    /** The faults the device reported, newest first. */
    static List<JsonObject> faults(String deviceId) {
        return FAULT_HISTORY.getOrDefault(deviceId, new CopyOnWriteArrayList<>());
    }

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
        CloudStandIn.on("GET", "device/wifi_software/upgradeInfo", c -> {
            String id = c.need("deviceId");
            JsonObject d = DeviceApi.device(c.user(), id);
            int left = remaining(d, id);
            if (left > 0) throw new CloudError(UPGRADING, "设备升级中", upgradingInfo(id, left));
            JsonObject fw = FIRMWARE.get(id);
            if (fw == null || (d.has("wifiVersion") && fw.get("softVersion").equals(d.get("wifiVersion")))) {
                JsonObject none = new JsonObject();
                none.addProperty("published", 0);
                if (d.has("wifiVersion")) none.add("softVersion", d.get("wifiVersion"));
                return none;
            }
            return fw.deepCopy();
        });
        CloudStandIn.on("POST", "device/wifi_software/upgrade", c -> {
            String id = c.need("deviceId");
            JsonObject d = DeviceApi.device(c.user(), id);
            int left = remaining(d, id);
            if (left > 0) throw new CloudError(UPGRADING, "设备升级中", upgradingInfo(id, left));
            JsonObject fw = FIRMWARE.get(id);
            if (fw == null || !fw.get("firmwareId").getAsString().equals(c.need("firmwareId"))) {
                throw new CloudError(CloudStandIn.BAD_REQUEST, "升级包不存在");
            }
            UPGRADES.put(id, System.currentTimeMillis());
            // the module ends the upgrade when its time is over, whether or not anyone asks
            FINISHING.put(id, FINISH.schedule(() -> remaining(d, id), fw.get("otaTime").getAsInt(), java.util.concurrent.TimeUnit.SECONDS));
            return upgradingInfo(id, fw.get("otaTime").getAsInt());
        });
        CloudStandIn.on("GET", "device/getOtaProgress", c -> {
            String id = c.need("deviceId");
            JsonObject d = DeviceApi.device(c.user(), id);
            boolean running = UPGRADES.containsKey(id);
            int left = remaining(d, id);
            JsonObject p = new JsonObject();
            if (left > 0) {
                int total = FIRMWARE.get(id).get("otaTime").getAsInt();
                p.addProperty("progress", (total - left) * 100 / total);
                p.addProperty("otaRemainTime", left);
            } else {
                p.addProperty("progress", running ? 100 : 0);
                p.addProperty("otaRemainTime", 0);
            }
            return p;
        });
        CloudStandIn.on("POST", "cleanAirFilter", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            d.addProperty("wash", false);
            d.addProperty("filterCleanTime", System.currentTimeMillis());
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
