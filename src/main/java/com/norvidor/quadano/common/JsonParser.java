package com.norvidor.quadano.common;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Reads the text out of a speech recognizer's dictation result (words "ws", choices "cw"). */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // the first choice is the most likely
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
