/*
 * Part of the cloud stand-in (see CloudStandIn): a device's own sleep curves (SleepDiy). A saved
 * curve gets a sleepDiyId and is listed again for its device; editing, switching and deleting
 * change the stored one; "close all" switches every curve of the device off. It holds no common
 * (preset) curves: a device's list of them is empty.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;

public final class SleepApi {

    public static final int NO_SUCH_CURVE = 65301;
    /** The app's table of wind names, sent along with a curve; it is not part of the curve. */
    private static final String WIND_NAMES = "windmap";

    private SleepApi() {
    }

    static {
        CloudStandIn.on("GET", "sleep", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            List<JsonObject> out = new ArrayList<>();
            synchronized (c.user()) {
                for (JsonObject s : c.user().list("sleep").values()) {
                    if (id.equals(s.get("deviceId").getAsString())) out.add(s.deepCopy());
                }
            }
            return out;
        });
        CloudStandIn.on("GET", "sleep/common", c -> {
            DeviceApi.device(c.user(), c.need("deviceId"));
            return new ArrayList<JsonObject>();
        });
        CloudStandIn.on("POST", "sleep", c -> {
            DeviceApi.device(c.user(), c.need("deviceId"));
            JsonObject s = c.object().deepCopy();
            s.remove(WIND_NAMES);
            String id = UUID.randomUUID().toString();
            s.addProperty("sleepDiyId", id);
            synchronized (c.user()) {
                c.user().list("sleep").put(id, s);
            }
            return s;
        });
        CloudStandIn.on("PUT", "sleep", c -> {
            JsonObject s = curve(c, c.need("sleepDiyId"));
            synchronized (c.user()) {   // a listing copies the curves under this lock
                for (Map.Entry<String, JsonElement> e : c.object().entrySet()) {
                    if (!e.getKey().equals(WIND_NAMES)) s.add(e.getKey(), e.getValue());
                }
            }
            return null;
        });
        CloudStandIn.on("DELETE", "sleep", c -> {
            curve(c, c.need("sleepDiyId"));
            synchronized (c.user()) {
                c.user().list("sleep").remove(c.need("sleepDiyId"));
            }
            return null;
        });
        CloudStandIn.on("PUT", "sleep/switch", c -> {
            JsonObject s = curve(c, c.need("sleepDiyId"));
            synchronized (c.user()) {
                s.addProperty("on", "1".equals(c.need("on")));
            }
            return null;
        });
        CloudStandIn.on("POST", "sleep/closeAll", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            synchronized (c.user()) {
                for (JsonObject s : c.user().list("sleep").values()) {
                    if (id.equals(s.get("deviceId").getAsString())) s.addProperty("on", false);
                }
            }
            return null;
        });
    }

    private static JsonObject curve(Call c, String id) throws CloudError {
        synchronized (c.user()) {
            JsonObject s = c.user().list("sleep").get(id);
            if (s == null) throw new CloudError(NO_SUCH_CURVE, "睡眠曲线不存在");
            return s;
        }
    }
}
