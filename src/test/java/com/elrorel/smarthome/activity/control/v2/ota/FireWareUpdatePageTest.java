package com.elrorel.smarthome.activity.control.v2.ota;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import cloud.ControlApi;
import standin.DevicePages;

/** Firmware update (device settings -> firmware): the published firmware is offered and its upgrade runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FireWareUpdatePageTest {

    private static final String PHONE = "13800005555";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        DevicePages.bindAtCloud("A0B1C2D3E4FD", "dev-ota", 0);
    }

    private AuxFineActivity2 open(String oldVersion) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", "dev-ota");
        bundle.putString("oldVersion", oldVersion);
        AuxRouter.toAuxFineActivity(FireWareUpdatePage.class, bundle);
        AuxFineActivity2 host = DevicePages.openStarted();
        return host;
    }

    @Test
    public void thePublishedFirmwareIsOfferedAndItsUpgradeRuns() throws Exception {
        ControlApi.publishFirmware("dev-ota", "fw-2", "2.0.0", "修复已知问题", 120);
        AuxFineActivity2 host = open("1.0.0");
        View offer = host.findViewById(R.id.ll_upgrade_version);
        until(() -> offer.getVisibility() == View.VISIBLE);
        assertEquals("可升级至最新版本2.0.0", ((TextView) host.findViewById(R.id.tv_upgrade_version)).getText().toString());
        assertEquals("修复已知问题", ((TextView) host.findViewById(R.id.tv_upgrade_content)).getText().toString());

        host.findViewById(R.id.btn_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        View running = host.findViewById(R.id.container_ota_in_progress);
        until(() -> running.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offer.getVisibility());

        // A second visit while the upgrade runs shows it running, not the offer.
        AuxFineActivity2 again = open("1.0.0");
        View runningAgain = again.findViewById(R.id.container_ota_in_progress);
        until(() -> runningAgain.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.ll_upgrade_version).getVisibility());
    }

    @Test
    public void theSameVersionShowsTheCurrentVersionOnly() throws Exception {
        ControlApi.publishFirmware("dev-ota", "fw-2", "2.0.0", "修复已知问题", 120);
        AuxFineActivity2 host = open("2.0.0");
        TextView current = host.findViewById(R.id.tv_current_version);
        until(() -> "当前版本：2.0.0".contentEquals(current.getText()));
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_current_version).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ll_upgrade_version).getVisibility());
    }
}
