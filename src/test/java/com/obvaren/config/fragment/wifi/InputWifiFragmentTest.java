package com.obvaren.config.fragment.wifi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.route.AuxRouter;
import com.elrorel.widget.other.PasswordInput;
import com.obvaren.config.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;
import standin.DevicePages;
import org.junit.After;
import standin.Screens;

/**
 * The Wi-Fi password check of the provisioning page: on the home network (2.4 GHz, WPA2) Next
 * stays off until the password has 8 characters.
 */
@RunWith(RobolectricTestRunner.class)
public class InputWifiFragmentTest {

    private static final String BSSID = "02:00:00:00:01:00";

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static void scanned(Application app) {
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextStaysOffUntilThePasswordHasEightCharacters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SpHelper.getInstance().putStringValue("latitude", "31.2");
        SpHelper.getInstance().putStringValue("longitude", "121.5");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home-wifi");
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult home = new ScanResult();
        home.SSID = "home-wifi";
        home.BSSID = BSSID;
        home.frequency = 2437;
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(home));

        Bundle args = new Bundle();
        args.putString("from", "choice");
        AuxRouter.toAuxActivity(InputWifiFragment.class, args);
        BaseAuxActivity page = DevicePages.openStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scanned(app);

        View next = page.findViewById(R.id.btn_next);
        EditText password = ((PasswordInput) page.findViewById(R.id.passwordPane)).getEdit1();
        password.setText("1234567");
        scanned(app);
        assertFalse(next.isEnabled());

        password.setText("12345678");
        scanned(app);
        assertTrue(next.isEnabled());
    }
}
