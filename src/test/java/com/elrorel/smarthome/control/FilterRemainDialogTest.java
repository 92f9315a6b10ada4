package com.elrorel.smarthome.control;

import static org.junit.Assert.assertEquals;
import static standin.AcControlPage.text;
import static standin.AcControlPage.tile;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.view.View;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.AcControlPage;
import standin.DevicePages;
import standin.Screens;
import standin.appliance.Appliance;

/**
 * The filter from the control page: switched off, the operator's rule refuses the 滤芯余量 tile with
 * its notice; switched on, the tile asks the appliance for its filter and the sheet shows what is
 * left (5%) with the reset; the reset, confirmed, renews the filter at the appliance, and the sheet
 * shows it full on the command's ack.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRemainDialogTest {

    private static final int LEFT = com.beldenix.basemodule.R.id.tv_progress;

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void aNearlyUsedFilterIsResetAtTheApplianceAndASwitchedOffAcRefuses() throws Exception {
        Appliance ac = AcControlPage.bind("13800008901", "A0B1C2D3E891", 0, 1,
                "{\"deviceSupport\":[\"4\",\"7\",\"9\",\"windNew\",\"filterNotice\"]}");
        AcControlPage.publishRefusals("filter_remain", "on_off", "0", "请开机后查看滤芯");
        ac.control(1, Collections.singletonMap("heapRate", 95));
        AcControlPage.arrangePanel("", "69");
        View control = AcControlPage.openFromHomeTab();

        tile(control, R.id.recyclerView_advance_function, "滤芯余量").performClick();
        DevicePages.idle(300);
        assertEquals("请开机后查看滤芯", AcControlPage.toastText());

        control.findViewById(R.id.clickable_onOff).performClick();
        until(() -> ac.state(1).get("onOff") == 1);
        Screens.forgetLastTap();
        tile(control, R.id.recyclerView_advance_function, "滤芯余量").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        until(() -> "5%".equals(text(sheet, LEFT)));
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        assertEquals("滤芯余量", text(sheet, com.beldenix.basemodule.R.id.tv_title));
        View reset = sheet.findViewById(com.beldenix.basemodule.R.id.clickable_reset);
        assertEquals(View.VISIBLE, reset.getVisibility());

        reset.performClick();
        DevicePages.idle(200);
        ShadowDialog.getLatestDialog().findViewById(com.elrorel.widget.R.id.btn_ok).performClick();
        until(() -> ac.state(1).get("heapRate") == 0 && "100%".equals(text(sheet, LEFT)));
    }
}
