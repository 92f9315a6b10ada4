/*
 * A wireframe that adds an optional label to the base wireframe geometry. toJson writes the label
 * only when it is set and always writes the type value, and diff compares against an older
 * placeholder to report a changed label alongside the base fields.
 */
package com.tordenix.rum.capture.sessionreplay.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceholderWireframe extends Wireframe {

    public String label;

    public PlaceholderWireframe(long id, int x, int y, int width, int height) {
        super(WireframeType.PLACEHOLDER, id, x, y, width, height);
    }

    public PlaceholderWireframe setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        if (label != null) {
            json.put("label", label);
        }
        json.put("type", getType().getValue());
        return json;
    }

    @Override
    public Map<String, Object> diff(Wireframe old) throws JSONException {
        // A previous wireframe of another kind falls back to the base diff, so the label is not
        // compared.
        if (!(old instanceof PlaceholderWireframe)) {
            return super.diff(old);
        }
        PlaceholderWireframe oldPlaceholderWireframe = (PlaceholderWireframe) old;
        Map<String, Object> diffMap = appendDiff(oldPlaceholderWireframe, null);
        diffMap = putIfChanged(diffMap, "label", oldPlaceholderWireframe.label, label);
        return diffMap;
    }
}
