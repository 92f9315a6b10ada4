package com.tordenix.rum.android.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a value into a JSONObject, skipping a value JSON cannot hold instead of throwing.
 */
public final class JsonSetter {
    private JsonSetter() {
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
