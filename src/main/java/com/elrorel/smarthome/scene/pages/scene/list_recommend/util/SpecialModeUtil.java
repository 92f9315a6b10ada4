/*
 * Looks up userMode in the options JSON object and returns its value as text, falling back to "0"
 * when the key is absent or options cannot be parsed.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialModeUtil {
    //获取特色模式的实际value
    public static String getSpecialModeValue(String options, String userMode) {
        try {
            JSONObject obj = new JSONObject(options);
            Object specialMode = obj.opt(userMode);
            if (specialMode != null) {
                return specialMode.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }

}
