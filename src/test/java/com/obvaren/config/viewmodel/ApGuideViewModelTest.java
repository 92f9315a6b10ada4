/*
 * Hosts a bare fragment that asks the soft-AP guide view model to find the appliance's hotspot and
 * records every Wi-Fi state and find result reported back. RxJava's computation and IO schedulers
 * are swapped for one TestScheduler, so the view model's timer moves only when the clock is
 * advanced, one second at a time, with the main looper drained after each step. The hooks are
 * reset after the test so later tests get the real schedulers again.
 */
package com.obvaren.config.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dormelor.AuxApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The soft-AP guide's search for the appliance's hotspot gives up after its 90 one-second scans
 * when no "aux-"/"AC-" network shows up.
 */
@RunWith(RobolectricTestRunner.class)
public class ApGuideViewModelTest {

    public static class GuidePage extends Fragment {
        final List<Boolean> found = new ArrayList<>();
        final List<Integer> wifiStates = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The view model comes from this fragment's own ViewModelProvider and gets the
            // fragment plus a callback that only records what it is told.
            new ViewModelProvider(this).get(ApGuideViewModel.class).setFragment(this, new ApGuideViewModel.OnStateCallback() {
                @Override
                public void onWifiOpenState(int wifiState) {
                    wifiStates.add(wifiState);
                }

                @Override
                public void onWifiFindResult(boolean isSuccess) {
                    found.add(isSuccess);
                }
            });
        }
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /** Seconds pass one by one, each tick reaching the page as on the device. */
    private static void tick(TestScheduler clock, int seconds) {
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withNoDeviceHotspotTheSearchGivesUpAfterNinetySeconds() {
        Application app = RuntimeEnvironment.getApplication();
        AuxApp.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(new ArrayList<>());
        TestScheduler clock = new TestScheduler();
        // Both hooks return the same clock, so a timer on either scheduler ticks only inside tick.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> clock);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuidePage page = new GuidePage();
        host.getSupportFragmentManager().beginTransaction().add(page, "guide").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The last Wi-Fi state reported once the fragment is added must be 2.
        assertEquals(Integer.valueOf(2), page.wifiStates.get(page.wifiStates.size() - 1));

        // With an empty scan list, 89 seconds pass without a result; within three more, 92 in all,
        // exactly one result arrives and it is false, leaving room for when the first scan fires
        // relative to the start.
        tick(clock, 89);
        assertEquals(0, page.found.size());

        tick(clock, 3);
        assertEquals(1, page.found.size());
        assertEquals(Boolean.FALSE, page.found.get(0));
    }
}
