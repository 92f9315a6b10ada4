/*
 * A view-end record with no payload of its own: toJson nests the object from toSourceJson,
 * unchanged, under "data" on top of the base record JSON.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewEndRecord extends Record {
    
    public ViewEndRecord(long timestamp) {
        super(RecordType.VIEW_END, timestamp);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        JSONObject dataJson = toSourceJson();
        jsonObject.put("data", dataJson);
        return jsonObject;
    }
}
