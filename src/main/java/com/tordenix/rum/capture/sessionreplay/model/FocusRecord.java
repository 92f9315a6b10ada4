/*
 * Records a focus change on one element as a FOCUS session replay record, serialized as the shared
 * record header plus a data object.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 焦点记录 (type = 6)
 */
public class FocusRecord extends Record {
    public long targetId;
    public boolean hasFocus;

    /**
     * 构造函数
     * 
     * @param timestamp 时间戳
     * @param targetId 焦点元素的ID
     * @param hasFocus 是否有焦点
     */
    public FocusRecord(long timestamp, long targetId, boolean hasFocus) {
        super(RecordType.FOCUS, timestamp);
        this.targetId = targetId;
        this.hasFocus = hasFocus;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The header comes from Record.toJson and data carries source and has_focus; targetId
        // stays on the object and is not written to JSON.
        JSONObject json = super.toJson();
        JSONObject data = toSourceJson();  // 包含 source
        data.put("has_focus", hasFocus);
        json.put("data", data);
        return json;
    }

    public long getTargetId() {
        return targetId;
    }

    public boolean getHasFocus() {
        return hasFocus;
    }
}
