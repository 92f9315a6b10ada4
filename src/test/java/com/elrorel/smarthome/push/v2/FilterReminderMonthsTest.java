/*
 * Signs in, binds one air-conditioner record, and walks from the message centre to that device's
 * push settings. There it switches the filter-clean reminder on and sets its months in
 * MsgPushSmartTipDialog. The dialog's top list picks the kind of schedule and its bottom grid
 * picks the months. Confirming custom months with none ticked must give the toast "请选择月份". With 3
 * and 9 ticked, the row must show "3月1号、9月1号" and the cloud must store "3,9" under the device.
 */
package com.elrorel.smarthome.push.v2;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.widget.supert.SuperTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.Users;
import standin.DevicePages;
import standin.HomeTab;
import standin.MainScreen;

/**
 * Filter-clean reminder months, as a user sets them: the mine tab's message centre, its settings,
 * the air conditioner's row; the reminder switched on, its months picked in the month dialog (custom
 * months with none picked is refused), two months stored at the cloud and shown on the row.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterReminderMonthsTest {

    private static final String PHONE = "13800027701";

    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void twoMonthsArePickedStoredAndShownAndNoMonthIsRefused() throws Exception {
        MainScreen.signedIn(PHONE);
        BindDevice record = new BindDevice();
        record.mac = "A0B1C2D32771";
        record.deviceId = "dev-A0B1C2D32771";
        record.alias = "客厅空调";
        record.did = "did-A0B1C2D32771";
        record.productKey = "00010002";
        record.source = 1;
        // The record is bound before the centre opens, so the settings list has a "客厅空调" row to
        // tap; its deviceId is the key the stored setting is read back by.
        DevicePages.bind(record);
        Activity centre = MainScreen.messageCentre();
        centre.findViewById(R.id.btn_msg_setting).performClick();
        Activity settings = DevicePages.openStarted();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        // laidOut runs a layout pass before rowShowing searches, since a RecyclerView creates its
        // child views only during layout.
        until(() -> HomeTab.rowShowing(HomeTab.laidOut(rows), "客厅空调") != null);
        HomeTab.rowShowing(rows, "客厅空调").performClick();
        Activity device = DevicePages.openStarted();
        // The page's first iv_switch being selected shows its settings have loaded; the filter
        // switch is then looked up inside its own row because the rows reuse the id iv_switch.
        until(() -> device.findViewById(R.id.iv_switch).isSelected());

        device.findViewById(R.id.switch_lv_clean_tip).findViewById(R.id.iv_switch).performClick();
        SuperTextView months = device.findViewById(R.id.super_tv_lv);
        // The months row becomes visible only after the reminder is switched on, so it is waited
        // for before the click.
        until(() -> months.getVisibility() == View.VISIBLE);
        months.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof MsgPushSmartTipDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView kinds = HomeTab.laidOut((RecyclerView) dialog.findViewById(R.id.recycle_top));
        HomeTab.rowShowing(kinds, "自选月份").performClick();
        // With "自选月份" chosen and no month ticked, this confirm is the refused case; the same
        // dialog is used for the picks below.
        dialog.findViewById(R.id.btn_ok).performClick();
        until(() -> "请选择月份".equals(DevicePages.toastText()));

        RecyclerView grid = HomeTab.laidOut((RecyclerView) dialog.findViewById(R.id.recycle_bottom));
        // Grid cells are found by the text they show, so "3" and "9" select those months whatever
        // order the grid uses.
        month(grid, "3").performClick();
        month(grid, "9").performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        until(() -> "3月1号、9月1号".contentEquals(months.getViewDelegate().getRightTV().getText()));
        // The cloud keeps the picked months as one comma-joined string: 3 and 9 give "3,9".
        assertEquals("3,9", Users.find(PHONE).list("pushDeviceSetting").get(record.deviceId).get("filterCleanTime").getAsString());
    }

    /**
     * Lays the grid out so its cells exist, then returns the cell showing month, or null if none
     * does.
     */
    private static View month(ViewGroup grid, String month) {
        return HomeTab.rowShowing(HomeTab.laidOut(grid), month);
    }
}
