/*
 * Part of the cloud stand-in (see CloudStandIn): the message centre and push settings. Messages a
 * user has received are kept per account (record(...) stores one, as the cloud does when it pushes);
 * the centre groups them (scene 101, system, operation, interaction types, and per device), counts
 * the unread ones, marks them read and deletes them. The push settings (quiet hours, the message
 * type switches, device push) and each device's push setting are stored as sent and answered back.
 * The older centre's flat list (pushRecord/list: a record's extras give its device and text), its
 * read/delete by record id, the push on/off switch and the Umeng device token are kept the same way.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cloud.CloudStandIn.Call;

public final class PushApi {

    public static final int SCENE = 101;
    public static final int SYSTEM = 100;
    public static final int OPERATION = 103;
    public static final int INTERACTION = 102;

    private PushApi() {
    }

    static {
        CloudStandIn.on("GET", "appPush/setting/info", c -> {
            JsonObject out = new JsonObject();
            out.add("userPushAuth", settings(c.user()).deepCopy());
            com.google.gson.JsonArray devices = new com.google.gson.JsonArray();
            synchronized (c.user()) {
                for (JsonObject d : c.user().devices.values()) devices.add(d.deepCopy());
            }
            out.add("deviceList", devices);
            return out;
        });
        CloudStandIn.on("POST", "appPush/user/setting", c -> {
            JsonObject s = settings(c.user());
            synchronized (c.user()) {
                for (Map.Entry<String, JsonElement> e : c.object().entrySet()) s.add(e.getKey(), e.getValue());
            }
            return null;
        });
        CloudStandIn.on("GET", "appPush/device/detail", c -> deviceSetting(c, c.need("deviceId")));
        CloudStandIn.on("POST", "appPush/device/setting", c -> {
            JsonObject s = deviceSetting(c, c.need("deviceId"));
            synchronized (c.user()) {
                for (Map.Entry<String, JsonElement> e : c.object().entrySet()) s.add(e.getKey(), e.getValue());
            }
            return s;
        });
        CloudStandIn.on("GET", "pushRecord/v2/getPushMsgCenterInfo", c -> {
            JsonObject out = new JsonObject();
            common(out, c.user(), SCENE, "Scene");
            common(out, c.user(), SYSTEM, "System");
            common(out, c.user(), OPERATION, "Operation");
            common(out, c.user(), INTERACTION, "Interaction");
            com.google.gson.JsonArray devices = new com.google.gson.JsonArray();
            synchronized (c.user()) {
                for (JsonObject d : c.user().devices.values()) {
                    String id = str(d, "deviceId");
                    List<JsonObject> msgs = records(c.user(), r -> id.equals(str(r, "deviceId")));
                    if (msgs.isEmpty()) continue;
                    JsonObject m = new JsonObject();
                    m.add("latestMessage", msgs.get(msgs.size() - 1).deepCopy());
                    m.addProperty("notReadCount", unread(msgs));
                    m.addProperty("deviceId", id);
                    m.addProperty("deviceName", str(d, "alias"));
                    m.addProperty("deviceMainUri", str(d, "deviceMainUri"));
                    devices.add(m);
                }
            }
            out.add("deviceMessages", devices);
            return out;
        });
        CloudStandIn.on("GET", "pushRecord/v2/listByType", c -> {
            String type = c.need("type");
            return page(c, records(c.user(), r -> !r.has("deviceId") && sameType(r, type)));
        });
        CloudStandIn.on("GET", "pushRecord/v2/listByDevice", c -> {
            String id = c.need("deviceId");
            return page(c, records(c.user(), r -> id.equals(str(r, "deviceId"))));
        });
        CloudStandIn.on("GET", "pushRecord/notReadCount", c -> unread(records(c.user(), r -> true)));
        CloudStandIn.on("POST", "pushRecord/updateAllReadState", c -> read(c.user(), r -> true));
        CloudStandIn.on("POST", "pushRecord/v2/updateAllReadState", c -> read(c.user(), r -> true));
        CloudStandIn.on("POST", "pushRecord/v2/updateReadStateByDevice", c -> {
            String id = c.need("deviceId");
            return read(c.user(), r -> id.equals(str(r, "deviceId")));
        });
        CloudStandIn.on("POST", "pushRecord/v2/updateReadStateByType", c -> {
            String type = c.need("notifyType");
            return read(c.user(), r -> !r.has("deviceId") && sameType(r, type));
        });
        CloudStandIn.on("POST", "pushRecord/v2/updateReadState", c -> {
            String id = c.need("recordId");
            return read(c.user(), r -> id.equals(str(r, "recordId")));
        });
        CloudStandIn.on("POST", "pushRecord/v2/deleteAllDeviceMsg", c -> delete(c.user(), r -> r.has("deviceId")));
        CloudStandIn.on("POST", "pushRecord/v2/deleteAllByDevice", c -> {
            String id = c.need("deviceId");
            return delete(c.user(), r -> id.equals(str(r, "deviceId")));
        });
        CloudStandIn.on("POST", "pushRecord/v2/deleteAllByType", c -> {
            String type = c.need("notifyType");
            return delete(c.user(), r -> !r.has("deviceId") && sameType(r, type));
        });
        // The older centre: one list of every record (newest first), read and deleted by record id.
        CloudStandIn.on("GET", "pushRecord/list", c -> {
            int page = c.param("page") == null ? 0 : Integer.parseInt(c.param("page"));
            int size = c.param("size") == null ? 20 : Integer.parseInt(c.param("size"));
            List<JsonObject> msgs = records(c.user(), r -> true);
            com.google.gson.JsonArray content = new com.google.gson.JsonArray();
            for (int i = msgs.size() - 1 - page * size; i >= 0 && content.size() < size; i--) {
                JsonObject r = msgs.get(i);
                JsonObject m = new JsonObject();
                m.addProperty("id", str(r, "recordId"));
                m.addProperty("notifyType", r.get("notifyType").getAsInt());
                m.addProperty("state", r.get("read").getAsBoolean());
                JsonObject extras = new JsonObject();
                extras.addProperty("devAlias", r.has("deviceId") ? alias(c.user(), str(r, "deviceId")) : str(r, "title"));
                extras.addProperty("fault", str(r, "notifyContent"));
                m.addProperty("extras", extras.toString());
                content.add(m);
            }
            JsonObject out = new JsonObject();
            out.add("content", content);
            out.addProperty("total", msgs.size());
            return out;
        });
        CloudStandIn.on("POST", "pushRecord/updateReadState", c -> {
            String id = known(c);
            return read(c.user(), r -> id.equals(str(r, "recordId")));
        });
        CloudStandIn.on("POST", "pushRecord/deletePushRecord", c -> {
            String id = known(c);
            return delete(c.user(), r -> id.equals(str(r, "recordId")));
        });
        CloudStandIn.on("POST", "pushRecord/deleteAllPushRecord", c -> delete(c.user(), r -> true));
        CloudStandIn.on("POST", "appPushLimit/switch", c -> {
            JsonElement push = c.object().get("push");
            if (push == null || !push.isJsonPrimitive()) throw new CloudStandIn.CloudError(400, "push missing");
            synchronized (c.user()) {
                settings(c.user()).add("push", push);
            }
            return null;
        });
        CloudStandIn.on("POST", "appPush/uploadUmDeviceToken", c -> {
            String token = str(c.object(), "deviceToken");
            if (token == null || token.isEmpty()) throw new CloudStandIn.CloudError(400, "deviceToken missing");
            synchronized (c.user()) {
                settings(c.user()).addProperty("umDeviceToken", token);
            }
            return null;
        });
    }

    private static String known(Call c) throws CloudStandIn.CloudError {
        String id = str(c.object(), "recordId");
        if (id == null || records(c.user(), r -> id.equals(str(r, "recordId"))).isEmpty()) {
            throw new CloudStandIn.CloudError(404, "no such record");
        }
        return id;
    }

    private static String alias(Users.User u, String deviceId) {
        synchronized (u) {
            JsonObject d = u.devices.get(deviceId);
            return d == null ? null : str(d, "alias");
        }
    }

    /** Stores a message the cloud pushed to this account (deviceId null for the common types). */
    public static JsonObject record(Users.User u, int notifyType, String deviceId, String title, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("recordId", UUID.randomUUID().toString());
        r.addProperty("notifyType", notifyType);
        if (deviceId != null) r.addProperty("deviceId", deviceId);
        r.addProperty("title", title);
        r.addProperty("notifyContent", content);
        r.addProperty("pushTime", System.currentTimeMillis());
        r.addProperty("read", false);
        synchronized (u) {
            u.list("pushRecord").put(str(r, "recordId"), r);
        }
        return r;
    }

    private interface Match {
        boolean test(JsonObject record);
    }

    private static JsonObject settings(Users.User u) {
        synchronized (u) {
            return u.list("pushSetting").computeIfAbsent("user", k -> {
                JsonObject s = new JsonObject();
                s.addProperty("uid", u.uid);
                s.addProperty("disturb", false);
                for (String f : new String[]{"scenePush", "systemPush", "operationPush", "interactionPush", "devicePush"}) {
                    s.addProperty(f, true);
                }
                return s;
            });
        }
    }

    private static JsonObject deviceSetting(Call c, String deviceId) throws CloudStandIn.CloudError {
        DeviceApi.device(c.user(), deviceId);
        synchronized (c.user()) {
            return c.user().list("pushDeviceSetting").computeIfAbsent(deviceId, k -> {
                JsonObject s = new JsonObject();
                s.addProperty("deviceId", deviceId);
                s.addProperty("uid", c.user().uid);
                s.addProperty("devicePush", true);
                return s;
            });
        }
    }

    private static List<JsonObject> records(Users.User u, Match m) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (u) {
            for (JsonObject r : u.list("pushRecord").values()) if (m.test(r)) out.add(r);
        }
        return out;
    }

    private static void common(JsonObject out, Users.User u, int type, String name) {
        List<JsonObject> msgs = records(u, r -> !r.has("deviceId") && r.get("notifyType").getAsInt() == type);
        if (!msgs.isEmpty()) {
            JsonObject latest = msgs.get(msgs.size() - 1).deepCopy();
            latest.addProperty("notReadCount", unread(msgs));
            out.add("latest" + name + "Msg", latest);
        }
        out.addProperty(Character.toLowerCase(name.charAt(0)) + name.substring(1) + "NotReadCount", unread(msgs));
    }

    /** One page (numbered from 0, newest first) as PushMsgCommonListData: id, title, notifyContent, pushTime, state (read). */
    private static Object page(Call c, List<JsonObject> msgs) {
        int page = c.param("page") == null ? 0 : Integer.parseInt(c.param("page"));
        int size = c.param("size") == null ? 20 : Integer.parseInt(c.param("size"));
        com.google.gson.JsonArray content = new com.google.gson.JsonArray();
        for (int i = msgs.size() - 1 - page * size; i >= 0 && content.size() < size; i--) {
            JsonObject r = msgs.get(i);
            JsonObject m = new JsonObject();
            m.addProperty("id", str(r, "recordId"));
            m.addProperty("title", str(r, "title"));
            m.addProperty("notifyContent", str(r, "notifyContent"));
            m.addProperty("pushTime", r.get("pushTime").getAsLong());
            m.addProperty("state", r.get("read").getAsBoolean());
            content.add(m);
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    private static int unread(List<JsonObject> msgs) {
        int n = 0;
        for (JsonObject r : msgs) if (!r.get("read").getAsBoolean()) n++;
        return n;
    }

    private static Object read(Users.User u, Match m) {
        for (JsonObject r : records(u, m)) r.addProperty("read", true);
        return null;
    }

    private static Object delete(Users.User u, Match m) {
        synchronized (u) {
            Iterator<JsonObject> it = u.list("pushRecord").values().iterator();
            while (it.hasNext()) if (m.test(it.next())) it.remove();
        }
        return null;
    }

    private static boolean sameType(JsonObject r, String type) {
        return type.equals(String.valueOf(r.get("notifyType").getAsInt()));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}
