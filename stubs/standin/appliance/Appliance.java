// Stand-in: one appliance (an air conditioner, with sub-units for a multi-split system, or a heat
// pump). The real appliance is hardware and is not rebuilt; this keeps the state that control
// calls change and queries return, whether they come over the device link (frames, see Frames)
// or through the cloud stand-in (the plain methods below).
package standin.appliance;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Appliance {

    public enum Kind { AIR_CONDITIONER, HEAT_PUMP }

    public final String mac;
    public final String did;
    public final Kind kind;
    /** On the network: the cloud and the device link reach it (BLE reaches it either way). */
    public volatile boolean online = true;
    public String firmwareVersion = "1";
    public String hardwareVersion = "1";
    /** Reached through a BroadLink Wi-Fi module (else through the AUX link SDK). */
    public volatile boolean broadLinkModule;
    /** Waiting to be given a Wi-Fi network (add-device flow). */
    public volatile boolean awaitingWifi;
    public volatile String ssid;
    /** The name and lock its BroadLink module keeps (the legacy app's rename; null: its did). */
    public volatile String name;
    public volatile int lock;
    /** Minutes of running counted by the energy service; cleared on request. */
    public volatile int runDuration;
    /** Its BLE side (combo module). */
    public final BleModule ble = new BleModule(this);
    /** Its MCU's firmware update. */
    public final McuOta ota = new McuOta(this);
    /** What its speaker plays, as it last reported it ({"status":"play","media":{"title":..,"artist":..}}). */
    public volatile String media = "{\"status\":\"stop\"}";

    /** Control fields by unit address (1 for a single unit; multi-split sub-units 1..n). */
    private final Map<Integer, Map<String, Integer>> units = new TreeMap<>();
    private final Map<Integer, String> aliases = new TreeMap<>();
    private final Map<String, Object> heatPump = new LinkedHashMap<>();
    private final List<Map<String, Integer>> timers = new ArrayList<>();
    private final Map<Integer, Map<String, Integer>> timerActions = new TreeMap<>();
    private final List<Map<String, Integer>> sleepPoints = new ArrayList<>();
    private final Map<String, Map<String, Object>> power = new LinkedHashMap<>();

    public Appliance(String mac, String did, Kind kind) {
        this.mac = mac;
        this.did = did;
        this.kind = kind;
        unit(1);
        // its peak-valley and smart-power records, switched off and unset until a save overwrites them
        Map<String, Object> peakValley = new LinkedHashMap<>();
        peakValley.put("enable", 0);
        for (String t : new String[]{"start_time_fen", "end_time_fen", "start_time_gu", "end_time_gu"}) peakValley.put(t, "");
        power.put("peek_vally", peakValley);
        Map<String, Object> smartPower = new LinkedHashMap<>();
        smartPower.put("enable", 0);
        smartPower.put("mode", 0);
        for (String t : new String[]{"start_time", "end_time", "elec_quantity"}) smartPower.put(t, "");
        power.put("smart_elec", smartPower);
        if (kind == Kind.HEAT_PUMP) {
            // off, heating, 45.0 degrees water, no turbo, every function off: a heat pump as it leaves the box
            heatPump.put("onoff", 0);
            heatPump.put("mode", 2);
            heatPump.put("temperature", 450);
            heatPump.put("turbo", 0);
            for (String f : new String[]{"eco", "silence", "auto_temperature", "outgoing"}) {
                Map<String, Object> off = new LinkedHashMap<>();
                off.put("onoff", 0);
                off.put("mode", 0);
                heatPump.put(f, off);
            }
            Map<String, Object> keys = new LinkedHashMap<>();
            keys.put("outdoor_temperature", 20);
            keys.put("room_temperature", 22);
            keys.put("control_mode", 0);
            keys.put("water_shortage_and_antifreeze_alarm", 0);
            keys.put("temperature_precision", 0);
            keys.put("low_water_flow_warning", 0);
            heatPump.put("key_status", keys);
        }
    }

    private Map<String, Integer> unit(int address) {
        Map<String, Integer> u = units.get(address);
        if (u == null) {
            u = new TreeMap<>();
            // power off, auto mode, 26 degrees, auto wind, no swing: a unit as it leaves the box
            u.put("onOff", 0);
            u.put("airConFunc", 0);
            u.put("temperature", 26);
            u.put("windSpeed1", 5);
            u.put("upDownSwing", 0);
            u.put("leftRightSwing", 0);
            u.put("roomTemperature", 26);
            units.put(address, u);
        }
        return u;
    }

    /** Adds a multi-split sub-unit. */
    public synchronized Appliance addUnit(int address, String alias) {
        unit(address);
        aliases.put(address, alias == null ? "" : alias);
        return this;
    }

    public synchronized List<Integer> addresses() {
        return new ArrayList<>(units.keySet());
    }

    public synchronized boolean isMultiSplit() {
        return !aliases.isEmpty();
    }

    /** Changes the given control fields (power "onOff", mode "airConFunc", "temperature", wind "windSpeed1", swing "upDownSwing"/"leftRightSwing", ...). */
    public synchronized void control(int address, Map<String, Integer> fields) {
        unit(address).putAll(fields);
        if (fields.getOrDefault("heapTipClear", 0) == 1) unit(address).put("heapRate", 0);   // filter reset: a fresh filter
    }

    public synchronized Map<String, Integer> state(int address) {
        return new TreeMap<>(unit(address));
    }

    /** The status view of a unit: what its sensors and state report. */
    public synchronized Map<String, Integer> status(int address) {
        Map<String, Integer> u = unit(address);
        Map<String, Integer> s = new TreeMap<>();
        for (String k : new String[]{"onOff", "airConFunc", "sleepMode", "upDownSwing", "leftRightSwing",
                "roomTemperature", "clean", "antiFungus", "eco"}) {
            if (u.containsKey(k)) {
                s.put(k, u.get(k));
            }
        }
        s.put("windSpeed", u.getOrDefault("windSpeed1", 0));
        s.put("health", u.getOrDefault("healthy", 0));
        s.put("supportHeat", kind == Kind.AIR_CONDITIONER ? 1 : 0);
        return s;
    }

    public synchronized void setAlias(int address, String alias) {
        aliases.put(address, alias);
    }

    public synchronized Map<Integer, String> aliases() {
        return new TreeMap<>(aliases);
    }

    /**
     * Cloud path for an air conditioner: control intents as the app sends them to the cloud
     * (snake_case tags: "on_off", "air_con_func", "temperature" in tenths of a degree,
     * "up_down_swing", ...), applied to the same unit state the device link changes.
     */
    public synchronized void tagControl(int address, Map<String, Object> tags) {
        Map<String, Integer> fields = new TreeMap<>();
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            if (e.getValue() instanceof Map) {
                nested(camel(e.getKey()), (Map<?, ?>) e.getValue(), fields);
                continue;
            }
            if ("t_a1".equals(e.getKey()) && e.getValue() instanceof String) {
                // a TA1 unit's control frame, passed on by the cloud as hex: taken as over the device link
                receive(Frames.unhex((String) e.getValue()));
                continue;
            }
            if (!(e.getValue() instanceof Number)) {
                continue;
            }
            int v = ((Number) e.getValue()).intValue();
            if ("temperature".equals(e.getKey())) {
                fields.put("temperature", v / 10);
                fields.put("half", v % 10 >= 5 ? 1 : 0);
            } else {
                fields.put(camel(e.getKey()), v);
            }
        }
        control(address, fields);
    }

    /**
     * A nested tag: a swing ({unified_control, swing_arr: [{id, swing}]}) sets each vent it names
     * ("upDownSwing1", "upDownSwing2"; unified: both vents and the unit's own swing); another group
     * (function11, human_detection) sets its plain fields.
     */
    private static void nested(String name, Map<?, ?> tag, Map<String, Integer> fields) {
        if (tag.get("swing_arr") instanceof List) {
            boolean unified = Boolean.TRUE.equals(tag.get("unified_control"));
            for (Object o : (List<?>) tag.get("swing_arr")) {
                Map<?, ?> vent = (Map<?, ?>) o;
                int swing = ((Number) vent.get("swing")).intValue();
                for (int id = 1; id <= VENTS; id++) {
                    if (unified || id == ((Number) vent.get("id")).intValue()) fields.put(name + id, swing);
                }
                if (unified) fields.put(name, swing);
            }
            return;
        }
        for (Map.Entry<?, ?> f : tag.entrySet()) {
            if (f.getValue() instanceof Number) fields.put(camel((String) f.getKey()), ((Number) f.getValue()).intValue());
        }
    }

    /** The vents of a unit with zoned wind (left 1, right 2). */
    public static final int VENTS = 2;

    /** Reports the unit's extended (TLV) state over the link, as after a query or a control through the cloud. */
    public void reportTlv(int dst) {
        Appliances.Uplink u = Appliances.uplink;
        if (u != null && online) {
            u.reportTlv(this, dst);
        }
    }

    /** Its speaker reports what it plays (data as media) to the cloud, which passes it on to the app as a media notice. */
    public void reportMedia(String data) {
        media = data;
        Appliances.Uplink u = Appliances.uplink;
        if (u != null && online) {
            u.notice(this, "{\"type\":\"media\",\"did\":\"" + did + "\",\"data\":" + data + "}");
        }
    }

    /** Reports the unit's control state, then its extended state, over the link, as after a control through the cloud. */
    public void reportState(int dst) {
        Appliances.Uplink u = Appliances.uplink;
        if (u != null && online) {
            u.reportControl(this, dst);
            u.reportTlv(this, dst);
        }
    }

    /** The unit state as cloud tags (the inverse of tagControl). */
    public synchronized Map<String, Object> tags(int address) {
        Map<String, Object> tags = new TreeMap<>();
        for (Map.Entry<String, Integer> e : unit(address).entrySet()) {
            tags.put(snake(e.getKey()), e.getValue());
        }
        Map<String, Integer> u = unit(address);
        tags.put("temperature", u.getOrDefault("temperature", 0) * 10 + (u.getOrDefault("half", 0) == 1 ? 5 : 0));
        tags.remove("half");
        return tags;
    }

    private static String camel(String snake) {
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char c : snake.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                sb.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return sb.toString();
    }

    private static String snake(String camel) {
        StringBuilder sb = new StringBuilder();
        for (char c : camel.toCharArray()) {
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Heat pump: changes the given tags (power, mode, set temperatures, ...). A section ({onoff,
     * mode}, zone1_timer, peak_valley, auto_temperature_2) takes the fields given; its "timers" by
     * id: a timer replaces the one with its id, and one sent with enable 3 (the others) is deleted; a zone1_timer
     * sent with status 1 is deleted by keeping its id marked so (status 1), which the unit reports on.
     * A settings index 51 sets the control mode in key_status to its data.
     */
    @SuppressWarnings("unchecked")
    public synchronized void heatPumpControl(Map<String, Object> tags) {
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            Object old = heatPump.get(e.getKey());
            if ("settings".equals(e.getKey()) && isControlMode(e.getValue())) {
                Map<String, Object> keys = new LinkedHashMap<>((Map<String, Object>) heatPump.get("key_status"));
                keys.put("control_mode", ((Number) ((List<?>) ((Map<?, ?>) e.getValue()).get("data")).get(0)).intValue());
                heatPump.put("key_status", keys);
                continue;
            }
            if (!(e.getValue() instanceof Map)) {
                heatPump.put(e.getKey(), e.getValue());
                continue;
            }
            Map<String, Object> section = old instanceof Map ? new LinkedHashMap<>((Map<String, Object>) old) : new LinkedHashMap<>();
            for (Map.Entry<String, Object> f : ((Map<String, Object>) e.getValue()).entrySet()) {
                if ("timers".equals(f.getKey()) && f.getValue() instanceof List) {
                    section.put("timers", mergeTimers((List<Map<String, Object>>) section.get("timers"),
                            (List<Map<String, Object>>) f.getValue(), "zone1_timer".equals(e.getKey())));
                } else {
                    section.put(f.getKey(), f.getValue());
                }
            }
            heatPump.put(e.getKey(), section);
        }
    }

    /** settings {index 51, data [mode]}: the unit's control mode (0 water outlet, 1 room temperature) is its data. */
    private static boolean isControlMode(Object settings) {
        Object index = settings instanceof Map ? ((Map<?, ?>) settings).get("index") : null;
        return index instanceof Number && ((Number) index).intValue() == 51;
    }

    private static List<Map<String, Object>> mergeTimers(List<Map<String, Object>> old, List<Map<String, Object>> given,
                                                         boolean zoneTimer) {
        TreeMap<Integer, Map<String, Object>> byId = new TreeMap<>();
        if (old != null) {
            for (Map<String, Object> t : old) byId.put(((Number) t.get("id")).intValue(), t);
        }
        for (Map<String, Object> t : given) {
            int id = ((Number) t.get("id")).intValue();
            Object gone = t.get("enable");
            if (!zoneTimer && gone instanceof Number && ((Number) gone).intValue() == 3) {
                byId.remove(id);
            } else {
                byId.put(id, new LinkedHashMap<>(t));
            }
        }
        return new ArrayList<>(byId.values());
    }

    public synchronized Map<String, Object> heatPumpState() {
        return new LinkedHashMap<>(heatPump);
    }

    /**
     * Heat pump: pushes its state over the link as the answer to a query (or, with controlReply,
     * to a control) that came through the cloud with serial sn.
     */
    public void reportHeatPump(int dst, int sn, boolean controlReply) {
        Appliances.Uplink u = Appliances.uplink;
        if (u != null && online) {
            u.reportHeatPump(this, dst, sn, controlReply);
        }
    }

    /** Cycle timer: replaces the timer with the same "index", or adds it; action is the control it runs. */
    public synchronized void setTimer(Map<String, Integer> timer, Map<String, Integer> action) {
        Integer index = timer.get("index");
        timers.removeIf(t -> t.get("index") != null && t.get("index").equals(index));
        timers.add(new TreeMap<>(timer));
        if (index != null && action != null) {
            timerActions.put(index, new TreeMap<>(action));
        }
    }

    public synchronized List<Map<String, Integer>> timers() {
        List<Map<String, Integer>> list = new ArrayList<>();
        for (Map<String, Integer> t : timers) {
            list.add(new TreeMap<>(t));
        }
        return list;
    }

    public synchronized Map<String, Integer> timerAction(int index) {
        return timerActions.get(index);
    }

    /** Sleep curve points, each {"temperature", "windSpeed"}. */
    public synchronized void setSleepPoints(List<Map<String, Integer>> points) {
        sleepPoints.clear();
        for (Map<String, Integer> p : points) {
            sleepPoints.add(new TreeMap<>(p));
        }
    }

    public synchronized List<Map<String, Integer>> sleepPoints() {
        List<Map<String, Integer>> list = new ArrayList<>();
        for (Map<String, Integer> p : sleepPoints) {
            list.add(new TreeMap<>(p));
        }
        return list;
    }

    /** Energy settings by name ("peek_vally", "smart_elec"). */
    public synchronized void setPower(String name, Map<String, Object> settings) {
        power.put(name, new LinkedHashMap<>(settings));
    }

    public synchronized Map<String, Map<String, Object>> power() {
        return new LinkedHashMap<>(power);
    }

    /**
     * Every answer to one frame that came over BLE (the firmware update may answer with several
     * frames): the app is beside the appliance, so it answers on or off the network.
     */
    public List<byte[]> receiveAll(byte[] frame) {
        if (McuOta.isOta(frame)) {
            return ota.answer(frame);
        }
        List<byte[]> list = new ArrayList<>();
        byte[] reply = answer(frame);
        if (reply != null) {
            list.add(reply);
        }
        return list;
    }

    /**
     * Answers one frame sent over the device link; null when the frame is broken or the appliance
     * is offline (the sender then times out).
     */
    public byte[] receive(byte[] frame) {
        return online ? answer(frame) : null;
    }

    private synchronized byte[] answer(byte[] frame) {
        if (!Frames.valid(frame)) {
            return null;
        }
        int type = Frames.type(frame);
        int address = Frames.address(frame);
        int session = Frames.session(frame);
        byte[] body = Frames.body(frame);
        byte[] ack = {0};
        switch (type) {
            case 0: {
                Map<String, Integer> before = state(address == 0 ? 1 : address);
                control(address == 0 ? 1 : address, Frames.fields(body));
                Map<String, Integer> changed = new TreeMap<>(state(address == 0 ? 1 : address));
                changed.entrySet().removeIf(e -> e.getValue().equals(before.get(e.getKey())));
                Appliances.ControlLog log = Appliances.controlLog;
                if (log != null && !changed.isEmpty()) log.controlled(this, changed);
            }
                return reply(0, address, session, Frames.fields(state(address == 0 ? 1 : address)));
            case 1:
                return reply(1, address, session, Frames.fields(state(address == 0 ? 1 : address)));
            case 2:
                return reply(2, address, session, Frames.fields(status(address == 0 ? 1 : address)));
            case 3:
                setSleepPoints(Frames.records(body));
                return reply(3, address, session, ack);
            case 4:
                return reply(4, address, session, Frames.records(sleepPoints()));
            case 5: {
                List<Map<String, Integer>> r = Frames.records(body);
                setTimer(r.get(0), r.size() > 1 ? r.get(1) : null);
                return reply(5, address, session, ack);
            }
            case 6:
                return reply(6, address, session, Frames.records(timers()));
            case 8:
                setAlias(address, new String(body, java.nio.charset.StandardCharsets.UTF_8));
                return reply(8, address, session, ack);
            case 9: {
                byte[] subs = new byte[9];
                List<Integer> list = new ArrayList<>(aliases.keySet());
                subs[0] = (byte) Math.min(8, list.size());
                for (int i = 0; i < subs[0]; i++) {
                    subs[i + 1] = (byte) (int) list.get(i);
                }
                return reply(9, address, session, subs);
            }
            case 10: {
                Map<Integer, String> names = new TreeMap<>();
                for (byte b : body) {
                    names.put(b & 0xff, aliases.getOrDefault(b & 0xff, ""));
                }
                return reply(10, address, session, Frames.names(names));
            }
            case 11: {
                Map<String, Integer> air = new TreeMap<>();
                air.put("heapRate", unit(address == 0 ? 1 : address).getOrDefault("heapRate", 0));
                return reply(11, address, session, Frames.fields(air));
            }
            default:
                return null;
        }
    }

    private static byte[] reply(int type, int address, int session, byte[] body) {
        return Frames.build(type, address, session, Frames.FROM_APPLIANCE, body);
    }
}
