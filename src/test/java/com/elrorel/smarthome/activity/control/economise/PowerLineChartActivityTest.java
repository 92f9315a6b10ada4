package com.elrorel.smarthome.activity.control.economise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import cloud.EnergyApi;
import cloud.Users;
import standin.DevicePages;
import standin.HomeTab;
import standin.MainScreen;
import standin.Screens;

/** The power curve of a new unit: a month's readings kept by the cloud add up to the month's total. */
@RunWith(RobolectricTestRunner.class)
public class PowerLineChartActivityTest {

    private static final String PHONE = "13800009905";
    private static final String MAC = "A0B1C2D3E905";
    private static final String DID = "did-chart";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        BindDevice record = DevicePages.record(MAC, "dev-chart", 1);
        record.did = DID;
        await(AuxApi.getApi().bindDevice(record));
        MyApplication.getInstance().setCurrDevice(DevicePages.listLinked(record, DID).auxacDevice);
    }

    @Test
    public void lastMonthsReadingsAddUpOnTheMonthChart() throws Exception {
        assertEquals("7", lastMonthsTotal());
    }

    /** An old unit (source 0) reads the same readings through the BroadLink meter query (bl/power). */
    @Test
    public void anOldUnitsMonthChartAddsUpItsReadingsToo() throws Exception {
        VDeviceManager.getVDeviceByMac(MAC).netDevice.source = 0;
        assertEquals("7", lastMonthsTotal());
    }

    /** An old unit's day chart for yesterday: the day's total, and the curve scaled to its 7.5 kWh hour. */
    @Test
    public void anOldUnitsDayChartShowsYesterdaysTotalAndCurve() throws Exception {
        VDeviceManager.getVDeviceByMac(MAC).netDevice.source = 0;
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, -1);
        at.set(Calendar.HOUR_OF_DAY, 9);
        EnergyApi.report(Users.find(PHONE), DID, at.getTimeInMillis(), 1.5f);
        EnergyApi.report(Users.find(PHONE), DID, at.getTimeInMillis() + 3_600_000L, 7.5f);

        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PowerLineChartActivity.class).putExtra("mac", MAC);
        PowerLineChartActivity page = Screens.open(PowerLineChartActivity.class, intent);
        TextView total = page.findViewById(R.id.tv_power_total_year);
        DevicePages.settled();
        Screens.tap(page.findViewById(R.id.iv_reduce));   // the day tab opens on today: back to yesterday
        until(() -> "9".equals(total.getText().toString()));
        assertEquals(12, page.viewDelegate.chartView.getMax());   // an empty day's scale is 6
    }

    /** An old unit's day chart opens on today: an hour of 5 kWh, one meter report of 160/32, is the day's total. */
    @Test
    public void anOldUnitsTodayChartCountsAnHourOfFiveKwh() throws Exception {
        VDeviceManager.getVDeviceByMac(MAC).netDevice.source = 0;
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 0);
        EnergyApi.report(Users.find(PHONE), DID, at.getTimeInMillis(), 5f);

        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PowerLineChartActivity.class).putExtra("mac", MAC);
        TextView total = Screens.open(PowerLineChartActivity.class, intent).findViewById(R.id.tv_power_total_year);
        until(() -> "5".equals(total.getText().toString()));
    }

    /** An older unit's control page shows today's use; a touch on it opens the chart, whose 今日 has today's hour. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void anOldUnitsDailyFigureOpensTheChartOnToday() throws Exception {
        BindDevice old = DevicePages.record(MAC, "dev-chart", 0);   // bound again, as an older unit
        old.did = DID;
        old.alias = "Bedroom";
        old.productKey = "00010002";
        await(AuxApi.getApi().bindDevice(old));
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 1);
        EnergyApi.report(Users.find(PHONE), DID, at.getTimeInMillis(), 1.2f);
        Screens.wallClock();

        View page = HomeTab.openDevice("Bedroom").getWindow().getDecorView();
        until(() -> "1.2".equals(((TextView) page.findViewById(R.id.tv_electricity_consumption)).getText().toString()));
        Screens.tap(page.findViewById(R.id.container_electric));
        PowerLineChartActivity chart = MainScreen.started();
        TextView total = chart.findViewById(R.id.tv_power_total_year);
        until(() -> "1".equals(total.getText().toString()));   // 1.2 kWh: the page shows whole kWh
        assertEquals("(时)", ((TextView) chart.findViewById(R.id.xunit)).getText().toString());   // the day chart's unit
        // a finger down hour 1's column (40 dp a column) meets its point, which shows the hour's use (in 1/32 kWh)
        View line = chart.findViewById(R.id.cclv_chart);
        TextView label = chart.findViewById(R.id.tv_value_plane);
        assertFalse(label.isShown());   // the value box hides its label until a point is touched
        int[] corner = new int[2];
        line.getLocationInWindow(corner);
        for (int y = corner[1]; y < corner[1] + line.getHeight() && label.getText().length() == 0; y += 40) {
            line.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corner[0] + 60 * line.getResources().getDisplayMetrics().density, y, 0));
        }
        assertEquals("总共：1.19 度", label.getText().toString());
        assertTrue(label.isShown());
    }

    private String lastMonthsTotal() throws Exception {
        // Two readings on the 10th of last month (a whole month back, so every day of it is shown).
        Calendar at = Calendar.getInstance();
        at.set(Calendar.DAY_OF_MONTH, 1);
        at.add(Calendar.MONTH, -1);
        at.set(Calendar.DAY_OF_MONTH, 10);
        at.set(Calendar.HOUR_OF_DAY, 9);
        Users.User owner = Users.find(PHONE);
        EnergyApi.report(owner, DID, at.getTimeInMillis(), 3f);
        EnergyApi.report(owner, DID, at.getTimeInMillis() + 3_600_000L, 4.5f);

        // The screen dates its chart by the device clock: set it to the wall clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PowerLineChartActivity.class).putExtra("mac", MAC);
        PowerLineChartActivity page = Screens.open(PowerLineChartActivity.class, intent);
        TextView total = page.findViewById(R.id.tv_power_total_year);
        // each choice reloads the chart: a choice made before the last reload is in would be drawn over by it
        DevicePages.settled();
        page.viewDelegate.tvMonth.performClick();
        DevicePages.settled();
        page.findViewById(R.id.iv_reduce).performClick();
        until(() -> "7".equals(total.getText().toString()));
        return total.getText().toString();
    }
}
