/*
 * Part of the cloud stand-in (see CloudStandIn): the voice-print family members of a user. Adding
 * stores the member (name, voice lock and, once a voice print was recorded, its memberId) under a
 * new id; updating replaces what is sent (a memberId left out means the voice print was removed);
 * deleting removes the member. A member counts as entered while it holds a memberId.
 * The voice settings of a speaker unit: the operator publishes the unit's settings description
 * (TLS, publishVoiceTls); the cloud keeps each setting's value (first option until set),
 * setupVoiceParams stores the values sent (a unit off the network refuses, 65037), setupVoiceNoDisturb the no-disturb period
 * (a unit starts with it off, 22:00-07:00, and with the first voice pack as its timbre), and
 * getVoiceInfo returns them with the TLS (a unit without one is refused).
 * isSupportVoice: a unit supports voice when its settings description is published; voice scenes
 * and voice-print power-on when the operator publishes them too (publishVoiceFeatures).
 * Voice scenes of a unit (manual type 1, the others timed): created, edited, switched, deleted and
 * listed again; a voice command another scene of the unit already uses is refused; running one
 * sends its device action to the unit (temperature in whole degrees, passed on in tenths; one off
 * the network refuses, 65037) and logs the run in
 * the unit's voice-scene history.
 * Voice-print power-on modes of a unit name entered family members (one without a voice print is
 * refused); a recording (audio upload, its "params" part: memberId and index) gives the member
 * its voice print until it is deleted (the member then no longer holds its memberId). Voice packs come from a catalogue this stand-in holds
 * (TIMBRES, each with its own region code, the first ones recommended); choosing one becomes the unit's timbre in getVoiceInfo. Distributed
 * control: the unit's other bound devices with the alias each was given (from ALIASES); two
 * joined devices with one alias are refused. Media: the state is what the unit's speaker last
 * reported (Appliance.reportMedia), stopped until it plays; a control command other than stop is
 * refused while it is stopped, and one taken the speaker reports in turn; the music account is GENERAL.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.appliance.Appliance;

public final class VoiceApi {

    static final int NO_SUCH_MEMBER = 404;
    static final int NO_VOICE = 404;

    private static final Map<String, String> TLS = new ConcurrentHashMap<>();
    private static final Map<String, boolean[]> FEATURES = new ConcurrentHashMap<>();
    /** Voice packs: timbreId, name, region code (each pack its own), version, OTA seconds; the first RECOMMENDED are recommended. */
    private static final String[][] TIMBRES = {
            {"timbre-f", "标准女声", "100001", "2", "120"}, {"timbre-m", "标准男声", "100002", "1", "120"},
            {"timbre-yue", "粤语", "440000", "1", "180"}, {"timbre-chuan", "四川话", "510000", "1", "180"}};
    private static final int RECOMMENDED = 2;
    private static final String[] ALIASES = {"客厅空调", "卧室空调", "书房空调", "儿童房空调"};
    static final int DUPLICATE = 409;
    /** The app's code for a unit the cloud cannot reach (SpeechSettingPage). */
    static final int UNIT_OFFLINE = 65037;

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
                    copy.addProperty("entered", entered(m));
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
            if (!DeviceApi.online(c, c.need("deviceId"))) throw new CloudStandIn.CloudError(UNIT_OFFLINE, "设备离线");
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

    /** The operator publishes whether a voice unit has voice scenes and voice-print power-on. */
    public static void publishVoiceFeatures(String deviceId, boolean scenes, boolean voicePrint) {
        FEATURES.put(deviceId, new boolean[]{scenes, voicePrint});
    }

    static {
        CloudStandIn.on("GET", "voice/isSupportVoice", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            boolean[] f = FEATURES.getOrDefault(id, new boolean[2]);
            JsonObject out = new JsonObject();
            out.addProperty("isSupport", TLS.containsKey(id));
            out.addProperty("sceneSupport", TLS.containsKey(id) && f[0]);
            out.addProperty("voicePrint", TLS.containsKey(id) && f[1]);
            return out;
        });
        // ---- voice scenes ----
        CloudStandIn.on("GET", "voice/scene/list", c -> {
            String id = c.need("deviceId");
            voice(c, id);
            JsonArray manual = new JsonArray();
            JsonArray schedule = new JsonArray();
            for (JsonObject s : mine(c, "voice_scene", id)) (s.get("sceneType").getAsInt() == 1 ? manual : schedule).add(s);
            JsonObject out = new JsonObject();
            out.add("manualList", manual);
            out.add("scheduleList", schedule);
            return out;
        });
        CloudStandIn.on("GET", "voice/scene/detail", c -> item(c, "voice_scene", c.need("sceneId")));
        CloudStandIn.on("POST", "voice/scene/create", c -> {
            JsonObject s = c.object().deepCopy();
            voice(c, c.need("deviceId"));
            c.need("sceneName");
            s.addProperty("sceneId", UUID.randomUUID().toString());
            if (!s.has("sceneType")) s.addProperty("sceneType", 1);
            return saveScene(c, s);
        });
        CloudStandIn.on("POST", "voice/scene/update", c -> {
            JsonObject s = item(c, "voice_scene", c.need("sceneId")).deepCopy();
            for (Map.Entry<String, JsonElement> e : c.object().entrySet()) s.add(e.getKey(), e.getValue());
            return saveScene(c, s);
        });
        CloudStandIn.on("POST", "voice/scene/execute", c -> {
            JsonObject s = item(c, "voice_scene", c.need("sceneId"));
            String id = s.get("deviceId").getAsString();
            if (!DeviceApi.online(c, id)) throw new CloudStandIn.CloudError(UNIT_OFFLINE, "设备离线");
            JsonObject tags = new JsonObject();
            JsonArray details = new JsonArray();
            if (s.has("deviceAction") && s.get("deviceAction").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("deviceAction").entrySet()) {
                    String v = e.getValue().getAsString();
                    if (v.matches("-?\\d+")) tags.addProperty(e.getKey(), Integer.parseInt(v) * ("temperature".equals(e.getKey()) ? 10 : 1));
                    else tags.add(e.getKey(), e.getValue());
                    details.add(e.getKey() + "=" + v);
                }
            }
            DeviceApi.apply(c, id, tags);
            JsonObject entry = new JsonObject();
            entry.addProperty("deviceId", id);
            entry.addProperty("createDay", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            entry.add("sceneName", s.get("sceneName"));
            entry.add("sceneType", s.get("sceneType"));
            entry.addProperty("result", "执行成功");
            entry.add("detailList", details);
            synchronized (c.user()) {
                c.user().list("voice_scene_history").put(UUID.randomUUID().toString(), entry);
            }
            return null;
        });
        CloudStandIn.on("GET", "voice/scene/history", c -> SceneApi.page(c, mine(c, "voice_scene_history", c.need("deviceId"))));
        // ---- voice-print power-on ----
        CloudStandIn.on("GET", "voice/print/startup/list", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : mine(c, "voice_print_startup", id)) out.add(startup(c, s));
            return out;
        });
        CloudStandIn.on("GET", "voice/print/startup/detail", c -> startup(c, item(c, "voice_print_startup", c.need("id"))));
        CloudStandIn.on("POST", "voice/print/startup/add", c -> {
            JsonObject s = c.object().deepCopy();
            DeviceApi.device(c.user(), c.need("deviceId"));
            s.addProperty("id", UUID.randomUUID().toString());
            return saveStartup(c, s);
        });
        CloudStandIn.on("POST", "voice/print/startup/update", c -> {
            JsonObject s = item(c, "voice_print_startup", c.need("id")).deepCopy();
            for (Map.Entry<String, JsonElement> e : c.object().entrySet()) s.add(e.getKey(), e.getValue());
            return saveStartup(c, s);
        });
        for (String[] k : new String[][]{{"voice/scene", "voice_scene", "sceneId"}, {"voice/print/startup", "voice_print_startup", "id"}}) {
            CloudStandIn.on("POST", k[0] + "/switch", c -> {
                JsonObject s = item(c, k[1], c.need(k[2]));
                synchronized (c.user()) {
                    s.addProperty("on", Integer.parseInt(c.need("on")));
                }
                return null;
            });
            CloudStandIn.on("POST", k[0] + "/delete", c -> {
                remove(c, k[1], c.need(k[2]));
                return null;
            });
        }
        CloudStandIn.on("POST", "voice/print/audio/upload", c -> {
            JsonObject params = JsonParser.parseString(c.need("params")).getAsJsonObject();
            String member = params.get("memberId").getAsString();
            JsonObject r = new JsonObject();
            r.add("index", params.get("index"));
            synchronized (c.user()) {
                c.user().list("voice_print_audio").put(member, r);
            }
            JsonObject out = new JsonObject();
            out.addProperty("url", "voice-print/" + member + "/" + params.get("index").getAsString());
            return out;
        });
        for (String path : new String[]{"voice/print/audio/delete", "voice/print/delete"}) {
            CloudStandIn.on("POST", path, c -> {
                String member = c.need("memberId");
                remove(c, "voice_print_audio", member);
                synchronized (c.user()) {
                    for (JsonObject m : c.user().list("voice_print_family").values()) {
                        if (entered(m) && member.equals(m.get("memberId").getAsString())) m.remove("memberId");
                    }
                }
                return null;
            });
        }
        // ---- voice packs ----
        CloudStandIn.on("GET", "voice/device/voiceBroadcastFirmwareList", c -> {
            voice(c, c.need("deviceId"));
            JsonArray recommend = new JsonArray();
            JsonArray other = new JsonArray();
            for (int i = 0; i < TIMBRES.length; i++) (i < RECOMMENDED ? recommend : other).add(timbre(TIMBRES[i]));
            JsonObject out = new JsonObject();
            out.add("recommendList", recommend);
            out.add("otherList", other);
            return out;
        });
        CloudStandIn.on("GET", "voice/device/voiceBroadcastFirmwareListByAdCode", c -> {
            voice(c, c.need("deviceId"));
            JsonArray out = new JsonArray();
            for (String[] t : TIMBRES) if (t[2].equals(c.need("adcode"))) out.add(timbre(t));
            return out;
        });
        CloudStandIn.on("POST", "voice/setBroadcastFirmware", c -> {
            JsonObject r = voice(c, c.need("deviceId"));
            for (String[] t : TIMBRES) {
                if (t[0].equals(c.need("timbreId"))) {
                    synchronized (c.user()) {
                        r.add("timbre", timbre(t));
                    }
                    return null;
                }
            }
            throw new CloudStandIn.CloudError(CloudStandIn.NOT_FOUND, "音色不存在");
        });
        // ---- distributed control and media ----
        CloudStandIn.on("GET", "baidu_voice/distributed-control/alias", c -> ALIASES);
        CloudStandIn.on("GET", "baidu_voice/distributed-control/info", c -> {
            String id = c.need("deviceId");
            JsonObject r = voice(c, id);
            JsonObject out = new JsonObject();
            JsonArray join = new JsonArray();
            JsonArray unJoin = new JsonArray();
            synchronized (c.user()) {
                JsonObject aliases = r.has("aliases") ? r.getAsJsonObject("aliases") : new JsonObject();
                for (Map.Entry<String, JsonObject> d : c.user().devices.entrySet()) {
                    if (d.getKey().equals(id)) continue;
                    String name = d.getValue().has("alias") ? d.getValue().get("alias").getAsString() : d.getKey();
                    JsonObject v = new JsonObject();
                    v.addProperty("deviceName", name);
                    if (aliases.has(name)) v.add("voiceAlias", aliases.get(name));
                    (aliases.has(name) ? join : unJoin).add(v);
                }
                out.addProperty("deviceId", id);
                out.addProperty("on", r.has("distributed") && r.get("distributed").getAsBoolean());
            }
            out.add("joinDevices", join);
            out.add("unJoinDevices", unJoin);
            return out;
        });
        CloudStandIn.on("POST", "baidu_voice/distributed-control/switch", c -> {
            JsonObject r = voice(c, c.need("deviceId"));
            JsonObject aliases = new JsonObject();
            JsonElement join = c.object().get("joinDevices");
            for (JsonElement e : join == null || !join.isJsonArray() ? new JsonArray() : join.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                JsonElement alias = d.get("voiceAlias");
                if (alias == null || alias.isJsonNull() || alias.getAsString().isEmpty()) {
                    throw new CloudStandIn.CloudError(CloudStandIn.BAD_REQUEST, "设备别名未设置");
                }
                for (Map.Entry<String, JsonElement> a : aliases.entrySet()) {
                    if (a.getValue().equals(alias)) throw new CloudStandIn.CloudError(DUPLICATE, "别名“" + alias.getAsString() + "”已被使用");
                }
                aliases.add(d.get("deviceName").getAsString(), alias);
            }
            synchronized (c.user()) {
                r.addProperty("distributed", Boolean.parseBoolean(c.need("on")));
                r.add("aliases", aliases);
            }
            return null;
        });
        CloudStandIn.on("GET", "baidu-voice/media/get-status", c -> media(speaker(c)));
        CloudStandIn.on("POST", "baidu-voice/media/control", c -> {
            Appliance speaker = speaker(c);
            JsonObject m = media(speaker);
            String command = c.need("command");
            if ("stop".equals(m.get("status").getAsString()) && !command.equals("stop")) {
                throw new CloudStandIn.CloudError(CloudStandIn.BAD_REQUEST, "当前没有播放");
            }
            m.addProperty("status", command.equals("pause") ? "pause" : command.equals("stop") ? "stop" : "play");
            if (speaker != null) speaker.reportMedia(m.toString());   // the speaker takes the command and reports it
            return null;
        });
        CloudStandIn.on("GET", "baidu-voice/music/get-user-info", c -> {
            voice(c, c.need("deviceId"));
            JsonObject out = new JsonObject();
            out.addProperty("vipType", "GENERAL");
            return out;
        });
    }

    /** The unit's speaker (deviceId may be its did); null when it has no appliance here. */
    private static Appliance speaker(CloudStandIn.Call c) throws CloudStandIn.CloudError {
        String id = c.need("deviceId");
        synchronized (c.user()) {
            for (Map.Entry<String, JsonObject> d : c.user().devices.entrySet()) {
                JsonElement did = d.getValue().get("did");
                if (did != null && !did.isJsonNull() && did.getAsString().equals(id)) id = d.getKey();
            }
        }
        voice(c, id);
        return DeviceApi.appliance(c.user(), id);
    }

    /** The unit's media state: what its speaker last reported, stopped until it plays. */
    private static JsonObject media(Appliance speaker) {
        return JsonParser.parseString(speaker == null ? "{\"status\":\"stop\"}" : speaker.media).getAsJsonObject();
    }

    private static JsonObject timbre(String[] t) {
        JsonObject o = new JsonObject();
        o.addProperty("timbreId", t[0]);
        o.addProperty("name", t[1]);
        o.addProperty("adcode", t[2]);
        o.addProperty("ver", Integer.parseInt(t[3]));
        o.addProperty("published", 1);
        o.addProperty("otaTime", Integer.parseInt(t[4]));
        return o;
    }

    /** Stores a voice scene; a voice command another scene of the unit uses is refused. */
    private static JsonObject saveScene(CloudStandIn.Call c, JsonObject s) throws CloudStandIn.CloudError {
        JsonElement command = s.get("voiceCommand");
        for (JsonObject other : mine(c, "voice_scene", s.get("deviceId").getAsString())) {
            if (command != null && !command.isJsonNull() && !other.get("sceneId").equals(s.get("sceneId"))
                    && command.equals(other.get("voiceCommand"))) {
                throw new CloudStandIn.CloudError(DUPLICATE, "语音指令“" + command.getAsString() + "”已被使用");
            }
        }
        synchronized (c.user()) {
            c.user().list("voice_scene").put(s.get("sceneId").getAsString(), s);
        }
        return s;
    }

    /** Stores a power-on mode; each member it names must be one of the user's entered members. */
    private static Object saveStartup(CloudStandIn.Call c, JsonObject s) throws CloudStandIn.CloudError {
        c.need("name");
        JsonElement ids = s.get("familyIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new CloudStandIn.CloudError(CloudStandIn.BAD_REQUEST, "缺少参数 familyIds");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject m = item(c, "voice_print_family", id.getAsString());
            if (!entered(m)) throw new CloudStandIn.CloudError(CloudStandIn.BAD_REQUEST, m.get("name").getAsString() + " 未录入声纹");
        }
        synchronized (c.user()) {
            c.user().list("voice_print_startup").put(s.get("id").getAsString(), s);
        }
        return null;
    }

    /** A power-on mode with the names of its members. */
    private static JsonObject startup(CloudStandIn.Call c, JsonObject s) {
        JsonObject out = s.deepCopy();
        List<String> names = new ArrayList<>();
        synchronized (c.user()) {
            for (JsonElement id : s.getAsJsonArray("familyIds")) {
                JsonObject m = c.user().list("voice_print_family").get(id.getAsString());
                if (m != null) names.add(m.get("name").getAsString());
            }
        }
        out.addProperty("memberName", String.join("、", names));
        return out;
    }

    /** A member has a voice print while it holds a memberId (as the family list says). */
    private static boolean entered(JsonObject m) {
        return m.has("memberId") && !m.get("memberId").isJsonNull();
    }

    /** The user's records of the list that belong to the device, oldest first. */
    private static List<JsonObject> mine(CloudStandIn.Call c, String list, String deviceId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (c.user()) {
            for (JsonObject s : c.user().list(list).values()) {
                if (deviceId.equals(s.get("deviceId").getAsString())) out.add(s);
            }
        }
        return out;
    }

    private static JsonObject item(CloudStandIn.Call c, String list, String id) throws CloudStandIn.CloudError {
        return c.user().get(list, id, CloudStandIn.NOT_FOUND, "记录不存在");
    }

    private static void remove(CloudStandIn.Call c, String list, String id) throws CloudStandIn.CloudError {
        synchronized (c.user()) {
            if (c.user().list(list).remove(id) == null) throw new CloudStandIn.CloudError(CloudStandIn.NOT_FOUND, "记录不存在");
        }
    }

    /** The unit's voice record: status (value per setting), no-disturb period and timbre. */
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
                JsonObject noDisturb = new JsonObject();
                noDisturb.addProperty("on", false);
                noDisturb.addProperty("startTime", "22:00");
                noDisturb.addProperty("endTime", "07:00");
                r.add("noDisturb", noDisturb);
                r.add("timbre", timbre(TIMBRES[0]));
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
