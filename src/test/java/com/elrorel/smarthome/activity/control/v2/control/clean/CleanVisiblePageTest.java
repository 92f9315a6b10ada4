package com.elrorel.smarthome.activity.control.v2.control.clean;

import static org.junit.Assert.assertEquals;
import static standin.AcControlPage.text;
import static standin.AcControlPage.tile;
import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AcControlPage;
import standin.DevicePages;
import standin.appliance.Appliance;

/**
 * Self-clean from the control page: the 智清洁 tile opens the clean page; a running AC refuses the
 * clean with the notice; switched off, the clean starts on the appliance and the page shows its
 * first step, and ending it (confirmed) stops the appliance's clean and the page shows it idle.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanVisiblePageTest {

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void aSwitchedOffAcCleansFromTheCleanPageAndARunningOneRefuses() throws Exception {
        Appliance ac = AcControlPage.bind("13800008201", "A0B1C2D3E821", 1, 1,
                "{\"deviceSupport\":[\"4\",\"7\",\"9\",\"clean\"]}");
        AcControlPage.arrangePanel("22");
        View control = AcControlPage.openFromHomeTab();

        Activity first = openCleanPage(control);
        first.findViewById(R.id.tv_clean).performClick();
        DevicePages.idle(300);
        assertEquals(com.dormelor.device.ToastMapper.getInstance().getToastMsg(R.string.common_device_control_off_function_to_support),
                AcControlPage.toastText());
        assertEquals(0, (int) ac.state(1).getOrDefault("clean", 0));
        first.finish();

        control.findViewById(R.id.clickable_onOff).performClick();
        until(() -> ac.state(1).get("onOff") == 0);
        View page = openCleanPage(control).getWindow().getDecorView();
        page.findViewById(R.id.tv_clean).performClick();
        until(() -> ac.state(1).getOrDefault("clean", 0) == 1 && "结束清洁".equals(text(page, R.id.tv_clean)));
        assertEquals("低温水洗", text(page, R.id.clean_mode));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_time_tip).getVisibility());

        page.findViewById(R.id.tv_clean).performClick();
        DevicePages.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(() -> ac.state(1).getOrDefault("clean", 0) == 0 && "开启清洁".equals(text(page, R.id.tv_clean)));
        assertEquals("智清洁", text(page, R.id.clean_mode));
    }

    /** Taps the 智清洁 tile and returns the clean page it opens, laid out. */
    private static Activity openCleanPage(View control) throws Exception {
        Activity activity = AcControlPage.openTile(control, R.id.recyclerView_common_function, "智清洁");
        View page = activity.getWindow().getDecorView();
        until(() -> "开启清洁".equals(text(page, R.id.tv_clean)) || "结束清洁".equals(text(page, R.id.tv_clean)));
        return activity;
    }
}
