/*
 * Checks that a cloud temperature range fed to DeviceStatusViewModel.updateTempRange yields
 * half-degree choice lists, limits in tenths of a degree, and a changed flag.
 */
package com.elrorel.smarthome.activity.control.heatpump.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrorel.smarthome.bean.HeatPumpTempRangeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The temperature ranges the heat pump's status page offers, from the cloud's range for the zone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceStatusViewModelTest {

    @Test
    public void cloudRangeGivesHalfDegreeListsAndTenthLimits() {
        DeviceStatusViewModel vm = new DeviceStatusViewModel();
        HeatPumpTempRangeBean range = new HeatPumpTempRangeBean();
        range.heat_water_temp_lower = 30;
        range.heat_water_temp_upper = 50;
        range.cool_water_temp_lower = 10;
        range.cool_water_temp_upper = 8; // lower above upper: nothing to offer
        range.heat_room_temp_lower = 16;
        range.heat_room_temp_upper = 30;
        range.cool_room_temp_lower = 18;
        range.cool_room_temp_upper = 28;

        vm.updateTempRange(range);

        // no device known: half-degree steps
        assertEquals(41, vm.tempModeWaterHeatList.size());
        // 30 to 50 in half steps gives (50 - 30) / 0.5 + 1 = 41 values, so index 40 is 50.0.
        assertEquals(30.0, vm.tempModeWaterHeatList.get(0), 0);
        assertEquals(30.5, vm.tempModeWaterHeatList.get(1), 0);
        assertEquals(50.0, vm.tempModeWaterHeatList.get(40), 0);
        // Cooling water has a lower bound of 10 above its upper bound of 8, which leaves the list
        // empty rather than reversed.
        assertTrue(vm.tempModeWaterCoolList.isEmpty());
        assertEquals(18.0, vm.tempModeRoomCoolList.get(0), 0);
        // Limits are in tenths: a room heating lower bound of 16 becomes 160, and a water heating
        // upper bound of 50 becomes 500.
        assertEquals(160, vm.TEMP_MODE_ROOM_HEAT_MIN);
        assertEquals(500, vm.TEMP_MODE_WATER_HEAT_MAX);
        assertTrue(vm.tempRangeChangedLiveData.getValue());
    }
}
