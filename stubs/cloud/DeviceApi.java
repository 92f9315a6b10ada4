/*
 * Part of the cloud stand-in (see CloudStandIn): bound devices and their state. Binding stores
 * the device the app sends (BindDevice) under its deviceId; the list returns what is bound, in
 * the user's order; a control command changes the stored state of that appliance and the next
 * query returns it. A device bound to another account is refused with 65021. When the appliance
 * stand-in (standin.appliance, the one the device link talks to) has the device, commands reach
 * it too: a heat pump takes every tag, an air conditioner the number tags as the app sends them
 * (snake_case, temperature in tenths; Appliance.tagControl). A heat pump answers a query or a
 * control passed through (device/through/json2uart) over the device link, as the unit does: the
 * reply under the request's sn, and after a control its whole state as a report.
 * Transferring a device (transferDeviceAuth) moves it from its owner to the registered account of
 * the target phone (an unregistered phone is refused with 9005); the owner can also show a QR code
 * whose content names the device and the owner (devices/sharing/transfer_owner): the account that
 * scans it (ShareApi) takes the device the same way.
 * A multi-split system's sub-units are those of its appliance (multi/getSubDevList: dst and alias,
 * in the order the user sorted them, multi/sortSubDevices); multi/editSubDevName renames one.
 * daily/electricity sums the device's meter readings of today (EnergyApi.report) for the control
 * page's energy card.
 * Every control the cloud passes on, each control intent the app reports after sending a command
 * over the device link (device/control), and every change a control over the device link makes at the
 * appliance (reported by the appliance stand-in), is logged per device (who, what, when): device/control/list
 * pages it newest first within a date range (yyyyMMdd), device/control/delete clears it; a day's
 * on/off count (device/report/day) is the number of times the log shows the power go on that day.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

public final class DeviceApi {

    public static final int DEVICE_BOUND_ELSEWHERE = 65021;
    public static final int NO_SUCH_DEVICE = 65001;
    public static final int PHONE_NOT_REGISTERED = 9005;

    /** Appliance state (tag -> value) by deviceId, shared by every account bound to it. */
    private static final Map<String, JsonObject> STATE = new ConcurrentHashMap<>();
    /** The control log of each deviceId, oldest first. */
    private static final Map<String, List<JsonObject>> CONTROL_LOG = new ConcurrentHashMap<>();
    /** Which account owns each deviceId. */
    private static final Map<String, Users.User> OWNER = new ConcurrentHashMap<>();

    private DeviceApi() {
    }

    /** The stored state of an appliance (tags and their values). */
    public static JsonObject state(String deviceId) {
        return STATE.computeIfAbsent(deviceId, k -> new JsonObject());
    }

    static {
        Appliances.controlLog = (a, changed) -> {
            for (Map.Entry<String, Users.User> o : OWNER.entrySet()) {
                JsonObject d = o.getValue().devices.get(o.getKey());
                boolean same = d != null && ((d.has("did") && a.did.equals(d.get("did").getAsString()))
                        || (d.has("mac") && a.mac.equalsIgnoreCase(d.get("mac").getAsString())));
                if (same) log(o.getValue(), o.getKey(), CloudStandIn.GSON.toJsonTree(changed).getAsJsonObject());
            }
        };
        CloudStandIn.on("GET", "device_bindings", c -> list(c.user()));
        CloudStandIn.on("POST", "device_bindings", DeviceApi::bind);
        CloudStandIn.on("DELETE", "device_bindings", c -> unbind(c.user(), c.need("deviceId")));
        CloudStandIn.on("POST", "unbindDevice", c -> unbind(c.user(), c.need("deviceId")));
        CloudStandIn.on("POST", "device/batch/unbind", c -> {
            for (JsonElement id : array(c, "deviceIds")) {
                unbind(c.user(), id.getAsString());
            }
            return null;
        });
        CloudStandIn.on("POST", "device/updateAlias", c -> {
            device(c.user(), c.need("deviceId")).addProperty("alias", c.need("alias"));
            return null;
        });
        CloudStandIn.on("PUT", "device/{mac}", c -> {
            JsonObject d = byMac(c.user(), c.part(1));
            for (Map.Entry<String, JsonElement> e : c.object().entrySet()) {
                d.add(e.getKey(), e.getValue());
            }
            return null;
        });
        CloudStandIn.on("POST", "sort_devices", DeviceApi::sort);
        CloudStandIn.on("POST", "transferDeviceAuth", DeviceApi::transfer);
        CloudStandIn.on("GET", "device/control/list", DeviceApi::controlLog);
        CloudStandIn.on("POST", "device/control/delete", c -> {
            String id = c.need("deviceId");
            device(c.user(), id);
            CONTROL_LOG.remove(id);
            return null;
        });
        CloudStandIn.on("GET", "multi/getSubDevList", c -> subUnits(c.user(), c.need("deviceId")));
        CloudStandIn.on("POST", "multi/editSubDevName", c -> {
            String id = c.need("deviceId");
            int dst = Integer.parseInt(c.need("dst"));
            Appliance a = appliance(c.user(), id);
            if (a == null || !a.aliases().containsKey(dst)) throw new CloudError(NO_SUCH_DEVICE, "子设备不存在");
            a.setAlias(dst, c.need("name"));
            return null;
        });
        CloudStandIn.on("POST", "multi/sortSubDevices", c -> {
            String id = c.need("deviceId");
            device(c.user(), id).add("dstSorts", array(c, "dstSorts"));
            return null;
        });
        CloudStandIn.on("POST", "devices/sharing/transfer_owner", c -> {
            String id = c.need("deviceId");
            owned(c.user(), id);
            JsonObject qr = new JsonObject();
            qr.addProperty("qrContent", "transfer_owner?deviceId=" + id + "&owner=" + c.user().uid);
            return qr;
        });
        CloudStandIn.on("POST", "device/v2/control", c -> {
            String id = c.need("deviceId");
            device(c.user(), id);
            apply(c, id, c.object().getAsJsonObject("intent"));
            Appliance a = appliance(c.user(), id);
            if (a != null && a.kind == Appliance.Kind.AIR_CONDITIONER) a.reportState(dst(c));
            return null;
        });
        CloudStandIn.on("GET", "daily/electricity", DeviceApi::today);
        // the intent of a command the app sent over the device link: logged like any control;
        // with needControl the cloud passes it on to the appliance as well
        CloudStandIn.on("POST", "device/control", c -> {
            String id = c.need("deviceId");
            device(c.user(), id);
            JsonObject intent = c.object().getAsJsonObject("intent");
            if (intent == null) throw new CloudError(CloudStandIn.BAD_REQUEST, "缺少参数 intent");
            if ("true".equals(c.param("needControl"))) {
                apply(c, id, intent);
            } else {
                log(c.user(), id, intent);
            }
            return null;
        });
        CloudStandIn.on("POST", "device/through/commonControl", c -> {
            String id = c.need("deviceId");
            device(c.user(), id);
            apply(c, id, c.object().getAsJsonObject("tags"));
            reportTlv(c, id);
            return null;
        });
        CloudStandIn.on("POST", "device/through/json2uart", c -> {
            String id = c.need("deviceId");
            device(c.user(), id);
            JsonObject action = c.object().getAsJsonObject("action");
            if (action != null && action.has("tags") && action.get("tags").isJsonObject()) {
                apply(c, id, action.getAsJsonObject("tags"));
            }
            Appliance a = appliance(c.user(), id);
            if (a != null && a.kind == Appliance.Kind.HEAT_PUMP && action != null && action.has("sn")) {
                boolean control = action.has("type") && "common_control".equals(action.get("type").getAsString());
                a.reportHeatPump(dst(c), action.get("sn").getAsInt(), control);
                if (control) a.reportHeatPump(dst(c), action.get("sn").getAsInt(), false);
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("online", online(c, id));
            resp.add("sn", action == null ? null : action.get("sn"));
            resp.add("status", read(c, id));
            return resp;
        });
        CloudStandIn.on("POST", "device/through/commonQuery", c -> {
            String id = c.need("deviceId");
            device(c.user(), id);
            JsonObject resp = read(c, id);
            resp.addProperty("online", online(c, id));
            Appliance a = appliance(c.user(), id);
            if (a != null && a.kind == Appliance.Kind.AIR_CONDITIONER && String.valueOf(c.object().get("tags")).contains("\"function11\"")) {
                // asked for its function11 group, a unit reports it from then on (AI good air off until switched)
                a.control(dst(c), java.util.Collections.singletonMap("aiGoodAir", a.state(dst(c)).getOrDefault("aiGoodAir", 1)));
            }
            reportTlv(c, id);
            return resp;
        });
    }

    private static List<JsonObject> list(Users.User u) {
        synchronized (u) {
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> d : u.devices.entrySet()) {
                JsonObject copy = d.getValue().deepCopy();
                Appliance a;
                try {
                    a = appliance(u, d.getKey());
                } catch (CloudError e) {
                    a = null;
                }
                copy.addProperty("online", a == null || a.online);
                out.add(copy);
            }
            return out;
        }
    }

    private static Object bind(Call c) throws CloudError {
        JsonObject d = c.object().deepCopy();
        String id = d.has("deviceId") && !d.get("deviceId").isJsonNull() ? d.get("deviceId").getAsString()
                : c.need("mac");
        d.addProperty("deviceId", id);
        d.addProperty("bindTime", System.currentTimeMillis());
        bind(c.user(), id, d);
        return null;
    }

    /** Binds the device record d under id to u, unless another account owns it. */
    static void bind(Users.User u, String id, JsonObject d) throws CloudError {
        Users.User owner = OWNER.putIfAbsent(id, u);
        if (owner != null && owner != u) {
            throw new CloudError(DEVICE_BOUND_ELSEWHERE, "设备已被其他账号绑定");
        }
        synchronized (u) {
            u.devices.put(id, d);
        }
        state(id);
    }

    private static Object unbind(Users.User u, String id) throws CloudError {
        synchronized (u) {
            if (u.devices.remove(id) == null) {
                throw new CloudError(NO_SUCH_DEVICE, "设备不存在");
            }
        }
        OWNER.remove(id, u);
        return null;
    }

    private static Object sort(Call c) throws CloudError {
        Users.User u = c.user();
        if (!c.body.isJsonArray()) {
            throw new CloudError(CloudStandIn.BAD_REQUEST, "排序列表为空");
        }
        List<JsonObject> order = new ArrayList<>();
        for (JsonElement e : c.body.getAsJsonArray()) {
            order.add(e.getAsJsonObject());
        }
        order.sort((a, b) -> Integer.compare(a.get("sortOrder").getAsInt(), b.get("sortOrder").getAsInt()));
        synchronized (u) {
            Map<String, JsonObject> sorted = new LinkedHashMap<>();
            for (JsonObject o : order) {
                String id = o.get("deviceId").getAsString();
                if (u.devices.containsKey(id)) sorted.put(id, u.devices.get(id));
            }
            for (Map.Entry<String, JsonObject> e : u.devices.entrySet()) sorted.putIfAbsent(e.getKey(), e.getValue());
            u.devices.clear();
            u.devices.putAll(sorted);
        }
        return null;
    }

    /** The sub-units of a multi-split device: the user's order first, then the others by address. */
    private static JsonArray subUnits(Users.User u, String id) throws CloudError {
        JsonObject d = device(u, id);
        Appliance a = appliance(u, id);
        JsonArray out = new JsonArray();
        if (a == null) return out;
        Map<Integer, String> aliases = a.aliases();
        List<Integer> order = new ArrayList<>();
        if (d.has("dstSorts")) {
            for (JsonElement e : d.getAsJsonArray("dstSorts")) {
                if (aliases.containsKey(e.getAsInt()) && !order.contains(e.getAsInt())) order.add(e.getAsInt());
            }
        }
        for (Integer dst : aliases.keySet()) if (!order.contains(dst)) order.add(dst);
        for (Integer dst : order) {
            JsonObject sub = new JsonObject();
            sub.addProperty("dst", dst);
            sub.addProperty("name", aliases.get(dst));
            out.add(sub);
        }
        return out;
    }

    static void log(Users.User u, String id, JsonObject tags) {
        StringBuilder what = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : tags.entrySet()) {
            if (what.length() > 0) what.append("，");
            what.append(e.getKey()).append("=").append(e.getValue().isJsonPrimitive()
                    ? e.getValue().getAsString() : e.getValue().toString());
        }
        JsonObject r = new JsonObject();
        r.addProperty("nickName", u.profile.get("nickName").getAsString());
        r.addProperty("content", what.toString());
        r.addProperty("createdAt", System.currentTimeMillis() / 1000); // seconds, as the app reads it
        CONTROL_LOG.computeIfAbsent(id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(r);
    }

    /** How often the unit was switched on a day (0 today, -1 yesterday): the log's power changes to on. */
    static int powerOns(String id, int offset) {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA);
        String want = day.format(new java.util.Date(System.currentTimeMillis() + offset * 86_400_000L));
        java.util.regex.Pattern power = java.util.regex.Pattern.compile("(?:on_off|onOff)=(\\d)");
        int ons = 0;
        boolean on = false;
        for (JsonObject r : CONTROL_LOG.getOrDefault(id, new ArrayList<>())) {
            java.util.regex.Matcher m = power.matcher(r.get("content").getAsString());
            if (!m.find()) continue;
            boolean now = m.group(1).equals("1"); // a switch-on counts once, however many rows name it
            if (now && !on && want.equals(day.format(new java.util.Date(r.get("createdAt").getAsLong() * 1000)))) ons++;
            on = now;
        }
        return ons;
    }

    /** A page (page 0 first, size rows) of the device's log between startDate and endDate (yyyyMMdd), newest first. */
    private static JsonObject controlLog(Call c) throws CloudError {
        String id = c.need("deviceId");
        device(c.user(), id);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA);
        String from = c.param("startDate");
        String to = c.param("endDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : CONTROL_LOG.getOrDefault(id, new ArrayList<>())) {
            String d = day.format(new java.util.Date(r.get("createdAt").getAsLong() * 1000));
            if ((from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0)) rows.add(0, r);
        }
        int page = c.param("page") == null ? 0 : Integer.parseInt(c.param("page"));
        int size = c.param("size") == null ? 20 : Integer.parseInt(c.param("size"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) content.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("page", page);
        out.addProperty("total", rows.size());
        return out;
    }

    /** The device, when this user owns it (not only has it shared). */
    private static JsonObject owned(Users.User u, String id) throws CloudError {
        JsonObject d = device(u, id);
        if (OWNER.get(id) != u) throw new CloudError(CloudStandIn.BAD_REQUEST, "仅设备主人可转移设备");
        return d;
    }

    private static Object transfer(Call c) throws CloudError {
        Users.User from = c.user();
        String id = c.need("deviceId");
        owned(from, id);
        Users.User to = Users.find(c.need("targetPhone"));
        if (to == null) throw new CloudError(PHONE_NOT_REGISTERED, "该手机号未注册");
        move(from, id, to);
        return null;
    }

    /** A scanned transfer code (devices/sharing/transfer_owner): the device moves from the owner it names to the scanner. */
    static void transfer(String id, String ownerUid, Users.User to) throws CloudError {
        Users.User from = OWNER.get(id);
        if (from == null || !from.uid.equals(ownerUid)) throw new CloudError(CloudStandIn.BAD_REQUEST, "仅设备主人可转移设备");
        move(from, id, to);
    }

    private static void move(Users.User from, String id, Users.User to) throws CloudError {
        JsonObject d = owned(from, id);
        if (to == from) throw new CloudError(CloudStandIn.BAD_REQUEST, "不能转移给自己");
        synchronized (from) {
            from.devices.remove(id);
        }
        synchronized (to) {
            to.devices.put(id, d);
        }
        OWNER.put(id, to);
    }

    /** The user's bound device, or a refusal. */
    static JsonObject device(Users.User u, String id) throws CloudError {
        synchronized (u) {
            JsonObject d = u.devices.get(id);
            if (d == null) throw new CloudError(NO_SUCH_DEVICE, "设备不存在");
            return d;
        }
    }

    private static JsonObject byMac(Users.User u, String mac) throws CloudError {
        synchronized (u) {
            for (JsonObject d : u.devices.values()) {
                if (d.has("mac") && mac.equalsIgnoreCase(d.get("mac").getAsString())) return d;
            }
        }
        throw new CloudError(NO_SUCH_DEVICE, "设备不存在");
    }

    private static JsonArray array(Call c, String name) throws CloudError {
        JsonObject o = c.object();
        if (!o.has(name) || !o.get(name).isJsonArray()) {
            throw new CloudError(CloudStandIn.BAD_REQUEST, "缺少参数 " + name);
        }
        return o.getAsJsonArray(name);
    }

    private static void merge(JsonObject into, JsonObject tags) throws CloudError {
        if (tags == null) {
            throw new CloudError(CloudStandIn.BAD_REQUEST, "没有控制内容");
        }
        synchronized (into) {
            for (Map.Entry<String, JsonElement> e : tags.entrySet()) {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The appliance stand-in's unit for this bound device (by did, else by its mac), or null. */
    static Appliance appliance(Users.User u, String id) throws CloudError {
        Appliance a = Appliances.byDid(id);
        JsonObject d = device(u, id);
        if (a == null && d.has("mac") && !d.get("mac").isJsonNull()) {
            a = Appliances.byMac(d.get("mac").getAsString());
        }
        return a;
    }

    /**
     * The control page's energy card: the device's meter readings of today (EnergyApi.report) summed
     * to kWh, and the hours in which it used any; a device with no readings has no curve to show.
     */
    private static JsonObject today(Call c) throws CloudError {
        JsonObject d = device(c.user(), c.need("deviceId"));
        JsonObject readings;
        synchronized (c.user()) {
            readings = d.has("did") ? c.user().list("power").get(d.get("did").getAsString()) : null;
            readings = readings == null ? null : readings.deepCopy();
        }
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA);
        String now = day.format(new java.util.Date());
        float kwh = 0;
        int hours = 0;
        if (readings != null && readings.has("list")) {
            for (JsonElement e : readings.getAsJsonArray("list")) {
                JsonObject r = e.getAsJsonObject();
                if (now.equals(day.format(new java.util.Date(r.get("at").getAsLong()))) && r.get("kwh").getAsFloat() > 0) {
                    kwh += r.get("kwh").getAsFloat();
                    hours++;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("supportElectricCurve", readings != null);
        out.addProperty("todayElectricityConsumption", String.format(java.util.Locale.CHINA, "%.1f", kwh));
        out.addProperty("todayUseTime", String.valueOf(hours));
        return out;
    }

    private static int dst(Call c) {
        String dst = c.param("dst");
        return dst == null || dst.equals("0") ? 1 : Integer.parseInt(dst);
    }

    /** Applies control tags to the cloud's record and, when it has the device, to the appliance. */
    static void apply(Call c, String id, JsonObject tags) throws CloudError {
        merge(state(id), tags);
        log(c.user(), id, tags);
        Appliance a = appliance(c.user(), id);
        if (a == null) {
            return;
        }
        Map<String, Object> t = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : tags.entrySet()) {
            t.put(e.getKey(), CloudStandIn.GSON.fromJson(e.getValue(), Object.class));
        }
        if (a.kind == Appliance.Kind.HEAT_PUMP) {
            a.heatPumpControl(t);
        } else {
            a.tagControl(dst(c), t);
        }
    }

    /** An air conditioner answers a common query or control with its extended state over the device link. */
    static void reportTlv(Call c, String id) throws CloudError {
        Appliance a = appliance(c.user(), id);
        if (a != null && a.kind == Appliance.Kind.AIR_CONDITIONER) a.reportTlv(dst(c));
    }

    /** The device's state: the cloud's record overlaid with what the appliance reports. */
    private static JsonObject read(Call c, String id) throws CloudError {
        JsonObject out;
        synchronized (state(id)) {
            out = state(id).deepCopy();
        }
        Appliance a = appliance(c.user(), id);
        if (a != null) {
            Map<String, ?> live = a.kind == Appliance.Kind.HEAT_PUMP ? a.heatPumpState() : a.state(dst(c));
            for (Map.Entry<String, ?> e : live.entrySet()) {
                out.add(e.getKey(), CloudStandIn.GSON.toJsonTree(e.getValue()));
            }
        }
        return out;
    }

    static boolean online(Call c, String id) throws CloudError {
        Appliance a = appliance(c.user(), id);
        return a == null || a.online;
    }

    static void clear() {
        CONTROL_LOG.clear();
        STATE.clear();
        OWNER.clear();
    }
}
