package com.tordenix.rum.android.sdk.resource;

import com.tordenix.rum.android.sdk.trace.EventBuilder;

import java.util.List;
import java.util.Map;

/**
 * Resource URL Filter for ResourceMonitor system
 * 
 * Handles URL filtering logic for resource monitoring requests.
 */
public interface ResourceUrlFilter {
    
    /**
     * Check if the given URL should be ignored by resource monitoring
     * 
     * @param url URL to check
     * @return true if URL should be ignored, false otherwise
     */
    boolean isIgnoredUrl(String url);
    
    /**
     * Unified filter method that returns filter result with sampling and trace protocol
     * 
     * @param url URL to evaluate
     * @return FilterResult containing the sampling decision and trace protocol
     */
    FilterResult evaluate(String url);

    /**
     * Extract TraceContext from request headers and set to event
     * 
     * Supports W3C TraceContext and SkyWalking v8 headers.
     * Extracts traceId and parentId from request headers, then sets them to the event.
     * 
     * @param requestHeaders Request headers Map
     * @param eventBuilder Event builder
     * @return If successfully extracted TraceContext, return true
     */
    boolean extractTraceContext(Map<String, List<String>> requestHeaders, 
                                        EventBuilder eventBuilder);

}
