/*
 * Tests the smart-power screen against a plan stored in the cloud first. openSavedPlan stores the
 * plan with openSmartPower, opens WisdomPowerActivity by MAC and waits until the switch shows on.
 * Each test then works the screen, saves with the title bar's right action, waits for the page to
 * finish and reads the plan back with getSmartPower. The setUp binding links the MAC to DEVICE_ID,
 * the id under which the plan is both stored and read.
 */
package com.elrorel.smarthome.activity.control.economise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.content.Intent;
import android.widget.TextView;

import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import standin.Screens;
import standin.DevicePages;

/** The smart-power screen of a device shows the plan the cloud keeps for it; switching it off there is saved. */
@RunWith(RobolectricTestRunner.class)
public class WisdomPowerActivityTest {

    private static final String PHONE = "13800009902";
    private static final String MAC = "A0B1C2D3E902";
    /**
     * The cloud id of the plan. openSavedPlan stores under it and both tests read back under it,
     * so all three must agree.
     */
    private static final String DEVICE_ID = "dev-energy";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // The last argument, 1, is the same value the other tests in this package pass for a newer
        // unit.
        BindDevice record = DevicePages.bindAtCloud(MAC, DEVICE_ID, 1);
        VDevice device = DevicePages.listLinked(record, "did-energy");
    }

    @Test
    public void savedPlanIsShownAndSwitchedOff() throws Exception {
        WisdomPowerActivity page = openSavedPlan();
        assertTrue(page.findViewById(R.id.tv_smart_power_open).isSelected());
        // The delegate's times come from the stored plan's startTime and endTime, so a mismatch
        // means the plan was not loaded.
        assertEquals("08:00", page.viewDelegate.getStartTime());
        assertEquals("12:00", page.viewDelegate.getEndTime());

        DevicePages.settled();   // the screen loads the plan twice; the second answer would undo an early tap
        // Off: the screen first reads the device's peak-valley saving (off), then saves.
        Screens.forgetLastTap();
        page.findViewById(R.id.tv_smart_power_open).performClick();
        // The switch changes only once the screen has read the device's state, so the test waits
        // for it rather than asserting straight away.
        until(() -> !page.findViewById(R.id.tv_smart_power_open).isSelected());
        assertFalse(page.findViewById(R.id.tv_smart_power_open).isSelected());
        Screens.forgetLastTap();
        page.viewDelegate.titlebar.getRightTV().performClick();
        // Finishing is the sign that the save answered; reading the cloud any earlier could still
        // see the old plan.
        until(page::isFinishing);
        // The stored plan itself is now off, not just the switch on the screen.
        assertFalse(await(AuxApi.getApi().getSmartPower(DEVICE_ID)).isOn());
    }

    @Test
    public void amountConfirmedUnscrolledIsTheOneShown() throws Exception {
        WisdomPowerActivity page = openSavedPlan();
        DevicePages.settled();
        TextView total = page.findViewById(R.id.tv_smart_power_total);
        // Keeps only the digits, so the shown amount compares with its unit stripped off, whatever
        // surrounds the number.
        String shown = total.getText().toString().replaceAll("\\D", "");
        Screens.forgetLastTap();
        page.viewDelegate.powerUsageTotal.performClick();
        // Confirms the amount dialog without scrolling its picker, so the amount must come back as
        // it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_sure_tv).performClick();
        assertEquals(shown, total.getText().toString().replaceAll("\\D", ""));
        Screens.forgetLastTap();
        page.viewDelegate.titlebar.getRightTV().performClick();
        until(page::isFinishing);
        // The digits on the screen must equal totalElec at the cloud. parseInt throws if the label
        // held no digit.
        assertEquals(Integer.parseInt(shown), await(AuxApi.getApi().getSmartPower(DEVICE_ID)).getTotalElec());
    }

    /** A plan (08:00-12:00, 5 kWh) saved at the cloud; the page opened on it, showing it on. */
    private static WisdomPowerActivity openSavedPlan() throws Exception {
        Map<String, Object> plan = new HashMap<>();
        plan.put("mac", MAC);
        plan.put("deviceId", DEVICE_ID);
        plan.put("startTime", "08:00");
        plan.put("endTime", "12:00");
        // The 5 kWh total that amountConfirmedUnscrolledIsTheOneShown expects to see and save
        // back.
        plan.put("totalElec", 5);
        plan.put("mode", 1);
        plan.put("executeCycle", 1);
        await(AuxApi.getApi().openSmartPower(plan));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WisdomPowerActivity.class).putExtra("mac", MAC);
        WisdomPowerActivity page = Screens.open(WisdomPowerActivity.class, intent);
        // Returns only once the plan has arrived at least once. Callers still call settled,
        // because a second load can follow.
        until(() -> page.findViewById(R.id.tv_smart_power_open).isSelected());
        return page;
    }
}
