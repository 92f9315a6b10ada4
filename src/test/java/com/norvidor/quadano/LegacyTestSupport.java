package com.norvidor.quadano;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.content.Intent;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.activity.HomeControlMenuActivity;
import com.norvidor.quadano.activity.LoadingActivity;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import legacycloud.LegacyCloudStandIn;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/** What the legacy tests share: opening the remote of an appliance found on the LAN, and clearing the app's singletons between tests. */
public final class LegacyTestSupport {

    private LegacyTestSupport() {
    }

    /** For @Rule: the legacy servers' stand-in started before each test (its address: LegacyCloudStandIn.start()), reset() after it. */
    public static TestRule servers() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                LegacyCloudStandIn.start();
            }

            @Override
            protected void after() {
                reset();
            }
        };
    }

    /**
     * The legacy app from its start with an appliance on the LAN: the device list finds it, and
     * tapping it opens the remote (HomeControlMenuActivity).
     */
    public static HomeControlMenuActivity openRemote(String mac, Map<String, Integer> state) throws Exception {
        LegacyCloudStandIn.start();
        Appliance appliance = Appliances.add(mac, "living-room", Appliance.Kind.AIR_CONDITIONER);
        appliance.broadLinkModule = true;
        appliance.firmwareVersion = "30";
        appliance.control(1, state);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        final DeviceActivity list = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        final ListView listView = list.findViewById(R.id.device_list_view);
        final int[] at = {-1};
        until(() -> {
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                if (mac.equals(((ManageDevice) listView.getAdapter().getItem(i)).getDeviceMac())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        shadowOf(listView).performItemClick(at[0]);
        Intent remote = startedActivity(HomeControlMenuActivity.class);
        assertNotNull(remote);
        return Robolectric.buildActivity(HomeControlMenuActivity.class, remote).setup().get();
    }

    /** Waits for the app to start an activity of that class. */
    public static Intent startedActivity(Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        until(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && cls.getName().equals(started.getComponent().getClassName())) {
                found[0] = started;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The singletons outlive one Robolectric application: stop their timers and drop them. */
    public static void reset() {
        if (ControlTools.mInstance != null) {
            ControlTools.mInstance.stopScan();
            ControlTools.mInstance = null;
        }
        ManageDeviceDao.mInstance = null;
        SleepLineDao.mInstance = null;
        SleepLinePointDao.mInstance = null;
        OpenHelperManager.setHelper(null);
        Appliances.clear();
    }
}
