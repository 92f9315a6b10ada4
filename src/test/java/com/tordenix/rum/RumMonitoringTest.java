package com.tordenix.rum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rum.RumStandIn;

/** Monitoring from the app's start: the SDK starts, and a tracked click and an HTTP call reach the collector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RumMonitoringTest {

    private static JSONObject awaitEvent(String eventType) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            for (JSONObject event : RumStandIn.events()) {
                if (eventType.equals(event.getJSONObject("attributes").optString("event_type"))) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void clickAndHttpCallReachTheCollector() throws Exception {
        String collector = RumStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // The call InitializeSdkWorker.initAfterLogin makes after sign-in.
        AlibabaCloudRum.withServiceId("YOUR_RUM_SERVICE_ID")
                .withWorkspace("YOUR_RUM_WORKSPACE")
                .withEndpoint("https://rum-endpoint.example")
                .start(app);

        View button = new View(app);
        button.setOnClickListener(v -> TrackInstrument.trackViewOnClick(this, v));
        button.setPressed(true);
        button.performClick();

        OkHttpClient client = TrackInstrument.trackOkHttpBuilder(new OkHttpClient.Builder());
        try (Response response = client.newCall(new Request.Builder().url(collector + "/status").build()).execute()) {
            assertEquals(404, response.code());
        }

        JSONObject click = awaitEvent("action");
        assertNotNull("click event", click);
        assertEquals("click", click.getJSONObject("attributes").getString("action.type"));
        assertEquals("YOUR_RUM_SERVICE_ID", click.getString("service_id"));
        JSONObject resource = awaitEvent("resource");
        assertNotNull("http event", resource);
        assertEquals(collector + "/status", resource.getJSONObject("attributes").getString("resource.url"));
        assertEquals(404, resource.getJSONObject("attributes").getInt("resource.status_code"));
    }
}
