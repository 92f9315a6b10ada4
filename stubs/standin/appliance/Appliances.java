// Stand-in: the set of stand-in appliances that this run knows (the homes' hardware). The device
// link stand-ins (native-library shadows, BroadLink) and the cloud stand-in look appliances up here.
package standin.appliance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Appliances {
    private static final Map<String, Appliance> BY_MAC = new ConcurrentHashMap<>();

    /** How an appliance reports on its own over the link (the MQTT push of the link SDK). */
    public interface Uplink {
        /** A heat pump's state report for unit dst, answering the request with serial sn. */
        void reportHeatPump(Appliance appliance, int dst, int sn, boolean controlReply);

        /** An air conditioner's control state report for unit dst (power, mode, temperature, wind, ...). */
        default void reportControl(Appliance appliance, int dst) {
        }

        /** An air conditioner's extended (TLV) state report for unit dst: vents' swings, TLV-only functions. */
        default void reportTlv(Appliance appliance, int dst) {
        }

        /** A JSON notice the module pushes (e.g. {"type":"ota"} when a firmware update finished). */
        default void notice(Appliance appliance, String json) {
        }

        /** A JSON notice the cloud pushes to the app's link about a device, named by its cloud device id (e.g. {"type":"cron"}). */
        default void cloudNotice(String deviceId, String json) {
        }
    }

    /** Where an appliance reports the fields a control over the device link changed (the cloud's control record). */
    public interface ControlLog {
        void controlled(Appliance appliance, Map<String, Integer> changed);
    }

    /** Set by the cloud stand-in. */
    public static volatile ControlLog controlLog;

    /** Set by the device-link stand-in when the link SDK starts. */
    public static volatile Uplink uplink;

    /**
     * Told when an appliance given a network over BLE has joined it and reports to the cloud, which
     * tells the configuring app (set by the device-link stand-in as uplink is).
     */
    public static volatile java.util.function.Consumer<Appliance> joined;

    private Appliances() {
    }

    /** Registers an appliance; the MAC is matched without case and colons. */
    public static Appliance add(String mac, String did, Appliance.Kind kind) {
        Appliance a = new Appliance(mac, did, kind);
        BY_MAC.put(key(mac), a);
        return a;
    }

    public static Appliance byMac(String mac) {
        return mac == null ? null : BY_MAC.get(key(mac));
    }

    public static Appliance byDid(String did) {
        if (did == null) {
            return null;
        }
        for (Appliance a : BY_MAC.values()) {
            if (did.equals(a.did)) {
                return a;
            }
        }
        return null;
    }

    public static List<Appliance> all() {
        return new ArrayList<>(BY_MAC.values());
    }

    public static void clear() {
        BY_MAC.clear();
    }

    private static String key(String mac) {
        return mac.replace(":", "").toUpperCase();
    }
}
