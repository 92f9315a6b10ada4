/*
 * Exercises BleOtaUpdatePage over a Bluetooth link to an appliance that BleGatt serves. Each test
 * binds the unit and lists it. It then opens the page through AuxRouter with a bundle that holds
 * the device type, the offered WifiSoftwareResp, the mac and the current version. The page is then
 * driven in one of three ways: Bluetooth switched off after the screen goes off and on, the unit's
 * answers held back across a screen off and on and then released, or an offer of the version the
 * unit already runs. BLE payloads reach the page through a listener set on the BleManager
 * singleton, which passes them to the unit's link listener. tearDown undoes the shared state after
 * each test.
 */
package com.elrorel.smarthome.activity.control.v2.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrorel.device.VDevice;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.http.req.WifiSoftwareResp;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleResultCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;
import standin.shadows.BleGatt;

/**
 * Firmware over Bluetooth: for a unit linked over BLE, the update page sends the offered firmware slice by
 * slice as the unit asks for it, and shows the success once the unit has it all, also when the screen went off
 * and on during the transfer; a unit that refuses the update lets the user leave without confirming;
 * Bluetooth switched off sends the user back to the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class BleOtaUpdatePageTest {

    /**
     * MAC and ADDRESS name one unit: MAC, without separators, is what the bind and the page bundle
     * use; ADDRESS, with colons, is what BleGatt serves and connectBle dials.
     */
    private static final String MAC = "A1B2C3D4E5A9";
    private static final String ADDRESS = "A1:B2:C3:D4:E5:A9";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn("13800009110");

    /**
     * Only the transfer test sets this; tearDown stops it only when it is set, so the other tests
     * leave it null.
     */
    private HttpServer files;

    @After
    public void tearDown() {
        // BleManager is a singleton, so a link left open would carry over into the next test.
        BleManager.getInstance().disconnectBle();
        Appliances.clear();
        AUXACNetwork.getInstance().setInitialized(false);
        if (files != null) files.stop(0);
    }

    @Test
    public void bluetoothSwitchedOffAfterTheScreenWasOffLeavesThePage() throws Exception {
        // Here the second argument to listLinked is null, where the other tests pass the
        // appliance's did; the unit never gets a BLE link in this test.
        DevicePages.listLinked(DevicePages.bindAtCloud(MAC, "dev-ble-ota", 1), null);
        WifiSoftwareResp offered = new WifiSoftwareResp();
        offered.setSoftVersion("2.0");
        Bundle bundle = new Bundle();
        bundle.putInt("deviceType", 1);
        bundle.putSerializable("softInfo", offered);
        bundle.putString("mac", MAC);
        bundle.putString("softVersion", "1.0");
        AuxRouter.toAuxFineActivity(BleOtaUpdatePage.class, bundle);
        Activity page = DevicePages.openStarted();
        // The screen goes off and on before the broadcast, so the test checks that the page still
        // hears the Bluetooth state change after it resumes.
        Screens.screenOffAndOn(page);
        // the system's notice that Bluetooth is being switched off
        page.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        // The wait needs both the toast and isFinishing, so a toast shown without the page closing
        // still fails.
        until(() -> "蓝牙已断开".equals(DevicePages.toastText()) && page.isFinishing());
    }

    @Test
    public void theUpdateGoesOnWhenTheScreenWentOffDuringTheTransfer() throws Exception {
        // the device link starts at sign-in (LoginHandler)
        MyApplication.getInstance().initGizwit();
        Appliance ac = Appliances.add(MAC, "did-ble-ota", Appliance.Kind.AIR_CONDITIONER);
        // The unit starts below the offered 2.0, so it accepts the update; the refusal test sets
        // the two equal instead.
        ac.firmwareVersion = "1.0";
        VDevice unit = DevicePages.listLinked(DevicePages.bindAtCloud(MAC, "dev-ble-ota", 1), "did-ble-ota");
        // The app's device listener is set on the unit, so the payloads passed to its link
        // listener below reach the app's own handling.
        unit.getAuxACDevice().setListener(MyApplication.getInstance().mDeviceListener);
        BleGatt.serve(RuntimeEnvironment.getApplication(), ADDRESS, ac.ble);
        // the unit's answers from its first slice request on wait while held is not null
        List<byte[]> held = new CopyOnWriteArrayList<>();
        // A one-element array lets the anonymous callback read a flag that the test changes later,
        // which a captured local boolean would not allow.
        boolean[] holding = {true};
        BleManager ble = BleManager.getInstance();
        ble.init(RuntimeEnvironment.getApplication());
        ble.setBleListener(new BleResultCallBack() {
            @Override
            public void onReceivePayloadData(byte[] data, int sn) {
                // Example: while holding is true, payloads pass through until the first one whose
                // byte 8 is 0x20; that payload and every later one are held, because held is no
                // longer empty. Once holding is false, every payload goes straight through.
                if (holding[0] && (!held.isEmpty() || (data[8] & 0xff) == 0x20)) {
                    held.add(data);
                } else {
                    // as the control page does: the unit's BLE answers go to its link listener
                    unit.getAuxACDevice().getAUXWifiDevice().listener.onReceivePayloadData(0, data, -1);
                }
            }
        });
        ble.connectBle(MAC, "", ADDRESS, 2, false);
        // The test waits until BleManager reports the link verified for this mac before it starts
        // any download.
        until(() -> ble.isBleVerifyPassAndMac(MAC));

        // The fixed seed 9 gives the same 5000 bytes on every run; the final check compares the
        // unit's received count with this length.
        byte[] firmware = new byte[5000];
        new java.util.Random(9).nextBytes(firmware);
        // Port 0 lets the system pick a free port, which is read back to build the firmware URL.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/fw.bin", exchange -> {
            // Passing the length sends a Content-Length header with the body; the exchange is
            // closed right after the write.
            exchange.sendResponseHeaders(200, firmware.length);
            exchange.getResponseBody().write(firmware);
            exchange.close();
        });
        files.start();
        WifiSoftwareResp offered = new WifiSoftwareResp();
        offered.setSoftVersion("2.0");
        offered.setHardVersion("B1");
        offered.setUrl("http://127.0.0.1:" + files.getAddress().getPort() + "/fw.bin");
        Bundle bundle = new Bundle();
        bundle.putInt("deviceType", 1);
        bundle.putSerializable("softInfo", offered);
        bundle.putString("mac", MAC);
        bundle.putString("softVersion", "1.0");
        bundle.putString("description", "修复已知问题");
        AuxRouter.toAuxFineActivity(BleOtaUpdatePage.class, bundle);
        Activity page = DevicePages.openStarted();

        Screens.tap(page.findViewById(R.id.btn_next));
        // The confirm dialog appears after btn_next asynchronously, so the test waits until it is
        // showing before tapping OK.
        until(() -> ShadowDialog.getLatestDialog() instanceof CancelConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok));   // 立即升级
        // The wait for a held payload and the in-progress view makes sure the transfer has started
        // before the screen goes off.
        until(() -> !held.isEmpty() && page.findViewById(R.id.container_ota_in_progress).getVisibility() == View.VISIBLE);
        Screens.screenOffAndOn(page);
        // The flag is cleared before the replay, so answers that come after the replay go straight
        // through; the loop passes on the held answers in the order they arrived.
        holding[0] = false;
        for (byte[] data : held) unit.getAuxACDevice().getAUXWifiDevice().listener.onReceivePayloadData(0, data, -1);
        until(() -> ShadowDialog.getLatestDialog() != null && MainScreen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "升级成功"));
        // A received count equal to the file length shows that every slice reached the unit.
        assertEquals(firmware.length, ac.ota.received);
        assertEquals("2.0", ac.firmwareVersion);
    }

    @Test
    public void aRefusedUpdateLetsTheUserLeaveWithoutConfirming() throws Exception {
        MyApplication.getInstance().initGizwit();
        Appliance ac = Appliances.add(MAC, "did-ble-ota", Appliance.Kind.AIR_CONDITIONER);
        ac.firmwareVersion = "2.0";   // the offered version: the unit refuses it
        VDevice unit = DevicePages.listLinked(DevicePages.bindAtCloud(MAC, "dev-ble-ota", 1), "did-ble-ota");
        unit.getAuxACDevice().setListener(MyApplication.getInstance().mDeviceListener);
        BleGatt.serve(RuntimeEnvironment.getApplication(), ADDRESS, ac.ble);
        BleManager ble = BleManager.getInstance();
        ble.init(RuntimeEnvironment.getApplication());
        ble.setBleListener(new BleResultCallBack() {
            @Override
            public void onReceivePayloadData(byte[] data, int sn) {
                // This test holds nothing back: every payload is passed on as it arrives.
                unit.getAuxACDevice().getAUXWifiDevice().listener.onReceivePayloadData(0, data, -1);
            }
        });
        ble.connectBle(MAC, "", ADDRESS, 2, false);
        until(() -> ble.isBleVerifyPassAndMac(MAC));
        WifiSoftwareResp offered = new WifiSoftwareResp();
        offered.setSoftVersion("2.0");
        offered.setHardVersion("B1");
        Bundle bundle = new Bundle();
        bundle.putInt("deviceType", 1);
        bundle.putSerializable("softInfo", offered);
        bundle.putString("mac", MAC);
        bundle.putString("softVersion", "1.0");
        AuxRouter.toAuxFineActivity(BleOtaUpdatePage.class, bundle);
        Activity page = DevicePages.openStarted();

        Screens.tap(page.findViewById(R.id.btn_next));
        until(() -> ShadowDialog.getLatestDialog() instanceof CancelConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok));   // 立即升级
        // The exact refusal text must show before the user tries to leave.
        until(() -> "升级失败，版本信息相同".equals(DevicePages.toastText()));
        page.onBackPressed();
        // isFinishing right after onBackPressed shows that no confirm dialog stood in the way once
        // the update was refused.
        assertTrue(page.isFinishing());
    }
}
