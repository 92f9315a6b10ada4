package com.obvaren.config.fragment.wifi;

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
