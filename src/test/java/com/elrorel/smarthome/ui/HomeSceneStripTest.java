/*
 * Sets up an account with one bound air conditioner and two manual scenes pinned to the home page,
 * each switching it on at its own temperature, 20 or 26. The test waits until the main screen's
 * scene strip shows both scenes, then taps the 20-degree one and waits for the appliance itself to
 * report on and 20. It then deletes the other scene through the API while its chip is still shown,
 * taps that chip and expects the cloud's refusal toast, with the temperature left unchanged.
 */
package com.elrorel.smarthome.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.HomePageSettingBean;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * The home tab's scene strip: the two scenes pinned to the home page are shown; tapping one runs it
 * on the appliance, tapping the other, deleted meanwhile from another phone, is refused with the
 * cloud's notice and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneStripTest {

    private static final String PHONE = "13800025004";
    private static final String DEVICE_ID = "dev-strip-1";

    private Appliance appliance;
    /**
     * Kept so the test can delete this scene by its sceneId after the strip has already shown it.
     */
    private SceneItem evening;

    @Before
    public void setUp() throws Exception {
        MainScreen.signedIn(PHONE);
        // The simulated appliance whose state the test reads; it shares the MAC and id of the
        // binding below, so that scene actions aimed at DEVICE_ID reach it.
        appliance = Appliances.add("D0E1F2A3B4C5", DEVICE_ID, Appliance.Kind.AIR_CONDITIONER);
        BindDevice device = new BindDevice();
        device.deviceId = DEVICE_ID;
        device.mac = "D0E1F2A3B4C5";
        device.alias = "客厅";
        device.source = 1;
        DevicePages.bind(device);
        // The distinct temperatures tell the runs apart: 20 belongs to the scene tapped first, 26
        // to the one deleted later.
        pinned("回家", 20);
        evening = pinned("晚安", 26);
    }

    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void aPinnedSceneRunsFromTheHomeTabAndADeletedOneIsRefused() throws Exception {
        MainActivity main = Screens.open(MainActivity.class, null);
        // The strip view may not exist until the home tab has built its layout, so the test waits
        // for it before reading it.
        DevicePages.until(() -> main.findViewById(R.id.recyclerview_scene) != null);
        RecyclerView strip = main.findViewById(R.id.recyclerview_scene);
        // A count of two alone could pass before the rows are bound, so the name check makes sure
        // the rows already show the scenes.
        DevicePages.until(() -> strip.getChildCount() == 2 && MainScreen.shows(strip, "晚安"));

        row(strip, "回家").performClick();
        // The wait checks the appliance's reported state rather than the UI, so it passes only if
        // the scene actually ran.
        DevicePages.until(() -> appliance.state(1).get("onOff") == 1 && appliance.state(1).get("temperature") == 20);

        // The deletion goes only through the API, so the strip still shows the chip and the next
        // tap hits a stale entry.
        DevicePages.await(AuxApi.getApi().scenes_delete(evening.sceneId));
        row(strip, "晚安").performClick();
        DevicePages.until(() -> ShadowToast.getLatestToast() != null && MainScreen.shows(ShadowToast.getLatestToast().getView(), "场景不存在"));
        // The temperature is still 20 from the first scene; had the deleted scene run, it would
        // read 26.
        assertEquals(20, (int) appliance.state(1).get("temperature"));
    }

    /** A manual scene switching the appliance on at this temperature, pinned to the home page. */
    private static SceneItem pinned(String name, int temperature) throws InterruptedException {
        // A single action on the bound appliance; the bean takes its values as strings, so the
        // temperature is converted with String.valueOf.
        DeviceAction on = new DeviceAction();
        on.deviceId = DEVICE_ID;
        on.onOff = "1";
        on.mode = "1";
        on.temperature = String.valueOf(temperature);
        SceneItem scene = new SceneItem().sceneName(name).sceneType(3);
        scene.deviceActionDtoList = Collections.singletonList(on);
        // The scene is saved first because the pin needs the sceneId the cloud assigns. The saved
        // copy is returned, not the local one.
        SceneItem saved = DevicePages.await(AuxApi.getApi().scenes_add(scene));
        HomePageSettingBean pin = new HomePageSettingBean();
        pin.setSceneId(saved.sceneId);
        pin.setHomePageFlag(true);
        DevicePages.await(AuxApi.getApi().scenes_update_home_flag(pin));
        return saved;
    }

    /**
     * Returns the first laid-out child that shows the text anywhere inside it, and fails the test
     * if no child does.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MainScreen.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
