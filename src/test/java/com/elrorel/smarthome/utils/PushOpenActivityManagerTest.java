package com.elrorel.smarthome.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dormelor.AuxApp;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.smarthome.push.v2.MessagePushCenterPage;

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
    public void aMessageCentreNoticeOpensTheMessageCentreAndAnIncompleteSchemeNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AuxApp.init(app);

        PushOpenActivityManager.handlePush(false, "{\"action\":\"local\",\"target\":\"msg_center\"}", "0");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseAuxActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MessagePushCenterPage.class, opened.getSerializableExtra("FRAG_CLASS"));

        // without an action the notice opens nothing
        PushOpenActivityManager.handlePush(false, "{\"target\":\"msg_center\"}", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
