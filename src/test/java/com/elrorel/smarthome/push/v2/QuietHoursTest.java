package com.elrorel.smarthome.push.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cloud.Users;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * Quiet hours, as a user sets them: the mine tab's message centre, its settings, the quiet-hours
 * row; switched on, a start and an end are picked on the time wheel and stored at the cloud, and the
 * settings list shows the window; an end equal to the start is refused. The scene logs' switch on the
 * same list is turned off there and shown off again, the system messages staying on; it stays off when the
 * device messages' switch is turned next.
 */
@RunWith(RobolectricTestRunner.class)
public class QuietHoursTest {

    private static final String PHONE = "13800025003";

    @Before
    public void setUp() throws Exception {
        MainScreen.signedInAfresh(PHONE);
    }

    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void aQuietWindowIsPickedStoredAndShownAgain() throws Exception {
        Activity centre = MainScreen.messageCentre();
        centre.findViewById(R.id.btn_msg_setting).performClick();
        Activity settings = DevicePages.openStarted();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        DevicePages.until(() -> MainScreen.shows(rows, "关闭"));
        View scene = rows.getChildAt(1).findViewById(R.id.iv_switch);
        assertTrue(scene.isSelected());
        rows.getChildAt(1).performClick();
        DevicePages.until(() -> stored().contains("\"scenePush\":false") && !scene.isSelected());
        rows.getChildAt(0).performClick();
        Activity quiet = DevicePages.openStarted();

        quiet.findViewById(R.id.imv_msg_onOff).performClick();
        DevicePages.until(() -> quiet.findViewById(R.id.imv_msg_onOff).isSelected());
        pick(quiet, R.id.btn_start, 22, 30);
        DevicePages.until(() -> stored().contains("\"disturbStartHour\":22") && stored().contains("\"disturbStartMinute\":30"));
        pick(quiet, R.id.btn_end, 22, 30);
        DevicePages.until(() -> ShadowToast.getLatestToast() != null
                && MainScreen.shows(ShadowToast.getLatestToast().getView(), "开始时间和结束时间不能相同"));
        pick(quiet, R.id.btn_end, 7, 0);
        DevicePages.until(() -> stored().contains("\"disturbEndHour\":7"));
        assertEquals("07:00", ((TextView) quiet.findViewById(R.id.tv_end_time)).getText().toString());

        Screens.closeAll();
        Activity again = Screens.open(settings.getClass(), settings.getIntent());
        RecyclerView shown = again.findViewById(R.id.recyclerView);
        DevicePages.until(() -> MainScreen.shows(shown, "22:30"));
        assertTrue(MainScreen.shows(shown, "07:00"));
        assertFalse(shown.getChildAt(1).findViewById(R.id.iv_switch).isSelected());
        assertEquals("开启", MainScreen.text(shown.getChildAt(2), R.id.tv_state));
    }

    @Test
    public void theSceneSwitchStaysOffWhenTheDeviceSwitchIsTurned() throws Exception {
        MainScreen.messageCentre().findViewById(R.id.btn_msg_setting).performClick();
        RecyclerView rows = DevicePages.openStarted().findViewById(R.id.recyclerView);
        DevicePages.until(() -> MainScreen.shows(rows, "关闭"));
        rows.getChildAt(1).performClick();
        DevicePages.until(() -> stored().contains("\"scenePush\":false"));
        MainScreen.layout(rows);
        View device = rows.getChildAt(5).findViewById(R.id.iv_switch);
        device.performClick();
        DevicePages.until(() -> {
            MainScreen.layout(rows);
            return !rows.getChildAt(5).findViewById(R.id.iv_switch).isSelected();
        });
        assertFalse(rows.getChildAt(1).findViewById(R.id.iv_switch).isSelected());
    }

    /** Opens the time wheel from the row, turns it to hour:minute and confirms. */
    private static void pick(Activity page, int row, int hour, int minute) throws InterruptedException {
        page.findViewById(row).performClick();
        DevicePages.until(() -> ShadowDialog.getLatestDialog() instanceof MsgPushChooseTimeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog wheel = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = MainScreen.wheels(wheel.findViewById(R.id.ll_time));
        MainScreen.turn(wheels.get(0), hour);
        MainScreen.turn(wheels.get(1), minute);
        wheel.findViewById(R.id.btn_ok).performClick();
    }

    private static String stored() {
        return Users.find(PHONE).list("pushSetting").toString();
    }
}
