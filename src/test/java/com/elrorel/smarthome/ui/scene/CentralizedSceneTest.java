/*
 * Walks the scenes tab's add menu through to a saved centralized scene in one test. One signed-in
 * phone number is shared by the sign-in, the main screen and the scene list read back from the
 * cloud. The test binds two devices, opens the main screen and picks the centralized entry. It
 * then follows each started activity in turn through MainScreen.started and startedBy, so the
 * steps must run in this order. tearDown closes the main screen after the test.
 */
package com.elrorel.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cloud.CloudStandIn;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * A centralized-control scene made from the scenes tab's add menu: the device page refuses to go on with no
 * device chosen, the two devices chosen and the name given are saved at the cloud stand-in, the scene's group
 * control opens, its settings lead to the execute-device page listing both devices, and the tab lists the scene.
 */
@RunWith(RobolectricTestRunner.class)
public class CentralizedSceneTest {
    private static final String PHONE = "13800002611";

    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void twoDevicesChosenFromTheScenesTabMakeACentralizedScene() throws Exception {
        // The cloud is started and reset first, so the manual scene list read below holds only
        // what this test saves.
        CloudStandIn.start();
        CloudStandIn.reset();
        MainScreen.routeHere();
        DevicePages.signIn(PHONE);
        // Each row holds a device id, a MAC and an alias; the aliases 客厅 and 卧室 are what the
        // execute page must show at the end.
        for (String[] d : new String[][]{{"dev-central-1", "a0b1c2d32611", "客厅"}, {"dev-central-2", "a0b1c2d32612", "卧室"}}) {
            BindDevice record = new BindDevice();
            record.deviceId = d[0];
            record.mac = d[1];
            record.alias = d[2];
            record.source = 1;
            DevicePages.bind(record);
        }
        MainActivity main = MainScreen.open(PHONE, 1);

        main.findViewById(R.id.imv_add).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu must offer all three entries (automatic, centralized and manual control) before
        // the centralized one is picked.
        for (String word : new String[]{"自动控制", "集中控制", "手动控制"}) {
            assertTrue(word, MainScreen.shows(menu.getWindow().getDecorView(), word));
        }
        menu.findViewById(com.beldenix.basemodule.R.id.clickable_centralized_control).performClick();
        FragmentActivity select = MainScreen.started();
        RecyclerView devices = select.findViewById(R.id.recyclerview);
        // Waits for both bound devices to be listed before any row is tapped.
        until(() -> devices.getChildCount() == 2);
        View confirm = ((SuperTitlebar) select.findViewById(R.id.titlebar)).getRightTV();
        confirm.performClick();
        // Confirming with nothing chosen must be refused with the 请选择设备 (choose a device) toast.
        assertEquals("请选择设备", MainScreen.toast());
        devices.getChildAt(0).performClick();
        devices.getChildAt(1).performClick();
        confirm.performClick();
        // The second confirm, with both rows chosen, opens the naming dialog, and the scene is
        // saved under the name typed into it.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.tv_input)).setText("全屋制冷");
        name.findViewById(R.id.btn_ok).performClick();

        FragmentActivity control = MainScreen.started();
        // The scene list is fetched from the cloud API itself, so these checks see what was saved
        // rather than what a page shows.
        List<SceneItem> manual = await(AuxApi.getApi().scenes_ownerPart()).manualList;
        assertEquals("全屋制冷", manual.get(0).sceneName);
        assertEquals(4, manual.get(0).sceneType);
        // Both chosen devices must be in the saved scene's action list.
        assertEquals(2, manual.get(0).deviceActionVoList.size());

        Screens.forgetLastTap();
        FragmentActivity settings = MainScreen.startedBy(control.findViewById(R.id.imv_setting));
        // Each startedBy taps the view and returns the activity it starts, so settings must open
        // before the execute-device page can.
        FragmentActivity execute = MainScreen.startedBy(settings.findViewById(com.elrorel.smarthome.scene.R.id.tv_notice));
        until(() -> MainScreen.shows(execute.getWindow().getDecorView(), "客厅")
                && MainScreen.shows(execute.getWindow().getDecorView(), "卧室"));

        // Closing every screen and opening the main screen again shows that the scene is listed
        // from a fresh load.
        Screens.closeAll();
        MainActivity again = MainScreen.open(PHONE, 1);
        again.findViewById(R.id.tv_mine).performClick();
        until(() -> MainScreen.shows(again.findViewById(R.id.recyclerview_manual), "全屋制冷"));
    }
}
