/*
 * Tests the page that picks which functions a device's control panel keeps. Each test opens the
 * page through the router with the kept codes ("func") and every offered code ("allFunc") as
 * comma-separated lists, taps rows to move functions between the two sections, presses OK, then
 * reads back what the cloud stored for the device through the app's own API. A non-empty selection
 * is saved and the host finishes; an empty one shows one toast, leaves the host open and stores no
 * function list. The signed-in rule wraps setUp, so the account exists before the device is bound.
 */
package com.elrorel.smarthome.activity.control.v2.control.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.bean.CustomerDevFuncsReq;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.DevicePages;

/** Customising the control panel: the functions kept on the page are saved in the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdditionalFunctionEditPageTest {

    private static final String PHONE = "13800007777";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // Binds the device at the cloud under the same id the page is opened with, so the later
        // save and read-back find a device record.
        DevicePages.bindAtCloud("A0B1C2D3E4F9", "dev-panel", 0);
    }

    /**
     * Routes to the page inside the fine-activity host and returns the activity that was started.
     */
    private AuxFineActivity2 open(String func, String allFunc) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", "dev-panel");
        bundle.putString("func", func);
        bundle.putString("allFunc", allFunc);
        AuxRouter.toAuxFineActivity(AdditionalFunctionEditPage.class, bundle);
        return DevicePages.openStarted();
    }

    /** Taps the row of the named function (moving it to the other section). */
    private static void tapFunction(AuxFineActivity2 host, String name) {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Measures and lays out the list at a fixed 1080x4000 px so the adapter binds its rows as
        // children; only these laid-out children are searched below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_name);
            if (label != null && name.contentEquals(label.getText())) {
                list.getChildAt(i).performClick();
                // Idles the main looper so the row's move is applied before the next tap or the OK
                // press.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no laid-out row carries the label.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theKeptFunctionsAreSavedAndTheHostCloses() throws Exception {
        // Worked case: kept 7,12 out of 7,8,12,13; tapping 12 drops it and tapping 13 adds it, so
        // the cloud should hold "7,13".
        AuxFineActivity2 host = open("7,12", "7,8,12,13");
        Fragment page = host.getSupportFragmentManager().findFragmentById(com.beldenix.basemodule.R.id.main_framelayout);
        assertTrue(page instanceof AdditionalFunctionEditPage);

        tapFunction(host, "睡眠");   // 12 leaves the page
        tapFunction(host, "健康");   // 13 joins it
        host.findViewById(R.id.tv_ok).performClick();
        // Polls until the host finishes, which happens only after a successful save.
        until(host::isFinishing);

        CustomerDevFuncsReq saved = await(AuxApi.getApi().getCustomerDevFuncs("dev-panel"));
        assertNotNull(saved);
        assertEquals("7,13", saved.getFuncs());
    }

    @Test
    public void aPanelWithoutFunctionsIsRefused() throws Exception {
        // Only 9 is kept, so tapping its row leaves the panel with no function at all.
        AuxFineActivity2 host = open("9", "9,25");
        tapFunction(host, "屏显");
        host.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one toast, the host still open, and either no record or no function list at the
        // cloud show the save was refused.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(!host.isFinishing());
        CustomerDevFuncsReq saved = await(AuxApi.getApi().getCustomerDevFuncs("dev-panel"));
        assertTrue(saved == null || saved.getFuncs() == null);
    }
}
