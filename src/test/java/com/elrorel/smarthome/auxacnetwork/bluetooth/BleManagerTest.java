/*
 * Drives BleManager against an appliance model whose BLE side BleGatt serves over a shadowed GATT
 * link, so each test binds first and then waits on blocking queues that the listener callbacks
 * fill. The firmware test forwards BLE replies into the AUXACDevice's link listener, so version
 * and OTA notices come back through AUXACDeviceListener. The bind test records bind, data and
 * error callbacks as tagged arrays in one queue and reads them in order. Both tests reach
 * BleManager through getInstance and add to the global Appliances, so tearDown disconnects and
 * clears between tests.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaNotifyBean;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACDeviceListener;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.appliance.Appliance;
import standin.appliance.Appliances;
import standin.shadows.BleGatt;

/** Binding an appliance over BLE, controlling it directly and updating its firmware, against the stand-in module. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleManagerTest {

    @After
    public void tearDown() {
        // The link is dropped before the appliances it talked to are removed, so the next test
        // starts unbound.
        BleManager.getInstance().disconnectBle();
        Appliances.clear();
    }

    @Test
    public void firmwareIsSentOverBleAndInstalled() throws Exception {
        Appliance ac = Appliances.add("A1B2C3D4E5F7", "did-ota", Appliance.Kind.AIR_CONDITIONER);
        // Starting at 1.0 lets the version query and the final 2.0 check show that the install
        // changed it.
        ac.firmwareVersion = "1.0";
        // The appliance is served at the colon form of its MAC; connectBle later passes both the
        // compact and the colon form.
        BleGatt.serve(RuntimeEnvironment.getApplication(), "A1:B2:C3:D4:E5:F7", ac.ble);
        AUXACNetwork.getInstance().setNetworkListener(new AUXACNetworkListener() {
        });
        AUXACDevice device = AUXACDeviceManager.getInstance().createAUXDevice("A1B2C3D4E5F7", "did-ota", "");
        BlockingQueue<BleOtaNotifyBean> notices = new LinkedBlockingQueue<>();
        // Each poll below waits at most 60 s and yields null on timeout, so a missing callback
        // fails an assert instead of hanging the test.
        BlockingQueue<Integer> versions = new LinkedBlockingQueue<>();
        device.setListener(new AUXACDeviceListener() {
            @Override
            public void didBleOta(int status, BleOtaNotifyBean bean) {
                notices.add(bean);
            }

            @Override
            public void didBleVersion(int mcu) {
                versions.add(mcu);
            }
        });
        BlockingQueue<Boolean> bound = new LinkedBlockingQueue<>();
        BleManager manager = BleManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.setBleListener(new BleResultCallBack() {
            @Override
            public void onBleBindResult(boolean isOk, String passCode, String deviceId) {
                bound.add(isOk);
            }

            @Override
            public void onReceivePayloadData(byte[] data, int sn) {
                // as the control page does: BLE replies go to the device's link listener
                device.getAUXWifiDevice().listener.onReceivePayloadData(0, data, -1);
            }

            @Override
            public void onReceivePayloadJson(String json, int sn) {
                // JSON replies take the same path as binary ones; the link listener gets 0 and -1
                // rather than the reply's sn.
                device.getAUXWifiDevice().listener.onReceivePayloadJson(0, json, -1);
            }
        });
        manager.connectBle("A1B2C3D4E5F7", "", "A1:B2:C3:D4:E5:F7", 2, false);
        assertEquals(true, bound.poll(60, TimeUnit.SECONDS));

        // The answer for mcu 1 must arrive both as didBleVersion(1) and as the otaVersionMap entry
        // for 1, reading 1.0.
        manager.sendJsonData("{\"mcu\":1,\"type\":\"query_version\"}".getBytes());
        assertEquals(Integer.valueOf(1), versions.poll(60, TimeUnit.SECONDS));
        assertEquals("1.0", device.otaVersionMap.get(1).getSoftVer());

        manager.sendUartData(ComboProtocol.sendUpdateRequest(1, "B1", "2.0"));
        // The first notice after the update request must allow the update and give the part size
        // the file is cut into.
        BleOtaNotifyBean answer = notices.poll(60, TimeUnit.SECONDS);
        assertNotNull(answer);
        assertTrue(answer.isSupportUpdate());
        int partSize = answer.getPartSize();
        byte[] file = new byte[2500];
        // A fixed seed gives the same 2500 bytes, and so the same CRC, on every run.
        new java.util.Random(7).nextBytes(file);
        // Ceiling division, e.g. partSize 1024 gives (2500 + 1023) / 1024 = 3 parts, the last
        // holding 452 bytes.
        int parts = (file.length + partSize - 1) / partSize;
        manager.sendUartData(ComboProtocol.sendDownloadRequest(parts, file.length, file, partSize,
                ComboProtocol.getCrc32Indirect(file, file.length), 0, 244));
        BleOtaNotifyBean n;
        int slices = 0;
        // Type 0x20 notices ask for getNeedByte bytes from getStartByte and are answered with a
        // slice ack; other types are skipped; the loop stops at type 0x30, or at null after a 60 s
        // wait.
        while ((n = notices.poll(60, TimeUnit.SECONDS)) != null && n.getType() != 0x30) {
            if (n.getType() == 0x20) {
                slices++;
                manager.sendUartData(ComboProtocol.sendFileSendAck(0, partSize, file, n.getStartByte(), n.getNeedByte()));
            }
        }
        // Null here means the 0x30 notice never came.
        assertNotNull(n);
        manager.sendUartData(ComboProtocol.sendFileSendSuccessAck(n.getNumber(), parts, file.length, file, partSize));
        // More slice requests than parts means at least one part was fetched in more than one
        // request.
        assertTrue(slices > parts);
        // The appliance must have taken every byte of the file.
        assertEquals(file.length, ac.ota.received);
        assertEquals("2.0", ac.firmwareVersion);
    }

    @Test
    public void bindsOverBleControlsTheApplianceAndGivesItTheWifi() throws Exception {
        Appliance ac = Appliances.add("A1B2C3D4E5F6", "did-ble", Appliance.Kind.AIR_CONDITIONER);
        BleGatt.serve(RuntimeEnvironment.getApplication(), "A1:B2:C3:D4:E5:F6", ac.ble);
        // One queue for all callbacks, tagged by element 0, so the asserts also check the order
        // events arrive in.
        BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        BleManager manager = BleManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.setBleListener(new BleResultCallBack() {
            @Override
            public void onBleBindResult(boolean isOk, String passCode, String deviceId) {
                events.add(new Object[]{"bind", isOk, passCode, deviceId});
            }

            @Override
            public void onReceivePayloadData(byte[] data, int sn) {
                events.add(new Object[]{"data", data});
            }

            @Override
            public void onError(Exception e) {
                events.add(new Object[]{"error", e.getMessage()});
            }
        });

        manager.connectBle("A1B2C3D4E5F6", "", "A1:B2:C3:D4:E5:F6", 2, false);
        Object[] bind = events.poll(60, TimeUnit.SECONDS);
        assertNotNull(bind);
        assertEquals("bind", bind[0]);
        assertEquals(true, bind[1]);
        // Passcode and device id reported on bind must be the ones the appliance's BLE side holds.
        assertEquals(ac.ble.passcode, bind[2]);
        assertEquals(ac.ble.bleDid(), bind[3]);
        // Checked with the lowercase MAC, although connectBle was given uppercase.
        assertTrue(manager.isBleVerifyPassAndMac("a1b2c3d4e5f6"));

        AUXACControlInfo control = new AUXACControlInfo();
        control.setOnOff(1);
        control.setAirConFunc(1);
        control.setTemperature(20);
        // Power on, function 1 and 20 °C go out as one buffer; the reply must parse back to 20,
        // and the appliance's unit 1 must hold it too.
        manager.sendUartData(AUXACControlInfo.controlBufferData(control, 1));
        Object[] reply = events.poll(60, TimeUnit.SECONDS);
        assertNotNull(reply);
        assertEquals("data", reply[0]);
        assertEquals(20, AUXACControlInfo.parseControlInfo((byte[]) reply[1]).getTemperature());
        assertEquals(20, (int) ac.state(1).get("temperature"));

        // The appliance model is flagged as waiting for Wi-Fi before configDevice sends the
        // credentials.
        ac.awaitingWifi = true;
        manager.configDevice("home-wifi", "secret", "token", "A1B2C3D4E5F6",
                (ok, mac, passCode) -> events.add(new Object[]{"config", ok, mac, passCode}));
        Object[] config = events.poll(60, TimeUnit.SECONDS);
        assertNotNull(config);
        assertEquals("config", config[0]);
        // The MAC comes back lowercase in the config callback, although it was passed in
        // uppercase.
        assertEquals("a1b2c3d4e5f6", config[2]);
        assertEquals(ac.ble.passcode, config[3]);
        // The SSID reaching the appliance shows that the credentials went over BLE.
        assertEquals("home-wifi", ac.ssid);
    }
}
