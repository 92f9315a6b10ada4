// Stand-in helper: encodes a stand-in heat pump's state as the device-to-app data-point frame that
// the app's own decoder (Raw2Json00010005) reads: tag byte, length byte, value; the tag codes are
// the decoder's. Plain values take one byte ("temperature" two, little-endian); {onoff, mode}
// sections (silence, auto_temperature, eco, outgoing) two bytes; key_status its temperatures, control
// mode and alarms; zone1_timer, peak_valley and auto_temperature_2 their switches and timers in the
// decoder's record layout; fault ({data: ["E1", ...]}) its count and two-character codes. Other
// sections are not reported.
package standin.shadows;

import com.elrorel.smarthome.auxacnetwork.bean.DpBean;
import com.elrorel.smarthome.auxacnetwork.utils.Raw2Json00010005;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import standin.appliance.Frames;

/**
 * Test helper that builds the byte frames a heat pump sends, in the layout the app's decoder
 * reads; AcTlvFrames reuses its frame() for the air conditioner's report.
 */
final class HeatPumpFrames {
    private HeatPumpFrames() {
    }

    /**
     * Walks the decoder's own data-point list in order, so entries come out in that list's order.
     * A state key that is missing or cannot be encoded adds nothing and is not counted.
     */
    static byte[] report(Map<String, Object> state, int dst, int sn, int subType) {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        int count = 0;
        for (DpBean dp : Raw2Json00010005.DP_LIST) {
            Object v = state.get(dp.getTagName());
            byte[] value = value(dp.getTagName(), v);
            if (value == null) {
                continue;
            }
            // The decoder keeps each tag code as a hex string, so it is parsed back to the tag
            // byte here.
            tlv.write(Integer.parseInt(dp.getTagCode(), 16));
            tlv.write(value.length);
            tlv.write(value, 0, value.length);
            // The count of written entries goes into header byte 11 and must match the entries in
            // the body.
            count++;
        }
        return frame(tlv.toByteArray(), count, dst, sn, subType);
    }

    /** The device-to-app frame (device type 7, message type subType) holding count TLV entries. */
    static byte[] frame(byte[] body, int count, int dst, int sn, int subType) {
        // The array is a 12-byte header, then the body, then one checksum byte. For example, a
        // 10-byte body gives a 23-byte frame.
        byte[] f = new byte[12 + body.length + 1];
        f[0] = (byte) 0xBB;
        f[2] = 7;
        f[5] = 1;
        // The length field counts the body, the checksum and two more bytes and is stored
        // little-endian. A 10-byte body gives 13, stored as f[6]=13 and f[7]=0.
        int len = body.length + 1 + 2;
        f[6] = (byte) len;
        f[7] = (byte) (len >> 8);
        f[8] = (byte) dst;
        // The message type sits in the high nibble, so subType 0xc becomes 0xC0.
        f[9] = (byte) (subType << 4);
        f[10] = (byte) sn;
        f[11] = (byte) count;
        System.arraycopy(body, 0, f, 12, body.length);
        // Bytes 1, 3 and 4 stay zero. The last byte is Frames.sum over every byte before it, so it
        // has to be written after all the others.
        f[f.length - 1] = (byte) Frames.sum(f, f.length - 1);
        return f;
    }

    private static final java.util.Set<String> PLAIN = new java.util.HashSet<>(
            java.util.Arrays.asList("onoff", "mode", "temperature", "turbo"));
    private static final java.util.Set<String> SWITCHES = new java.util.HashSet<>(
            java.util.Arrays.asList("silence", "auto_temperature", "eco", "outgoing"));

