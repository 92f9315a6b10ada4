/*
 * Checks that FireWareUpdatePage, opened through AuxRouter with a device id and the version the
 * device runs, shows only the current-version row when the published firmware has that same
 * version. setUp binds the device at the cloud before each test. The test publishes the firmware,
 * opens the page and waits for the current-version text, then checks which rows are visible.
 */
package com.elrorel.smarthome.activity.control.v2.ota;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cloud.ControlApi;
import standin.DevicePages;

/** Firmware update (device settings -> firmware): a device that runs the published version is offered nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FireWareUpdatePageTest {

    private static final String PHONE = "13800005555";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // Binding before each test puts dev-ota on the signed-in account before the page asks the
        // cloud about it.
        DevicePages.bindAtCloud("A0B1C2D3E4FD", "dev-ota", 0);
    }

    private AuxFineActivity2 open(String oldVersion) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", "dev-ota");
        bundle.putString("oldVersion", oldVersion);
        AuxRouter.toAuxFineActivity(FireWareUpdatePage.class, bundle);
        return DevicePages.openStarted();
    }

    @Test
    public void theSameVersionShowsTheCurrentVersionOnly() throws Exception {
        // The published version equals the oldVersion that open passes, which is the case under
        // test.
        ControlApi.publishFirmware("dev-ota", "fw-2", "2.0.0", "修复已知问题", 120);
        AuxFineActivity2 host = open("2.0.0");
        TextView current = host.findViewById(R.id.tv_current_version);
        // contentEquals compares the CharSequence from getText directly, so no toString is needed
        // while polling.
        until(() -> "当前版本：2.0.0".contentEquals(current.getText()));
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_current_version).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ll_upgrade_version).getVisibility());
    }
}
