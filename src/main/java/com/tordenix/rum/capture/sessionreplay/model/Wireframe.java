package com.tordenix.rum.capture.sessionreplay.model;

import com.tordenix.rum.android.sdk.text.LogMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session Replay Wireframe 基类
 */
public abstract class Wireframe {
    public WireframeType type;
    public long id;
    public int x;
    public int y;
    public int width;
    public int height;
    public JSONObject border;  // 边框配置
    public JSONObject clip;

    /**
     * 获取元素类型
     */
    public WireframeType getType() {
        return type;
    }

    /**
     * 设置边框（运行时修改）
     */
    public void setBorder(JSONObject border) {
        this.border = border;
    }

    /**
     * 设置 clip 属性
     */
    public void setClip(JSONObject clip) {
        this.clip = clip;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * 转换为JSON对象
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // 1. 添加 border（如果存在）
        if (this.border != null) {
            // A null border or clip leaves the key out; computeDiff then reports it as
            // JSONObject.NULL when the old frame had one.
            json.put("border", this.border);
        }

        // 2. 添加 clip（如果存在）
        if (this.clip != null) {
            json.put("clip", this.clip);
        }

        // 3. 添加尺寸信息
        json.put("height", height);
        // type is not written here; subclasses add it themselves, as ImageWireframe does.
        json.put("id", id);  // ID已经是long类型，不需要转换

        json.put("width", width);
        json.put("x", x);
        json.put("y", y);

        return json;
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return LogMessage.newBuilder("Wireframe{")
                    .append("type=").append(type)
                    .append(", id=").append(id)
                    .append("}")
                    .toString();
        }
    }

    /**
     * Wireframe 类型枚举
     */
    public enum WireframeType {
        SHAPE("shape"),
        TEXT("text"),
        IMAGE("image"),
        PLACEHOLDER("placeholder");

        private final String value;

        WireframeType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 构造函数
     *
     * @param type   wireframe 类型
     * @param id     布局节点编号 id
     * @param x      X坐标
     * @param y      Y坐标
     * @param width  宽度
     * @param height 高度
     */
    public Wireframe(WireframeType type, long id, int x, int y, int width, int height) {
        this.type = type;
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public JSONObject getBorder() {
        return this.border;
    }

    public JSONObject getClip() {
        return this.clip;
    }

    /**
     * 使用颜色和宽度设置边框（便捷方法）
     *
     * @param color    边框颜色（如 "#000000"）
     * @param width    边框宽度（如 1）
     * @throws JSONException JSON序列化异常
     */
    public void setBorder(String color, int width) throws JSONException {
        JSONObject border = new JSONObject();
        border.put("color", color);
        border.put("width", width);
        this.border = border;
    }

    /**
     * 计算与另一个 Wireframe 的差异。
     *
     * @param old 旧的 wireframe，可以为 null
     * @return diff Map；没有差异时返回 null
     * @throws JSONException JSON 转换异常
     */
    public Map<String, Object> diff(Wireframe old) throws JSONException {
        // Only an exact class match uses the field-by-field diff; a different subclass or a null
        // old frame falls back to the full JSON comparison.
        if (old != null && old.getClass() == this.getClass()) {
            return appendDiff(old, null);
        }

        return computeDiff(old);
    }

    /**
     * 获取此 wireframe 的差异输出，这是所有子类中的帮助方法。
     *
     * @param old  旧的 wireframe
     * @param diff 当前 diff，可以为 null
     * @return 或新建的 diff Map
     */
    public Map<String, Object> appendDiff(Wireframe old, Map<String, Object> diff) {
        // id and type are never compared, since a diff is taken between frames that represent the
        // same node.
        diff = putIfChanged(diff, "border", old.border, this.border);
        diff = putIfChanged(diff, "clip", old.clip, this.clip);
        // Ints are boxed before comparison, so equals compares their values rather than their
        // identity.
        diff = putIfChanged(diff, "height", old.height, this.height);
        diff = putIfChanged(diff, "width", old.width, this.width);
        diff = putIfChanged(diff, "x", old.x, this.x);
        diff = putIfChanged(diff, "y", old.y, this.y);

        return diff;
    }

    /**
     * 当 old value 与 new value 不同时，将 new value 加入 diff。
     *
     * @param diff     差异 Map，可为 null
     * @param key      属性名
     * @param oldValue old value
     * @param newValue new value
     * @return putIfChanged 后的 diff Map，可能原样返回
     */
    public Map<String, Object> putIfChanged(Map<String, Object> diff,
                                            String key,
                                            Object oldValue,
                                            Object newValue) {
        if (valuesEqual(oldValue, newValue)) {
            return diff;
        }

        // Only changed keys go into the map; the map stays null when nothing differs, so callers
        // must treat null as "no change".
        return putValue(diff, key, newValue);
    }

    /**
     * 将 value 写入 diff Map；当 value 为 null 时保存 JSONObject.NULL。
     *
     * @param diff  差异 Map，可为 null
     * @param key   属性名
     * @param value 要记录的新值
     * @return 已写入 value 的差异 Map
     */
    public Map<String, Object> putValue(Map<String, Object> diff,
                                        String key,
                                        Object value) {
        if (diff == null) {
            diff = new HashMap<>();
        }

        // JSONObject.NULL marks a removed value so that it serializes as JSON null; a plain null
        // map value would be dropped.
        diff.put(key, value == null ? JSONObject.NULL : value);

        return diff;
    }

    /**
     * 判断两个 value 是否相等。
     *
     * @param first  第一个 value，可为 null
     * @param second 第二个 value，可为 null
     * @return 两个 value 相等时返回 true
     */
    public static boolean valuesEqual(Object first, Object second) {
        // This also covers the case where both values are null.
        if (first == second) {
            return true;
        }

        if (first == null || second == null) {
            return false;
        }

        // JSONObject does not override equals, so nested objects are compared by their contents
        // instead.
        if (first instanceof JSONObject && second instanceof JSONObject) {
            return jsonEquals((JSONObject) first, (JSONObject) second);
        }

        return first.equals(second);
    }

    /**
     * 比较两个 JSONObject 的内容。
     *
     * @param first  第一个 JSONObject
     * @param second 第二个 JSONObject
     * @return 对象内容相等时返回 true
     */
    public static boolean jsonEquals(JSONObject first, JSONObject second) {
        try {
            // Equal sizes and every key of first being present in second together ensure both
            // objects have the same key set.
            if (first.length() != second.length()) {
                return false;
            }

            Iterator<String> keys = first.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!second.has(key)) {
                    return false;
                }

                // Nested values are compared recursively; a JSONArray falls through to equals,
                // which compares identity, so an equal but separate array counts as changed.
                if (!valuesEqual(first.get(key), second.get(key))) {
                    return false;
                }
            }

            return true;
        } catch (JSONException e) {
            // An error while reading is treated as not equal, which records the value as changed.
            return false;
        }
    }

    /**
     * 比较两个 boolean 值。
     *
     * @param first  第一个 boolean 值
     * @param second 第二个 boolean 值
     * @return 两个值相等时返回 true
     */
    public boolean equalFlags(boolean first, boolean second) {
        return first == second;
    }

    /**
     * 计算完整差异，并记录到 diff map 中的 new attributes。
     *
     * @param old 旧的 wireframe，可以为 null
     * @return 当前 wireframe 的完整差异，没有差异时返回 null
     * @throws JSONException JSON 转换异常
     */
    public final Map<String, Object> computeDiff(Wireframe old) throws JSONException {
        // A null old frame is compared against an empty object, so every key except id and type
        // appears as new.
        JSONObject oldJson = old != null ? old.toJson() : new JSONObject();
        JSONObject newJson = this.toJson();
        Map<String, Object> diff = null;

        Iterator<String> iterator = newJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if ("id".equals(key) || "type".equals(key)) {
                continue;
            }

            Object newValue = newJson.get(key);
            if (!oldJson.has(key)) {
                diff = putValue(diff, key, newValue);
                continue;
            }

            Object oldValue = oldJson.get(key);
            if (!valuesEqual(oldValue, newValue)) {
                diff = putValue(diff, key, newValue);
            }
        }

        // Keys that exist only in the old JSON are reported as JSONObject.NULL so the receiver can
        // clear them.
        iterator = oldJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if ("id".equals(key) || "type".equals(key) || newJson.has(key)) {
                continue;
            }

            diff = putValue(diff, key, JSONObject.NULL);
        }

        return diff;
    }
}
