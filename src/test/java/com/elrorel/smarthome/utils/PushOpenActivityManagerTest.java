package com.elrorel.smarthome.utils;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dormelor.AuxApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opening a push notice: the notice's "scheme" JSON (UmengNoticeSchemeResp) decides the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushOpenActivityManagerTest {

    @Test
    public void aSchemeWithoutActionOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AuxApp.init(app);

        // the positive path (a message-centre notice opens the centre) is push/v2/MessageCentreScreenTest
        PushOpenActivityManager.handlePush(false, "{\"target\":\"msg_center\"}", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
