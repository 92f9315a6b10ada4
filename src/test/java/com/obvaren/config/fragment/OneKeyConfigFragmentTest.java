package com.obvaren.config.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;

import com.elrorel.app.Constant;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleScanManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DevicePages;
import standin.MainScreen;
import standin.appliance.Appliance;
import standin.appliance.Appliances;
import standin.shadows.BleGatt;

/** The one-key provisioning page, opened as the Wi-Fi page opens it, with a unit advertising nearby over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyConfigFragmentTest {

    @After
    public void tearDown() {
        MainScreen.close();
        BleManager.getInstance().disconnectBle();
    }

    /** The unit is reached over Bluetooth, but the cloud refuses to bind it: the page says so. */
    @Test
    public void aBindTheCloudRefusesIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the scanner singleton still holds the one an earlier test built, on that test's adapter
        BleScanManager.getInstance().closeBle();
        DevicePages.signInAfresh("13800093041");
        MainScreen.onHomeWifi();
        Constant.configProductKey = "";
        Appliance ac = Appliances.add("C0D1E2F3A941", "did-onekey-1", Appliance.Kind.AIR_CONDITIONER);
        BleGatt.advertise(app, "C0:D1:E2:F3:A9:41", ac.ble);

        DevicePages.refusing("POST", "device/bindBle", "服务繁忙", () -> {
            AuxRouter.toAuxActivity(OneKeyConfigFragment.class, new Bundle());
            DevicePages.openStarted();
            DevicePages.until(() -> "服务繁忙".equals(DevicePages.toastText()));
            return null;
        });
    }

    /** Opened with Bluetooth off, the page asks to turn it on. */
    @Test
    public void withBluetoothOffThePageAsksToTurnItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePages.signInAfresh("13800093042");
        MainScreen.onHomeWifi();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(false);

        AuxRouter.toAuxActivity(OneKeyConfigFragment.class, new Bundle());
        DevicePages.openStarted();
        DevicePages.until(DevicePages::bluetoothRequested);
    }
}
