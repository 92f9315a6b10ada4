package com.tordenix.rum.android.sdk.resource;

import android.text.TextUtils;
import android.util.Base64;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.CaptureRule;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.capture.resource.customTrace.TraceIdGenerator;
import com.tordenix.rum.capture.resource.customTrace.TraceProtocol;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of URL filter
 * 
 * Rule matching logic:
 * 1. Iterate through the first 200 rules of the captures list
 * 2. Skip null rules
 * 3. Extract URL host for matching
 * 4. method="equals", match host with path (case-insensitive)
 * 5. The first matching rule decides sampling and trace protocol
 */
public class ResourceUrlFilterHandler implements ResourceUrlFilter {
    
    public static final String TAG = "ResourceUrlFilterHandler";
    public final Options config;
    
    public ResourceUrlFilterHandler(Options config) {
        this.config = config;
    }
    
    @Override
    public boolean isIgnoredUrl(String url) {
        // Empty or null URLs are never ignored.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        
        // filter built-in URLs
        if (url.contains("/rum/mobile/upload") || url.contains("/RUM/config") || url.contains("/rum/monitor")) {
            return true;
        }
        return false;
    }

    @Override
    public FilterResult evaluate(String url) {
        FilterResult result = new FilterResult();
        
        // extract URL host
        String urlHost;
        try {
            URL urlObj = new URL(url);
            urlHost = urlObj.getHost();
        } catch (MalformedURLException e) {
            Logger.logError(TAG,"url error: "+url,e);
            return result;
        }
        // Null check for config.rumConfig
        RumConfig rumConfig = config.rumConfig;
        if (rumConfig == null || rumConfig.getRuleSet() == null || rumConfig.getRuleSet().getRules() == null) {
            return result;
        }
        List<CaptureRule> captures = rumConfig.getRuleSet().getRules();
        // only the first 200 rules are checked
        int size = captures.size();
        // At most 200 rules are scanned, which caps the per-request matching cost.
        if (captures.size() > 200) {
            size = 200;
        }
        for (int i = 0; i < size; i++) {
            CaptureRule rule = captures.get(i);
            if (rule == null) {
                continue;
            }
            // Only the "equals" method is matched. Each rule's path is compared with the URL host
            // only, so the path and query of the URL play no part.
            if (rule.getMatchExp().equalsIgnoreCase("equals")) {
                 if (urlHost.equalsIgnoreCase(rule.getMatch())) {
                     applySampling(rule.getThreshold(), result);
                     // Update trace protocol type from headers array (first element determines protocol)
                     List<String> headers = rule.getProtocols();
                     // Only the first header entry selects the protocol, and any value other than
                     // sw8 maps to w3c. With no headers, the protocol left by the default
                     // FilterResult is kept.
                     if (headers != null && headers.size() > 0) {
                         if (headers.get(0).equalsIgnoreCase("sw8")) {
                             result.protocol = "sw8";
                         } else {
                             result.protocol = "w3c";
                         }
                     }
                     // The first matching rule wins, and later rules are not evaluated.
                     return result;
                 }
            }
        }
        // no matching rule
        return result;
    }

    /**
     * Apply sampling: use rule's threshold
     */
    public final FilterResult applySampling(double threshold, FilterResult result) {
        // calculate if need sampling, threshold is percentage (0-100)
        if (threshold < 100) {
            // The random value is 0-99, so a threshold of 30 samples about 30% of requests, and a
            // threshold of 0 or below never samples.
            int random = (int) (Math.random() * 100);
            result.sampled = random < threshold;
        } else {
            result.sampled = true;
        }
        return result;
    }
    
    // ========== extraction logic implementation (W3C TraceContext & SkyWalking v8) ==========

    /**
     * Extract TraceContext from request headers and set to event
     *
     * @param requestHeaders Request headers Map
     * @param eventBuilder Event builder
     * @return If successfully extracted TraceContext return true
     */
    @Override
    public boolean extractTraceContext(Map<String, List<String>> requestHeaders, 
                                        EventBuilder eventBuilder) {
        if (requestHeaders == null || requestHeaders.isEmpty() || eventBuilder == null) {
            return false;
        }

        // Iteration follows the map's key order, so when both headers are valid, whichever comes
        // first supplies the ids.
        for (String headerKey : requestHeaders.keySet()) {
            if (headerKey.equalsIgnoreCase("traceparent") || headerKey.equalsIgnoreCase("sw8")) {
                List<String> headerValues = requestHeaders.get(headerKey);
                if (headerValues != null && !headerValues.isEmpty()) {
                    // Only the first value of a repeated trace header is examined.
                    String traceHeader = headerValues.get(0);
                    if (TextUtils.isEmpty(traceHeader)) {
                        continue;
                    }
                    String[] tokens = traceHeader.split("-");
                    // Both formats need at least four dash-separated fields, and ids are taken
                    // from the second and third fields.
                    if (tokens.length < 4) {
                        continue;
                    }
                    if (headerKey.equalsIgnoreCase("sw8")) {
                        String traceId;
                        String spanId;
                        // SkyWalking v8: trace id and span id are Base64 encoded in the second and third fields
                        // Record error but continue processing other headers (may contain traceparent)
                        try {
                            // The decoded bytes are turned into a String using the platform
                            // default charset.
                            traceId = new String(Base64.decode(tokens[1], Base64.NO_WRAP));
                            spanId = new String(Base64.decode(tokens[2], Base64.NO_WRAP));
                        } catch (IllegalArgumentException e) {
                            Logger.logError(TAG, "Failed to decode SW8 header: %s", e.getMessage());
                            // A failed sw8 decode moves on to the next header, so a valid
                            // traceparent can still be used.
                            continue;  // Skip - data already logged
                        }
                        if (!TraceIdGenerator.isValidTraceId(traceId, TraceProtocol.SKYWALKING) || 
                            !TraceIdGenerator.isValidSpanId(spanId, TraceProtocol.SKYWALKING)) {
                            continue;  // Skip invalid ids
                        }
                        eventBuilder.setTraceId(traceId);
                        eventBuilder.setSpanId(spanId);
                        return true;
                    } else {
                        // traceparent
                        String traceId = tokens[1];
                        String parentId = tokens[2];
                        if (!TraceIdGenerator.isValidTraceId(traceId, TraceProtocol.W3C) || 
                            !TraceIdGenerator.isValidSpanId(parentId, TraceProtocol.W3C)) {
                            continue;
                        }
                        eventBuilder.setTraceId(traceId);
                        eventBuilder.setSpanId(parentId);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
