/*
 * Describes an image area in a replay frame as the base geometry plus a resource id, MIME type and
 * empty flag. Setters return this so they can be chained, and toJson adds the image fields to the
 * base JSON. diff reports only the fields that changed against an earlier image wireframe.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片 Wireframe
 */
public class ImageWireframe extends Wireframe {
    public String resourceId;
    public String mimeType;
    public boolean isEmpty;

    /**
     * 构造函数
     * 
     * @param id wireframe唯一标识符
     * @param x X坐标
     * @param y Y坐标
     * @param width 宽度
     * @param height 高度
     */
    public ImageWireframe(long id, int x, int y, int width, int height) {
        super(WireframeType.IMAGE, id, x, y, width, height);
        // With these defaults, a new instance serializes mimeType image/png and isEmpty false
        // before any setter runs; resourceId stays null and is omitted.
        this.mimeType = "image/png";  // 默认 PNG
        this.isEmpty = false;  // 默认不为空
    }

    /**
     * 设置 MIME 类型
     */
    public ImageWireframe setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /**
     * 设置资源 ID
     */
    public ImageWireframe setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("isEmpty", isEmpty);
        if (mimeType != null) {
            json.put("mimeType", mimeType);
        }
        if (resourceId != null) {
            json.put("resourceId", resourceId);
        }
        // Adds type as its string value, image, because the base toJson writes no type.
        json.put("type", getType().getValue());
        return json;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * 设置图片是否为空
     */
    public ImageWireframe setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        return this;
    }

    @Override
    public Map<String, Object> diff(Wireframe old) throws JSONException {
        // A null or non-image old value goes to the base diff, which compares the full JSON, so
        // with null every key except id and type counts as changed.
        if (!(old instanceof ImageWireframe)) {
            return super.diff(old);
        }

        ImageWireframe oldImage = (ImageWireframe) old;
        Map<String, Object> diff = appendDiff(oldImage, null);
        // Boxed values are compared with equals, so changing only mimeType from image/png to
        // image/jpeg gives a one-entry map, a resourceId reset to null is stored as
        // JSONObject.NULL, and no change at all returns null.
        diff = putIfChanged(diff, "isEmpty",
                oldImage.isEmpty, this.isEmpty);
        diff = putIfChanged(diff, "mimeType",
                oldImage.mimeType, this.mimeType);
        diff = putIfChanged(diff, "resourceId",
                oldImage.resourceId, this.resourceId);

        return diff;
    }
}
