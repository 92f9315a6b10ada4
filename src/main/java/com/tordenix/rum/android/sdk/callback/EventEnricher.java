package com.tordenix.rum.android.sdk.callback;

import java.util.Map;

/**
 * Every method takes a mutable attribute map to add entries into, plus a separate map of string
 * configuration attributes.
 */
public interface EventEnricher {
    void addRequestInfo(Map<String, Object> attributeMap, Map<String, String> configAttributes);

    void addResponseInfo(Map<String, Object> attributeMap, Map<String, String> configAttributes);

    void addErrorInfo(Map<String, Object> attributeMap, Map<String, String> configAttributes);

    void addTimingInfo(Map<String, Object> attributes, Map<String, String> config);

    void addNetworkInfo(Map<String, Object> attributeMap, Map<String, String> configAttributes);
}
