package com.tordenix.rum.capture.action;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.settings.SdkSettings;
import com.tordenix.rum.android.sdk.capture3.CapturePipeline;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.session.SessionManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pipeline for Action capture
 * Handles recording of user action spans
 */
public class CaptureActionPipeline extends CapturePipeline {

    public static final String TAG = "CaptureActionPipeline";

    public CaptureActionPipeline(final Options options,
                                final OtelBridge otelBridge) {
        super(options, otelBridge);
    }

    /**
     * Track an action directly
     *
     * @param actionName Name of the action
     * @param actionType Type of the action (e.g., "click")
     */
    public void trackAction(final String actionName, final String actionType) {
        recordAction(actionName, actionType);
    }

    /**
     * Record action span
     */
    public final void recordAction(final String actionName, final String actionType) {
        // Builds the attributes with an anonymous LinkedHashMap subclass. Unlike the other record
        // methods, there is no enabled check here and no session.id attribute.
        OtelBridge.createRecordedSpan(actionName, new java.util.LinkedHashMap<String, Object>() {{
            put("timestamp", TimeSource.getCurrentTimeMillis());
            put("action.type", actionType);
            put("action.name", actionName);
            put("view.id", SdkSettings.getViewId());
            // view.name holds the app version and view.id holds the app id, as in the other record
            // methods.
            put("view.name", SdkSettings.getViewName());
            put("action.is_custom", false);
            put("event_type", "action");
        }});
    }

    /**
     * Record gesture action
     *
     * @param actionName Name of the action
     * @param actionType Type of the action
     * @param customAttributes Additional custom attributes for the action
     */
    public void recordGestureAction(final String actionName, final String actionType, final Map<String, Object> customAttributes) {
        // Stops early when the action service is missing or disabled, so no span is created.
        if (!isCaptureEnabled()) {
            Logger.logDebug(TAG, "Action capture is disabled, skip gesture action: %s", actionType);
            return;
        }

        final Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("timestamp", TimeSource.getCurrentTimeMillis());
        attributes.put("session.id", SessionManager.sessionId);
        attributes.put("action.type", actionType);
        attributes.put("action.name", actionName);
        attributes.put("view.id", SdkSettings.getViewId());
        attributes.put("view.name", SdkSettings.viewName);
        attributes.put("action.is_custom", false);
        attributes.put("event_type", "action");

        // Add custom attributes if provided
        if (customAttributes != null && !customAttributes.isEmpty()) {
            // Custom attributes are added last and may overwrite the defaults, including timestamp
            // and event_type.
            attributes.putAll(customAttributes);
        }

        OtelBridge.createRecordedSpan(actionName, attributes);
        Logger.logDebug(TAG, "Recorded gesture action: %s (%s)", actionName, actionType);
    }

    /**
     * Record gesture action with duration
     *
     * @param action Name of the action
     * @param timestamp Timestamp when the action started
     * @param gestureStartNanos Start time of the gesture in nanoseconds
     * @param customAttributes Additional custom attributes for the action
     */
    public void recordTimedGestureAction(String action, long timestamp,
                                                 long gestureStartNanos, Map<String, Object> customAttributes) {
        if (!isCaptureEnabled()) {
            Logger.logDebug(TAG, "Action capture is disabled, skip gesture action: %s", action);
            return;
        }

        long durationNanos = TimeSource.getNanoTime() - gestureStartNanos;
        // Integer division truncates to whole milliseconds, for example 2,500,000 ns gives 2 ms. A
        // start time taken after the current time gives a negative duration.
        long durationMs = durationNanos / (1000 * 1000);

        final Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("timestamp", timestamp);
        attributes.put("session.id", SessionManager.sessionId);
        attributes.put("action.type", action);
        attributes.put("action.name", action);
        attributes.put("action.duration", durationMs);
        attributes.put("action.is_custom", false);
        attributes.put("event_type", "action");

        // Add custom attributes if provided
        if (customAttributes != null && !customAttributes.isEmpty()) {
            // Custom values may overwrite the defaults above, but view.id and view.name below are
            // filled in only when the caller did not give them.
            attributes.putAll(customAttributes);
        }

        // Add view info if not already present
        if (!attributes.containsKey("view.id")) {
            attributes.put("view.id", SdkSettings.getViewId());
        }
        if (!attributes.containsKey("view.name")) {
            attributes.put("view.name", SdkSettings.getViewName());
        }

        OtelBridge.createRecordedSpan(action, attributes);
        Logger.logDebug(TAG, "Recorded gesture action: %s (%s), duration: %d ms",
                action, action, durationMs);
    }

    /**
     * Check if action capture is enabled
     */
    public final boolean isCaptureEnabled() {
        // A missing service counts as disabled.
        CaptureActionService service = CaptureActionService.getInstance();
        if (service == null) {
            Logger.logDebug(TAG, "CaptureActionService not available");
            return false;
        }
        return service.isEnabled();
    }
}
