package com.norvidor.quadano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.blauxparse.ShadowBLAuxParse;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.LegacyTestSupport;
import com.norvidor.quadano.R;
import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.db.data.SleepLinePoint;
import com.norvidor.quadano.db.data.dao.SleepLineDao;

import legacycloud.LegacyCloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

import standin.Screens;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** From the remote: the energy the appliance reported today, and the default sleep lines of a child unit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuxApplaction.class, instrumentedPackages = "com.norvidor.blauxparse", shadows = ShadowBLAuxParse.class)
public class LegacyEnergyAndSleepTest {

    private static final String MAC = "b4:43:0d:00:00:31";

    @Rule
    public final TestRule servers = LegacyTestSupport.servers();

    private static void report(String time, int value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LegacyCloudStandIn.start() + "/statistics/report").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("device_id=" + MAC.replace(":", "") + "&time=" + time.replace(" ", "+") + "&value=" + value)
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The remote of a unit switched on, cooling. */
    private static HomeControlMenuActivity coolingRemote() throws Exception {
        Map<String, Integer> state = new HashMap<>();
        state.put("onOff", 1);
        state.put("airConFunc", 1);
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, state);
        Screens.tap(remote.findViewById(R.id.btn_more_up_function));
        return remote;
    }

    /** A finger pressed at (x, y) in the view and moved dy px down in steps through its window, the clock moving between them. */
    private static void drag(View view, float x, float y, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + x, at[1] + y + dy * Math.min(i, 9) / 9, 0);
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Power manager, electricity: today's use and the month's total, which is the sum of the days listed; the day view keeps its title. */
    @Test
    public void energyStatisticsShowTodaysUse() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        report(today + " 00:10:00", 32);
        report(today + " 00:40:00", 16);
        report(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86_400_000L)) + " 12:00:00", 80);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        report(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(lastMonth.getTime()) + " 12:00:00", 64);
        HomeControlMenuActivity remote = coolingRemote();
        Screens.tap(remote.findViewById(R.id.btn_menu));
        Screens.tap(remote.findViewById(R.id.btn_power_manager));
        PowerManageActivity manage = LegacyTestSupport.opened(PowerManageActivity.class);
        Screens.tap(manage.findViewById(R.id.btn_wastage_title));
        QueryWastageActivity wastage = LegacyTestSupport.opened(QueryWastageActivity.class);

        final ListView days = wastage.findViewById(R.id.wastage_day_list);
        final int day = Integer.parseInt(today.substring(8));
        until(() -> days.getAdapter() != null && days.getAdapter().getCount() >= day);
        // the days are listed latest first, below the total; today used 48/32 kWh
        String row = texts(days.getAdapter().getView(days.getAdapter().getCount() - day, null, days));
        assertTrue(row, row.startsWith(Integer.parseInt(today.substring(5, 7)) + "-" + day + "|"));
        assertTrue(row, row.contains("1.5 kWh"));
        float sum = listed(days, R.string.wastage_month_total, day);
        // today's 1.5 and, but on the 1st, yesterday's 2.5
        assertEquals(day > 1 ? 4.0 : 1.5, sum, 0.001);
        // the title opens the type menu at the first touch and closes it again
        Screens.tap(wastage.getTitleView());
        assertEquals(View.VISIBLE, wastage.findViewById(R.id.wastage_dialog_ll).getVisibility());
        Screens.tap(wastage.getTitleView());
        // a day's button shows that day in the day view, whose title stays
        assertEquals("按日", wastage.getTitleView().getText().toString());
        Screens.tap(days.getChildAt(1).findViewById(R.id.check_layout));
        assertEquals("按日", wastage.getTitleView().getText().toString());
        // by year: this year's months and their total, the wait gone, also when the answer comes before the next frame
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(task -> { background.execute(task); background.runAll(); });
        Screens.tap(wastage.getTitleView());
        Screens.tap(wastage.findViewById(R.id.wastage_dialog_year));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        listed(days, R.string.wastage_year_total, Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /** A unit first used today and in the two months before: the month's header reads today's use, by day and by month; last month picked by year shows its days in the graph. */
    @Test
    public void aMonthReadsTodaysUseAndAMonthPickedShowsItsDays() throws Exception {
        Calendar picked = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.getTime());
        report(today + " 00:10:00", 16);
        picked.add(Calendar.MONTH, -1);
        String month = new SimpleDateFormat("yyyy-MM-", Locale.US).format(picked.getTime());
        report(month + "01 12:00:00", 64);
        report(month + "02 12:00:00", 32);
        picked.add(Calendar.MONTH, -1);
        report(new SimpleDateFormat("yyyy-MM-", Locale.US).format(picked.getTime()) + "01 12:00:00", 160);
        picked.add(Calendar.MONTH, 1);
        final int day = Integer.parseInt(today.substring(8));
        QueryWastageActivity wastage = electricity(day);
        final ListView days = wastage.findViewById(R.id.wastage_day_list);
        assertEquals(0.5, listed(days, R.string.wastage_month_total, day), 0.001);
        Screens.tap(wastage.getTitleView());
        Screens.tap(wastage.findViewById(R.id.wastage_dialog_month));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0.5, listed(days, R.string.wastage_month_total, day), 0.001);
        // by year: the year of last month, then that month's button: the graph shows its days, which sum to its 3.0
        Screens.tap(wastage.getTitleView());
        Screens.tap(wastage.findViewById(R.id.wastage_dialog_year));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        android.widget.GridView years = wastage.findViewById(R.id.date_gridview);
        Screens.tap(years.getChildAt(1 + picked.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR)));
        standin.DevicePages.idle(300);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        String name = picked.get(Calendar.YEAR) + "-" + (picked.get(Calendar.MONTH) + 1);
        Screens.tap(((View) LegacyTestSupport.withText(days, name).getParent()).findViewById(R.id.check_layout));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(name, wastage.getTitleView().getText().toString());
        // a finger on the graph where it shows brings up its values
        View graph = wastage.findViewById(R.id.wastage_gragh);
        drag(graph, wastage.findViewById(R.id.horizontal_view).getScrollX() + 20, graph.getHeight() / 2f, 0);
        List<String> values = drawn(graph, (text, paint) -> text.contains("."));
        assertEquals(picked.getActualMaximum(Calendar.DAY_OF_MONTH), values.size());
        assertEquals(3.0, values.stream().mapToDouble(Float::parseFloat).sum(), 0.001);
    }

    /** A unit used today and last month, by year and then by day: the list is this month's days again, under their header. */
    @Test
    public void byDayAfterByYearListsThisMonthsDays() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        report(today + " 00:10:00", 16);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        report(new SimpleDateFormat("yyyy-MM-", Locale.US).format(last.getTime()) + "01 12:00:00", 64);
        int day = Integer.parseInt(today.substring(8));
        QueryWastageActivity wastage = electricity(day);
        ListView days = wastage.findViewById(R.id.wastage_day_list);
        Screens.tap(wastage.getTitleView());
        Screens.tap(wastage.findViewById(R.id.wastage_dialog_year));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        Screens.tap(wastage.getTitleView());
        Screens.tap(wastage.findViewById(R.id.wastage_dialog_day));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("按日", wastage.getTitleView().getText().toString());
        listed(days, R.string.wastage_month_total, day);
        String row = texts(days.getAdapter().getView(1, null, days));
        assertTrue(row, row.startsWith(Integer.parseInt(today.substring(5, 7)) + "-" + day + "|"));
    }

    /** From the remote of a unit cooling, the Electricity page, once its list holds the days of the month up to the given one. */
    private static QueryWastageActivity electricity(int day) throws Exception {
        HomeControlMenuActivity remote = coolingRemote();
        Screens.tap(remote.findViewById(R.id.btn_menu));
        Screens.tap(remote.findViewById(R.id.btn_power_manager));
        Screens.tap(LegacyTestSupport.opened(PowerManageActivity.class).findViewById(R.id.btn_wastage_title));
        QueryWastageActivity wastage = LegacyTestSupport.opened(QueryWastageActivity.class);
        ListView days = wastage.findViewById(R.id.wastage_day_list);
        until(() -> days.getAdapter() != null && days.getAdapter().getCount() > day);
        return wastage;
    }

    /** The texts the view draws that the filter keeps, in the order drawn. */
    private static List<String> drawn(View view, java.util.function.BiPredicate<String, android.graphics.Paint> keep) {
        List<String> texts = new java.util.ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                if (keep.test(text, paint)) texts.add(text);
            }
        });
        return texts;
    }

    /** The sum of the list's rows, as many as given, which its header gives with their count in that format. */
    private static float listed(ListView list, int header, int rows) {
        assertEquals(rows + 1, list.getAdapter().getCount());
        float sum = 0;
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            sum += Float.parseFloat(texts(list.getAdapter().getView(i, null, list).findViewById(R.id.wastage_waste)).split(" ")[0]);
        }
        assertEquals(String.format(list.getContext().getString(header), rows, sum),
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        return sum;
    }

    /** The remote of a child unit, cooling, once the app keeps its four default sleep lines. */
    private static HomeControlMenuActivity childRemote() throws Exception {
        Map<String, Integer> state = new HashMap<>();
        state.put("acChild", 1);
        state.put("onOff", 1);
        state.put("airConFunc", 1);
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, state);
        Screens.tap(remote.findViewById(R.id.boy_btn_more_up_function));
        SleepLineDao lines = new SleepLineDao(OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class));
        until(() -> {
            try {
                return lines.getSleepLineListByMac(MAC).size() == 4;
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        });
        return remote;
    }

    /** A child unit's default lines; one of them, held in the remote's sleep-line list, is edited by a finger (wind cell, curve point) and saved. */
    @Test
    public void aChildUnitGetsItsDefaultSleepLines() throws Exception {
        HomeControlMenuActivity remote = childRemote();
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        final SleepLineDao lines = new SleepLineDao(helper);
        List<SleepLine> byMac = lines.getSleepLineListByMac(MAC);
        assertEquals("Over 9 years", byMac.get(0).getName());
        assertEquals("Under 5 years", byMac.get(1).getName());
        List<SleepLinePoint> points = helper.getDao(SleepLinePoint.class).queryBuilder().orderBy("order", true)
                .where().eq("sleepLineId", byMac.get(1).getId()).and().eq("mode", 1).query();
        // a line for under-fives: 60 cooling points, from the child curve
        assertEquals(60, points.size());
        int[] curve = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.colde_less_than_5s_child_temp);
        for (int i = 0; i < 60; i++) {
            assertEquals(curve[i], points.get(i).getTemp());
        }

        Screens.tap(LegacyTestSupport.withText(remote.getWindow().getDecorView(), remote.getString(R.string.sleep_line)));
        ListView list = LegacyTestSupport.opened(SleepLineListActivity.class).findViewById(R.id.sleep_line_list_view);
        until(() -> list.getChildCount() > 1);
        // the list fills the page: the fourth line shows whole
        assertTrue(list.getChildCount() == 4 && list.getChildAt(3).getBottom() <= list.getHeight());
        View held = LegacyTestSupport.withText(list, "Under 5 years");
        Screens.touch(held, MotionEvent.ACTION_DOWN);
        standin.DevicePages.idle(1000);
        Screens.touch(held, MotionEvent.ACTION_UP);
        EditSleepLineActivity edit = LegacyTestSupport.opened(EditSleepLineActivity.class);
        Screens.tap(LegacyTestSupport.withText(edit.findViewById(R.id.wind_grilview), "Medium"));
        standin.DevicePages.idle(300);
        // the first point sits 28 dp in, a row (an 18th of the graph) a degree below 33; lifted to just above 3 degrees warmer
        View graph = edit.findViewById(R.id.sleep_line_graph);
        View page = edit.getWindow().getDecorView();
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        float row = graph.getHeight() / 18;
        drag(graph, 28 * edit.getResources().getDisplayMetrics().density, row * (33 - curve[0]), -3.5f * row);
        Screens.tap(LegacyTestSupport.withText(page, edit.getString(android.R.string.ok)));
        // the page keeps the edited curve in the line held
        SleepLinePoint first = com.norvidor.quadano.db.data.dao.SleepLinePointDao.getInstance(edit)
                .getSleepLinePointListBySleepLineIdAndMode(byMac.get(1).getId(), 1).get(0);
        assertEquals(curve[0] + 3, first.getTemp());
        assertEquals(2, first.getWindSpeed());
    }

    /** A held line's first point dragged before any wind cell is tapped: the point keeps its own wind. */
    @Test
    public void aPointDraggedBeforeAWindIsChosenKeepsItsWind() throws Exception {
        HomeControlMenuActivity remote = childRemote();
        SleepLine line = new SleepLineDao(OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class))
                .getSleepLineListByMac(MAC).get(1);
        com.norvidor.quadano.db.data.dao.SleepLinePointDao points = com.norvidor.quadano.db.data.dao.SleepLinePointDao.getInstance(remote);
        SleepLinePoint before = points.getSleepLinePointListBySleepLineIdAndMode(line.getId(), 1).get(0);
        Screens.tap(LegacyTestSupport.withText(remote.getWindow().getDecorView(), remote.getString(R.string.sleep_line)));
        ListView list = LegacyTestSupport.opened(SleepLineListActivity.class).findViewById(R.id.sleep_line_list_view);
        until(() -> list.getChildCount() > 1);
        View held = LegacyTestSupport.withText(list, line.getName());
        Screens.touch(held, MotionEvent.ACTION_DOWN);
        standin.DevicePages.idle(1000);
        Screens.touch(held, MotionEvent.ACTION_UP);
        EditSleepLineActivity edit = LegacyTestSupport.opened(EditSleepLineActivity.class);
        View graph = edit.findViewById(R.id.sleep_line_graph);
        View page = edit.getWindow().getDecorView();
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        float row = graph.getHeight() / 18;
        drag(graph, 28 * edit.getResources().getDisplayMetrics().density, row * (33 - before.getTemp()), -3.5f * row);
        Screens.tap(LegacyTestSupport.withText(page, edit.getString(android.R.string.ok)));
        SleepLinePoint first = points.getSleepLinePointListBySleepLineIdAndMode(line.getId(), 1).get(0);
        assertTrue("the point was not dragged", first.getTemp() > before.getTemp());
        assertEquals(before.getWindSpeed(), first.getWindSpeed());
    }

    /** A child unit's "Under 5 years" line switched on by a finger and saved: the appliance keeps its points and the sleep curve on. */
    @Test
    public void aSleepLineSwitchedOnIsKeptByTheAppliance() throws Exception {
        HomeControlMenuActivity remote = childRemote();
        SleepLineDao lines = new SleepLineDao(OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class));
        Screens.tap(LegacyTestSupport.withText(remote.getWindow().getDecorView(), remote.getString(R.string.sleep_line)));
        SleepLineListActivity page = LegacyTestSupport.opened(SleepLineListActivity.class);
        View row = (View) LegacyTestSupport.withText(page.findViewById(R.id.sleep_line_list_view), "Under 5 years").getParent();
        Screens.tap(row.findViewById(R.id.btn_check_sleep_line));
        Screens.tap(LegacyTestSupport.withText(page.getWindow().getDecorView(), page.getString(R.string.save)));
        until(page::isFinishing);
        List<SleepLinePoint> points = com.norvidor.quadano.db.data.dao.SleepLinePointDao.getInstance(page)
                .getSleepLinePointListBySleepLineIdAndMode(lines.getSleepLineListByMac(MAC).get(1).getId(), 1);
        standin.appliance.Appliance appliance = standin.appliance.Appliances.byMac(MAC);
        assertEquals(points.size(), appliance.sleepPoints().size());
        for (int i = 0; i < points.size(); i++) {
            assertEquals(points.get(i).getTemp(), (int) appliance.sleepPoints().get(i).get("temperature"));
            assertEquals(points.get(i).getWindSpeed(), (int) appliance.sleepPoints().get(i).get("windSpeed"));
        }
        assertEquals(Integer.valueOf(1), appliance.state(1).get("sleepDiy"));
    }

    /** The Sleep line cell: a unit with no curve keeps the stored line's defaults; one holding 8 points (20/2, 21/2, ...) brings them into it, cooling and heating. */
    @Test
    public void theSleepLineCellBringsTheUnitsOwnCurve() throws Exception {
        HomeControlMenuActivity remote = coolingRemote();
        SleepLineDao lines = new SleepLineDao(OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class));
        com.norvidor.quadano.db.data.dao.SleepLinePointDao points = com.norvidor.quadano.db.data.dao.SleepLinePointDao.getInstance(remote);
        View cell = LegacyTestSupport.withText(remote.getWindow().getDecorView(), remote.getString(R.string.sleep_line));
        Screens.tap(cell);
        SleepLineListActivity page = LegacyTestSupport.opened(SleepLineListActivity.class);
        long line = lines.getSleepLineByMac(MAC).getId();
        assertEquals(48, points.getSleepLinePointListBySleepLineIdAndMode(line, 1).size());
        Screens.tap(LegacyTestSupport.withText(page.getWindow().getDecorView(), "<"));
        List<Map<String, Integer>> curve = new java.util.ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Map<String, Integer> point = new HashMap<>();
            point.put("temperature", 20 + i);
            point.put("windSpeed", 2);
            curve.add(point);
        }
        standin.appliance.Appliances.byMac(MAC).setSleepPoints(curve);
        Screens.tap(cell);
        LegacyTestSupport.opened(SleepLineListActivity.class);
        for (int mode : new int[] {1, 4}) {
            List<SleepLinePoint> stored = points.getSleepLinePointListBySleepLineIdAndMode(line, mode);
            assertEquals(8, stored.size());
            for (int i = 0; i < 8; i++) {
                assertEquals(20 + i, stored.get(i).getTemp());
                assertEquals(2, stored.get(i).getWindSpeed());
            }
        }
    }

    /** The default line (48 points, 16 h) held in the remote's sleep-line list: its time wheel reads 16 h and next step edits all 48 points. */
    @Test
    public void theDefaultSleepLineHeldKeepsAllItsHours() throws Exception {
        HomeControlMenuActivity remote = coolingRemote();
        Screens.tap(LegacyTestSupport.withText(remote.getWindow().getDecorView(), remote.getString(R.string.sleep_line)));
        SleepLineListActivity page = LegacyTestSupport.opened(SleepLineListActivity.class);
        View held = LegacyTestSupport.withText(page.findViewById(R.id.sleep_line_list_view), page.getString(R.string.default_sleep_line));
        Screens.touch(held, MotionEvent.ACTION_DOWN);
        standin.DevicePages.idle(1000);
        Screens.touch(held, MotionEvent.ACTION_UP);
        SleepLineSetInfoActivity info = LegacyTestSupport.opened(SleepLineSetInfoActivity.class);
        // the wheel draws its current item in black
        List<String> read = drawn(info.findViewById(R.id.wheel_sleep_line_time), (text, paint) -> paint.getColor() == android.graphics.Color.BLACK);
        assertEquals(java.util.Collections.singletonList("16 h"), read);
        Screens.tap(info.findViewById(R.id.next_step_layout));
        // the edit page's graph numbers its points along the bottom
        View graph = LegacyTestSupport.opened(EditSleepLineActivity.class).findViewById(R.id.sleep_line_graph);
        List<String> numbers = drawn(graph, (text, paint) -> text.matches("\\d+"));
        assertEquals(48, numbers.size());
        assertEquals("48", numbers.get(47));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aWeekTimerAddedFromTheRemoteIsKeptByTheAppliance() throws Exception {
        HomeControlMenuActivity remote = coolingRemote();
        android.widget.GridView more = remote.findViewById(R.id.more_grilview);
        Screens.tap(LegacyTestSupport.withText(more, "Timer"));
        Intent timers = LegacyTestSupport.startedActivity(SetWeekTimeActivity.class);
        assertNotNull(timers);
        org.robolectric.android.controller.ActivityController<SetWeekTimeActivity> weekPage =
                Robolectric.buildActivity(SetWeekTimeActivity.class, timers).setup();
        SetWeekTimeActivity week = weekPage.get();
        week.findViewById(R.id.add_timer).performClick();
        Intent add = LegacyTestSupport.startedActivity(AddTimerAcitivity.class);
        assertNotNull(add);
        weekPage.pause();
        AddTimerAcitivity timer = Robolectric.buildActivity(AddTimerAcitivity.class, add).setup().get();
        // 自动, and the wind wheel down twice: 0, 5, 4
        com.norvidor.quadano.view.WheelView mode = timer.findViewById(R.id.wheel_mode);
        com.norvidor.quadano.view.WheelView wind = timer.findViewById(R.id.wheel_wind);
        Screens.tap(timer.findViewById(R.id.btn_mode_up));
        assertEquals("自动", mode.getTextItem(mode.getCurrentItem()));
        Screens.tap(timer.findViewById(R.id.btn_wind_down));
        standin.DevicePages.idle(600);
        Screens.tap(timer.findViewById(R.id.btn_wind_down));
        assertEquals(4, wind.getCurrentItem());
        String windLabel = wind.getTextItem(4);
        // a finger on the time: the dialog's hour wheel dragged up a row, confirmed
        Screens.tap(timer.findViewById(R.id.on_time_view_edit));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        com.norvidor.quadano.view.WheelView hour = dialog.findViewById(R.id.wheel_hour);
        com.norvidor.quadano.view.WheelView min = dialog.findViewById(R.id.wheel_min);
        int was = hour.getCurrentItem();
        drag(hour, hour.getWidth() / 2f, hour.getHeight() / 2f, -hour.getHeight() / 2f);
        assertEquals((was + 1) % 24, hour.getCurrentItem());
        String time = hour.getTextItem(hour.getCurrentItem()) + ":" + min.getTextItem(min.getCurrentItem());
        Screens.tap(dialog.findViewById(R.id.btn_confirm));
        // what the temperature wheel draws
        List<String> drawn = drawn(timer.findViewById(R.id.wheel_temp), (text, paint) -> true);
        LegacyTestSupport.withText(timer.getWindow().getDecorView(), timer.getString(R.string.save)).performClick();

        standin.appliance.Appliance appliance = standin.appliance.Appliances.byMac(MAC);
        until(() -> appliance.timers().size() == 1);
        Map<String, Integer> kept = appliance.timers().get(0);
        // a new timer runs on today's week day (bit n for day n, Sunday = 0)
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1;
        assertTrue((kept.get("weekDay") & (1 << today)) != 0);
        assertEquals(Integer.valueOf(1), kept.get("index"));
        until(timer::isFinishing);
        // back on the week page, the timer is listed with the wind it was saved with
        weekPage.resume();
        ListView list = week.findViewById(R.id.week_time_task_list);
        until(() -> list.getChildCount() == 1);
        assertEquals(windLabel, ((TextView) list.getChildAt(0).findViewById(R.id.wind_view)).getText().toString());
        assertEquals("Auto", windLabel);   // position 4 saves 自动's wind code (5 on a wall unit)
        // with the time chosen, and the temperature as its wheel read it
        assertEquals(time, ((TextView) list.getChildAt(0).findViewById(R.id.on_time_view)).getText().toString());
        assertEquals(java.util.Collections.singletonList(
                ((TextView) list.getChildAt(0).findViewById(R.id.temp_view)).getText().toString()), drawn);
        // its switch tapped off, then the row opened and saved: the timer stays off
        Screens.tap(list.getChildAt(0).findViewById(R.id.btn_check_time_task));
        until(() -> appliance.timers().get(0).get("isEnable") == 0 && !ShadowDialog.getLatestDialog().isShowing());
        Screens.tap(list.getChildAt(0));
        weekPage.pause();
        AddTimerAcitivity edit = LegacyTestSupport.opened(AddTimerAcitivity.class);
        Screens.tap(LegacyTestSupport.withText(edit.getWindow().getDecorView(), edit.getString(R.string.save)));
        until(edit::isFinishing);
        assertEquals("kept enabled", Integer.valueOf(0), appliance.timers().get(0).get("isEnable"));
        // a timer saved with the wind wheel untouched is listed with the wind the wheel showed
        weekPage.resume();
        Screens.tap(week.findViewById(R.id.add_timer));
        weekPage.pause();
        AddTimerAcitivity fresh = LegacyTestSupport.opened(AddTimerAcitivity.class);
        com.norvidor.quadano.view.WheelView untouched = fresh.findViewById(R.id.wheel_wind);
        String shown = untouched.getTextItem(untouched.getCurrentItem());
        Screens.tap(LegacyTestSupport.withText(fresh.getWindow().getDecorView(), fresh.getString(R.string.save)));
        until(fresh::isFinishing);
        weekPage.resume();
        until(() -> list.getChildCount() == 2);
        assertEquals(shown, ((TextView) list.getChildAt(1).findViewById(R.id.wind_view)).getText().toString());
    }

    /** A week timer held at its row's centre (a phone's screen, text measured as drawn): the page asks whether to delete it. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void holdingAWeekTimerAsksToDeleteIt() throws Exception {
        org.robolectric.android.controller.ActivityController<SetWeekTimeActivity> weekPage = addingATimer();
        AddTimerAcitivity timer = LegacyTestSupport.opened(AddTimerAcitivity.class);
        Screens.tap(LegacyTestSupport.withText(timer.getWindow().getDecorView(), timer.getString(R.string.save)));
        until(timer::isFinishing);
        weekPage.resume();
        ListView list = weekPage.get().findViewById(R.id.week_time_task_list);
        until(() -> list.getChildCount() == 1);
        Screens.touch(list.getChildAt(0), MotionEvent.ACTION_DOWN);
        standin.DevicePages.idle(1000);
        Screens.touch(list.getChildAt(0), MotionEvent.ACTION_UP);
        android.app.AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(timer.getString(R.string.delete_week_time_task_hint),
                asked == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(asked).getMessage()));
    }

    /** From the remote of a unit cooling, the week-timer page (the more grid's Timer), its add button tapped and the page paused under the new timer's. */
    private static org.robolectric.android.controller.ActivityController<SetWeekTimeActivity> addingATimer() throws Exception {
        Screens.tap(LegacyTestSupport.withText(coolingRemote().findViewById(R.id.more_grilview), "Timer"));
        org.robolectric.android.controller.ActivityController<SetWeekTimeActivity> weekPage = Robolectric
                .buildActivity(SetWeekTimeActivity.class, LegacyTestSupport.startedActivity(SetWeekTimeActivity.class)).setup();
        Screens.tap(weekPage.get().findViewById(R.id.add_timer));
        return weekPage.pause();
    }

    /** A new timer set to 自动 with its wind at Auto, the screen going off and on before Save: the appliance keeps that wind (5). */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aTimersWindStaysWhenTheScreenGoesOffAndOn() throws Exception {
        addingATimer();
        org.robolectric.android.controller.ActivityController<AddTimerAcitivity> page = Robolectric
                .buildActivity(AddTimerAcitivity.class, LegacyTestSupport.startedActivity(AddTimerAcitivity.class)).setup();
        AddTimerAcitivity timer = page.get();
        Screens.tap(timer.findViewById(R.id.btn_mode_up));
        Screens.tap(timer.findViewById(R.id.btn_wind_down));
        standin.DevicePages.idle(600);
        Screens.tap(timer.findViewById(R.id.btn_wind_down));
        page.pause().stop().restart().resume();
        Screens.tap(LegacyTestSupport.withText(timer.getWindow().getDecorView(), timer.getString(R.string.save)));
        standin.appliance.Appliance appliance = standin.appliance.Appliances.byMac(MAC);
        until(() -> appliance.timers().size() == 1);
        // the wind is bits 13-16 of the timer's first word
        assertEquals(5, (appliance.timers().get(0).get("desc0") >> 13) & 0xf);
    }

    /** More functions, up-down swing tapped: the appliance keeps the flap fixed (7), and the page still shows it after the next poll. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theUpDownFlapFixedIsKeptByTheAppliance() throws Exception {
        HomeControlMenuActivity remote = coolingRemote();
        standin.appliance.Appliance appliance = standin.appliance.Appliances.byMac(MAC);
        android.widget.GridView more = remote.findViewById(R.id.more_grilview);
        Screens.tap(LegacyTestSupport.withText(more, remote.getString(R.string.pan_up_down_flap)));
        until(() -> appliance.state(1).get("upDownSwing") == 7);
        standin.DevicePages.idle(6000);
        assertNotNull(LegacyTestSupport.withText(more, remote.getString(R.string.pan_up_down_fix)));
    }

    /** Power manager, charge limit: the dial dragged to 94 % and saved; the appliance keeps it (a phone's screen, where the page does not scroll). */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aChargeLimitSavedIsKeptByTheAppliance() throws Exception {
        HomeControlMenuActivity remote = coolingRemote();
        standin.appliance.Appliance appliance = standin.appliance.Appliances.byMac(MAC);
        Screens.tap(remote.findViewById(R.id.btn_menu));
        Screens.tap(remote.findViewById(R.id.btn_power_manager));
        PowerManageActivity manage = LegacyTestSupport.opened(PowerManageActivity.class);
        Screens.tap(manage.findViewById(R.id.btn_wastage_charge));
        SetChargeActivity charge = LegacyTestSupport.opened(SetChargeActivity.class);
        View dial = charge.findViewById(R.id.circle);
        until(() -> "100".contentEquals(((TextView) charge.findViewById(R.id.percent)).getText()));
        View screen = charge.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        // a finger on the dial drags round to 18 degrees below its right-hand side: 94 %
        Screens.touch(dial, MotionEvent.ACTION_DOWN);
        int[] at = new int[2];
        dial.getLocationInWindow(at);
        double r = Math.min(dial.getWidth(), dial.getHeight()) / 3.0;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                (float) (at[0] + dial.getWidth() / 2.0 + r * Math.cos(Math.toRadians(18))),
                (float) (at[1] + dial.getHeight() / 2.0 + r * Math.sin(Math.toRadians(18))), 0));
        Screens.touch(dial, MotionEvent.ACTION_UP);
        assertEquals("94", ((TextView) charge.findViewById(R.id.percent)).getText().toString());
        Screens.tap(charge.findViewById(R.id.wastage_save_percent));

        until(() -> appliance.state(1).getOrDefault("powerLimitPercent", 0) == 94);
        assertEquals(Integer.valueOf(1), appliance.state(1).get("powerLimit"));
        until(() -> charge.getString(R.string.charge_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Version info, update firmware: the page shows the unit's firmware and the newest the server publishes; a finger updates the unit to it. */
    @Test
    public void firmwareUpdateBringsTheUnitToTheNewestVersion() throws Exception {
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, new HashMap<>());
        Screens.tap(remote.findViewById(R.id.btn_menu));
        Screens.tap(remote.findViewById(R.id.btn_vesion_info));
        Screens.tap(LegacyTestSupport.opened(VesionInfoActivity.class).findViewById(R.id.btn_update_firmware));
        FirmwareUpdate page = LegacyTestSupport.opened(FirmwareUpdate.class);
        TextView newest = page.findViewById(R.id.new_get);
        until(() -> newest.length() > 0);
        assertEquals("30", ((TextView) page.findViewById(R.id.current_get)).getText().toString());
        assertEquals("10040", newest.getText().toString());
        Screens.tap(page.findViewById(R.id.btn_force_update));
        until(() -> page.getString(R.string.update_success_back).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10040", standin.appliance.Appliances.byMac(MAC).firmwareVersion);
    }

    /**
     * A unit run 30000 minutes opens its remote with the filter alert, whose OK clears the count; then power
     * manager, peak-valley: the peak start wheel dragged by a finger to 22:00 (in a page that scrolls), switched on
     * and saved, the unit keeps the record enabled with that hour.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void peakValleySwitchedOnIsKeptByTheAppliance() throws Exception {
        standin.appliance.Appliance appliance = LegacyTestSupport.onTheLan(MAC);
        appliance.firmwareVersion = "10030";
        appliance.runDuration = 30000;
        Map<String, Integer> state = new HashMap<>();
        state.put("onOff", 1);
        state.put("airConFunc", 1);
        appliance.control(1, state);
        Screens.tap(LegacyTestSupport.row(LegacyTestSupport.deviceList(), MAC));
        HomeControlMenuActivity remote = LegacyTestSupport.opened(HomeControlMenuActivity.class);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> appliance.runDuration == 0);

        Screens.tap(remote.findViewById(R.id.btn_menu));
        Screens.tap(remote.findViewById(R.id.btn_power_manager));
        PowerManageActivity manage = LegacyTestSupport.opened(PowerManageActivity.class);
        Screens.tap(manage.findViewById(R.id.btn_fenggudian));
        PeakValleyActivity page = LegacyTestSupport.opened(PeakValleyActivity.class);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        View start = page.findViewById(R.id.feng_start_wheel);
        drag(start, start.getWidth() / 2f, start.getHeight() / 2f, start.getHeight() * 5 / 6f);
        Screens.tap(page.findViewById(R.id.peakvally_switch));
        // the unit keeps the record before the token is written and the page takes the answer: wait for the save dialog to go too
        until(() -> appliance.power().containsKey("peek_vally") && Integer.valueOf(1).equals(appliance.power().get("peek_vally").get("enable"))
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("22:00", appliance.power().get("peek_vally").get("start_time_fen"));
        // the unit keeps the hour the peak wheel shows
        com.norvidor.quadano.view.WheelView end = page.findViewById(R.id.feng_stop_wheel);
        assertEquals(end.getAdapter().getItem(end.getCurrentItem()), appliance.power().get("peek_vally").get("end_time_fen"));
        // the page takes the save (the token written too) and shows the switch on
        View on = page.findViewById(R.id.peakvally_switch);
        assertEquals(R.drawable.switch_on, org.robolectric.Shadows.shadowOf(on.getBackground()).getCreatedFromResId());
    }

    /**
     * A newer app version published: the remote offers it as it opens; version info, check offers it too, and OK
     * downloads its package into the app's cache folder (over a stopped download's part left there) and the check
     * refuses it, as it is no package signed as the app, so no installer starts. With none newer, the page says the
     * app is the newest.
     */
    @Test
    public void appCheckOffersTheNewerVersionAndRefusesAPackageNotSignedAsTheApp() throws Exception {
        int installed = com.norvidor.quadano.common.CommonUnit.getVersionCode(RuntimeEnvironment.getApplication());
        LegacyCloudStandIn.publishApp(installed + 1, "Faster remote", "not an apk".getBytes(StandardCharsets.UTF_8));
        HomeControlMenuActivity remote = LegacyTestSupport.openRemote(MAC, new HashMap<>());
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog atOpen = ShadowAlertDialog.getLatestAlertDialog();
        Screens.tap(atOpen.getButton(DialogInterface.BUTTON_NEGATIVE));
        Screens.tap(remote.findViewById(R.id.btn_menu));
        Screens.tap(remote.findViewById(R.id.btn_vesion_info));
        VesionInfoActivity page = LegacyTestSupport.opened(VesionInfoActivity.class);
        java.io.File part = new java.io.File(page.getCacheDir(), "update.apk.tmp");
        assertTrue(part.createNewFile());
        Screens.tap(page.findViewById(R.id.btn_update_app));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != atOpen);
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster remote", org.robolectric.Shadows.shadowOf(offer).getMessage().toString());
        android.app.NotificationManager notices = page.getSystemService(android.app.NotificationManager.class);
        Screens.tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> org.robolectric.Shadows.shadowOf(notices).size() == 0);
        assertTrue("the package went elsewhere than the app's cache folder",
                !part.exists() && !new java.io.File(page.getCacheDir(), "update.apk").exists());
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        LegacyCloudStandIn.publishApp(installed, "", new byte[0]);
        standin.DevicePages.idle(500);
        Screens.tap(page.findViewById(R.id.btn_update_app));
        until(() -> page.getString(R.string.newest_app_hint).equals(ShadowToast.getTextOfLatestToast()));
    }
}
