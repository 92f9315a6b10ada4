package com.elrorel.smarthome.ui.zoned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AcControlPage;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;

/**
 * Zoned wind, each vent on its own: on the page the 分区控风 tile opens, a unit with zoned swing
 * (vane layout 4) stops the left vent's up/down swing and the right vent's left/right swing; each
 * command reaches that vent of the appliance only, and the page shows each vent as the unit reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZonedWindSwingTest {

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void eachVentsSwingReachesThatVentAndThePageShowsIt() throws Exception {
        Appliance ac = AcControlPage.bind("13800008501", "A0B1C2D3E851", 1, 1,
                "{\"deviceSupport\":[\"4\",\"7\",\"zonedWind\",\"verticalSwingMode=4\",\"horizontalSwingMode=4\"]}");
        View control = AcControlPage.openFromHomeTab();
        Screens.forgetLastTap();
        AcControlPage.tile(control, R.id.recyclerView_common_function, "分区控风").performClick();
        until(DevicePages::pageStarted);
        Activity zoned = DevicePages.openStarted();
        View page = zoned.getWindow().getDecorView();
        MainScreen.layout(page);
        View upDownLeft = page.findViewById(R.id.imv_vertical_swing_left);
        View upDownRight = page.findViewById(R.id.imv_vertical_swing_right);
        View leftRightLeft = page.findViewById(R.id.imv_horizontal_swing_left);
        View leftRightRight = page.findViewById(R.id.imv_horizontal_swing_right);
        // the unit swings all vents as it leaves the box
        until(() -> upDownLeft.isSelected() && upDownRight.isSelected() && leftRightLeft.isSelected() && leftRightRight.isSelected());

        Screens.forgetLastTap();
        upDownLeft.performClick();
        until(() -> ac.state(1).getOrDefault("upDownSwing1", 0) == 7);
        assertEquals(0, (int) ac.state(1).get("upDownSwing2"));
        Screens.forgetLastTap();
        leftRightRight.performClick();
        until(() -> ac.state(1).getOrDefault("leftRightSwing2", 0) == 7);
        assertEquals(0, (int) ac.state(1).get("leftRightSwing1"));

        // the page shows each vent as reported again by the unit
        MainScreen.layout(page);
        assertTrue(!upDownLeft.isSelected() && upDownRight.isSelected() && leftRightLeft.isSelected() && !leftRightRight.isSelected());
    }
}
