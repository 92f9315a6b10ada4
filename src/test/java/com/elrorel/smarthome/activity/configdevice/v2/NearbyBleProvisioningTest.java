package com.elrorel.smarthome.activity.configdevice.v2;

import static com.elrorel.smarthome.activity.configdevice.v2.WifiProvisioningTest.addDevicePage;
import static com.elrorel.smarthome.activity.configdevice.v2.WifiProvisioningTest.nextPage;
import static com.elrorel.smarthome.activity.configdevice.v2.WifiProvisioningTest.scanned;
import static com.elrorel.smarthome.activity.configdevice.v2.WifiProvisioningTest.signedInAtHome;
import static standin.MainScreen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.http.req.DeviceConnectInfo;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigHelp;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleScanManager;
import com.elrorel.smarthome.manager.WiFiCacheManager;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.widget.other.PasswordInput;
import com.google.gson.JsonParser;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudStandIn;
import cloud.ControlApi;
import cloud.Users;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;
import standin.shadows.BleGatt;

/**
 * Adding an air conditioner found nearby over Bluetooth: the add menu's nearby tab lists the two
 * appliances that answer the scan (not a third whose product key the app does not know); tapping
 * one binds it over BLE, the Wi-Fi page hands it the home network over BLE, the cloud binds it and,
 * named, the home tab lists it. Two answering the scan at once are both listed. One off the network, controlled at once ("马上控制", where the
 * operator allows it), is bound and its control page reaches it over BLE: power and a temperature
 * step reach the appliance and the page shows its state.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyBleProvisioningTest {

    private static final String PHONE = "13800025002";

    @Before
    public void setUp() throws Exception {
        // the home tab's own nearby search is switched off in the settings
        SpHelper.getInstance().putBooleanValue("search_nearby_device", false);
        BleScanManager.getInstance().closeBle();
        signedInAtHome(PHONE);
    }

    @After
    public void tearDown() {
        MainScreen.close();
        BleManager.getInstance().disconnectBle();
        SpHelper.getInstance().putBooleanValue("search_nearby_device", true);
        ControlApi.publishConfig("baseConfig", JsonParser.parseString("{\"nearSupportBleControl\":\"0\"}"));
        SpHelper.getInstance().putBooleanValue("support_nearby_ble_control", false);
        CloudStandIn.reset();
    }

    @Test
    public void anAirConditionerFoundNearbyGetsTheWifiOverBleAndIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Appliance wall = Appliances.add("C0D1E2F3A4B5", "did-ble-1", Appliance.Kind.AIR_CONDITIONER);
        Appliance cabinet = Appliances.add("C0D1E2F3A4B6", "did-ble-2", Appliance.Kind.AIR_CONDITIONER);
        cabinet.ble.productKey = "00010002";
        Appliance unknown = Appliances.add("C0D1E2F3A4B7", "did-ble-3", Appliance.Kind.AIR_CONDITIONER);
        unknown.ble.productKey = "00020001";
        BleGatt.advertise(app, "C0:D1:E2:F3:A4:B5", wall.ble);

        Activity add = addDevicePage();
        add.findViewById(R.id.ll_around).performClick();
        RecyclerView found = add.findViewById(R.id.rv_scan_result);
        DevicePages.until(() -> found.getChildCount() == 1);
        // two more appliances are switched on while the page scans, and advertise again and again
        DevicePages.until(() -> {
            BleGatt.advertise(app, "C0:D1:E2:F3:A4:B6", cabinet.ble);
            BleGatt.advertise(app, "C0:D1:E2:F3:A4:B7", unknown.ble);
            return found.getChildCount() == 2 && shows(found, "通用柜机");
        });
        assertEquals(2, found.getAdapter().getItemCount());

        View wallRow = found.getChildAt(shows(found.getChildAt(0), "通用挂机") ? 0 : 1);
        wallRow.performClick();
        Activity wifi = nextPage();
        long shown = System.currentTimeMillis();
        View next = wifi.findViewById(com.obvaren.config.R.id.btn_next);
        ((PasswordInput) wifi.findViewById(com.obvaren.config.R.id.passwordPane)).getEdit1().setText("home-pass");
        DevicePages.until(() -> scanned() && next.isEnabled());
        // a tap within half a second of the last one is taken for a double tap and dropped
        DevicePages.until(() -> System.currentTimeMillis() - shown >= FastClickUtil.MILLIS_500);
        next.performClick();
        DevicePages.until(() -> "home-wifi".equals(wall.ssid));

        Activity named = nextPage();
        ((EditText) named.findViewById(com.obvaren.config.R.id.deviceName)).setText("卧室空调");
        named.findViewById(com.obvaren.config.R.id.tv_next).performClick();
        Users.User owner = Users.find(PHONE);
        DevicePages.until(() -> {
            // the stand-in's threads bind under the user's lock and rename a record in place: its alias alone is read
            synchronized (owner) {
                return owner.devices.values().stream().anyMatch(d -> String.valueOf(d.get("alias")).equals("\"卧室空调\""));
            }
        });
        assertEquals(1, Users.find(PHONE).devices.size());
        Activity home = nextPage();
        DevicePages.until(() -> shows(home.findViewById(R.id.recyclerview_device), "卧室空调"));
    }

    /** A Bluetooth setup whose scan found no unit: its fault report carries that cause (5). */
    @Test
    public void aBluetoothSetupWhoseScanFoundNoUnitReportsIt() {
        Constant.lastConfigWifi = WiFiCacheManager.getInstance().getSsid(RuntimeEnvironment.getApplication());
        SpHelper.getInstance().putIntValue("config_hardware_type", 6);
        DeviceConnectInfo report = ConfigHelp.report(-1, null, new ConfigNotifyBean());
        SpHelper.getInstance().putIntValue("config_hardware_type", 3);
        assertEquals("5", report.notifyError);
    }

    @Test
    public void twoAirConditionersAnsweringTheScanAtOnceAreBothListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Appliance wall = Appliances.add("C0D1E2F3A6D1", "did-ble-5", Appliance.Kind.AIR_CONDITIONER);
        Appliance cabinet = Appliances.add("C0D1E2F3A6D2", "did-ble-6", Appliance.Kind.AIR_CONDITIONER);
        cabinet.ble.productKey = "00010002";
        BleGatt.advertise(app, "C0:D1:E2:F3:A6:D1", wall.ble);
        BleGatt.advertise(app, "C0:D1:E2:F3:A6:D2", cabinet.ble);

        Activity add = addDevicePage();
        add.findViewById(R.id.ll_around).performClick();
        RecyclerView found = add.findViewById(R.id.rv_scan_result);
        // each answers the scan once: the second found keeps the first in the list
        DevicePages.until(() -> found.getChildCount() == 2 && shows(found, "通用挂机") && shows(found, "通用柜机"));
    }

    @Test
    public void anAirConditionerOffTheNetworkFoundNearbyIsControlledOverBle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the operator lets a nearby device be controlled at once, before it has a network
        ControlApi.publishConfig("baseConfig", JsonParser.parseString("{\"nearSupportBleControl\":\"1\"}"));
        Appliance ac = Appliances.add("C0D1E2F3A5C1", "did-ble-4", Appliance.Kind.AIR_CONDITIONER);
        ac.online = false;
        ac.control(1, Collections.singletonMap("airConFunc", 1));
        BleGatt.advertise(app, "C0:D1:E2:F3:A5:C1", ac.ble);

        Activity add = addDevicePage();
        add.findViewById(R.id.ll_around).performClick();
        RecyclerView found = add.findViewById(R.id.rv_scan_result);
        DevicePages.until(() -> found.getChildCount() == 1);
        Screens.forgetLastTap();
        found.getChildAt(0).performClick();
        DevicePages.until(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上控制"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        View page = nextPage().getWindow().getDecorView();
        // the page shows what the appliance answers over BLE: cooling at 26
        DevicePages.until(() -> "26.0".equals(MainScreen.text(page, R.id.tv_temperature)) && "制冷".equals(MainScreen.text(page, R.id.tv_mode)));
        assertTrue(BleManager.getInstance().isBleVerifyPassAndMac(ac.mac));
        Screens.forgetLastTap();
        page.findViewById(R.id.clickable_onOff).performClick();
        DevicePages.until(() -> ac.state(1).get("onOff") == 1);
        Screens.forgetLastTap();
        page.findViewById(R.id.imv_temp_add).performClick();
        DevicePages.until(() -> ac.state(1).get("temperature") == 27 && "27.0".equals(MainScreen.text(page, R.id.tv_temperature)));
        // bound at the cloud as the nearby page's BLE binding left it
        assertEquals(1, Users.find(PHONE).devices.size());
    }
}
