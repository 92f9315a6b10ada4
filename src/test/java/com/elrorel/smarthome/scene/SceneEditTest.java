/*
 * Builds scenes through SceneActivity's own pages for a signed-in account with one bound device,
 * "Hall", and reads the results back from the cloud through AuxApi. Each page is entered by
 * clicking its clickable_* row and given time with DevicePages.idle. It is left by save, which
 * clicks the right text of the showing page's title bar. The finished scene is fetched with
 * scenes_ownerPart or scenes_one. Other tests check three more cases: a device removed while its
 * page is open, how many times the selected-devices LiveData reports, and the manual action page's
 * default temperature and chosen mode. A last test checks an edited saved scene.
 */
package com.elrorel.smarthome.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.elrorel.device.VDeviceManager;
import com.elrorel.event.ToMainEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.RecommendBean;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.action.ScenePageAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneActivity;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneViewModel;
import com.elrorel.widget.supert.SuperTitlebar;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * A recommended timed scene made on SceneActivity's pages (as RecommendFragment opens it): the
 * device, its action and the time are chosen on their pages, "add" saves it at the cloud stand-in
 * and the app goes back to the scenes tab, whose own-scenes page lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEditTest {

    private static final String PHONE = "13800006621";
    /**
     * The device id the bound record and every scene action refer to; MAC is what VDeviceManager
     * removes the device by in the gone-device test.
     */
    private static final String DEVICE_ID = "dev-scene-new";
    private static final String MAC = "a0b1c2d3e621";

    @Before
    public void signInWithADevice() throws Exception {
        // Each test starts on a fresh account; storedScene relies on this when it takes the first
        // automatic scene as the one just added.
        MainScreen.signedInAfresh(PHONE);
        BindDevice record = DevicePages.record(MAC, DEVICE_ID, 1);
        record.alias = "Hall";
        // Binding at the cloud is followed by listLinked, because the device page chooses from the
        // devices the app holds.
        await(AuxApi.getApi().bindDevice(record));
        // the devices the app knows (the devices tab loads them)
        DevicePages.listLinked(record, null);
    }

    @After
    public void closeAndSignOut() {
        MainScreen.closeScenes();
    }

    @Test
    public void aTimedSceneMadeOnItsPagesIsSavedAndListed() throws Exception {
        // Gson's fromJson on a String reads leniently, so the unquoted keys and single quotes
        // parse; sceneType 2 is the value the saved scene is asserted to keep.
        RecommendBean recommend = new Gson().fromJson("{type:'6',title:'Warm welcome',sceneType:2}", RecommendBean.class);
        // isEditMode false opens the pages for a new scene, and the recommendation supplies its
        // title "Warm welcome" and its type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class)
                .putExtra("recommendBean", recommend).putExtra("isEditMode", false);
        Activity page = open(SceneActivity.class, intent);

        // the device page: the one device is listed and chosen
        page.findViewById(R.id.clickable_device_bottom).performClick();
        // Each move to another page is followed by idle(50), so the navigation and the page's
        // loading finish before its views are read.
        DevicePages.idle(50);
        assertNotNull(find(page.getWindow().getDecorView(), "Hall"));
        save(page);

        // the action page: heating at 28 degrees
        page.findViewById(R.id.clickable_select_action).performClick();
        DevicePages.idle(50);
        ((View) find(page.getWindow().getDecorView(), "制热").getParent()).performClick();
        SeekBar temperature = page.findViewById(R.id.sb_temp);
        // The bar's progress counts up from 16 degrees: progress 12 gives 28, the temperature
        // asserted as "28".
        temperature.setProgress(28 - 16);
        save(page);

        // the time page: every day
        page.findViewById(R.id.clickable_select_time).performClick();
        DevicePages.idle(50);
        page.findViewById(R.id.repeat_everyday).performClick();
        save(page);

        page.findViewById(R.id.clickable_add_scene).performClick();
        AtomicReference<SceneItem> saved = new AtomicReference<>();
        // The add runs through the cloud asynchronously, so storedScene is fetched repeatedly
        // until the own-scenes list holds an automatic scene.
        until(() -> {
            saved.set(storedScene());
            return saved.get() != null;
        });
        assertEquals(2, saved.get().sceneType);
        // "Every day" is stored as the seven days "1,2,3,4,5,6,7"; the time page was never
        // changed, so "17:30" is the time it offers first.
        assertEquals("1,2,3,4,5,6,7", saved.get().repeatRule);
        assertEquals("17:30", saved.get().actionTime);
        DeviceAction action = saved.get().deviceActionDtoList.get(0);
        assertEquals(DEVICE_ID, action.deviceId);
        assertEquals("4", action.mode);
        assertEquals("28", action.temperature);

        // back on the main screen: the scenes tab's own-scenes page shows it
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        Activity main = open(MainActivity.class, back);
        // goSceneMe's sticky ToMainEvent and "sceneIndex" go to the first main screen on the event bus,
        // which in a whole suite can be one an earlier test left open: the tabs are pressed
        until(() -> main.findViewById(com.elrorel.smarthome.R.id.imv_scene) != null);
        ((View) main.findViewById(com.elrorel.smarthome.R.id.imv_scene).getParent()).performClick();
        DevicePages.idle(50);
        main.findViewById(com.elrorel.smarthome.R.id.tv_mine).performClick();
        until(() -> {
            TextView row = find(main.findViewById(com.elrorel.smarthome.R.id.recyclerview_auto), "Warm welcome");
            // isShown is true only when the row and all its ancestors are visible, so a row in a
            // hidden page does not count.
            return row != null && row.isShown();
        });
    }

    @Test
    public void aChosenDeviceGoneFromTheListStillSavesTheDevicePage() throws Exception {
        RecommendBean recommend = new Gson().fromJson("{type:'6',title:'Warm welcome',sceneType:2}", RecommendBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class)
                .putExtra("recommendBean", recommend).putExtra("isEditMode", false);
        Activity page = open(SceneActivity.class, intent);
        page.findViewById(R.id.clickable_device_bottom).performClick();
        DevicePages.idle(50);
        // the device leaves the app's list (unbound elsewhere) while its page is open
        VDeviceManager.removeVDeviceByMac(MAC);
        save(page);
        // The nav host being back on sceneFragment shows that save left the device page despite
        // the missing device.
        assertEquals(R.id.sceneFragment, Navigation.findNavController(page, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void eachDeviceChoiceSavedReachesTheScenesObserverOnce() throws Exception {
        RecommendBean recommend = new Gson().fromJson("{type:'6',title:'Warm welcome',sceneType:2}", RecommendBean.class);
        SceneActivity page = open(SceneActivity.class, new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class)
                .putExtra("recommendBean", recommend).putExtra("isEditMode", false));
        List<List<String>> heard = new ArrayList<>();
        // The observer is registered with the page as owner and records every list delivered; two
        // rounds of choose-and-save must give exactly two deliveries, one per save.
        new ViewModelProvider(page).get(SceneViewModel.class).getSelectedDevicesLiveData().observe(page, heard::add);
        for (int i = 0; i < 2; i++) {
            page.findViewById(R.id.clickable_device_bottom).performClick();
            DevicePages.idle(50);
            save(page);
        }
        assertEquals(2, heard.size());
    }

    @Test
    @Config(qualifiers = "h780dp")   // the whole action page on screen, down to the temperature
    public void aManualScenesActionTakesTheTemperatureWhenItsSwitchIsTapped() throws Exception {
        SceneItem manual = new SceneItem();
        manual.sceneType = 3;
        // The device page is started through ScenePageAction for a manual scene with no actions,
        // and openStarted picks up the page it started.
        ScenePageAction.toDeviceSelectPage(manual, true, null);   // the add page's manual entry
        Activity page = DevicePages.openStarted();
        // Tapping "Hall" chooses the device and leads on to its action page.
        Screens.tap(find(page.getWindow().getDecorView(), "Hall"));
        DevicePages.idle(50);

        // the action page: power on, cooling, and the temperature's switch
        Screens.tap(page.findViewById(R.id.tv_power_on));
        Screens.tap(page.findViewById(R.id.tv_mode_cool));
        // The temperature's switch is turned on but no value is set, so the "26" asserted below is
        // the value the page starts with.
        Screens.tap(page.findViewById(R.id.iv_temp));
        // the chosen power and mode are drawn apart from the options left unchosen
        assertNotEquals(((TextView) page.findViewById(R.id.tv_power_off)).getCurrentTextColor(),
                ((TextView) page.findViewById(R.id.tv_power_on)).getCurrentTextColor());
        assertNotEquals(((TextView) page.findViewById(R.id.tv_mode_heat)).getCurrentTextColor(),
                ((TextView) page.findViewById(R.id.tv_mode_cool)).getCurrentTextColor());
        Screens.tap(find(page.getWindow().getDecorView(), "确定"));

        // Confirming starts the next page with the scene as its "data" extra; its first action
        // carries the chosen mode and temperature.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeviceAction action = ((SceneItem) next.getSerializableExtra("data")).deviceActionDtoList.get(0);
        assertEquals("26", action.temperature);
        assertEquals("1", action.mode);
    }

    @Test
    public void aSavedSceneEditedOnItsPagesKeepsTheNewTime() throws Exception {
        DeviceAction on = new DeviceAction();
        on.deviceId = DEVICE_ID;
        on.onOff = "1";
        on.mode = "1";
        on.windSpeed = "4";
        SceneItem scene = new SceneItem().sceneName("Evening").recommendType("6").sceneType(2).state(1)
                .actionTime("18:30").repeatRule("1,2,3,4,5");
        // Both action lists are given the same single action, so the scene carries it under either
        // field.
        scene.deviceActionDtoList = scene.deviceActionVoList = Collections.singletonList(on);
        // The id of the scene the cloud stored is used to fetch it back, and that fetched scene is
        // what the page is opened with.
        String id = await(AuxApi.getApi().scenes_add(scene)).sceneId;

        // as PageListSimple opens a saved recommended scene: its detail from the cloud, in edit mode
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class)
                .putExtra("sceneItem", await(AuxApi.getApi().scenes_one(id))).putExtra("isEditMode", true);
        Activity page = open(SceneActivity.class, intent);
        page.findViewById(R.id.clickable_select_time).performClick();
        DevicePages.idle(50);
        // The first save leaves the time page with "weekend" chosen; the second, as the comment
        // below says, confirms the edited scene.
        page.findViewById(R.id.repeat_two_weekend).performClick();
        save(page);
        // the edited scene's title bar now offers its confirm
        save(page);

        until(() -> {
            // until's condition cannot throw checked exceptions, so an interrupted fetch is
            // rethrown as AssertionError.
            try {
                return "6,7".equals(await(AuxApi.getApi().scenes_one(id)).repeatRule);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        SceneItem saved = await(AuxApi.getApi().scenes_one(id));
        // The time and the device are unchanged, so changing the repeat days kept the rest of the
        // scene.
        assertEquals("18:30", saved.actionTime);
        assertEquals(DEVICE_ID, saved.deviceActionDtoList.get(0).deviceId);
    }

    /**
     * Opens type with intent through Screens, then idles 50 so the page has loaded before it is
     * returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T page = Screens.open(type, intent);
        DevicePages.idle(50);
        return page;
    }

    /** The page's "save" in its title bar (the page that is showing). */
    private static void save(Activity page) throws InterruptedException {
        ((SuperTitlebar) page.findViewById(R.id.titlebar)).getRightTV().performClick();
        // The idle after the click lets the navigation finish, so the next findViewById searches
        // the page now showing.
        DevicePages.idle(50);
    }

    /**
     * Returns the first automatic scene among the account's own, or null while none is stored, so
     * until can poll it.
     */
    private static SceneItem storedScene() {
        try {
            List<SceneItem> auto = await(AuxApi.getApi().scenes_ownerPart()).autoList;
            return auto.isEmpty() ? null : auto.get(0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search from view for a TextView whose characters equal text, spans ignored; it
     * returns the first match in child order, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
