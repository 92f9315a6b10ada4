/*
 * Drives the heat pump's peak-valley activity under Robolectric with an AUXHeatPumpInfo built from
 * the timer and reporting helpers. Tests open the activity through HeatPumpPages, either with
 * openList in one step or with link, open and reportOnline. They then read the list's rows or the
 * edit fragment that a row tap adds. Changes to what the unit reports are made on the same info
 * object and pushed with another reportOnline. One test also drives the offline path by clearing
 * the device's heatPumpMap and posting a DidQueryDeviceEvent, and another drives the delete dialog
 * against the cloud account; tearDown closes the pages after each test.
 */
package com.elrorel.smarthome.ui.heat_pump.peak_valley;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.DevicePages;
import standin.HeatPumpPages;
import standin.HomeTab;
import standin.Screens;

import static standin.DevicePages.until;

/** Peak-valley job: the peak/valley periods the heat pump reports are listed with their span and type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeatPumpPeakValleyActivityTest {
    /**
     * Device address used for linking, opening and reporting in every test, so each call reaches
     * the same heat pump.
     */
    private static final String MAC = "A1B2C3D4E5F6";

    @After
    public void tearDown() {
        HeatPumpPages.close();
    }

    /**
     * Every period starts on the hour and ends two hours later at minute 0, with water at 40.0.
     * Hour 8 is therefore expected to list as 08:00-10:00.
     */
    private static AUXHeatPumpInfo.PeakValley.Timer timer(int id, int hour, int enable, int powerMode) {
        AUXHeatPumpInfo.PeakValley.Timer t = new AUXHeatPumpInfo.PeakValley.Timer();
        t.setId(id);
        t.setEnable(enable);
        t.setPower_mode(powerMode);
        t.setStart_hour(hour);
        t.setStart_minute(0);
        t.setEnd_hour(hour + 2);
        t.setEnd_minute(0);
        t.setWater_temperature(40f);
        return t;
    }

    /** What the heat pump reports: these peak/valley periods, the water at 45°C. */
    private static AUXHeatPumpInfo reporting(AUXHeatPumpInfo.PeakValley.Timer... timers) {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        AUXHeatPumpInfo.PeakValley pv = new AUXHeatPumpInfo.PeakValley();
        // Arrays.asList gives a fixed-size list, so it is copied into a resizable ArrayList.
        pv.setTimers(new ArrayList<>(java.util.Arrays.asList(timers)));
        info.setPeak_valley(pv);
        info.setTemperature(450);
        return info;
    }

    @Test
    public void reportedPeriodsAreListed() throws Exception {
        // Period 1 at 20:00 is added before period 2 at 08:00, so a first row of 08:00 shows the
        // list is sorted by start time.
        AUXHeatPumpInfo info = reporting(timer(1, 20, 2, 2), timer(2, 8, 1, 1),
                timer(3, 12, 0, 1)); // enable 0: not shown

        RecyclerView list = HeatPumpPages.openList(HeatPumpPeakValleyActivity.class, MAC, info, R.id.rv_order_list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_time);
        assertEquals("08:00-10:00", first.getText().toString());
        // The second line of the first row joins the type label of period 2 (power mode 1) with
        // its water temperature to one decimal.
        assertEquals("峰电、40.0°C", ((TextView) list.getChildAt(0).findViewById(R.id.tv_repeat)).getText().toString());
    }

    /** A period deleted at the unit leaves the list as the unit reports again; the unit's state dropped as it goes offline leaves the list. */
    @Test
    public void aPeriodDeletedAtTheUnitLeavesTheListButNotWhenTheUnitGoesOffline() throws Exception {
        AUXHeatPumpInfo info = reporting(timer(1, 20, 2, 2), timer(2, 8, 1, 1));
        RecyclerView list = HeatPumpPages.openList(HeatPumpPeakValleyActivity.class, MAC, info, R.id.rv_order_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // the unit's next report holds period 1 only, period 2 deleted from another phone
        AUXHeatPumpInfo.PeakValley reported = new AUXHeatPumpInfo.PeakValley();
        // Reads the list back from info and copies its first entry, since subList alone would be a
        // view of the list being replaced.
        reported.setTimers(new ArrayList<>(info.getPeak_valley().getTimers().subList(0, 1)));
        info.setPeak_valley(reported);
        HeatPumpPages.reportOnline(MAC);
        assertEquals(1, list.getAdapter().getItemCount());

        // a control reply saying the unit is offline: the app drops its state and tells the pages (DeviceControlServiceImpl)
        VDeviceManager.getVDeviceByMac(MAC).getAuxACDevice().heatPumpMap.clear();
        DidQueryDeviceLiveData.get().setValue(new DidQueryDeviceEvent(0, MAC, 1, 12, "", null));
        // Runs the main looper's queued work so that observers of the live data have handled the
        // event before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Still one: the offline event must not empty the list even though the device's state was
        // cleared.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A period whose delete the cloud refuses (the unit no longer in this account) stays listed; once the delete goes through, it leaves. */
    @Test
    public void aPeriodWhoseDeleteIsRefusedStaysListed() throws Exception {
        // A fresh sign-in under this number, before the device is bound at the cloud, so the first
        // delete is refused.
        DevicePages.signInAfresh("13800009963");
        AUXHeatPumpInfo info = reporting(timer(1, 20, 2, 2), timer(2, 8, 1, 1));
        HeatPumpPages.link(MAC, info);
        HeatPumpPeakValleyActivity periods = HeatPumpPages.open(HeatPumpPeakValleyActivity.class, MAC, null);
        HeatPumpPages.reportOnline(MAC);
        RecyclerView list = periods.findViewById(R.id.rv_order_list);
        assertEquals(2, list.getAdapter().getItemCount());

        Screens.forgetLastTap();
        // The delete on the first row opens a confirmation dialog, and its OK button sends the
        // delete.
        Screens.tap(list.getChildAt(0).findViewById(R.id.tv_delete));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        DevicePages.settled();
        // Lets the refused request and anything after it finish, so a late removal would show up
        // in the count.
        DevicePages.idle(1000);
        assertEquals(2, list.getAdapter().getItemCount());

        // Binds the device to this account at the cloud, after which the same delete is expected
        // to go through.
        DevicePages.bindAtCloud(MAC, "did-hp", 1);
        Screens.forgetLastTap();
        Screens.tap(list.getChildAt(0).findViewById(R.id.tv_delete));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // Waits for the list to shrink rather than checking once, since the removal follows the
        // cloud's reply.
        until(() -> list.getAdapter().getItemCount() == 1);
    }

    /** A reported temperature between the range's half-degree steps opens on its nearest step, label and seek bar alike. */
    @Test
    public void reportedTemperatureBetweenStepsShowsItsNearestStep() throws Exception {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        AUXHeatPumpInfo.PeakValley pv = new AUXHeatPumpInfo.PeakValley();
        List<AUXHeatPumpInfo.PeakValley.Timer> timers = new ArrayList<>();
        AUXHeatPumpInfo.PeakValley.Timer reported = timer(1, 20, 2, 2);
        reported.setWater_temperature(45.3f);
        timers.add(reported);
        pv.setTimers(timers);
        info.setPeak_valley(pv);
        info.setTemperature(450);

        HeatPumpPages.link(MAC, info);
        HeatPumpPeakValleyActivity periods = HeatPumpPages.open(HeatPumpPeakValleyActivity.class, MAC, null);
        HeatPumpPages.reportOnline(MAC);
        Screens.forgetLastTap();
        HomeTab.laidOut((RecyclerView) periods.findViewById(R.id.rv_order_list)).getChildAt(0).performClick();
        // Waits until the edit fragment exists and has its view, because requireView below throws
        // before that.
        until(() -> edit(periods) != null && edit(periods).getView() != null);

        android.view.View edit = edit(periods).requireView();
        assertEquals("45.5℃", ((TextView) edit.findViewById(R.id.tv_temp)).getText().toString());
        // With 25.0 at progress 0 and 0.5 per step, 45.5 gives (45.5 - 25.0) / 0.5 = 41.
        assertEquals(41, ((SeekBar) edit.findViewById(R.id.sb_temp)).getProgress()); // 25.0, 25.5, ... 45.5
    }

    private static Fragment edit(HeatPumpPeakValleyActivity periods) {
        // Scans forward and returns the first edit fragment found, or null while none has been
        // added.
        for (Fragment f : periods.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeatPumpPeakValleyEditFragment) return f;
        }
        return null;
    }
}
