/*
 * Tests the peak-valley saving page reached from a tile the user placed on the control panel. The
 * page's switch, back handling and add-slot picker are driven through the real views. Each step is
 * checked against the cloud's stored state, which stored() reads under DEVICE. tearDown closes the
 * control page so that the next test starts fresh.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.view.View;

import com.elrorel.base.BaseAuxActivity;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.PeakValleyBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import standin.AcControlPage;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * Peak-valley saving from the control page (a tile the user put on the panel): switched on at the
 * cloud, leaving with no time slot on is held back with a notice, a slot added is kept by the cloud
 * and listed, and then the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PeakValleySavingFragmentTest {

    /**
     * The bound MAC with a "dev-" prefix. stored() reads the cloud record under this id.
     */
    private static final String DEVICE = "dev-A0B1C2D3E813";

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void switchedOnItHoldsBackLeavingWithoutASlotAndKeepsTheSlotAdded() throws Exception {
        AcControlPage.bind("13800008113", "A0B1C2D3E813", 1, 1, "{\"appSupport\":[\"3\"]}");
        AcControlPage.arrangePanel("19");
        View control = AcControlPage.openFromHomeTab();

        // Opens the page from the panel tile by its label, the way a user would.
        BaseAuxActivity page = AcControlPage.openTile(control, R.id.recyclerView_common_function, "峰谷节电");
        page.findViewById(R.id.imv_peak_valley_onOff).performClick();
        until(() -> page.findViewById(R.id.imv_peak_valley_onOff).isSelected());
        // The switch shows on only after the cloud has accepted it, which the stored record
        // confirms.
        assertTrue(stored().isOn());

        // The saving is on but has no time slot yet, so going back must be stopped.
        page.onBackPressed();
        DevicePages.idle(200);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(page.getString(R.string.prompt_go_back_without_time),
                ((android.widget.TextView) notice.findViewById(com.beldenix.basemodule.R.id.tv_content)).getText().toString());
        // Checks that the notice held the page back and did not just show while it closed.
        assertFalse(page.isFinishing());
        notice.dismiss();

        // The add button needs a laid-out window before it can be tapped.
        Screens.tap(AcControlPage.laidOut(page.getWindow().getDecorView()).findViewById(R.id.container_add_time_slot));
        DevicePages.idle(200);
        // The picker's first wheel opens on 08:00.
        assertEquals("08:00", ((com.elrorel.widget.pickers.TimePickerView) MainScreen.wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0)).getSelectedText());
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok));
        // Confirming the picker unchanged adds the slot 08:00 to 10:00, and the list shows it
        // under that text.
        until(() -> AcControlPage.tile(page.getWindow().getDecorView(), R.id.recyclerview_custom_time_slot, "08:00-10:00") != null);
        PeakValleyBean.PeakTimeSlot slot = stored().getTimeSlots().get(0);
        assertEquals(8, slot.getPeakStartHour());
        assertEquals(10, slot.getPeakEndHour());

        // With a slot now kept, going back no longer shows the notice and the page closes.
        page.onBackPressed();
        until(page::isFinishing);
    }

    private static PeakValleyBean stored() throws InterruptedException {
        // The 1 is the same value the view-model test gives as "dst".
        return await(AuxApi.getApi().getNewPeakValley(DEVICE, 1));
    }
}
