/*
 * Checks the clash rules that the order and auto-temperature view models apply to a new or edited
 * timer against the timers already listed. Days are bits of a repeat mask, MONDAY 0x02 and TUESDAY
 * 0x04, and the order model treats 0 as every day. An id passed as the first argument leaves that
 * timer out of the check.
 */
package com.elrorel.smarthome.ui.heat_pump;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.ui.heat_pump.auto_temp.HeatPumpAutoTempViewModel;
import com.elrorel.smarthome.ui.heat_pump.order.HeatPumpOrderViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The overlap rules the heat pump's schedule and auto-temperature pages check before saving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeatPumpScheduleRulesTest {
    private static final int MONDAY = 0x02, TUESDAY = 0x04;

    @Test
    public void orderConflictsOnSameStartAndSharedDay() {
        HeatPumpOrderViewModel vm = new HeatPumpOrderViewModel();
        AUXHeatPumpInfo.Zone1Timer.TimerItem monday = vm.createDefaultTimer(8, 0, MONDAY);
        vm.getTimerList().add(monday);

        // The masks 0x06 and 0x02 share the Monday bit at the same 08:00 start, so they clash.
        // 0x04 shares no bit with 0x02, and 08:01 is a different start, so neither of those
        // clashes.
        assertTrue(vm.isTimerTimeConflict(null, 8, 0, MONDAY | TUESDAY));
        assertTrue("no day picked counts as every day", vm.isTimerTimeConflict(null, 8, 0, 0));
        assertFalse(vm.isTimerTimeConflict(null, 8, 0, TUESDAY));
        assertFalse(vm.isTimerTimeConflict(null, 8, 1, MONDAY));
        assertFalse("an edited timer does not clash with itself",
                vm.isTimerTimeConflict(monday.getId(), 8, 0, MONDAY));
        // the next new timer takes the lowest free id
        assertTrue(vm.createDefaultTimer(9, 0, MONDAY).getId() == 2);
    }

    @Test
    public void orderTimerReportedWithoutRepeatRuleClashesOnAnyDay() {
        HeatPumpOrderViewModel vm = new HeatPumpOrderViewModel();
        AUXHeatPumpInfo.Zone1Timer.TimerItem reported = vm.createDefaultTimer(8, 0, MONDAY);
        // A stored timer with no repeat rule clashes with a new one on any day, here a Tuesday
        // timer against one created for Monday.
        reported.setRepeat_rule(null);
        vm.getTimerList().add(reported);

        assertTrue(vm.isTimerTimeConflict(null, 8, 0, TUESDAY));
    }

    @Test
    public void autoTempTimerReportedWithoutRepeatRuleCountsAsToday() {
        HeatPumpAutoTempViewModel vm = new HeatPumpAutoTempViewModel();
        AUXHeatPumpInfo.AutoTemperature2.Timer reported = vm.createDefaultTimer(8, 0, 9, 0, MONDAY);
        reported.setRepeat_rule(null);
        vm.getTimerList().add(reported);

        // Given mask 0, the new 08:30-09:30 period still clashes with the stored 08:00-09:00 timer
        // whose rule was cleared.
        assertTrue(vm.shouldTimerTimeConflict(null, 8, 30, 9, 30, 0));
    }

    @Test
    public void autoTempPeriodsOverlapIncludingAcrossMidnight() {
        HeatPumpAutoTempViewModel vm = new HeatPumpAutoTempViewModel();
        vm.getTimerList().add(vm.createDefaultTimer(8, 0, 9, 0, MONDAY));

        assertTrue(vm.shouldTimerTimeConflict(null, 8, 30, 9, 30, MONDAY));
        assertFalse("touching periods do not overlap", vm.shouldTimerTimeConflict(null, 9, 0, 10, 0, MONDAY));
        assertFalse(vm.shouldTimerTimeConflict(null, 8, 30, 9, 30, TUESDAY));

        // 22:00-06:00 wraps past midnight. 05:00-07:00 overlaps its 05:00-06:00 tail, and
        // 23:00-01:00 overlaps its night part. 10:00-21:00 lies in the 06:00-22:00 gap and after
        // the 08:00-09:00 period, so it clashes with neither.
        vm.getTimerList().add(vm.createDefaultTimer(22, 0, 6, 0, MONDAY));
        assertTrue(vm.shouldTimerTimeConflict(null, 5, 0, 7, 0, MONDAY));
        assertTrue("two night periods always overlap", vm.shouldTimerTimeConflict(null, 23, 0, 1, 0, MONDAY));
        assertFalse(vm.shouldTimerTimeConflict(null, 10, 0, 21, 0, MONDAY));
    }
}
