// Stand-in helper: encodes a stand-in air conditioner's extended state as the TLV report frame that
// the app's own decoder (RawTlv2JsonUtils) reads: each vent's up/down (0x0A) and left/right (0x0B)
// swing as {count, id, swing...} (a vent without its own value takes the unit's swing); eight-degree
// heat (0x12) and ultra silence (0x13) in bits 4-5 and the function11 group (0x1D: AI good air, wind
// proof, wide wind, purify, ventilate, humidity) once set or asked for (DeviceApi); human detection
// (0x1B: wind flow, auto eco) always; unset fields are 1 (off).
package standin.shadows;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import standin.appliance.Appliance;

final class AcTlvFrames {
    private AcTlvFrames() {
    }

    static byte[] report(Map<String, Integer> u, int dst) {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        int count = 2;
        for (String swing : new String[]{"upDownSwing", "leftRightSwing"}) {
            tlv.write("upDownSwing".equals(swing) ? 0x0A : 0x0B);
            tlv.write(1 + 2 * Appliance.VENTS);
            tlv.write(Appliance.VENTS);
            for (int id = 1; id <= Appliance.VENTS; id++) {
                tlv.write(id);
                tlv.write(u.getOrDefault(swing + id, u.getOrDefault(swing, 7)));
            }
        }
        tlv.write(0x1B);
        tlv.write(1);
        tlv.write(u.getOrDefault("windFlow", 1) | u.getOrDefault("autoEco", 1) << 2);
        count++;
        for (String bits : new String[]{"eightHeat", "ultraSilence"}) {
            if (!u.containsKey(bits)) continue;
            tlv.write("eightHeat".equals(bits) ? 0x12 : 0x13);
            tlv.write(1);
            tlv.write(u.get(bits) << 4);
            count++;
        }
        String[] group = {"aiGoodAir", "windProof", "windWide", "purify", "purifyAuxiliary", "ventilate", "ventilateAuxiliary", "humidityControl"};
        if (java.util.Arrays.stream(group).anyMatch(u::containsKey)) {
            tlv.write(0x1D);
            tlv.write(4);
            tlv.write(u.getOrDefault("aiGoodAir", 1) << 5 | u.getOrDefault("windProof", 1) << 2 | u.getOrDefault("windWide", 1));
            tlv.write(u.getOrDefault("purify", 1) | u.getOrDefault("purifyAuxiliary", 0) << 3);
            tlv.write(u.getOrDefault("ventilate", 1) | u.getOrDefault("ventilateAuxiliary", 0) << 3);
            tlv.write(u.getOrDefault("humidityControl", 1));
            count++;
        }
        return HeatPumpFrames.frame(tlv.toByteArray(), count, dst, 0, 0xc);
    }
}
