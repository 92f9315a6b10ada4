package com.elrorel.smarthome.activity.control.heatpump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import cloud.DeviceSettingsApi;
import standin.DevicePages;
import standin.HomeTab;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Fault details: a heat pump that reports two faults shows the 发生故障 banner on its control page with its state;
 * the banner opens the fault page with the cloud's label of each code; asking for a repair with no
 * dealer bound is refused. The low-flow banner with no dealer offers to bind one; with one bound it dials its phone.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatPumpFaultPageTest {

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void reportedFaultsShowTheBannerAndTheirLabelsAndARepairWithoutDealerIsRefused() throws Exception {
        HeatPumpControlPageTest.signInWithHeatPumpModel("13800027501", "support_heat");
        // Labels are keyed by product key "00010005", the key heatPump() gives every bound record,
        // so they apply to this unit; the list is checked for these strings, not the bare codes.
        DeviceSettingsApi.publishFaultLabel("00010005", "E1", "E1 水流开关故障");
        DeviceSettingsApi.publishFaultLabel("00010005", "P3", "P3 排气温度过高");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32751", "客厅热泵", 1, 450);
        // Set before the page opens, so the page's first query already gets both codes.
        hp.heatPumpControl(Collections.singletonMap("fault", Collections.singletonMap("data", Arrays.asList("E1", "P3"))));
        View page = HomeTab.openDevice("客厅热泵").getWindow().getDecorView();
        View banner = page.findViewById(R.id.container_fault);
        // the unit's answer to the page's query carries its state with the faults
        until(() -> banner.isShown() && HomeTab.shows(banner, "发生故障") && HomeTab.shows(page.findViewById(R.id.tv_temperature), "45.0"));

        Screens.forgetLastTap();
        banner.performClick();
        Activity faults = MainScreen.started();
        View root = faults.getWindow().getDecorView();
        until(() -> {
            // Laid out again on each poll, so rows bound after an earlier pass are seen.
            RecyclerView list = HomeTab.laidOut((RecyclerView) root.findViewById(R.id.recyclerView_error));
            return HomeTab.rowShowing(list, "E1 水流开关故障") != null && HomeTab.rowShowing(list, "P3 排气温度过高") != null;
        });

        Screens.forgetLastTap();
        root.findViewById(R.id.lly_error).performClick();
        // With no dealer bound, the repair request ends in this toast.
        until(() -> "请先绑定经销商再进行报修".equals(DevicePages.toastText()));
    }

    @Test
    public void theLowFlowBannerOffersToBindADealerAndThenDialsTheBoundOne() throws Exception {
        // This phone is later entered as the dealer, so signing in with it first gives it an
        // account; the next sign-in is the owner.
        HeatPumpControlPageTest.signInWithHeatPumpModel("13800027502", "support_heat");
        DevicePages.signIn("13800027503");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32752", "客厅热泵", 1, 450);
        // Only the low-water-flow flag is set, so the banner reads 低流量预警 rather than 发生故障.
        hp.heatPumpControl(Collections.singletonMap("key_status", Collections.singletonMap("low_water_flow_warning", 1)));
        View banner = HomeTab.openDevice("客厅热泵").getWindow().getDecorView().findViewById(R.id.container_fault);
        until(() -> banner.isShown() && HomeTab.shows(banner, "低流量预警"));

        Screens.tap(banner);
        // With no dealer bound the confirm button reads 去绑定 and starts the dealer page.
        Screens.tap(dialogButton("去绑定"));
        Activity dealer = MainScreen.started();
        ((EditText) dealer.findViewById(R.id.et_dealer_account)).setText("13800027502");
        Screens.tap(dealer.findViewById(R.id.iv_select));
        Screens.tap(dealer.findViewById(R.id.btn_bind_account));
        // The dealer page finishing marks the bind as accepted before the banner is tapped again.
        until(dealer::isFinishing);

        Screens.tap(banner);
        Screens.tap(dialogButton("去联系"));
        // The dial intent is taken from the app's record of started activities, so the test reads
        // its action and tel: data without opening a dialer.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800027502", dial.getDataString());
    }

    /** The repair dialog's confirm button, once it reads text. */
    private static View dialogButton(String text) throws InterruptedException {
        // Both dialogs use the same btn_ok id, so only its label tells 去绑定 from 去联系; waiting also
        // for isShowing skips a dialog that is already closed.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && HomeTab.shows(ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok), text));
        // Looked up again on the newest dialog, so the button returned belongs to the one that
        // matched.
        return ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok);
    }
}
