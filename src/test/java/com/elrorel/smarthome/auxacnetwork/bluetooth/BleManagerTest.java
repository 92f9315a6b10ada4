package com.elrorel.smarthome.auxacnetwork.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;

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

/** Binding an appliance over BLE and controlling it directly, against the stand-in module. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleManagerTest {

    @After
    public void tearDown() {
        BleManager.getInstance().disconnectBle();
        Appliances.clear();
    }

    @Test
    public void bindsOverBleAndControlsTheApplianceDirectly() throws Exception {
        Appliance ac = Appliances.add("A1B2C3D4E5F6", "did-ble", Appliance.Kind.AIR_CONDITIONER);
        BleGatt.serve(RuntimeEnvironment.getApplication(), "A1:B2:C3:D4:E5:F6", ac.ble);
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
        Object[] bind = events.poll(5, TimeUnit.SECONDS);
        assertNotNull(bind);
        assertEquals("bind", bind[0]);
        assertEquals(true, bind[1]);
        assertEquals(ac.ble.passcode, bind[2]);
        assertEquals(ac.ble.bleDid(), bind[3]);
        assertTrue(manager.isBleVerifyPassAndMac("a1b2c3d4e5f6"));

        AUXACControlInfo control = new AUXACControlInfo();
        control.setOnOff(1);
        control.setAirConFunc(1);
        control.setTemperature(20);
        manager.sendUartData(AUXACControlInfo.controlBufferData(control, 1));
        Object[] reply = events.poll(5, TimeUnit.SECONDS);
        assertNotNull(reply);
        assertEquals("data", reply[0]);
        assertEquals(20, AUXACControlInfo.parseControlInfo((byte[]) reply[1]).getTemperature());
        assertEquals(20, (int) ac.state(1).get("temperature"));
    }
}
