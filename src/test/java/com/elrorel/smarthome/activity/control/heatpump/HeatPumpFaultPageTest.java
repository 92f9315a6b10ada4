package com.elrorel.smarthome.activity.control.heatpump;

import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
 * dealer bound is refused.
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
        DeviceSettingsApi.publishFaultLabel("00010005", "E1", "E1 水流开关故障");
        DeviceSettingsApi.publishFaultLabel("00010005", "P3", "P3 排气温度过高");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32751", "客厅热泵", 1, 450);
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
            RecyclerView list = HomeTab.laidOut((RecyclerView) root.findViewById(R.id.recyclerView_error));
            return HomeTab.rowShowing(list, "E1 水流开关故障") != null && HomeTab.rowShowing(list, "P3 排气温度过高") != null;
        });

        Screens.forgetLastTap();
        root.findViewById(R.id.lly_error).performClick();
        until(() -> "请先绑定经销商再进行报修".equals(DevicePages.toastText()));
    }
}
