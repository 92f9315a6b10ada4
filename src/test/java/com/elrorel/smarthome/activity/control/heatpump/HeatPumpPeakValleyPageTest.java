package com.elrorel.smarthome.activity.control.heatpump;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.ui.heat_pump.peak_valley.HeatPumpPeakValleyActivity;
import com.elrorel.smarthome.ui.heat_pump.peak_valley.HeatPumpPeakValleyEditFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.DevicePages;
import standin.HomeTab;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Peak-valley saving: from the heat pump's control page the 峰谷节电 tile opens the periods; a peak
 * period as offered (21:00-09:00) and a valley period 10:00-12:00 reach the heat pump over the cloud
 * and are listed again from what it reports; a second period across midnight clashes and is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatPumpPeakValleyPageTest {

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void twoPeriodsReachTheHeatPumpAndAreListedAndAClashIsRefused() throws Exception {
        HeatPumpControlPageTest.signInWithHeatPumpModel("13800027301", "support_heat", "support_peak_valley");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32731", "客厅热泵", 1, 450);
        HeatPumpPeakValleyActivity periods = HeatPumpControlPageTest.openTile("客厅热泵", "峰谷节电");

        View edit = add(periods);
        edit.findViewById(R.id.tv_confirm).performClick();
        until(() -> timers(hp).size() == 1 && closed(periods));
        until(() -> listed(periods, "21:00-09:00", "峰电、45.0°C"));

        edit = add(periods);
        edit.findViewById(R.id.tv_confirm).performClick();
        until(() -> "当前时间段设置重复，请重新设置".equals(DevicePages.toastText()));
        assertEquals(1, timers(hp).size());

        edit.findViewById(R.id.tv_valley).performClick();
        setTime(edit.findViewById(R.id.container_time_picker_start), 10);
        edit.findViewById(R.id.container_end_time).performClick();
        setTime(edit.findViewById(R.id.container_time_picker_end), 12);
        edit.findViewById(R.id.tv_confirm).performClick();
        until(() -> timers(hp).size() == 2 && closed(periods));
        until(() -> listed(periods, "10:00-12:00", "谷电、45.0°C") && listed(periods, "21:00-09:00", "峰电、45.0°C"));
        assertEquals(2, ((Number) timers(hp).get(1).get("power_mode")).intValue());
    }

    /** The add button; returns the period page it opens. */
    private static View add(HeatPumpPeakValleyActivity periods) throws InterruptedException {
        Screens.forgetLastTap();
        periods.findViewById(R.id.iv_add).performClick();
        until(() -> top(periods) instanceof HeatPumpPeakValleyEditFragment && top(periods).getView() != null);
        return top(periods).requireView();
    }

    /** The period page went back to the list (a list is laid out only then: laid out under the page's wheels, each step takes seconds). */
    private static boolean closed(HeatPumpPeakValleyActivity periods) {
        return !(top(periods) instanceof HeatPumpPeakValleyEditFragment);
    }

    private static Fragment top(HeatPumpPeakValleyActivity periods) {
        List<Fragment> all = periods.getSupportFragmentManager().getFragments();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Turns the hour wheel of the picker in container to hour, minutes at 00. */
    private static void setTime(ViewGroup container, int hour) {
        List<android.widget.NumberPicker> wheels = MainScreen.wheels(container);
        MainScreen.turn(wheels.get(0), hour);
        MainScreen.turn(wheels.get(1), 0);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> timers(Appliance hp) {
        Map<String, Object> pv = (Map<String, Object>) hp.heatPumpState().get("peak_valley");
        return pv == null ? java.util.Collections.emptyList() : (List<Map<String, Object>>) pv.get("timers");
    }

    /** Whether the period list shows a row with the span and its kind. */
    private static boolean listed(HeatPumpPeakValleyActivity periods, String span, String kind) {
        RecyclerView list = HomeTab.laidOut((RecyclerView) periods.findViewById(R.id.rv_order_list));
        View row = HomeTab.rowShowing(list, span);
        return row != null && HomeTab.shows(row, kind);
    }
}
