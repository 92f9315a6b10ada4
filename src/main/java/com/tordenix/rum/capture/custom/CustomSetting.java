/*
 * Sends user-defined events, logs, exceptions and crashes as recorded spans through OtelBridge,
 * each with a timestamp, an event_type and fixed type attributes. Events and logs first merge the
 * global properties from Options with the caller's extraInfo and turn the result into a JSON
 * string via getFinalCustomExtraInfoString. The event, log and custom-exception paths return early
 * when their capture switch is off. reportCrash and reportFlutterCrash check no switch.
 */
package com.tordenix.rum.capture.custom;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.customcapture.CustomCrashCapture;
import com.tordenix.rum.android.sdk.customcapture.CustomEventCapture;
import com.tordenix.rum.android.sdk.customcapture.CustomLogCapture;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.text.LogMessage;
import com.tordenix.rum.android.sdk.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSetting {
    public static String TAG = "CustomSetting";

    public static void reportCustomEvent(String customName,  String customValue, String customGroup, String customSnapshots, Map<String, Object> extraInfo) {
        // With the event switch off the call only logs and returns, so no merge and no span
        // happen.
        if (!CustomEventCapture.isEnabled3()) {
            Logger.logDebug("AlibabaCloudRUM", "<setCustomEvent> feature is disabled");
            return;
        }
        // Global properties go in first and the caller's extraInfo second, so the caller wins on a
        // shared key, e.g. global {"env":"a"} plus extra {"env":"b"} gives {"env":"b"}.
        Map<String, Object> optionExtraInfo = Options.InstanceHolder.getInstance().getProperties();
        Map<String, Object> mergedExtraInfo = new HashMap<>();
        if (optionExtraInfo != null) {
            mergedExtraInfo.putAll(optionExtraInfo);
        }
        if (extraInfo != null) {
            mergedExtraInfo.putAll(extraInfo);
        }
        // An empty merge result is passed on as null rather than as an empty map.
        String finalCustomExtraInfoString = getFinalCustomExtraInfoString(mergedExtraInfo.isEmpty() ? null :mergedExtraInfo);

        // This logs only the caller's extraInfo, not the merged map that goes into the span.
        Logger.logVerbose("AlibabaCloudRUM", "<setCustomEvent> custom.name: %s, custom.value: %s, custom.group: %s, custom.snapshots: %s, custom.extra: %s",
                customName, customValue, customGroup, customSnapshots, extraInfo);

        OtelBridge.createRecordedSpan(
                customName,
                new HashMap<String, Object>() {
                    {
                        // The anonymous map subclass reads the enclosing locals, so every value it
                        // uses must be effectively final.
                        put("timestamp", TimeSource.getCurrentTimeMillis());
                        put("event_type", "custom");
                        put("custom.name", customName);
                        put("custom.value", customValue);
                        put("custom.group", customGroup);
                        put("custom.snapshots", customSnapshots);
                        put("custom.parent_type", "event");
                        put("custom.type", "event");
                        put("properties", finalCustomExtraInfoString);
                    }
                });
        Logger.logVerbose("AlibabaCloudRUM", "<setCustomEvent> end");
    }

    public static void reportCustomLog(String customLogContent, String customLogName, String customLogLevel, String customSnapshots, Map<String, Object> extraInfo) {
        if (!CustomLogCapture.isEnabled4()) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so a log with no name is sent under the span
        // name "default", and a log with no level is sent as "info". Separate final locals are
        // needed because the anonymous map below can read only effectively final variables.
        String finalCustomName = TextUtils.isEmpty(customLogName) ? "default" : customLogName;
        String finalCustomLogLevel = TextUtils.isEmpty(customLogLevel) ? "info" : customLogLevel;

        Map<String, Object> optionExtraInfo = Options.InstanceHolder.getInstance().getProperties();
        Map<String, Object> mergedExtraInfo = new HashMap<>();
        if (optionExtraInfo != null) {
            mergedExtraInfo.putAll(optionExtraInfo);
        }
        if (extraInfo != null) {
            mergedExtraInfo.putAll(extraInfo);
        }
        String finalCustomExtraInfoString = getFinalCustomExtraInfoString(mergedExtraInfo.isEmpty() ? null :mergedExtraInfo);

        OtelBridge.createRecordedSpan(
                finalCustomName,
                new HashMap<String, Object>() {
                    {
                        put("timestamp", TimeSource.getCurrentTimeMillis());
                        put("event_type", "custom");
                        put("custom.name", finalCustomName);
                        put("custom.snapshots", customSnapshots);
                        put("custom.parent_type", "log");
                        put("custom.type", "log");
                        put("custom.log_level", finalCustomLogLevel);
                        put("custom.log_content", customLogContent);
                        put("properties", finalCustomExtraInfoString);
                    }
                });
    }

    public static void reportCustomException(String type, String crashName,String crashMessage) {
        if (!CustomCrashCapture.isEnabled2()) {
            return;
        }
        // Unlike events and logs, no global properties are attached. crashName serves as span
        // name, message and caused_by; type becomes exception.name; crashMessage becomes the
        // stack.
        OtelBridge.createRecordedSpan(
                crashName,
                new HashMap<String, Object>() {
                    {
                        put("timestamp", TimeSource.getCurrentTimeMillis());
                        put("event_type", "exception");
                        put("custom.type", "exception");
                        put("exception.escaped", false);
                        put("exception.type", "custom");
                        put("exception.name", type);
                        put("exception.message", crashName);
                        put("exception.caused_by", crashName);
                        put("exception.stack", crashMessage);
                    }
                });
    }

    public static void reportFlutterCrash(String type, String causedBy, String stacktrace) {
        // Delegates with the subtype fixed to "flutter", so these reports share the span shape
        // built by reportCrash.
        reportCrash(type, "flutter", causedBy, stacktrace);
    }

    public static void reportCrash(String type, String subType, String causedBy, String stacktrace) {
        // No capture switch is checked, so every call sends a span. type is both the span name and
        // exception.name, and causedBy fills both message and caused_by.
        OtelBridge.createRecordedSpan(
                type,
                new HashMap<String, Object>() {
                    {
                        put("timestamp", TimeSource.getCurrentTimeMillis());
                        put("event_type", "exception");
                        put("exception.escaped", false);
                        put("exception.type", "crash");
                        put("exception.subtype", subType);
                        put("exception.name", type);
                        put("exception.message", causedBy);
                        put("exception.caused_by", causedBy);
                        put("exception.stack", stacktrace);
                    }
                });
    }

    public static String getFinalCustomExtraInfoString(Map<String, Object> customExtraInfo) {
        try {
            // Returns null both when mapToJson gives null and when it throws JSONException (after
            // logging its message), so that exception never reaches the callers.
            JSONObject jsonObject = SdkUtils.mapToJson(customExtraInfo);
            if (jsonObject == null) {
                return null;
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.logError(TAG, LogMessage.create("getFinalCustomExtraInfoString JSONException ").append(e.getMessage()).toString());
            return null;
        }
    }
}
