/*
 * Part of the cloud stand-in (see CloudStandIn): the voice-print family members of a user. Adding
 * stores the member (name, voice lock and, once a voice print was recorded, its memberId) under a
 * new id; updating replaces what is sent (a memberId left out means the voice print was removed);
 * deleting removes the member. A member counts as entered while it holds a memberId.
 * The voice settings of a speaker unit: the operator publishes the unit's settings description
 * (TLS, publishVoiceTls); the cloud keeps each setting's value (first option until set),
 * setupVoiceParams stores the values sent, setupVoiceNoDisturb the no-disturb period, and
 * getVoiceInfo returns them with the TLS (a unit without one is refused).
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VoiceApi {

    static final int NO_SUCH_MEMBER = 404;
    static final int NO_VOICE = 404;

    private static final Map<String, String> TLS = new ConcurrentHashMap<>();

    /** The operator publishes the voice settings description (a JSON array of settings) of a unit. */
    public static void publishVoiceTls(String deviceId, String tls) {
        TLS.put(deviceId, tls);
    }

    private VoiceApi() {
    }

    static {
        CloudStandIn.on("GET", "voice/print/family/list", c -> {
            List<JsonObject> out = new ArrayList<>();
            synchronized (c.user()) {
                for (JsonObject m : c.user().list("voice_print_family").values()) {
                    JsonObject copy = m.deepCopy();
                    copy.addProperty("entered", m.has("memberId") && !m.get("memberId").isJsonNull());
                    out.add(copy);
                }
            }
            return out;
        });
        CloudStandIn.on("POST", "voice/print/family/add", c -> {
            JsonObject m = fields(c);
            m.addProperty("id", UUID.randomUUID().toString());
            synchronized (c.user()) {
                c.user().list("voice_print_family").put(m.get("id").getAsString(), m);
            }
            return null;
        });
        CloudStandIn.on("POST", "voice/print/family/update", c -> {
            String id = c.need("id");
            JsonObject m = fields(c);
            m.addProperty("id", id);
            synchronized (c.user()) {
                if (c.user().list("voice_print_family").replace(id, m) == null) {
                    throw new CloudStandIn.CloudError(NO_SUCH_MEMBER, "声纹用户不存在");
                }
            }
            return null;
        });
        CloudStandIn.on("POST", "voice/print/family/delete", c -> {
            String id = c.need("id");
            synchronized (c.user()) {
                if (c.user().list("voice_print_family").remove(id) == null) {
                    throw new CloudStandIn.CloudError(NO_SUCH_MEMBER, "声纹用户不存在");
                }
            }
            return null;
        });
        CloudStandIn.on("GET", "voice/getVoiceInfo", c -> {
            String id = c.need("deviceId");
            JsonObject r = voice(c, id);
            synchronized (c.user()) {
                JsonObject out = r.deepCopy();
                out.addProperty("tls", TLS.get(id));
                return out;
            }
        });
        CloudStandIn.on("POST", "voice/setupVoiceParams", c -> {
            JsonObject r = voice(c, c.need("deviceId"));
            JsonObject action = c.object().getAsJsonObject("action");
            if (action == null || !action.has("params")) {
                throw new CloudStandIn.CloudError(CloudStandIn.BAD_REQUEST, "缺少参数 action");
            }
            synchronized (c.user()) {
                for (Map.Entry<String, JsonElement> e : action.getAsJsonObject("params").entrySet()) {
                    r.getAsJsonObject("status").add(e.getKey(), e.getValue());
                }
            }
            return new JsonObject();
        });
        CloudStandIn.on("POST", "voice/setupVoiceNoDisturb", c -> {
            JsonObject r = voice(c, c.need("deviceId"));
            synchronized (c.user()) {
                r.add("noDisturb", c.object().deepCopy());
            }
            return null;
        });
    }

    /** The unit's voice record: status (value per setting) and no-disturb period. */
    private static JsonObject voice(CloudStandIn.Call c, String id) throws CloudStandIn.CloudError {
        DeviceApi.device(c.user(), id);
        String tls = TLS.get(id);
        if (tls == null) throw new CloudStandIn.CloudError(NO_VOICE, "设备不支持语音");
        synchronized (c.user()) {
            return c.user().list("voice_setting").computeIfAbsent(id, k -> {
                JsonObject status = new JsonObject();
                status.addProperty("ver", "1");
                for (JsonElement e : JsonParser.parseString(tls).getAsJsonArray()) {
                    JsonObject setting = e.getAsJsonObject();
                    if (setting.has("specs") && setting.getAsJsonObject("specs").size() > 0) {
                        status.addProperty(setting.get("identifier").getAsString(),
                                setting.getAsJsonObject("specs").keySet().iterator().next());
                    }
                }
                JsonObject r = new JsonObject();
                r.add("status", status);
                return r;
            });
        }
    }

    private static JsonObject fields(CloudStandIn.Call c) throws CloudStandIn.CloudError {
        JsonObject m = new JsonObject();
        m.addProperty("name", c.need("name"));
        String lock = c.param("voiceLock");
        m.addProperty("voiceLock", lock == null ? 0 : Integer.parseInt(lock));
        String member = c.param("memberId");
        if (member != null) m.addProperty("memberId", member);
        return m;
    }
}
