package com.elrorel.smarthome.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.BindDevice;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

import cloud.UniAppApi;
import standin.MainScreen;
import standin.Screens;
import standin.HomeTab;
import standin.DevicePages;

/**
 * The women's-period mini-program: a device in a period mode opens it from the devices tab; the mini-program
 * runtime is not available here (its stand-in refuses to open it), and the app stays on the list with no
 * mini-program open and no other page started.
 */
@RunWith(RobolectricTestRunner.class)
public class UniMPHelperTest {
    private static final String PHONE = "13800006363";

    @After
    public void tearDown() {
        MainScreen.close();
        UniAppApi.publish("womenPeriod", -1);
        UniAppApi.setPeriodMode("dev-period-1", "none");
        UniMPHelper.INSTANCE.resetPeriodMode();
        SpHelper.getInstance().putIntValue("uniapp-build", 0);
    }

    @Test
    public void aDeviceInAPeriodModeTriesTheMiniProgramWhichIsNotAvailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.signedInAfresh(PHONE);
        BindDevice device = DevicePages.record("a0b1c2d3e4a9", "dev-period-1", 1);
        device.alias = "Bedroom";
        device.did = "did-period-1";
        device.productKey = "pk-period-1";
        device.transport = 1;
        device.online = true;
        device.feature = "{\"appSupport\":[\"womenPeriod\"]}";
        await(AuxApi.getApi().bindDevice(device));
        // this phone already has the latest build of the mini-program, which left the device in a period mode
        UniAppApi.publish("womenPeriod", 3);
        SpHelper.getInstance().putIntValue("uniapp-build", 3);
        UniAppApi.setPeriodMode("dev-period-1", "smart");

        MainActivity main = Screens.open(MainActivity.class, null);
        AtomicReference<View> row = new AtomicReference<>();
        until(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerview_device);
            row.set(list == null ? null : HomeTab.rowShowing(list, "Bedroom"));
            return row.get() != null;
        });
        shadowOf(app).clearNextStartedActivities();
        row.get().performClick();
        // the SDK's start reports back at once and the launch follows a second later; as it fails, the helper
        // leaves the mini-program's events again
        until(() -> !ShadowLog.getLogsForTag("unimpaa").isEmpty());
        DevicePages.idle(1000);

        assertFalse(EventBus.getDefault().isRegistered(UniMPHelper.INSTANCE));
        assertFalse(UniMPHelper.INSTANCE.isOpened());
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull("no page of the app opens instead: " + started, started.getComponent());
        }
    }
}
