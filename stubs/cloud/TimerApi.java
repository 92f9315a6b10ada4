/*
 * Part of the cloud stand-in (see CloudStandIn): device timers. A saved timer (OrderParams) gets
 * an id and is listed again for its device; switching, editing and deleting change the stored
 * one; the single (countdown) schedule of a device is kept the same way, and the next timer of a
 * device is worked out from it (when the countdown ends and what it switches); a change of the
 * countdown is pushed to the app's link as the cloud's timer notice ({"type":"cron"}).
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;

public final class TimerApi {

    public static final int NO_SUCH_TIMER = 65101;
    /** The app's tables of mode and wind names, sent along with a timer; they are not part of it. */
    private static final List<String> NAME_TABLES = Arrays.asList("map", "windmap");

    private TimerApi() {
    }

    static {
        CloudStandIn.on("GET", "schedule", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            List<JsonObject> out = new ArrayList<>();
            synchronized (c.user()) {
                for (JsonObject t : c.user().list("schedule").values()) {
                    if (id.equals(str(t, "deviceId")) && sameDst(c, t)) out.add(t);
                }
            }
            return out;
        });
        CloudStandIn.on("POST", "schedule", c -> {
            JsonObject t = c.object().deepCopy();
            NAME_TABLES.forEach(t::remove);
            DeviceApi.device(c.user(), c.need("deviceId"));
            t.addProperty("id", UUID.randomUUID().toString());
            if (!t.has("on")) t.addProperty("on", true);
            synchronized (c.user()) {
                c.user().list("schedule").put(t.get("id").getAsString(), t);
            }
            return t;
        });
        CloudStandIn.on("PUT", "schedule", c -> {
            JsonObject t = timer(c, c.need("id"));
            t.addProperty("on", Boolean.parseBoolean(c.need("on")));
            return null;
        });
        CloudStandIn.on("PUT", "schedules/{id}", c -> {
            JsonObject t = timer(c, c.part(1));
            for (Map.Entry<String, JsonElement> e : c.object().entrySet()) {
                if (!e.getKey().equals("id") && !NAME_TABLES.contains(e.getKey())) t.add(e.getKey(), e.getValue());
            }
            return null;
        });
        CloudStandIn.on("DELETE", "schedule", c -> {
            timer(c, c.need("id"));
            synchronized (c.user()) {
                c.user().list("schedule").remove(c.need("id"));
            }
            return null;
        });
        CloudStandIn.on("GET", "getSingleSchedule", c -> {
            DeviceApi.device(c.user(), c.need("deviceId"));
            synchronized (c.user()) {
                return c.user().list("single").get(key(c));
            }
        });
        CloudStandIn.on("POST", "createSingleSchedule", c -> {
            DeviceApi.device(c.user(), c.need("deviceId"));
            JsonObject s = c.object().deepCopy();
            s.addProperty("createdAt", System.currentTimeMillis());
            synchronized (c.user()) {
                c.user().list("single").put(key(c), s);
            }
            cronChanged(c);
            return s;
        });
        CloudStandIn.on("GET", "getDeviceNextCron", TimerApi::nextCron);
        CloudStandIn.on("GET", "v2/getDeviceNextCron", c -> {
            JsonObject next = nextCron(c);
            List<JsonObject> out = new ArrayList<>();
            if (next != null) {
                next.addProperty("type", "single");
                out.add(next);
            }
            return out;
        });
        CloudStandIn.on("DELETE", "deleteSingleSchedule", c -> {
            DeviceApi.device(c.user(), c.need("deviceId"));
            synchronized (c.user()) {
                if (c.user().list("single").remove(key(c)) == null) {
                    throw new CloudError(NO_SUCH_TIMER, "定时不存在");
                }
            }
            cronChanged(c);
            return null;
        });
    }

    /** The cloud pushes its timer-changed notice for the device to the app's link once the countdown changed. */
    private static void cronChanged(Call c) throws CloudError {
        standin.appliance.Appliances.Uplink link = standin.appliance.Appliances.uplink;
        if (link != null) link.cloudNotice(c.need("deviceId"), "{\"type\":\"cron\"}");
    }

    /** When the device's countdown fires and what it does (AppNextTimer / NextTimer), or null. */
    private static JsonObject nextCron(Call c) throws CloudError {
        DeviceApi.device(c.user(), c.need("deviceId"));
        JsonObject s;
        synchronized (c.user()) {
            s = c.user().list("single").get(key(c));
        }
        if (s == null || !s.has("on") || !s.get("on").getAsBoolean() || !s.has("countdownHour")) {
            return null;
        }
        long at = s.get("createdAt").getAsLong() + (long) (s.get("countdownHour").getAsDouble() * 3600_000L);
        if (at < System.currentTimeMillis()) {
            return null;
        }
        JsonObject next = new JsonObject();
        next.addProperty("atTime", at);
        next.addProperty("onOff", s.has("deviceOperate") ? s.get("deviceOperate").getAsInt() : 0);
        JsonObject target = s.deepCopy();
        target.remove("createdAt");
        next.add("target", target);
        return next;
    }

    private static JsonObject timer(Call c, String id) throws CloudError {
        synchronized (c.user()) {
            JsonObject t = c.user().list("schedule").get(id);
            if (t == null) throw new CloudError(NO_SUCH_TIMER, "定时不存在");
            return t;
        }
    }

    private static String key(Call c) throws CloudError {
        String dst = c.param("dst");
        return c.need("deviceId") + "/" + (dst == null ? "0" : dst);
    }

    private static boolean sameDst(Call c, JsonObject t) {
        String dst = c.param("dst");
        return dst == null || !t.has("dst") || dst.equals(t.get("dst").getAsString());
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
