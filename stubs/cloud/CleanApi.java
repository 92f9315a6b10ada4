/*
 * Part of the cloud stand-in (see CloudStandIn): the AI self-clean of a device. Switching with a
 * mode (1..4) starts a clean of that mode and notes its start; mode 0 ends it. Progress reports
 * whether the device is cleaning, its mode and the time left of the clean's duration. A clean
 * ends when stopped or when its DURATION is over. The clean prompt (status) is the stand-in's own
 * rule: a device that has not ended a clean within PERIOD_DAYS (or never) is due, from the end of
 * its last clean plus the period, or for one never cleaned from when status first found it; while
 * due and not cleaning it asks for a clean (shouldShow, text) and answers that time as
 * lastCleanTime. An AI clean (mode 4) started with the room's AQI (aqi) brings the cloud's analysis of
 * that air (its AQI and grade) and the strategy it takes (the clean's length); other modes bring none.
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
    /** Days after a clean (or after the cloud first saw the device never cleaned) when a clean is due. */
    static final int PERIOD_DAYS = 30;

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
            out.add("analysisList", analysis(mode, c.param("aqi")));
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
                long now = System.currentTimeMillis();
                if (r.has("start") && now >= r.get("start").getAsLong() + DURATION * 60_000L) {
                    r.addProperty("last", r.get("start").getAsLong() + DURATION * 60_000L);
                    r.remove("start");
                }
                if (!r.has("last") && !r.has("due")) r.addProperty("due", now);
                long due = r.has("last") ? r.get("last").getAsLong() + PERIOD_DAYS * 86_400_000L : r.get("due").getAsLong();
                out.addProperty("shouldShow", due <= now && !r.has("start"));
                out.addProperty("lastCleanTime", due);
                out.addProperty("text", r.has("last") ? "已" + PERIOD_DAYS + "天未做AI自清洁" : "尚未做过AI自清洁");
            }
            return out;
        });
    }

    /** The analysis of an AI clean's air; empty for other modes or without an AQI. */
    private static JsonArray analysis(int mode, String aqi) {
        JsonArray list = new JsonArray();
        if (mode != 4 || aqi == null) return list;
        int v = (int) Double.parseDouble(aqi);
        String grade = v <= 50 ? "优" : v <= 100 ? "良" : v <= 150 ? "轻度污染" : v <= 200 ? "中度污染" : v <= 300 ? "重度污染" : "严重污染";
        String[][] steps = {{"环境分析", "当前室内AQI为" + v + "，空气质量" + grade},
                {"清洁策略", "按当前环境调节清洁时长，预计" + DURATION + "分钟"}};
        for (String[] step : steps) {
            JsonObject o = new JsonObject();
            o.addProperty("title", step[0]);
            o.addProperty("content", step[1]);
            list.add(o);
        }
        return list;
    }

    private static JsonObject record(CloudStandIn.Call c, String id) throws CloudStandIn.CloudError {
        DeviceApi.device(c.user(), id);
        synchronized (c.user()) {
            return c.user().list("ai_clean").computeIfAbsent(id, k -> new JsonObject());
        }
    }
}
