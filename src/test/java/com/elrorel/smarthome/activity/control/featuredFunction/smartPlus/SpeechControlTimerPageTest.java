package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static standin.AcControlPage.rowShowing;
import static standin.AcControlPage.tile;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elrorel.http.AuxApi;
import com.elrorel.http.req.VoiceSceneDetailBean;
import com.elrorel.http.req.VoiceSceneListResp;
import com.elrorel.smarthome.R;
import com.matt.mywheelview.MyWheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import standin.AcControlPage;
import standin.DevicePages;
import standin.Screens;

/**
 * A voice scene made on the scene page: from the control page's 语音预约助手 tile, 新建场景 opens the
 * action page (执行动作, saved with its title bar's 保存); heating picked on its mode row and saved
 * under a name whose command another scene already uses is refused with the cloud's notice; under
 * a new name it is kept by the cloud with the heating action, shown on the completion page, and
 * listed when the scenes are opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechControlTimerPageTest {

    private static final String DEVICE = "dev-A0B1C2D3E8A1";

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void aNewSceneWithHeatingIsKeptAndATakenCommandIsRefused() throws Exception {
        AcControlPage.bind("13800008931", "A0B1C2D3E8A1", 1, 1, null);
        AcControlPage.voiceUnit(DEVICE, true, false);
        VoiceSceneDetailBean earlier = new VoiceSceneDetailBean();
        earlier.deviceId = DEVICE;
        earlier.sceneType = 1;
        earlier.sceneName = "暖房场景";
        earlier.voiceCommand = "暖一点";
        earlier.deviceAction = Collections.singletonMap("air_con_func", "4");
        await(AuxApi.getApi().createSpeechScene(earlier));
        View control = AcControlPage.openFromHomeTab();

        View scenes = openScenes(control);
        ViewGroup manual = scenes.findViewById(R.id.recyclerView_manual_scene);
        until(() -> layOut(scenes) && rowShowing(manual, "暖房场景") != null);

        scenes.findViewById(R.id.btn_new_scene).performClick();
        DevicePages.idle(200);
        View page = DevicePages.openStarted().getWindow().getDecorView();
        ViewGroup rows = page.findViewById(R.id.recyclerView);
        until(() -> layOut(page) && rowShowing(rows, "模式") != null);
        rowShowing(rows, "模式").performClick();
        DevicePages.idle(200);
        Dialog wheel = ShadowDialog.getLatestDialog();
        MyWheelView modes = wheel.findViewById(com.beldenix.basemodule.R.id.wheelview1);
        modes.setCurrentItem(1);   // the user turns the wheel to 制热 (制冷, 制热, 除湿, 送风, 自动)
        wheel.findViewById(com.beldenix.basemodule.R.id.btn_confirm).performClick();
        until(() -> layOut(page) && rowShowing(rows, "制热") != null);

        name(page, "暖一点");
        until(() -> "语音指令“暖一点”已被使用".equals(AcControlPage.toastText()));
        assertEquals(1, scenes().size());

        Screens.forgetLastTap();
        name(page, "回家模式");
        until(() -> scenes().size() == 2);
        VoiceSceneListResp.VoiceScene made = scenes().stream().filter(s -> "回家模式".equals(s.sceneName)).findFirst().get();
        assertEquals("4", await(AuxApi.getApi().getVoiceSceneDetail(made.sceneId)).deviceAction.get("air_con_func"));

        View done = DevicePages.openStarted().getWindow().getDecorView();
        layOut(done);
        assertNotNull(rowShowing((ViewGroup) done, "回家模式"));
        done.findViewById(R.id.btn_complete).performClick();
        Screens.closeFinished();
        View again = openScenes(control);
        until(() -> layOut(again) && rowShowing(again.findViewById(R.id.recyclerView_manual_scene), "回家模式") != null);
    }

    /** Taps the 语音预约助手 tile; returns the unit's voice scenes page it opens. */
    private static View openScenes(View control) throws Exception {
        until(() -> tile(control, R.id.recyclerView_advance_function, "语音预约助手") != null);
        Screens.forgetLastTap();
        tile(control, R.id.recyclerView_advance_function, "语音预约助手").performClick();
        DevicePages.idle(200);
        return DevicePages.openStarted().getWindow().getDecorView();
    }

    /** Taps the title bar's 保存 (under the title 执行动作) and names the scene in the sheet it opens. */
    private static void name(View page, String name) throws InterruptedException {
        ViewGroup bar = page.findViewById(R.id.titlebar);
        assertNotNull(rowShowing(bar, "执行动作"));
        rowShowing(bar, "保存").performClick();
        DevicePages.idle(200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.tv_input)).setText(name);
        sheet.findViewById(R.id.btn_ok).performClick();
    }

    private static boolean layOut(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 2340);
        return true;
    }

    /** The unit's manual voice scenes at the cloud, in the order made. */
    private static List<VoiceSceneListResp.VoiceScene> scenes() {
        try {
            return await(AuxApi.getApi().getVoiceSceneList(DEVICE)).manualList;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
