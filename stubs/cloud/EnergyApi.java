/*
 * Part of the cloud stand-in (see CloudStandIn): a device's smart-power plan (smart_electricity).
 * Opening stores the plan the app sends and switches it on; closing switches it off; reading
 * returns what is stored (a device with no plan reads as off). Closing all advanced functions
 * (when the device is turned off) switches the plan off too.
 * Also the device's peak-valley saving (v2/peak_valley): the switch, the region and the user's own
 * peak time slots (added, edited, deleted, switched); reading returns what is stored. The stand-in
 * has no tariff table, so a region brings no default slots of its own.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
        CloudStandIn.on("GET", "v2/peak_valley", c -> peakValley(c).deepCopy());
        CloudStandIn.on("POST", "v2/peak_valley/switch", c -> {
            peakValley(c).addProperty("on", Boolean.parseBoolean(c.need("on")));
            return null;
        });
        CloudStandIn.on("POST", "v2/peak_valley/changeRegion", c -> {
            JsonObject pv = peakValley(c);
            pv.addProperty("region", c.param("region"));
            pv.addProperty("adCode", c.param("adCode"));
            return null;
        });
        CloudStandIn.on("POST", "v2/peak_valley/diy_time/add", c -> {
            JsonObject pv = peakValley(c);
            JsonObject slot = new JsonObject();
            slot.addProperty("id", "slot-" + (pv.get("nextId").getAsInt()));
            pv.addProperty("nextId", pv.get("nextId").getAsInt() + 1);
            slot.addProperty("type", 2);
            slot.addProperty("on", true);
            setTimes(slot, c);
            pv.getAsJsonArray("timeSlots").add(slot);
            return null;
        });
        CloudStandIn.on("POST", "v2/peak_valley/diy_time/update", c -> {
            setTimes(slot(c), c);
            return null;
        });
        CloudStandIn.on("POST", "v2/peak_valley/time/switch", c -> {
            slot(c).addProperty("on", Boolean.parseBoolean(c.need("on")));
            return null;
        });
        CloudStandIn.on("POST", "v2/peak_valley/diy_time/delete", c -> {
            JsonObject slot = slot(c);
            peakValley(c).getAsJsonArray("timeSlots").remove(slot);
            return null;
        });
        CloudStandIn.on("DELETE", "smart_electricity", c -> {
            plan(c.user(), c.need("deviceId")).addProperty("on", false);
            return null;
        });
    }

    private static JsonObject peakValley(CloudStandIn.Call c) throws CloudStandIn.CloudError {
        Users.User u = c.user();
        String deviceId = c.need("deviceId");
        DeviceApi.device(u, deviceId);
        synchronized (u) {
            return u.list("peak_valley").computeIfAbsent(deviceId + "/" + c.param("dst"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("on", false);
                o.addProperty("nextId", 1);
                o.add("timeSlots", new JsonArray());
                return o;
            });
        }
    }

    private static JsonObject slot(CloudStandIn.Call c) throws CloudStandIn.CloudError {
        String id = c.need("id");
        for (JsonElement e : peakValley(c).getAsJsonArray("timeSlots")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new CloudStandIn.CloudError(CloudStandIn.NOT_FOUND, "时段不存在");
    }

    private static void setTimes(JsonObject slot, CloudStandIn.Call c) throws CloudStandIn.CloudError {
        for (String k : new String[]{"peakStartHour", "peakStartMinute", "peakEndHour", "peakEndMinute"}) {
            slot.addProperty(k, Integer.parseInt(c.need(k)));
        }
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
