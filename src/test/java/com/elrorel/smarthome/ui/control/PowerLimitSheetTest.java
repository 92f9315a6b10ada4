/*
 * Drives the control page's power-limit tile on a bound AC and checks both the appliance state and
 * the page's limit mark after each pick. Each pick taps the tile, waits for a newly shown dialog,
 * then taps the named row of its select_menu_list. The test picks 中 and then 关闭 on the same page,
 * so the second pick relies on the first having been applied.
 */
package com.elrorel.smarthome.ui.control;

import static standin.DevicePages.until;

import android.view.View;
import android.view.ViewGroup;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AcControlPage;
import standin.DevicePages;
import standin.Screens;
import standin.appliance.Appliance;

/**
 * Power limit from the control page's 匹数可调 tile: a level picked in the sheet reaches the
 * appliance and the page shows the limit mark; 关闭 lifts the limit and the mark goes.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerLimitSheetTest {

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void aLevelPickedReachesTheApplianceAndOffLiftsIt() throws Exception {
        Appliance ac = AcControlPage.bind("13800008114", "A0B1C2D3E814", 1, 1, "{\"appSupport\":[\"4\"]}");
        AcControlPage.arrangePanel("18");
        View control = AcControlPage.openFromHomeTab();
        View mark = control.findViewById(R.id.imv_power_limit);

        // With 中 picked, the appliance must report powerLimit 1 and powerLimitPercent 65, and the
        // mark must be visible, before the next step runs.
        pick(control, "中");
        until(() -> ac.state(1).getOrDefault("powerLimit", 0) == 1 && ac.state(1).getOrDefault("powerLimitPercent", 0) == 65
                && mark.getVisibility() == View.VISIBLE);
        AcControlPage.acked();
        pick(control, "关闭");
        until(() -> ac.state(1).get("powerLimit") == 0 && mark.getVisibility() != View.VISIBLE);
        AcControlPage.acked();
    }

    private static void pick(View control, String level) throws InterruptedException {
        // The latest dialog is remembered before the tap so that the wait only ends on a dialog
        // this tap showed, not one left over from an earlier pick.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        Screens.forgetLastTap();
        AcControlPage.tile(control, R.id.recyclerView_common_function, "匹数可调").performClick();
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AcControlPage.tile(sheet, R.id.select_menu_list, level).performClick();
    }
}
