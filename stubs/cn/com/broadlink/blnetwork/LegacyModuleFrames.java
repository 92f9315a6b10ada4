// Stand-in for the older BroadLink air-conditioner module of the legacy app generation
// (com.norvidor.quadano), whose frames the stand-in appliance (standin.appliance) does not speak.
// It translates them onto the same appliance state: the unit query frame (...0021011B7E) is
// answered with "AC:name=value;..." (acType 1 wall unit, acModel 1 heat pump unless the appliance's
// unit holds them), the settings query frame (...0011012B7E) and a "SET:name=value;..." frame
// (applied first) with "AUX:name=value;..." in the legacy names (open, mode, tem, setTem05,
// windSpeed, hasSleep, hasEco, hasHealth, hasClean, hasElectHeat, charge and charge_percent: the
// appliance's power limit; panMode, panType: its swings; showDisplyBoard, displyBoardMode: its screen;
// mouldProof, electronicLock, sleepMode: its anti-fungus, lock and sleep curve; voice 1 and 2: its
// turbo and silence); the sleep curve query frame (...004101FB7D) and a "SETSLEEP:temperature,windSpeed;..."
// frame (kept as the curve first) with the curve frame: head BB00070000004B00, then a byte of temperature and one of
// windSpeed for each of the appliance's sleep curve points (no bytes when it holds none).
// A multi-split's indoor units (the appliance's units with aliases) are listed, named and answered
// each for itself through the frames of multiSplit below.
package cn.com.broadlink.blnetwork;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.appliance.Appliance;
import standin.appliance.Frames;

public final class LegacyModuleFrames {

    public static final String QUERY_UNIT = "BB0006800000020021011B7E";
    public static final String QUERY_SETTINGS = "BB0006800000020011012B7E";
    public static final String QUERY_SLEEP = "BB000680000002004101FB7D";
    /** The head of the sleep curve frame, before its points. */
    private static final String SLEEP_CURVE = "BB00070000004B00";
    /** legacy name -> appliance field name */
    private static final String[][] NAMES = {
            {"open", "onOff"}, {"mode", "airConFunc"}, {"tem", "temperature"}, {"setTem05", "half"},
            {"windSpeed", "windSpeed1"}, {"hasSleep", "sleepMode"}, {"hasEco", "eco"}, {"hasHealth", "healthy"},
            {"hasClean", "clean"}, {"hasElectHeat", "electricHeat"}, {"charge", "powerLimit"},
            {"charge_percent", "powerLimitPercent"}, {"panMode", "upDownSwing"}, {"panType", "leftRightSwing"},
            {"showDisplyBoard", "screenOnOff"}, {"displyBoardMode", "autoScreen"}, {"mouldProof", "antiFungus"},
            {"electronicLock", "electricLock"}, {"sleepMode", "sleepDiy"}};

    private LegacyModuleFrames() {
    }

    /** The answer to a legacy frame, or null when it is none. */
    public static byte[] answer(Appliance appliance, byte[] frame) {
        byte[] multiSplit = multiSplit(appliance, frame);
        return multiSplit != null ? multiSplit : answer(appliance, 1, frame);
    }

    /** The answer to a legacy frame for the unit at that address (1, or a multi-split's indoor unit), or null when it is none. */
    private static byte[] answer(Appliance appliance, int address, byte[] frame) {
        String hex = Frames.hex(frame).toUpperCase();
        if (QUERY_UNIT.equals(hex)) {
            Map<String, Integer> state = appliance.state(address);
            Map<String, Integer> unit = new LinkedHashMap<String, Integer>();
            unit.put("acType", state.containsKey("acType") ? state.get("acType") : 1);
            unit.put("acModel", state.containsKey("acModel") ? state.get("acModel") : 1);
            unit.put("acChild", state.containsKey("acChild") ? state.get("acChild") : 0);
            unit.put("onOff", value(state, "onOff"));
            unit.put("mode", value(state, "airConFunc"));
            unit.put("roomEnvironTem", value(state, "roomTemperature"));
            return encode("AC:", unit);
        }
        if (QUERY_SETTINGS.equals(hex)) {
            return settings(appliance, address);
        }
        if (QUERY_SLEEP.equals(hex)) {
            return sleep(appliance);
        }
        String text = new String(frame, StandardCharsets.UTF_8);
        if (text.startsWith("SETSLEEP:")) {
            java.util.List<Map<String, Integer>> points = new java.util.ArrayList<Map<String, Integer>>();
            for (String p : text.substring(9).split(";")) {
                if (!p.isEmpty()) {
                    String[] values = p.split(",");
                    Map<String, Integer> point = new LinkedHashMap<String, Integer>();
                    point.put("temperature", Integer.parseInt(values[0]));
                    point.put("windSpeed", Integer.parseInt(values[1]));
                    points.add(point);
                }
            }
            appliance.setSleepPoints(points);
            return sleep(appliance);
        }
        if (text.equals("TASKS?")) {
            return tasks(appliance);
        }
        if (text.startsWith("TASK+:")) {
            Map<String, Integer> task = new LinkedHashMap<String, Integer>();
            int descs = 0;
            for (String pair : text.substring(6).split(",")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String name = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if (name.equals("desc")) {
                    for (String d : value.split("\\|")) {
                        if (!d.isEmpty()) {
                            task.put("desc" + descs++, Integer.parseInt(d));
                        }
                    }
                } else {
                    task.put(name, Integer.parseInt(value));
                }
            }
            Integer index = task.get("index");
            if (index == null || index <= 0) {
                int next = 1;
                for (Map<String, Integer> t : appliance.timers()) {
                    next = Math.max(next, t.get("index") + 1);
                }
                task.put("index", next);
            }
            appliance.setTimer(task, null);
            return tasks(appliance);
        }
        if (text.startsWith("TASK-:")) {
            int index = Integer.parseInt(text.substring(6).trim());
            java.util.List<Map<String, Integer>> keep = appliance.timers();
            for (Map<String, Integer> t : keep) {
                if (t.get("index") == index) {
                    Map<String, Integer> gone = new LinkedHashMap<String, Integer>(t);
                    gone.put("deleted", 1);
                    appliance.setTimer(gone, null);
                }
            }
            return tasks(appliance);
        }
        if (text.startsWith("SET:")) {
            Map<String, Integer> changes = new LinkedHashMap<String, Integer>();
            for (String pair : text.substring(4).split(";")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String name = pair.substring(0, eq);
                for (String[] n : NAMES) {
                    if (n[0].equals(name)) {
                        changes.put(n[1], Integer.parseInt(pair.substring(eq + 1)));
                    }
                }
                if (name.equals("voice")) {
                    int voice = Integer.parseInt(pair.substring(eq + 1));
                    changes.put("turbo", voice == 1 ? 1 : 0);
                    changes.put("silence", voice == 2 ? 1 : 0);
                }
            }
            appliance.control(address, changes);
            return settings(appliance, address);
        }
        return null;
    }

