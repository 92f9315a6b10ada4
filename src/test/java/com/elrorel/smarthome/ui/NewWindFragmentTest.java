package com.elrorel.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.AcControlPage.tile;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AcControlPage;
import standin.DevicePages;
import standin.Screens;
import standin.appliance.Appliance;

/**
 * Purify from the control page: while the AC heats, the operator's rule refuses the 净化 tile with
 * its notice; in cooling the tile opens the purify sheet, whose switch turns purifying on at the
 * appliance and, tapped again, off, the sheet showing each state that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class NewWindFragmentTest {

    @After
    public void tearDown() throws Exception {
        // @After runs even when a step fails, so the page is closed before the next test binds its
        // own appliance.
        AcControlPage.close();
    }

    @Test
    public void purifyTurnsOnAndOffAtTheApplianceAndHeatingRefusesIt() throws Exception {
        // The mode argument 4 matches the air_con_func value the refusal below keys on, so the
        // first tap on the tile meets the rule.
        Appliance ac = AcControlPage.bind("13800008701", "A0B1C2D3E871", 1, 4,
                "{\"deviceSupport\":[\"4\",\"7\",\"9\",\"purify\"]}");
        // Refuses purify while air_con_func is 4, with the notice text that tapForNotice expects
        // further down.
        AcControlPage.publishRefusals("purify", "air_con_func", "4", "制热时不能净化");
        AcControlPage.arrangePanel("53");
        View control = AcControlPage.openFromHomeTab();

        AcControlPage.tapForNotice(control, R.id.recyclerView_common_function, "净化", "制热时不能净化");
        AcControlPage.chooseMode(control, "制冷");
        // Waiting for the appliance to report airConFunc 1 makes the tile tap below happen in
        // cooling; tapped earlier, the heating refusal could still apply.
        until(() -> ac.state(1).get("airConFunc") == 1);

        tile(control, R.id.recyclerView_common_function, "净化").performClick();
        // Lets the sheet's show and layout work run before getLatestDialog reads it.
        DevicePages.idle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View view = sheet.getWindow().getDecorView();
        // The sheet's decor view is measured at 1080 px wide with unbounded height and laid out,
        // so its children have real bounds before Screens.tap touches them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        assertEquals("净化", AcControlPage.text(view, R.id.tv_title));
        Screens.tap(view.findViewById(R.id.clickable_new_wind));
        // getOrDefault covers a state map that holds no newWind entry before the first command;
        // all three conditions must hold together, so the sheet has drawn the state the appliance
        // sent back.
        until(() -> ac.state(1).getOrDefault("newWind", 0) == 1 && icon(view) == com.elrorel.widget.R.mipmap.icon_turn_on_v2
                && view.findViewById(R.id.container_wind_speed).getVisibility() == View.VISIBLE);
        Screens.tap(view.findViewById(R.id.clickable_new_wind));
        // The second tap must bring both the appliance and the sheet back to off, and the
        // wind-speed row collapses to GONE.
        until(() -> ac.state(1).getOrDefault("newWind", 0) == 0 && icon(view) == com.elrorel.widget.R.mipmap.icon_turn_off_v2
                && view.findViewById(R.id.container_wind_speed).getVisibility() == View.GONE);
    }

    /**
     * Returns the resource id Robolectric recorded for the switch's current drawable, so the icon
     * can be compared with the on and off mipmaps.
     */
    private static int icon(View sheet) {
        return shadowOf(((ImageView) sheet.findViewById(R.id.imv_switch_new_wind)).getDrawable()).getCreatedFromResId();
    }
}
