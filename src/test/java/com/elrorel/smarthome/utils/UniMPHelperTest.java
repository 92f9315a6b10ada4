package com.elrorel.smarthome.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.BindDevice;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import cloud.CloudStandIn;
import cloud.UniAppApi;

/**
 * The women's-period mini-program: a device in a period mode opens it from the devices tab; the mini-program
 * runtime is not available here (its stand-in refuses to open it), and the app stays on the list with no
 * mini-program open and no other page started.
 */
@RunWith(RobolectricTestRunner.class)
public class UniMPHelperTest {
    private static final String PHONE = "13800006363";
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        idle();
        UniAppApi.publish("womenPeriod", -1);
        UniAppApi.setPeriodMode("dev-period-1", "none");
        UniMPHelper.INSTANCE.resetPeriodMode();
        SpHelper.getInstance().putIntValue("uniapp-build", 0);
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        SpHelper.getInstance().putStringValue("token", "");
        MyUser.delUser();
    }

    @Test
    public void aDeviceInAPeriodModeTriesTheMiniProgramWhichIsNotAvailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
        CloudStandIn.start();
        CloudStandIn.reset();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        signIn(PHONE);
        BindDevice device = new BindDevice();
        device.deviceId = "dev-period-1";
        device.mac = "a0b1c2d3e4a9";
        device.alias = "Bedroom";
        device.source = 1;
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

        main = Robolectric.buildActivity(MainActivity.class).setup();
        AtomicReference<View> row = new AtomicReference<>();
        until(() -> {
            RecyclerView list = main.get().findViewById(R.id.recyclerview_device);
            row.set(list == null ? null : rowShowing(list, "Bedroom"));
            return row.get() != null;
        });
        shadowOf(app).clearNextStartedActivities();
        row.get().performClick();
        // the helper registers for the mini-program's events as it launches it (after the SDK's start, 1 s)
        until(() -> EventBus.getDefault().isRegistered(UniMPHelper.INSTANCE));

        assertFalse(UniMPHelper.INSTANCE.isOpened());
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull("no page of the app opens instead: " + started, started.getComponent());
        }
    }

    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
