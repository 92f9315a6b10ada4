/*
 * Part of the cloud stand-in (see CloudStandIn): the AI self-clean of a device. Switching with a
 * mode (1..4) starts a clean of that mode and notes its start; mode 0 ends it. Progress reports
 * whether the device is cleaning, its mode and the time left of the clean's duration; status
 * reports when the device last cleaned. The stand-in has no air analysis, so a started clean
 * brings no analysis list.
 * The device's own self-clean (clean/getCleaningTime, by its link id): while the appliance stand-in
 * reports "clean" on, the start is when the cloud first saw it cleaning, and a clean lasts
 * DURATION minutes; a device that is not cleaning answers a start of 0.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class CleanApi {

    /** Length of one clean, in minutes (the page shows the duration and time left in minutes). */
    static final int DURATION = 30;

    private CleanApi() {
    }

    static {
        CloudStandIn.on("POST", "device/aiClean/switch", c -> {
            JsonObject r = record(c, c.need("deviceId"));
            int mode = Integer.parseInt(c.need("mode"));
            synchronized (r) {
                r.addProperty("mode", mode);
                if (mode != 0) {
                    r.addProperty("start", System.currentTimeMillis());
                } else if (r.has("start")) {
                    r.addProperty("last", System.currentTimeMillis());
                    r.remove("start");
                }
            }
            JsonObject out = new JsonObject();
            out.add("analysisList", new JsonArray());
            return out;
        });
        CloudStandIn.on("GET", "device/aiClean/progress", c -> {
            JsonObject r = record(c, c.need("deviceId"));
            JsonObject out = new JsonObject();
            synchronized (r) {
                long left = 0;
                if (r.has("start")) {
                    left = DURATION - (System.currentTimeMillis() - r.get("start").getAsLong()) / 60_000;
                }
                out.addProperty("isCleaning", left > 0);
                out.addProperty("cleanMode", left > 0 ? r.get("mode").getAsInt() : 0);
                out.addProperty("totalDuration", DURATION);
                out.addProperty("remainingTime", Math.max(0, left));
            }
            return out;
        });
        CloudStandIn.on("GET", "clean/getCleaningTime", c -> {
            String did = c.need("did");
            String id = null;
            synchronized (c.user()) {
                for (java.util.Map.Entry<String, JsonObject> d : c.user().devices.entrySet()) {
                    if (d.getValue().has("did") && did.equals(d.getValue().get("did").getAsString())) id = d.getKey();
                }
            }
            standin.appliance.Appliance a = standin.appliance.Appliances.byDid(did);
            if (id == null || a == null) throw new CloudStandIn.CloudError(DeviceApi.NO_SUCH_DEVICE, "设备不存在");
            String dst = c.param("dst");
            int unit = dst == null || dst.equals("0") ? 1 : Integer.parseInt(dst);
            JsonObject r = record(c, id);
            JsonObject out = new JsonObject();
            synchronized (r) {
                String key = "selfCleanStart" + unit;
                if (a.state(unit).getOrDefault("clean", 0) == 1) {
                    if (!r.has(key)) r.addProperty(key, System.currentTimeMillis());
                } else {
                    r.remove(key);
                }
                out.addProperty("cleaning_total_time", DURATION);
                out.addProperty("cleaning_start_time", r.has(key) ? r.get(key).getAsLong() : 0);
            }
            return out;
        });
        CloudStandIn.on("GET", "device/aiClean/status", c -> {
            JsonObject r = record(c, c.need("deviceId"));
            JsonObject out = new JsonObject();
            synchronized (r) {
                long last = r.has("last") ? r.get("last").getAsLong() : 0;
                out.addProperty("shouldShow", last == 0 && !r.has("start"));
                out.addProperty("lastCleanTime", last);
            }
            return out;
        });
    }

    private static JsonObject record(CloudStandIn.Call c, String id) throws CloudStandIn.CloudError {
        DeviceApi.device(c.user(), id);
        synchronized (c.user()) {
            return c.user().list("ai_clean").computeIfAbsent(id, k -> new JsonObject());
        }
    }
}
