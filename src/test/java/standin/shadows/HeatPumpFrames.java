// Stand-in helper: encodes a stand-in heat pump's state as the device-to-app data-point frame that
// the app's own decoder (Raw2Json00010005) reads: tag byte, length byte, value; the tag codes are
// the decoder's. Plain values take one byte ("temperature" two, little-endian); {onoff, mode}
// sections (silence, auto_temperature, eco, outgoing) two bytes. Other sections are not reported.
package standin.shadows;

import com.elrorel.smarthome.auxacnetwork.bean.DpBean;
import com.elrorel.smarthome.auxacnetwork.utils.Raw2Json00010005;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import standin.appliance.Frames;

final class HeatPumpFrames {
    private HeatPumpFrames() {
    }

    static byte[] report(Map<String, Object> state, int dst, int sn, int subType) {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        int count = 0;
        for (DpBean dp : Raw2Json00010005.DP_LIST) {
            Object v = state.get(dp.getTagName());
            byte[] value = value(dp.getTagName(), v);
            if (value == null) {
                continue;
            }
            tlv.write(Integer.parseInt(dp.getTagCode(), 16));
            tlv.write(value.length);
            tlv.write(value, 0, value.length);
            count++;
        }
        byte[] body = tlv.toByteArray();
        byte[] f = new byte[12 + body.length + 1];
        f[0] = (byte) 0xBB;
        f[2] = 7;
        f[5] = 1;
        int len = body.length + 1 + 2;
        f[6] = (byte) len;
        f[7] = (byte) (len >> 8);
        f[8] = (byte) dst;
        f[9] = (byte) (subType << 4);
        f[10] = (byte) sn;
        f[11] = (byte) count;
        System.arraycopy(body, 0, f, 12, body.length);
        f[f.length - 1] = (byte) Frames.sum(f, f.length - 1);
        return f;
    }

    private static final java.util.Set<String> PLAIN = new java.util.HashSet<>(
            java.util.Arrays.asList("onoff", "mode", "temperature", "turbo"));
    private static final java.util.Set<String> SWITCHES = new java.util.HashSet<>(
            java.util.Arrays.asList("silence", "auto_temperature", "eco", "outgoing"));

    private static byte[] value(String name, Object v) {
        if (v instanceof Number && PLAIN.contains(name)) {
            int n = ((Number) v).intValue();
            return "temperature".equals(name) ? new byte[]{(byte) n, (byte) (n >> 8)} : new byte[]{(byte) n};
        }
        if (v instanceof Map && SWITCHES.contains(name) && ((Map<?, ?>) v).get("onoff") instanceof Number) {
            Object mode = ((Map<?, ?>) v).get("mode");
            return new byte[]{(byte) ((Number) ((Map<?, ?>) v).get("onoff")).intValue(),
                    (byte) (mode instanceof Number ? ((Number) mode).intValue() : 0)};
        }
        return null;
    }
}
