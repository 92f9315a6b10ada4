/*
 * Part of the cloud stand-in (see CloudStandIn): the appliance self-examination. An examination
 * (physical/score) checks what the cloud knows of the device: the hours its filter has run since
 * it was last washed (or since it was bound), the days since it was bound and the faults it
 * reported. The score starts at 100 and loses 20 per fault and 10 for a filter due for washing
 * (over FILTER_HOURS); latestScore returns the last examination (none before the first).
 */
package cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class ExamineApi {

    static final int FILTER_HOURS = 360;
    private static final int CHECKED_ITEMS = 3;

    private ExamineApi() {
    }

    static {
        CloudStandIn.on("POST", "physical/score", c -> {
            String id = c.need("deviceId");
            JsonObject d = DeviceApi.device(c.user(), id);
            long now = System.currentTimeMillis();
            long bound = d.has("bindTime") ? d.get("bindTime").getAsLong() : now;
            long washed = d.has("filterCleanTime") ? d.get("filterCleanTime").getAsLong() : bound;
            int filterHours = (int) ((now - washed) / 3_600_000L);
            List<String> reasons = new ArrayList<>();
            for (JsonObject f : ControlApi.faults(id)) reasons.add(f.get("faultReason").getAsString());
            int score = 100 - 20 * reasons.size() - (filterHours > FILTER_HOURS ? 10 : 0);
            JsonObject r = new JsonObject();
            r.addProperty("deviceId", id);
            r.addProperty("score", String.valueOf(Math.max(0, score)));
            r.addProperty("time", now / 1000);
            r.addProperty("paramNum", CHECKED_ITEMS);
            r.addProperty("filterTime", filterHours);
            r.addProperty("useTime", (int) ((now - bound) / 86_400_000L));
            r.addProperty("faultNum", reasons.size());
            r.addProperty("faultMsg", String.join("；", reasons));
            synchronized (c.user()) {
                c.user().list("examination").put(id, r);
            }
            return r;
        });
        CloudStandIn.on("GET", "physical/latestScore", c -> {
            String id = c.need("deviceId");
            DeviceApi.device(c.user(), id);
            synchronized (c.user()) {
                JsonObject r = c.user().list("examination").get(id);
                return r == null ? null : r.deepCopy();
            }
        });
    }
}
