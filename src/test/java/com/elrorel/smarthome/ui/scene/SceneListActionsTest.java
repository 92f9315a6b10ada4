package com.elrorel.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDeviceManager;
import com.elrorel.event.ToMainEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.bean.scene.ScenesPart;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cloud.CloudStandIn;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * The "mine" page of the scenes tab (MainActivity, as MainPageService.goMainScene opens it): a
 * manual scene runs from its row and its action reaches the stand-in appliance; an automatic
 * scene's switch turns it off at the cloud; edit mode deletes the selected scene.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneListActionsTest {

    private static final String PHONE = "13800006611";
    private static final String DEVICE_ID = "dev-scene-run";
    private static final String MAC = "a0b1c2d3e611";

    private ActivityController<MainActivity> controller;
    private Appliance appliance;

    @Before
    public void signInWithAnApplianceAndTwoScenes() throws Exception {
        // WorkManager as the merged manifest's startup provider would set it up (MainActivity enqueues work)
        if (!androidx.work.WorkManager.isInitialized()) {
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new androidx.work.Configuration.Builder().build());
        }
        CloudStandIn.start();
        CloudStandIn.reset();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        signIn(PHONE);
        appliance = Appliances.add(MAC, DEVICE_ID, Appliance.Kind.AIR_CONDITIONER);
        BindDevice device = new BindDevice();
        device.deviceId = DEVICE_ID;
        device.mac = MAC;
        device.alias = "Study";
        device.source = 1;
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
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> controller.get().findViewById(R.id.imv_scene) != null);
        ((View) controller.get().findViewById(R.id.imv_scene).getParent()).performClick();
    }

    @After
    public void closeAndSignOut() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Appliances.clear();
        VDeviceManager.clear();
        MyUser.delUser();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        SpHelper.getInstance().putStringValue("token", "");
        SpHelper.getInstance().putIntValue("sceneIndex", 0);
        SpHelper.getInstance().putBooleanValue("edit_scene_guide_flag", false);
        EventBus.getDefault().removeStickyEvent(ToMainEvent.class);
    }

    @Test
    public void aManualSceneRunsOnTheApplianceAnAutoSceneSwitchesOffAndEditModeDeletes() throws Exception {
        MainActivity main = controller.get();
        RecyclerView manualList = main.findViewById(R.id.recyclerview_manual);
        RecyclerView autoList = main.findViewById(R.id.recyclerview_auto);
        until(() -> row(manualList, "Cool down") != null && row(autoList, "Morning") != null);

        // run: the appliance is switched on, cooling at 20 degrees
        row(manualList, "Cool down").findViewById(R.id.clickable_execute).performClick();
        until(() -> appliance.state(1).get("onOff") == 1);
        assertEquals(1, (int) appliance.state(1).get("airConFunc"));
        assertEquals(20, (int) appliance.state(1).get("temperature"));

        // switch the automatic scene off
        View onOff = row(autoList, "Morning").findViewById(R.id.imv_on_off);
        assertTrue(onOff.isSelected());
        onOff.performClick();
        until(() -> stored("Morning").state == 0 && !row(autoList, "Morning").findViewById(R.id.imv_on_off).isSelected());

        // edit mode: select the manual scene, delete, confirm
        row(manualList, "Cool down").performLongClick();
        idle();
        row(manualList, "Cool down").performClick();
        idle();
        main.findViewById(R.id.clickable_delete_scene).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
        // no manual scene is left: that section is hidden
        until(() -> stored("Cool down") == null && !manualList.isShown());
        assertFalse(stored("Morning") == null);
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

    /** The list's row that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
