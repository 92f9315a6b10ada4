/*
 * Captures a whole screen as a FULL_SNAPSHOT record holding an ordered list of wireframes, which
 * are serialized in order into the data object.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全量快照记录 (type = 10)
 */
public class FullSnapshotRecord extends Record {
    public List<Wireframe> wireframes;

    public FullSnapshotRecord(long timestamp, List<Wireframe> wireframes) {
        // Uses the constructor without slotId, so slotId stays null and is left out of the JSON
        // unless setSlotId is called; the list is kept by reference.
        super(RecordType.FULL_SNAPSHOT, timestamp);  // 不使用 slotId
        this.wireframes = wireframes;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        JSONObject data = toSourceJson();  // 包含 source
        JSONArray wireframesArray = new JSONArray();
        // A null list still yields an empty wireframes array rather than a missing key.
        if (wireframes != null) {
            for (Wireframe wf : wireframes) {
                wireframesArray.put(wf.toJson());
            }
        }
        data.put("wireframes", wireframesArray);
        json.put("data", data);
        return json;
    }

    public List<Wireframe> getWireframes() {
        return wireframes;
    }
}
