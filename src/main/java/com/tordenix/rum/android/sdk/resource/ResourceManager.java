/*
 * Tracks network requests by resource id from span start to span emission. startResourceSpan makes
 * an empty ResourceBean and a span and registers both, under lock, in two id-keyed maps and a FIFO
 * queue. setResponseDetails and setNetState then fill the bean and set its contentSet and
 * netStateSet flags, in either order. endResourceSpan copies the bean onto the span and finalizes
 * it only when both flags are set, and it discards the id whether or not the span was sent. The
 * queue caps how many started resources are tracked; the oldest are evicted once the cap is
 * passed.
 */
package com.tordenix.rum.android.sdk.resource;

import android.net.Uri;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.status.StatusCodes;
import com.tordenix.rum.android.sdk.trace.EventBuilder;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.core.model.network.NetStatusBean;
import com.tordenix.rum.core.model.network.ResourceBean;
import com.tordenix.rum.core.model.network.ResourceParams;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

/**
 * Shared through getInstance, though the public constructor also allows separate instances with
 * their own maps and queue.
 */
public class ResourceManager {
    public static final String LOG_TAG = "ResourceManager";
    /**
     * Upper bound on entryQueue after each start; e.g. the 1001st start that is never ended or
     * discarded evicts the oldest entry.
     */
    public static final int MAX_QUEUE_SIZE = 1_000;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that happen exactly once across threads.
     */
    public static class SingletonHolder {
        public static final ResourceManager INSTANCE = new ResourceManager();
    }

    public ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Beans filled in by the setters between start and end, keyed by the caller's resource id.
     */
    public final ConcurrentHashMap<String, ResourceBean> resourceBeans = new ConcurrentHashMap<>();

    /**
     * Spans from startResourceSpan under the same ids as resourceBeans; endResourceSpan needs both
     * entries present.
     */
    public final ConcurrentHashMap<String, EventBuilder> resourceSpans = new ConcurrentHashMap<>();

    /**
     * Start order of registered resources, used by trimEntries to evict the oldest; each entry
     * keeps the bean and span it registered so eviction can tell whether a later start replaced
     * them.
     */
    public final ConcurrentLinkedQueue<ResourceEntry> entryQueue = new ConcurrentLinkedQueue<>();

    /**
     * Guards the compound updates across the three collections in start, trim and discard; getters
     * and setters read the maps without it.
     */
    public final Object lock = new Object();

    /**
     * Same as the three-argument form with no caller attributes.
     */
    public EventBuilder startResourceSpan(String id, String key) {
        return startResourceSpan(id, key, null);
    }

    /**
     * Caller attributes are copied into a fresh map, so the caller's map is never modified, and
     * "timestamp" defaults to the current time in millis only when the caller did not supply one.
     * Starting an id that is already live overwrites both map entries but leaves the old queue
     * entry, which trimEntries later skips because its objects no longer match.
     */
    public EventBuilder startResourceSpan(String id, String key, Map<String, Object> attributess) {
        Logger.logDebug(LOG_TAG, "Start resource span, resource id: %s", id);
        ResourceBean resourceBean = new ResourceBean();
        HashMap<String, Object> attributes = new HashMap<>();
        if (attributess != null) {
            attributes.putAll(attributess);
        }
        if (!attributes.containsKey("timestamp")) {
            attributes.put("timestamp", TimeSource.getCurrentTimeMillis());
        }
        EventBuilder span = OtelBridge.startSpanFlagged(key, attributes, false);
        // All three collections change together so trim and discard never see a span without its
        // queue entry.
        synchronized (lock) {
            resourceBeans.put(id, resourceBean);
            resourceSpans.put(id, span);
            entryQueue.offer(new ResourceEntry(id, resourceBean, span));
            // Trimming right after the offer keeps the queue at or below MAX_QUEUE_SIZE when this
            // returns.
            trimEntries();
        }
        return span;
    }

