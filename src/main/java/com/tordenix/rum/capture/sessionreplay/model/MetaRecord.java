/*
 * Holds the capture width and height for a meta record; toJson adds both to the object from
 * toSourceJson and nests it under "data" on top of the base record JSON.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaRecord extends Record {
    public int width;
    public int height;

    public MetaRecord(long timestamp, int width, int height) {
        super(RecordType.META, timestamp);
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        JSONObject dataJson = toSourceJson();
        dataJson.put("width", width);
        dataJson.put("height", height);
        jsonObject.put("data", dataJson);
        return jsonObject;
    }
}
