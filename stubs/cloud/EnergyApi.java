/*
 * Part of the cloud stand-in (see CloudStandIn): a device's smart-power plan (smart_electricity).
 * Opening stores the plan the app sends and switches it on; closing switches it off; reading
 * returns what is stored (a device with no plan reads as off). Closing all advanced functions
 * (when the device is turned off) switches the plan off too.
 */
package cloud;

import com.google.gson.JsonObject;

import java.util.Map;

public final class EnergyApi {

    private EnergyApi() {
    }

    static {
        CloudStandIn.on("GET", "smart_electricity", c -> plan(c.user(), c.need("deviceId")));
        CloudStandIn.on("POST", "smart_electricity", c -> {
            JsonObject plan = plan(c.user(), c.need("deviceId"));
            for (Map.Entry<String, com.google.gson.JsonElement> e : c.object().entrySet()) {
                plan.add(e.getKey(), e.getValue());
            }
            String start = c.param("startTime");
            String end = c.param("endTime");
            if (start != null && start.contains(":")) {
                plan.addProperty("startHour", Integer.parseInt(start.split(":")[0]));
                plan.addProperty("startMinute", Integer.parseInt(start.split(":")[1]));
            }
            if (end != null && end.contains(":")) {
                plan.addProperty("endHour", Integer.parseInt(end.split(":")[0]));
                plan.addProperty("endMinute", Integer.parseInt(end.split(":")[1]));
            }
            plan.addProperty("on", true);
            return null;
        });
        CloudStandIn.on("POST", "device/closeAllHighFunc", c -> {
            plan(c.user(), c.need("deviceId")).addProperty("on", false);
            return null;
        });
        CloudStandIn.on("DELETE", "smart_electricity", c -> {
            plan(c.user(), c.need("deviceId")).addProperty("on", false);
            return null;
        });
    }

    private static JsonObject plan(Users.User u, String deviceId) throws CloudStandIn.CloudError {
        DeviceApi.device(u, deviceId);
        synchronized (u) {
            return u.list("smart_electricity").computeIfAbsent(deviceId, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("on", false);
                return o;
            });
        }
    }
}
