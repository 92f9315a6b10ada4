package com.elrorel.smarthome.ui.heat_pump;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import standin.DevicePages;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Heat-pump settings: the settings page (opened from the control page with "mac") shows the device's name and MAC. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeatPumpSettingFragmentTest {
    private static final String MAC = "A1B2C3D4E5F6";
    private AUXACDevice link;

    @After
    public void tearDown() {
        VDeviceManager.clear();
        AUXACDeviceManager.getInstance().unsubscribeDevice(link);
        AUXACDeviceManager.getInstance().removeDevice(link);
        standin.appliance.Appliances.clear();
    }

    @Test
    public void settingsShowNameAndMac() throws Exception {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        info.setTemperature(450);
        VDevice device = DevicePages.linkHeatPump(MAC, "did-hp", info);
        link = device.auxacDevice;
        device.netDevice.alias = "客厅热泵";

        ActivityController<com.elrorel.base.BaseAuxActivity> c = Robolectric.buildActivity(com.elrorel.base.BaseAuxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.elrorel.base.BaseAuxActivity.class).putExtra("mac", MAC)
                        .putExtra(com.elrorel.base.BaseAuxActivity.FRAG_CLASS, HeatPumpSettingFragment.class)).setup();
        DidQueryDeviceLiveData.get().setValue(new DidQueryDeviceEvent(0, MAC, 1, 12, "", null));
        shadowOf(Looper.getMainLooper()).idle();

        com.elrorel.widget.supert.SuperTextView name = c.get().findViewById(R.id.tv_name);
        assertEquals("客厅热泵", name.getViewDelegate().rightTV.getText().toString());
        assertEquals(MAC, ((com.elrorel.widget.supert.SuperTextView) c.get().findViewById(R.id.tv_mac)).getViewDelegate().rightTV.getText().toString());
    }
}
