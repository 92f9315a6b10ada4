/*
 * Robolectric tests of rules that need no collector. Session ids carry their sampling decision in
 * a suffix that replay reads, and replay's own rate is checked against a fixed per-session bucket.
 * Replay text is masked by a per-view privacy setting or else by the default. Touch recording
 * follows hidden and shown areas. Objects are built directly, and the first test swaps the shared
 * RumConfig and restores it in finally.
 */
package com.tordenix.rum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.config.SessionReplayCaptureService;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.capture.sessionreplay.mapper.WireframeMapper;
import com.tordenix.rum.capture.sessionreplay.model.TextWireframe;
import com.tordenix.rum.capture.sessionreplay.privacy.TextAndInputPrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.TouchPrivacy;
import com.tordenix.rum.capture.sessionreplay.privacy.TouchPrivacyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The sampling and session-replay privacy rules that monitoring rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RumRulesTest {

    @Test
    public void sessionSamplingMarksTheSessionAndReplayKeepsOnlyMarkedSessions() {
        Options options = Options.InstanceHolder.getInstance();
        // Kept so finally can put it back on the shared Options instance.
        RumConfig previous = options.getRumConfig();
        try {
            RumConfig config = new RumConfig();
            // The same config object goes from rate 0 to 100 after being set, so each id takes the
            // rate in force when it was generated.
            config.sampleRate = 0;
            options.setRumConfig(config);
            String dropped = SessionManager.generateSessionId();
            config.sampleRate = 100;
            String kept = SessionManager.generateSessionId();

            // The suffix -00 marks a dropped session and -01 a kept one; isSampledSessionId reads
            // this suffix.
            assertTrue(dropped.endsWith("-00"));
            assertTrue(kept.endsWith("-01"));
            assertFalse(SessionReplayCaptureService.isSampledSessionId(dropped));
            assertTrue(SessionReplayCaptureService.isSampledSessionId(kept));
            // Replay's own rate: a session's bucket decides, the same way every time.
            int bucket = SessionReplayCaptureService.sessionBucket(kept);
            assertFalse(SessionReplayCaptureService.isSampled(kept, bucket));
            assertTrue(SessionReplayCaptureService.isSampled(kept, bucket + 1));
            assertFalse(SessionReplayCaptureService.isSampled(kept, 0));
        } finally {
            options.setRumConfig(previous);
        }
    }

    @Test
    public void replayTextIsMaskedByTheViewsPrivacyElseByTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        SessionReplayCaptureService service = new SessionReplayCaptureService(app);
        // The mapper reads per-view privacy from this service, so settings made on the service
        // apply to later mapping.
        WireframeMapper mapper = new WireframeMapper(service);

        TextView label = new TextView(app);
        label.setText("Hello");
        // With no per-view setting, the default masks each character of the label as x, so the
        // five letters of Hello give five x's.
        assertEquals("xxxxx", ((TextWireframe) mapper.mapTextView(label, 1, 0, 0, 0, 10, 10)).text);

        service.setTextAndInputPrivacy(label, TextAndInputPrivacy.MASK_SENSITIVE_INPUTS);
        // MASK_SENSITIVE_INPUTS set on a plain label leaves its text visible.
        assertEquals("Hello", ((TextWireframe) mapper.mapTextView(label, 1, 0, 0, 0, 10, 10)).text);

        EditText password = new EditText(app);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setText("secret");
        service.setTextAndInputPrivacy(password, TextAndInputPrivacy.MASK_SENSITIVE_INPUTS);
        // A password field is still masked under MASK_SENSITIVE_INPUTS, and with eight asterisks
        // rather than one per character, since secret has six.
        assertEquals("********", ((TextWireframe) mapper.mapTextView(password, 2, 0, 0, 0, 10, 10)).text);
    }

    @Test
    public void touchesInHiddenAreasAreNotRecordedEvenWhereShown() {
        TouchPrivacyManager touches = new TouchPrivacyManager();
        touches.setGlobalPrivacy(TouchPrivacy.SHOW);
        // The 50-pixel square is the hidden area and the 100-pixel square the shown one. They
        // overlap at the top left.
        touches.updateOverrideAreas(Collections.singletonList(new Rect(0, 0, 50, 50)),
                Collections.singletonList(new Rect(0, 0, 100, 100)));

        // Inside both areas hiding wins, while the shown-only point at 70,70 records.
        assertFalse(touches.shouldRecordTouch(10, 10));
        assertTrue(touches.shouldRecordTouch(70, 70));
        // Under a global HIDE, a shown area still records, but a point outside both areas does
        // not.
        touches.setGlobalPrivacy(TouchPrivacy.HIDE);
        assertTrue(touches.shouldRecordTouch(70, 70));
        assertFalse(touches.shouldRecordTouch(200, 200));
    }
}
