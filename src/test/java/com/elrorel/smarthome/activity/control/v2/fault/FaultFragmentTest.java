/*
 * Tests the fault history page of a bound device. Two faults are reported at the cloud in order,
 * the page is opened by mac through the router, and the test waits for at least two rows before
 * requiring exactly two, with the later-reported fault in the first row and a non-empty time
 * beside it.
 */
package com.elrorel.smarthome.activity.control.v2.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDevice;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cloud.ControlApi;
import standin.DevicePages;

/** The fault history page of a device lists what the appliance reported, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaultFragmentTest {

    private static final String PHONE = "13800005555";
    private static final String MAC = "A0B1C2D3E4FB";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Test
    public void reportedFaultsAreListedNewestFirst() throws Exception {
        BindDevice record = DevicePages.bindAtCloud(MAC, "dev-history", 0);
        // Lists the bound record as linked with a null id.
        VDevice device = DevicePages.listLinked(record, null);
        ControlApi.reportFault("dev-history", "E1 室内温度传感器故障");
        ControlApi.reportFault("dev-history", "E5 通信故障");

        AuxRouter.toAuxFineActivity(FaultFragment.class, MAC);
        AuxFineActivity2 host = DevicePages.openStarted();
        RecyclerView list = host.findViewById(R.id.recyclerview);
        // Waits for the adapter to be set and to hold two rows; the exact count after it catches
        // any extra row.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Lays the list out at 1080x2000 px so its rows exist as children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        TextView first = list.getChildAt(0).findViewById(R.id.tv_title);
        // The second fault reported comes first, which is what makes the order newest first.
        assertEquals("E5 通信故障", first.getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().length() > 0);
    }
}