    public void endResourceSpan(String id) {
        ResourceBean resourceBean = resourceBeans.get(id);
        // With no bean, discardResource(id, null) clears a leftover span and queue entries only if
        // no bean has appeared under the id meanwhile.
        if (resourceBean == null) {
            Logger.logWarning(LOG_TAG, "Build resource span failed, can not get resource by id: %s", id);
            discardResource(id, null);
            return;
        }
        // send span if all ready
        if (!resourceBean.netStateSet || !resourceBean.contentSet) {
            // A span is emitted only when both setters have run; otherwise the bean and span are
            // dropped and the span is never finalized.
            Logger.logWarning(LOG_TAG, "Resource net or content not ready, should not send span, resource by id: %s", id);
            discardResource(id, resourceBean);
            return;
        }
        Logger.logDebug(LOG_TAG, "Stop resource span. resource id: %s", id);
        EventBuilder span = resourceSpans.get(id);
        if (span == null) {
            Logger.logWarning(LOG_TAG, "Build resource span failed, can not get resource span by id: %s", id);
            discardResource(id, resourceBean);
            return;
        }
        // The finally discards the id even if setting attributes or finalizing throws, so failed
        // resources never linger in the maps.
        try {
            OtelBridge.setStringAttribute(span, "event_type", "resource");
            OtelBridge.setStringAttribute(span, "resource.type", resourceBean.type);
            OtelBridge.setStringAttribute(span, "resource.url", resourceBean.url);
            OtelBridge.setStringAttribute(span, "resource.name", resourceBean.urlPath);
            OtelBridge.setStringAttribute(span, "resource.domain", resourceBean.urlHost);
            OtelBridge.setStringAttribute(span, "url.scheme", SdkUtils.getUrlScheme(resourceBean.url));
            OtelBridge.setStringAttribute(span, "resource.method", resourceBean.resourceMethod);
            OtelBridge.setStringAttribute(span, "resource.message", resourceBean.errorMsg);
            // success is the int from resolveSuccess, 0 when the request reported an error.
            OtelBridge.setIntegerAttribute(span, "resource.status_code", resourceBean.resourceStatus);
            OtelBridge.setIntegerAttribute(span, "resource.success", resourceBean.success);

            // time
            OtelBridge.setLongAttribute(span, "resource.duration", SdkUtils.nanosToMillis(resourceBean.resourceLoad));
            // Bean timings are stored in nanoseconds and converted to millis here; resourceSize is
            // passed as-is from the response content length.
            OtelBridge.setLongAttribute(span, "resource.size", resourceBean.resourceSize);
            OtelBridge.setLongAttribute(span, "resource.first_byte_duration", SdkUtils.nanosToMillis(resourceBean.resourceFirstByte));
            OtelBridge.setLongAttribute(span, "resource.dns_duration", SdkUtils.nanosToMillis(resourceBean.resourceDNS));
            OtelBridge.setLongAttribute(span, "resource.connect_duration", SdkUtils.nanosToMillis(resourceBean.resourceConnect));
            OtelBridge.setLongAttribute(span, "resource.ssl_duration", SdkUtils.nanosToMillis(resourceBean.resourceSSL));
            OtelBridge.setLongAttribute(span, "resource.redirect_duration", SdkUtils.nanosToMillis(resourceBean.resourceRedirect));
            OtelBridge.setLongAttribute(span, "resource.download_duration", SdkUtils.nanosToMillis(resourceBean.resourceTrans));

            OtelBridge.setStringAttribute(span, "network.protocol.name", resourceBean.urlProtocol);
            // timing data
            try {
                // JSON errors in timing data are caught on their own so trace data, snapshots and
                // finalization still go ahead.
                Map<String, Object> timingDataBean = resourceBean.timingData;
                if (timingDataBean != null) {
                    OtelBridge.setStringAttribute(span, "resource.timing_data", SdkUtils.mapToJson(timingDataBean).toString());
                }
            } catch (JSONException e) {
                Logger.logError(LOG_TAG, "Failed to convert timingDataBean to json: %s", e.getMessage());
            }

            // trace header
            Map<String, String> traceHeaderMap = filterTraceHeaders(resourceBean.requestHeaderMap);
            // Only tracestate, traceparent and sw8* request headers count; when any are present
            // the span's own trace id is recorded and the headers are sent wrapped under a
            // "headers" key.
            if (traceHeaderMap != null && !traceHeaderMap.isEmpty()) {
                OtelBridge.setStringAttribute(span, "resource.trace_id", span.getTraceId());
                HashMap<String, Object> trace = new HashMap<>();
                try {
                    trace.put("headers", traceHeaderMap);
                    OtelBridge.setStringAttribute(span, "resource.trace_data", SdkUtils.mapToJson(trace).toString());
                } catch (JSONException e) {
                    Logger.logError(LOG_TAG, "Failed to convert traceHeader to json: %s", e.getMessage());
                }
            }

            // snapshot: headers + body
            if (resourceBean.snapshot != null && !resourceBean.snapshot.isEmpty()) {
                // The snapshot holds up to two sections, "request" and "response", built by
                // setResponseDetails.
                try {
                    OtelBridge.setStringAttribute(span, "resource.snapshots", SdkUtils.mapToJson(resourceBean.snapshot).toString());
                } catch (JSONException e) {
                    Logger.logError(LOG_TAG, "Failed to convert snapshot to json: %s", e.getMessage());
                }
            }
            // Finalized last so every attribute above is set before the span closes.
            OtelBridge.finalizeSpan(span);
        } catch (Throwable throwable) {
            // Any failure is logged rather than rethrown, so the caller's network path never sees
            // instrumentation errors.
            Logger.logError(LOG_TAG, "Stop resource span failed, resource id: %s, error: %s", id, throwable.getMessage());
        } finally {
            // Passing the bean removes the id only if the map still holds this same bean, leaving
            // a newer start under the same id untouched.
            discardResource(id, resourceBean);
        }
    }

