/*
 * Part of the cloud stand-in (see CloudStandIn): a device's smart-power plan (smart_electricity).
 * Opening stores the plan the app sends and switches it on; closing switches it off; reading
 * returns what is stored (a device with no plan reads as off). Closing all advanced functions
 * (when the device is turned off) switches the plan off too.
 * Also the device's peak-valley saving (v2/peak_valley): the switch, the region and the user's own
 * peak time slots (added, edited, deleted, switched); reading returns what is stored. The stand-in
 * has no tariff table, so a region brings no default slots of its own. Its power curve
 * (peak_valley_curve) sums the meter readings reported for the device (report(); none means an
 * empty curve) by hour of the day, day of the month or month of the year. The older BroadLink meter
 * query (bl/power, by mac, answered without the cloud's envelope) gives the same readings in its
 * form: a day's 24 hours as one JSON object (0 for an hour without readings), a month's days or a
 * year's months as entries, each value in 1/32 kWh. Today's readings (bl/power/today) come as the
 * meter's reports, one frame an hour.
 * ECO run time (eco/getEcoTime): the hours of ECO running reported for the device (reportEco(); none
 * reads as 0), and what they saved by the stand-in's own rule: 0.2 kWh an hour at 0.5 yuan a kWh,
 * counted in 1-yuan bottles of water. A grid power-limit task (powerlimit/status, source "gw") is
 * one the grid set on the device (gridLimit()); none reads as no task; leaving it
 * (powerlimit/cancel) removes it, and leaving when there is none is refused.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class EnergyApi {

    /** The provincial regions peak-valley tariffs are set for, with their administrative codes. */
    private static final String[][] REGIONS = {
            {"北京市", "110000"}, {"天津市", "120000"}, {"河北省", "130000"}, {"山西省", "140000"}, {"内蒙古自治区", "150000"},
            {"辽宁省", "210000"}, {"吉林省", "220000"}, {"黑龙江省", "230000"}, {"上海市", "310000"}, {"江苏省", "320000"},
            {"浙江省", "330000"}, {"安徽省", "340000"}, {"福建省", "350000"}, {"江西省", "360000"}, {"山东省", "370000"},
            {"河南省", "410000"}, {"湖北省", "420000"}, {"湖南省", "430000"}, {"广东省", "440000"}, {"广西壮族自治区", "450000"},
            {"海南省", "460000"}, {"重庆市", "500000"}, {"四川省", "510000"}, {"贵州省", "520000"}, {"云南省", "530000"},
            {"西藏自治区", "540000"}, {"陕西省", "610000"}, {"甘肃省", "620000"}, {"青海省", "630000"}, {"宁夏回族自治区", "640000"},
            {"新疆维吾尔自治区", "650000"}};

    public static final int NO_LIMIT_TASK = 65401;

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
        CloudStandIn.on("GET", "v2/peak_valley/region/list", c -> {
            JsonArray out = new JsonArray();
            for (String[] r : REGIONS) {
                JsonObject o = new JsonObject();
                o.addProperty("name", r[0]);
                o.addProperty("code", r[1]);
                out.add(o);
            }
            return out;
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
        CloudStandIn.on("GET", "peak_valley_curve", EnergyApi::curve);
        CloudStandIn.on("GET", "eco/getEcoTime", c -> {
            String did = c.need("did");
            synchronized (c.user()) {
                boundDid(c.user(), did);
                JsonObject eco = c.user().list("eco").get(did);
                float hours = eco == null ? 0 : eco.get("hours").getAsFloat();
                JsonObject out = new JsonObject();
                out.addProperty("operateTime", String.format(java.util.Locale.ROOT, "%.1f", hours));
                out.addProperty("saveElectricity", String.format(java.util.Locale.ROOT, "%.1f", hours * 0.2f * 0.5f));
                return out;
            }
        });
        CloudStandIn.on("GET", "powerlimit/status", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            synchronized (c.user()) {
                JsonObject task = c.user().list("grid_limit").get(id);
                return task == null ? null : task.deepCopy();
            }
        });
        CloudStandIn.on("POST", "powerlimit/cancel", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            synchronized (c.user()) {
                if (c.user().list("grid_limit").remove(id) == null) {
                    throw new CloudStandIn.CloudError(NO_LIMIT_TASK, "设备未参与限电任务");
                }
            }
            return null;
        });
        CloudStandIn.on("GET", "bl/power", c -> new CloudStandIn.Raw(blPower(c)));
        CloudStandIn.on("GET", "bl/power/today", c -> new CloudStandIn.Raw(blToday(c)));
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


    /** ECO running time reported by a bound device (by did): hours more of running with ECO on. */
    public static void reportEco(Users.User u, String did, float hours) {
        synchronized (u) {
            JsonObject eco = u.list("eco").computeIfAbsent(did, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("hours", 0f);
                return o;
            });
            eco.addProperty("hours", eco.get("hours").getAsFloat() + hours);
        }
    }

    /** The grid sets a power-limit task on a bound device (by deviceId). */
    public static void gridLimit(Users.User u, String deviceId, String jobId, String info) {
        JsonObject task = new JsonObject();
        task.addProperty("jobId", jobId);
        task.addProperty("info", info);
        task.addProperty("src", "gw");
        synchronized (u) {
            u.list("grid_limit").put(deviceId, task);
        }
    }

    /** Refuses a did that no device of the user has. */
    private static void boundDid(Users.User u, String did) throws CloudStandIn.CloudError {
        synchronized (u) {
            for (JsonObject d : u.devices.values()) {
                if (d.has("did") && did.equals(d.get("did").getAsString())) return;
            }
        }
        throw new CloudStandIn.CloudError(DeviceApi.NO_SUCH_DEVICE, "设备不存在");
    }

    /** A meter reading of a bound device (by did): kwh used in the hour that starts at atMillis. */
    public static void report(Users.User u, String did, long atMillis, float kwh) {
        JsonObject r = new JsonObject();
        r.addProperty("at", atMillis);
        r.addProperty("kwh", kwh);
        synchronized (u) {
            JsonObject readings = u.list("power").computeIfAbsent(did, k -> new JsonObject());
            if (!readings.has("list")) readings.add("list", new JsonArray());
            readings.getAsJsonArray("list").add(r);
        }
    }

    /** The readings of one day (time yyyyMMdd), month (yyyyMM) or year (yyyy), by hour, day or month. */
    private static Object curve(CloudStandIn.Call c) throws CloudStandIn.CloudError {
        String did = c.need("did");
        String time = c.need("time");
        String type = c.need("dateType");
        int field;
        if ("DAY".equals(type) && time.length() == 8) {
            field = Calendar.HOUR_OF_DAY;
        } else if ("MONTH".equals(type) && time.length() == 6) {
            field = Calendar.DAY_OF_MONTH;
        } else if ("YEAR".equals(type) && time.length() == 4) {
            field = Calendar.MONTH;
        } else {
            throw new CloudStandIn.CloudError(CloudStandIn.BAD_REQUEST, "时间格式错误");
        }
        Map<Integer, Float> sums = new TreeMap<>();
        float total = 0;
        synchronized (c.user()) {
            boundDid(c.user(), did);
            JsonObject readings = c.user().list("power").get(did);
            JsonArray list = readings == null ? new JsonArray() : readings.getAsJsonArray("list");
            Calendar cal = Calendar.getInstance();
            for (JsonElement e : list) {
                cal.setTimeInMillis(e.getAsJsonObject().get("at").getAsLong());
                String day = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH));
                if (!day.startsWith(time)) continue;
                int shaft = cal.get(field) + (field == Calendar.MONTH ? 1 : 0);
                float kwh = e.getAsJsonObject().get("kwh").getAsFloat();
                sums.merge(shaft, kwh, Float::sum);
                total += kwh;
            }
        }
        List<JsonObject> points = new ArrayList<>();
        for (Map.Entry<Integer, Float> e : sums.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("timeShaft", e.getKey());
            p.addProperty("waveFlatElectricity", e.getValue());
            p.addProperty("peakElectricity", 0);
            p.addProperty("valleyElectricity", 0);
            points.add(p);
        }
        JsonObject chart = new JsonObject();
        chart.add("powerCurveDatas", CloudStandIn.GSON.toJsonTree(points));
        chart.addProperty("total", total);
        chart.addProperty("sumWaveFlatElectricity", total);
        chart.addProperty("sumPeakElectricity", 0);
        chart.addProperty("sumValleyElectricity", 0);
        chart.addProperty("timeBucket", "");
        return chart;
    }

    /** The meter readings of the user's device with this mac (by its did); the caller holds the user's lock. */
    private static JsonArray readingsOf(Users.User u, String mac) throws CloudStandIn.CloudError {
        String did = null;
        for (JsonObject d : u.devices.values()) {
            if (d.has("mac") && mac.equalsIgnoreCase(d.get("mac").getAsString()) && d.has("did")) did = d.get("did").getAsString();
        }
        if (did == null) throw new CloudStandIn.CloudError(DeviceApi.NO_SUCH_DEVICE, "设备不存在");
        JsonObject readings = u.list("power").get(did);
        return readings == null ? new JsonArray() : readings.getAsJsonArray("list");
    }

    /**
     * bl/power/today: today's readings of the device with this mac, hour by hour in time order, each as the meter's
     * report (a frame, Base64) dated "yyyy-MM-dd HH:00:00" whose byte 30 holds the hour's kWh in 1/32; a byte holds
     * at most 255, so a larger hour takes several reports.
     */
    private static JsonObject blToday(CloudStandIn.Call c) throws CloudStandIn.CloudError {
        String mac = c.need("mac");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT);
        String today = day.format(new java.util.Date());
        Map<Integer, Float> hours = new TreeMap<>();
        synchronized (c.user()) {
            Calendar cal = Calendar.getInstance();
            for (JsonElement e : readingsOf(c.user(), mac)) {
                cal.setTimeInMillis(e.getAsJsonObject().get("at").getAsLong());
                if (today.equals(day.format(cal.getTime()))) hours.merge(cal.get(Calendar.HOUR_OF_DAY), e.getAsJsonObject().get("kwh").getAsFloat(), Float::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Float> h : hours.entrySet()) {
            for (int left = Math.round(h.getValue() * 32); left > 0; left -= 255) {
                byte[] body = new byte[21];
                body[20] = (byte) Math.min(left, 255);
                JsonObject entry = new JsonObject();
                entry.addProperty("dtval", String.format(java.util.Locale.ROOT, "%s %02d:00:00", today, h.getKey()));
                entry.addProperty("dval", java.util.Base64.getEncoder().encodeToString(
                        standin.appliance.Frames.build(12, 0, 0, standin.appliance.Frames.FROM_APPLIANCE, body)));
                list.add(entry);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** bl/power: the readings of the device with this mac for the day, month or year of "start" (yyyy-MM-dd). */
    private static JsonObject blPower(CloudStandIn.Call c) throws CloudStandIn.CloudError {
        String mac = c.need("mac");
        String type = c.need("type");
        String[] start = c.need("start").split("-");
        int field = "day".equals(type) ? Calendar.HOUR_OF_DAY : "month".equals(type) ? Calendar.DAY_OF_MONTH : Calendar.MONTH;
        int parts = "day".equals(type) ? 3 : "month".equals(type) ? 2 : 1;
        Map<Integer, Float> sums = new TreeMap<>();
        synchronized (c.user()) {
            Calendar cal = Calendar.getInstance();
            for (JsonElement e : readingsOf(c.user(), mac)) {
                cal.setTimeInMillis(e.getAsJsonObject().get("at").getAsLong());
                int[] at = {cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)};
                boolean within = true;
                for (int i = 0; i < parts; i++) within &= at[i] == Integer.parseInt(start[i]);
                if (within) sums.merge(cal.get(field) + (field == Calendar.MONTH ? 1 : 0), e.getAsJsonObject().get("kwh").getAsFloat() * 32, Float::sum);
            }
        }
        if (parts == 3 && !sums.isEmpty()) for (int h = 0; h < 24; h++) sums.putIfAbsent(h, 0f);
        JsonArray list = new JsonArray();
        JsonObject hours = new JsonObject();
        for (Map.Entry<Integer, Float> e : sums.entrySet()) {
            if (parts == 3) {
                hours.addProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("dtval", parts == 2 ? start[0] + "-" + Integer.parseInt(start[1]) + "-" + e.getKey() : start[0] + "-" + e.getKey());
            entry.addProperty("dval", String.valueOf(e.getValue()));
            list.add(entry);
        }
        if (parts == 3 && !sums.isEmpty()) {
            JsonObject day = new JsonObject();
            day.addProperty("dtval", String.join("-", start));
            day.addProperty("dval", hours.toString());
            list.add(day);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }
}
