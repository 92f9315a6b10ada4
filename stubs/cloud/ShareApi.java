/*
 * Part of the cloud stand-in (see CloudStandIn): device sharing and the scan of the app's QR codes.
 * The owner of a bound device asks for a share code (devices/sharing); another account that scans
 * it (scan_qr_code) gets the devices in its own list, and the owner sees that account among the
 * device's share users until he deletes the share. A scanned model code ("...model=<modelId>...")
 * answers with the published model (ProvisioningApi), so the app goes on to provisioning; any
 * other content is refused.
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

        ShareUser(Users.User owner, Users.User user, String deviceId, int userTag) {
            this.owner = owner;
            this.user = user;
            this.deviceId = deviceId;
            this.userTag = userTag;
        }
    }

    private static final Map<String, Share> CODES = new ConcurrentHashMap<>();
    private static final Map<String, ShareUser> USERS = new ConcurrentHashMap<>();

    private ShareApi() {
    }

    static {
        CloudStandIn.on("POST", "devices/sharing", ShareApi::create);
        CloudStandIn.on("POST", "scan_qr_code", ShareApi::scan);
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
        CloudStandIn.on("DELETE", "devices/sharing/{shareId}", c -> {
            ShareUser s = USERS.get(c.part(2));
            if (s == null || s.owner != c.user()) {
                throw new CloudError(CloudStandIn.NOT_FOUND, "共享不存在");
            }
            USERS.remove(s.id);
            synchronized (s.user) {
                s.user.devices.remove(s.deviceId);
            }
            return null;
        });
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
        String code = "https://share.example/device?code=" + UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, share);
        JsonObject qr = new JsonObject();
        qr.addProperty("qrContent", code);
        return qr;
    }

    private static Object scan(Call c) throws CloudError {
        String content = c.need("qrCodeContent");
        Share share = CODES.get(content);
        JsonObject resp = new JsonObject();
        JsonObject data = new JsonObject();
        if (share != null && live(share.owner)) {
            Users.User me = c.user();
            if (me == share.owner) {
                throw new CloudError(OWN_SHARE, "不能共享给自己");
            }
            JsonArray ids = new JsonArray();
            for (String id : share.deviceIds) {
                JsonObject device = DeviceApi.device(share.owner, id).deepCopy();
                synchronized (me) {
                    me.devices.put(id, device);
                }
                ShareUser s = new ShareUser(share.owner, me, id, share.userTag);
                USERS.put(s.id, s);
                ids.add(id);
            }
            data.add("deviceIds", ids);
            resp.addProperty("type", "QR_AUX");
            resp.add("data", data);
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
