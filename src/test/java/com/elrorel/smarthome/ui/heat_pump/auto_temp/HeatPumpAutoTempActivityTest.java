/*
 * Opens the heat pump's auto-temperature page with reported data, then checks the timer list, the
 * level selection, and what a new or edited curve timer sends to the heat pump. open links the MAC
 * with the given info and opens the activity. Pages opened on top are fragments of its support
 * fragment manager, so the newest one is the last entry of getFragments. confirm taps a titlebar's
 * right text and runs the main looper; savedTimer confirms a curve page, waits until the heat
 * pump's state holds auto_temperature_2, and returns the first timer in it.
 */
package com.elrorel.smarthome.ui.heat_pump.auto_temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import com.elrorel.smarthome.activity.control.heatpump.fragment.HeatHumpHotChartPage;
import com.elrorel.smarthome.widget.LineChartView1;
import com.elrorel.widget.supert.SuperTitlebar;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.Map;

import standin.DevicePages;
import standin.HeatPumpPages;
import standin.HomeTab;
import standin.Screens;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

/** Auto-temperature job: the curve level and the curve timers the heat pump reports are shown on its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeatPumpAutoTempActivityTest {
    private static final String MAC = "A1B2C3D4E5F6";

    @After
    public void tearDown() {
        HeatPumpPages.close();
    }

    /**
     * Builds a reported curve timer at level 4 that runs from hour:00 to hour+1:15 with repeat
     * rule 0, so timer(2, 6, 1) reads as 06:00-07:15.
     */
    private static AUXHeatPumpInfo.AutoTemperature2.Timer timer(int id, int hour, int enable) {
        AUXHeatPumpInfo.AutoTemperature2.Timer t = new AUXHeatPumpInfo.AutoTemperature2.Timer();
        t.setId(id);
        t.setEnable(enable);
        t.setFuncLevel(4);
        t.setStart_hour(hour);
        t.setStart_minute(0);
        t.setEnd_hour(hour + 1);
        t.setEnd_minute(15);
        t.setRepeat_rule(0);
        return t;
    }

    /** The heat pump on the link with what it reports (info), in the app's device list, and its page opened as the app opens it. */
    private static HeatPumpAutoTempActivity open(AUXHeatPumpInfo info) throws InterruptedException {
        HeatPumpPages.link(MAC, info);
        return HeatPumpPages.open(HeatPumpAutoTempActivity.class, MAC, null);
    }

    @Test
    public void reportedLevelAndTimersAreShown() throws Exception {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        AUXHeatPumpInfo.AutoTemperature2 auto = new AUXHeatPumpInfo.AutoTemperature2();
        auto.setFunc_level(2);
        List<AUXHeatPumpInfo.AutoTemperature2.Timer> timers = new ArrayList<>();
        timers.add(timer(1, 18, 2));
        timers.add(timer(2, 6, 1));
        timers.add(timer(3, 12, 0)); // enable 0: not shown
        auto.setTimers(timers);
        info.setAuto_temperature_2(auto);
        info.setTemperature(450);
        HeatPumpAutoTempActivity c = open(info);
        HeatPumpPages.reportOnline(MAC);

        RecyclerView list = c.findViewById(R.id.recyclerview_timer);
        assertNotNull(list);
        // Laying the list out makes its rows exist as children. Of the three timers, only the two
        // with non-zero enable are counted, and the 06:00 one, added second, is the first row.
        HomeTab.laidOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_time);
        assertEquals("06:00-07:15", first.getText().toString());
        // A reported level of 2 selects only the second mode icon.
        assertEquals(true, c.findViewById(R.id.iv_auto_temp_mode_2).isSelected());
        assertEquals(false, c.findViewById(R.id.iv_auto_temp_mode_1).isSelected());
    }

    private static void confirm(Fragment page) {
        ((SuperTitlebar) page.getView().findViewById(R.id.titlebar)).getRightTV().performClick();
        // Idling the main looper lets the click's fragment changes and posted work finish before
        // the caller reads getFragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new timer's curve page (21:00-08:00 as offered) on a fresh heat pump, signed in with the phone given. */
    private static Fragment newTimersCurvePage(String phone) throws Exception {
        // A fresh account is signed in and the MAC is bound at the cloud so that saving has a
        // bound device. Adding a timer opens the rule page offering 21:00-08:00, and confirming it
        // opens the curve page, which is returned as the newest fragment.
        DevicePages.signInAfresh(phone);
        DevicePages.bindAtCloud(MAC, "did-hp", 1);
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        info.setAuto_temperature_2(new AUXHeatPumpInfo.AutoTemperature2());
        info.setTemperature(450);
        HeatPumpAutoTempActivity c = open(info);
        shadowOf(Looper.getMainLooper()).idle();

        c.findViewById(R.id.btn_add_timer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = c.getSupportFragmentManager().getFragments();
        confirm(pages.get(pages.size() - 1));
        pages = c.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    /** The heating chart on a curve page. */
    private static android.view.View hotChart(Fragment action) {
        // Keeps the last HeatHumpHotChartPage among the curve page's child fragments. The chart is
        // the first child of its sleep_line_rlt, and this throws if no such page is found.
        HeatHumpHotChartPage hot = null;
        for (Fragment f : action.getChildFragmentManager().getFragments()) {
            if (f instanceof HeatHumpHotChartPage) hot = (HeatHumpHotChartPage) f;
        }
        return ((ViewGroup) hot.getView().findViewById(R.id.sleep_line_rlt)).getChildAt(0);
    }

    /** The curve page saved, and the first curve timer the heat pump then holds. */
    private static Map<?, ?> savedTimer(Fragment action) throws Exception {
        confirm(action);
        standin.appliance.Appliance hp = standin.appliance.Appliances.byMac(MAC);
        // Waiting for auto_temperature_2 to appear in the heat pump's state ensures the save has
        // arrived before its first timer is read.
        until(() -> hp.heatPumpState().containsKey("auto_temperature_2"));
        return (Map<?, ?>) ((List<?>) ((Map<?, ?>) hp.heatPumpState().get("auto_temperature_2")).get("timers")).get(0);
    }

    /** A new timer's curve page opens with its curve (the chart waits for the page to fill it), and the timer reaches the heat pump. */
    @Test
    public void newTimerCurvePageShowsItsCurveAndTheTimerReachesTheHeatPump() throws Exception {
        Fragment action = newTimersCurvePage("13800009961");
        assertEquals(HeatPumpAutoTempActionFragment.class, action.getClass());
        assertTrue(hotChart(action) instanceof LineChartView1);

        // A new 21:00 timer saved without edits carries start_hour 21, heat_air_low -5,
        // heat_water_high 35 and heat_water_low 28.
        Map<?, ?> sent = savedTimer(action);
        assertEquals(21, ((Number) sent.get("start_hour")).intValue());
        assertEquals(-5, ((Number) sent.get("heat_air_low")).intValue());
        assertEquals(35, ((Number) sent.get("heat_water_high")).intValue());
        assertEquals(28, ((Number) sent.get("heat_water_low")).intValue());
    }

    /** The curve's start point dragged straight sideways, to the end point's ambient temperature, takes it and keeps its water temperature. */
    @Test
    public void aPointDraggedSidewaysTakesTheAmbientTemperatureItIsDraggedTo() throws Exception {
        Fragment action = newTimersCurvePage("13800009963");
        android.view.View chart = hotChart(action);
        // Drawing once into a bitmap makes the chart fill its point list before that list is read.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));   // a frame
        // dataS is private, so it is read by reflection. Each entry is an "x,y" pair in the
        // chart's own coordinates, the first for the start point and the second for the end point.
        Field points = LineChartView1.class.getDeclaredField("dataS");
        points.setAccessible(true);
        String[] start = ((String[]) points.get(chart))[0].split(","), end = ((String[]) points.get(chart))[1].split(",");   // as drawn
        float y = Float.parseFloat(start[1]);
        // A down on the start point, a move to the end point's x at the same y, then an up: a
        // purely sideways drag.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, Float.parseFloat(start[0]), y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, Float.parseFloat(end[0]), y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, Float.parseFloat(end[0]), y, 0));

        Map<?, ?> sent = savedTimer(action);
        // The start point now has the end point's ambient value, so the low and high ambient
        // temperatures sent are equal, while the water temperature stays at 35.
        assertEquals(((Number) sent.get("heat_air_high")).intValue(), ((Number) sent.get("heat_air_low")).intValue());
        assertEquals(35, ((Number) sent.get("heat_water_high")).intValue());
    }

    /** A listed timer the unit numbers 0 (an id the app gives no timer), edited and saved, takes an id no other curve timer has. */
    @Test
    public void timerSavedUnderANewIdTakesOneNoCurveTimerHas() throws Exception {
        DevicePages.signInAfresh("13800009962");
        DevicePages.bindAtCloud(MAC, "did-hp", 1);
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        AUXHeatPumpInfo.AutoTemperature2 auto = new AUXHeatPumpInfo.AutoTemperature2();
        List<AUXHeatPumpInfo.AutoTemperature2.Timer> timers = new ArrayList<>();
        // The unit reports ids 0 and 1. The row for id 0 (06:00-07:15) is edited to repeat every
        // day and saved, after which the first timer the heat pump holds has id 2, because id 1 is
        // already taken.
        timers.add(timer(0, 6, 2));
        timers.add(timer(1, 18, 2));
        auto.setTimers(timers);
        info.setAuto_temperature_2(auto);
        info.setTemperature(450);
        HeatPumpAutoTempActivity c = open(info);
        HeatPumpPages.reportOnline(MAC);

        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = ((RecyclerView) c.findViewById(R.id.recyclerview_timer)).getChildAt(0);
        Screens.forgetLastTap();
        Screens.tap(row); // 06:00-07:15
        List<Fragment> pages = c.getSupportFragmentManager().getFragments();
        // ll_time opens the rule page on top. The newest fragment is read again after each tap,
        // because each tap may have pushed a new one.
        Screens.tap(pages.get(pages.size() - 1).requireView().findViewById(R.id.ll_time));
        pages = c.getSupportFragmentManager().getFragments();
        Screens.tap(pages.get(pages.size() - 1).requireView().findViewById(R.id.repeat_everyday));
        confirm(pages.get(pages.size() - 1));
        pages = c.getSupportFragmentManager().getFragments();
        Screens.tap(((SuperTitlebar) pages.get(pages.size() - 1).requireView().findViewById(R.id.titlebar)).getRightTV()); // 保存

        standin.appliance.Appliance hp = standin.appliance.Appliances.byMac(MAC);
        until(() -> hp.heatPumpState().containsKey("auto_temperature_2"));
        Map<?, ?> sent = (Map<?, ?>) ((List<?>) ((Map<?, ?>) hp.heatPumpState().get("auto_temperature_2")).get("timers")).get(0);
        assertEquals(2, ((Number) sent.get("id")).intValue());
    }

    /** The repeat-rule page a new timer opens labels the times it offers before any wheel is turned. */
    @Test
    public void newTimerRulePageLabelsTheOfferedTimes() throws Exception {
        // No sign-in or cloud binding is needed here because nothing is saved; only the labels on
        // the first page a new timer opens are read.
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        info.setAuto_temperature_2(new AUXHeatPumpInfo.AutoTemperature2());
        info.setTemperature(450);
        HeatPumpAutoTempActivity c = open(info);
        shadowOf(Looper.getMainLooper()).idle();

        c.findViewById(R.id.btn_add_timer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = c.getSupportFragmentManager().getFragments();
        android.view.View rule = pages.get(pages.size() - 1).requireView();
        assertEquals("21:00", ((TextView) rule.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("08:00", ((TextView) rule.findViewById(R.id.tv_end_time)).getText().toString());
    }
}
