/*
 * Part of the cloud stand-in (see CloudStandIn): per-device feature settings kept by the cloud —
 * AI control, AI sleep, AI scene, AI good air, room info, pet mode and the customised control
 * panel. Each is a record per device (and unit address): switching or setting stores what the
 * app sends, reading returns what is stored (a feature never set reads as off); the AI good air switch
 * also reaches the unit (its function11 group: 2 on, 1 off), which reports it back. Room info also
 * carries the cloud's list of room-area ranges (areaList); an area outside it is refused.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;

public final class FeatureApi {

    /** The room-area ranges the cloud offers (value, name). */
    private static final com.google.gson.JsonArray AREAS = com.google.gson.JsonParser.parseString(
            "[{\"value\":1,\"name\":\"10㎡以下\"},{\"value\":2,\"name\":\"10-20㎡\"},"
                    + "{\"value\":3,\"name\":\"20-30㎡\"},{\"value\":4,\"name\":\"30㎡以上\"}]").getAsJsonArray();

    private FeatureApi() {
    }

    static {
        getter("ai/get-ai-ctl", "ai_ctl");
        setter("ai/open-ai-ctl", "ai_ctl", 1);
        setter("ai/close-ai-ctl", "ai_ctl", 0);
        getter("ai/sleep/get", "ai_sleep");
        setter("ai/sleep/open", "ai_sleep", 1);
        setter("ai/sleep/close", "ai_sleep", 0);
        getter("device/aiScene/getSettings", "ai_scene");
        setter("device/aiScene/switch", "ai_scene", null);
        CloudStandIn.on("POST", "device/aiGoodAir/switch", c -> {
            store(c, "ai_good_air", null);
            JsonObject group = new JsonObject();
            group.addProperty("ai_good_air", "1".equals(c.need("on")) ? 2 : 1);
            JsonObject tags = new JsonObject();
            tags.add("function11", group);
            DeviceApi.apply(c, c.need("deviceId"), tags);
            DeviceApi.reportTlv(c, c.need("deviceId"));
            return null;
        });
        CloudStandIn.on("GET", "device/getRoomInfo", c -> {
            JsonObject r = record(c, "room").deepCopy();
            r.add("areaList", AREAS.deepCopy());
            return r;
        });
        CloudStandIn.on("POST", "device/setRoomInfo", c -> {
            String area = c.param("area");
            boolean known = area == null;
            for (JsonElement a : AREAS) known |= a.getAsJsonObject().get("value").getAsString().equals(area);
            if (!known) throw new CloudError(CloudStandIn.BAD_REQUEST, "面积不在可选范围内");
            JsonObject r = record(c, "room");
            synchronized (r) {
                for (Map.Entry<String, JsonElement> e : c.object().entrySet()) r.add(e.getKey(), e.getValue());
            }
            return null;
        });
        getter("device/pet/status", "pet");
        setter("device/pet/switch", "pet", null);
        for (String p : new String[]{"getCustomerDevFuncs", "v2/getCustomerDevFuncs"}) getter(p, "custom_funcs");
        for (String p : new String[]{"settingCustomerDevFuncs", "v2/settingCustomerDevFuncs"}) setter(p, "custom_funcs", null);
    }

    private static void getter(String path, String feature) {
        CloudStandIn.on("GET", path, c -> record(c, feature).deepCopy());
    }

    /** A POST that stores the body in the record; on, when given, is what the switch sets. */
    private static void setter(String path, String feature, Integer on) {
        CloudStandIn.on("POST", path, c -> {
            store(c, feature, on);
            return null;
        });
    }

    private static void store(Call c, String feature, Integer on) throws CloudError {
        JsonObject r = record(c, feature);
        synchronized (r) {
            for (Map.Entry<String, JsonElement> e : c.object().entrySet()) r.add(e.getKey(), e.getValue());
            if (on != null) r.addProperty("on", on);
        }
    }

    private static JsonObject record(Call c, String feature) throws CloudError {
        String id = c.need("deviceId");
        DeviceApi.device(c.user(), id);
        String dst = c.param("dst");
        String key = id + "/" + (dst == null ? "0" : dst);
        synchronized (c.user()) {
            return c.user().list(feature).computeIfAbsent(key, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("deviceId", id);
                o.addProperty("dst", dst == null ? 0 : Integer.parseInt(dst));
                o.addProperty("on", 0);
                return o;
            });
        }
    }
}
