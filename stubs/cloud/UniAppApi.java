/*
 * Part of the cloud stand-in (see CloudStandIn): the mini-programs the cloud publishes and the
 * women's-period mode of a device. uniapp/version/latest/{name} answers the latest published build
 * of a mini-program (none is published until publish(...) is called, and an unpublished one is
 * refused); device/period/info answers the period record of a device the user has bound: its
 * current mode ("none" until setPeriodMode(...), which stands for the mini-program setting it).
 */
package cloud;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UniAppApi {

    private static final Map<String, Integer> BUILDS = new ConcurrentHashMap<>();
    private static final Map<String, String> PERIOD_MODES = new ConcurrentHashMap<>();

    private UniAppApi() {
    }

    static {
        CloudStandIn.on("GET", "uniapp/version/latest/{uniapp}", c -> {
            Integer build = BUILDS.get(c.part(3));
            if (build == null) {
                throw new CloudStandIn.CloudError(CloudStandIn.NOT_FOUND, "no such mini-program: " + c.part(3));
            }
            JsonObject v = new JsonObject();
            v.addProperty("build", build);
            v.addProperty("version", "1.0." + build);
            v.addProperty("forceUpdate", false);
            v.addProperty("description", "");
            v.addProperty("link", CloudStandIn.baseUrl() + "uniapp/" + c.part(3) + "-" + build + ".wgt");
            return v;
        });
        CloudStandIn.on("GET", "device/period/info", c -> {
            String id = c.need("deviceId");
            synchronized (c.user()) {
                if (!c.user().devices.containsKey(id)) {
                    throw new CloudStandIn.CloudError(CloudStandIn.NOT_FOUND, "设备不存在");
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("currentMode", PERIOD_MODES.getOrDefault(id, "none"));
            p.addProperty("reminderEnabled", false);
            p.addProperty("reminderDays", 0);
            p.addProperty("smartModeEnabled", false);
            p.addProperty("sleepModeEnabled", false);
            return p;
        });
    }

    /** Publishes a build of a mini-program; a negative build withdraws it. */
    public static void publish(String name, int build) {
        if (build < 0) BUILDS.remove(name);
        else BUILDS.put(name, build);
    }

    /** Sets the period mode of a device, as the period mini-program would. */
    public static void setPeriodMode(String deviceId, String mode) {
        PERIOD_MODES.put(deviceId, mode);
    }
}
