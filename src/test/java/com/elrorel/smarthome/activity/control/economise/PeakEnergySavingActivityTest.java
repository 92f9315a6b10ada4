package com.elrorel.smarthome.activity.control.economise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.content.Intent;

import com.dormelor.AuxApp;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.appliance.Appliance;
import standin.appliance.Appliances;

/** An old unit's peak-valley saving, switched on with its slots on this screen, is written to the unit. */
@RunWith(RobolectricTestRunner.class)
public class PeakEnergySavingActivityTest {

    private static final String MAC = "A0B1C2D3E904";

    private Appliance unit;

    @Before
    public void setUp() {
        AuxApp.init(RuntimeEnvironment.getApplication());
        // The SDK is set up, with a listener that overrides nothing, before any link device is
        // created.
        AUXACNetwork.getInstance().setNetworkListener(new AUXACNetworkListener() {
        });
        AUXACNetwork.getInstance().initSDK(RuntimeEnvironment.getApplication(), "test-phone");
        unit = Appliances.add(MAC, "did-peak", Appliance.Kind.AIR_CONDITIONER);
        unit.broadLinkModule = true;
        AUXACDevice link = AUXACDeviceManager.getInstance().createBLDevice(MAC, 0, "did-peak", "ac", "AC", 1);
        link.setListener(MyApplication.getInstance().mDeviceListener);
        BindDevice record = new BindDevice();
        record.mac = MAC;
        record.deviceId = "dev-peak";
        record.source = 0;
        VDevice device = new VDevice(MAC);
        device.setNetDevice(record);
        device.setAuxAcDevice(link);
        VDeviceManager.addVDevice(device);
    }

    @After
    public void tearDown() {
        VDeviceManager.clear();
        Appliances.clear();
    }

    @Test
    public void slotsSwitchedOnAreWrittenToTheUnit() throws Exception {
        Constant.currentPeakVally = null; // as on a fresh start: nothing read from a unit yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeakEnergySavingActivity.class).putExtra("mac", MAC);
        PeakEnergySavingActivity page = Robolectric.buildActivity(PeakEnergySavingActivity.class, intent).setup().get();
        // The unit's own setting (none yet: off) is read first.
        until(() -> Constant.currentPeakVally != null);
        page.findViewById(R.id.peak_open_tv).performClick();
        assertTrue(page.findViewById(R.id.peak_open_tv).isSelected());
        // Slots 8–22 and 22–8, the second wrapping past midnight; only enable is asserted, so
        // these hours are not checked.
        page.viewDelegate.pickerView_peak_1_start_hour.setSelected(8);
        page.viewDelegate.pickerView_peak_1_end_hour.setSelected(22);
        page.viewDelegate.pickerView_peak_2_start_hour.setSelected(22);
        page.viewDelegate.pickerView_peak_2_end_hour.setSelected(8);
        ((SuperTitlebar) page.findViewById(R.id.titlebar)).getRightTV().performClick();
        // The page finishes after saving, so finishing is what the test waits on before reading
        // the unit.
        until(page::isFinishing);
        assertTrue(page.isFinishing());
        Map<String, Object> written = unit.power().get("peek_vally");
        // The whole map is the failure message, so a wrong enable shows what was written.
        assertEquals(written.toString(), 1, written.get("enable"));
    }

    @Test
    public void switchedOffOutsideCoolModeIsWrittenToTheUnit() throws Exception {
        // The unit starts with peak-valley on, with its slots in the "H:MM" strings the unit
        // keeps.
        Map<String, Object> on = new LinkedHashMap<>();
        on.put("enable", 1);
        on.put("start_time_fen", "8:00");
        on.put("end_time_fen", "22:00");
        on.put("start_time_gu", "22:00");
        on.put("end_time_gu", "8:00");
        unit.setPower("peek_vally", on);
        AUXACControlInfo fan = new AUXACControlInfo();
        fan.setAirConFunc(6);   // the unit runs in fan mode
        VDevice device = VDeviceManager.getVDeviceByMac(MAC);
        // Put under the device's address so the page sees fan mode, not cool, for this unit.
        device.auxacDevice.controlMap.put(device.address, fan);
        Constant.currentPeakVally = null;
        // Both are cleared so the page reads them from the unit and does not reuse values left by
        // the other test in the same process.
        Constant.currentSmartPower = null;
        // The finally block removes the fan-mode entry even when an until or an assert throws.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeakEnergySavingActivity.class).putExtra("mac", MAC);
            PeakEnergySavingActivity page = Robolectric.buildActivity(PeakEnergySavingActivity.class, intent).setup().get();
            // Waiting until the page shows the unit's "on" means the click below switches it off
            // rather than acting on the unread default.
            until(() -> page.findViewById(R.id.peak_open_tv).isSelected());
            page.findViewById(R.id.peak_open_tv).performClick();
            ((SuperTitlebar) page.findViewById(R.id.titlebar)).getRightTV().performClick();
            until(page::isFinishing);
            assertEquals(0, unit.power().get("peek_vally").get("enable"));
        } finally {
            device.auxacDevice.controlMap.remove(device.address);   // the link device outlives the test
        }
    }
}