    /**
     * Bypasses the lock and entryQueue, so a bean stored here has no span and is never evicted by
     * trimEntries.
     */
    public void putResourceBean(String id, ResourceBean resourceBean) {
        resourceBeans.put(id, resourceBean);
    }

    public ResourceBean getResourceBean(String id) {
        return resourceBeans.get(id);
    }

    public void setResponseDetails(String id, ResourceParams resourceParams) {
        Logger.logDebug(LOG_TAG, "Start resource span. set transform content, resource id: %s", id);
        ResourceBean resourceBean = resourceBeans.get(id);
        // A missing bean means the id was never started, already ended, or evicted; nothing is
        // recorded.
        if (resourceBean == null) {
            Logger.logError(LOG_TAG, "resource id: %s is empty, need not set transform content", id);
            return;
        }

        String resourceType = null;
        try {
            Uri uri = SdkUtils.parseUri(resourceParams.url);
            // URL fields are assigned only after parsing succeeds, so on a parse failure even url
            // stays unset.
            resourceBean.url = resourceParams.url;
            resourceBean.urlHost = uri.getHost();
            resourceBean.urlPath = uri.getEncodedPath();
            resourceBean.urlProtocol = uri.getScheme();
            resourceBean.urlProtocolVersion = resourceParams.protocolVersion;
        } catch (MalformedURLException | URISyntaxException e) {
            Logger.logWarning(LOG_TAG, "parse from url failed. err: %s", e.getMessage());
        }

        resourceBean.requestHeaderMap = resourceParams.requestHeaderMap;
        resourceBean.responseHeaderMap = resourceParams.responseHeaderMap;

        // resolve content type
        resourceBean.resourceMethod = resourceParams.resourceMethod;
        // The category is derived only for GET requests with a non-empty "content-type" list under
        // that exact key; e.g. "image/png" gives "image", and for other methods type stays as it
        // was.
        if (!TextUtils.isEmpty(resourceBean.resourceMethod) && resourceBean.resourceMethod.equalsIgnoreCase("GET")) { // GET only
            if (resourceBean.responseHeaderMap != null) {
                if (resourceBean.responseHeaderMap.containsKey("content-type")) {
                    List<String> contentTypes = resourceBean.responseHeaderMap.get("content-type");
                    if (contentTypes != null && !contentTypes.isEmpty()) {
                        String contentType = contentTypes.get(0);
                        resourceType = resolveResourceType(contentType);
                        resourceBean.type = resourceType;
                        Logger.logDebug(LOG_TAG, "%s contentType: %s, type: %s", resourceBean.url, contentType, resourceType);
                    }
                }
            }
        }

        resourceBean.responseContentType = resourceParams.responseContentType;
        resourceBean.responseConnection = resourceParams.responseConnection;
        // resourceType keeps the raw response content type, while type above holds the resolved
        // category.
        resourceBean.resourceType = resourceParams.responseContentType;
        resourceBean.resourceStatus = resourceParams.resourceStatus;
        resourceBean.resourceSize = resourceParams.responseContentLength;
        // Counts characters of the body string, not bytes; a null or empty body gives 0.
        resourceBean.responseBodySize = Long.valueOf(TextUtils.isEmpty(resourceParams.responseBody) ? 0 : resourceParams.responseBody.length());
        resourceBean.success = resolveSuccess(resourceParams);

        // For statuses of 400 or more the response body becomes the error stack, and a non-empty
        // request error stack below then replaces it and sets errorMsg too.
        if (resourceBean.resourceStatus >= 400) {
            resourceBean.errorStack = resourceParams.responseBody == null ? "" : resourceParams.responseBody;
        }
        if (!SdkUtils.isEmptyString(resourceParams.requestErrorStack)) {
            resourceBean.errorStack = resourceParams.requestErrorStack;
            resourceBean.errorMsg = resourceParams.requestErrorMsg;
        }

        // snapshot
        if (resourceBean.snapshot == null) {
            // An existing snapshot map is reused, so a repeated call replaces "request" or
            // "response" only when the new section is non-empty.
            resourceBean.snapshot = new HashMap<>();
        }
        // request
        HashMap<String, Object> requestSnapshot = new HashMap<>();
        // Each section holds only non-empty filtered headers and body; a section with neither is
        // left out entirely.
        if (resourceParams.filteredRequestHeaders != null && !resourceParams.filteredRequestHeaders.isEmpty()) {
            requestSnapshot.put("headers", resourceParams.filteredRequestHeaders);
        }
        if (!TextUtils.isEmpty(resourceParams.requestBody)) {
            requestSnapshot.put("payload", resourceParams.requestBody);
        }
        if (!requestSnapshot.isEmpty()) {
            resourceBean.snapshot.put("request", requestSnapshot);
        }

        // response
        HashMap<String, Object> responseSnapshot = new HashMap<>();
        if (resourceParams.filteredResponseHeaders != null && !resourceParams.filteredResponseHeaders.isEmpty()) {
            responseSnapshot.put("headers", resourceParams.filteredResponseHeaders);
        }
        if (!TextUtils.isEmpty(resourceParams.responseBody)) {
            responseSnapshot.put("payload", resourceParams.responseBody);
        }
        if (!responseSnapshot.isEmpty()) {
            resourceBean.snapshot.put("response", responseSnapshot);
        }

        // Set last; endResourceSpan requires this flag together with netStateSet.
        resourceBean.contentSet = true;
    }

