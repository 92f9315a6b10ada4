/*
 * Opens the heat-pump settings fragment inside a BaseAuxActivity for a linked heat pump that has
 * an alias, reports the unit online, and reads the right-hand text of the name and MAC rows. The
 * expected values are the alias set on the linked netDevice and the MAC used both to link and to
 * open the page.
 */
package com.elrorel.smarthome.ui.heat_pump;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.HeatPumpPages;

/** Heat-pump settings: the settings page (opened from the control page with "mac") shows the device's name and MAC. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeatPumpSettingFragmentTest {
    private static final String MAC = "A1B2C3D4E5F6";

    @After
    public void tearDown() {
        HeatPumpPages.close();
    }

    @Test
    public void settingsShowNameAndMac() throws Exception {
        AUXHeatPumpInfo info = new AUXHeatPumpInfo();
        info.setTemperature(450);
        // The alias is set on the netDevice that link returns; the name row's right-hand text must
        // show it.
        HeatPumpPages.link(MAC, info).netDevice.alias = "客厅热泵";

        com.elrorel.base.BaseAuxActivity page = HeatPumpPages.open(com.elrorel.base.BaseAuxActivity.class, MAC, HeatPumpSettingFragment.class);
        HeatPumpPages.reportOnline(MAC);

        com.elrorel.widget.supert.SuperTextView name = page.findViewById(R.id.tv_name);
        assertEquals("客厅热泵", name.getViewDelegate().rightTV.getText().toString());
        assertEquals(MAC, ((com.elrorel.widget.supert.SuperTextView) page.findViewById(R.id.tv_mac)).getViewDelegate().rightTV.getText().toString());
    }
}
