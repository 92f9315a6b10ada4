/*
 * Turns a JSON text of voice skills into VoiceTls objects, keeping only entries whose enable is 1.
 */
package com.elrorel.smarthome.utils;

import com.elrorel.smarthome.bean.voice.VoiceTls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseTlsUtil {
    public static List<VoiceTls> parseSpeechTls(String json) {
        List<VoiceTls> speechTls = new ArrayList<>();
        try {
            JSONArray array;

            // Any occurrence of zh-CN in the text makes it parse as an object whose zh-CN array is
            // read; otherwise the whole text must be an array.
            if (json.contains("zh-CN")) {
                JSONObject object = new JSONObject(json);
                array = object.getJSONArray("zh-CN");
            } else {
                array = new JSONArray(json);
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                VoiceTls tls = new VoiceTls();
                tls.setIdentifier(object.optString("identifier"));
                tls.setName(object.optString("name"));
                tls.setTip(object.optString("tip"));
                // A missing enable becomes 0, so such an entry is dropped by the check below.
                tls.setEnable(object.optInt("enable", 0));
                tls.setType(object.optString("type"));
                JSONObject specs = object.optJSONObject("specs");
                // A LinkedHashMap keeps spec keys in the order the iterator returns them; an entry
                // without specs gets an empty map.
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                if (specs != null) {
                    Iterator<String> it = specs.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = specs.getString(key);
                        params.put(key, value);
                    }
                }
                tls.setSpecs(params);
                if (tls.getEnable() == 1) {
                    speechTls.add(tls);
                }
            }
        } catch (JSONException e) {
            // A parse failure ends the loop, and the entries accepted before it are still
            // returned.
            e.printStackTrace();
        }

        return speechTls;
    }
}
