/*
 * Tests the self-examination page against faults recorded at the cloud for "dev-exam". open()
 * routes to ExaminationPage with the MAC and returns the activity that started. One test covers a
 * first examination, where the faults are counted and the button offers a repair, and then a
 * reopened page that shows the last result. The fault is recorded before the first open, so the
 * examination can find it.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrorel.device.VDevice;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.ControlApi;
import standin.DevicePages;

/**
 * Self-examination (smart job): the control page's "ac_examination" opens ExaminationPage for the
 * device; a new examination counts the faults the appliance reported and lists them, and a faulty
 * result turns the button into a repair request; reopening shows the last result and offers a new
 * examination.
 */
@RunWith(RobolectricTestRunner.class)
public class ExaminationPageTest {

    private static final String PHONE = "13800006262";
    private static final String MAC = "C0B1C2D3E4B2";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // This binding links the MAC to "dev-exam", the id the fault is reported under.
        BindDevice record = DevicePages.bindAtCloud(MAC, "dev-exam", 0);
        VDevice device = DevicePages.listLinked(record, null);
    }

    private static AuxFineActivity2 open() throws Exception {
        Bundle args = new Bundle();
        args.putString("mac", MAC);
        AuxRouter.toAuxFineActivity(ExaminationPage.class, args);
        return DevicePages.openStarted();
    }

    @Test
    public void anExaminationCountsTheReportedFaultsAndOffersARepair() throws Exception {
        // The fault is recorded before the page opens, so the examination reports it.
        ControlApi.reportFault("dev-exam", "E1 室内温度传感器故障");
        AuxFineActivity2 page = open();
        TextView label = page.findViewById(R.id.tv_start_examine);
        until(() -> "开始体检".contentEquals(label.getText()));
        // Before any examination there is no result yet, so the no-grade view shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_grade).getVisibility());

        page.findViewById(R.id.btn_start_examine).performClick();
        // With a fault found, the button label changes to a repair request.
        until(() -> "一键报修".contentEquals(label.getText()));
        // One reported fault is counted as "1个故障".
        assertEquals("1个故障", ((TextView) page.findViewById(R.id.tv_fault_num)).getText().toString());
        assertEquals("E1 室内温度传感器故障", ((TextView) page.findViewById(R.id.tv_fault_info)).getText().toString());

        AuxFineActivity2 reopened = open();
        TextView faults = reopened.findViewById(R.id.tv_fault_info);
        // The reopened page loads the last result, so the test waits until the fault text arrives.
        until(() -> "E1 室内温度传感器故障".contentEquals(faults.getText()));
        assertEquals(View.GONE, reopened.findViewById(R.id.tv_no_grade).getVisibility());
        // A reopened page offers a new examination, even though its last result had a fault.
        assertEquals("开始体检", ((TextView) reopened.findViewById(R.id.tv_start_examine)).getText().toString());
    }
}
