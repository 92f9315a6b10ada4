package com.tordenix.rum.android.sdk.callback;

import java.util.Map;

/**
 * One method per web event type; each takes the event's mutable attribute map, plus the page's view
 * map (its id and name).
 */
public interface EventEnricher {
    void handleLongTaskEvent(Map<String, Object> attributes, Map<String, String> screenInfo);

    void handleViewEvent(Map<String, Object> attributes, Map<String, String> screenInfo);

    void handleActionEvent(Map<String, Object> attributes, Map<String, String> screenInfo);

    void handleResourceEvent(Map<String, Object> attributes, Map<String, String> screenInfo);

    void handleExceptionEvent(Map<String, Object> attributes, Map<String, String> screenInfo);
}
