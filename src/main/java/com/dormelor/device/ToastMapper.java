/*
 * A lazily created singleton that maps resource entry names to display text. On construction it
 * loads the asset file local_part_zh-cn.json into a map, storing each primitive value as its plain
 * string and any other value as its JSON text. getToastMsg() turns a resource id into its entry
 * name and returns the mapped text. It falls back to the app's own string resource when there is
 * no match.
 */
package com.dormelor.device;

import android.text.TextUtils;

import com.dormelor.AuxApp;
import com.dormelor.utils.AuxFileUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ToastMapper {
    /**
     * volatile so that other threads in the double-checked lock in getInstance() see a fully built
     * instance.
     */
    private static volatile ToastMapper mInstance;
    private final HashMap<String, String> toastMap = new HashMap<>();

    private ToastMapper() {
        initData();
    }

    public static ToastMapper getInstance() {
        if (mInstance == null) {
            synchronized (ToastMapper.class) {
                if (mInstance == null) {
                    mInstance = new ToastMapper();
                }
            }
        }
        return mInstance;
    }

    public void initData() {
        String mJsonStr;
        mJsonStr = AuxFileUtils.readAssetsFile(AuxApp.getApp(),"local_part_zh-cn.json");
        // A missing or empty asset leaves the map empty, and every lookup then uses the string
        // resource.
        if (!TextUtils.isEmpty(mJsonStr)) {
            JsonObject jsonData = GsonManager.fromJson(mJsonStr, JsonObject.class);
            Set<Map.Entry<String, JsonElement>> entrySet = jsonData.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String key = entry.getKey();
                // toString() yields JSON text; it is kept only for values that are not primitives.
                String replace = entry.getValue().toString();
                try {
                    // 取JSON基本值的原文（去掉字符串两端的引号及转义）
                    replace = entry.getValue().getAsString();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                toastMap.put(key, replace);
            }
        }
    }


    public String getToastMsg(int resID) {
        try {
            String pathStr = AuxApp.getApp().getResources().getResourceName(resID);
            // Resource names look like "package:type/entry"; the text after the first "/" is the
            // entry, e.g. "string/net_error" gives "net_error".
            String resNameKey = pathStr.substring(pathStr.indexOf("/") + 1);
            if (toastMap.containsKey(resNameKey)) {
                return toastMap.get(resNameKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the entry is unmapped or the name lookup threw; an id with no resource at
        // all fails again here in getString().
        return AuxApp.getApp().getString(resID);

    }
}
