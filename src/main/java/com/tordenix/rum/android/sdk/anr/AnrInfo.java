/*
 * Holds one ANR (application not responding) event and converts it to and from a JSON string. The
 * event carries the process, thread dump, CPU and memory text, plus session, view, user and
 * network context. toJson and fromJson are counterparts: the two sampling flags default to true on
 * both sides, and inForeground is written and read only when it has a value. Every field is public
 * and mutable, so callers fill it directly before saving.
 */
package com.tordenix.rum.android.sdk.anr;

import org.json.JSONException;
import org.json.JSONObject;

public class AnrInfo {
    public long timestamp;
    public String processName;
    public int pid;
    public String threadDump;
    public String cpuInfo;

    public boolean viewSampled;
    public boolean moduleSampled;
    public String message = "";
    public String name = "ApplicationNotResponding";

    public String memoryInfo;
    /**
     * Boxed so that an unknown state (null) stays distinct from false; toJson leaves the key out
     * and fromJson keeps it null when the key is absent.
     */
    public Boolean inForeground;

    public String getCpuInfo() {
        return cpuInfo;
    }

    public String getMemoryInfo() {
        return memoryInfo;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public String getProcessName() {
        return processName;
    }

    public String getCause() {
        return cause;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSnapshots() {
        return snapshots;
    }

    public String getThreadDump() {
        return threadDump;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String cause;
    public String snapshots;
    public String sessionId;

    public String viewId;
    public String viewName;
    public String userId;

    public String userName;
    public String userTags;
    public String properties;

    public String netIp;

    public String netType;

    /**
     * Both sampling flags start true, the same default fromJson uses when the keys are missing.
     */
    public AnrInfo() {
        this.viewSampled = true;
        this.moduleSampled = true;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSnapshots(String snapshots) {
        this.snapshots = snapshots;
    }

    /**
     * Returns null instead of throwing when JSONObject rejects a value, so callers must check the
     * result. Android's JSONObject.put drops the key for a null value, so unset string fields are
     * left out of the output.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("processName", processName);
            jsonObject.put("pid", pid);
            jsonObject.put("threadDump", threadDump);
            jsonObject.put("cpuInfo", cpuInfo);
            jsonObject.put("memoryInfo", memoryInfo);
            jsonObject.put("message", message);
            jsonObject.put("name", name);
            jsonObject.put("cause", cause);
            jsonObject.put("snapshots", snapshots);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("viewId", viewId);
            jsonObject.put("viewName", viewName);
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            jsonObject.put("userTags", userTags);
            jsonObject.put("properties", properties);
            jsonObject.put("netIp",netIp);
            jsonObject.put("netType",netType);
            jsonObject.put("viewSampled",viewSampled);
            jsonObject.put("moduleSampled",moduleSampled);
            // Writing only a non-null value lets a reader tell "not recorded" apart from false.
            if (inForeground != null) {
                jsonObject.put("inForeground", inForeground);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prints only the process, thread and resource fields; session, user and view context are
        // left out of this text.
        return "ANRInfo{\n" +
                "timestamp=" + timestamp + ",\n" +
                "processName='" + processName + '\'' + ",\n" +
                "pid=" + pid + ",\n" +
                "threadDump='" + threadDump + '\'' + ",\n" +
                "cpuInfo='" + cpuInfo + '\'' + ",\n" +
                "memoryInfo='" + memoryInfo + '\'' + "\n" +
                '}';
    }

    /**
     * Null input or malformed JSON gives null. A missing string key reads back as "" rather than
     * null, and a missing number as 0. For example, a sessionId that was null before toJson comes
     * back as "".
     */
    public static AnrInfo fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            AnrInfo anrInfo = new AnrInfo();
            anrInfo.timestamp = jsonObject.optLong("timestamp");
            anrInfo.processName = jsonObject.optString("processName");
            anrInfo.pid = jsonObject.optInt("pid");
            anrInfo.threadDump = jsonObject.optString("threadDump");
            anrInfo.cpuInfo = jsonObject.optString("cpuInfo");
            anrInfo.memoryInfo = jsonObject.optString("memoryInfo");
            anrInfo.message = jsonObject.optString("message");
            // Falls back to the same name the field initializer uses when the key is absent.
            anrInfo.name = jsonObject.optString("name", "ApplicationNotResponding");
            anrInfo.cause = jsonObject.optString("cause");
            anrInfo.snapshots = jsonObject.optString("snapshots");
            anrInfo.sessionId = jsonObject.optString("sessionId");
            anrInfo.viewId = jsonObject.optString("viewId");
            anrInfo.viewName = jsonObject.optString("viewName");
            anrInfo.userId = jsonObject.optString("userId");
            anrInfo.userName = jsonObject.optString("userName");
            anrInfo.userTags = jsonObject.optString("userTags");
            anrInfo.properties = jsonObject.optString("properties");
            anrInfo.netIp = jsonObject.optString("netIp");
            anrInfo.netType = jsonObject.optString("netType");
            anrInfo.viewSampled = jsonObject.optBoolean("viewSampled",true);
            anrInfo.moduleSampled = jsonObject.optBoolean("moduleSampled",true);
            // The has check is needed because optBoolean alone would turn a missing key into
            // false.
            if (jsonObject.has("inForeground")) {
                anrInfo.inForeground = jsonObject.optBoolean("inForeground");
            }
            return anrInfo;
        } catch (JSONException e) {
            return null;
        }
    }
}
