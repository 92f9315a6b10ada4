/*
 * Part of the cloud stand-in (see CloudStandIn): a device's own sleep curves (SleepDiy). A saved
 * curve gets a sleepDiyId and is listed again for its device; editing, switching and deleting
 * change the stored one; "close all" switches every curve of the device off. The common (preset)
 * curves come from a catalogue this stand-in holds (PRESETS: a name, its hours, an hourly cooling
 * and heating temperature each, one id per variant); opening or closing one (sleep/common/open)
 * is kept per device, and a preset lists as on while either of its variants is open; asked without
 * a device, the catalogue lists every preset off.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;

public final class SleepApi {

    public static final int NO_SUCH_CURVE = 65301;
    /** The app's table of wind names, sent along with a curve; it is not part of the curve. */
    private static final String WIND_NAMES = "windmap";

    /** The preset curves: name, hours, then the hourly temperatures of the cooling and of the heating curve. */
    private static final String[][] PRESETS = {
            {"标准", "8", "26,26,27,27,28,28,27,26", "22,22,21,21,20,20,21,22"},
            {"母婴", "8", "27,27,27,28,28,28,27,27", "23,23,22,22,22,22,23,23"},
            {"敏感", "8", "26,27,27,27,27,27,27,26", "21,21,21,21,21,21,21,21"},
            {"老人", "8", "27,28,28,28,28,28,28,27", "24,24,23,23,23,23,24,24"}};

    private SleepApi() {
    }

    static {
        CloudStandIn.on("GET", "sleep", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            List<JsonObject> out = new ArrayList<>();
            synchronized (c.user()) {
                for (JsonObject s : c.user().list("sleep").values()) {
                    if (id.equals(s.get("deviceId").getAsString())) out.add(s.deepCopy());
                }
            }
            return out;
        });
        CloudStandIn.on("GET", "sleep/common", c -> {
            String device = c.param("deviceId");   // none: the catalogue alone (the quiet-sleep scene pages)
            if (device != null && !device.isEmpty()) DeviceApi.device(c.user(), device);
            List<JsonObject> out = new ArrayList<>();
            synchronized (c.user()) {
                Map<String, JsonObject> open = c.user().list("sleep_common");
                for (String[] p : PRESETS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", p[0]);
                    o.addProperty("definiteTime", Integer.parseInt(p[1]));
                    o.addProperty("coldCommonSleepDiyId", presetId(p, "cold"));
                    o.addProperty("hotCommonSleepDiyId", presetId(p, "hot"));
                    o.addProperty("coldElectricControl", temperatures(p[2]));
                    o.addProperty("hotElectricControl", temperatures(p[3]));
                    o.addProperty("on", open.containsKey(device + "/" + presetId(p, "cold"))
                            || open.containsKey(device + "/" + presetId(p, "hot")));
                    out.add(o);
                }
            }
            return out;
        });
        CloudStandIn.on("POST", "sleep/common/open", c -> {
            String device = c.need("deviceId");
            DeviceApi.device(c.user(), device);
            String id = c.need("commonSleepDiyId");
            boolean known = false;
            for (String[] p : PRESETS) known |= id.equals(presetId(p, "cold")) || id.equals(presetId(p, "hot"));
            if (!known) throw new CloudError(NO_SUCH_CURVE, "睡眠曲线不存在");
            synchronized (c.user()) {
                if (Boolean.parseBoolean(c.need("on"))) c.user().list("sleep_common").put(device + "/" + id, new JsonObject());
                else c.user().list("sleep_common").remove(device + "/" + id);
            }
            return null;
        });
        CloudStandIn.on("POST", "sleep", c -> {
            DeviceApi.device(c.user(), c.need("deviceId"));
            JsonObject s = c.object().deepCopy();
            s.remove(WIND_NAMES);
            String id = UUID.randomUUID().toString();
            s.addProperty("sleepDiyId", id);
            synchronized (c.user()) {
                c.user().list("sleep").put(id, s);
            }
            return s;
        });
        CloudStandIn.on("PUT", "sleep", c -> {
            JsonObject s = curve(c, c.need("sleepDiyId"));
            synchronized (c.user()) {   // a listing copies the curves under this lock
                for (Map.Entry<String, JsonElement> e : c.object().entrySet()) {
                    if (!e.getKey().equals(WIND_NAMES)) s.add(e.getKey(), e.getValue());
                }
            }
            return null;
        });
        CloudStandIn.on("DELETE", "sleep", c -> {
            curve(c, c.need("sleepDiyId"));
            synchronized (c.user()) {
                c.user().list("sleep").remove(c.need("sleepDiyId"));
            }
            return null;
        });
        CloudStandIn.on("PUT", "sleep/switch", c -> {
            JsonObject s = curve(c, c.need("sleepDiyId"));
            synchronized (c.user()) {
                s.addProperty("on", "1".equals(c.need("on")));
            }
            return null;
        });
        CloudStandIn.on("POST", "sleep/closeAll", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            synchronized (c.user()) {
                for (JsonObject s : c.user().list("sleep").values()) {
                    if (id.equals(s.get("deviceId").getAsString())) s.addProperty("on", false);
                }
                c.user().list("sleep_common").keySet().removeIf(k -> k.startsWith(id + "/"));
            }
            return null;
        });
    }

    private static String presetId(String[] preset, String variant) {
        return "common-" + (java.util.Arrays.asList(PRESETS).indexOf(preset) + 1) + "-" + variant;
    }

    /** The curve as the app reads it: one {"temperature":"26"} an hour. */
    private static String temperatures(String hourly) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (String t : hourly.split(",")) {
            JsonObject point = new JsonObject();
            point.addProperty("temperature", t);
            a.add(point);
        }
        return a.toString();
    }

    private static JsonObject curve(Call c, String id) throws CloudError {
        synchronized (c.user()) {
            JsonObject s = c.user().list("sleep").get(id);
            if (s == null) throw new CloudError(NO_SUCH_CURVE, "睡眠曲线不存在");
            return s;
        }
    }
}
