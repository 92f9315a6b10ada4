/*
 * Part of the cloud stand-in (see CloudStandIn): help and feedback. A feedback the app sends
 * (v2/feedback_log, the FeedbackRequest body with version, signature and nonce headers) is kept
 * for the signed-in user and listed again by feedback/list (FeedbackBean: id, type label, content,
 * unread replies; the stand-in sends no replies, so none are unread).
 */
package cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public final class FeedbackApi {

    private FeedbackApi() {
    }

    static {
        CloudStandIn.on("POST", "v2/feedback_log", c -> {
            JsonObject f = new JsonObject();
            f.addProperty("feedbackId", UUID.randomUUID().toString().replace("-", ""));
            f.addProperty("typeLabel", c.need("typeLabel"));
            f.addProperty("typeValue", c.need("typeValue"));
            f.addProperty("content", c.need("content"));
            f.addProperty("phone", c.param("phone"));
            f.addProperty("img", c.param("img"));
            f.addProperty("unreadNum", 0);
            Map<String, JsonObject> list = c.user().list("feedback");
            synchronized (c.user()) {
                list.put(f.get("feedbackId").getAsString(), f);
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
}
