/*
 * Tests adding a sleep curve from a device's sleep-curve list. The device is bound and listed for
 * a fresh account and given a control info for address 1, then the list page is opened by mac. The
 * test taps the "add" row that follows the four presets, accepts both steps of the add page
 * through their title bars, names the curve in a dialog, and polls the cloud until the curve is
 * stored. Resuming the list page must then show the new curve as the sixth row; tearDown closes
 * the pages after the test.
 */
package com.elrorel.smarthome.activity.control.v2.control.sleep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.DevicePages;
import standin.Screens;

/** Adding a sleep curve from the device's sleep list: it is saved at the cloud and listed again. */
@RunWith(RobolectricTestRunner.class)
public class SleepDiyListPageTest {

    private static final String PHONE = "13800009962";
    private static final String MAC = "A0B1C2D3E962";
    private static final String DEVICE_ID = "dev-sleep-add";

    @After
    public void tearDown() {
        // Runs after the test whether it passed or failed, so open pages do not carry over.
        DevicePages.close();
    }

    /**
     * Forces a fresh measure and layout at 1080x1920 px on each call, so the children reflect the
     * adapter's current rows; requestLayout marks the list dirty so the pass is redone even with
     * unchanged sizes.
     */
    private static RecyclerView list(FragmentActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_sleep_diy);
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Starts at the activity's last fragment and descends through each last child fragment while
     * that child's view holds a titlebar, so the result is the current step whose titlebar the
     * test presses; an activity with no fragments would throw on get(-1).
     */
    private static Fragment innermost(FragmentActivity page) {
        List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        Fragment f = pages.get(pages.size() - 1);
        while (!f.getChildFragmentManager().getFragments().isEmpty()) {
            List<Fragment> children = f.getChildFragmentManager().getFragments();
            Fragment next = children.get(children.size() - 1);
            if (next.getView() == null || next.getView().findViewById(R.id.titlebar) == null) break;
            f = next;
        }
        return f;
    }

    @Test
    public void aCurveAddedFromTheListIsSavedAndListed() throws Exception {
        DevicePages.signInAfresh(PHONE);
        BindDevice record = DevicePages.bindAtCloud(MAC, DEVICE_ID, 1);
        VDevice device = DevicePages.listLinked(record, DEVICE_ID);
        // Records a control info under address 1 so the device counts as having reported its state
        // before the list opens.
        device.auxacDevice.controlMap.put(1, new AUXACControlInfo()); // the unit reported its state

        Bundle args = new Bundle();
        args.putString("mac", MAC);
        AuxRouter.toAuxFineActivity(SleepDiyListPage.class, args);
        FragmentActivity listPage = DevicePages.openStarted();
        // Waits for any row at all; the exact count is asserted next.
        until(() -> list(listPage).getAdapter().getItemCount() > 0);
        RecyclerView rows = list(listPage);
        assertEquals(5, rows.getAdapter().getItemCount()); // the cloud's four preset curves, then the "add" row
        // Index 4 is the fifth row, the "add" row after the four presets.
        rows.getChildAt(4).performClick();

        // time step (23:00-09:00 as offered), then the curve step, which asks for a name
        FragmentActivity addPage = DevicePages.openStarted();
        ((SuperTitlebar) innermost(addPage).getView().findViewById(R.id.titlebar)).getRightTV().performClick();
        // Idles so the second step is in place before its titlebar is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        ((SuperTitlebar) innermost(addPage).getView().findViewById(R.id.titlebar)).getRightTV().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The name prompt is the latest dialog shown by the second step.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(com.beldenix.basemodule.R.id.tv_input)).setText("晚安");
        name.findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();

        Map<String, Object> query = new HashMap<>();
        query.put("deviceId", DEVICE_ID);
        AtomicReference<List<SleepDiy>> stored = new AtomicReference<>();
        // Each poll re-queries the cloud and keeps the answer in stored, so when until returns it
        // holds the first non-empty list; the lambda cannot throw InterruptedException, hence the
        // wrap.
        until(() -> !stored.updateAndGet(old -> {
            try {
                return await(AuxApi.getApi().getSleepDiys(query));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }).isEmpty());
        assertEquals("晚安", stored.get().get(0).getName());
        // The offered span 23:00 to 09:00 crosses midnight: 1 hour to midnight plus 9 hours gives
        // 10.
        assertEquals(10, stored.get().get(0).getDefiniteTime());

        // back on the list, the curve is listed after the "add" row
        Screens.resume(listPage);
        until(() -> list(listPage).getAdapter().getItemCount() == 6);
        rows = list(listPage);
        assertEquals(6, rows.getAdapter().getItemCount());
        // Index 5 is the row right after the "add" row at index 4.
        assertEquals("晚安", ((TextView) rows.getChildAt(5).findViewById(R.id.sleep_diy_name_tv)).getText().toString());
    }
}
