package com.elrorel.smarthome.activity.control.heatpump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static standin.DevicePages.until;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.ui.heat_pump.SelectTimeRepeatRuleFragment;
import com.elrorel.smarthome.ui.heat_pump.order.HeatPumpOrderActionFragment;
import com.elrorel.smarthome.ui.heat_pump.order.HeatPumpOrderActivity;
import com.elrorel.smarthome.ui.heat_pump.order.HeatPumpOrderEditFragment;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Screens;
import standin.DevicePages;
import standin.HeatPumpPages;
import standin.HomeTab;
import standin.MainScreen;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Heat-pump schedules: from the control page's timer tile, the schedule page adds a workday and a
 * weekend schedule; each reaches the heat pump over the cloud and is listed again from what the
 * heat pump reports; a third at the same time on days already taken is refused. Each is set to 07:30 on the page's wheels. A schedule deleted on its own page
 * is deleted at the heat pump and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatPumpSchedulePageTest {

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void twoSchedulesReachTheHeatPumpAndAreListedAndAClashIsRefused() throws Exception {
        HeatPumpControlPageTest.signInWithHeatPumpModel("13800025201", "support_heat", "support_zone1_timer");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32511", "客厅热泵", 1, 450);
        View page = HomeTab.openDevice("客厅热泵").getWindow().getDecorView();
        until(() -> "45.0".equals(((TextView) page.findViewById(R.id.tv_temperature)).getText().toString()));
        ViewGroup common = HomeTab.laidOut((ViewGroup) page.findViewById(R.id.container_common).findViewById(R.id.recyclerView));
        Screens.forgetLastTap();
        HomeTab.rowShowing(common, "定时").findViewById(R.id.container_clickable).performClick();
        DevicePages.idle(200);
        Screens.forgetLastTap();
        ShadowDialog.getLatestDialog().findViewById(R.id.clickable_schedule).performClick();
        HeatPumpOrderActivity orders = DevicePages.openStarted();

        add(orders, R.id.repeat_work_day);
        until(() -> timers(hp).size() == 1 && listed(orders, "工作日"));
        add(orders, R.id.repeat_two_weekend);
        until(() -> timers(hp).size() == 2 && listed(orders, "双休日") && listed(orders, "工作日"));

        Screens.forgetLastTap();

        orders.findViewById(R.id.iv_add).performClick();
        until(() -> ruleShown(orders));
        at730(orders);
        pick(orders, R.id.repeat_everyday);
        until(() -> "当前时间段设置重复，请重新设置".equals(DevicePages.toastText()));
        assertEquals(2, timers(hp).size());

        // the workday schedule's page deletes it at the heat pump, and the list shows it no more
        Screens.forgetLastTap();
        orders.getSupportFragmentManager().popBackStackImmediate(); // the repeat-rule page the clash left open
        Screens.forgetLastTap();
        HomeTab.rowShowing(HomeTab.laidOut((RecyclerView) orders.findViewById(R.id.rv_order_list)), "工作日").performClick();
        DevicePages.idle(300);
        Fragment edit = fragment(orders, HeatPumpOrderEditFragment.class);
        Screens.forgetLastTap();
        ((SuperTitlebar) edit.requireView().findViewById(R.id.titlebar)).getRightIconIV().performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && HomeTab.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除定时吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(() -> HomeTab.toasts().contains("删除成功") && !listed(orders, "工作日") && listed(orders, "双休日"));
        assertEquals(1, timers(hp).stream().filter(t -> ((Number) t.get("status")).intValue() != 1).count());
    }

    /** The control page's timer tile shows 已预约 for the unit's schedule that is on, and 定时 once the unit reports none. */
    @Test
    public void timerTileShowsBookedUntilTheUnitReportsNoSchedule() throws Exception {
        HeatPumpControlPageTest.signInWithHeatPumpModel("13800025202", "support_heat", "support_zone1_timer");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32512", "客厅热泵", 1, 450);
        Map<String, Object> timer = new HashMap<>();
        timer.put("id", 1);
        timer.put("start_hour", 7);
        timer.put("start_minute", 30);
        timer.put("status", 3);
        hp.heatPumpControl(Collections.singletonMap("zone1_timer", Collections.singletonMap("timers", Collections.singletonList(timer))));
        View page = HomeTab.openDevice("客厅热泵").getWindow().getDecorView();
        ViewGroup common = (ViewGroup) page.findViewById(R.id.container_common).findViewById(R.id.recyclerView);
        until(() -> HomeTab.rowShowing(HomeTab.laidOut(common), "已预约") != null);

        // the unit's next report holds no schedule (cleared at the unit)
        VDeviceManager.getVDeviceByMac("A0B1C2D32512").getSelfHeatHumpInfo().setZone1_timer(new AUXHeatPumpInfo.Zone1Timer());
        HeatPumpPages.reportOnline("A0B1C2D32512");
        assertNotNull(HomeTab.rowShowing(HomeTab.laidOut(common), "定时"));
    }

    /** The add button, a repeat rule at 07:30, and the action page's confirm. */
    private static void add(HeatPumpOrderActivity orders, int repeat) throws InterruptedException {
        Screens.forgetLastTap();
        orders.findViewById(R.id.iv_add).performClick();
        until(() -> ruleShown(orders));
        at730(orders);
        pick(orders, repeat);
        DevicePages.idle(300);
        Fragment action = fragment(orders, HeatPumpOrderActionFragment.class);
        assertNotNull(action);
        Screens.forgetLastTap();
        action.requireView().findViewById(R.id.tv_confirm).performClick();
        DevicePages.idle(1500);
    }

    /** On the repeat-rule page, the start time turned to 07:30 on its wheels (it offers the wall clock's minute). */
    private static void at730(HeatPumpOrderActivity orders) {
        View rule = fragment(orders, SelectTimeRepeatRuleFragment.class).requireView();
        List<NumberPicker> wheels = MainScreen.wheels(rule.findViewById(R.id.container_time_picker_start));
        MainScreen.turn(wheels.get(0), 7);
        MainScreen.turn(wheels.get(1), 30);
    }

    /** The repeat-rule page the add button opens is shown (a loaded machine shows it later than a fixed step). */
    private static boolean ruleShown(HeatPumpOrderActivity orders) {
        Fragment rule = fragment(orders, SelectTimeRepeatRuleFragment.class);
        return rule != null && rule.isResumed() && rule.getView() != null && rule.getView().isShown();
    }

    /** On the repeat-rule page the app shows, the repeat rule picked and confirmed. */
    static void pick(androidx.fragment.app.FragmentActivity orders, int repeat) {
        View rule = fragment(orders, SelectTimeRepeatRuleFragment.class).requireView();
        Screens.forgetLastTap();
        rule.findViewById(repeat).performClick();
        Screens.forgetLastTap();
        ((SuperTitlebar) rule.findViewById(R.id.titlebar)).getRightTV().performClick();
    }

    /** The last page of the type on the activity's stack, or null. */
    static Fragment fragment(androidx.fragment.app.FragmentActivity orders, Class<?> type) {
        List<Fragment> all = orders.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) return all.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> timers(Appliance hp) {
        Map<String, Object> zone = (Map<String, Object>) hp.heatPumpState().get("zone1_timer");
        return zone == null ? java.util.Collections.emptyList() : (List<Map<String, Object>>) zone.get("timers");
    }

    private static boolean listed(HeatPumpOrderActivity orders, String repeat) {
        RecyclerView list = HomeTab.laidOut((RecyclerView) orders.findViewById(R.id.rv_order_list));
        View row = HomeTab.rowShowing(list, repeat);
        return row != null && HomeTab.shows(row, "07:30");
    }
}
