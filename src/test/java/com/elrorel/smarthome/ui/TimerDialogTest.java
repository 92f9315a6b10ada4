package com.elrorel.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dormelor.AuxApp;
import com.elrorel.device.VDevice;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.bean.AppSingleSchedule;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.widget.wheelpicker.WheelPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The countdown dialog: a picked duration is sent in half hours; the cancel tab sends 0 only when ticked, and from the control page it cancels a saved countdown at the cloud. */
@RunWith(RobolectricTestRunner.class)
public class TimerDialogTest {

    private FragmentActivity activity;
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test.
     */
    private final List<Float> sent = new ArrayList<>();

    @Before
    public void setUp() {
        AuxApp.init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so it can host the dialog.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private TimerDialog open(int source, AppSingleSchedule schedule) {
        BindDevice record = new BindDevice();
        record.mac = "A0B1C2D3E906";
        record.deviceId = "dev-countdown";
        // A source of 0 hides the countdown editor, as anOldSingleUnitHasNoCountdown asserts; the
        // other tests pass 1.
        record.source = source;
        VDevice device = new VDevice(record.mac);
        device.setNetDevice(record);
        device.setAuxAcDevice(AUXACDeviceManager.getInstance().createAUXDevice(record.mac, "did-countdown", ""));
        TimerDialog dialog = new TimerDialog(activity, device);
        dialog.setAppSchedule(schedule);
        // The listener is a Kotlin function type, so it must return Unit.INSTANCE; each confirmed
        // value lands in sent.
        dialog.setConfirmListener(hours -> {
            sent.add(hours);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        dialog.findViewById(R.id.clickable_timer).performClick();
        // Drains work the tap posted to the main looper, so the wheel is filled before a test
        // reads or moves it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void pickedHoursOrCancellationAreSent() {
        TimerDialog dialog = open(1, null);
        ((WheelPicker) dialog.findViewById(R.id.wheel_picker)).setSelectedItemPosition(3, false);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of(2.0f), sent);

        // A running 1.5-hour countdown gives the cancel tab something to cancel.
        AppSingleSchedule running = new AppSingleSchedule();
        running.setCountdownHour(1.5f);
        dialog = open(1, running);
        dialog.findViewById(R.id.tv_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Still only the 2.0 from the first pick: confirming on the cancel tab without ticking
        // sends nothing.
        assertEquals("not ticked: nothing sent", 1, sent.size());
        dialog = open(1, running);
        dialog.findViewById(R.id.tv_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.clickable_select_cancel).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Ticking clickable_select_cancel before confirm adds 0 after the earlier 2.0.
        assertEquals(List.of(2.0f, 0f), sent);
    }

    /** A phone set to a comma decimal locale opens the countdown wheel, its hours written 0.5 as the dialog reads them back. */
    @Test
    public void aCommaDecimalLocaleOpensTheCountdownWheel() {
        // Saved and restored in finally, so the changed default locale does not reach other tests
        // in the same JVM.
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            TimerDialog dialog = open(1, null);
            // Germany writes decimals with a comma, but the wheel's first entry must still read
            // with a point.
            assertEquals("0.5", ((WheelPicker) dialog.findViewById(R.id.wheel_picker)).getDisplayedValues()[0]);
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void anOldSingleUnitHasNoCountdown() {
        TimerDialog dialog = open(0, null);
        assertEquals(View.GONE, dialog.findViewById(R.id.container_timer_edit).getVisibility());
        assertTrue(dialog.findViewById(R.id.container_timer).isShown());
    }

    /** From the control page: a 1-hour countdown saved in the 定时 dialog is cancelled at the cloud by the dialog's 取消定时. */
    @Test
    public void aSavedCountdownIsCancelledFromTheTimerDialog() throws Exception {
        try {
            standin.appliance.Appliance ac = standin.AcControlPage.bind("13800009061", "A0B1C2D3E961", 1, 1, null);
            View page = standin.AcControlPage.openFromHomeTab();
            java.util.Map<String, com.google.gson.JsonObject> countdowns = cloud.Users.find("13800009061").list("single");
            android.app.Dialog dialog = timerDialog(page);
            ((WheelPicker) dialog.findViewById(R.id.wheel_picker)).setSelectedItemPosition(1, false);
            standin.Screens.tap(dialog.findViewById(R.id.tv_confirm));
            standin.DevicePages.until(() -> countdowns.size() == 1);
            standin.DevicePages.settled();

            dialog = timerDialog(page);
            standin.Screens.tap(dialog.findViewById(R.id.tv_tab2));
            standin.DevicePages.idle(300);
            standin.Screens.tap(dialog.findViewById(R.id.clickable_select_cancel));
            standin.Screens.tap(dialog.findViewById(R.id.tv_confirm));
            standin.DevicePages.until(countdowns::isEmpty);
        } finally {
            // No @After closes the page in this class, so this test closes it itself, even on
            // failure.
            standin.AcControlPage.close();
        }
    }

    /** The control page's 定时 opens the dialog; its countdown row opens the countdown's page. */
    private static android.app.Dialog timerDialog(View page) throws InterruptedException {
        // Clears the app's tap guard, so a tap coming right after the previous one is not dropped.
        standin.Screens.forgetLastTap();
        standin.Screens.tap(page.findViewById(R.id.clickable_timer));
        // Requires the latest dialog to be a TimerDialog that is showing, since another dialog can
        // be the latest one at this point.
        standin.DevicePages.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof TimerDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        standin.Screens.tap(dialog.findViewById(R.id.clickable_timer));
        return dialog;
    }
}
