/*
 * Holds the export state in static volatile fields shared by every instance: initOtel fills them
 * and reset clears the endpoint and options. Every startSpan variant goes through startSpan, which
 * builds an EventBuilder and finishes instant spans at once; other spans wait until a caller
 * passes them to finalizeSpan. finalizeSpan takes a snapshot of the shared fields, builds the JSON
 * event on the calling thread and queues post on the single export thread. post only logs
 * failures, so export errors never reach the caller.
 */
package com.tordenix.rum.android.sdk.otel;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.trace.EventBuilder;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns the SDK's events into finished spans and exports them. An event ends (at once when it is
 * instant, else at finalizeSpan) and is posted as JSON to {endpoint}/rum/v1/events on the export
 * thread. Events marked "rum.sampled" = false are not exported. The endpoint is the one the SDK was
 * started with (https://host), unless the setting "rum.endpoint" (a system property, e.g.
 * http://127.0.0.1:8080) points it elsewhere. Nothing is exported before initOtel or after reset.
 */
public class OtelBridge {
    private static final String TAG = "OtelBridge";
    public static final String ENDPOINT_SETTING = "rum.endpoint";

    private static volatile Options options;
    private static volatile String endpoint;
    private static volatile ExecutorService exporter;

    public void initOtel(Options sdkOptions) {
        String base = System.getProperty(ENDPOINT_SETTING);
        if (TextUtils.isEmpty(base)) {
            base = "https://" + sdkOptions.getHost();
        }
        endpoint = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        options = sdkOptions;
        // The exporter is created once and survives reset; a later initOtel reuses it. Its daemon
        // thread does not keep the process alive.
        if (exporter == null) {
            exporter = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "rum-export");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public static EventBuilder startSpan(String name, Map<String, Object> attributes, boolean instant) {
        EventBuilder span = new EventBuilder(attributes, name);
        // An instant span is exported now with its current attributes. Attributes set on the
        // returned builder afterwards are not sent.
        if (instant) {
            finalizeSpan(span);
        }
        return span;
    }

    public static EventBuilder startSpanFlagged(String name, Map<String, Object> attributes, boolean instant) {
        // Identical to startSpan.
        return startSpan(name, attributes, instant);
    }

    public static EventBuilder startSpanDefault(String name, Map<String, Object> attributes) {
        // Always instant, like createRecordedSpan below.
        return startSpan(name, attributes, true);
    }

    public static EventBuilder createRecordedSpan(String name, Map<String, Object> attributes) {
        return startSpan(name, attributes, true);
    }

    /**
     * When selfMonitor is set, an event the SDK marked as its own crash is also reported to the
     * self monitor (which removes the mark) before the span is made.
     */
    public static EventBuilder startSpanWithOptions(String name, Map<String, Object> attributes,
                                                    boolean instant, boolean selfMonitor) {
        // Null attributes skip the self-monitor report. The endpoint is read once, and a null
        // endpoint is passed on as a null lambda.
        if (selfMonitor && attributes != null) {
            final String base = endpoint;
            SelfMonitor.reportSdkCrash(attributes, SelfMonitor.getGeneration(), options,
                    base == null ? null : () -> base);
        }
        return startSpan(name, attributes, instant);
    }

    public static void finalizeSpan(EventBuilder span) {
        // Local copies keep a concurrent reset from nulling the fields between the check and their
        // use.
        final String base = endpoint;
        final ExecutorService executor = exporter;
        if (span == null || base == null || executor == null) {
            return;
        }
        // The copy means later putAttribute calls on the span cannot change the queued event.
        Map<String, Object> attributes = new HashMap<>(span.getAttributes());
        // Only Boolean.FALSE drops an event; a missing key or the string "false" is still
        // exported.
        if (Boolean.FALSE.equals(attributes.get("rum.sampled"))) {
            return;
        }
        Options sdkOptions = options;
        final JSONObject event = new JSONObject();
        try {
            event.put("name", span.getEventName());
            event.put("trace_id", span.getTraceId());
            event.put("span_id", span.getSpanId());
            event.put("end_time", System.currentTimeMillis());
            // options is read after base, so a reset in between yields an event without service_id
            // and workspace.
            if (sdkOptions != null) {
                event.put("service_id", sdkOptions.getServiceId());
                event.put("workspace", sdkOptions.getWorkspace());
            }
            event.put("attributes", new JSONObject(attributes));
        } catch (Exception e) {
            Logger.logWarning(TAG, "build span failed: %s", e.getMessage());
            return;
        }
        // post runs later on the export thread; events go out one at a time in queue order.
        executor.execute(() -> post(base + "/rum/v1/events", event.toString()));
    }

    private static void post(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Integer division groups codes by hundreds: 204 gives 2 and passes, while 302 or 500
            // are logged.
            if (code / 100 != 2) {
                Logger.logWarning(TAG, "export failed, code: %d", code);
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, "export failed: %s", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A null span is ignored by this setter and the two below; values are boxed before they are
     * stored.
     */
    public static void setStringAttribute(EventBuilder span, String key, String value) {
        if (span != null) {
            span.putAttribute(key, value);
        }
    }

    public static void setLongAttribute(EventBuilder span, String key, long value) {
        if (span != null) {
            span.putAttribute(key, Long.valueOf(value));
        }
    }

    public static void setIntegerAttribute(EventBuilder span, String key, int value) {
        if (span != null) {
            span.putAttribute(key, Integer.valueOf(value));
        }
    }

    public static boolean isValidAttribute(EventBuilder span, String key, Object value) {
        // Only checks the inputs and sets nothing.
        return span != null && !TextUtils.isEmpty(key) && value != null;
    }

    /**
     * Turns the SDK's self monitor on or off.
     */
    public static void setEnabled(boolean enabled) {
        SelfMonitor.updateState(enabled);
    }

    /**
     * Stops exporting: spans finished after this are dropped.
     */
    public static void reset() {
        // The exporter stays alive, and finalizeSpan drops spans while the endpoint is null.
        endpoint = null;
        options = null;
    }
}
