/*
 * Part of the cloud stand-in (see CloudStandIn): the user's scenes. A saved scene (SceneItem) gets
 * a sceneId and is listed again; switching, renaming, editing and deleting change the stored one;
 * running a manual scene applies each of its device actions to that appliance's state (the cloud's
 * record and, where the appliance stand-in has the device, its units: power, mode, temperature) and
 * logs the run in the user's scene history (newest first, paged); the owner's list gives each
 * scene's actions also as deviceActionList (the list's own form); the scene list also comes split into
 * automatic (types 1, 2, 6), NFC (5) and manual parts. A centralized-control scene (type 4) gets an
 * action for each of the devices it lists. Recommended scenes come from a catalogue this stand-in holds
 * (RECOMMENDED), listed flat (v1) or in sections (v2); one the app adds is saved as any other scene.
 * Sharing: the owner asks for a scene's share code (createShareCode, or createShareClipbord for a text
 * holding one); another account that scans it (ShareApi's scan_qr_code) gets a copy of the scene in its
 * own list (shareSceneId naming the owner's), and the owner sees that account among the scene's share
 * users (scenes/sharing/list) until he relieves it (scenes/sharing/relieve, by uid), which removes the copy.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

public final class SceneApi {

    public static final int NO_SUCH_SCENE = 65201;
    private static final String[] ACTION_TAGS = {"onOff", "mode", "temperature", "windSpeed", "specialMode"};
    private static final Map<String, Share> SHARE_CODES = new ConcurrentHashMap<>();
    private static final List<Received> RECEIVED = new CopyOnWriteArrayList<>();

    private SceneApi() {
    }

    static {
        CloudStandIn.on("GET", "scenes/owner", c -> {
            List<JsonObject> out = new ArrayList<>();
            synchronized (c.user()) {
                for (JsonObject s : c.user().list("scene").values()) {
                    JsonObject o = s.deepCopy();
                    o.add("deviceActionList", actions(s));
                    out.add(o);
                }
            }
            return out;
        });
        CloudStandIn.on("GET", "scenes/ownerHomepage", c -> {
            List<JsonObject> out = new ArrayList<>();
            synchronized (c.user()) {
                for (JsonObject s : c.user().list("scene").values()) {
                    if (s.has("homePageFlag") && s.get("homePageFlag").getAsBoolean()) out.add(s);
                }
            }
            return out;
        });
        CloudStandIn.on("POST", "scenes/homepage/setting", c -> {
            JsonObject s = scene(c, c.need("sceneId"));
            s.addProperty("homePageFlag", Boolean.parseBoolean(c.need("homePageFlag")));
            return s;
        });
        CloudStandIn.on("POST", "scenes", SceneApi::add);
        CloudStandIn.on("POST", "scenes_central", c -> central(c, add(c)));
        CloudStandIn.on("GET", "scenes/{sceneId}", c -> scene(c, c.part(1)));
        CloudStandIn.on("PUT", "scenes/{sceneId}", SceneApi::update);
        CloudStandIn.on("PUT", "scenes_central/{sceneId}", c -> central(c, update(c)));
        CloudStandIn.on("PUT", "scenes/{sceneId}/onOff", c -> {
            JsonObject s = scene(c, c.part(1));
            s.addProperty("state", Integer.parseInt(c.need("state")));
            return s;
        });
        CloudStandIn.on("PUT", "scenes/{sceneId}/rename", c -> {
            JsonObject s = scene(c, c.part(1));
            s.addProperty("sceneName", c.need("sceneName"));
            return s;
        });
        CloudStandIn.on("DELETE", "scenes/{sceneId}", c -> remove(c, c.part(1)));
        CloudStandIn.on("POST", "scenes/batchDelete", c -> {
            JsonObject o = c.object();
            if (!o.has("sceneIds") || !o.get("sceneIds").isJsonArray()) {
                throw new CloudError(CloudStandIn.BAD_REQUEST, "缺少参数 sceneIds");
            }
            for (JsonElement id : o.getAsJsonArray("sceneIds")) remove(c, id.getAsString());
            return null;
        });
        CloudStandIn.on("POST", "scenes/Manual/{sceneId}", c -> run(c, scene(c, c.part(2))));
        CloudStandIn.on("POST", "scenes/place/{sceneId}", c -> run(c, scene(c, c.part(2))));
        CloudStandIn.on("POST", "scenes/nfc/{sceneId}", c -> run(c, scene(c, c.part(2))));
        CloudStandIn.on("POST", "scenes/nfc/updateFlag/{sceneId}", c -> {
            JsonObject s = scene(c, c.part(3));
            s.addProperty("nfcFlag", Boolean.parseBoolean(c.need("nfcFlag")));
            return null;
        });
        CloudStandIn.on("GET", "scenes/ownerPart", c -> {
            JsonArray auto = new JsonArray();
            JsonArray nfc = new JsonArray();
            JsonArray manual = new JsonArray();
            synchronized (c.user()) {
                for (JsonObject s : c.user().list("scene").values()) {
                    int type = s.has("sceneType") ? s.get("sceneType").getAsInt() : 0;
                    (type == 1 || type == 2 || type == 6 ? auto : type == 5 ? nfc : manual).add(s);
                }
            }
            JsonObject part = new JsonObject();
            part.add("autoList", auto);
            part.add("nfcList", nfc);
            part.add("manualList", manual);
            return part;
        });
        CloudStandIn.on("GET", "scenes/openPlace", c -> {
            List<JsonObject> out = new ArrayList<>();
            synchronized (c.user()) {
                for (JsonObject s : c.user().list("scene").values()) {
                    if (s.has("sceneType") && s.get("sceneType").getAsInt() == 1
                            && s.has("state") && s.get("state").getAsInt() == 1) out.add(s);
                }
            }
            return out;
        });
        CloudStandIn.on("GET", "scene_history", c -> {
            List<JsonObject> runs;
            synchronized (c.user()) {
                runs = new ArrayList<>(c.user().list("scene_history").values());
            }
            return page(c, runs);
        });
        CloudStandIn.on("POST", "scenes/createShareCode", SceneApi::shareCode);
        CloudStandIn.on("POST", "scenes/createShareClipbord", c -> {
            JsonObject qr = shareCode(c);
            qr.addProperty("qrContent", c.user().profile.get("nickName").getAsString() + "分享了场景「"
                    + scene(c, c.need("sceneId")).get("sceneName").getAsString() + "」，复制整段文字打开App：" + qr.get("qrContent").getAsString());
            return qr;
        });
        CloudStandIn.on("GET", "scenes/sharing/list", c -> {
            String id = c.need("sceneId");
            scene(c, id);
            List<JsonObject> out = new ArrayList<>();
            for (Received r : RECEIVED) {
                if (r.owner == c.user() && r.sceneId.equals(id) && live(r.user)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", r.user.uid);
                    o.add("username", r.user.profile.get("nickName"));
                    out.add(o);
                }
            }
            return out;
        });
        CloudStandIn.on("POST", "scenes/sharing/relieve", c -> {
            String uid = c.need("uid");
            boolean found = false;
            for (Received r : RECEIVED) {
                if (r.owner == c.user() && r.user.uid.equals(uid)) {
                    RECEIVED.remove(r);
                    synchronized (r.user) {
                        r.user.list("scene").remove(r.copyId);
                    }
                    found = true;
                }
            }
            if (!found) throw new CloudError(CloudStandIn.NOT_FOUND, "共享不存在");
            return null;
        });
        CloudStandIn.on("POST", "scenes/deleteUserHistory", c -> {
            synchronized (c.user()) {
                c.user().list("scene_history").clear();
            }
            return null;
        });
    }

    /** A scene share code: the owner's scene it hands out. */
    private static final class Share {
        final Users.User owner;
        final String sceneId;

        Share(Users.User owner, String sceneId) {
            this.owner = owner;
            this.sceneId = sceneId;
        }
    }

    /** A scene received by scanning a share code: the receiver's copy of the owner's scene. */
    private static final class Received {
        final Users.User owner;
        final String sceneId;
        final Users.User user;
        final String copyId;

        Received(Share share, Users.User user, String copyId) {
            this.owner = share.owner;
            this.sceneId = share.sceneId;
            this.user = user;
            this.copyId = copyId;
        }
    }

    /** A code for the owner's scene (the request's sceneId), as its QR code shows it. */
    private static JsonObject shareCode(Call c) throws CloudError {
        String id = c.need("sceneId");
        scene(c, id);
        String code = "https://share.example/scene?code=" + UUID.randomUUID().toString().replace("-", "");
        SHARE_CODES.put(code, new Share(c.user(), id));
        JsonObject qr = new JsonObject();
        qr.addProperty("qrContent", code);
        return qr;
    }

    /**
     * The scanned text (a share code, or a text holding one) gives the account a copy of the shared scene
     * (marked with shareSceneId), once; null when the text holds no scene share code.
     */
    static JsonObject receive(String content, Users.User me) throws CloudError {
        int at = content.indexOf("https://share.example/scene?code=");
        Share share = at < 0 ? null : SHARE_CODES.get(content.substring(at).trim());
        if (share == null || !live(share.owner)) return null;
        if (share.owner == me) throw new CloudError(ShareApi.OWN_SHARE, "不能共享给自己");
        for (Received r : RECEIVED) {
            if (r.owner == share.owner && r.sceneId.equals(share.sceneId) && r.user == me) {
                throw new CloudError(ShareApi.OWN_SHARE, "已接收该场景");
            }
        }
        JsonObject copy;
        synchronized (share.owner) {
            JsonObject s = share.owner.list("scene").get(share.sceneId);
            if (s == null) throw new CloudError(NO_SUCH_SCENE, "场景不存在");
            copy = s.deepCopy();
        }
        String id = UUID.randomUUID().toString();
        copy.addProperty("sceneId", id);
        copy.addProperty("uid", me.uid);
        copy.addProperty("shareSceneId", share.sceneId);
        synchronized (me) {
            me.list("scene").put(id, copy);
        }
        RECEIVED.add(new Received(share, me, id));
        JsonObject data = new JsonObject();
        data.addProperty("sceneId", id);
        return data;
    }

    /** An account forgotten by a reset no longer shares anything. */
    private static boolean live(Users.User u) {
        return Users.find(u.phone) == u;
    }

    /** Page "page" (of "size") of the runs, newest first, in the history form the app pages. */
    static JsonObject page(Call c, List<JsonObject> runs) throws CloudError {
        int page = Integer.parseInt(c.need("page"));
        int size = Integer.parseInt(c.need("size"));
        Collections.reverse(runs);
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(runs.size(), (page + 1) * size); i++) content.add(runs.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("number", page);
        out.addProperty("last", (page + 1) * size >= runs.size());
        out.add("content", content);
        return out;
    }

    private static Object add(Call c) throws CloudError {
        JsonObject s = c.object().deepCopy();
        if (!s.has("sceneName")) throw new CloudError(CloudStandIn.BAD_REQUEST, "缺少参数 sceneName");
        String id = UUID.randomUUID().toString();
        s.addProperty("sceneId", id);
        s.addProperty("uid", c.user().uid);
        if (!s.has("state")) s.addProperty("state", 1);
        synchronized (c.user()) {
            c.user().list("scene").put(id, s);
        }
        return s;
    }

    /** A centralized-control scene (type 4): one action for each device of its deviceList. */
    private static Object central(Call c, Object saved) throws CloudError {
        JsonObject s = (JsonObject) saved;
        JsonArray actions = new JsonArray();
        if (s.has("deviceList") && s.get("deviceList").isJsonArray()) {
            for (JsonElement id : s.getAsJsonArray("deviceList")) {
                JsonObject device = DeviceApi.device(c.user(), id.getAsString());
                JsonObject a = new JsonObject();
                a.add("deviceId", id);
                if (device.has("mac")) a.add("mac", device.get("mac"));
                if (device.has("alias")) a.add("deviceName", device.get("alias"));
                actions.add(a);
            }
        }
        s.addProperty("sceneType", 4);
        s.add("deviceActionVoList", actions);
        return s;
    }

    private static Object update(Call c) throws CloudError {
        JsonObject s = scene(c, c.part(1));
        for (Map.Entry<String, JsonElement> e : c.object().entrySet()) {
            if (!e.getKey().equals("sceneId")) s.add(e.getKey(), e.getValue());
        }
        return s;
    }

    private static Object remove(Call c, String id) throws CloudError {
        synchronized (c.user()) {
            if (c.user().list("scene").remove(id) == null) throw new CloudError(NO_SUCH_SCENE, "场景不存在");
        }
        return null;
    }

    /** The scene's device actions (as saved: deviceActionDtoList, else deviceActionVoList). */
    private static JsonArray actions(JsonObject scene) {
        for (String list : new String[]{"deviceActionDtoList", "deviceActionVoList"}) {
            if (scene.has(list) && scene.get(list).isJsonArray()) return scene.getAsJsonArray(list);
        }
        return new JsonArray();
    }

    /** Applies the scene's device actions to the appliances' state. */
    private static Object run(Call c, JsonObject scene) throws CloudError {
        JsonArray details = new JsonArray();
        for (JsonElement e : actions(scene)) {
            JsonObject a = e.getAsJsonObject();
            String id = a.get("deviceId").getAsString();
            JsonObject device = DeviceApi.device(c.user(), id);
            details.add((device.has("alias") ? device.get("alias").getAsString() : id) + " 已执行");
            JsonObject state = DeviceApi.state(id);
            synchronized (state) {
                for (String tag : ACTION_TAGS) {
                    if (a.has(tag) && !a.get(tag).isJsonNull()) state.add(tag, a.get(tag));
                }
            }
            toAppliance(device, id, a);
        }
        scene.addProperty("lastRuntime", System.currentTimeMillis());
        JsonObject entry = new JsonObject();
        entry.addProperty("createDay", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        entry.add("sceneName", scene.get("sceneName"));
        entry.addProperty("sceneType", scene.has("sceneType") ? scene.get("sceneType").getAsInt() : 0);
        entry.addProperty("result", "执行成功");
        entry.add("detailList", details);
        synchronized (c.user()) {
            c.user().list("scene_history").put(UUID.randomUUID().toString(), entry);
        }
        return scene;
    }

    /** The action's power, mode and temperature to the appliance stand-in's units (dst "1,2"; none: unit 1). */
    private static void toAppliance(JsonObject device, String id, JsonObject a) {
        Appliance appliance = Appliances.byDid(id);
        if (appliance == null && device.has("mac") && !device.get("mac").isJsonNull()) {
            appliance = Appliances.byMac(device.get("mac").getAsString());
        }
        if (appliance == null || appliance.kind != Appliance.Kind.AIR_CONDITIONER) return;
        Map<String, Integer> fields = new LinkedHashMap<>();
        String[][] names = {{"onOff", "onOff"}, {"mode", "airConFunc"}, {"temperature", "temperature"}};
        for (String[] n : names) {
            if (!a.has(n[0]) || a.get(n[0]).isJsonNull()) continue;
            try {
                fields.put(n[1], Integer.parseInt(a.get(n[0]).getAsString().trim()));
            } catch (NumberFormatException ignored) {
                // not a value the unit takes (e.g. empty)
            }
        }
        String dst = a.has("dst") && !a.get("dst").isJsonNull() ? a.get("dst").getAsString() : "";
        for (String unit : dst.isEmpty() ? new String[]{"1"} : dst.split(",")) {
            appliance.control(Integer.parseInt(unit.trim()), fields);
        }
    }

    private static JsonObject scene(Call c, String id) throws CloudError {
        synchronized (c.user()) {
            JsonObject s = c.user().list("scene").get(id);
            if (s == null) throw new CloudError(NO_SUCH_SCENE, "场景不存在");
            return s;
        }
    }

    /** The recommended scenes: section, recommendType, sceneType, title, describe, defaultAction, shown. */
    private static final String[][] RECOMMENDED = {
            {"自动场景", "6", "1", "回家开空调", "到家前自动打开空调", "{\"onOff\":1,\"mode\":1}", "true"},
            {"自动场景", "7", "1", "离家关空调", "离开家后自动关闭空调", "{\"onOff\":0}", "true"},
            {"手动场景", "3", "3", "夏季制冷", "一键制冷26℃", "{\"onOff\":1,\"mode\":1,\"temperature\":26}", "true"},
            {"手动场景", "1", "5", "NFC一碰", "碰一碰执行场景", "{\"onOff\":1}", "false"},
    };

    private static JsonObject recommended(String[] r) {
        JsonObject o = new JsonObject();
        o.addProperty("type", Integer.parseInt(r[1]));
        o.addProperty("sceneType", Integer.parseInt(r[2]));
        o.addProperty("title", r[3]);
        o.addProperty("describe", r[4]);
        o.addProperty("defaultAction", r[5]);
        o.addProperty("defaultConditions", "");
        o.addProperty("icon", "");
        o.addProperty("backgroundImage", "");
        o.addProperty("show", Boolean.parseBoolean(r[6]));
        return o;
    }

    static {
        CloudStandIn.on("GET", "scenes/recommendation/list", c -> {
            JsonArray out = new JsonArray();
            for (String[] r : RECOMMENDED) {
                JsonObject o = recommended(r);
                o.addProperty("type", r[1]);
                out.add(o);
            }
            return out;
        });
        CloudStandIn.on("GET", "scenes/recommendation/v2/list", c -> {
            Map<String, JsonArray> sections = new java.util.LinkedHashMap<>();
            for (String[] r : RECOMMENDED) sections.computeIfAbsent(r[0], k -> new JsonArray()).add(recommended(r));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : sections.entrySet()) {
                JsonObject section = new JsonObject();
                section.addProperty("type", "scene");
                section.addProperty("name", e.getKey());
                section.add("list", e.getValue());
                list.add(section);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
    }
}
