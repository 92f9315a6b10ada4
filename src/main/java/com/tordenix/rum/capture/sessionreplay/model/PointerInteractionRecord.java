package com.tordenix.rum.capture.sessionreplay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指针交互记录 (type = 11, data.source = 9)
 * source=9 表示 Touch 事件
 */
public class PointerInteractionRecord extends Record {
    /**
     * These public fields are written out verbatim by toJson; the string constructor does not
     * check them against the listed values.
     */
    public String pointerEventType;  // "Down" | "Up" | "Move"
    public int pointerId;
    public String pointerType;       // "touch" | "mouse" | "pen"
    public long x;
    public long y;

    /**
     * 指针事件类型枚举
     */
    public enum PointerEventType {
        DOWN("Down"),
        UP("Up"),
        MOVE("Move");

        private final String value;

        PointerEventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 指针类型枚举
     */
    public enum PointerType {
        TOUCH("touch"),
        MOUSE("mouse"),
        PEN("pen");

        private final String value;

        PointerType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 构造函数（使用枚举）
     * @param timestamp 时间戳
     * @param pointerEventType 使用 PointerEventType 枚举
     * @param pointerId 指针ID
     * @param pointerType 使用 PointerType 枚举
     * @param x X坐标
     * @param y Y坐标
     */
    public PointerInteractionRecord(long timestamp, PointerEventType pointerEventType, int pointerId,
                                    PointerType pointerType, long x, long y) {
        super(RecordType.INCREMENTAL_SNAPSHOT, timestamp);
        // Every pointer record overrides the ANDROID default from Record with TOUCH (9) so that
        // data.source identifies the event as a touch.
        this.source = Source.TOUCH;  // source=9: Touch 事件（Session Replay）
        // The enum constructor stores the wire strings, so the output matches the string
        // constructor; a null enum throws here.
        this.pointerEventType = pointerEventType.getValue();
        this.pointerId = pointerId;
        this.pointerType = pointerType.getValue();
        this.x = x;
        this.y = y;
    }

    /**
     * 构造函数（使用字符串）
     * @param timestamp 时间戳
     * @param pointerEventType "Down" | "Up" | "Move"
     * @param pointerId 指针ID
     * @param pointerType "touch" | "mouse" | "pen"
     * @param x X坐标
     * @param y Y坐标
     */
    public PointerInteractionRecord(long timestamp, String pointerEventType, int pointerId,
                                    String pointerType, long x, long y) {
        super(RecordType.INCREMENTAL_SNAPSHOT, timestamp);
        this.source = Source.TOUCH;  // source=9: Touch 事件（Session Replay）
        this.pointerEventType = pointerEventType;
        this.pointerId = pointerId;
        this.pointerType = pointerType;
        this.x = x;
        this.y = y;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        JSONObject data = new JSONObject();
        // This builds its own data object instead of calling toSourceJson; the JSON is the same,
        // but a change made to toSourceJson will not reach this record.
        data.put("source", source.getValue());
        data.put("pointerEventType", pointerEventType);
        data.put("pointerId", pointerId);
        data.put("pointerType", pointerType);
        data.put("x", x);
        data.put("y", y);
        json.put("data", data);
        return json;
    }

    public String getPointerEventType() {
        return pointerEventType;
    }

    public int getPointerId() {
        return pointerId;
    }

    public String getPointerType() {
        return pointerType;
    }

    public long getX() {
        return x;
    }

    public long getY() {
        return y;
    }
}
