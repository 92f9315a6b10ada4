package com.elrorel.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.scan.util.CodeUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.ListFragment;
import com.elrorel.smarthome.activity.main.devicelist.standardmode.SceneTitleAdapter;
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.activity.share.ShareQrCodePage;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.main.devicelist.DeviceEventHandler;
import com.elrorel.smarthome.scene.SceneEntriesTest;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.ui.control.ControlFragmentV2;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.BubbleDialog;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import cloud.HealthApi;
import quick.adapter.recyclerm.RecyclerMAdapter;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;
import standin.HomeTab;

/**
 * The devices tab (MainFragmentV2 with DeviceListFragment) of the main screen, as MyApplication and
 * MainActivity build it, for an account signed in at the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static final String PHONE = "13800007001";

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each test opens the main screen as the account PHONE.
        MainScreen.signedInAfresh(PHONE);
    }

    /** The main screen, closed after the test: its pages stay subscribed to the app's event bus while they live. */
    private static MainActivity open() {
        return Screens.open(MainActivity.class, null);
    }

    @After
    public void signOut() {
        MainScreen.close();
        SpHelper.getInstance().putStringValue("device_page_style", "list"); // the grid test's choice, kept process-wide
    }

    @Test
    public void theDevicesTabListsTheAccountsBoundDevice() throws Exception {
        // The device is bound at the cloud before the screen opens, so the tab's first list load
        // already includes it.
        bind("dev-home-1", "a0b1c2d3e4f5", "Living room");

        MainActivity main = open();
        // deviceList() already waits for the row to appear; the assertion then states the outcome
        // with a message.
        RecyclerView list = deviceList(main, "Living room");
        assertTrue("the bound device is not listed", HomeTab.shows(list, "Living room"));
    }

    /** On a phone without Bluetooth the home tab's nearby search (its permissions held) asks for Bluetooth, as when it is off. */
    @Test
    public void aPhoneWithoutBluetoothOpensTheHomeTab() throws Exception {
        MainScreen.onHomeWifi();
        // From here on, Robolectric's adapter reports that the phone has no Bluetooth hardware.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        open();
        // the search starts a second after the tab shows; other pages started are passed over
        until(DevicePages::bluetoothRequested);
    }

    @Test
    public void aRefusedDeviceListShowsTheCloudsMessage() throws Exception {
        // While the block runs, GET requests on device_bindings are answered with a refusal
        // carrying 服务繁忙, and the tab is expected to toast that same text. The block's null return
        // is not used.
        DevicePages.refusing("GET", "device_bindings", "服务繁忙", () -> {
            open();
            until(() -> "服务繁忙".equals(DevicePages.toastText()));
            return null;
        });
    }

    @Test
    public void editingTheListSavesTheNewOrderAndUnbindsTheSelectedDevice() throws Exception {
        bind("dev-home-1", "a0b1c2d3e4f5", "Living room");
        bind("dev-home-2", "a0b1c2d3e4f6", "Bedroom");
        MainActivity main = open();
        RecyclerView list = deviceList(main, "Bedroom");
        // The edit controls live in MainFragmentV2's view, which sits among nested fragments, so
        // find() searches child managers as well.
        View tab = find(main.getSupportFragmentManager(), MainFragmentV2.class).getView();

        // a long press opens edit mode; the rows are dragged into the other order; "complete" saves it
        list.getChildAt(0).performLongClick();
        // Gives edit mode time to set up after the long press, before the adapter is touched.
        DevicePages.idle(50);
        RecyclerMAdapter<?> adapter = (RecyclerMAdapter<?>) list.getAdapter();
        // Replaces the drag gesture: the backing list is swapped directly and the adapter is told
        // of the move.
        Collections.swap(adapter.getList(), 0, 1);
        adapter.notifyItemMoved(0, 1);
        String first = ((DeviceEventHandler) adapter.getList().get(0)).vDevice.getDeviceId();
        // The new first device must differ from the cloud's current first, so that the wait below
        // proves the saved order came from this edit.
        assertNotEquals(first, boundNow().get(0).deviceId);
        tab.findViewById(R.id.tv_complete_edit).performClick();
        until(() -> first.equals(boundNow().get(0).deviceId));
        assertEquals(first, boundNow().get(0).deviceId);

        // in edit mode again: select "Living room", delete, confirm
        list.getChildAt(0).performLongClick();
        DevicePages.idle(50);
        View living = HomeTab.rowShowing(list, "Living room");
        living.performClick();
        DevicePages.idle(50);
        // The delete control is found on the activity rather than on the tab view; the
        // confirmation dialog's OK button then performs the unbinding.
        main.findViewById(R.id.clickable_delete_device).performClick();
        DevicePages.idle(50);
        ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
        until(() -> !HomeTab.shows(list, "Living room"));

        assertFalse("the unbound device is still listed", HomeTab.shows(list, "Living room"));
        assertTrue(HomeTab.shows(list, "Bedroom"));
        // Only Bedroom is left at the cloud, matching the page.
        assertEquals(1, boundNow().size());
    }

    @Test
    public void twoUnitsChosenInThePickerOfTheEditBarsShareAreShared() throws Exception {
        bind("dev-home-1", "a0b1c2d3e4f5", "Living room");
        bind("dev-home-2", "a0b1c2d3e4f6", "Bedroom");
        MainScreen.routeHere();
        MainActivity main = open();
        RecyclerView list = deviceList(main, "Bedroom");

        // a long press opens edit mode; both rows chosen, 分享, then 共享给家人 opens the device picker
        DevicePages.settled();
        // The edit bar turns visible once edit mode is on; the loop below retries the long press
        // at most ten times until it does.
        View editBar = main.findViewById(R.id.container_edit_mode);
        for (int held = 0; held < 10 && editBar.getVisibility() != View.VISIBLE; held++) {
            // a status answer that reloads the list while held cancels the press: the finger lifts and holds again
            Screens.touch(list.getChildAt(0), MotionEvent.ACTION_DOWN);
            DevicePages.idle(700);
            Screens.touch(list.getChildAt(0), editBar.getVisibility() == View.VISIBLE ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL);
        }
        Screens.tap(HomeTab.rowShowing(list, "Living room"));
        Screens.tap(HomeTab.rowShowing(list, "Bedroom"));
        Screens.tap(main.findViewById(R.id.clickable_share_device));
        // started() gives the page the last tap opened; the rl_family row on that share page leads
        // to the unit picker.
        Screens.tap(MainScreen.started().findViewById(R.id.rl_family));
        FragmentActivity picker = MainScreen.started();
        RecyclerView units = picker.findViewById(R.id.recyclerview);
        Screens.tap(HomeTab.rowShowing(units, "Living room"));
        Screens.tap(HomeTab.rowShowing(units, "Bedroom"));
        // The title bar's right-hand text confirms the two units chosen in the picker.
        Screens.tap(((SuperTitlebar) picker.findViewById(R.id.titlebar)).getRightTV());

        // the QR code shown shares both: the account that scans it has them
        AtomicReference<ImageView> qr = new AtomicReference<>();
        // The QR page is a fragment inside the picker and its image arrives asynchronously, so the
        // reference keeps the image view found on the latest poll.
        until(() -> {
            Fragment page = find(picker.getSupportFragmentManager(), ShareQrCodePage.class);
            qr.set(page == null || page.getView() == null ? null : page.getView().findViewById(R.id.imv_qr_code));
            return qr.get() != null && qr.get().getDrawable() != null;
        });
        Map<String, String> scan = new HashMap<>();
        // Decoding the bitmap gives the content a scanning phone would send as qrCodeContent.
        scan.put("qrCodeContent", CodeUtils.parseCode(((BitmapDrawable) qr.get().getDrawable()).getBitmap()));
        // A second account signs in and submits the scan, so boundNow() then reads that account's
        // devices. A count of two means both units were shared.
        DevicePages.signIn("13800007002");
        await(AuxApi.getApi().scanQrCode(scan));
        assertEquals(2, boundNow().size());
    }

    @Test
    public void theVirtualDeviceEntryOpensTheControlPageOnTheDemoDevice() throws Exception {
        MainActivity main = open();
        // The entry exists only after the tab has built its view.
        until(() -> main.findViewById(R.id.clickable_virtual) != null);
        main.findViewById(R.id.clickable_virtual).performClick();
        DevicePages.idle(50);

        // Robolectric records the started intent instead of launching it, so its extras can be
        // read directly.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ControlFragmentV2.class, opened.getSerializableExtra("FRAG_CLASS"));
        // the control page resolves its device from these arguments (BaseKtControlFragment.onCreate)
        VDevice device = new ControlTypeHelper(opened.getExtras()).getVDevice();
        assertTrue(device.isVirtual());
        assertEquals(27, device.getAuxACDevice().controlMap.get(device.address).getTemperature());
    }

    @Test
    @Config(shadows = SceneEntriesTest.NearbyPlace.class)
    public void aTouchOnTheLocationRowWithLocationAllowedShowsThePublishedWeather() throws Exception {
        // Published before the screen opens. Only the city, condition and temperature arguments
        // are checked at the end.
        HealthApi.publishWeather("上海市", "多云", "18", "优", "65", "42");
        MainActivity main = open();
        TextView row = main.findViewById(R.id.tv_location);
        // Without the permission the row shows its prompt to turn on location; this wait confirms
        // that starting state.
        until(() -> "开启定位展示天气".contentEquals(row.getText()));

        // the user allows location, the phone has a fix, and the row is touched
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Coordinates in Shanghai, the city published above.
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Screens.tap(main.findViewById(R.id.clickable_location));

        // Passes only once the row names the place and both weather views show the published
        // condition and temperature.
        until(() -> "上海市黄浦区".contentEquals(row.getText())
                && "多云".equals(MainScreen.text(main.getWindow().getDecorView(), R.id.tv_weather))
                && "18".equals(MainScreen.text(main.getWindow().getDecorView(), R.id.tv_temperature)));
    }

    @Test
    public void inTheGridTheRightColumnsBluetoothIconShowsItsBubbleInsideTheScreen() throws Exception {
        bind("dev-home-1", "a0b1c2d3e4f5", "Living room");
        bind("dev-home-2", "a0b1c2d3e4f6", "Bedroom");
        MainActivity main = open();
        deviceList(main, "Bedroom");

        // mine tab, settings, 设备显示方式: 网格, saved from the title bar; back on the devices tab
        Screens.tap(main.findViewById(R.id.clickable_mine));
        Screens.tap(main.findViewById(R.id.tv_setting_v2));
        Activity settings = DevicePages.openStarted();
        Screens.tap(settings.findViewById(com.elrorel.smarthome.myprofile.R.id.tv_device_show));
        Activity style = DevicePages.openStarted();
        Screens.tap(style.findViewById(com.elrorel.smarthome.myprofile.R.id.ll_show_grid));
        Screens.tap(((SuperTitlebar) style.findViewById(R.id.titlebar)).getRightTV());
        until(style::isFinishing);
        // Settings is finished by hand and the finished pages are closed, so that main can be
        // resumed and pick up the saved style.
        settings.finish();
        Screens.closeFinished();
        Screens.resume(main);
        // Back on the devices tab, the list is rebuilt in the grid style saved above.
        Screens.tap(main.findViewById(R.id.clickable_device));

        // the right column's Bluetooth icon: its bubble tells of control nearby, within the screen's right edge
        RecyclerView grid = deviceList(main, "Bedroom");
        // Bedroom's row is the one the test treats as the right column; its iv_wifi_lan icon is
        // the one tapped.
        View icon = HomeTab.rowShowing(grid, "Bedroom").findViewById(com.elrorel.smarthome.device.R.id.iv_wifi_lan);
        // a status answer that reloads the list between press and lift cancels the tap: the finger taps again
        DevicePages.tapUntil(() -> icon, () -> ShadowDialog.getLatestDialog() instanceof BubbleDialog);
        Dialog bubble = ShadowDialog.getLatestDialog();
        assertTrue("no bubble shows", bubble instanceof BubbleDialog && bubble.isShowing());
        assertTrue(MainScreen.text(bubble.getWindow().getDecorView(), R.id.tv_prompt).startsWith("当前您只能通过蓝牙在空调附近进行控制"));
        // The bubble's width plus its window x offset must not exceed the main window's width,
        // which keeps its right edge on screen. For example, a width of 300 at x 700 fits a
        // 1080-wide window because 1000 ≤ 1080.
        int width = bubble.getWindow().getDecorView().getWidth();
        assertTrue("the bubble runs past the screen", width + bubble.getWindow().getAttributes().x <= main.getWindow().getDecorView().getWidth());
    }

    /** The older devices list (ListFragment, as DeviceContainerFragment holds it): a grouped unit's row tapped outside edit mode. */
    @Test
    public void aTapOnAGroupedUnitsRowOfTheOlderListKeepsThePageOpen() throws Exception {
        // ListFragment is hosted alone in AuxFineActivity2 through the FRAG_CLASS extra, without
        // the main screen around it.
        FragmentActivity host = Screens.open(AuxFineActivity2.class, new Intent(RuntimeEnvironment.getApplication(),
                AuxFineActivity2.class).putExtra(BaseAuxActivity.FRAG_CLASS, ListFragment.class));
        BindDevice record = DevicePages.record("a0b1c2d3e4f7", "dev-home-3", 1);
        record.alias = "Whole house";
        record.suitType = 1; // a multi-split set
        // The list is fed directly through the host's DevicesViewModel, without any cloud request.
        new ViewModelProvider(host).get(DevicesViewModel.class).deviceLiveData
                .setValue(Collections.singletonList(DevicePages.listLinked(record, null)));
        RecyclerView list = host.findViewById(com.elrorel.smarthome.device.R.id.recyclerview);
        until(() -> HomeTab.rowShowing(list, "Whole house") != null);

        Screens.tap(HomeTab.rowShowing(list, "Whole house"));
        // The only outcome checked is that the tap does not finish the host page.
        assertFalse(host.isFinishing());
    }

    /** The home page's scene strip (SceneTitleAdapter, as SceneTitleFragment sets it up): a chip shows its scene and runs it when tapped. */
    @Test
    public void aSceneChipOfTheHomeStripShowsItsNameAndRunsItsScene() throws Exception {
        FragmentActivity host = Screens.open(FragmentActivity.class, null);
        // The adapter is tested on a bare horizontal RecyclerView set as the host's content,
        // outside any fragment.
        RecyclerView strip = new RecyclerView(host);
        strip.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));
        List<String> run = new java.util.ArrayList<>();
        // The callback receives a tapped scene's id; collecting the ids in run lets the test check
        // that exactly one run happened and which scene it was.
        SceneTitleAdapter adapter = new SceneTitleAdapter(new java.util.ArrayList<>(), run::add);
        strip.setAdapter(adapter);
        host.setContentView(strip);
        // A name and an id are all the chip needs: the label it shows and the value passed to the
        // callback.
        SceneItem scene = new SceneItem().sceneName("Back home");
        scene.sceneId = "scene-1";
        adapter.update(Collections.singletonList(scene));
        until(() -> HomeTab.rowShowing(strip, "Back home") != null);

        Screens.tap(HomeTab.rowShowing(strip, "Back home"));
        assertEquals(Collections.singletonList("scene-1"), run);
    }

    /**
     * Binds a device at the cloud for the signed-in account, marked as online. did and productKey
     * are derived from id, so each device bound here gets its own values.
     */
    private static void bind(String id, String mac, String alias) throws InterruptedException {
        BindDevice device = new BindDevice();
        device.deviceId = id;
        device.mac = mac;
        device.alias = alias;
        device.source = 1; // an AUX Wi-Fi module
        device.did = "did-" + id;
        device.productKey = "pk-" + id;
        device.transport = 1;
        device.online = true;
        await(AuxApi.getApi().bindDevice(device));
    }

    /**
     * Reads the signed-in account's bound devices from the cloud. InterruptedException is rethrown
     * as AssertionError, so the method can be called inside wait conditions that do not declare
     * checked exceptions.
     */
    private static List<BindDevice> boundNow() {
        try {
            return await(AuxApi.getApi().getBindDevices1(true));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls until the devices tab's list exists and shows the alias, then returns the list. The
     * view is looked up again on every poll because it may be created late.
     */
    private static RecyclerView deviceList(MainActivity main, String alias) throws InterruptedException {
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        until(() -> {
            list.set(main.findViewById(R.id.recyclerview_device));
            return list.get() != null && HomeTab.shows(list.get(), alias);
        });
        assertNotNull("the devices tab has no device list", list.get());
        return list.get();
    }

    /**
     * Searches depth-first, checking each fragment and then its child fragments, and returns the
     * first instance of type, or null if none matches.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
