/*
 * Robolectric tests that start a local collector and the monitoring SDK, then check what reaches
 * the collector or goes on the wire. They check four things: spans marked unsampled are not
 * exported, a native crash from an earlier launch is reported under that launch's saved sampling,
 * tracing headers go only to hosts a rule matches, and instrumented HTTP clients keep their plain
 * behaviour. Each test calls startMonitoring first and uses the collector's base URL it returns.
 * awaitEvent polls the events the collector received until one carries the wanted attribute. The
 * default uncaught-exception handler is saved before each test and put back after it.
 */
package com.tordenix.rum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Application;

import com.tordenix.rum.android.sdk.capture.CaptureManager;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.monitor.CaptureConfig;
import com.tordenix.rum.android.sdk.monitor.RuleSet;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.otel.OtelBridge;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.tordenix.rum.capture.nativecrash.CaptureNativeCrashService;
import com.tordenix.rum.capture.nativecrash.NativeCrashInfo;
import com.tordenix.rum.config.ConfigManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rum.RumStandIn;

/**
 * Rules of what the SDK exports and sends (its start from the app, a tap and a call reaching the
 * collector: com.elrorel.smarthome.app.InitializeSdkWorkerTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RumMonitoringTest {

    /**
     * Handler in force before the test, captured by keepCrashHandler and restored by
     * restoreCrashHandler; it is null when no default handler was set.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void keepCrashHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /** The SDK's crash capture exits the process on a main-thread crash: later test classes share this JVM. */
    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /** Starts the collector and the SDK with the call InitializeSdkWorker.initAfterLogin makes. */
    private static String startMonitoring() {
        // The collector's base URL, returned so tests can append paths to it or rewrite its host.
        String collector = RumStandIn.start();
        AlibabaCloudRum.withServiceId("YOUR_RUM_SERVICE_ID")
                .withWorkspace("YOUR_RUM_WORKSPACE")
                .withEndpoint("https://rum-endpoint.example")
                .start(RuntimeEnvironment.getApplication());
        return collector;
    }

    /**
     * Waits with until for a matching event, wrapping checked exceptions from the lookup in
     * IllegalStateException so the condition throws only unchecked ones. It then looks the event
     * up once more to return it.
     */
    private static JSONObject awaitEvent(String key, String value) throws Exception {
        until(() -> {
            try {
                return findEvent(key, value) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return findEvent(key, value);
    }

    /**
     * Returns the first received event whose attributes object holds this key with exactly this
     * string value, or null if none does; events lacking the key never match.
     */
    private static JSONObject findEvent(String key, String value) throws Exception {
        for (JSONObject event : RumStandIn.events()) {
            if (value.equals(event.getJSONObject("attributes").optString(key))) {
                return event;
            }
        }
        return null;
    }

    /**
     * Builds the client through the SDK's OkHttp instrumentation and adds a network interceptor
     * that records the request headers as sent, including any added before the network step. The
     * one-element array carries the value out of the lambda.
     */
    private static Headers sentHeaders(String url) throws Exception {
        Headers[] sent = new Headers[1];
        OkHttpClient client = TrackInstrument.trackOkHttpBuilder(new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    sent[0] = chain.request().headers();
                    return chain.proceed(chain.request());
                }));
        // The response is closed at once because only the request headers are read.
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        return sent[0];
    }

    @Test
    public void eventsOfUnsampledViewsAreNotExported() throws Exception {
        startMonitoring();
        Map<String, Object> unsampled = new HashMap<>();
        unsampled.put("rum.sampled", false);
        unsampled.put("event_type", "unsampled-test");
        OtelBridge.createRecordedSpan("unsampled", unsampled);
        Map<String, Object> sampled = new HashMap<>();
        sampled.put("rum.sampled", true);
        sampled.put("event_type", "sampled-test");
        OtelBridge.createRecordedSpan("sampled", sampled);

        // One export thread sends in order: once the later event is in, the earlier one would be too.
        assertNotNull(awaitEvent("event_type", "sampled-test"));
        // findEvent is used here, not awaitEvent, because an absence can be checked once but not
        // waited for.
        assertNull(findEvent("event_type", "unsampled-test"));
    }

    /** The crash library is not had here: the module's own seam hands it the dump the last launch left. */
    @Test
    public void aNativeCrashIsReplayedWithTheSamplingOfTheLaunchItHappenedIn() throws Exception {
        startMonitoring();
        CaptureManager manager = CaptureManager.getInstance();
        // Built on the context and infrastructure of the manager that startMonitoring just set up.
        CaptureNativeCrashService crashes = CaptureNativeCrashService.create(manager.rumContext, manager.rumInfra);
        CaptureConfig config = new CaptureConfig();
        config.enabled = true;
        config.sampleRate = 100;
        // Saves a module sampling at rate 100 as the earlier launch's. The test expects install to
        // report the old crash under this saved sampling, not under the rate passed to install.
        crashes.saveModuleSampling(config);
        NativeCrashInfo crash = new NativeCrashInfo();
        crash.setCrashReason("SIGSEGV");
        // Replaces the native library's work: loading returns the single SIGSEGV crash, deleting
        // reports success, and native setup does nothing.
        crashes.setCrashHandler(new CaptureNativeCrashService.CrashHandler() {
            @Override
            public List<NativeCrashInfo> loadCrashes(String dir) {
                return Collections.singletonList(crash);
            }

            @Override
            public boolean deleteCrashFiles(String dir) {
                return true;
            }

            @Override
            public void initNative(String dir) {
            }
        });

        // this launch leaves the module unsampled
        config.sampleRate = 0;
        // Had install used the current rate of 0, the crash would not be sent and the await below
        // would not find it.
        crashes.install(config);

        assertNotNull(awaitEvent("exception.name", "SIGSEGV"));
    }

    @Test
    public void tracingRuleAddsItsHeaderOnlyToRequestsToItsHost() throws Exception {
        String collector = startMonitoring();
        // The rule set is swapped on this shared config and put back in finally, so later tests
        // see the original rules.
        RumConfig reporter = Options.InstanceHolder.getInstance().getRumConfig();
        RuleSet previous = reporter.getRuleSet();
        try {
            reporter.setRuleSet(ConfigManager.parseConfig("{\"tracing\":{\"enable\":true,\"rules\":[{\"match\":\"127.0.0.1\","
                    + "\"match_exp\":\"equals\",\"enable\":true,\"sampling\":100,\"protocols\":[\"sw8\"]}]}}").getRuleSet());

            Headers traced = sentHeaders(collector + "/traced");
            // The same collector reached as localhost, so only the host differs and the equals
            // match fails.
            Headers other = sentHeaders(collector.replace("127.0.0.1", "localhost") + "/other");

            // With sampling 100 the sw8 header is expected to begin with the sampled flag 1.
            assertTrue(traced.get("sw8").startsWith("1-"));
            assertNull(other.get("sw8"));
            // The unmatched host gets no W3C traceparent header either, not only no sw8 header.
            assertNull(other.get("traceparent"));
        } finally {
            reporter.setRuleSet(previous);
        }
    }

    @Test
    public void connectAfterTheBodyIsWrittenStillGivesTheResponse() throws Exception {
        String collector = startMonitoring();
        // The instrumented wrapper has to accept connect after the body was written. On a plain
        // HttpURLConnection, connect is then a no-op because getOutputStream already connected.
        HttpURLConnection connection = (HttpURLConnection) TrackInstrument.trackHttpUrlConnection(
                new URL(collector + "/rum/v1/events").openConnection());
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream body = connection.getOutputStream()) {
            // Body in the attributes shape that findEvent reads, posted to the collector's event
            // path.
            body.write("{\"attributes\":{\"event_type\":\"posted-test\"}}".getBytes(StandardCharsets.UTF_8));
        }
        connection.connect();

        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void aRefusedOkHttp2CallFailsWithItsOwnException() {
        startMonitoring();
        // Loopback port 1, where the connection is expected to be refused.
        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder().url("http://127.0.0.1:1/").build();

        // The wrapper has to surface OkHttp 2's own ConnectException rather than wrap or replace
        // it.
        assertThrows(ConnectException.class,
                () -> TrackInstrument.trackOkHttp2Client(new com.squareup.okhttp.OkHttpClient(), request).execute());
    }
}
