package com.norvidor.quadano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.content.Intent;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.blauxparse.ShadowBLAuxParse;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.LegacyTestSupport;
import com.norvidor.quadano.R;
import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The legacy app's own start: LoadingActivity restores the saved devices and opens the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuxApplaction.class, instrumentedPackages = "com.norvidor.blauxparse", shadows = ShadowBLAuxParse.class)
public class LegacyStartTest {

    @Rule
    public final TestRule servers = LegacyTestSupport.servers();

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
        saveDevice("b4:43:0d:00:00:01", "Bedroom");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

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

        DeviceActivity list = Robolectric.buildActivity(DeviceActivity.class, next).setup().get();
        ListView listView = list.findViewById(R.id.device_list_view);
        assertEquals(1, listView.getAdapter().getCount());
    }
}
