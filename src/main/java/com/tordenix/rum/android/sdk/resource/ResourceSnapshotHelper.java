package com.tordenix.rum.android.sdk.resource;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.core.ResourceSnapshotProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Resource snapshot helper: handles filtering and truncation of request/response body and headers.
 *
 * Limits:
 * - Request body: 150KB
 * - Response body: 150KB
 * - Request headers: 64KB
 * - Response headers: 64KB
 *
 * @param <REQ> Request type
 * @param <RES> Response type
 */
public class ResourceSnapshotHelper<REQ, RES> {
    
    public static final String TAG = "ResourceSnapshotHelper";
    
    // Size limits
    public static final int MAX_HEADER_BYTES = 64 * 1024;      // 64KB
    public static final int MAX_BODY_BYTES = 150 * 1024;        // 150KB
    
    public final ResourceSnapshotProvider<REQ, RES> provider;
    
    /**
     * Constructor.
     *
     * @param provider Snapshot provider (null means no capture)
     */
    public ResourceSnapshotHelper(ResourceSnapshotProvider<REQ, RES> provider) {
        this.provider = provider;
    }
    
    /**
     * Filter and truncate request body.
     *
     * @param request Request object
     * @return Filtered request body (truncated to 150KB), null if no capture
     */
    public String filterRequestBody(REQ request) {
        // A null provider means capture is disabled, so nothing is read from the request.
        if (provider == null) {
            return null;
        }
        
        // Any exception from the provider's callback is logged and yields null, so a faulty filter
        // never breaks the request being monitored.
        try {
            String body = provider.requestBodyForRequest(request);
            return truncateString(body, MAX_BODY_BYTES);
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to filter request body: %s", e.getMessage());
            return null;
        }
    }
    
    /**
     * Filter and truncate response body.
     *
     * @param response Response object
     * @return Filtered response body (truncated to 150KB), null if no capture
     */
    public String filterResponseBody(RES response) {
        if (provider == null) {
            return null;
        }
        
        try {
            String body = provider.responseBody(response);
            return truncateString(body, MAX_BODY_BYTES);
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to filter response body: %s", e.getMessage());
            return null;
        }
    }
    
    /**
     * Filter and truncate request headers.
     *
     * @param headers Request headers (Map<String, List<String>>)
     * @return Filtered request headers (Map<String, Object>), null if no capture
     */
    public Map<String, Object> filterRequestHeaders(Map<String, List<String>> headers) {
        if (provider == null) {
            return null;
        }

        try {
            // Flattening runs before the provider's filter, so the filter always receives a
            // non-null map whose single-valued headers are plain strings.
            Map<String, Object> flatHeaders = flattenHeaders(headers);

            // 2. Apply user's filter
            Map<String, Object> filtered = provider.requestHeaders(flatHeaders);

            // 3. Truncate Headers
            return truncateHeaders(filtered, MAX_HEADER_BYTES);
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to filter request headers: %s", e.getMessage());
            return null;
        }
    }
    
    /**
     * Filter and truncate response headers.
     *
     * @param headers Response headers (Map<String, List<String>>)
     * @return Filtered response headers (Map<String, Object>), null if no capture
     */
    public Map<String, Object> filterResponseHeaders(Map<String, List<String>> headers) {
        if (provider == null) {
            return null;
        }
        
        try {
            Map<String, Object> flatHeaders = flattenHeaders(headers);
            
            // The provider may return null or an empty map; truncateHeaders passes either straight
            // through.
            Map<String, Object> filtered = provider.responseHeaders(flatHeaders);
            return truncateHeaders(filtered, MAX_HEADER_BYTES);
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to filter response headers: %s", e.getMessage());
            return null;
        }
    }
    
    /**
     * Convert Map to JSON string (for storing in event).
     *
     * @param headers Headers Map
     * @return JSON string, returns null if empty
     */
    public final String toJsonString(Map<String, Object> headers) {
        // Empty maps become null rather than "{}", so callers store no header field at all.
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        
        try {
            return SdkUtils.mapToJson(headers).toString();
        } catch (JSONException e) {
            Logger.logError(TAG, "Failed to convert map to JSON string: %s", e.getMessage());
            return null;
        }
    }
    
