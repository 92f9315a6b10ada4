package com.elrorel.smarthome.activity.control.v2.setting;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.multy.MultiSplitUnitsPageTest;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudStandIn;
import cloud.ControlApi;
import cloud.DeviceSettingsApi;
import standin.DevicePages;
import standin.HomeTab;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Firmware: an air conditioner's settings page lists its MCU firmware with the upgrade mark; the row
 * opens the MCU update page, which offers the published version; once the upgrade's time is over the
 * appliance installs it and its OTA-finished notice shows the success; the settings page then lists
 * the installed version with nothing more to offer, and its page the version it runs. A multi-split's settings page
 * offers the Wi-Fi module's published firmware with its notes; a second visit while it upgrades shows it running,
 * and the upgrade ends with the module's OTA-finished notice.
 */
@RunWith(RobolectricTestRunner.class)
public class McuFirmwarePageTest {

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void thePublishedMcuFirmwareIsOfferedInstalledAndNoLongerOffered() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        DevicePages.signIn("13800027601");
        DeviceSettingsPageTest.bind("A0B1C2D32761", "客厅空调", null);
        Appliance ac = Appliances.byMac("A0B1C2D32761");
        DeviceSettingsApi.publishMcuFirmware("dev-A0B1C2D32761", "mcu-2", "2.0", "优化压缩机控制", 3);

        Activity control = HomeTab.openDevice("客厅空调");
        Screens.forgetLastTap();
        control.findViewById(R.id.imv_setting).performClick();
        Activity settings = MainScreen.started();
        View row = firmwareRow(settings);
        assertEquals("1", MainScreen.text(row, R.id.tv_version));
        assertEquals(View.VISIBLE, row.findViewById(R.id.dot_upgrade).getVisibility());

        Screens.forgetLastTap();
        row.performClick();
        upgrade(MainScreen.started(), "2.0");
        assertEquals("2.0", ac.hardwareVersion);

        Screens.closeAll();
        Activity again = Screens.open(settings.getClass(), settings.getIntent());
        View installed = firmwareRow(again);
        assertEquals("2.0", MainScreen.text(installed, R.id.tv_version));
        assertEquals(View.GONE, installed.findViewById(R.id.dot_upgrade).getVisibility());
        // its page shows the version it runs, with nothing to upgrade to
        Screens.forgetLastTap();
        installed.performClick();
        Activity current = MainScreen.started();
        TextView version = current.findViewById(R.id.tv_current_version);
        until(() -> "当前版本：2.0".contentEquals(version.getText()) && version.isShown());
        assertEquals(false, current.findViewById(R.id.tv_upgrade_version).isShown());
    }

    @Test
    public void aMultiSplitsWifiFirmwareUpgradeEndsWithTheModulesNotice() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        DevicePages.signIn("13800027602");
        Appliance central = Appliances.add("A0B1C2D32762", "did-A0B1C2D32762", Appliance.Kind.AIR_CONDITIONER)
                .addUnit(1, "客厅").addUnit(2, "主卧");
        MultiSplitUnitsPageTest.bind(central, "dev-A0B1C2D32762", "多联机");
        ControlApi.publishFirmware("dev-A0B1C2D32762", "wifi-3", "3.1.0", "提升连接稳定性", 10);

        Activity units = HomeTab.openDevice("多联机");
        Screens.forgetLastTap();
        ((SuperTitlebar) units.findViewById(R.id.titlebar)).getRightIconIV().performClick();
        Activity settings = MainScreen.started();
        TextView running = settings.findViewById(R.id.tv_fireware_version1);
        until(() -> "1".contentEquals(running.getText()));
        Screens.forgetLastTap();
        settings.findViewById(R.id.ll_fireware_version1).performClick();
        Activity update = MainScreen.started();
        TextView notes = update.findViewById(R.id.tv_upgrade_content);
        until(() -> "提升连接稳定性".contentEquals(notes.getText()) && notes.isShown());
        start(update, "3.1.0");
        assertEquals(false, update.findViewById(R.id.ll_upgrade_version).isShown());
        // the page opened again while the upgrade runs shows it running, not the offer
        Screens.forgetLastTap();
        settings.findViewById(R.id.ll_fireware_version1).performClick();
        Activity again = MainScreen.started();
        until(() -> again.findViewById(R.id.container_ota_in_progress).isShown());
        assertEquals(false, again.findViewById(R.id.ll_upgrade_version).isShown());
        again.onBackPressed();
        Screens.closeFinished();
        // the module's notice ends the upgrade before the page's estimate runs out
        done(update, "3.1.0");
        assertEquals("3.1.0", central.firmwareVersion);
        assertEquals(false, HomeTab.toasts().contains(update.getString(R.string.common_ota_time_out)));
    }

    /** On a firmware page: the offer of the version, 立即升级 confirmed, the upgrade running and then done. */
    private static void upgrade(Activity update, String version) throws InterruptedException {
        start(update, version);
        done(update, version);
    }

    /** On a firmware page: the offer of the version, 立即升级 confirmed, and the upgrade running. */
    private static void start(Activity update, String version) throws InterruptedException {
        TextView offer = update.findViewById(R.id.tv_upgrade_version);
        until(() -> ("可升级至最新版本" + version).contentEquals(offer.getText()) && offer.isShown());
        update.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(() -> update.findViewById(R.id.container_ota_in_progress).isShown());
    }

    /** The firmware page shows the version installed, with 立即升级 gone. */
    private static void done(Activity update, String version) throws InterruptedException {
        TextView done = update.findViewById(R.id.tv_current_version1);
        until(() -> ("已升级至最新版本" + version).contentEquals(done.getText()) && done.isShown());
        assertEquals(false, update.findViewById(R.id.btn_next).isShown());
    }

    /** The settings page's firmware row of the MCU (电控), once listed. */
    private static View firmwareRow(Activity settings) throws InterruptedException {
        RecyclerView rows = settings.findViewById(R.id.recyclerView_ver);
        until(() -> HomeTab.rowShowing(HomeTab.laidOut(rows), "电控") != null);
        return HomeTab.rowShowing(rows, "电控");
    }
}
