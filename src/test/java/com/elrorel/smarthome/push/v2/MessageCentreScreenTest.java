package com.elrorel.smarthome.push.v2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.utils.PushOpenActivityManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.AccountApi;
import cloud.CloudStandIn;
import cloud.PushApi;
import cloud.Users;
import rx.Observable;

/** Push messages: a message-centre notice opens the centre, which shows the account's latest messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreScreenTest {

    private static final String PHONE = "13800007002";

    @Test
    public void aMessageCentreNoticeOpensTheCentreWithTheLatestMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudStandIn.start();
        CloudStandIn.reset();
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        MyUser.setUser(user);
        PushApi.record(Users.find(PHONE), 101, null, "场景日志", "回家模式已执行");
        PushApi.record(Users.find(PHONE), 101, null, "场景日志", "离家模式已执行");

        PushOpenActivityManager.handlePush(false, "{\"action\":\"local\",\"target\":\"msg_center\"}", "0");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
        Activity centre = Robolectric.buildActivity(page, opened).setup().get();
        View root = centre.getWindow().getDecorView();
        for (int i = 0; i < 500 && !shows(root, "离家模式已执行"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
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

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the cloud stand-in", done.get());
        return data.get();
    }
}
