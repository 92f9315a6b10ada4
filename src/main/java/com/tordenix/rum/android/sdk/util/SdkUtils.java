/*
 * Static helpers used across the SDK. They cover stream reading, app metadata from PackageManager,
 * URL and connection keys, process checks that pass the held Application to ProcessUtils,
 * recursive conversion between org.json trees and Java maps and lists, and percentage sampling.
 * Many helpers catch failures and return null, an empty string or a default instead of throwing.
 */
package com.tordenix.rum.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.config2.ApplicationHolder;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.clock.TimeSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {

    public final static int BUFFER_SIZE = 8192;
    public static String TAG = "Utils";

    /**
     * Removing the dashes leaves 32 hex characters.
     */
    public static String emptyUuid() {
        return new UUID(0L, 0L).toString().replace("-", "");
    }

    public static Uri parseUri(String url) throws URISyntaxException, MalformedURLException {
        return Uri.parse(url);
    }

    /**
     * Closing a ByteArrayOutputStream keeps its data, so toByteArray still works after close. The
     * input stream is not closed here.
     */
    public static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(is, output);
        output.close();
        return output.toByteArray();
    }

    public static void copyStream(InputStream finput, OutputStream outstream) throws IOException {
        // Reads in 4 KB chunks and writes only the count actually read on each pass.
        byte data[] = new byte[4 * 1024];
        int count = 0;
        while ((count = finput.read(data)) != -1) {
            outstream.write(data, 0, count);
        }
    }

    public static String buildConnectionKey(HttpURLConnection connection) {
        String method = connection.getRequestMethod();
        String url = connection.getURL().toString();
        String contentType = connection.getContentType();
        if (TextUtils.isEmpty(contentType)) {
            return method + "_" + url;
        }
        return method + "_" + url + "_" + contentType + "_" + connection.getContentLength();
    }

    /**
     * The given stream is always closed, even on failure. An IOException partway through drops the
     * partial data and returns null, which readBytes passes on.
     */
    public static ByteArrayOutputStream readToBuffer(InputStream stream) {
        if (stream == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int ind = 0;
            while ((ind = stream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, ind);
            }
        } catch (IOException e) {
            outputStream = null;
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Throwable e) {

                e.printStackTrace();
            }
        }
        return outputStream;
    }


    public static byte[] readBytes(InputStream stream) {
        if (stream == null) {
            return null;
        }
        final ByteArrayOutputStream buffer = readToBuffer(stream);
        // 读取失败时返回null
        if (buffer == null) {
            return null;
        }
        return buffer.toByteArray();
    }

    /**
     * Returns null when readBytes failed, but an empty string when the asset cannot be opened.
     */
    public static String readAssetAsString(Context context, String asset) {
        try {
            byte[] bytes =
                    readBytes(
                            context.getApplicationContext().getAssets().open(asset));
            if (bytes == null) {
                return null;
            }
            //读取并返回数据
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * An empty encode means UTF-8. Any failure, including a null byte array from readBytes or an
     * unknown charset, is caught and yields null.
     */
    public static String readStreamAsString(InputStream stream, String encode) {
        String enc = TextUtils.isEmpty(encode) ? "utf-8" : encode;

        try {
            return new String(readBytes(stream), enc);
        } catch (Throwable e) {
        }

        return null;

    }


    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }


    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppName(Context context) {
        String appName = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, "getAppName failed, err: %s", e.getMessage());
            return appName;
        }
        appName = (String) pm.getApplicationLabel(appInfo);
        return appName;
    }


    public static String getUrlScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String scheme = "";
        try {
            URL urlObj = new URL(url);
            scheme = urlObj.getProtocol();
        } catch (MalformedURLException e) {
            Logger.logError(TAG, "getSchemeFromUrl failed, err: %s", e.getMessage());
        }
        return scheme;
    }


    /**
     * Returns the process start moment on the TimeSource nanosecond clock, not a duration. The
     * time since start is converted to nanoseconds and subtracted from now: a start 2,000 ms ago
     * with now at 10,000,000,000 ns gives 8,000,000,000. Below API 24 it returns
     * ApplicationHolder.nanoOffset instead.
     */
    public static long getProcessUptimeNanos() {
        // API 24+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            long startElapsedMs = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
            long startNanos = TimeSource.getNanoTime() - TimeUnit.MILLISECONDS.toNanos(startElapsedMs);
            return startNanos;
        }
        return ApplicationHolder.nanoOffset;

    }


    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, "getAppVersion failed, err: %s", e.getMessage());
            return versionName;
        }
        versionName = packageInfo.versionName;
        return versionName;
    }

    @Deprecated
    public static boolean isInForeground() {
        return PackageUtils2.isInForeground();
    }

    /**
     * Null and negative inputs give 0, and integer division truncates: 2,999,999 ns gives 2 ms.
     */
    public static long nanosToMillis(Long nanos) {
        if (nanos == null || nanos < 0) {
            return 0;
        }
        return nanos / 1000 / 1000;
    }

    public static InputStream stringToStream(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new ByteArrayInputStream(data.getBytes("utf-8"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recursive conversion: JSONObject.NULL becomes Java null, nested objects become Maps, arrays
     * become Lists, and other values are kept as they are. mapToJson and listToJsonArray do the
     * reverse.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        if (json == null) return null;
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value == JSONObject.NULL) {
                map.put(key, null);
            } else if (value instanceof JSONArray) {
                map.put(key, jsonArrayToList((JSONArray) value)); // 转 List
            } else if (value instanceof JSONObject) {
                map.put(key, jsonToMap((JSONObject) value)); // 递归转 Map
            } else {
                map.put(key, value); // 基础类型
            }
        }
        return map;
    }

    /**
     * Applies the same element rules as jsonToMap and keeps index order.
     */
    public static List<Object> jsonArrayToList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) return null;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object item = jsonArray.get(i);
            if (item == JSONObject.NULL) {
                list.add(null);
            } else if (item instanceof JSONArray) {
                list.add(jsonArrayToList((JSONArray) item)); // 递归转 List
            } else if (item instanceof JSONObject) {
                list.add(jsonToMap((JSONObject) item)); // 转 Map
            } else {
                list.add(item); // 基础类型
            }
        }
        return list;
    }

    /**
     * 获取当前正在运行的进程名
     */
    public static String getCurrentProcessName() {
        return ProcessUtils.getProcessName(ApplicationHolder.getApplication());
    }

    /**
     * 判断当前是否运行在主进程
     */
    public static boolean isInMainProcess() {
        // isMainProcess returns false when the holder has no Application yet.
        return ProcessUtils.isMainProcess(ApplicationHolder.getApplication());
    }

    /**
     * Each value becomes an immutable one-element list, and a null value becomes an immutable
     * empty list. The outer map is always new and mutable, even for null input.
     */
    public static Map<String, List<String>> toMultiValueMap(Map<String, String> singleValueMap) {
        Map<String, List<String>> multiValueMap = new HashMap<>();
        if (singleValueMap == null || singleValueMap.isEmpty()) {
            return multiValueMap; // 返回空 Map，易于遍历
        }

        for (Map.Entry<String, String> entry : singleValueMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // 包装成单元素 List，或空 List（如果 value 为 null）
            List<String> values = value != null ? Collections.singletonList(value) : Collections.emptyList();
            multiValueMap.put(key, values);
        }
        return multiValueMap;
    }


    /**
     * Java null is stored as JSONObject.NULL so the key is kept. Map values are cast as having
     * String keys.
     */
    public static JSONObject mapToJson(Map<String, Object> map) throws JSONException {
        if (map == null) return null;
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value == null) {
                json.put(key, JSONObject.NULL); // 显式添加 null
            } else if (value instanceof Map) {
                json.put(key, mapToJson((Map<String, Object>) value)); // 递归转 JSONObject
            } else if (value instanceof List) {
                json.put(key, listToJsonArray((List<?>) value)); // 转 JSONArray
            } else {
                // 基础类型直接添加
                json.put(key, value);
            }
        }
        return json;
    }

    public static JSONArray listToJsonArray(List<?> list) throws JSONException {
        if (list == null) return null;
        JSONArray jsonArray = new JSONArray();
        for (Object item : list) {
            if (item == null) {
                jsonArray.put(JSONObject.NULL);
            } else if (item instanceof Map) {
                jsonArray.put(mapToJson((Map<String, Object>) item)); // 递归转 JSONObject
            } else if (item instanceof List) {
                jsonArray.put(listToJsonArray((List<?>) item)); // 递归转 JSONArray
            } else {
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }


    /**
     * sampleRate is a percentage: 0 or below never samples and 100 or above always does. Otherwise
     * an integer from 0 to 99 is drawn, so a rate of 25 passes 25 of 100 values. A rate of 25.5
     * passes 0 to 25, which is 26 values.
     */
    public static boolean shouldSample(double sampleRate) {
        if (sampleRate <= 0) {
            return false;
        }
        if (sampleRate >= 100) {
            return true;
        }
        int randomNum = (int) (Math.random() * 100);
        return randomNum < sampleRate;
    }

    public static boolean isEmptyString(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Any Throwable, such as ClassNotFoundException or an initializer error, yields null.
     * Class.forName also runs the class's static initializers.
     */
    public static Class<?> loadClass(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (Throwable ignore) {
            return null;
        }
    }

}
