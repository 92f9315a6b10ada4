/*
 * Robolectric tests of the app's start and its device list. The first test writes a device row
 * through saveDevice, then builds LoadingActivity and checks the static lists on AuxApplaction,
 * the service it starts and the activity it hands on to. The other tests use LegacyTestSupport to
 * put an appliance with MAC on the LAN and open the list. They then drive rows, the edit page and
 * the Wi-Fi setup pages by touch, and check what the appliance received or what the list shows.
 * The servers rule wraps every test.
 */
package com.norvidor.quadano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.blauxparse.ShadowBLAuxParse;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.LegacyTestSupport;
import com.norvidor.quadano.R;
import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;

import standin.Screens;
import standin.appliance.Appliance;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The legacy app's own start: LoadingActivity restores the saved devices and opens the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuxApplaction.class, instrumentedPackages = "com.norvidor.blauxparse", shadows = ShadowBLAuxParse.class)
public class LegacyStartTest {

    @Rule
    public final TestRule servers = LegacyTestSupport.servers();

    /**
     * OpenHelperManager counts its getHelper calls, so the release after the write keeps that
     * count balanced for the app's own later use of the helper.
     */
    private static ManageDevice saveDevice(String mac, String name) throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        ManageDevice device = new ManageDevice();
        device.setDeviceMac(mac);
        device.setDeviceName(name);
        device.setDeviceType((short) 20010);
        device.setTerminalId(7);
        device.setPublicKey(new byte[]{1, 2, 3, 4});
        new ManageDeviceDao(helper).createOrUpdate(device);
        OpenHelperManager.releaseHelper();
        return device;
    }

    @Test
    public void loadingRestoresSavedDevicesAndOpensTheDeviceList() throws Exception {
        // The row must be in the database before the activity is built: setup() runs create, start
        // and resume, and the assertions right after it expect the restore to be done.
        saveDevice("b4:43:0d:00:00:01", "Bedroom");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // allDeviceList is static on the application, so its size of 1 shows that exactly the one
        // saved row was loaded.
        assertEquals(1, AuxApplaction.allDeviceList.size());
        assertEquals("Bedroom", AuxApplaction.allDeviceList.get(0).getDeviceName());
        assertTrue(AuxApplaction.mBlNetworkUnit.hasDevice("b4:43:0d:00:00:01"));
        // the app uploads its logs from its start
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.norvidor.log.Service.LogService", service.getComponent().getClassName());

        // after three seconds the loading screen hands on to the device list
        until(() -> shadowOf(loading).peekNextStartedActivity() != null && loading.isFinishing());
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());

        // The intent that loading sent is reused, so the device list starts with whatever extras
        // loading put in it. The single row matches the single saved device.
        DeviceActivity list = Robolectric.buildActivity(DeviceActivity.class, next).setup().get();
        ListView listView = list.findViewById(R.id.device_list_view);
        assertEquals(1, listView.getAdapter().getCount());
    }

    /**
     * Shared by the next three tests and different from the first test's address.
     */
    private static final String MAC = "b4:43:0d:00:00:02";

    /** A tap on a device's row opens its remote; a held row offers to delete the device. */
    @Test
    public void aRowOpensTheRemoteAndAHeldRowOffersDelete() throws Exception {
        LegacyTestSupport.onTheLan(MAC);
        View row = LegacyTestSupport.row(LegacyTestSupport.deviceList(), MAC);

        // The row is pressed, and the dialog must show before the finger lifts, so the touch
        // counts as a hold rather than a tap.
        Screens.touch(row, MotionEvent.ACTION_DOWN);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.touch(row, MotionEvent.ACTION_UP);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The held row's menu lists deleting first.
        assertEquals("Delete device", menu.getListView().getAdapter().getItem(0));
        menu.dismiss();

        // A plain tap on the same row, once the menu is gone, opens the remote instead.
        Screens.tap(row);
        assertNotNull(LegacyTestSupport.startedActivity(HomeControlMenuActivity.class));
    }

    /** A new name saved from the edit page stays with the device: the list shows it when opened again. */
    @Test
    public void aRenameShowsInTheListOpenedAgain() throws Exception {
        LegacyTestSupport.onTheLan(MAC);
        DeviceActivity list = LegacyTestSupport.deviceList();
        // The tap goes to the row's icon, not the row, because a tap on the row opens the remote.
        Screens.tap(LegacyTestSupport.row(list, MAC).findViewById(R.id.device_icon));
        EditDevice edit = LegacyTestSupport.opened(EditDevice.class);
        ((EditText) edit.findViewById(R.id.user_name)).setText("Study");
        Screens.tap(edit.findViewById(R.id.btn_save));
        // Waiting for the edit page to finish lets the save complete before the list is fetched
        // again.
        until(edit::isFinishing);

        // deviceList() is called anew, so the name shown comes from what the save stored, not from
        // the earlier list.
        TextView name = LegacyTestSupport.row(LegacyTestSupport.deviceList(), MAC).findViewById(R.id.device_name);
        assertEquals("Study", name.getText().toString());
    }

    /** One-key setup from the list's add control: the waiting device joins the home network and shows in the list. */
    @Test
    public void wifiSetupBringsTheWaitingDeviceIntoTheList() throws Exception {
        Appliance waiting = LegacyTestSupport.onTheLan(MAC);
        // The flag is set before setup starts, so that the appliance accepts the network details
        // sent to it.
        waiting.awaitingWifi = true;
        // the phone is on its home network (Robolectric keeps a Wi-Fi state for each context: the app's link tools get the application's)
        ControlTools.getInstance(RuntimeEnvironment.getApplication());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home-wifi");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        DeviceActivity list = LegacyTestSupport.deviceList();
        Screens.tap(list.findViewById(R.id.add_device_layout));
        ConfigHelpActivity help = LegacyTestSupport.opened(ConfigHelpActivity.class);
        Screens.tap(LegacyTestSupport.withText(help.getWindow().getDecorView(), "Next"));
        ConfigDeviceActivity setup = LegacyTestSupport.opened(ConfigDeviceActivity.class);
        ((EditText) LegacyTestSupport.withText(setup.getWindow().getDecorView(), "Password")).setText("secret");
        Screens.tap(LegacyTestSupport.withText(setup.getWindow().getDecorView(), "Start"));

        DeviceActivity after = LegacyTestSupport.opened(DeviceActivity.class);
        // The SSID set on the phone's connection info is the one the appliance ends up with, so
        // the setup passed it on.
        assertEquals("home-wifi", waiting.ssid);
        assertNotNull(LegacyTestSupport.row(after, MAC));
    }
}