    /**
     * Flatten headers (simplify null checks)
     *
     * @param headers Headers map (possibly null)
     * @return Flattened headers map (never null)
     */
    public final Map<String, Object> flattenHeaders(Map<String, List<String>> headers) {
        if (headers == null) {
            // A fresh map is returned so the provider's filter can always be called with a
            // non-null map.
            return new LinkedHashMap<>();
        }
        
        Map<String, Object> flat = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            List<String> values = entry.getValue();
            // Headers with a null or empty value list are dropped entirely. A single value is
            // stored as a String and multiple values are kept as the List, e.g.
            // {"Accept":["a","b"]} stays a list.
            if (values != null && !values.isEmpty()) {
                if (values.size() == 1) {
                    flat.put(entry.getKey(), values.get(0));
                } else {
                    flat.put(entry.getKey(), values);
                }
            }
        }
        return flat;
    }
    
    /**
     * Truncate string to specified byte limit (using byte-level substring).
     *
     * @param str String
     * @param maxBytes Maximum bytes
     * @return Truncated string, returns null if input is null
     */
    public final String truncateString(String str, int maxBytes) {
        if (str == null) {
            return null;
        }
        
        try {
            // Size is measured in UTF-8 bytes rather than chars, so a 100k-char string of 3-byte
            // characters (300k bytes) is truncated even though its length is under the limit.
            byte[] bytes = str.getBytes("UTF-8");
            
            if (bytes.length <= maxBytes) {
                return str;
            }
            
            // Truncate by bytes, then convert back to string
            // Back off to a character boundary so no multi-byte character is split
            int end = maxBytes;
            while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
                end--;
            }
            String truncated = new String(bytes, 0, end, "UTF-8");
            
            Logger.logDebug(TAG, "String truncated: original size=%d bytes, truncated size=%d bytes, limit=%d bytes",
                    bytes.length, truncated.getBytes("UTF-8").length, maxBytes);
            
            return truncated;
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to truncate string: %s", e.getMessage());
            // Truncation failed, return null (do not report original content to avoid exceeding limit)
            return null;
        }
    }
    
    /**
     * Truncate header map to specified byte limit (by complete key-value pairs).
     *
     * @param headers Headers Map
     * @param maxBytes Maximum bytes
     * @return Truncated headers map, returns null on failure
     */
    public final Map<String, Object> truncateHeaders(Map<String, Object> headers, int maxBytes) {
        // Null or empty input is returned unchanged, not converted to null.
        if (headers == null || headers.isEmpty()) {
            return headers;
        }
        
        try {
            String jsonStr = toJsonString(headers);
            // toJsonString returns null on a JSON failure, and the whole header map is then
            // discarded.
            if (jsonStr == null) {
                return null;
            }
            
            byte[] bytes = jsonStr.getBytes("UTF-8");
            
            if (bytes.length <= maxBytes) {
                return headers;
            }
            
            // JSON size exceeds limit, remove key-value pairs by complete granularity
            Map<String, Object> truncated = new LinkedHashMap<>();
            // The per-entry sizes are estimates of the JSON encoding and ignore escaping, so the
            // kept map may serialize slightly above or below maxBytes.
            int currentSize = 2;  // {} braces
            boolean first = true;
            
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                try {
                    // Calculate actual JSON encoding size of this key-value pair
                    // Format: "key":value,
                    // 1. key needs quotes: "key"
                    // 2. add ":"
                    // 3. value serialized: string needs quotes, other values are estimated from toString()
                    // 4. add "," comma (not first one)
                    
                    int entrySize = 0;
                    
                    // key part: "key" (requires 2 quotes)
                    String key = entry.getKey();
                    // For example, key "Host" with value "a.com" costs 4+2 + 1 + 5+2 = 14 bytes,
                    // plus 1 for the comma when it is not the first entry.
                    entrySize += key.getBytes("UTF-8").length + 2;
                    
                    // add ":"
                    entrySize++;
                    
                    // value part (try to estimate JSON serialized size)
                    Object value = entry.getValue();
                    if (value == null) {
                        // A null value is counted as the 4 bytes of the JSON null literal.
                        entrySize += 4;
                    } else if (value instanceof String) {
                        // String needs 2 quotes: "value"
                        entrySize += ((String) value).getBytes("UTF-8").length + 2;
                    } else if (value instanceof List) {
                        // Array case: estimate roughly
                        List<?> list = (List<?>) value;
                        entrySize += 2;
                        for (int i = 0; i < list.size(); i++) {
                            if (i > 0) entrySize++;  // comma
                            if (list.get(i) != null) {
                                // Null list elements add nothing, and each non-null element is
                                // counted as a quoted string.
                                entrySize += list.get(i).toString().getBytes("UTF-8").length + 2;
                            }
                        }
                    } else {
                        // Other types (e.g. Number, Boolean)
                        entrySize += value.toString().getBytes("UTF-8").length + 2;
                    }
                    
                    // add comma (not first one)
                    if (!first) {
                        entrySize++;
                    }
                    
                    // check if exceeds limit
                    if (currentSize + entrySize <= maxBytes) {
                        truncated.put(entry.getKey(), entry.getValue());
                        currentSize += entrySize;
                        // first is cleared only once an entry has actually been added, so a
                        // skipped entry does not cause a comma to be charged to the next one.
                        first = false;
                    } else {
                        // completely exceeds limit, stop adding
                        break;
                    }
                } catch (Exception e) {
                    // calculating size of single key-value pair failed, skip
                    Logger.logError(TAG, "Failed to calculate entry size for key: %s, skipping...", entry.getKey());
                }
            }
            
            Logger.logDebug(TAG, "Header map truncated: original size=%d bytes, truncated size=%d bytes",
                    bytes.length, currentSize);
            
            return truncated;
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to truncate header map: %s", e.getMessage());
            return null;
        }
    }
}
