package com.elrorel.smarthome.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Week timers as the timer list reads them from a device and writes them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderParamsTest {

    private static AUXBLWifiCycleTimer deviceTimer(int index, int airConFunc, int windSpeed, List<Integer> week) {
        AUXBLWifiCycleTimer timer = new AUXBLWifiCycleTimer();
        timer.setIndex(index);
        timer.setEnabled(1);
        timer.setHour(7);
        timer.setMinute(30);
        timer.setOnOff(1);
        timer.setTemperature(26);
        timer.setAirConFunc(airConFunc);
        timer.setWindSpeed(windSpeed);
        timer.setWeek(week);
        return timer;
    }

    @Test
    public void deviceTimerMapsToLocalCodesAndBack() {
        // Device heat (4) is local mode 2; device wind 1 (high) is local 2.
        OrderParams params = OrderParams.getOrderList(
                Collections.singletonList(deviceTimer(3, 4, 1, Arrays.asList(1, 2, 3, 4, 5)))).get(0);
        assertEquals("3", params.getId());
        assertEquals(2, params.getMode());
        assertEquals(2, params.getWindSpeed());
        assertTrue(params.isOn());
        assertEquals("工作日", params.getRepeatRuleString());
        assertEquals("开机，制热26℃，高风", params.getActionStr3(false));

        AUXBLWifiCycleTimer back = OrderParams.fromOrderParams(params, true);
        assertEquals(3, back.getIndex());
        assertEquals(4, back.getAirConFunc());
        assertEquals(1, back.getWindSpeed());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), back.getWeek());
        assertEquals(1, back.getEnabled());
        // The list written back to the device carries every timer disabled.
        assertEquals(0, OrderParams.getBLWifiCycleTimerList(Collections.singletonList(params)).get(0).getEnabled());
    }

    @Test
    public void oldDeviceWeekMaskWritesSundayAsZero() {
        // An old single device takes Sunday as day 0: the timer page rewrites the rule before
        // sending, and the days reach the device's week list in that form.
        OrderParams params = new OrderParams();
        params.setId("2");
        params.setRepeatRule("1,3,7");
        params.transOldRepeat();
        assertEquals("1,3,0", params.getRepeatRule());
        assertEquals("星期一,星期三,星期日", params.getRepeatRuleString());
        assertEquals(Arrays.asList(1, 3, 0), OrderParams.fromOrderParams(params, true).getWeek());
    }

    @Test
    public void aSingleDayRuleReachesTheDevicesWeekList() {
        OrderParams params = new OrderParams();
        params.setId("4");
        params.setRepeatRule("3");
        assertEquals(Collections.singletonList(3), OrderParams.fromOrderParams(params, true).getWeek());
    }
}
