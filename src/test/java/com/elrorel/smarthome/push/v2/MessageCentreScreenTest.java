package com.elrorel.smarthome.push.v2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.smarthome.utils.PushOpenActivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudStandIn;
import cloud.PushApi;
import cloud.Users;

/** Push messages: a message-centre notice opens the centre, which shows the account's latest messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreScreenTest {

    private static final String PHONE = "13800007002";

    @After
    public void signOut() {
        // the user and the preferences are held in statics that outlive the test
        MyUser.delUser();
        SpHelper.getInstance().putStringValue("token", "");
    }

    @Test
    public void aMessageCentreNoticeOpensTheCentreWithTheLatestMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudStandIn.start();
        CloudStandIn.reset();
        signIn(PHONE);
        PushApi.record(Users.find(PHONE), 101, null, "场景日志", "回家模式已执行");
        PushApi.record(Users.find(PHONE), 101, null, "场景日志", "离家模式已执行");

        PushOpenActivityManager.handlePush(false, "{\"action\":\"local\",\"target\":\"msg_center\"}", "0");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
        Activity centre = Robolectric.buildActivity(page, opened).setup().get();
        View root = centre.getWindow().getDecorView();
        until(() -> shows(root, "离家模式已执行"));
        assertTrue("the centre does not show the latest message", shows(root, "离家模式已执行"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
