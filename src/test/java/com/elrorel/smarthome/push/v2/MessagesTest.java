package com.elrorel.smarthome.push.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.elrorel.http.AuxApi;
import com.elrorel.http.req.PushMsgCenterData;
import com.elrorel.http.req.PushMsgSettingDetailData;
import com.elrorel.smarthome.bean.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cloud.PushApi;
import cloud.Users;
import standin.DevicePages;
import java.util.concurrent.atomic.AtomicInteger;
import standin.Screens;

/** Push messages: the message centre's rows and unread counts, read state, delete; push settings and quiet hours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagesTest {

    private static final String PHONE = "13800007777";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    /** The unread count at the cloud once it is the expected one (the app's calls reach the cloud on their own). */
    private static int unreadAfter(int expected) throws InterruptedException {
        AtomicInteger n = new AtomicInteger(-1);
        until(() -> {
            try {
                n.set(await(AuxApi.getApi().getNotReadCount()));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return n.get() == expected;
        });
        return n.get();
    }

    @Test
    public void theCentreGroupsMessagesAndReadingOrDeletingATypeChangesItsCount() throws Exception {
        Users.User me = Users.find(PHONE);
        PushApi.record(me, 101, null, "场景日志", "回家模式已执行");
        PushApi.record(me, 101, null, "场景日志", "离家模式已执行");
        PushApi.record(me, 100, null, "系统消息", "新版本");
        MessagePushCenterViewModel viewModel = new MessagePushCenterViewModel();

        List rows = viewModel.getDataByRecordList(await(AuxApi.getApi().getPushMsgV2CenterInfo()));
        PushMsgCenterData.CommonMsgBean scene = (PushMsgCenterData.CommonMsgBean) rows.get(0);
        PushMsgCenterData.CommonMsgBean system = (PushMsgCenterData.CommonMsgBean) rows.get(1);
        assertEquals(101, scene.getNotifyType());
        assertEquals(2, scene.getNotReadCount());
        assertEquals("离家模式已执行", scene.getNotifyContent());
        assertEquals(1, system.getNotReadCount());
        assertEquals(3, (int) await(AuxApi.getApi().getNotReadCount()));

        viewModel.readMsgLog(false, 101, null);
        assertEquals(1, unreadAfter(1));

        Map<String, Object> body = new HashMap<>();
        body.put("notifyType", 100);
        await(AuxApi.getApi().deleteAllByType(body));
        assertEquals(0, await(AuxApi.getApi().getPushMsgV2ListByType(100, 0, 20)).getContent().size());
        assertEquals(0, (int) await(AuxApi.getApi().getNotReadCount()));
    }

    @Test
    public void quietHoursAndATypeSwitchAreStoredAndShownAgain() throws Exception {
        AppCompatActivity activity = Screens.open(AppCompatActivity.class, null);
        MessagePushSettingViewModel viewModel = new MessagePushSettingViewModel();
        PushMsgSettingDetailData before = await(AuxApi.getApi().getPushMsgV2SettingDetail());
        assertFalse(before.getUserPushAuth().isDisturb());
        assertTrue(before.getUserPushAuth().isScenePush());

        AtomicReference<Boolean> saved = new AtomicReference<>();
        viewModel.setPushUser(activity, activity, saved::set, viewModel.getMapByType(0, true, 22, 30, 7, 0));
        until(() -> saved.get() != null);
        assertTrue(saved.get());
        saved.set(null);
        viewModel.setPushUser(activity, activity, saved::set, viewModel.getMapByType(1, false));
        until(() -> saved.get() != null);

        PushMsgSettingDetailData.UserPushAuthBean after = await(AuxApi.getApi().getPushMsgV2SettingDetail()).getUserPushAuth();
        assertTrue(after.isDisturb());
        assertEquals("22:30-07:00", viewModel.getTime(after.getDisturbStartHour(), after.getDisturbStartMinute(),
                after.getDisturbEndHour(), after.getDisturbEndMinute()));
        assertFalse(after.isScenePush());
        assertTrue(after.isSystemPush());
    }
}
