/*
 * Builds a SoftApPresenter with two counting callbacks, one for the next step and one for a drop
 * to cellular, then fakes network changes for it. Each change sets the active network type and the
 * joined Wi-Fi name, sends the connectivity broadcast and drains the main looper, so the
 * presenter's receiver has run before the counts are read.
 */
package com.obvaren.config.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Soft-AP provisioning waits for the phone to join the appliance's hotspot: only an "aux-"/"AC-"
 * network starts the next step, and only once; falling back to the cellular network is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftApPresenterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Marks the active network as connected with the given type, Wi-Fi or mobile, which is what
     * decides between the two callbacks below.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void join(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // COMPLETED makes the given name read as a fully joined network rather than one still
        // associating.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyTheDeviceHotspotStartsTheNextStepAndOnlyOnce() {
        AtomicInteger next = new AtomicInteger();
        AtomicInteger cell = new AtomicInteger();
        SoftApPresenter presenter = new SoftApPresenter(app, next::incrementAndGet, cell::incrementAndGet);
        network(ConnectivityManager.TYPE_WIFI);

        join("home-wifi");
        assertEquals(0, next.get());
        assertFalse(presenter.isConnectedAuxAp());

        // aux-1A2B counts as the hotspot: the next step starts once and the presenter marks the
        // connection as automatic.
        join("aux-1A2B");
        assertEquals(1, next.get());
        assertTrue(presenter.isAutoConnectType());
        // A second hotspot name plus afterNextStep must not start the step again, and with Wi-Fi
        // active nothing is reported as cellular.
        join("AC-1A2B");
        presenter.afterNextStep();
        assertEquals(1, next.get());
        assertEquals(0, cell.get());
    }

    @Test
    public void aHomeNetworkWhoseNameBeginsWithAuxIsNotTheHotspot() {
        AtomicInteger next = new AtomicInteger();
        SoftApPresenter presenter = new SoftApPresenter(app, next::incrementAndGet, () -> { });
        network(ConnectivityManager.TYPE_WIFI);

        // A name that starts with aux but not aux- is an ordinary network, so nothing starts.
        join("auxiliary-office");
        assertEquals(0, next.get());
        assertFalse(presenter.isConnectedAuxAp());
    }

    @Test
    public void droppingToTheCellularNetworkIsReported() {
        AtomicInteger next = new AtomicInteger();
        AtomicInteger cell = new AtomicInteger();
        new SoftApPresenter(app, next::incrementAndGet, cell::incrementAndGet);
        // With cellular active and no Wi-Fi name, a single connectivity change reports the drop
        // once and starts no step.
        network(ConnectivityManager.TYPE_MOBILE);

        join("");
        assertEquals(1, cell.get());
        assertEquals(0, next.get());
    }
}
