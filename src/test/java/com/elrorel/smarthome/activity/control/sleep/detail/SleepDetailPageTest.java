/*
 * Tests the sleep curve detail page. Each test saves a curve through the API for the bound device,
 * routes to SleepDetailPage hosted in AuxFineActivity2, and drives its title bar, smart
 * temperature checkbox, time pane or chart. Results are read back either from the cloud, polling
 * getSleepDiys with until because saves finish asynchronously, or straight from the ChartPage
 * fragment's sleepData list. The rule signs in before each test and setUp then binds the device,
 * so every test starts signed in with the device bound.
 */
package com.elrorel.smarthome.activity.control.sleep.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.widget.LineChartView;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.DevicePages;

/** A saved sleep curve opens on its detail page, and an edit saved there reaches the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SleepDetailPageTest {

    /**
     * The phone signs in, the mac binds the device and names it to the page, and the device id
     * keys the saved curves and their queries.
     */
    private static final String PHONE = "13800009903";
    private static final String MAC = "A0B1C2D3E903";
    private static final String DEVICE_ID = "dev-sleep";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // Binds the device record before each test, so the page opened with this mac finds its
        // device.
        DevicePages.bind(DevicePages.record(MAC, DEVICE_ID, 1));
    }

    /** Saves a four-hour curve (22:00-02:00: 26, 27, 27, 26 degrees) and opens it on its detail page. */
    private static AuxFineActivity2 openSavedCurve() throws Exception {
        return openSavedCurve(1);
    }

    /** The same curve saved in the given mode (1 cooling, 2 heating). */
    private static AuxFineActivity2 openSavedCurve(int mode) throws Exception {
        Map<String, Object> curve = new HashMap<>();
        curve.put("deviceId", DEVICE_ID);
        curve.put("name", "午睡");
        curve.put("mode", mode);
        curve.put("startHour", 22);
        // The end hour is below the start hour, so the curve crosses midnight: 22, 23, 0 and 1
        // make four hours.
        curve.put("endHour", 2);
        curve.put("windSpeed", 1);
        curve.put("smart", false);
        // One electricControl entry per hour, in order, with that hour's temperature and wind
        // speed.
        curve.put("electricControl", "[{\"temperature\":26,\"windSpeed\":1},{\"temperature\":27,\"windSpeed\":1},"
                + "{\"temperature\":27,\"windSpeed\":1},{\"temperature\":26,\"windSpeed\":1}]");
        // Blocks until the API returns the stored SleepDiy, which then goes to the page as its
        // data argument.
        SleepDiy saved = await(AuxApi.getApi().addSleepDiy(curve));

        Bundle args = new Bundle();
        args.putString("mac", MAC);
        args.putSerializable("data", saved);
        AuxRouter.toAuxFineActivity(SleepDetailPage.class, args);
        // The router starts the host activity; openStarted returns that started activity.
        return DevicePages.openStarted();
    }

    @Test
    public void savedCurveOpensAndAnEditIsSaved() throws Exception {
        AuxFineActivity2 host = openSavedCurve();
        SuperTitlebar titlebar = host.findViewById(R.id.titlebar);
        assertEquals("午睡", titlebar.getCenterTV().getText().toString());

        // Switching smart temperature on is an edit: the bar offers saving, which edits the curve.
        ((CheckBox) host.findViewById(R.id.smart_temp_cb)).setChecked(true);
        // Runs the checkbox's posted work on the main looper before the bar's save action is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, titlebar.getRightTV().getVisibility());
        titlebar.getRightTV().performClick();
        Map<String, Object> query = new HashMap<>();
        query.put("deviceId", DEVICE_ID);
        AtomicReference<List<SleepDiy>> stored = new AtomicReference<>();
        // Polls the cloud until the first curve is smart. The interrupt is rethrown unchecked
        // because the lambda cannot throw checked exceptions.
        until(() -> {
            try {
                stored.set(await(AuxApi.getApi().getSleepDiys(query)));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return stored.get().get(0).isSmart();
        });
        assertTrue(stored.get().get(0).isSmart());
        // Four hours, from 22:00 to 02:00.
        assertEquals(4, stored.get().get(0).getDefiniteTime());
    }

    @Test
    public void aHeatingCurveKeepsItsModeWhenItsHoursAreConfirmedOnAUnitInAutoMode() throws Exception {
        AuxFineActivity2 host = openSavedCurve(2);
        host.findViewById(R.id.pane_time).performClick();
        AtomicReference<Step2TimeSelectNewDevicePage> time = new AtomicReference<>();
        until(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // Waits for the time page's fragment whose superTitlebar is already set, since its
                // title bar is needed for the confirm tap.
                if (f instanceof Step2TimeSelectNewDevicePage && ((Step2TimeSelectNewDevicePage) f).superTitlebar != null) {
                    time.set((Step2TimeSelectNewDevicePage) f);
                }
            }
            return time.get() != null;
        });
        // Confirms the hours unchanged, then saves on the detail page; isFinishing shows the
        // detail page closed after saving.
        time.get().superTitlebar.getRightTV().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SuperTitlebar) host.findViewById(R.id.titlebar)).getRightTV().performClick();
        until(host::isFinishing);
        Map<String, Object> query = new HashMap<>();
        query.put("deviceId", DEVICE_ID);
        // Mode 2 is the heating mode the curve was saved in.
        assertEquals(2, await(AuxApi.getApi().getSleepDiys(query)).get(0).getMode());
    }

    @Test
    public void pointsStayInRangeAndSmartTemperatureSmoothsNeighbours() throws Exception {
        AuxFineActivity2 host = openSavedCurve();
        ChartPage chart = null;
        // ChartPage is a child fragment of one of the host's fragments, so both fragment managers
        // are searched.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof ChartPage) chart = (ChartPage) child;
            }
        }
        assertEquals(4, chart.sleepData.size());
        for (int i = 0; i < 4; i++) {
            // The hours wrap past midnight: (22 + i) % 24 gives 22, 23, 0 and 1.
            assertEquals((22 + i) % 24, chart.sleepData.get(i).getTime());
        }
        View up = host.findViewById(R.id.sleep_temp_right_iv);
        View down = host.findViewById(R.id.sleep_temp_left_iv);
        // Without smart temperature only the chosen point moves, and not past 32.
        chart.position = 1;
        // Eight steps from 27 would reach 35, but the point stops at 32.
        for (int i = 0; i < 8; i++) chart.chooseTemp(up);
        assertEquals(32, chart.sleepData.get(1).getValue());
        assertEquals(26, chart.sleepData.get(0).getValue());
        assertEquals(27, chart.sleepData.get(2).getValue());
        // With it, the neighbours follow to within 2 degrees of the point before them.
        ((CheckBox) host.findViewById(R.id.smart_temp_cb)).setChecked(true);
        // With smart temperature on, point 1 drops to 31, points 0 and 2 follow to 31 - 2 = 29,
        // and point 3 follows to 29 - 2 = 27.
        chart.chooseTemp(down);
        assertEquals(31, chart.sleepData.get(1).getValue());
        assertEquals(29, chart.sleepData.get(0).getValue());
        assertEquals(29, chart.sleepData.get(2).getValue());
        assertEquals(27, chart.sleepData.get(3).getValue());
        // Not below 16 either.
        for (int i = 0; i < 20; i++) chart.chooseTemp(down);
        // Twenty steps down stop point 1 at 16, and point 0 follows to 16 + 2 = 18.
        assertEquals(16, chart.sleepData.get(1).getValue());
        assertEquals(18, chart.sleepData.get(0).getValue());
    }

    /** A point dragged up takes the temperature drawn at the finger: 27 dragged four and a half steps up is 31. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as on a phone: the axis leaves room for its labels
    public void aDraggedPointTakesTheTemperatureAtTheFinger() throws Exception {
        AuxFineActivity2 host = openSavedCurve();
        ChartPage chart = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof ChartPage) chart = (ChartPage) child;
            }
        }
        LineChartView line = (LineChartView) ((ViewGroup) host.findViewById(R.id.sleep_line_rlt)).getChildAt(0);
        // Draws one frame into a bitmap so the view computes where it draws its points, which it
        // keeps in dataS.
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));   // a frame
        Field points = LineChartView.class.getDeclaredField("dataS");
        points.setAccessible(true);
        // Each dataS entry is an "x,y" string; index 1 is the second hour's point.
        String[] at = ((String[]) points.get(line))[1].split(",");   // the 27 degrees point, as drawn
        float x = Float.parseFloat(at[0]), y = Float.parseFloat(at[1]);
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move is 4.5 times getPerHeight_ctrl upward (y shrinks): 27 + 4.5 is 31.5, and the
        // point takes 31.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - 4.5f * line.getPerHeight_ctrl(), 0));
        assertEquals(31, chart.sleepData.get(1).getValue());
    }
}
