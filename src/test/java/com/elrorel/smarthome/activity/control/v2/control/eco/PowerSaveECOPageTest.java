package com.elrorel.smarthome.activity.control.v2.control.eco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.view.View;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import cloud.EnergyApi;
import cloud.Users;
import standin.AcControlPage;
import standin.appliance.Appliance;

/**
 * ECO from the control page: the operator's rule refuses it in auto mode; in cooling the tile opens
 * the ECO page with the running time the cloud keeps, and its button switches ECO on and off at the
 * appliance, the button saying what the next press does.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerSaveECOPageTest {

    private static final String PHONE = "13800008112";

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void ecoIsRefusedInAutoModeAndSwitchedOnAndOffAtTheApplianceInCooling() throws Exception {
        Appliance ac = AcControlPage.bind(PHONE, "A0B1C2D3E812", 1, 0, "{\"deviceSupport\":[\"5\"]}");
        AcControlPage.publishRefusals("eco", "air_con_func", "0", "自动模式下不能开启智省电");
        EnergyApi.reportEco(Users.find(PHONE), ac.did, 12f);
        View control = AcControlPage.openFromHomeTab();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // the page's own requests

        AcControlPage.tapForNotice(control, R.id.recyclerView_common_function, "智省电", "自动模式下不能开启智省电");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        AcControlPage.chooseMode(control, "制冷");
        until(() -> ac.state(1).get("airConFunc") == 1 && "制冷".equals(AcControlPage.text(control, R.id.tv_mode)));
        android.app.Activity eco = AcControlPage.openTile(control, R.id.recyclerView_common_function, "智省电");
        until(() -> AcControlPage.text(eco.getWindow().getDecorView(), R.id.tv_all_time).equals("智省电功能已累计运行 12.0 小时"));
        assertEquals("累计节约电费约等于 1.2 瓶", AcControlPage.text(eco.getWindow().getDecorView(), R.id.tv_all_water));

        eco.findViewById(R.id.tv_control_eco).performClick();
        until(() -> ac.state(1).getOrDefault("eco", 0) == 1
                && "关闭智省电".equals(AcControlPage.text(eco.getWindow().getDecorView(), R.id.tv_control_eco)));
        eco.findViewById(R.id.tv_control_eco).performClick();
        until(() -> ac.state(1).get("eco") == 0
                && "开启智省电".equals(AcControlPage.text(eco.getWindow().getDecorView(), R.id.tv_control_eco)));
    }
}
