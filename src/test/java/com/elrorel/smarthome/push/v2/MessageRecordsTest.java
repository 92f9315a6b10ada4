/*
 * Stores one scene log and two system messages at the cloud, then reads them through the mine
 * tab's message centre and the system messages' list. Rows are found by the text they show, the
 * system row by its latest message. Unread counts are read from each row's ll_msg_num, and the
 * cloud's own unread total is checked after the list is left. The second test refuses the list's
 * reload and checks that the messages already shown stay.
 */
package com.elrorel.smarthome.push.v2;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.event.FineEventBus;
import com.elrorel.event.MsgArriveEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.PushApi;
import cloud.Users;
import standin.DevicePages;
import standin.HomeTab;
import standin.MainScreen;
import standin.Screens;

/**
 * Push records, as a user reads them: the mine tab's message centre shows the two system messages'
 * latest with its unread count, and a scene log in a row of its own; the system list shows both, leaving
 * it marks them read (that row's count goes, the scene log's stays), and clearing it deletes them at the
 * cloud, not the scene log.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRecordsTest {

    private static final String PHONE = "13800027801";

    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void twoMessagesAreListedReadAndCleared() throws Exception {
        MainScreen.signedIn(PHONE);
        PushApi.record(Users.find(PHONE), 101, null, "场景日志", "回家模式已执行");
        PushApi.record(Users.find(PHONE), 100, null, "系统消息", "新版本1.2已发布");
        PushApi.record(Users.find(PHONE), 100, null, "系统消息", "服务器维护通知");
        Activity centre = MainScreen.messageCentre();
        RecyclerView rows = centre.findViewById(R.id.recyclerView);
        // The wait needs the system row with a count of "2" and the scene row present; the scene
        // row then shows 1, so unread counts are kept per row.
        until(() -> row(rows) != null && MainScreen.text(row(rows), R.id.ll_msg_num).equals("2")
                && HomeTab.rowShowing(rows, "回家模式已执行") != null);
        assertEquals("1", MainScreen.text(HomeTab.rowShowing(rows, "回家模式已执行"), R.id.ll_msg_num));

        // startedBy clicks the system row and returns the page it starts, the list of the system
        // messages.
        Activity list = MainScreen.startedBy(row(rows));
        RecyclerView messages = list.findViewById(R.id.recyclerView);
        until(() -> HomeTab.rowShowing(HomeTab.laidOut(messages), "新版本1.2已发布") != null
                && HomeTab.rowShowing(messages, "服务器维护通知") != null);
        // The list is finished and the centre resumed so the centre shows fresh counts: the system
        // row's count is hidden and the cloud's unread total falls from 3 to 1, the scene log
        // alone.
        list.finish();
        Screens.closeFinished();
        Screens.resume(centre);
        until(() -> row(rows) != null && row(rows).findViewById(R.id.ll_msg_num).getVisibility() != View.VISIBLE);
        assertEquals(1, (int) DevicePages.await(AuxApi.getApi().getNotReadCount()));
        assertEquals(View.VISIBLE, HomeTab.rowShowing(rows, "回家模式已执行").findViewById(R.id.ll_msg_num).getVisibility());

        Activity again = MainScreen.startedBy(row(rows));
        // The clear button is waited for because it shows only once messages are listed; the
        // dialog's ok confirms the clear.
        until(() -> again.findViewById(R.id.btn_clear).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.btn_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(() -> again.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // Of the three stored records only the scene log is left, so clearing removed the system
        // messages alone.
        assertEquals(1, Users.find(PHONE).list("pushRecord").size());
    }

    @Test
    public void aRefusedReloadKeepsTheListedMessages() throws Exception {
        MainScreen.signedIn(PHONE);
        PushApi.record(Users.find(PHONE), 100, null, "系统消息", "服务器维护通知");
        Activity centre = MainScreen.messageCentre();
        RecyclerView rows = centre.findViewById(R.id.recyclerView);
        until(() -> row(rows) != null);
        Activity list = MainScreen.startedBy(row(rows));
        until(() -> HomeTab.rowShowing(HomeTab.laidOut(list.findViewById(R.id.recyclerView)), "服务器维护通知") != null);
        // While listByType is refused, a MsgArriveEvent on FineEventBus makes the list reload; the
        // "服务繁忙" toast shows the refusal reached the page.
        DevicePages.refusing("GET", "pushRecord/v2/listByType", "服务繁忙", () -> {
            FineEventBus.post(new MsgArriveEvent());
            until(() -> "服务繁忙".equals(DevicePages.toastText()));
            return null;
        });
        // ll_empty staying GONE after the refused reload shows that the message listed before was
        // kept.
        assertEquals(View.GONE, list.findViewById(R.id.ll_empty).getVisibility());
    }

    /** The centre's row of the system messages, showing the latest. */
    private static View row(RecyclerView rows) {
        // "服务器维护通知" is the last system message recorded in both tests, so it is what the system
        // row shows; the rows are laid out first so they exist.
        return HomeTab.rowShowing(HomeTab.laidOut(rows), "服务器维护通知");
    }
}
