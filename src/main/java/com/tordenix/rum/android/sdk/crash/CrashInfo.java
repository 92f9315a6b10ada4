/*
 * Holds one crash report. The report covers the exception, the thread, the time, and the session,
 * view, user and network context. It converts to and from a flat JSON string, so the report can be
 * stored as text and rebuilt later.
 */
package com.tordenix.rum.android.sdk.crash;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashInfo {

    public String exceptionMessage;

    public String exceptionStacktrace;

    public String exceptionType;

    public Long threadId;

    public String threadName;

    public long timestamp;

    /**
     * Boxed so that null can mean unknown. toJson omits the key when the value is null, and
     * fromJson leaves it null when the key is absent.
     */
    public Boolean inForeground;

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
     * Defaults to true. fromJson also falls back to true when the key is missing.
     */
    public boolean rumSampled = true;

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExceptionStacktrace(String exceptionStacktrace) {
        this.exceptionStacktrace = exceptionStacktrace;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public Long getThreadId() {
        return threadId;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Writes the same timestamp field as setTimestamp.
     */
    public void setTimestampMillis(long ts) {
        this.timestamp = ts;
    }

    public String getThreadName() {
        return threadName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the same value as getTimestamp.
     */
    public long getTimestampValue() {
        return timestamp;
    }

    /**
     * With the org.json JSONObject, putting a null value removes the key. So any null String or
     * threadId field is simply absent from the output. Returns null if JSONObject reports a
     * JSONException.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("exceptionMessage", this.exceptionMessage);
            json.put("exceptionStacktrace", this.exceptionStacktrace);
            json.put("exceptionType", this.exceptionType);
            json.put("threadId", this.threadId);
            json.put("threadName", this.threadName);
            json.put("timestamp", this.timestamp);
            json.put("sessionId", this.sessionId);
            json.put("viewId", this.viewId);
            json.put("viewName", this.viewName);
            json.put("userId", this.userId);
            json.put("userName", this.userName);
            json.put("userTags", this.userTags);
            json.put("properties", this.properties);
            json.put("netIp", this.netIp);
            json.put("netType", this.netType);
            json.put("rumSampled", this.rumSampled);
            if (this.inForeground != null){
                json.put("inForeground", this.inForeground);
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    public void setThreadId(Long threadId) {
        this.threadId = threadId;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getExceptionStacktrace() {
        return exceptionStacktrace;
    }

    /**
     * Returns null for null input or for text that is not a JSON object. Missing string keys come
     * back as empty strings rather than null. A missing threadId or timestamp becomes 0. So
     * {"threadId":5} yields threadId 5, timestamp 0, rumSampled true and inForeground null, and a
     * round trip does not restore null strings.
     */
    public static CrashInfo fromJson(String json) {
        if(json == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            CrashInfo crashInfo = new CrashInfo();
            crashInfo.exceptionMessage = jsonObject.optString("exceptionMessage");
            crashInfo.exceptionStacktrace = jsonObject.optString("exceptionStacktrace");
            crashInfo.exceptionType = jsonObject.optString("exceptionType");
            crashInfo.threadId = jsonObject.optLong("threadId");
            crashInfo.threadName = jsonObject.optString("threadName");
            crashInfo.timestamp = jsonObject.optLong("timestamp");
            crashInfo.sessionId = jsonObject.optString("sessionId");
            crashInfo.viewId = jsonObject.optString("viewId");
            crashInfo.viewName = jsonObject.optString("viewName");
            crashInfo.userId = jsonObject.optString("userId");
            crashInfo.userName = jsonObject.optString("userName");
            crashInfo.userTags = jsonObject.optString("userTags");
            crashInfo.properties = jsonObject.optString("properties");
            crashInfo.netIp = jsonObject.optString("netIp");
            crashInfo.netType = jsonObject.optString("netType");
            crashInfo.rumSampled = jsonObject.optBoolean("rumSampled", true);
            // The has check keeps inForeground null when the key is absent. optBoolean alone would
            // have produced false.
            if (jsonObject.has("inForeground")){
                crashInfo.inForeground = jsonObject.optBoolean("inForeground");
            }
            return crashInfo;
        } catch (JSONException e) {
            return null;
        }
    }
}
