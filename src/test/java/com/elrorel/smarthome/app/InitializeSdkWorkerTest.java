package com.elrorel.smarthome.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.smarthome.eshop.UrlAdapter;
import com.tordenix.rum.android.sdk.AlibabaCloudRum;
import com.tordenix.rum.capture.action.CaptureActionService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cloud.CloudStandIn;
import rum.RumStandIn;
import standin.MainScreen;
import standin.Screens;
import standin.DevicePages;

/**
 * Monitoring from the app's start: with privacy consent given and signed in, the main screen
 * enqueues InitializeSdkWorker, which starts the monitoring SDK; a tap on a tracked view and the
 * app's own HTTP calls then each record an event that reaches the collector (stubs/rum).
 */
@RunWith(RobolectricTestRunner.class)
public class InitializeSdkWorkerTest {

    private static final String PHONE = "13800009101";

    private Thread.UncaughtExceptionHandler crashHandler;
    @Before
    public void signInAfterConsent() throws Exception {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        stopMonitoring();
        // WorkManager as its startup provider would set it up (Robolectric runs no provider), its work run at once
        Application app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        RumStandIn.start();
        RumStandIn.clear();
        MainScreen.signedInAfresh(PHONE);
    }

    /** The SDK, WorkManager, the user and the shop config are process-wide; the SDK's crash capture exits on a crash. */
    @After
    public void tearDown() {
        DevicePages.close();
        UrlAdapter.EShopURLConfig = null;
        stopMonitoring();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /** Leaves the SDK as a fresh process has it, so the next start is a real one. */
    private static void stopMonitoring() {
        if (AlibabaCloudRum.runtimeState.get() != AlibabaCloudRum.StartupState.IDLE) {
            AlibabaCloudRum.stop();
            AlibabaCloudRum.runtimeState.set(AlibabaCloudRum.StartupState.IDLE);
        }
    }

    @Test
    public void theMainScreenStartsMonitoringAndATapAndTheAppsCallsReachTheCollector() throws Exception {
        MainActivity main = Screens.open(MainActivity.class, null);
        until(() -> AlibabaCloudRum.runtimeState.get() == AlibabaCloudRum.StartupState.READY);
        assertEquals(AlibabaCloudRum.StartupState.READY, AlibabaCloudRum.runtimeState.get());

        // the devices tab asks the cloud for the account's devices (DeviceViewModel, MyRetrofit)
        String devices = CloudStandIn.baseUrl() + "device_bindings";
        JSONObject call = awaitEvent("resource.url", devices);
        assertNotNull("no network event for " + devices, call);
        assertEquals(200, call.getJSONObject("attributes").getInt("resource.status_code"));

        // the mall tab; a tap on its title bar's menu button
        View tabs = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment).getView();
        ((FragmentMainBinding) DataBindingUtil.getBinding(tabs)).clickableMall.performClick();
        DevicePages.idle(200);
        tap(main.findViewById(com.elrorel.smarthome.eshop.R.id.tb_moreBtn));
        JSONObject click = awaitEvent("action.type", "click");
        assertNotNull("no click event", click);
        assertTrue(click.getJSONObject("attributes").getString("action.name").contains("tb_moreBtn"));
        assertEquals("YOUR_RUM_SERVICE_ID", click.getString("service_id"));
    }

    @Test
    public void aReturnAfterAWhileInTheBackgroundReportsTheHotStartOfThatReturn() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            until(() -> AlibabaCloudRum.runtimeState.get() == AlibabaCloudRum.StartupState.READY);
            // home, and back a while later (over the SDK's ten seconds), twice: the SDK may first see a start
            for (int i = 0; i < 2; i++) {
                main.pause().stop();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
                Thread.sleep(1500);
                main.restart().resume();
            }
            assertNotNull("no hot start event", awaitEvent("application.state", "hot_launch"));
            for (JSONObject event : RumStandIn.events()) {
                JSONObject attributes = event.getJSONObject("attributes");
                if ("hot_launch".equals(attributes.optString("application.state"))) {
                    long duration = attributes.getLong("application.duration");
                    assertTrue("hot start of " + duration + " ms", duration < 1500);
                }
            }
        } finally {
            if (!main.get().isDestroyed()) main.pause().stop().destroy();
        }
    }

    @Test
    public void aPageOpenedAndClosedWhileGesturesAreTrackedLeavesNoneTracked() throws Exception {
        MainActivity main = Screens.open(MainActivity.class, null);
        until(() -> AlibabaCloudRum.runtimeState.get() == AlibabaCloudRum.StartupState.READY);
        CaptureActionService actions = CaptureActionService.getInstance();
        actions.registerGestureTracking();

        // the mine tab's settings page, opened (created and resumed before its window runs its posted work) and closed
        Screens.tap(main.findViewById(R.id.clickable_mine));
        Screens.tap(main.findViewById(R.id.tv_setting_v2));
        Activity settings = DevicePages.openStarted();
        settings.finish();
        Screens.closeFinished();

        assertTrue(actions.trackedActivityHashes.isEmpty());
    }

    @Test
    public void aQuickSwipeUpThePageIsRecordedAsASwipe() throws Exception {
        MainActivity main = Screens.open(MainActivity.class, null);
        until(() -> AlibabaCloudRum.runtimeState.get() == AlibabaCloudRum.StartupState.READY);
        CaptureActionService.getInstance().registerGestureTracking();
        Screens.resume(main);

        // a finger moves up the page and lifts while still moving: the fling is seen on the lift
        View page = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 900, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 300, 600, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 300, 300, 0));
        assertNotNull("no swipe event", awaitEvent("action.type", "swipe"));
    }

    /** A finger down and up on the view, as the touch system delivers them. */
    private static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        DevicePages.idle(50);
    }

    /** The first event whose attribute starts with the value, waiting for the collector. */
    private static JSONObject awaitEvent(String key, String value) throws InterruptedException {
        JSONObject[] found = new JSONObject[1];
        until(() -> {
            for (JSONObject event : RumStandIn.events()) {
                if (event.optJSONObject("attributes").optString(key).startsWith(value)) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
