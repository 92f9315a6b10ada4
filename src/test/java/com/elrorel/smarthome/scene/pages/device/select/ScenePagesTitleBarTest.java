/*
 * Drives the scene edit pages in Robolectric against scenes saved to the cloud through AuxApi,
 * signing in the same account in each test. Each test saves or builds a scene, opens its page
 * through AuxRouter, and takes each newly started page from MainScreen.started() before clicking
 * through title bars, rows and dialogs. Where a page is started for a result, the test creates it
 * from the recorded intent and hands its result back to the edit page by hand. Outcomes are
 * checked in the views, in the started intents and by reading the scene back from the cloud.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.pages.scene.recommend_scene.NFCScenePage;
import com.elrorel.smarthome.ui.DeviceViewModel;
import com.elrorel.smarthome.aftersale.AfterSaleRequestTest;
import com.elrorel.widget.supert.SuperTitlebar;
import com.elrorel.route.AuxRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * A saved centralized-control scene opened for editing (as the scene list opens it): its title bar's
 * settings icon leads to the settings and the execute-device page, whose "添加" picks devices; its effective
 * time page saves a new period with its title bar, and the edit page's "保存" stores it at the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenePagesTitleBarTest {
    /**
     * The one account every test signs in with, so the scenes each test adds and reads back belong
     * to it.
     */
    private static final String PHONE = "13800003030";

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed, to close what MainScreen
        // opened.
        MainScreen.close();
    }

    @Test
    public void theEditPagesTitleBarActionsOpenTheirPagesAndSave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePages.signIn(PHONE);
        BindDevice record = new BindDevice();
        record.deviceId = "dev-scene-26";
        record.mac = "a0b1c2d3e626";
        record.alias = "Hall";
        record.source = 1;
        // The device is bound before the scenes are saved, so the scenes' action names a device
        // the account has.
        DevicePages.bind(record);
        DeviceAction on = new DeviceAction();
        on.deviceId = record.deviceId;
        on.onOff = "1";
        SceneItem allOn = new SceneItem().sceneName("All on").sceneType(4).state(1);
        // Both action lists point at the same single action, so it is present whichever list the
        // add request or the edit page reads.
        allOn.deviceActionDtoList = allOn.deviceActionVoList = Collections.singletonList(on);
        SceneItem home = new SceneItem().sceneName("Back home").sceneType(1).state(1);
        home.actionType = "2";
        home.location = "31.2,121.5";
        home.address = "Home garden";
        home.distance = 200;
        home.effectiveTime = "08:00-20:00";
        home.repeatRule = "1,2,3,4,5";
        home.deviceActionDtoList = home.deviceActionVoList = Collections.singletonList(on);
        // await blocks until the add call answers; only the returned scene carries the cloud's id,
        // which edit() later fetches back.
        String allOnId = DevicePages.await(AuxApi.getApi().scenes_add(allOn)).sceneId;
        String homeId = DevicePages.await(AuxApi.getApi().scenes_add(home)).sceneId;

        // the centralized-control scene: settings icon, then its execute-device page's "添加"
        FragmentActivity edit = edit(allOnId);
        SuperTitlebar bar = edit.findViewById(R.id.titlebar);
        // This scene's bar offers the settings icon and hides the text action, which the location
        // scene shows once it is changed.
        assertEquals(View.VISIBLE, bar.getRightIconIV().getVisibility());
        assertEquals(View.GONE, bar.getRightTV().getVisibility());
        bar.getRightIconIV().performClick();
        FragmentActivity settings = MainScreen.started();
        settings.findViewById(R.id.tv_notice).performClick();
        FragmentActivity devices = MainScreen.started();
        TextView add = ((SuperTitlebar) devices.findViewById(R.id.titlebar)).getRightTV();
        assertEquals("添加", add.getText().toString());
        add.performClick();
        // The picker is looked for in the application's queue of started intents, polled until one
        // appears.
        DevicePages.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The picker is matched by DeviceMutilSelect's class name appearing in the string form of
        // the intent's extras, not by the intent's component.
        assertTrue(String.valueOf(shadowOf(app).getNextStartedActivity().getExtras()).contains(DeviceMutilSelect.class.getName()));

        // the location scene: its effective period saved with the period page's title bar, then the scene
        FragmentActivity homeEdit = edit(homeId);
        SuperTitlebar homeBar = homeEdit.findViewById(R.id.titlebar);
        View period = homeEdit.findViewById(R.id.time);
        // Waiting for the saved 08:00-20:00 in the row makes sure the page has loaded the scene
        // before the row is clicked.
        DevicePages.until(() -> "08:00-20:00".equals(MainScreen.text(period, R.id.tv_time)));
        period.performClick();
        // The period page is started for a result; Robolectric only records the intent, so the
        // test creates the page itself from it.
        ShadowActivity.IntentForResult request = shadowOf(homeEdit).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<FragmentActivity> host = (Class<FragmentActivity>) Class.forName(request.intent.getComponent().getClassName());
        FragmentActivity periodPage = Screens.open(host, request.intent);
        // all day, every day
        periodPage.findViewById(R.id.iv_time).performClick();
        SuperTitlebar periodBar = periodPage.findViewById(R.id.titlebar);
        assertEquals("保存", periodBar.getRightTV().getText().toString());
        periodBar.getRightTV().performClick();
        // Saving on the period page finishes it, which is what hands its choice back.
        assertTrue(periodPage.isFinishing());
        // The chosen period is read from the result intent before that intent is passed on to the
        // edit page.
        SceneItem chosen = (SceneItem) shadowOf(periodPage).getResultIntent().getSerializableExtra("data");
        // Delivers the period page's result code and intent to the edit page, as the framework
        // would on return.
        shadowOf(homeEdit).receiveResult(request.intent, shadowOf(periodPage).getResultCode(), shadowOf(periodPage).getResultIntent());
        // The finished page is closed and the edit page resumed, so it updates its row from the
        // delivered result.
        Screens.closeFinished();
        Screens.resume(homeEdit);
        // The all-day choice comes back as 00:00-24:00 and the row shows it as "始终".
        assertEquals("00:00-24:00", chosen.effectiveTime);
        assertEquals("始终", MainScreen.text(period, R.id.tv_time));
        assertEquals(View.VISIBLE, homeBar.getRightTV().getVisibility());
        homeBar.getRightTV().performClick();
        // Polls the cloud's copy until its effectiveTime equals the chosen one; the lambda cannot
        // throw await's InterruptedException, so it is rethrown as an AssertionError.
        DevicePages.until(() -> {
            try {
                return chosen.effectiveTime.equals(DevicePages.await(AuxApi.getApi().scenes_one(homeId)).effectiveTime);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aSavedSceneWithoutDeviceActionsOpensForEditing() throws Exception {
        DevicePages.signIn(PHONE);
        // The scene is saved without any device action list.
        String id = DevicePages.await(AuxApi.getApi().scenes_add(new SceneItem().sceneName("Empty").sceneType(3).state(1))).sceneId;
        // crashesWhile collects what is thrown while the page opens and settles; an empty list
        // means nothing was.
        assertEquals(Collections.emptyList(), Screens.crashesWhile(() -> {
            edit(id);
            DevicePages.settled();
        }));
    }

    @Test
    public void aSavedNfcSceneWhoseDeviceWasUnboundOpens() throws Exception {
        DevicePages.signIn(PHONE);
        BindDevice record = DevicePages.record("a0b1c2d3e627", "dev-scene-27", 1);
        record.alias = "Study";
        DevicePages.bind(record);
        DeviceAction on = new DeviceAction();
        on.deviceId = record.deviceId;
        on.deviceName = record.alias;
        on.onOff = "1";
        on.specialMode = "{}";
        SceneItem tag = new SceneItem().sceneName("Tag").sceneType(5).state(1);
        tag.nfcSubType = 5;
        tag.deviceActionDtoList = tag.deviceActionVoList = Collections.singletonList(on);
        String id = DevicePages.await(AuxApi.getApi().scenes_add(tag)).sceneId;
        // the device unbound on the devices tab, as its edit mode does (the scene still names it)
        new DeviceViewModel().unbindDevices(new String[]{record.deviceId});
        // Waits until the device manager no longer finds the device, so the page opens only after
        // the unbind has taken effect.
        DevicePages.until(() -> VDeviceManager.findByDeviceId(record.deviceId) == null);

        // the NFC scene page set up with the saved scene, as NFCSceneEditPage (the scene list's page for it,
        // whose own views nfc_set_page lacks here) first sets up its parent
        Bundle args = new Bundle();
        // The scene passed to the page is read back from the cloud under "data", not the local
        // object that was saved.
        args.putSerializable("data", DevicePages.await(AuxApi.getApi().scenes_one(id)));
        AuxRouter.toAuxFineActivity(NFCScenePage.class, args);
        FragmentActivity page = MainScreen.started();
        DevicePages.settled();
        String function = MainScreen.text(page.getWindow().getDecorView(), R.id.tv_function);
        // Passing the text as the message shows what the row held if it does not start with "开机".
        assertTrue(function, function.startsWith("开机"));
    }

    @Test
    public void aRenameTheCloudRefusesKeepsTheOldName() throws Exception {
        DevicePages.signIn(PHONE);
        // a scene the cloud no longer has (deleted on another phone), so its rename is refused
        SceneItem gone = new SceneItem().sceneName("Evening").sceneType(3);
        // An id the cloud has no scene for, so the rename request fails.
        gone.sceneId = "scene-gone";
        Bundle args = new Bundle();
        args.putSerializable("data", gone);
        AuxRouter.toAuxFineActivity(SceneSettingPage.class, args);
        FragmentActivity settings = MainScreen.started();
        settings.findViewById(R.id.tv_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(com.elrorel.smarthome.R.id.tv_input)).setText("Night");
        name.findViewById(com.elrorel.smarthome.R.id.btn_ok).performClick();
        DevicePages.settled();
        // Opening the dialog again shows the name the page now holds, which must still be the old
        // one.
        settings.findViewById(R.id.tv_name).performClick();
        EditText offered = ShadowDialog.getLatestDialog().findViewById(com.elrorel.smarthome.R.id.tv_input);
        assertEquals("Evening", offered.getText().toString());
    }

    /** A saved scene opened for editing as the scene list opens it. */
    private static FragmentActivity edit(String sceneId) throws Exception {
        // The scene fetched from the cloud is handed to the router as it arrives.
        AuxRouter.toAuxFineActivity(SceneEditPage.class, DevicePages.await(AuxApi.getApi().scenes_one(sceneId)));
        // Returns the edit activity the router has just started.
        return MainScreen.started();
    }
}
