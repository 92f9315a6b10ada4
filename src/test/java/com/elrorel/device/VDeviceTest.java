/*
 * Tests VDevice, which joins a cloud BindDevice record with an AUXACDevice link, together with the
 * VDeviceManager registry and the AppSupportBean built from the record's feature JSON. One test
 * drives a full round trip through AUXACNetwork to an Appliance registered with Appliances. The
 * others set control state by hand or only read records. Appliances and VDeviceManager are static
 * registries, so both are cleared after each test.
 */
package com.elrorel.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Application;

import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACDeviceListener;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.appliance.Appliance;
import standin.appliance.Appliances;

/** The app's device model on top of the link, its registry and its feature record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VDeviceTest {

    @After
    public void tearDown() {
        // Both registries are static; leftovers would change lookups and sizes in later tests.
        Appliances.clear();
        VDeviceManager.clear();
    }

    /**
     * Builds the cloud-side record with source fixed at 1; feature may be null for a record
     * without a feature list.
     */
    private static BindDevice cloudRecord(String mac, String deviceId, String alias, String feature) {
        BindDevice d = new BindDevice();
        d.mac = mac;
        d.deviceId = deviceId;
        d.alias = alias;
        d.source = 1;
        d.feature = feature;
        return d;
    }

    @Test
    public void temperatureStepGoesToTheApplianceInTheDevicesStep() throws Exception {
        // The appliance is registered with the same mac and device id that the link is created
        // with below.
        Appliance ac = Appliances.add("E0B1C2D3E4F5", "did-step", Appliance.Kind.AIR_CONDITIONER);
        ac.tagControl(1, java.util.Collections.singletonMap("air_con_func", 1));
        BlockingQueue<Integer> replies = new LinkedBlockingQueue<>();
        AUXACNetwork.getInstance().setNetworkListener(new AUXACNetworkListener() {
        });
        AUXACNetwork.getInstance().initSDK(RuntimeEnvironment.getApplication(), "test-phone");
        AUXACDevice link = AUXACDeviceManager.getInstance().createAUXDevice("E0B1C2D3E4F5", "did-step", "");
        // Both callbacks put the reply type on the queue, so the test can wait for whichever reply
        // comes next.
        link.setListener(new AUXACDeviceListener() {
            @Override
            public void didSendCommand(int code, String mac, int address, String msg, int type, Object data) {
                replies.add(type);
            }

            @Override
            public void didQueryDevice(int code, String mac, int address, int type, String msg, Object data) {
                replies.add(type);
            }
        });
        AUXACNetwork.getInstance().subscribeDevice(link);
        VDevice device = new VDevice("E0B1C2D3E4F5");
        device.setAuxAcDevice(link);
        // The device needs both the link and the cloud record; this record's feature JSON carries
        // a tempInterval entry.
        device.setNetDevice(cloudRecord("E0B1C2D3E4F5", "dev-step", "Bedroom", "{\"tempInterval\":[\"0\"]}"));
        VDeviceManager.addVDevice(device);

        // The query fills the link's control state for address 1, and that state is what the
        // step-up below is computed from.
        AUXACNetwork.getInstance().queryDevice(link, 1, 1);
        until(() -> !replies.isEmpty());   // the link hands its reply on on the main thread
        replies.poll();
        // The step returns a command as data with a result code; the test checks the code and then
        // sends the command itself.
        MyResponse<AUXACControlInfo> up = VDeviceManager.getVDeviceByMac("E0B1C2D3E4F5").goAddTemperatureByStep();
        assertEquals(VDevice.RESULT_OK, up.getCode());
        AUXACNetwork.getInstance().sendCommand(link, device.address, up.getData());
        until(() -> !replies.isEmpty());   // the link hands its reply on on the main thread
        replies.poll();
        // After the command the appliance holds 26 with half set, and its tag 265 is consistent
        // with 26.5 in tenths.
        assertEquals(26, (int) ac.state(1).get("temperature"));
        assertEquals(1, (int) ac.state(1).get("half"));
        assertEquals(265, ac.tags(1).get("temperature"));
    }

    @Test
    public void childLockAndSelfCleanBlockControls() {
        // No network here: the control info is put straight into the link's controlMap for address
        // 1.
        VDevice d = new VDevice("F9");
        d.setNetDevice(cloudRecord("F9", "id-f", "Den", null));
        d.setAuxAcDevice(new AUXACDevice("F9"));
        AUXACControlInfo info = new AUXACControlInfo();
        // With the electric lock on, changeHealthy refuses with RESULT_NO and no data, and a
        // LOCK_ON filter rejects the device.
        info.setElectricLock(1);
        d.auxacDevice.controlMap.put(1, info);

        MyResponse<AUXACControlInfo> refused = d.changeHealthy();
        assertEquals(VDevice.RESULT_NO, refused.getCode());
        assertNull(refused.getData());
        assertFalse(DeviceFilter.getInstance().filter(d, Arrays.asList(DeviceFilter.LOCK_ON)));

        // Lock off but clean on: a filter naming both conditions still rejects, while LOCK_ON
        // alone now passes.
        info.setElectricLock(0);
        info.setClean(1);
        assertFalse(DeviceFilter.getInstance().filter(d, Arrays.asList(DeviceFilter.LOCK_ON, DeviceFilter.CLEAN_ON)));
        assertTrue(DeviceFilter.getInstance().filter(d, Arrays.asList(DeviceFilter.LOCK_ON)));
        // Once nothing blocks it, the returned info has healthy set to 1 and the same change
        // listed in its action map.
        MyResponse<AUXACControlInfo> healthy = d.changeHealthy();
        assertEquals(VDevice.RESULT_OK, healthy.getCode());
        assertEquals(1, healthy.getData().getHealthy());
        assertEquals(1, healthy.getData().getAction().get("healthy"));
    }

    @Test
    public void registryKeepsTheCloudOrderAndFindsByIdAndName() {
        VDevice a = new VDevice("A1");
        a.setNetDevice(cloudRecord("A1", "id-a", "Living room", null));
        VDevice b = new VDevice("B2");
        b.setNetDevice(cloudRecord("B2", "id-b", "Study", null));
        VDeviceManager.addVDevice(a);
        VDeviceManager.addVDevice(b);
        // The cloud order overrides insertion order, so getAllMacs lists B2 before A1.
        VDeviceManager.setOrderedMacs(Arrays.asList("B2", "A1"));

        assertEquals(Arrays.asList("B2", "A1"), VDeviceManager.getAllMacs());
        assertSame(a, VDeviceManager.findByDeviceId("id-a"));
        assertSame(b, VDeviceManager.findByName("Study"));
        // The given mac is excluded from the name check: Study belongs to B2, so it counts as
        // taken when A1 asks and not when B2 asks.
        assertTrue(VDeviceManager.hasDeviceName("Study", "A1"));
        assertFalse(VDeviceManager.hasDeviceName("Study", "B2"));
        // Removal also drops the device from name lookup and from the size.
        VDeviceManager.removeVDeviceByMac("B2");
        assertNull(VDeviceManager.findByName("Study"));
        assertEquals(1, VDeviceManager.getSize());
    }

    @Test
    public void featureRecordDecidesWhatTheDeviceSupports() {
        VDevice d = new VDevice("C3");
        // Every support flag asserted below follows from which codes appear in these four lists,
        // as AppSupportBean reads them.
        d.setNetDevice(cloudRecord("C3", "id-c", "Kids", "{\"mode\":[\"1\",\"4\"],\"coolType\":[\"1\"],"
                + "\"appSupport\":[\"0\",\"3\"],\"deviceSupport\":[\"3\",\"25\",\"TA1\",\"verticalSwingMode=4\"]}"));
        AppSupportBean s = d.getAppSupportBean();
        assertTrue(s.isSupportTurbo());
        assertFalse(s.isSupportMute());
        assertTrue(s.isSupportMotherInfant());
        assertTrue(s.isSupportSleepDiy());
        assertTrue(s.isSupportPeakValley());
        assertFalse(s.isSupportPowerLimit());
        assertTrue(s.shouldShowMultiVerticalSwing());
        assertFalse(s.shouldShowFixVerticalSwing());
        assertTrue(s.getSpecialMomInfantFunction().contains(4));

        // A record with no feature JSON falls back to defaults in which up-down wing is supported
        // and turbo is not.
        VDevice old = new VDevice("D4");
        old.setNetDevice(cloudRecord("D4", "id-d", "Hall", null));
        assertTrue(old.getAppSupportBean().isSupportUpDownWing());
        assertFalse(old.getAppSupportBean().isSupportTurbo());
    }

    @Test
    public void aSubUnitWithoutAFeatureRecordKeepsNoneOfTheRecordReadBefore() {
        VDevice d = new VDevice("E5");
        d.setNetDevice(cloudRecord("E5", "id-e", "Split", "{\"appSupport\":[\"0\",\"3\"],\"deviceSupport\":[\"3\"]}"));
        AppSupportBean s = d.getAppSupportBean();
        assertTrue(s.isSupportPeakValley());
        // the cloud's feature answer for indoor unit 2 is empty, as the sub-unit page reads it
        s.setDeviceFeature(2, "");
        // The empty answer clears what was read from the first record as a whole, not just unit
        // 2's entries, so both flags read false.
        assertFalse(s.isSupportPeakValley());
        assertFalse(s.isSupportSleepDiy());
    }
}
