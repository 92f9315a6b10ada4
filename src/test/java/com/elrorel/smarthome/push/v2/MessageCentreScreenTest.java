/*
 * Records two scene-log pushes for a fresh account and hands a message-centre push payload to
 * PushOpenActivityManager.handlePush. It then checks that the activity started as a result shows
 * the later of the two messages.
 */
package com.elrorel.smarthome.push.v2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.elrorel.smarthome.utils.PushOpenActivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.PushApi;
import cloud.Users;
import standin.DevicePages;
import standin.HomeTab;

/** Push messages: a message-centre notice opens the centre, which shows the account's latest messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreScreenTest {

    private static final String PHONE = "13800007002";

    @After
    public void signOut() {
        DevicePages.close();
    }

    @Test
    public void aMessageCentreNoticeOpensTheCentreWithTheLatestMessage() throws Exception {
        DevicePages.signInAfresh(PHONE);
        PushApi.record(Users.find(PHONE), 101, null, "场景日志", "回家模式已执行");
        PushApi.record(Users.find(PHONE), 101, null, "场景日志", "离家模式已执行");

        // The JSON names the local target "msg_center"; idling the main looper runs the posted
        // work before openStarted collects the page it started.
        PushOpenActivityManager.handlePush(false, "{\"action\":\"local\",\"target\":\"msg_center\"}", "0");
        shadowOf(Looper.getMainLooper()).idle();
        Activity centre = DevicePages.openStarted();
        View root = centre.getWindow().getDecorView();
        // The messages load after the page opens, so they are waited for first; the assert then
        // repeats the check with a message for a failure.
        until(() -> HomeTab.shows(root, "离家模式已执行"));
        assertTrue("the centre does not show the latest message", HomeTab.shows(root, "离家模式已执行"));
    }
}
