/*
 * Part of the cloud stand-in (see CloudStandIn): the fresh-air (ventilate) and purify schedules of
 * a device. Creating stores what the app sends under a new id (switched on unless it says
 * otherwise); editing replaces the fields sent; switching sets "on"; deleting removes it; the list
 * returns the device's schedules.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class HealthApi {

    private HealthApi() {
    }

    static {
        for (String kind : new String[]{"ventilate", "purify"}) {
            String list = kind + "_schedule";
            CloudStandIn.on("GET", kind + "/schedule", c -> {
                String id = c.need("deviceId");
                DeviceApi.device(c.user(), id);
                List<JsonObject> out = new ArrayList<>();
                synchronized (c.user()) {
                    for (JsonObject s : c.user().list(list).values()) {
                        if (id.equals(s.get("deviceId").getAsString())) out.add(s);
                    }
                }
                return out;
            });
            CloudStandIn.on("POST", kind + "/schedule", c -> {
                JsonObject s = c.object().deepCopy();
                DeviceApi.device(c.user(), c.need("deviceId"));
                s.addProperty("id", UUID.randomUUID().toString());
                if (!s.has("on")) s.addProperty("on", true);
                synchronized (c.user()) {
                    c.user().list(list).put(s.get("id").getAsString(), s);
                }
                return s;
            });
            CloudStandIn.on("POST", kind + "/updateSchedule", c -> edit(c, list, c.need("id")));
            CloudStandIn.on("PUT", kind + "/schedule/{id}", c -> edit(c, list, c.part(2)));
            CloudStandIn.on("PUT", kind + "/schedule", c -> {
                schedule(c, list, c.need("id")).addProperty("on", Boolean.parseBoolean(c.need("on")));
                return null;
            });
            CloudStandIn.on("DELETE", kind + "/schedule", c -> {
                schedule(c, list, c.need("id"));
                synchronized (c.user()) {
                    c.user().list(list).remove(c.need("id"));
                }
                return null;
            });
        }
    }

    private static JsonObject edit(CloudStandIn.Call c, String list, String id) throws CloudStandIn.CloudError {
        JsonObject s = schedule(c, list, id);
        synchronized (c.user()) {
            for (Map.Entry<String, JsonElement> e : c.object().entrySet()) {
                if (!e.getKey().equals("id")) s.add(e.getKey(), e.getValue());
            }
        }
        return s;
    }

    private static JsonObject schedule(CloudStandIn.Call c, String list, String id) throws CloudStandIn.CloudError {
        synchronized (c.user()) {
            JsonObject s = c.user().list(list).get(id);
            if (s == null) throw new CloudStandIn.CloudError(TimerApi.NO_SUCH_TIMER, "定时不存在");
            return s;
        }
    }
}
