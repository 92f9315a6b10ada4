/*
 * Opens the Wi-Fi password page through the router on a simulated home network and checks what it
 * shows. Scans and connectivity changes are pushed in by hand: a scan-results broadcast followed
 * by draining the main looper, and direct calls on every network callback the page has registered.
 * connectedTo and network build connection info and scan results from a name and a frequency, so
 * the joined network matches its scan entry. All screens are closed after each test, so the next
 * one opens its page afresh.
 */
package com.obvaren.config.fragment.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elrorel.base.BaseAuxActivity;
import com.elrorel.route.AuxRouter;
import com.elrorel.widget.other.PasswordInput;
import com.obvaren.config.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import standin.DevicePages;
import org.junit.After;
import standin.MainScreen;
import standin.Screens;

/**
 * The Wi-Fi password check of the provisioning page: on the home network (2.4 GHz, WPA2) Next
 * stays off until the password has 8 characters.
 */
@RunWith(RobolectricTestRunner.class)
public class InputWifiFragmentTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Sends the broadcast the system sends when a scan finishes, then drains the main looper so
     * any receiver the page registered has run before the caller reads the screen.
     */
    private static void scanned(Application app) {
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextStaysOffUntilThePasswordHasEightCharacters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.onHomeWifi();

        Bundle args = new Bundle();
        args.putString("from", "choice");
        AuxRouter.toAuxActivity(InputWifiFragment.class, args);
        BaseAuxActivity page = DevicePages.openStarted();
        // Lets work the page posts with up to one second's delay run, then reports a scan so the
        // page has a network list before typing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scanned(app);

        View next = page.findViewById(R.id.btn_next);
        EditText password = ((PasswordInput) page.findViewById(R.id.passwordPane)).getEdit1();
        // Seven characters is one short of the minimum, so after the rescan Next must still be
        // off; eight turns it on.
        password.setText("1234567");
        scanned(app);
        assertFalse(next.isEnabled());

        password.setText("12345678");
        scanned(app);
        assertTrue(next.isEnabled());
    }

    /** The home network is lost while the phone still reads its name: the page keeps the name unquoted. */
    @Test
    public void aLostNetworkStillNamedKeepsItsNameUnquoted() throws Exception {
        MainScreen.onHomeWifi();
        AuxRouter.toAuxActivity(InputWifiFragment.class, new Bundle());
        BaseAuxActivity page = DevicePages.openStarted();
        EditText name = page.findViewById(R.id.tv_wifi_name);
        DevicePages.until(() -> "home-wifi".equals(name.getText().toString()));

        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // the page watches the connection once its location check (posted on resume) has passed
        DevicePages.until(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        // Every registered callback is told a network is lost while the Wi-Fi service still
        // reports home-wifi, and the field must keep that name without the double quotes Android
        // puts around names it reports.
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(org.robolectric.shadows.ShadowNetwork.newInstance(1));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home-wifi", name.getText().toString());
    }

    /** On a 5 GHz network the page offers its 2.4 GHz sibling; switched, then on another 5 GHz network, it offers that one's sibling. */
    @Test
    public void anotherFiveGigahertzNetworkIsOfferedItsOwnSibling() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreen.onHomeWifi();
        WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        // The phone is on Home_5G at 5180 MHz, and the scan pairs each 5 GHz network with a 2.4
        // GHz one named without "_5G".
        connectedTo(wifi, "Home_5G", 5180);
        shadowOf(wifi).setScanResults(java.util.Arrays.asList(network("Home_5G", 5180), network("Home", 2437),
                network("Office_5G", 5200), network("Office", 2462)));
        AuxRouter.toAuxActivity(InputWifiFragment.class, new Bundle());
        BaseAuxActivity page = DevicePages.openStarted();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        DevicePages.until(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        // Each poll reports a fresh scan before looking for the offer, since it may appear only
        // after the page has compared a scan with the connection.
        DevicePages.until(() -> { scanned(app); return offered("【Home】"); });
        Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok));   // 立即切换

        // The connection moves to Office_5G at 5200 MHz and the callbacks hear that another
        // network's capabilities changed, which is how the page learns of the switch here.
        connectedTo(wifi, "Office_5G", 5200);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(org.robolectric.shadows.ShadowNetwork.newInstance(2),
                    org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        }
        EditText name = page.findViewById(R.id.tv_wifi_name);
        DevicePages.until(() -> "Office_5G".equals(name.getText().toString()));
        DevicePages.until(() -> { scanned(app); return offered("【Office】"); });
    }

    /**
     * True only when the latest dialog exists, is showing and has the given text somewhere in its
     * view tree.
     */
    private static boolean offered(String network) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && MainScreen.shows(dialog.getWindow().getDecorView(), network);
    }

    private static void connectedTo(WifiManager wifi, String ssid, int frequency) {
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Uses the BSSID of a scan result built from the same name and frequency, so the
        // connection and that scan entry share one BSSID.
        shadowOf(info).setBSSID(network(ssid, frequency).BSSID);
        shadowOf(info).setFrequency(frequency);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static android.net.wifi.ScanResult network(String ssid, int frequency) {
        android.net.wifi.ScanResult result = new android.net.wifi.ScanResult();
        result.SSID = ssid;
        // The last two bytes are the name's hash and the frequency, each modulo 256: 5180 gives
        // 5180 - 20 × 256 = 60, written 3c, and 2437 gives 133, written 85.
        result.BSSID = String.format("02:00:00:00:%02x:%02x", Math.abs(ssid.hashCode()) % 256, frequency % 256);
        result.frequency = frequency;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }
}
