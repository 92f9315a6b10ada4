/*
 * Records a viewport resize as an incremental snapshot record that carries the new width and
 * height.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewportResizeRecord extends Record {
    public static final int VIEWPORT_SOURCE = 4;

    public final int width;
    public final int height;

    public ViewportResizeRecord(long timestamp, int width, int height) {
        super(RecordType.INCREMENTAL_SNAPSHOT, timestamp);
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
        // The data object is built fresh rather than from toSourceJson, with the source set to
        // VIEWPORT_SOURCE and followed by width and height.
        JSONObject dataJson = new JSONObject();

        dataJson.put("source", VIEWPORT_SOURCE);
        dataJson.put("width", width);
        dataJson.put("height", height);

        jsonObject.put("data", dataJson);
        return jsonObject;
    }
}
