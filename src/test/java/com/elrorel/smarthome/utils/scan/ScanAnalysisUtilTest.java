/*
 * Feeds decoded QR text into ScanAnalysisUtil.analysisResult from a fragment attached to a plain
 * host activity. The test then watches which page the app starts and what reaches the error
 * callback. A model link must start the Wi-Fi provisioning host and store the model id and config
 * category. Unknown text must reach the callback with the cloud's message and start no page. Both
 * results arrive asynchronously, so each test waits with until before it checks.
 */
package com.elrorel.smarthome.utils.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxActivity;
import com.obvaren.config.fragment.wifi.InputWifiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.DevicePages;
import standin.Screens;
import standin.MainScreen;

/**
 * The add-device QR scan (HomeQrScanPage hands the decoded text to ScanAnalysisUtil): a model's code
 * opens Wi-Fi provisioning for that model; a text the cloud does not know is refused with its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAnalysisUtilTest {

    private Application app;
    private Fragment page;

    @After
    public void signOut() {
        // Signs out and closes the pages after each test.
        DevicePages.close();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MainScreen.routesAsAtStart();
        DevicePages.signInAfresh("13800005555");
        // commitNow attaches the empty fragment at once, so analysisResult gets a fragment that
        // already has a host.
        FragmentActivity host = Screens.open(FragmentActivity.class, null);
        page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "scan").commitNow();
    }

    @Test
    public void aModelCodeOpensWifiProvisioningForThatModel() throws Exception {
        // The error callback throws, so any refusal of a valid model link fails the test at once.
        ScanAnalysisUtil.analysisResult(page, "https://qr.example/d?model=2480e2de-5b6b-45c4-a023-765c29b6b09f&sn=SN1",
                msg -> { throw new AssertionError(msg); });
        // The start comes after an asynchronous lookup, so the test waits for it instead of
        // checking right away.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseAuxActivity.class.getName(), started.getComponent().getClassName());
        // The provisioning page is started as BaseAuxActivity, with the fragment to show passed as
        // the FRAG_CLASS extra.
        assertEquals(InputWifiFragment.class, started.getSerializableExtra("FRAG_CLASS"));
        assertEquals(1, Constant.configCategory);
        // The stored model id is exactly the model query parameter of the link.
        assertEquals("2480e2de-5b6b-45c4-a023-765c29b6b09f", SpHelper.getInstance().getStringValue("config_model_id"));
    }

    @Test
    public void aTextTheCloudDoesNotKnowIsRefusedWithItsReason() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        // The callback only records the message, and until waits for it to arrive.
        ScanAnalysisUtil.analysisResult(page, "just some text", error::set);
        until(() -> error.get() != null);

        assertEquals("二维码无效", error.get());
        // A refused text starts no page at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
