/*
 * A box wireframe styled by a background color, opacity and corner radius, with opacity starting
 * at 1.0 and radius at 0. The style goes out as one "shapeStyle" object, and only when a
 * background color is set. diff sends that whole object again whenever any style field differs
 * from an older shape.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ShapeWireframe extends Wireframe {

    public String backgroundColor;
    public float opacity;
    public float cornerRadius;

    public ShapeWireframe(long id, int x, int y, int width, int height) {
        super(WireframeType.SHAPE, id, x, y, width, height);
        this.opacity = 1.0f;
        this.cornerRadius = 0.0f;
    }

    public ShapeWireframe setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ShapeWireframe setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public ShapeWireframe setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        if (backgroundColor != null) {
            json.put("shapeStyle", toShapeStyleJson());
        }
        json.put("type",getType().getValue());

        return json;
    }

    /**
     * Corner radius is truncated to an int, so 2.9 is sent as 2; opacity stays a float.
     */
    public final JSONObject toShapeStyleJson() throws JSONException {
        JSONObject shapeStyle = new JSONObject();
        shapeStyle.put("backgroundColor", backgroundColor);
        shapeStyle.put("cornerRadius", (int) cornerRadius);
        shapeStyle.put("opacity", opacity);
        return shapeStyle;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float getOpacity() {
        return opacity;
    }

    @Override
    public Map<String, Object> diff(Wireframe old) throws JSONException {
        if (!(old instanceof ShapeWireframe)) {
            return super.diff(old);
        }

        ShapeWireframe oldShape = (ShapeWireframe) old;
        Map<String, Object> diffMap = appendDiff(oldShape, null);

        // A null background color means no style at all, so the style's presence is tracked
        // through the color alone.
        boolean oldHasShapeStyle = oldShape.backgroundColor != null;
        boolean newHasShapeStyle = backgroundColor != null;
        if (!equalFlags(oldHasShapeStyle, newHasShapeStyle)) {
            // When the style appears or disappears, the new style object or JSON null is sent and
            // no field comparison is needed.
            return putValue(diffMap, "shapeStyle", newHasShapeStyle ? toShapeStyleJson() : JSONObject.NULL);
        }
        // Radius is compared after the same int truncation used on output, so a change from 2.2 to
        // 2.8 sends nothing, while opacity is compared exactly.
        if (newHasShapeStyle && (!Objects.equals(oldShape.backgroundColor, backgroundColor)
                || (int) oldShape.cornerRadius != (int) cornerRadius
                || Float.compare(oldShape.opacity, opacity) != 0)) {
            return putValue(diffMap, "shapeStyle", toShapeStyleJson());
        }

        return diffMap;
    }
}
