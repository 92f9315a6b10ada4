package com.elrorel.smarthome.activity.control.heatpump;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.ui.heat_pump.auto_temp.HeatPumpAutoTempActionFragment;
import com.elrorel.smarthome.ui.heat_pump.auto_temp.HeatPumpAutoTempActivity;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.DevicePages;
import standin.HomeTab;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Automatic temperature: from the heat pump's control page the 智控温 tile opens its curves; a workday
 * and a weekend curve timer, each confirmed on its curve page, reach the heat pump over the cloud and
 * are listed again from what it reports; a third at the same time every day clashes and is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatPumpAutoTempPageTest {

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void twoCurveTimersReachTheHeatPumpAndAreListedAndAClashIsRefused() throws Exception {
        HeatPumpControlPageTest.signInWithHeatPumpModel("13800027401", "support_heat", "support_auto_temperature",
                "support_auto_temperature_2");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32741", "客厅热泵", 1, 450);
        HeatPumpAutoTempActivity curves = HeatPumpControlPageTest.openTile("客厅热泵", "智控温");

        add(curves, R.id.repeat_work_day);
        until(() -> timers(hp).size() == 1 && closed(curves));
        until(() -> listed(curves, "工作日"));
        add(curves, R.id.repeat_two_weekend);
        until(() -> timers(hp).size() == 2 && closed(curves));
        until(() -> listed(curves, "双休日") && listed(curves, "工作日"));

        Screens.forgetLastTap();
        curves.findViewById(R.id.btn_add_timer).performClick();
        until(() -> HeatPumpSchedulePageTest.fragment(curves, com.elrorel.smarthome.ui.heat_pump.SelectTimeRepeatRuleFragment.class) != null);
        HeatPumpSchedulePageTest.pick(curves, R.id.repeat_everyday);
        until(() -> "当前时间段设置重复，请重新设置".equals(DevicePages.toastText()));
        assertEquals(2, timers(hp).size());
    }

    /** The add button, a repeat rule at the time it offers (21:00-08:00), and the curve page's confirm. */
    private static void add(HeatPumpAutoTempActivity curves, int repeat) throws InterruptedException {
        Screens.forgetLastTap();
        curves.findViewById(R.id.btn_add_timer).performClick();
        until(() -> HeatPumpSchedulePageTest.fragment(curves, com.elrorel.smarthome.ui.heat_pump.SelectTimeRepeatRuleFragment.class) != null);
        HeatPumpSchedulePageTest.pick(curves, repeat);
        until(() -> HeatPumpSchedulePageTest.fragment(curves, HeatPumpAutoTempActionFragment.class) != null);
        Fragment action = HeatPumpSchedulePageTest.fragment(curves, HeatPumpAutoTempActionFragment.class);
        Screens.forgetLastTap();
        ((SuperTitlebar) action.requireView().findViewById(R.id.titlebar)).getRightTV().performClick();
    }

    /** The curve pages went back to the list (a list is laid out only then: laid out under the pages' wheels, each step takes seconds). */
    private static boolean closed(HeatPumpAutoTempActivity curves) {
        return curves.getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> timers(Appliance hp) {
        Map<String, Object> auto = (Map<String, Object>) hp.heatPumpState().get("auto_temperature_2");
        return auto == null ? java.util.Collections.emptyList() : (List<Map<String, Object>>) auto.get("timers");
    }

    private static boolean listed(HeatPumpAutoTempActivity curves, String repeat) {
        RecyclerView list = HomeTab.laidOut((RecyclerView) curves.findViewById(R.id.recyclerview_timer));
        View row = HomeTab.rowShowing(list, repeat);
        return row != null && HomeTab.shows(row, "21:00-08:00");
    }
}
