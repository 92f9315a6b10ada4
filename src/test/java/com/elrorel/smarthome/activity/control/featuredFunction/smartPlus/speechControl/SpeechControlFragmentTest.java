package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.AcControlPage.rowShowing;
import static standin.AcControlPage.tile;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrorel.http.AuxApi;
import com.elrorel.http.req.VoiceSceneDetailBean;
import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cloud.Users;
import standin.AcControlPage;
import standin.DevicePages;
import standin.Screens;
import standin.appliance.Appliance;

/**
 * Voice scenes from the control page: the cloud says the speaker has voice scenes, so the
 * 语音预约助手 tile opens the unit's scenes; running the manual scene sends its action (heating at
 * 20 degrees) to the appliance, its settings close on the word 关闭, and the timed one switched off stays off at
 * the cloud; a unit off the network refuses a run with the cloud's notice. A scene's settings that the cloud
 * answers after the user left the page are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechControlFragmentTest {

    private static final String DEVICE = "dev-A0B1C2D3E851";

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void aSceneRunsOnTheApplianceATimedOneSwitchesOffAndAnOfflineUnitRefuses() throws Exception {
        Appliance ac = AcControlPage.bind("13800008501", "A0B1C2D3E851", 1, 1, null);
        AcControlPage.voiceUnit(DEVICE, true, false);
        scene(1, "暖房场景", "暖一点");   // the user's scenes, made earlier on the scene pages
        scene(2, "提醒开机", null);
        View control = AcControlPage.openFromHomeTab();

        until(() -> tile(control, R.id.recyclerView_advance_function, "语音预约助手") != null);
        View page = AcControlPage.openTile(control, R.id.recyclerView_advance_function, "语音预约助手").getWindow().getDecorView();
        ViewGroup manual = page.findViewById(R.id.recyclerView_manual_scene);
        ViewGroup timed = page.findViewById(R.id.recyclerView_time_scene);
        until(() -> {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 2340);
            return rowShowing(manual, "暖房场景") != null && rowShowing(timed, "提醒开机") != null;
        });

        rowShowing(manual, "暖房场景").findViewById(R.id.container_execute).performClick();
        until(() -> ac.state(1).get("airConFunc") == 4 && ac.state(1).get("temperature") == 20);
        Screens.forgetLastTap();
        Screens.tap(rowShowing(manual, "暖房场景").findViewById(R.id.container_scene_info));   // the scene's settings
        until(() -> ShadowDialog.getLatestDialog() instanceof SpeechSceneSettingDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog settings = ShadowDialog.getLatestDialog();
        Screens.tap(rowShowing((ViewGroup) settings.findViewById(R.id.imv_close).getParent(), "关闭"));   // the word on the close disc
        assertFalse(settings.isShowing());

        View timer = rowShowing(timed, "提醒开机");
        timer.findViewById(R.id.switchButton).performClick();
        until(() -> shadowOf(((ImageView) timer.findViewById(R.id.switchButton)).getDrawable()).getCreatedFromResId()
                == com.elrorel.widget.R.mipmap.icon_turn_off_v2);
        assertEquals(0, await(AuxApi.getApi().getVoiceSceneList(DEVICE)).scheduleList.get(0).on);

        ac.online = false;
        ac.control(1, Collections.singletonMap("airConFunc", 1));
        rowShowing(manual, "暖房场景").findViewById(R.id.container_execute).performClick();
        until(() -> "设备离线".equals(AcControlPage.toastText()));
        assertEquals(1, (int) ac.state(1).get("airConFunc"));
    }

    @Test
    public void settingsThatComeAfterThePageClosedAreDropped() throws Exception {
        AcControlPage.bind("13800008501", "A0B1C2D3E851", 1, 1, null);
        AcControlPage.voiceUnit(DEVICE, true, false);
        scene(1, "暖房场景", "暖一点");
        View control = AcControlPage.openFromHomeTab();
        until(() -> tile(control, R.id.recyclerView_advance_function, "语音预约助手") != null);
        Activity host = AcControlPage.openTile(control, R.id.recyclerView_advance_function, "语音预约助手");
        ViewGroup manual = host.findViewById(R.id.recyclerView_manual_scene);
        until(() -> AcControlPage.laidOut(host.getWindow().getDecorView()) != null && rowShowing(manual, "暖房场景") != null);
        assertEquals(Collections.emptyList(), Screens.crashesWhile(() -> {
            synchronized (Users.find("13800008501")) {   // the cloud answers the scene's settings only once the user has left
                Screens.forgetLastTap();
                Screens.tap(rowShowing(manual, "暖房场景").findViewById(R.id.container_scene_info));
                host.onBackPressed();
                Screens.closeFinished();
            }
            DevicePages.settled();
        }));
    }

    private static void scene(int type, String name, String command) throws InterruptedException {
        VoiceSceneDetailBean scene = new VoiceSceneDetailBean();
        scene.deviceId = DEVICE;
        scene.sceneType = type;
        scene.sceneName = name;
        scene.voiceCommand = command;
        scene.on = 1;
        scene.deviceAction = new java.util.HashMap<>();
        scene.deviceAction.put("air_con_func", "4");
        scene.deviceAction.put("temperature", "20");   // whole degrees, as the scene page keeps them
        await(AuxApi.getApi().createSpeechScene(scene));
    }
}
