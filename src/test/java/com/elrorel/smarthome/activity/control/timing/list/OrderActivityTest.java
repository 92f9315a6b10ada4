/*
 * Tests the device's timer list, OrderActivity, and the edit pages it opens, against the cloud
 * API. Each test opens the list with the device's mac. It reaches the AuxFineActivity2 host
 * through the intent recorded when the add button or a row is tapped, and opens that host itself.
 * It picks actions on the ScheduledTaskActionPage fragment and confirms through title bars, then
 * polls getOrderList through saved until the cloud holds the expected timers. Some tests seed
 * timers with orderAdd before opening the list. The swipe test sends raw touch events through the
 * window's root view.
 */
package com.elrorel.smarthome.activity.control.timing.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.timing.detail.OrderEditFragment;
import com.elrorel.smarthome.activity.control.timing.detail.ScheduledTaskActionPage;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import standin.DevicePages;
import standin.Screens;

/**
 * A timer added from a device's timer list is saved, listed again on reopening, and can be switched off; a touch on
 * a row opens that timer's edit page, and a swipe shows the row's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * The phone signs in, the mac opens the list for the device, and the device id keys the
     * cloud's timers.
     */
    private static final String PHONE = "13800009901";
    private static final String MAC = "A0B1C2D3E901";
    private static final String DEVICE_ID = "dev-timers";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // Binds the device record before each test, so the list opened with this mac finds its
        // device.
        DevicePages.bind(DevicePages.record(MAC, DEVICE_ID, 1));
    }

    /**
     * Fetches the device's timers again and again until the predicate holds on a non-null list.
     * Inside the loop, until.test is the parameter while until(...) is still the statically
     * imported method, because Java keeps method and variable names apart. The interrupt is
     * rethrown unchecked because the lambda cannot throw checked exceptions.
     */
    private static ArrayList<OrderParams> saved(Predicate<ArrayList<OrderParams>> until) throws InterruptedException {
        AtomicReference<ArrayList<OrderParams>> list = new AtomicReference<>();
        until(() -> {
            try {
                list.set(await(AuxApi.getApi().getOrderList(DEVICE_ID, 1)));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return list.get() != null && until.test(list.get());
        });
        return list.get();
    }

    private static OrderActivity openList() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("mac", MAC);
        OrderActivity page = Screens.open(OrderActivity.class, intent);
        // The list's adapter is set only after loading, so this waits for it before the test
        // counts rows.
        until(() -> page.slv_order.getAdapter() != null);
        return page;
    }

    /** The timer's action page (ScheduledTaskActionPage), opened on the timer page {@code host} by a click on {@code opener}. */
    private static View actionPage(AuxFineActivity2 host, View opener) {
        // The click commits a fragment transaction; idling the main looper lets it run before the
        // fragments are searched. The last ScheduledTaskActionPage found wins, and the result is
        // null if there is none.
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View action = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduledTaskActionPage) action = f.getView();
        }
        return action;
    }

    @Test
    public void timerIsAddedListedAndSwitchedOff() throws Exception {
        // Add: workdays, switch the unit off.
        OrderActivity list = openList();
        assertEquals(0, list.slv_order.getAdapter().getCount());
        list.findViewById(R.id.imv_add).performClick();
        // Robolectric records a started activity instead of launching it, so the test takes the
        // intent and opens the host itself.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AuxFineActivity2 host = Screens.open(AuxFineActivity2.class, edit);
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.repeat_work_day).performClick();
        View action = actionPage(host, ((SuperTitlebar) host.findViewById(R.id.titlebar)).getRightTV());
        action.findViewById(com.elrorel.smarthome.scene.R.id.tv_power_off).performClick();
        ((SuperTitlebar) action.findViewById(R.id.titlebar)).getRightTV().performClick();
        // Waits until the cloud holds exactly one timer.
        ArrayList<OrderParams> cloud = saved(l -> l.size() == 1);
        assertEquals(1, cloud.size());
        assertEquals("1,2,3,4,5", cloud.get(0).getRepeatRule());
        // deviceOperate 0 is the switch-off chosen on the action page, and a newly added timer is
        // on.
        assertEquals(0, cloud.get(0).getDeviceOperate());
        assertTrue(cloud.get(0).isOn());

        // Reopened, the list shows it; its switch turns it off in the cloud.
        OrderActivity reopened = openList();
        until(() -> reopened.slv_order.getAdapter().getCount() == 1);
        ListAdapter rows = reopened.slv_order.getAdapter();
        assertEquals(1, rows.getCount());
        // Builds the first row straight from the adapter to read its texts and click its switch.
        View row = rows.getView(0, null, reopened.slv_order);
        // The repeat rule "1,2,3,4,5" is shown as 工作日.
        assertEquals("工作日", ((TextView) row.findViewById(R.id.tv_order_weekly)).getText().toString());
        row.findViewById(R.id.tv_order_switch_icon).performClick();
        // Polls until the first timer is off.
        assertFalse(saved(l -> !l.get(0).isOn()).get(0).isOn());
    }

    @Test
    public void autoWindChosenInCoolingIsSavedWhenTheTimerTurnsToAutoMode() throws Exception {
        OrderActivity list = openList();
        list.findViewById(R.id.imv_add).performClick();
        AuxFineActivity2 host = Screens.open(AuxFineActivity2.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        View action = actionPage(host, ((SuperTitlebar) host.findViewById(R.id.titlebar)).getRightTV());
        // Auto wind is picked while in cooling, and only then is auto mode chosen.
        action.findViewById(com.elrorel.smarthome.scene.R.id.tv_mode_cool).performClick();
        android.view.ViewGroup winds = action.findViewById(R.id.windPane);
        for (int i = 0; i < winds.getChildCount(); i++) {
            TextView wind = winds.getChildAt(i).findViewById(R.id.info);
            if ("自动风".equals(wind.getText().toString())) wind.performClick();
        }
        action.findViewById(com.elrorel.smarthome.scene.R.id.tv_mode_auto).performClick();
        ((SuperTitlebar) action.findViewById(R.id.titlebar)).getRightTV().performClick();
        ArrayList<OrderParams> cloud = saved(l -> l.size() == 1);
        // Mode 0 and wind speed 4 are what the saved auto mode and auto wind come to.
        assertEquals(0, cloud.get(0).getMode());
        assertEquals(4, cloud.get(0).getWindSpeed());
    }

    @Test
    public void aSavedTurboIsResetWhenItsDehumidifyTimerIsEditedAgain() throws Exception {
        // Seeds a timer in mode 3 with wind speed 5, to be edited without changing anything.
        java.util.Map<String, Object> timer = new java.util.HashMap<>();
        timer.put("deviceId", DEVICE_ID);
        timer.put("dst", 1);
        timer.put("hourSetting", 7);
        timer.put("minuteSetting", 30);
        timer.put("repeatRule", "1,2,3,4,5");
        timer.put("deviceOperate", 1);
        timer.put("mode", 3);
        timer.put("windSpeed", 5);
        await(AuxApi.getApi().orderAdd(timer));
        OrderActivity list = openList();
        // getChildCount counts the rows actually laid out in the list, so this waits until the
        // seeded timer shows.
        until(() -> list.slv_order.getChildCount() == 1);
        Screens.tap(list.slv_order.getChildAt(0));
        AuxFineActivity2 host = Screens.open(AuxFineActivity2.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // action_pane opens the action page of the existing timer; its title bar confirms, then
        // the timer page's bar saves.
        View action = actionPage(host, host.findViewById(R.id.action_pane));
        ((SuperTitlebar) action.findViewById(R.id.titlebar)).getRightTV().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SuperTitlebar) host.findViewById(R.id.titlebar)).getRightTV().performClick();
        DevicePages.settled();
        ArrayList<OrderParams> cloud = saved(l -> l.size() == 1);
        assertEquals(3, cloud.get(0).getMode());
        // The wind speed saved as 5 comes back as 0 after the edit.
        assertEquals(0, cloud.get(0).getWindSpeed());
    }

    @Test
    public void aTouchOnARowOpensItsTimerAndASwipeShowsItsDelete() throws Exception {
        // Seeds two timers, at 7:30 and 22:30, with the same workday rule.
        for (int hour : new int[]{7, 22}) {
            java.util.Map<String, Object> timer = new java.util.HashMap<>();
            timer.put("deviceId", DEVICE_ID);
            timer.put("dst", 1);
            timer.put("hourSetting", hour);
            timer.put("minuteSetting", 30);
            timer.put("repeatRule", "1,2,3,4,5");
            await(AuxApi.getApi().orderAdd(timer));
        }
        OrderActivity list = openList();
        until(() -> list.slv_order.getChildCount() == 2);
        // The second row's shown time must match the time of the timer in the edit intent.
        View row = list.slv_order.getChildAt(1);
        String time = ((TextView) row.findViewById(R.id.tv_order_time)).getText().toString();

        Screens.tap(row);
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the touch opened no page", edit);
        // FRAG_CLASS names the fragment the host will show.
        assertEquals(OrderEditFragment.class, edit.getSerializableExtra("FRAG_CLASS"));
        assertEquals(time, ((OrderParams) edit.getSerializableExtra("orderParams")).getTimeFormatStr());

        View delete = row.findViewById(R.id.delete_order_tv);
        int width = list.slv_order.getWidth();
        // Before the swipe, the delete button starts at or past the list's right edge, off screen.
        assertTrue(left(delete) >= width);
        swipeLeft(row, width / 2);
        // Waits until the delete button's right edge is within the list's width, that is, fully
        // shown.
        until(() -> left(delete) + delete.getWidth() <= width);
    }

    private static int left(View view) {
        int[] at = new int[2];
        // Window coordinates, comparable with the list's width because the list starts at the
        // window's left edge in this layout.
        view.getLocationInWindow(at);
        return at[0];
    }

    /** A finger drawn leftwards across the view, through its window. */
    private static void swipeLeft(View view, int distance) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The finger starts 80% across the row and halfway down it.
        float x = at[0] + view.getWidth() * 0.8f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // Sends 11 events: a down at step 0, moves at steps 1 to 9, and an up at step 10. Each is
        // 16 ms after the last and a tenth of the distance further left; for example, a distance
        // of 540 moves 54 px per step. Dispatching through the root view lets the list intercept
        // the touch as it would a real finger.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + step * 16L, action, x - distance * step / 10f, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the scroll and settle work posted during the swipe.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
