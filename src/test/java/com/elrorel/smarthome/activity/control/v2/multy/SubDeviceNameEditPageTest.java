/*
 * Tests the multi-split central unit's settings page and the rename of one of its units. An
 * appliance with two units is bound to a fresh account, and the unit list is opened by mac; its
 * title bar's right icon opens the settings page, whose pane shows the unit count, and clicking
 * the pane opens the rename page listing the units. Renaming the second unit through the dialog is
 * checked first in the appliance's aliases, then in the list's second row. tearDown closes the
 * pages and clears the appliances so no state carries into another test.
 */
package com.elrorel.smarthome.activity.control.v2.multy;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.finefragment.MyIntent;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.SubDeviceControlActivity;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.DevicePages;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/** Multi-split settings: the central unit's settings page counts its units, and a unit renamed on its rename page is kept. */
@RunWith(RobolectricTestRunner.class)
public class SubDeviceNameEditPageTest {

    @After
    public void tearDown() {
        // Pages are closed before the appliances are cleared.
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void aRenamedUnitReachesTheCloudAndTheList() throws Exception {
        DevicePages.signInAfresh("13800009501");
        // Two units are added, which the settings pane counts as "2台" below.
        Appliance gateway = Appliances.add("A0B1C2D39501", "dev-central", Appliance.Kind.AIR_CONDITIONER)
                .addUnit(1, "客厅").addUnit(2, "主卧");
        BindDevice record = new BindDevice();
        record.mac = "A0B1C2D39501";
        record.deviceId = "dev-central";
        record.source = 1;
        record.modelId = "2480e2de-5b6b-45c4-a023-765c29b6b09f";
        DevicePages.bind(record);
        // the unit list's settings icon opens the central unit's settings page
        MyIntent.buildIntent(SubDeviceControlActivity.class).put("mac", "A0B1C2D39501").start();
        SubDeviceControlActivity units = DevicePages.openStarted();
        // Waits until the ll_end view shows before the settings icon is tapped.
        until(() -> units.findViewById(R.id.ll_end).getVisibility() == View.VISIBLE);
        ((SuperTitlebar) units.findViewById(R.id.titlebar)).getRightIconIV().performClick();
        AuxFineActivity2 settings = DevicePages.openStarted();
        SuperTextView pane = settings.findViewById(R.id.subdevice_pane);
        assertEquals("2台", pane.getViewDelegate().getRightTV().getText().toString());

        pane.performClick();
        // units returns null until the rename page has a view and an adapter, so this one poll
        // waits for both, then for at least two rows.
        DevicePages.until(() -> units(settings) != null && units(settings).getAdapter().getItemCount() >= 2);
        RecyclerView list = units(settings);
        // Lays the list out at 1080x1920 px so its rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Index 1 is the unit added at address 2.
        TextView second = list.getChildAt(1).findViewById(R.id.info1);
        assertEquals("主卧", second.getText().toString());
        list.getChildAt(1).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.beldenix.basemodule.R.id.tv_input)).setText("书房");
        rename.findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();

        // The alias is looked up by address 2, the unit renamed.
        until(() -> "书房".equals(gateway.aliases().get(2)));
        // the list shows the name the unit answers with
        until(() -> {
            // Layout is redone on every poll so the row's text is read after the adapter rebinds
            // it.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return "书房".equals(((TextView) list.getChildAt(1).findViewById(R.id.info1)).getText().toString());
        });
    }

    /** The sub-unit list of the name page once it shows, with its adapter; else null. */
    private static RecyclerView units(AuxFineActivity2 settings) {
        // Returns the list of the first SubDeviceNameEditPage that has a view, or null when no
        // such page shows yet or its list has no adapter.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubDeviceNameEditPage && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerview);
                return list.getAdapter() == null ? null : list;
            }
        }
        return null;
    }
}
