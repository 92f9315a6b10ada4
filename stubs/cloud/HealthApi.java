/*
 * Part of the cloud stand-in (see CloudStandIn): the fresh-air (ventilate) and purify schedules of
 * a device. Creating stores what the app sends under a new id (switched on unless it says
 * otherwise); editing replaces the fields sent; switching sets "on"; deleting removes it; the list
 * returns the device's schedules.
 * The fragrance cycle (common/controlFragrance): on and off phases in minutes, each at least 15,
 * kept per device. The filters of a multi-split's units (multi/getAirFilterList): a unit's filter
 * is due once the device was bound more than ExamineApi.FILTER_HOURS ago, until it is washed
 * (multi/cleanAirFilter).
 * Weather and air quality (getAirLevel): what the operator publishes for a city (publishWeather); a city
 * with none is refused.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class HealthApi {

    private static final Map<String, JsonObject> WEATHER = new java.util.concurrent.ConcurrentHashMap<>();

    private HealthApi() {
    }

    /** Publishes a city's weather, temperature, air level, humidity and AQI (getAirLevel?city=...). */
    public static void publishWeather(String city, String weather, String temperature, String level, String humidity, String aqi) {
        JsonObject w = new JsonObject();
        w.addProperty("weather", weather);
        w.addProperty("temperature", temperature);
        w.addProperty("level", level);
        w.addProperty("humidity", humidity);
        w.addProperty("aqi", aqi);
        WEATHER.put(city, w);
    }

    /** Forgets the published weather, as on a fresh cloud. */
    static void clear() {
        WEATHER.clear();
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

    static {
        CloudStandIn.on("POST", "common/controlFragrance", c -> {
            JsonObject d = DeviceApi.device(c.user(), c.need("deviceId"));
            int on = Integer.parseInt(c.need("onTime"));
            int off = Integer.parseInt(c.need("offTime"));
            if (on < 15 || off < 15) throw new CloudStandIn.CloudError(CloudStandIn.BAD_REQUEST, "开启和关闭时长均不少于15分钟");
            synchronized (c.user()) {
                d.add("fragrance", c.object().deepCopy());
            }
            return null;
        });
        CloudStandIn.on("GET", "multi/getAirFilterList", c -> {
            String id = c.need("deviceId");
            JsonObject d = DeviceApi.device(c.user(), id);
            standin.appliance.Appliance a = standin.appliance.Appliances.byDid(id);
            if (a == null && d.has("mac")) a = standin.appliance.Appliances.byMac(d.get("mac").getAsString());
            if (a == null) throw new CloudStandIn.CloudError(DeviceApi.NO_SUCH_DEVICE, "设备不在线");
            long now = System.currentTimeMillis();
            long bound = d.has("bindTime") ? d.get("bindTime").getAsLong() : now;
            Map<Integer, Boolean> out = new java.util.TreeMap<>();
            synchronized (c.user()) {
                JsonObject washed = d.has("filterClean") ? d.getAsJsonObject("filterClean") : new JsonObject();
                for (int unit : a.addresses()) {
                    String k = String.valueOf(unit);
                    out.put(unit, washed.has(k) ? washed.get(k).getAsBoolean() : (now - bound) / 3_600_000L > ExamineApi.FILTER_HOURS);
                }
            }
            return out;
        });
        CloudStandIn.on("GET", "getAirLevel", c -> {
            JsonObject w = WEATHER.get(c.need("city"));
            if (w == null) throw new CloudStandIn.CloudError(CloudStandIn.NOT_FOUND, "暂无空气质量数据");
            return w;
        });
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
        return c.user().get(list, id, TimerApi.NO_SUCH_TIMER, "定时不存在");
    }
}
