package com.elrorel.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.event.ToMainEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.bean.scene.ScenesPart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.appliance.Appliance;
import standin.appliance.Appliances;
import standin.MainScreen;
import standin.Screens;
import standin.HomeTab;
import standin.DevicePages;

/**
 * The "mine" page of the scenes tab (MainActivity, as MainPageService.goMainScene opens it): a
 * manual scene runs from its row and its action reaches the stand-in appliance; an automatic
 * scene's switch turns it off at the cloud; edit mode deletes the selected scene; an automatic
 * scene over four appliances shows their four images.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneListActionsTest {

    private static final String PHONE = "13800006611";
    private static final String DEVICE_ID = "dev-scene-run";
    private static final String MAC = "a0b1c2d3e611";

    private MainActivity main;
    private Appliance appliance;

    @Before
    public void signInWithAnApplianceAndTwoScenes() throws Exception {
        MainScreen.signedInAfresh(PHONE);
        appliance = Appliances.add(MAC, DEVICE_ID, Appliance.Kind.AIR_CONDITIONER);
        BindDevice device = DevicePages.record(MAC, DEVICE_ID, 1);
        device.alias = "Study";
        await(AuxApi.getApi().bindDevice(device));

        DeviceAction cool = new DeviceAction();
        cool.deviceId = DEVICE_ID;
        cool.onOff = "1";
        cool.mode = "1";
        cool.temperature = "20";
        SceneItem manual = new SceneItem().sceneName("Cool down").sceneType(3);
        manual.deviceActionDtoList = Collections.singletonList(cool);
        await(AuxApi.getApi().scenes_add(manual));
        SceneItem timed = new SceneItem().sceneName("Morning").sceneType(2).state(1)
                .actionTime("07:00").repeatRule("1,2,3,4,5");
        timed.deviceActionDtoList = Collections.singletonList(cool);
        await(AuxApi.getApi().scenes_add(timed));

        // the main screen; its scenes tab opens on the "mine" page (as MainPageServiceImpl.goMainScene
        // leaves it). The tab is pressed: a sticky ToMainEvent goes to whichever main screen an
        // earlier test left registered on the event bus.
        SpHelper.getInstance().putIntValue("sceneIndex", 1);
        main = Screens.open(MainActivity.class, null);
        until(() -> main.findViewById(R.id.imv_scene) != null);
        ((View) main.findViewById(R.id.imv_scene).getParent()).performClick();
    }

    @After
    public void closeAndSignOut() {
        MainScreen.closeScenes();
    }

    @Test
    public void aManualSceneRunsOnTheApplianceAnAutoSceneSwitchesOffAndEditModeDeletes() throws Exception {
        RecyclerView manualList = main.findViewById(R.id.recyclerview_manual);
        RecyclerView autoList = main.findViewById(R.id.recyclerview_auto);
        until(() -> HomeTab.rowShowing(manualList, "Cool down") != null && HomeTab.rowShowing(autoList, "Morning") != null);
        // the devices tab asks for its list 500 ms after it first shows (DeviceViewModel.fetchDeviceList), and its
        // loading dialog would come over the confirm dialog below: the clock moves past that delay and the call is answered
        DevicePages.idle(500);
        DevicePages.settled();

        // run: the appliance is switched on, cooling at 20 degrees
        HomeTab.rowShowing(manualList, "Cool down").findViewById(R.id.clickable_execute).performClick();
        until(() -> appliance.state(1).get("onOff") == 1);
        assertEquals(1, (int) appliance.state(1).get("airConFunc"));
        assertEquals(20, (int) appliance.state(1).get("temperature"));

        // switch the automatic scene off
        View onOff = HomeTab.rowShowing(autoList, "Morning").findViewById(R.id.imv_on_off);
        assertTrue(onOff.isSelected());
        onOff.performClick();
        until(() -> stored("Morning").state == 0 && !HomeTab.rowShowing(autoList, "Morning").findViewById(R.id.imv_on_off).isSelected());

        // edit mode: select the manual scene, delete, confirm
        HomeTab.rowShowing(manualList, "Cool down").performLongClick();
        DevicePages.idle(50);
        HomeTab.rowShowing(manualList, "Cool down").performClick();
        DevicePages.idle(50);
        main.findViewById(R.id.clickable_delete_scene).performClick();
        DevicePages.idle(50);
        ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
        // no manual scene is left: that section is hidden
        until(() -> stored("Cool down") == null && !manualList.isShown());
        assertFalse(stored("Morning") == null);
    }

    @Test
    public void anAutoSceneOverFourAppliancesShowsTheirFourImages() throws Exception {
        List<DeviceAction> actions = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String deviceId = i == 0 ? DEVICE_ID : DEVICE_ID + i;
            if (i > 0) DevicePages.bind(DevicePages.record("a0b1c2d3e62" + i, deviceId, 1));
            DeviceAction on = new DeviceAction();
            on.deviceId = deviceId;
            on.onOff = "1";
            actions.add(on);
        }
        SceneItem evening = new SceneItem().sceneName("Evening").sceneType(2).state(1)
                .actionTime("19:00").repeatRule("1,2,3,4,5");
        evening.deviceActionDtoList = actions;
        await(AuxApi.getApi().scenes_add(evening));

        // back to the devices tab and to the scenes tab again, which lists the scenes anew
        main.findViewById(R.id.clickable_device).performClick();
        DevicePages.idle(500);
        DevicePages.settled();
        ((View) main.findViewById(R.id.imv_scene).getParent()).performClick();
        RecyclerView autoList = main.findViewById(R.id.recyclerview_auto);
        until(() -> HomeTab.rowShowing(autoList, "Evening") != null);
        View row = HomeTab.rowShowing(autoList, "Evening");
        for (int slot : new int[]{R.id.imv_device_1, R.id.imv_device_2, R.id.imv_device_3, R.id.imv_device_4}) {
            assertEquals(View.VISIBLE, row.findViewById(slot).getVisibility());
        }
    }

    /** The scene of that name as the cloud stand-in holds it, or null. */
    private static SceneItem stored(String name) {
        try {
            ScenesPart part = await(AuxApi.getApi().scenes_ownerPart());
            List<SceneItem> all = new ArrayList<>(part.autoList);
            all.addAll(part.manualList);
            for (SceneItem s : all) {
                if (name.equals(s.sceneName)) {
                    return s;
                }
            }
            return null;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
