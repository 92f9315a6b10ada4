/*
 * Part of the cloud stand-in (see CloudStandIn): help and feedback. A feedback the app sends
 * (v2/feedback_log, the FeedbackRequest body with version, signature and nonce headers) is kept
 * for the signed-in user and listed again by feedback/list (FeedbackBean: id, type label, content,
 * unread replies; the stand-in sends no replies, so none are unread). The older feedback_log takes the
 * same body. feedback/detail/{id} gives a feedback as it was sent (text, pictures from its "img"
 * list, time in seconds) and the user's replies (feedback/reply: text or picture addresses) a page
 * at a time, newest first; a feedback of another user or none is not found.
 */
package cloud;

import com.google.gson.JsonObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FeedbackApi {

    private FeedbackApi() {
    }

    static {
        CloudStandIn.Handler log = c -> {
            JsonObject f = new JsonObject();
            f.addProperty("feedbackId", UUID.randomUUID().toString().replace("-", ""));
            f.addProperty("typeLabel", c.need("typeLabel"));
            f.addProperty("typeValue", c.need("typeValue"));
            f.addProperty("content", c.need("content"));
            f.addProperty("phone", c.param("phone"));
            f.addProperty("img", c.param("img"));
            f.addProperty("unreadNum", 0);
            f.addProperty("createdAt", seconds());
            f.add("replies", new JsonArray());
            Map<String, JsonObject> list = c.user().list("feedback");
            synchronized (c.user()) {
                list.put(f.get("feedbackId").getAsString(), f);
            }
            return null;
        };
        CloudStandIn.on("POST", "v2/feedback_log", log);
        CloudStandIn.on("POST", "feedback_log", log);
        CloudStandIn.on("GET", "feedback/detail/{feedbackId}", c -> {
            int page = Integer.parseInt(c.need("page"));
            int size = Integer.parseInt(c.need("size"));
            synchronized (c.user()) {
                JsonObject f = find(c, c.part(2));
                JsonObject created = new JsonObject();
                JsonArray images = new JsonArray();
                String img = f.get("img").isJsonNull() ? "" : f.get("img").getAsString();
                for (String u : img.split(",")) if (!u.isEmpty()) images.add(u);
                created.add("imageUrls", images);
                created.add("content", f.get("content"));
                created.add("createdAt", f.get("createdAt"));
                List<JsonElement> replies = new ArrayList<>();
                f.getAsJsonArray("replies").forEach(r -> replies.add(0, r));
                JsonArray content = new JsonArray();
                for (int i = page * size; i < Math.min(replies.size(), (page + 1) * size); i++) content.add(replies.get(i));
                JsonObject pageContent = new JsonObject();
                pageContent.add("content", content);
                JsonObject detail = new JsonObject();
                detail.add("feedbackNewCreateVo", created);
                detail.add("pageContent", pageContent);
                return detail;
            }
        });
        CloudStandIn.on("POST", "feedback/reply", c -> {
            JsonObject body = c.object();
            JsonArray images = body.has("imageUrls") && body.get("imageUrls").isJsonArray() ? body.getAsJsonArray("imageUrls") : new JsonArray();
            String text = c.param("content");
            if ((text == null || text.trim().isEmpty()) && images.size() == 0) {
                throw new CloudStandIn.CloudError(CloudStandIn.BAD_REQUEST, "回复内容为空");
            }
            JsonObject r = new JsonObject();
            r.addProperty("content", text);
            r.addProperty("userReply", true);
            r.add("imageUrls", images);
            r.addProperty("createdAt", seconds());
            synchronized (c.user()) {
                find(c, c.need("feedbackId")).getAsJsonArray("replies").add(r);
            }
            return null;
        });
        CloudStandIn.on("GET", "feedback/list", c -> {
            Map<String, JsonObject> list = c.user().list("feedback");
            synchronized (c.user()) {
                return new ArrayList<>(list.values());
            }
        });
    }

    private static JsonObject find(CloudStandIn.Call c, String feedbackId) throws CloudStandIn.CloudError {
        JsonObject f = c.user().list("feedback").get(feedbackId);
        if (f == null) throw new CloudStandIn.CloudError(CloudStandIn.NOT_FOUND, "反馈不存在");
        return f;
    }

    private static String seconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