    public void setNetState(String id, NetStatusBean netStatusBean) {
        Logger.logDebug(LOG_TAG, "Start resource span. set net state, resource id: %s", id);
        ResourceBean resourceBean = resourceBeans.get(id);
        // Nothing is recorded for an id that is unknown, already ended, or evicted.
        if (resourceBean == null) {
            Logger.logError(LOG_TAG, "resource id: %s is empty, need not set net state", id);
            return;
        }

        resourceBean.resourceDNS = netStatusBean.getDNSTime();
        resourceBean.resourceSSL = netStatusBean.getSSLTime();
        resourceBean.resourceConnect = netStatusBean.getConnectDuration();
        resourceBean.resourceRedirect = netStatusBean.getRedirectTime();
        resourceBean.resourceTrans = netStatusBean.getResponseTime();
        resourceBean.resourceTTFB = netStatusBean.getTTFB();
        long resourceLoad = netStatusBean.getHoleRequestTime();
        // A request time of zero or less falls back to the nanos elapsed since the bean's
        // startTime, measured with TimeSource.getNanoTime.
        resourceBean.resourceLoad = (resourceLoad <= 0 ? (TimeSource.getNanoTime() - resourceBean.startTime) : resourceLoad);
        // First-byte time and resourceTTFB both take getTTFB.
        resourceBean.resourceFirstByte = netStatusBean.getTTFB();
        resourceBean.resourceHostPort = netStatusBean.requestPort;
        resourceBean.timingData = netStatusBean.toTimingMap();
        // Completes the second half of the readiness check in endResourceSpan.
        resourceBean.netStateSet = true;
    }