    private static byte[] sleep(Appliance appliance) {
        java.util.List<Map<String, Integer>> points = appliance.sleepPoints();
        if (points.isEmpty()) {
            return new byte[0];
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] head = Frames.unhex(SLEEP_CURVE);
        out.write(head, 0, head.length);
        for (Map<String, Integer> p : points) {
            out.write(value(p, "temperature"));
            out.write(value(p, "windSpeed"));
        }
        return out.toByteArray();
    }

    private static byte[] tasks(Appliance appliance) {
        StringBuilder sb = new StringBuilder("TASKS:");
        for (Map<String, Integer> t : appliance.timers()) {
            if (t.containsKey("deleted")) {
                continue;
            }
            StringBuilder desc = new StringBuilder();
            for (int i = 0; t.containsKey("desc" + i); i++) {
                desc.append(i == 0 ? "" : "|").append(t.get("desc" + i));
            }
            sb.append("index=").append(value(t, "index")).append(",isEnable=").append(value(t, "isEnable"))
                    .append(",hour=").append(value(t, "hour")).append(",min=").append(value(t, "min"))
                    .append(",sec=").append(value(t, "sec")).append(",weekDay=").append(value(t, "weekDay"))
                    .append(",desc=").append(desc).append(';');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] settings(Appliance appliance, int address) {
        Map<String, Integer> state = appliance.state(address);
        Map<String, Integer> aux = new LinkedHashMap<String, Integer>();
        for (String[] n : NAMES) {
            aux.put(n[0], value(state, n[1]));
        }
        aux.put("voice", value(state, "turbo") == 1 ? 1 : value(state, "silence") > 0 ? 2 : 0);
        return encode("AUX:", aux);
    }

    private static int value(Map<String, Integer> state, String name) {
        Integer v = state.get(name);
        return v == null ? 0 : v;
    }

    private static byte[] encode(String head, Map<String, Integer> values) {
        StringBuilder sb = new StringBuilder(head);
        for (Map.Entry<String, Integer> e : values.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A multi-split's frames, answered from the appliance's indoor units (its aliases by address, as the newer link
     * serves them): "SUBS?" lists the units online ("SUBS:1,2;"), "NAMES?1,2" gives their names ("NAMES:1=客厅;2=卧室;"),
     * and a unit's own frame behind "SUB<address>/" is answered for that unit; "SUB<address>/NAME:<name>" renames it.
     * Null when the frame is none of these.
     */
    private static byte[] multiSplit(Appliance appliance, byte[] frame) {
        String text = new String(frame, StandardCharsets.UTF_8);
        if (text.equals("SUBS?")) {
            StringBuilder sb = new StringBuilder();
            for (Integer address : appliance.aliases().keySet()) {
                sb.append(sb.length() == 0 ? "" : ",").append(address);
            }
            return ("SUBS:" + sb + ";").getBytes(StandardCharsets.UTF_8);
        }
        if (text.startsWith("NAMES?")) {
            java.util.List<Integer> addresses = new java.util.ArrayList<Integer>();
            for (String id : text.substring(6).split(",")) {
                addresses.add(Integer.parseInt(id));
            }
            return names(appliance, addresses);
        }
        if (!text.matches("(?s)SUB[0-9]+/.*")) {
            return null;
        }
        int slash = text.indexOf('/');
        int address = Integer.parseInt(text.substring(3, slash));
        byte[] unitFrame = java.util.Arrays.copyOfRange(frame, slash + 1, frame.length);
        String unitText = new String(unitFrame, StandardCharsets.UTF_8);
        if (unitText.startsWith("NAME:")) {
            appliance.setAlias(address, unitText.substring(5));
            return names(appliance, java.util.Collections.singletonList(address));
        }
        return answer(appliance, address, unitFrame);
    }

    /** "NAMES:address=name;..." for those of the addresses that are the appliance's indoor units. */
    private static byte[] names(Appliance appliance, java.util.List<Integer> addresses) {
        Map<Integer, String> aliases = appliance.aliases();
        StringBuilder sb = new StringBuilder("NAMES:");
        for (Integer address : addresses) {
            if (aliases.containsKey(address)) {
                sb.append(address).append('=').append(aliases.get(address)).append(';');
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
