/*
 * Contract that turns a parameter map and string tags into a Result2.
 */
package com.tordenix.rum.android.sdk.event2;

import java.util.Map;

public interface Processor {
    Result2 process(Map<String, Object> params, Map<String,String> tags);
}
