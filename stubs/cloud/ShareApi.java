/*
 * Part of the cloud stand-in (see CloudStandIn): device sharing and the scan of the app's QR codes.
 * The owner of a bound device asks for a share code (devices/sharing); another account that scans
 * it (scan_qr_code) gets the devices in its own list (a scene's share code: SceneApi.receive), and
 * the owner sees that account among the device's share users until he deletes the share.
 * A scanned model code ("...model=<modelId>...") answers with the published model (ProvisioningApi), so the app goes on to provisioning; an
 * owner's device-transfer code ("transfer_owner?deviceId=...&owner=<uid>") moves that device to the
 * scanning account (DeviceApi.transfer); any other content is refused. The scanner's copy of a shared
 * device carries the share's userTag. The owner's family centre lists the accounts he shares with
 * (family, userTag 1, once each; others per share code, qrBatch), their devices, and relieves them.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cloud.CloudStandIn.Call;
import cloud.CloudStandIn.CloudError;

public final class ShareApi {

    public static final int QR_INVALID = 65040;
    public static final int OWN_SHARE = 65041;

    /** A share code: whose devices it hands out, and how (userTag: 1 family, 2 for a time). */
    private static final class Share {
        final String batch = UUID.randomUUID().toString().replace("-", "");
        final Users.User owner;
        final List<String> deviceIds = new ArrayList<>();
        final int userTag;

        Share(Users.User owner, int userTag) {
            this.owner = owner;
            this.userTag = userTag;
        }
    }

    /** One account's use of one shared device. */
    private static final class ShareUser {
        final String id = UUID.randomUUID().toString();
        final Users.User owner;
        final Users.User user;
        final String deviceId;
        final int userTag;
        final String batch;

        ShareUser(Share share, Users.User user, String deviceId) {
            this.owner = share.owner;
            this.user = user;
            this.deviceId = deviceId;
            this.userTag = share.userTag;
            this.batch = share.batch;
        }
    }

    private static final Map<String, Share> CODES = new ConcurrentHashMap<>();
    private static final Map<String, ShareUser> USERS = new ConcurrentHashMap<>();

    private ShareApi() {
    }

    static {
        CloudStandIn.on("POST", "devices/sharing", ShareApi::create);
        CloudStandIn.on("POST", "scan_qr_code", ShareApi::scan);
        CloudStandIn.on("POST", "devices/sharing/createClipbordShare", c -> {
            if (!CODES.containsKey(c.need("qrContent"))) throw new CloudError(CloudStandIn.BAD_REQUEST, "分享码不存在");
            JsonObject qr = new JsonObject();
            qr.addProperty("qrContent", c.need("name") + "分享了设备「" + c.need("deviceName") + "」，复制整段文字打开App：" + c.need("qrContent"));
            return qr;
        });
        CloudStandIn.on("GET", "devices/sharing/list", c -> {
            String deviceId = c.need("deviceId");
            DeviceApi.device(c.user(), deviceId);
            List<JsonObject> out = new ArrayList<>();
            for (ShareUser s : USERS.values()) {
                if (s.owner == c.user() && s.deviceId.equals(deviceId) && live(s.owner)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s.id);
                    o.addProperty("username", s.user.profile.get("nickName").getAsString());
                    o.addProperty("userTag", s.userTag);
                    out.add(o);
                }
            }
            return out;
        });
        CloudStandIn.on("GET", "devices/sharing/family_center/family", c -> friends(c.user(), true));
        CloudStandIn.on("GET", "devices/sharing/family_center/friends", c -> friends(c.user(), false));
        CloudStandIn.on("GET", "devices/sharing/family_center/devices", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (ShareUser s : of(c)) {
                JsonObject d = new JsonObject();
                d.addProperty("deviceId", s.deviceId);
                JsonObject owned = c.user().devices.get(s.deviceId);
                d.add("devAlias", owned == null ? null : owned.get("alias"));
                d.addProperty("uid", s.user.uid);
                d.addProperty("username", s.user.profile.get("nickName").getAsString());
                d.addProperty("userTag", s.userTag);
                d.addProperty("qrBatch", s.batch);
                out.add(d);
            }
            return out;
        });
        CloudStandIn.on("DELETE", "devices/sharing/family_center/devices/relieve", c -> {
            String deviceId = c.param("deviceId");
            for (ShareUser s : of(c)) {
                if (deviceId == null || deviceId.equals(s.deviceId)) {
                    relieve(s);
                }
            }
            return null;
        });
        CloudStandIn.on("DELETE", "devices/sharing/{shareId}", c -> {
            ShareUser s = USERS.get(c.part(2));
            if (s == null || s.owner != c.user()) {
                throw new CloudError(CloudStandIn.NOT_FOUND, "共享不存在");
            }
            relieve(s);
            return null;
        });
    }

    private static void relieve(ShareUser s) {
        USERS.remove(s.id);
        synchronized (s.user) {
            s.user.devices.remove(s.deviceId);
        }
    }

    /** The owner's shares to the account uid under userTag (and qrBatch, when given). */
    private static List<ShareUser> of(Call c) throws CloudError {
        String uid = c.need("uid");
        String tag = c.need("userTag");
        String batch = c.param("qrBatch");
        List<ShareUser> out = new ArrayList<>();
        for (ShareUser s : USERS.values()) {
            if (s.owner == c.user() && live(s.owner) && s.user.uid.equals(uid)
                    && String.valueOf(s.userTag).equals(tag) && (batch == null || batch.equals(s.batch))) {
                out.add(s);
            }
        }
        return out;
    }

    /** The accounts the owner shares with: one entry per family member, per other account and share code. */
    private static List<JsonObject> friends(Users.User owner, boolean family) {
        Map<String, JsonObject> out = new java.util.LinkedHashMap<>();
        for (ShareUser s : USERS.values()) {
            if (s.owner != owner || !live(owner) || (s.userTag == 1) != family) {
                continue;
            }
            JsonObject f = out.computeIfAbsent(family ? s.user.uid : s.user.uid + "/" + s.batch, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("uid", s.user.uid);
                o.addProperty("username", s.user.profile.get("nickName").getAsString());
                o.addProperty("userTag", s.userTag);
                o.addProperty("qrBatch", s.batch);
                o.addProperty("shareTotal", 0);
                o.addProperty("currentTimestamp", System.currentTimeMillis() / 1000);
                return o;
            });
            f.addProperty("shareTotal", f.get("shareTotal").getAsInt() + 1);
        }
        return new ArrayList<>(out.values());
    }

    /** An account forgotten by a reset no longer shares anything. */
    private static boolean live(Users.User u) {
        return Users.find(u.phone) == u;
    }

    private static Object create(Call c) throws CloudError {
        String tag = c.param("userTag");
        Share share = new Share(c.user(), tag == null ? 1 : Integer.parseInt(tag));
        for (String id : c.need("deviceIds").split(",")) {
            DeviceApi.device(c.user(), id.trim());
            share.deviceIds.add(id.trim());
        }
        String code = "https://share.example/device?code=" + share.batch;
        CODES.put(code, share);
        JsonObject qr = new JsonObject();
        qr.addProperty("qrContent", code);
        return qr;
    }

    private static Object scan(Call c) throws CloudError {
        String content = c.need("qrCodeContent");
        Share share = CODES.get(content);
        JsonObject resp = new JsonObject();
        if (share != null && live(share.owner)) {
            Users.User me = c.user();
            if (me == share.owner) {
                throw new CloudError(OWN_SHARE, "不能共享给自己");
            }
            JsonArray ids = new JsonArray();
            for (String id : share.deviceIds) {
                JsonObject device = DeviceApi.device(share.owner, id).deepCopy();
                device.addProperty("userTag", share.userTag);
                synchronized (me) {
                    me.devices.put(id, device);
                }
                ShareUser s = new ShareUser(share, me, id);
                USERS.put(s.id, s);
                ids.add(id);
            }
            return devicesTaken(ids);
        }
        String transferred = queryParameter(content, "deviceId");
        if (content.startsWith("transfer_owner?") && transferred != null) {
            DeviceApi.transfer(transferred, queryParameter(content, "owner"), c.user());
            JsonArray ids = new JsonArray();
            ids.add(transferred);
            return devicesTaken(ids);
        }
        JsonObject scene = SceneApi.receive(content, c.user());
        if (scene != null) {
            resp.addProperty("type", "QR_AUX_SCENE");
            resp.add("data", scene);
            return resp;
        }
        String modelId = queryParameter(content, "model");
        if (modelId != null) {
            resp.addProperty("type", "QR_AUX_MODEL");
            JsonObject model = ProvisioningApi.model(modelId);
            model.addProperty("category", model.get("category").getAsString());
            resp.add("data", model);
            return resp;
        }
        throw new CloudError(QR_INVALID, "二维码无效");
    }

    /** The scan's answer when the scanner has taken devices (a share or a transfer): QR_AUX with their ids. */
    private static JsonObject devicesTaken(JsonArray ids) {
        JsonObject data = new JsonObject();
        data.add("deviceIds", ids);
        JsonObject resp = new JsonObject();
        resp.addProperty("type", "QR_AUX");
        resp.add("data", data);
        return resp;
    }

    /** The value of name=... in the query of a scanned text, or null. */
    private static String queryParameter(String content, String name) {
        int q = content.indexOf('?');
        if (q < 0) {
            return null;
        }
        for (String pair : content.substring(q + 1).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