    private static byte[] value(String name, Object v) {
        // A "temperature" of 300 is written as 0x2C 0x01; every other plain value keeps only its
        // low byte.
        if (v instanceof Number && PLAIN.contains(name)) {
            int n = ((Number) v).intValue();
            return "temperature".equals(name) ? new byte[]{(byte) n, (byte) (n >> 8)} : new byte[]{(byte) n};
        }
        // A switch section without a numeric "onoff" falls through to the switch below, which has
        // no case for it, so it is not reported. A missing "mode" is sent as 0.
        if (v instanceof Map && SWITCHES.contains(name) && ((Map<?, ?>) v).get("onoff") instanceof Number) {
            Object mode = ((Map<?, ?>) v).get("mode");
            return new byte[]{(byte) ((Number) ((Map<?, ?>) v).get("onoff")).intValue(),
                    (byte) (mode instanceof Number ? ((Number) mode).intValue() : 0)};
        }
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            switch (name) {
                case "key_status":
                    byte[] keys = new byte[36];
                    // Temperatures are offset by 32, so -5 is sent as 27.
                    keys[0] = (byte) (n(m, "outdoor_temperature") + 32);
                    keys[1] = (byte) (n(m, "room_temperature") + 32);
                    keys[4] = (byte) (n(m, "control_mode") << 1);
                    keys[6] = (byte) (n(m, "water_shortage_and_antifreeze_alarm") << 6);
                    keys[35] = (byte) ((n(m, "temperature_precision") << 1) | n(m, "low_water_flow_warning"));
                    return keys;
                // zone_onoff, then the timer count, then 19 bytes per timer: six plain bytes, two
                // tenths fields and nine closing bytes, the last seven of them zero.
                case "zone1_timer":
                    b.write(n(m, "zone_onoff"));
                    b.write(timers(m).size());
                    for (Map<?, ?> t : timers(m)) {
                        write(b, n(t, "id"), n(t, "repeat_rule"), n(t, "start_hour"), n(t, "start_minute"), n(t, "status"),
                                (n(t, "onoff") << 6) | (n(t, "mode") << 2));
                        tenths(b, t.get("water_temperature"));
                        tenths(b, t.get("room_temperature"));
                        write(b, n(t, "eco_level"), (n(t, "eco_mode") << 5) | n(t, "silence_level"), 0, 0, 0, 0, 0, 0, 0);
                    }
                    return b.toByteArray();
                case "peak_valley":
                    // The third byte carries the timer count twice, in bits 3 and up and in the
                    // low bits; two timers give 0x12. Each timer then takes 10 bytes.
                    write(b, (n(m, "zone_id") << 4) | (n(m, "func_switch") << 2) | n(m, "timer_switch"), 0,
                            (timers(m).size() << 3) | timers(m).size());
                    for (Map<?, ?> t : timers(m)) {
                        write(b, (n(t, "id") << 3) | (n(t, "enable") << 1), n(t, "power_mode") << 5);
                        tenths(b, t.get("water_temperature"));
                        tenths(b, t.get("room_temperature"));
                        write(b, n(t, "start_hour"), n(t, "start_minute"), n(t, "end_hour"), n(t, "end_minute"));
                    }
                    return b.toByteArray();
                case "fault":
                    // The count of codes, then the first two UTF-8 bytes of each code, e.g. "E1"
                    // becomes 0x45 0x31.
                    b.write(timers(m, "data").size());
                    for (Object code : timers(m, "data")) {
                        b.write(String.valueOf(code).getBytes(java.nio.charset.StandardCharsets.UTF_8), 0, 2);
                    }
                    return b.toByteArray();
                case "auto_temperature_2":
                    // The section is two bytes, eight limit bytes and two count bytes, then 15
                    // bytes per timer.
                    write(b, (n(m, "zone_id") << 4) | n(m, "zone_mode"), n(m, "func_level"));
                    limits(b, m);
                    write(b, (n(m, "timer_switch") << 6) | timers(m).size(), timers(m).size());
                    for (Map<?, ?> t : timers(m)) {
                        write(b, (n(t, "id") << 2) | n(t, "enable"), n(t, "func_level"));
                        limits(b, t);
                        write(b, n(t, "start_hour"), n(t, "start_minute"), n(t, "end_hour"), n(t, "end_minute"), n(t, "repeat_rule"));
                    }
                    return b.toByteArray();
                default:
                    return null;
            }
        }
        return null;
    }

    /** The eight water/room limits, under the reported names or the names a control sends them by. */
    private static void limits(ByteArrayOutputStream b, Map<?, ?> m) {
        // Cool comes before heat, and within each mode the order is water high, water low, room
        // high, room low. A limit found under neither name is written as 0.
        for (String mode : new String[]{"cool", "heat"}) {
            write(b, n(m, mode + "_water_temp_high", mode + "_water_high"), n(m, mode + "_water_temp_low", mode + "_water_low"),
                    n(m, mode + "_room_temp_high", mode + "_air_high"), n(m, mode + "_room_temp_low", mode + "_air_low"));
        }
    }

    private static java.util.List<Map<?, ?>> timers(Map<?, ?> m) {
        return timers(m, "timers");
    }

    @SuppressWarnings("unchecked")
    private static <T> java.util.List<T> timers(Map<?, ?> m, String list) {
        // A key that is absent or not a List counts as no timers, giving a count of 0. The
        // elements are cast without being checked.
        Object t = m.get(list);
        return t instanceof java.util.List ? (java.util.List<T>) t : java.util.Collections.emptyList();
    }

    /**
     * Tries the names in order and returns the first one that holds a Number, else 0.
     */
    private static int n(Map<?, ?> m, String... names) {
        for (String name : names) {
            if (m.get(name) instanceof Number) return ((Number) m.get(name)).intValue();
        }
        return 0;
    }

    private static void write(ByteArrayOutputStream b, int... values) {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of each value.
        for (int v : values) b.write(v);
    }

    /** A temperature as the control sent it (tenths), little-endian; 0x8000 for none. */
    private static void tenths(ByteArrayOutputStream b, Object v) {
        // 25.5 degrees arrives as 255 and is written 0xFF 0x00. A missing value is written 0x00
        // 0x80. A negative value such as -50 is written 0xCE 0xFF.
        int t = v instanceof Number ? ((Number) v).intValue() : 0x8000;
        write(b, t & 0xff, (t >> 8) & 0xff);
    }
}