    /**
     * Called only from startResourceSpan while holding lock. Each evicted entry removes the span
     * only if the map still holds that same span, and the bean only if that succeeded, so an id
     * restarted since keeps its newer pair.
     */
    public final void trimEntries() {
        while (entryQueue.size() > MAX_QUEUE_SIZE) {
            ResourceEntry oldestEntry = entryQueue.poll();
            // poll returns null on an empty queue, which ends the loop if the size check races.
            if (oldestEntry == null) {
                break;
            }
            if (resourceSpans.remove(oldestEntry.resourceId, oldestEntry.span)) {
                resourceBeans.remove(oldestEntry.resourceId, oldestEntry.bean);
            }
        }
    }

    /**
     * With a null expectedBean, the span and queue entries go only when no bean exists under the
     * id. Otherwise everything goes only if the map still maps the id to expectedBean, so a newer
     * registration under the same id survives.
     */
    public final void discardResource(String resourceId, ResourceBean expectedBean) {
        synchronized (lock) {
            if (expectedBean == null) {
                if (!resourceBeans.containsKey(resourceId)) {
                    resourceSpans.remove(resourceId);
                    removeEntriesFor(resourceId);
                }
                return;
            }
            if (resourceBeans.remove(resourceId, expectedBean)) {
                resourceSpans.remove(resourceId);
                removeEntriesFor(resourceId);
            }
        }
    }

    /**
     * Runs under lock from discardResource and scans the whole queue, removing every entry for the
     * id, including stale ones left by repeated starts; TextUtils.equals also matches null ids.
     */
    public final void removeEntriesFor(String resourceId) {
        Iterator<ResourceEntry> iterator = entryQueue.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().resourceId, resourceId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Records what one start registered so trimEntries can compare it with the current map values
     * before evicting.
     */
    public static class ResourceEntry {
        public final String resourceId;
        public final ResourceBean bean;
        public final EventBuilder span;

        public ResourceEntry(String resourceId, ResourceBean bean, EventBuilder span) {
            this.resourceId = resourceId;
            this.bean = bean;
            this.span = span;
        }

    }

    /**
     * Header names match case-insensitively but keep their original key, and only the first value
     * is kept. Null keys, null or empty value lists, and null first values are skipped; the result
     * is an empty map, never null, for null input.
     */
    public final Map<String, String> filterTraceHeaders(Map<String, List<String>> headers) {
        HashMap<String, String> filteredMap = new HashMap<>();
        if (headers != null) {
            for (String key : headers.keySet()) {
                if (key == null) {
                    continue;
                }
                List<String> value = headers.get(key);
                if (value != null && !value.isEmpty() && value.get(0) != null) {
                    String name = key.toLowerCase();
                    if (name.equals("tracestate")
                            || name.equals("traceparent")
                            || name.startsWith("sw8")) {
                        filteredMap.put(key, value.get(0));
                    }
                }
            }
        }
        return filteredMap;
    }

    /**
     * Matches prefixes on the lowercased, trimmed value; e.g. "Text/CSS; charset=utf-8" gives
     * "css" and "application/json" falls through to "api", as does an empty or null value.
     */
    public final String resolveResourceType(String responseContentType) {
        if (TextUtils.isEmpty(responseContentType)) {
            return "api";
        }
        String contentToken = responseContentType.toLowerCase().trim();
        if (contentToken.startsWith("image/")) return "image";
        if (contentToken.startsWith("text/css")) return "css";
        if (contentToken.startsWith("text/javascript") || contentToken.startsWith("application/javascript")) return "js";
        if (contentToken.startsWith("video/") || contentToken.startsWith("audio/")) return "media";
        if (contentToken.startsWith("font/")) return "font";
        return "api";
    }
    /**
     * Any non-empty request error stack or message yields 0; only error-free requests are
     * classified by status code.
     */
    public final int resolveSuccess(ResourceParams resourceParams) {
        if (SdkUtils.isEmptyString(resourceParams.requestErrorStack)
                && SdkUtils.isEmptyString(resourceParams.requestErrorMsg)) {
            return StatusCodes.classify(resourceParams.resourceStatus);
        }
        return 0;
    }
}
