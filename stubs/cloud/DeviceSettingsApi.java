/*
 * Part of the cloud stand-in (see CloudStandIn): what a device's settings pages ask besides its
 * info. Unbinding is allowed (device/checkCanUnbind) unless one of the user's scenes names the
 * device. The SN (updateDeviceSn) is stored on the binding record, an SN that another of the
 * user's devices carries is refused; the answer is the model the SN names: by this stand-in's own
 * scheme an SN begins with its model's product key, and the answer is the first published model of
 * that key (none for an SN that names no published key). updateDeviceModel sets the
 * model to a published one (ProvisioningApi). A provisioning run's connect record
 * (device_connect_json) gets an id that update_device_connect_json completes; an unknown id is
 * refused. closeDeviceCron switches the device's schedules off. Fault labels
 * (faultLabels/v2) are the ones published per product key (publishFaultLabel), one entry per known
 * code. The multi-split unit's feature word (multi/getFeature) is the appliance's "feature" of
 * that unit (0 if none). The MCU firmware offered (device/mcu_software/upgradeInfo) is the one
 * published for the device (publishMcuFirmware), else none with the appliance's own version;
 * the settings page's firmware rows (devFwList of v2/deviceOtherInfo, mcuParts) name the MCU (电控)
 * with that version and the one offered (its own when none is newer). Upgrading it (…/upgrade) runs for the firmware's otaTime
 * seconds (upgradeInfo meanwhile answers 65049 with the time left); once over, the appliance
 * stand-in installs the version and its module pushes the OTA-finished notice over the device link;
 * an unknown firmware id is refused. device/wifi_version is the appliance's module version. Energy (electricity/curve,
 * device/report/day; DeviceApi answers daily/electricity) is summed from the meter readings EnergyApi.report stored;
 * the report's on/off counts are the power-ons of the device's control log (DeviceApi.powerOns).
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

public final class DeviceSettingsApi {

    public static final int SN_IN_USE = 65060;

    private static final Map<String, String> FAULT_LABELS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> MCU_FIRMWARE = new ConcurrentHashMap<>();
    /** When each device's running MCU upgrade started (wall clock). */
    private static final Map<String, Long> MCU_UPGRADES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> CONNECT_RECORDS = new ConcurrentHashMap<>();

    private DeviceSettingsApi() {
    }

    /** Publishes the label of a fault code for devices of product key pk. */
    public static void publishFaultLabel(String pk, String code, String label) {
        FAULT_LABELS.put(pk + "/" + code, label);
    }

    /** Publishes the MCU firmware a device can upgrade to; the upgrade takes otaSeconds. */
    public static void publishMcuFirmware(String deviceId, String firmwareId, String softVersion, String description, int otaSeconds) {
        JsonObject fw = new JsonObject();
        fw.addProperty("firmwareId", firmwareId);
        fw.addProperty("softVersion", softVersion);
        fw.addProperty("description", description);
        fw.addProperty("published", 1);
        fw.addProperty("otaTime", otaSeconds);
        MCU_FIRMWARE.put(deviceId, fw);
        MCU_UPGRADES.remove(deviceId);
    }

    static {
        CloudStandIn.on("POST", "device/checkCanUnbind", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            boolean inScene = false;
            synchronized (c.user()) {
                for (JsonObject s : c.user().list("scene").values()) inScene |= s.toString().contains("\"" + id + "\"");
            }
            JsonObject out = new JsonObject();
            out.addProperty("canUnbind", !inScene);
            return out;
        });
        CloudStandIn.on("POST", "updateDeviceSn", c -> {
            String id = c.need("deviceId");
            String sn = c.need("sn").trim();
            JsonObject d = DeviceApi.device(c.user(), id);
            synchronized (c.user()) {
                for (Map.Entry<String, JsonObject> e : c.user().devices.entrySet()) {
                    if (!e.getKey().equals(id) && e.getValue().has("sn") && sn.equals(e.getValue().get("sn").getAsString())) {
                        throw new CloudError(SN_IN_USE, "该SN码已被其他设备使用");
                    }
                }
            }
            d.addProperty("sn", sn);
            // the stand-in's SN scheme: an SN begins with its model's product key
            for (JsonElement m : ProvisioningApi.models()) {
                if (sn.startsWith(m.getAsJsonObject().get("pk").getAsString())) return m;
            }
            return new JsonObject();
        });
        CloudStandIn.on("POST", "updateDeviceModel", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            JsonObject m = ProvisioningApi.model(c.need("modelId"));
            d.addProperty("modelId", c.need("modelId"));
            return m;
        });
        CloudStandIn.on("POST", "device_connect_json", c -> {
            String id = UUID.randomUUID().toString();
            CONNECT_RECORDS.put(id, c.object().deepCopy());
            JsonObject out = new JsonObject();
            out.addProperty("connectFailId", id);
            return out;
        });
        CloudStandIn.on("POST", "update_device_connect_json", c -> {
            JsonObject r = CONNECT_RECORDS.get(c.need("connectFailId"));
            if (r == null) throw new CloudError(CloudStandIn.BAD_REQUEST, "配网记录不存在");
            for (Map.Entry<String, JsonElement> e : c.object().entrySet()) r.add(e.getKey(), e.getValue());
            return null;
        });
        CloudStandIn.on("POST", "closeDeviceCron", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            synchronized (c.user()) {
                for (JsonObject t : c.user().list("schedule").values()) {
                    if (t.has("deviceId") && id.equals(t.get("deviceId").getAsString())) t.addProperty("on", false);
                }
            }
            return null;
        });
        CloudStandIn.on("POST", "faultLabels/v2", c -> {
            String pk = c.need("pk");
            JsonArray out = new JsonArray();
            JsonElement codes = c.object().get("faultCodes");
            if (codes == null || !codes.isJsonArray()) throw new CloudError(CloudStandIn.BAD_REQUEST, "缺少参数 faultCodes");
            for (JsonElement code : codes.getAsJsonArray()) {
                String label = FAULT_LABELS.get(pk + "/" + code.getAsString().trim());
                if (label == null) continue;
                JsonObject f = new JsonObject();
                f.addProperty("faultCode", code.getAsString().trim());
                f.addProperty("faultShowCode", code.getAsString().trim());
                f.addProperty("faultLabel", label);
                out.add(f);
            }
            return out;
        });
        CloudStandIn.on("GET", "multi/getFeature", c -> {
            Appliance a = appliance(c, c.need("deviceId"));
            String dst = c.param("dst");
            Integer f = a == null ? null : a.state(dst == null ? 1 : Integer.parseInt(dst)).get("feature");
            return String.valueOf(f == null ? 0 : f);
        });
        CloudStandIn.on("GET", "device/mcu_software/upgradeInfo", c -> {
            String id = c.need("deviceId");
            Appliance a = appliance(c, id);
            int left = mcuRemaining(id, a);
            if (left > 0) throw new CloudError(ControlApi.UPGRADING, "设备升级中", remainingInfo(id, left));
            JsonObject fw = MCU_FIRMWARE.get(id);
            if (fw == null || (a != null && fw.get("softVersion").getAsString().equals(a.hardwareVersion))) {
                JsonObject none = new JsonObject();
                none.addProperty("published", 0);
                if (a != null) none.addProperty("softVersion", a.hardwareVersion);
                return none;
            }
            return fw.deepCopy();
        });
        CloudStandIn.on("POST", "device/mcu_software/upgrade", c -> {
            String id = c.need("deviceId");
            Appliance a = appliance(c, id);
            JsonObject fw = MCU_FIRMWARE.get(id);
            String given = c.param("firmwareId");
            if (fw == null || (given != null && !given.equals(fw.get("firmwareId").getAsString()))) {
                throw new CloudError(CloudStandIn.BAD_REQUEST, "升级包不存在");
            }
            int left = mcuRemaining(id, a);
            if (left > 0) throw new CloudError(ControlApi.UPGRADING, "设备升级中", remainingInfo(id, left));
            MCU_UPGRADES.put(id, System.currentTimeMillis());
            return remainingInfo(id, fw.get("otaTime").getAsInt());
        });
        CloudStandIn.on("GET", "device/wifi_version", c -> {
            Appliance a = Appliances.byDid(c.need("did"));
            if (a == null) throw new CloudError(DeviceApi.NO_SUCH_DEVICE, "设备不存在");
            JsonObject out = new JsonObject();
            out.addProperty("wifiSoftVersion", a.firmwareVersion);
            return out;
        });
        CloudStandIn.on("GET", "device/report/day", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            float[] today = day(c.user(), did(d), 0);
            float[] yesterday = day(c.user(), did(d), -1);
            JsonObject out = new JsonObject();
            out.addProperty("deviceId", c.need("deviceId"));
            out.addProperty("todayElectricityConsumption", today[0]);
            out.addProperty("todayUseTime", today[1]);
            out.addProperty("yesterdayElectricityConsumption", yesterday[0]);
            out.addProperty("yesterdayUseTime", yesterday[1]);
            out.addProperty("todayOnOffNumber", DeviceApi.powerOns(c.need("deviceId"), 0));
            out.addProperty("yesterdayOnOffNumber", DeviceApi.powerOns(c.need("deviceId"), -1));
            return out;
        });
        CloudStandIn.on("GET", "electricity/curve", DeviceSettingsApi::curve);
    }

    /**
     * Seconds left of the device's running MCU upgrade, or -1 when none runs; one that is over
     * installs the version and the module pushes its OTA-finished notice.
     */
    private static int mcuRemaining(String id, Appliance a) {
        Long start = MCU_UPGRADES.get(id);
        JsonObject fw = MCU_FIRMWARE.get(id);
        if (start == null || fw == null) return -1;
        int left = fw.get("otaTime").getAsInt() - (int) ((System.currentTimeMillis() - start) / 1000);
        if (left > 0) return left;
        MCU_UPGRADES.remove(id);
        if (a != null) {
            a.hardwareVersion = fw.get("softVersion").getAsString();
            Appliances.Uplink link = Appliances.uplink;
            if (link != null && a.online) link.notice(a, "{\"type\":\"ota\",\"isNew\":true}");
        }
        return -1;
    }

    private static JsonObject remainingInfo(String id, int left) {
        JsonObject fw = MCU_FIRMWARE.get(id).deepCopy();
        fw.addProperty("otaRemainTime", left);
        return fw;
    }

    /** The firmware rows of the settings page: the MCU (type 2, 电控) with its version and the one offered. */
    static JsonArray mcuParts(Call c, String id) throws CloudError {
        Appliance a = appliance(c, id);
        JsonArray rows = new JsonArray();
        if (a == null) return rows;
        mcuRemaining(id, a);
        JsonObject row = new JsonObject();
        row.addProperty("type", 2);
        row.addProperty("typeName", "电控");
        row.addProperty("softVersion", a.hardwareVersion);
        row.addProperty("hardVersion", a.hardwareVersion);
        JsonObject fw = MCU_FIRMWARE.get(id);
        if (fw != null && !fw.get("softVersion").getAsString().equals(a.hardwareVersion)) {
            row.add("latestSoftVersion", fw.get("softVersion"));
            row.add("latestFirmwareId", fw.get("firmwareId"));
        } else {
            row.addProperty("latestSoftVersion", a.hardwareVersion); // nothing newer: the latest is the one it runs
        }
        rows.add(row);
        return rows;
    }

    private static Appliance appliance(Call c, String id) throws CloudError {
        JsonObject d = DeviceApi.device(c.user(), id);
        Appliance a = Appliances.byDid(id);
        if (a == null && d.has("did")) a = Appliances.byDid(d.get("did").getAsString());
        if (a == null && d.has("mac")) a = Appliances.byMac(d.get("mac").getAsString());
        return a;
    }

    private static String did(JsonObject d) {
        return d.has("did") && !d.get("did").isJsonNull() ? d.get("did").getAsString() : "";
    }

    private static JsonArray readings(Users.User u, String did) {
        synchronized (u) {
            JsonObject r = u.list("power").get(did);
            return r == null ? new JsonArray() : r.getAsJsonArray("list").deepCopy();
        }
    }

    /** {kWh, hours with readings} of today (offset 0) or an earlier day. */
    private static float[] day(Users.User u, String did, int offset) {
        Calendar want = Calendar.getInstance();
        want.add(Calendar.DAY_OF_YEAR, offset);
        Calendar at = Calendar.getInstance();
        float[] out = new float[2];
        for (JsonElement e : readings(u, did)) {
            at.setTimeInMillis(e.getAsJsonObject().get("at").getAsLong());
            if (at.get(Calendar.YEAR) == want.get(Calendar.YEAR) && at.get(Calendar.DAY_OF_YEAR) == want.get(Calendar.DAY_OF_YEAR)) {
                out[0] += e.getAsJsonObject().get("kwh").getAsFloat();
                out[1] += 1;
            }
        }
        return out;
    }

    /** The readings of a day (yyyyMMdd), month (yyyyMM) or year (yyyy) by hour, day or month. */
    private static Object curve(Call c) throws CloudError {
        String did = c.need("did");
        String time = c.need("time");
        String type = c.need("dateType");
        int len = "DAY".equals(type) ? 8 : "MONTH".equals(type) ? 6 : "YEAR".equals(type) ? 4 : -1;
        if (time.length() != len) throw new CloudError(CloudStandIn.BAD_REQUEST, "时间格式错误");
        Map<Long, Float> sums = new TreeMap<>();
        Calendar at = Calendar.getInstance();
        for (JsonElement e : readings(c.user(), did)) {
            at.setTimeInMillis(e.getAsJsonObject().get("at").getAsLong());
            String stamp = String.format("%04d%02d%02d", at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH));
            if (!stamp.startsWith(time)) continue;
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (len < 8) at.set(Calendar.HOUR_OF_DAY, 0);
            if (len < 6) at.set(Calendar.DAY_OF_MONTH, 1);
            sums.merge(at.getTimeInMillis(), e.getAsJsonObject().get("kwh").getAsFloat(), Float::sum);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Float> s : sums.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("did", did);
            p.addProperty("ts", s.getKey());
            p.addProperty("electricEco0", s.getValue());
            list.add(p);
        }
        JsonObject out = new JsonObject();
        out.add("powerCurveDatas", list);
        return out;
    }
}
