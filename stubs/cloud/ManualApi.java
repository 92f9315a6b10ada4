/*
 * Part of the cloud stand-in (see CloudStandIn): the catalogue of e-manuals (electronicUrlsNew).
 * It holds one entry per model (device type, model, address of its PDF on this server) and a
 * catalogue version; an app that sends an older version gets the whole list with the current
 * version, an app that is up to date gets no list. publish(...) adds or replaces an entry and
 * starts a new version. electronicUrlNew finds the manual of a scanned code (a manual link, "sn=..."
 * or a model code): the entry whose model or device type, letters and digits only, the code
 * contains; a code that names none is not found. A device's settings info (DeviceInfoApi) carries
 * the manual of its model.
 */
package cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ManualApi {

    private static final Map<String, JsonObject> MANUALS = new LinkedHashMap<>();
    private static int version = 0;

    private ManualApi() {
    }

    static {
        CloudStandIn.open("GET", "electronicUrlsNew/{version}", c -> {
            synchronized (MANUALS) {
                String current = "v" + version;
                c.extra.addProperty("version", current);
                if (current.equals(c.part(1))) return null;
                ArrayList<JsonObject> out = new ArrayList<>();
                for (JsonObject m : MANUALS.values()) {
                    out.add(served(m));
                }
                return out;
            }
        });
        CloudStandIn.on("POST", "electronicUrlNew", c -> {
            String tag = letters(c.need("tag"));
            synchronized (MANUALS) {
                for (JsonObject m : MANUALS.values()) {
                    if (tag.contains(letters(m.get("model").getAsString())) || tag.contains(letters(m.get("deviceType").getAsString()))) {
                        return served(m);
                    }
                }
            }
            throw new CloudStandIn.CloudError(CloudStandIn.NOT_FOUND, "未找到该型号的说明书");
        });
        publish("KFR-35GW/BpR3", "KFR-35GW/BpR3AQN1(B1)");
        publish("KFR-72LW/BpR3", "KFR-72LW/BpR3AQE1");
    }

    /** The entry as the app gets it: the PDF's full address on this server. */
    private static JsonObject served(JsonObject m) {
        JsonObject e = m.deepCopy();
        e.addProperty("instruction", CloudStandIn.baseUrl() + m.get("instruction").getAsString());
        return e;
    }

    private static String letters(String s) {
        return s.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    /** The address of the manual of a model (as the catalogue names it), or null when it has none. */
    static String instruction(String model) {
        synchronized (MANUALS) {
            for (JsonObject m : MANUALS.values()) {
                if (m.get("model").getAsString().equals(model)) return served(m).get("instruction").getAsString();
            }
        }
        return null;
    }

    /** Adds or replaces the manual of a device type; its PDF lies under manuals/ on this server. */
    public static void publish(String deviceType, String model) {
        synchronized (MANUALS) {
            JsonObject m = new JsonObject();
            m.addProperty("deviceType", deviceType);
            m.addProperty("model", model);
            m.addProperty("instruction", "manuals/" + deviceType.replace('/', '_') + ".pdf");
            MANUALS.put(deviceType, m);
            version++;
        }
    }
}
