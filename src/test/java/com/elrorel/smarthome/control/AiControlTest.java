/*
 * Binds a device at the cloud for a signed-in phone, lists it as linked and taps the ai_ctl tile
 * twice through ExecuteViewModel. After each tap the test waits for the device's aiCtl field to
 * change, then reads the cloud's AI-control record back through AuxApi, so the local flag and the
 * cloud state are both checked to toggle from 1 to 0.
 */
package com.elrorel.smarthome.control;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DevicePages;

/**
 * AI control (smart job): the control page's "ai_ctl" tile switches AI control of the device in the
 * cloud, and the next tap switches it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class AiControlTest {

    private static final String PHONE = "13800006565";
    private static final String MAC = "C0B1C2D3E4D4";

    private VDevice device;

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // The record bound at the cloud is what listLinked turns into the VDevice under test.
        BindDevice record = DevicePages.bindAtCloud(MAC, "dev-ai", 0);
        device = DevicePages.listLinked(record, "dev-ai");
        device.auxacDevice.controlMap.put(1, new AUXACControlInfo());   // the appliance reported its state
    }

    @Test
    public void theTileSwitchesAiControlInTheCloud() throws Exception {
        ExecuteViewModel model = new ExecuteViewModel(device, null);
        model.execute("ai_ctl", "AI控制");
        // until polls the field; the cloud is read only after the local state has flipped.
        until(() -> device.aiCtl == 1);
        assertEquals(1, (int) await(AuxApi.getApi().getAiCtlInfo("dev-ai", device.address)).getOn());

        // The same tile and label again turns AI control off.
        model.execute("ai_ctl", "AI控制");
        until(() -> device.aiCtl == 0);
        assertEquals(0, (int) await(AuxApi.getApi().getAiCtlInfo("dev-ai", device.address)).getOn());
    }
}
