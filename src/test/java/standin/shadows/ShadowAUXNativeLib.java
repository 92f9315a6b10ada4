// Stand-in for the native library AUXNativeLib (not here): a Robolectric shadow, registered for
// every run in robolectric.properties. It builds the stand-in appliance's frames (standin.appliance.
// Frames) from what it is given and parses the frames the appliance sends back.
package standin.shadows;

import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACSleepDIYPoint;
import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;
import com.elrorel.smarthome.auxacnetwork.AUXNativeLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.appliance.Frames;

@Implements(value = AUXNativeLib.class, isInAndroidSdk = false)
public class ShadowAUXNativeLib {

    @Implementation
    protected static byte[] queryAliasesBufferData(ArrayList<String> ids, int count, int channel) {
        // Only the first min(count, ids.size()) ids are sent, each parsed as a decimal int and cut
        // to its low byte: ids ["12","300"] with count 5 give body {12, 44}, since 300 - 256 = 44.
        // A non-numeric id throws NumberFormatException.
        byte[] body = new byte[Math.min(count, ids.size())];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) Integer.parseInt(ids.get(i));
        }
        // Type 10 to unit 0, with channel in the session position, the argument order
        // queryBufferData uses.
        return Frames.build(10, 0, channel, Frames.FROM_APP, body);
    }

    /** Names by sub-unit address, the address in hex. */
    @Implementation
    protected static HashMap<String, String> parseAliases(byte[] source, int channel) {
        HashMap<String, String> map = new HashMap<>();
        // A frame that fails Frames.valid gives an empty map, not null.
        if (Frames.valid(source)) {
            for (Map.Entry<Integer, String> e : Frames.names(Frames.body(source)).entrySet()) {
                // Addresses become lowercase hex without padding, so 10 is keyed "a" and 31 is
                // keyed "1f". parseSubDst formats its addresses the same way.
                map.put(Integer.toHexString(e.getKey()), e.getValue());
            }
        }
        return map;
    }

    /** A request of type msgId to the unit smartSpeakerId, under sessionId, carrying source. */
    @Implementation
    protected static byte[] queryBufferData(byte[] source, int msgId, int smartSpeakerId, int sessionId) {
        return Frames.build(msgId, smartSpeakerId, sessionId, Frames.FROM_APP, source);
    }

    /** An appliance's reply, intact, to the request sent under sessionId. */
    @Implementation
    protected static boolean validateBufferData(byte[] resultData, int sessionId) {
        // Only the low byte of sessionId is compared, so sessionId 0x103 matches a reply under
        // session 3. Byte 6 must equal Frames.FROM_APPLIANCE, so a frame built here with FROM_APP
        // fails this check.
        return Frames.valid(resultData) && resultData[6] == Frames.FROM_APPLIANCE
                && Frames.session(resultData) == (sessionId & 0xff);
    }

    @Implementation
    protected static boolean validateBufferHexStr(String hexString) {
        try {
            // Any RuntimeException raised while decoding or checking the string counts as invalid,
            // so this gives false instead of throwing; a null string is invalid too.
            return hexString != null && Frames.valid(Frames.unhex(hexString));
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected static ArrayList<String> parseSubDst(byte[] resultData) {
        ArrayList<String> list = new ArrayList<>();
        if (Frames.valid(resultData)) {
            byte[] body = Frames.body(resultData);
            // body[0] is the count of the addresses that follow, and the loop also stops at the
            // end of the body. So body {3, 0x0a, 0x1f} yields ["a", "1f"] even though it claims
            // three.
            for (int i = 0; i < (body[0] & 0xff) && i + 1 < body.length; i++) {
                list.add(Integer.toHexString(body[i + 1] & 0xff));
            }
        }
        return list;
    }

    @Implementation
    protected static byte[] parseSetAliasBufferData(String alias, int silk) {
        // Type 8 to unit silk under session 0, carrying the alias as its UTF-8 bytes.
        return Frames.build(8, silk, 0, Frames.FROM_APP, alias.getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected static ArrayList<AUXACSleepDIYPoint> parseSleepDiy(byte[] resultData) {
        ArrayList<AUXACSleepDIYPoint> list = new ArrayList<>();
        if (Frames.valid(resultData)) {
            for (Map<String, Integer> r : Frames.records(Frames.body(resultData))) {
                // Each record becomes one point through Codec.create; an invalid frame gives an
                // empty list.
                list.add(Codec.create(AUXACSleepDIYPoint.class, r));
            }
        }
        return list;
    }

    @Implementation
    protected static byte[] sleepDiyBufferData(ArrayList<AUXACSleepDIYPoint> array, int silk) {
        List<Map<String, Integer>> records = new ArrayList<>();
        for (AUXACSleepDIYPoint p : array) {
            // The reverse of parseSleepDiy: each point's int properties become one record, kept in
            // list order.
            records.add(Codec.fields(p));
        }
        // Type 3 to unit 1, with silk in the session position.
        return Frames.build(3, 1, silk, Frames.FROM_APP, Frames.records(records));
    }

    /** Timer, the control state it applies, and {timerType, smartlife}, as one type-5 frame. */
    @Implementation
    protected static byte[] parseCycleTimerData(AUXBLWifiCycleTimer cycleTimer, AUXACControlInfo previousInfo,
                                                int timerType, int smartlife) {
        // A TreeMap keeps this record's keys in sorted order rather than hash order.
        Map<String, Integer> kind = new TreeMap<>();
        kind.put("timerType", timerType);
        kind.put("smartlife", smartlife);
        // Three records in fixed order: the timer fields with the week mask, then the previous
        // control state (an empty record when it is null), then the kind.
        return Frames.build(5, 1, 0, Frames.FROM_APP, Frames.records(Arrays.asList(timerFields(cycleTimer),
                previousInfo == null ? new TreeMap<>() : Codec.fields(previousInfo), kind)));
    }

    @Implementation
    protected static ArrayList<AUXBLWifiCycleTimer> parseCycleTimerArray(byte[] resultData, int smartlife) {
        ArrayList<AUXBLWifiCycleTimer> list = new ArrayList<>();
        if (Frames.valid(resultData)) {
            for (Map<String, Integer> r : Frames.records(Frames.body(resultData))) {
                AUXBLWifiCycleTimer t = Codec.create(AUXBLWifiCycleTimer.class, r);
                List<Integer> week = new ArrayList<>();
                // Bits 0 to 7 of the mask are read back as days: mask 130 (bits 1 and 7) gives [1,
                // 7]. A record without "week" gives an empty list.
                int mask = r.getOrDefault("week", 0);
                for (int d = 0; d <= 7; d++) {
                    if ((mask & (1 << d)) != 0) {
                        week.add(d);
                    }
                }
                // The week list is set after Codec.create, so the timer always carries the days
                // decoded from the mask.
                t.setWeek(week);
                list.add(t);
            }
        }
        return list;
    }

    /** The timer's int properties, its week days as a bit mask under "week". */
    static Map<String, Integer> timerFields(AUXBLWifiCycleTimer timer) {
        // Day d sets bit 1 << d, so [1, 7] gives 2 | 128 = 130, a repeated day counts once, and a
        // null week gives mask 0. parseCycleTimerArray reads back only bits 0 to 7, so days above
        // 7 do not return.
        Map<String, Integer> map = Codec.fields(timer);
        int mask = 0;
        if (timer.getWeek() != null) {
            for (Integer d : timer.getWeek()) {
                mask |= 1 << d;
            }
        }
        // Put after the Codec fields, so this mask replaces any "week" value Codec produced.
        map.put("week", mask);
        return map;
    }
}
