package com.norvidor.quadano;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.activity.HomeControlMenuActivity;
import com.norvidor.quadano.activity.LoadingActivity;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import legacycloud.LegacyCloudStandIn;
import standin.appliance.Appliance;
import standin.Screens;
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
        onTheLan(mac).control(1, state);
        Screens.tap(row(deviceList(), mac));
        Intent remote = startedActivity(HomeControlMenuActivity.class);
        assertNotNull(remote);
        return Robolectric.buildActivity(HomeControlMenuActivity.class, remote).setup().get();
    }

    /** An air conditioner with a BroadLink module on the LAN. */
    public static Appliance onTheLan(String mac) throws Exception {
        LegacyCloudStandIn.start();
        Appliance appliance = Appliances.add(mac, "living-room", Appliance.Kind.AIR_CONDITIONER);
        appliance.broadLinkModule = true;
        appliance.firmwareVersion = "30";
        return appliance;
    }

    /** The view under root that shows that text (or hint), or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || text.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page the app started last, of that class, created and shown. */
    public static <T extends android.app.Activity> T opened(Class<T> cls) throws Exception {
        ActivityController<T> page = Robolectric.buildActivity(cls, startedActivity(cls)).setup();
        OPENED.add(page);
        return page.get();
    }

    /** The app from its start: the loading screen hands on to the device list. */
    public static DeviceActivity deviceList() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        return opened(DeviceActivity.class);
    }

    /** The pages opened, paused after the test: a device list left resumed would go on scanning into the next test's devices. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** The device list's row that shows the device with that MAC, once it shows. */
    public static View row(DeviceActivity list, String mac) throws Exception {
        final ListView listView = list.findViewById(R.id.device_list_view);
        final View[] row = new View[1];
        until(() -> {
            for (int i = 0; i < listView.getChildCount(); i++) {
                TextView shown = listView.getChildAt(i).findViewById(R.id.qr_message);
                if (mac.contentEquals(shown.getText())) {
                    row[0] = listView.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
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

    /**
     * The singletons outlive one Robolectric application: stop their timers and drop them. A device row's status
     * query runs on the app's static pool and makes the link tools (and the devices' database) with its page's
     * context if they are missing: it is awaited first, or, dropped with the rest, it would make them again with
     * this test's page for the next test (whose Wi-Fi state and database are not that page's).
     */
    public static void reset() {
        for (ActivityController<?> page : OPENED) {
            page.pause();
        }
        OPENED.clear();
        ExecutorService leftover = AuxApplaction.cachedThreadPool;
        AuxApplaction.cachedThreadPool = Executors.newCachedThreadPool();
        leftover.shutdown();
        try {
            assertTrue("a status query still running", leftover.awaitTermination(30, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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
