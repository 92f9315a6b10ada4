/*
 * Drives the heat pump's schedule activity under Robolectric and checks what its pages show and
 * save, using an AUXHeatPumpInfo built in the test. Each test builds the zone-1 timer list with
 * the timer helper and hands the info to HeatPumpPages, either through openList or through link,
 * open and reportOnline. It then reads the RecyclerView or walks the fragment stack with top. A
 * changed report is made on the same info object and pushed with another reportOnline call, so the
 * page is expected to rebuild from it. tearDown closes the pages after every test so the next one
 * starts with none open.
 */
package com.elrorel.smarthome.ui.heat_pump.order;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.app.Application;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.ui.heat_pump.SelectTimeRepeatRuleFragment;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.HeatPumpPages;
import standin.HomeTab;
import standin.MainScreen;
import standin.Screens;

/** Heat-pump schedule job: the zone-1 timers the heat pump reports are listed on its schedule page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeatPumpOrderActivityTest {
    /**
     * Device address under which every test links and opens the heat pump; reportOnline takes the
     * same value so the report reaches the open page.
     */
    private static final String MAC = "A1B2C3D4E5F6";

    @After
    public void tearDown() {
        HeatPumpPages.close();
    }

    /**
     * Builds one timer that differs only in id, start hour and status. The start minute is always
     * 30, so hour 7 is expected to list as 07:30, and every other field holds the same fixed value
     * in every timer.
     */
    private static AUXHeatPumpInfo.Zone1Timer.TimerItem timer(int id, int hour, int status) {
        AUXHeatPumpInfo.Zone1Timer.TimerItem t = new AUXHeatPumpInfo.Zone1Timer.TimerItem();
        t.setId(id);
        t.setStart_hour(hour);
        t.setStart_minute(30);
        t.setRepeat_rule(0);
        t.setStatus(status);
        t.setOnoff(2);
        t.setMode(5);
        t.setWater_temperature(45f);
        return t;
    }

    @Test
    public void reportedTimersAreListedByStartTime() throws Exception {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        AUXHeatPumpInfo.Zone1Timer zone1 = new AUXHeatPumpInfo.Zone1Timer();
        List<AUXHeatPumpInfo.Zone1Timer.TimerItem> timers = new ArrayList<>();
        // Added out of time order (21:30 before 07:30), so the check on the first row shows that
        // the page sorts rather than keeping report order.
        timers.add(timer(1, 21, 3));
        timers.add(timer(2, 7, 2));
        timers.add(timer(3, 9, 1)); // status 1: not shown
        zone1.setTimers(timers);
        info.setZone1_timer(zone1);
        info.setTemperature(450);

        RecyclerView list = HeatPumpPages.openList(HeatPumpOrderActivity.class, MAC, info, R.id.rv_order_list);
        // Three timers are reported and two are expected; the status-1 timer is the one left out.
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row on screen is expected to be 07:30 from timer 2, even though timer 1 was
        // added first.
        TextView first = list.getChildAt(0).findViewById(R.id.tv_time);
        assertEquals("07:30", first.getText().toString());
    }

    /** A schedule the unit no longer reports (deleted at the unit) leaves the list. */
    @Test
    public void aTimerTheUnitNoLongerReportsLeavesTheList() throws Exception {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        AUXHeatPumpInfo.Zone1Timer zone1 = new AUXHeatPumpInfo.Zone1Timer();
        List<AUXHeatPumpInfo.Zone1Timer.TimerItem> timers = new ArrayList<>();
        timers.add(timer(1, 21, 3));
        timers.add(timer(2, 7, 2));
        zone1.setTimers(timers);
        info.setZone1_timer(zone1);
        info.setTemperature(450);
        RecyclerView list = HeatPumpPages.openList(HeatPumpOrderActivity.class, MAC, info, R.id.rv_order_list);
        // Both timers are listed before the report changes, so the drop to one below comes from
        // the new report.
        assertEquals(2, list.getAdapter().getItemCount());

        AUXHeatPumpInfo.Zone1Timer reported = new AUXHeatPumpInfo.Zone1Timer();
        // subList is only a view of timers; copying it into a new list gives the new report its
        // own list holding timer 1 alone.
        reported.setTimers(new ArrayList<>(timers.subList(0, 1)));
        info.setZone1_timer(reported);
        // The same info object now carries the shorter list, and reporting online again is what
        // makes the page read it.
        HeatPumpPages.reportOnline(MAC);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The last page of the type on the activity's stack, or null. */
    private static Fragment top(HeatPumpOrderActivity orders, Class<?> type) {
        List<Fragment> all = orders.getSupportFragmentManager().getFragments();
        // Walks backwards so that, with several pages of one type on the stack, the most recently
        // added one wins. It returns null when none match, which the until conditions below rely
        // on while a page is still opening.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) return all.get(i);
        }
        return null;
    }

    /** A new schedule at 11:00 (the end the repeat-rule page keeps when schedules have none) goes on to its action page. */
    @Test
    public void newScheduleAtElevenIsNotRefused() throws Exception {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        // An empty Zone1Timer, so no schedules exist: the case the test's description names.
        info.setZone1_timer(new AUXHeatPumpInfo.Zone1Timer());
        info.setTemperature(450);
        HeatPumpPages.link(MAC, info);
        HeatPumpOrderActivity orders = HeatPumpPages.open(HeatPumpOrderActivity.class, MAC, null);
        HeatPumpPages.reportOnline(MAC);

        Screens.forgetLastTap();
        orders.findViewById(R.id.iv_add).performClick();
        // Waits for both the fragment and its view, since requireView on the next line throws
        // while the view is not yet created.
        until(() -> top(orders, SelectTimeRepeatRuleFragment.class) != null && top(orders, SelectTimeRepeatRuleFragment.class).getView() != null);
        android.view.View rule = top(orders, SelectTimeRepeatRuleFragment.class).requireView();
        // The first wheel is turned to 11 and the second to 0, giving a start of 11:00.
        List<NumberPicker> wheels = MainScreen.wheels(rule.findViewById(R.id.container_time_picker_start));
        MainScreen.turn(wheels.get(0), 11);
        MainScreen.turn(wheels.get(1), 0);
        Screens.forgetLastTap();
        ((SuperTitlebar) rule.findViewById(R.id.titlebar)).getRightTV().performClick();
        // The test passes only if the action page opens; a refused time would leave this wait
        // unmet.
        until(() -> top(orders, HeatPumpOrderActionFragment.class) != null);
    }

    /** A reported temperature between the range's steps is shown and saved as its nearest step, not as the range's minimum. */
    @Test
    public void reportedTemperatureBetweenStepsIsSavedAsShown() throws Exception {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        AUXHeatPumpInfo.Zone1Timer zone1 = new AUXHeatPumpInfo.Zone1Timer();
        List<AUXHeatPumpInfo.Zone1Timer.TimerItem> timers = new ArrayList<>();
        AUXHeatPumpInfo.Zone1Timer.TimerItem reported = timer(1, 21, 3);
        // 45.3 lies between the half-degree steps 45.0 and 45.5. It is 0.2 from 45.5 but 0.3 from
        // 45.0, so 45.5 is the expected nearest step.
        reported.setWater_temperature(45.3f);
        timers.add(reported);
        zone1.setTimers(timers);
        info.setZone1_timer(zone1);
        info.setTemperature(450);
        HeatPumpPages.link(MAC, info);
        HeatPumpOrderActivity orders = HeatPumpPages.open(HeatPumpOrderActivity.class, MAC, null);
        HeatPumpPages.reportOnline(MAC);

        Screens.forgetLastTap();
        // laidOut makes sure the row exists before it is clicked; tapping the only timer opens its
        // edit page.
        HomeTab.laidOut((RecyclerView) orders.findViewById(R.id.rv_order_list)).getChildAt(0).performClick();
        until(() -> top(orders, HeatPumpOrderEditFragment.class) != null && top(orders, HeatPumpOrderEditFragment.class).getView() != null);
        Screens.forgetLastTap();
        top(orders, HeatPumpOrderEditFragment.class).requireView().findViewById(R.id.action_pane).performClick();
        until(() -> top(orders, HeatPumpOrderActionFragment.class) != null && top(orders, HeatPumpOrderActionFragment.class).getView() != null);
        android.view.View action = top(orders, HeatPumpOrderActionFragment.class).requireView();
        assertEquals("45.5\u2103", ((TextView) action.findViewById(R.id.tv_temp)).getText().toString());
        Screens.forgetLastTap();
        action.findViewById(R.id.tv_confirm).performClick();
        // Confirm is expected to close the action page, after which its value has been written
        // back.
        until(() -> top(orders, HeatPumpOrderActionFragment.class) == null);
        // Built against the activity, so it returns the activity's own instance, the one the
        // assertion expects to hold the confirmed timer.
        HeatPumpOrderViewModel orderViewModel = new ViewModelProvider(orders).get(HeatPumpOrderViewModel.class);
        // The saved value must equal the shown 45.5, not the reported 45.3 or the range's minimum;
        // 0.001 allows for float rounding.
        assertEquals(45.5f, orderViewModel.getTimerLiveData().getValue().getWater_temperature(), 0.001f);
    }
}
