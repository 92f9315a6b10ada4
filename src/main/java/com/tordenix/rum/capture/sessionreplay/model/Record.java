package com.tordenix.rum.capture.sessionreplay.model;

import com.tordenix.rum.android.sdk.text.LogMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session Replay Record 基类
 */
public abstract class Record {
    public RecordType type;
    public long timestamp;
    public String slotId;

    /**
     * Record 类型枚举
     */
    public enum RecordType {
        /**
         * The numbers are the serialized "type" values and are written to JSON as-is; changing one
         * changes the output format.
         */
        META(4),
        FOCUS(6),
        VIEW_END(7),
        FULL_SNAPSHOT(10),
        INCREMENTAL_SNAPSHOT(11);

        private final int value;

        RecordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 数据来源枚举
     */
    public enum Source {
        /**
         * These numbers are written into data.source; subclasses assign TOUCH explicitly when
         * needed.
         */
        ANDROID(0),
        IOS(1),
        WEB(2),
        TOUCH(9);            // 交互事件（Session Replay）

        private final int value;

        Source(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public Source source;  // Session replay 数据来源（各类型的 data.source 字段）

    /**
     * 构造函数
     * 
     * @param type Record类型
     * @param timestamp 事件毫秒时间戳
     */
    public Record(RecordType type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;  // 统一使用 timestamp 字段
        // Every record starts as ANDROID until a subclass or setSource changes it.
        this.source = Source.ANDROID;  // 默认值
    }
    
    /**
     * 构造函数
     * 
     * @param type Record类型
     * @param timestamp 事件毫秒时间戳
     * @param slotId slot 标识
     */
    public Record(RecordType type, long timestamp, String slotId) {
        this.type = type;
        this.timestamp = timestamp;
        this.slotId = slotId;
        this.source = Source.ANDROID;  // 默认值
    }
    
    /**
     * 设置slotId
     */
    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
    
    /**
     * 获取slotId
     */
    public String getSlotId() {
        return slotId;
    }

    /**
     * 获取 source
     */
    public Source getSource() {
        return source;
    }

    /**
     * 设置 source
     */
    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * 获取时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取Record类型
     */
    public RecordType getType() {
        return type;
    }

    /**
     * 转换为JSON对象
     * 注意：source 字段不在这里添加，由子类在各自的 data 对象中添加
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The numeric value of the type is written, not the enum name.
        json.put("type", type.getValue());  // 使用数字类型
        json.put("timestamp", timestamp);
        // 不在顶层添加 source 字段
        
        
        // 只有当slotId不为空时才加入JSON
        if (slotId != null) {
            // A null slotId leaves the key out entirely rather than writing a JSON null.
            json.put("slotId", slotId);
        }
        
        return json;
    }

    /**
     * 构建数据字段对象（供子类使用）
     * 子类应该调用此方法获取 dataObj，并在其中添加特定数据
     *
     * @return 包含 source 字段的 JSONObject
     * @throws JSONException JSON序列化异常
     */
    public JSONObject toSourceJson() throws JSONException {
        JSONObject dataObj = new JSONObject();
        // source is dereferenced without a check, so setting it to null makes this throw
        // NullPointerException.
        dataObj.put("source", source.getValue());  // 在 data 对象中放 source
        return dataObj;
    }

    @Override
    public String toString() {
        try {
            // Falls back to a short form if a subclass's JSON building throws.
            return toJson().toString();
        } catch (JSONException e) {
            return LogMessage.newBuilder("Record{")
                    .append("type=").append(type)
                    .append(", timestamp=").append(timestamp)
                    .append("}")
                    .toString();
        }
    }
}
