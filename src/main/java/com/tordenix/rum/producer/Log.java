package com.tordenix.rum.producer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log entry for the log producer: ordered key/value text pairs.
 */
public class Log {
    final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }
}
