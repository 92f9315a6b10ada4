/*
 * A text wireframe holding its text, alignment, padding, font and an optional background shape.
 * toJson writes "shapeStyle" only when a background is set, "text" only when present,
 * "textPosition" always, and "textStyle" only when hasTextStyle holds. diff compares against an
 * older text wireframe one group at a time and resends a whole group object whenever any field in
 * it changed. It uses the same truncation and presence rules as the output, so a diff matches what
 * toJson would emit.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TextWireframe extends Wireframe {

    public String text;

    public String horizontalAlign;
    public String verticalAlign;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int paddingLeft;
    public String fontFamily;
    public float fontSize;
    public String fontColor;
    public String shapeBackground;
    public float opacity;
    public float cornerRadius;

    /**
     * Alignment defaults to left and center, the font family to a fixed stack, opacity to 1.0 and
     * radius to 0; padding and font size start at 0, and text and colors start at null.
     */
    public TextWireframe(long id, int x, int y, int width, int height) {
        super(WireframeType.TEXT, id, x, y, width, height);
        this.horizontalAlign = "left";
        this.verticalAlign = "center";
        this.fontFamily = "roboto, sans-serif";
        this.opacity = 1.0f;
        this.cornerRadius = 0.0f;
    }

    /**
     * Arguments come in left, top, right, bottom order, which differs from the order the fields
     * are declared in.
     */
    public TextWireframe setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    public TextWireframe setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        return this;
    }

    public TextWireframe setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextWireframe setText(String text) {
        this.text = text;
        return this;
    }

    public TextWireframe setFontColor(String fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextWireframe setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
        return this;
    }

    public TextWireframe setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public TextWireframe setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public TextWireframe setHorizontalAlign(String horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
        return this;
    }

    public TextWireframe setShapeBackground(String shapeBackground) {
        this.shapeBackground = shapeBackground;
        return this;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getHorizontalAlign() {
        return horizontalAlign;
    }

    public String getText() {
        return text;
    }

    public String getFontColor() {
        return fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        if (shapeBackground != null) {
            json.put("shapeStyle", toShapeStyleJson());
        }
        if (text != null) {
            json.put("text", text);
        }

        json.put("textPosition", toTextPositionJson());

        if (hasTextStyle()) {
            json.put("textStyle", toTextStyleJson());
        }
        json.put("type", getType().getValue());

        return json;
    }

    /**
     * Opacity is sent as a fraction, so an opacity of 0.5 is sent as 0.5. The corner radius is
     * truncated to an int.
     */
    public final JSONObject toShapeStyleJson() throws JSONException {
        JSONObject shapeStyle = new JSONObject();
        shapeStyle.put("backgroundColor", shapeBackground);
        shapeStyle.put("cornerRadius", (int) cornerRadius);
        shapeStyle.put("opacity", opacity);
        return shapeStyle;
    }

    /**
     * Alignment and padding are always written, including the initial alignment values and zero
     * padding.
     */
    public final JSONObject toTextPositionJson() throws JSONException {
        JSONObject textPosition = new JSONObject();
        JSONObject align = new JSONObject();
        align.put("horizontal", horizontalAlign);
        align.put("vertical", verticalAlign);
        textPosition.put("alignment", align);
        JSONObject padding = new JSONObject();
        padding.put("bottom", paddingBottom);
        padding.put("left", paddingLeft);
        padding.put("right", paddingRight);
        padding.put("top", paddingTop);
        textPosition.put("padding", padding);
        return textPosition;
    }

    /**
     * Font family alone does not count: with a null color and a size of 0 this is false even
     * though the family has a default, so no textStyle is sent.
     */
    public final boolean hasTextStyle() {
        return fontColor != null || fontSize > 0.0f;
    }

    public final JSONObject toTextStyleJson() throws JSONException {
        JSONObject textStyle = new JSONObject();
        if (fontColor != null) {
            textStyle.put("color", fontColor);
        }
        if (fontFamily != null) {
            textStyle.put("family", fontFamily);
        }
        // Size is truncated to an int, so 14.6 is sent as 14; a size of 0 or less is left out.
        if (fontSize > 0) {
            textStyle.put("size", (int) fontSize);
        }
        return textStyle;
    }

    @Override
    public Map<String, Object> diff(Wireframe old) throws JSONException {
        if (!(old instanceof TextWireframe)) {
            return super.diff(old);
        }

        TextWireframe oldText = (TextWireframe) old;
        Map<String, Object> diffMap = appendDiff(oldText, null);

        // Shape style presence follows shapeBackground alone, matching the check in toJson.
        boolean oldHasShapeStyle = oldText.shapeBackground != null;
        boolean newHasShapeStyle = shapeBackground != null;
        if (!equalFlags(oldHasShapeStyle, newHasShapeStyle)) {
            diffMap = putValue(diffMap, "shapeStyle", newHasShapeStyle ? toShapeStyleJson() : JSONObject.NULL);
        } else if (newHasShapeStyle && (!Objects.equals(oldText.shapeBackground, shapeBackground)
                || (int) oldText.cornerRadius != (int) cornerRadius
                || oldText.opacity != opacity)) {
            // Both sides have a background and some field changed, so the full style object is
            // resent; radius is compared after int truncation and opacity exactly.
            diffMap = putValue(diffMap, "shapeStyle", toShapeStyleJson());
        }

        diffMap = putIfChanged(diffMap, "text", oldText.text, text);

        // Any alignment or padding difference resends the whole textPosition object, since toJson
        // always writes it.
        if (!Objects.equals(oldText.horizontalAlign, horizontalAlign)
                || !Objects.equals(oldText.verticalAlign, verticalAlign)
                || oldText.paddingBottom != paddingBottom
                || oldText.paddingLeft != paddingLeft
                || oldText.paddingRight != paddingRight
                || oldText.paddingTop != paddingTop) {
            diffMap = putValue(diffMap, "textPosition", toTextPositionJson());
        }

        boolean oldHasTextStyle = oldText.hasTextStyle();
        boolean newHasTextStyle = hasTextStyle();
        // When the text style appears or disappears, the new style object or JSON null is sent;
        // this is the last group, so returning here skips no other comparison.
        if (!equalFlags(oldHasTextStyle, newHasTextStyle)) {
            return putValue(diffMap, "textStyle", newHasTextStyle ? toTextStyleJson() : JSONObject.NULL);
        }
        // Size is compared after int truncation, so going from 14.2 to 14.9 sends no change; a
        // family change alone counts only while a color or a positive size keeps the style
        // present.
        if (newHasTextStyle && (!Objects.equals(oldText.fontColor, fontColor)
                || !Objects.equals(oldText.fontFamily, fontFamily)
                || (int) oldText.fontSize != (int) fontSize)) {
            return putValue(diffMap, "textStyle", toTextStyleJson());
        }

        return diffMap;
    }
}
