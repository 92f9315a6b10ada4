/*
 * Drives the multi-split group flow from start to end under Robolectric. openSelection signs in
 * and binds a gateway that has two units. It then opens the gateway's unit list and presses its
 * group button to reach the selection page. The first test picks the second unit and confirms. It
 * checks the started intent and the map held by GroupDeviceManager, then opens the control page
 * and checks that the power press reaches unit 2 alone. The second test confirms with nothing
 * picked. Both tests share static state, so tearDown must reset it after each run.
 */
package com.elrorel.smarthome.activity.control.v2.multy.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.ToastMapper;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.SubDeviceControlActivity;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.manager.GroupDeviceManager;
import com.elrorel.smarthome.ui.control.ControlFragmentV2;
import com.dormelor.finefragment.MyIntent;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.DevicePages;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/** Multi-split central control: the gateway's units are offered, the chosen one is grouped and the group's control page opens. */
@RunWith(RobolectricTestRunner.class)
public class GroupSelectPageTest {

    @After
    public void tearDown() {
        // GroupDeviceManager and Constant keep the chosen group in static state; without clearing
        // it, the empty-map assertion of the second test could see the choice the first test made.
        GroupDeviceManager.getInstance().clear();
        Constant.currentGroupMutlyControlFunction = null;
        DevicePages.close();
        Appliances.clear();
        // Clearing the initialized flag lets the next test's initGizwit start the device link
        // again.
        AUXACNetwork.getInstance().setInitialized(false);
    }

    /** The group selection of a two-unit gateway, opened from its unit list as the app opens it. */
    private static AuxFineActivity2 openSelection(String phone) throws Exception {
        DevicePages.signInAfresh(phone);
        // the device link starts at sign-in (LoginHandler)
        MyApplication.getInstance().initGizwit();
        // Units 1 and 2 are added in that order before binding, so the unit list, and the
        // selection list after it, show two rows in that order.
        Appliances.add("A0B1C2D39401", "dev-group", Appliance.Kind.AIR_CONDITIONER).addUnit(1, "客厅").addUnit(2, "主卧");
        BindDevice record = new BindDevice();
        record.mac = "A0B1C2D39401";
        record.deviceId = "dev-group";
        record.did = "dev-group";
        record.source = 1;
        DevicePages.bind(record);
        // the device list opens a gateway's unit list with its mac
        MyIntent.buildIntent(SubDeviceControlActivity.class).put("mac", "A0B1C2D39401").start();
        SubDeviceControlActivity units = DevicePages.openStarted();
        View groupButton = units.findViewById(R.id.ll_end);
        // The click waits until the group button is visible, so it does not land before the unit
        // list has finished setting up.
        until(() -> groupButton.getVisibility() == View.VISIBLE);
        groupButton.performClick();
        return DevicePages.openStarted();
    }

    @Test
    public void theChosenUnitIsGroupedForCentralControl() throws Exception {
        AuxFineActivity2 select = openSelection("13800009401");
        RecyclerView list = select.findViewById(R.id.recyclerview);
        // A RecyclerView under Robolectric has no child views until it is measured and laid out;
        // an exact 1080 by 1920 pass binds both rows so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        // Row index 1 is the second unit added, so picking it should group the unit under the key
        // "2".
        assertEquals("主卧", ((TextView) second.findViewById(R.id.info)).getText().toString());
        second.performClick();
        ((SuperTitlebar) select.findViewById(R.id.titlebar)).getRightTV().performClick();

        // getNextStartedActivity takes the intent off the queue, so the wait only peeks and the
        // intent is taken once, after the wait.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent control = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ControlFragmentV2.class, control.getSerializableExtra("FRAG_CLASS"));
        assertEquals(5, control.getIntExtra("type", 0));
        // The map is keyed by gateway mac, then by unit number as a string, with true for each
        // chosen unit; only unit 2 appears.
        assertEquals(Collections.singletonMap("A0B1C2D39401", Collections.singletonMap("2", true)),
                GroupDeviceManager.getInstance().getGroupDevices());

        // the group's control page opens on the gateway (the group's features read through getAppSupportBean()) and powers the chosen unit only
        View page = Screens.open(BaseAuxActivity.class, control).getWindow().getDecorView();
        // The idle gives the page time to load before its title is read.
        DevicePages.idle(500);
        assertEquals("集中控制", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        page.findViewById(R.id.clickable_onOff).performClick();
        Appliance gateway = Appliances.byMac("A0B1C2D39401");
        until(() -> gateway.state(2).get("onOff") == 1);
        // Unit 1 still at 0 shows the press went to the grouped unit and not to the whole gateway.
        assertEquals(0, (int) gateway.state(1).get("onOff"));
    }

    @Test
    public void withNoUnitChosenTheControlPageDoesNotOpen() throws Exception {
        AuxFineActivity2 select = openSelection("13800009402");
        ((SuperTitlebar) select.findViewById(R.id.titlebar)).getRightTV().performClick();
        // The expected text is looked up through ToastMapper, so the check follows the string
        // resource.
        String none = ToastMapper.getInstance().getToastMsg(R.string.common_scene_pls_select_device);
        DevicePages.until(() -> none.equals(DevicePages.toastText()));
        // A null peek means confirming with no unit picked started no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(GroupDeviceManager.getInstance().getGroupDevices().isEmpty());
    }
}
