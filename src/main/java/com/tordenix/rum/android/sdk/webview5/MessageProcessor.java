/*
 * Receives JSON messages from a web page bridge, parses them off the calling thread and routes
 * each contained event to the EventEnricher by its event_type. processEvent hands the raw string
 * to the TaskExecutor, sendEvent parses it into a map and requires a non-empty "events" list and
 * "view" map, and processEventByType dispatches each event with that shared view. Every stage logs
 * and swallows its failures, so a bad message is dropped without reaching the caller.
 */
package com.tordenix.rum.android.sdk.webview5;

import com.tordenix.rum.android.sdk.callback.EventEnricher;
import com.tordenix.rum.android.sdk.callback.ResourceLifecycleListener;
import com.tordenix.rum.android.sdk.callback.TaskExecutor;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.util.SdkUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Of the listener callbacks, only processEvent does any work; processGetConfig only logs.
 */
public class MessageProcessor implements ResourceLifecycleListener {

    public static final String LOG_TAG = "WebView [MessageProcessor]";

    public final EventEnricher dispatcher;

    public final TaskExecutor executor;

    /**
     * Included in every log line to tell processor instances apart.
     */
    public final String identity;

    public MessageProcessor(EventEnricher dispatcher, TaskExecutor executor, String identity) {
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.identity = identity;
    }

    @Override
    public void processGetConfig(String callbackId) {
        Logger.logVerbose(LOG_TAG, "<processGetConfig> identity: %s, callbackId: %s", identity, callbackId);
    }

    @Override
    public void processEvent(final String data) {
        try {
            Logger.logVerbose(LOG_TAG, "<processEvent> identity: %s, data: %s", identity, data);
            // The inner catch covers failures in sendEvent on the executor's thread; the outer one
            // covers the executor throwing when the task is submitted.
            executor.execute(() -> {
                try {
                    sendEvent(data);
                } catch (Throwable throwable) {
                    Logger.logWarning(LOG_TAG, "<processEvent> async send error, identity: %s, error: %s", identity, throwable.getMessage());
                }
            });
        } catch (Throwable throwable) {
            Logger.logWarning(LOG_TAG, "<processEvent> async execute error, identity: %s, error: %s", identity, throwable.getMessage());
        }

    }

    public final void sendEvent(String data) {
        Logger.logVerbose(LOG_TAG, "<sendEvent> start, identity: %s, data: %s", identity, data);
        // Null or empty data is dropped before any JSON parsing.
        if (data == null || data.isEmpty()) {
            Logger.logWarning(LOG_TAG, "<sendEvent> h5 data is empty");
            return;
        }
        JSONObject json = null;
        Throwable throwable = null;
        try {
            // Parse errors are kept and checked after the try, so malformed JSON returns early
            // with a warning.
            json = new JSONObject(data);
        } catch (Exception e) {
            throwable = e;
        }
        if (throwable != null) {
            Logger.logWarning(LOG_TAG, "<sendEvent> failed to parse h5 data: %s", throwable.getMessage());
            return;
        }
        try {
            Map<String, Object> dataMap = SdkUtils.jsonToMap(json);
            // A non-list "events" or non-map "view" value throws ClassCastException, which the
            // catch below logs, dropping the whole message.
            List<Map<String, Object>> events = (List<Map<String, Object>>) dataMap.get("events");
            if (events == null || events.isEmpty()) {
                Logger.logWarning(LOG_TAG, "<sendEvent> h5 events is empty, identity: %s", identity);
                return;
            }
            Map<String, String> view = (Map<String, String>) dataMap.get("view");
            if (view == null || view.isEmpty()) {
                Logger.logWarning(LOG_TAG, "<sendEvent> h5 View is empty, identity: %s", identity);
                return;
            }
            // Events go in list order, all with the same view; processEventByType catches its own
            // dispatch errors, so one failing event does not stop the rest.
            for (Map<String, Object> event : events) {
                processEventByType(event, view);
            }
        } catch (Throwable throwable1) {
            Logger.logWarning(LOG_TAG, "<sendEvent> error processing h5 data, identity: %s, error: %s", identity, throwable1.getMessage());
        }
    }

    public final void processEventByType(Map<String, Object> event, Map<String, String> view) {
        if (event == null || !event.containsKey("event_type")) {
            Logger.logWarning(LOG_TAG, "<processEventByType> event or event_type is null, identity: %s", identity);
            return;
        }
        // A key that is present but holds null is treated as a missing event type below.
        String eventType = Objects.toString(event.get("event_type"), null);
        if (eventType == null) {
            Logger.logWarning(LOG_TAG, "<processEventByType> the event type is null, identity: %s", identity);
            return;
        }
        try {
            // Matching is exact and case-sensitive; unknown types are logged and skipped.
            switch (eventType) {
                case "exception":
                    dispatcher.handleExceptionEvent(event, view);
                    break;
                case "action":
                    dispatcher.handleActionEvent(event, view);
                    break;
                case "view":
                    dispatcher.handleViewEvent(event, view);
                    break;
                case "longtask":
                    dispatcher.handleLongTaskEvent(event, view);
                    break;
                case "resource":
                    dispatcher.handleResourceEvent(event, view);
                    break;
                default:
                    Logger.logWarning(LOG_TAG, "<processEventByType> the event type is not supported. event_type: %s, identity: %s", eventType, identity);
                    break;
            }
        } catch (Throwable throwable) {
            Logger.logWarning(LOG_TAG, "<processEventByType> error processing, identity: %s, error: %s", identity, throwable.getMessage());
        }
    }


}
