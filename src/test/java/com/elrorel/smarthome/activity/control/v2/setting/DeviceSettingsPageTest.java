package com.elrorel.smarthome.activity.control.v2.setting;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.widget.supert.SuperTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudStandIn;
import standin.DevicePages;
import standin.HomeTab;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Device settings: from an air conditioner's control page, its settings page sets the room area
 * and the SN, both kept by the cloud and shown again; an SN another of the user's devices carries
 * is refused; the two power presses made on the control page are listed in the control record under today's date,
 * each at the time it was made, and counted as one switch-on today. The room area
 * can be chosen again. An SN
 * that names another model offers that model, which the cloud then keeps; an empty SN is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsPageTest {

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    /** An air conditioner stand-in bound to the signed-in account and listed (deviceId "dev-" + mac). */
    static void bind(String mac, String alias, String sn) throws InterruptedException {
        Appliance ac = Appliances.add(mac, "did-" + mac, Appliance.Kind.AIR_CONDITIONER);
        BindDevice record = new BindDevice();
        record.mac = mac;
        record.deviceId = "dev-" + mac;
        record.did = ac.did;
        record.alias = alias;
        record.sn = sn;
        record.productKey = "00010002";
        record.modelId = "2480e2de-5b6b-45c4-a023-765c29b6b09f";
        record.source = 1;
        DevicePages.bind(record);
    }

    @Test
    public void roomAreaAndSnAreKeptAClashingSnIsRefusedAndThePowerPressIsRecorded() throws Exception {
        DevicePages.signInAfresh("13800025301");
        bind("A0B1C2D32531", "客厅空调", null);
        bind("A0B1C2D32532", "卧室空调", "SN25320000000000000000");
        View control = HomeTab.openDevice("客厅空调").getWindow().getDecorView();
        String on = clock();
        control.findViewById(R.id.clickable_onOff).performClick();
        until(() -> Appliances.byMac("A0B1C2D32531").state(1).get("onOff") == 1);
        DevicePages.idle(500);
        String off = clock();
        Screens.forgetLastTap();
        control.findViewById(R.id.clickable_onOff).performClick();
        until(() -> Appliances.byMac("A0B1C2D32531").state(1).get("onOff") == 0);
        DevicePages.idle(500);
        control.findViewById(R.id.imv_setting).performClick();
        AuxFineActivity2 settings = DevicePages.openStarted();

        SuperTextView area = settings.findViewById(R.id.tv_room_area);
        until(() -> "10㎡以下".equals(area.getViewDelegate().getRightTV().getText().toString()));
        area.performClick();
        DevicePages.idle(300);
        DialogFragment areas = (DialogFragment) tagged(settings.getSupportFragmentManager(), "room_area_dialog");
        HomeTab.rowShowing(areas.requireView().findViewById(R.id.container_content), "20-30㎡").performClick();
        until(() -> "20-30㎡".equals(area.getViewDelegate().getRightTV().getText().toString()));
        assertEquals(3, cloud.Users.find("13800025301").list("room").get("dev-A0B1C2D32531/0").get("area").getAsInt());
        // the row opens the choice again, and it stays until a choice is made
        Screens.forgetLastTap();
        area.performClick();
        DevicePages.idle(300);
        DialogFragment again = (DialogFragment) tagged(settings.getSupportFragmentManager(), "room_area_dialog");
        assertEquals(true, again != null && again != areas && again.getDialog() != null && again.getDialog().isShowing());
        HomeTab.rowShowing(again.requireView().findViewById(R.id.container_content), "30㎡以上").performClick();
        until(() -> "30㎡以上".equals(area.getViewDelegate().getRightTV().getText().toString()) && !again.isAdded());
        assertEquals(4, cloud.Users.find("13800025301").list("room").get("dev-A0B1C2D32531/0").get("area").getAsInt());

        enterSn(settings, "SN25320000000000000000");
        until(() -> HomeTab.toasts().contains("该SN码已被其他设备使用"));
        assertEquals("待完善", ((TextView) settings.findViewById(R.id.tv_sn)).getText().toString());
        enterSn(settings, "SN25310000000000000000");
        TextView sn = settings.findViewById(R.id.tv_sn);
        until(() -> "SN25310000000000000000".equals(sn.getText().toString()));
        assertEquals("SN25310000000000000000", await(AuxApi.getApi().getBindDevices1(false)).get(0).sn);

        settings.findViewById(R.id.tv_control_record).performClick();
        android.app.Activity records = DevicePages.openStarted();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        until(() -> HomeTab.laidOut(list).getChildCount() > 2);
        String end = clock();
        // today's on/off count in the header: the unit was switched on once
        until(() -> "1".equals(((TextView) records.findViewById(R.id.tv_on_off_time)).getText().toString()));
        TextView who = list.getChildAt(1).findViewById(R.id.tv_nickname);
        assertEquals(false, who.getText().toString().isEmpty());
        assertEquals(true, ((TextView) list.getChildAt(1).findViewById(R.id.tv_action)).getText().toString().contains("on_off=0"));
        assertEquals(true, ((TextView) list.getChildAt(2).findViewById(R.id.tv_action)).getText().toString().contains("on_off=1"));
        // today's header, and each press at the time it was made (newest first)
        assertEquals(new java.text.SimpleDateFormat("MM月dd日", java.util.Locale.PRC).format(new java.util.Date()),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.tv_execute_time)).getText().toString();
        String first = ((TextView) list.getChildAt(2).findViewById(R.id.tv_execute_time)).getText().toString();
        assertEquals(on + " <= " + first + " <= " + off, true, on.compareTo(first) <= 0 && first.compareTo(off) <= 0);
        assertEquals(off + " <= " + second + " <= " + end, true, off.compareTo(second) <= 0 && second.compareTo(end) <= 0);
        // the record's date bar shows today, as the phone's clock has it
        records.findViewById(R.id.container_title).performClick();
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.PRC).format(new java.util.Date()),
                ((TextView) records.findViewById(R.id.tv_start_time)).getText().toString());
    }

    @Test
    public void anSnOfAnotherModelOffersItsModelAndTheCloudTakesIt() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        DevicePages.signIn("13800025302");
        bind("A0B1C2D32533", "书房空调", null);
        View control = HomeTab.openDevice("书房空调").getWindow().getDecorView();
        Screens.forgetLastTap();
        control.findViewById(R.id.imv_setting).performClick();
        AuxFineActivity2 settings = DevicePages.openStarted();
        TextView sn = settings.findViewById(R.id.tv_sn);
        DevicePages.until(() -> "待完善".equals(sn.getText().toString()));

        // an empty SN is refused and the dialog stays; the cabinet unit's SN, typed in, names the
        // wall unit's model (product key 00010001)
        Dialog input = enterSn(settings, " ");
        until(() -> HomeTab.toasts().contains("请输入SN码"));
        ((EditText) input.findViewById(R.id.tv_input)).setText("0001000120250101000001");
        input.findViewById(R.id.btn_ok).performClick();
        until(() -> "0001000120250101000001".equals(sn.getText().toString())
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_real) != null);
        Screens.forgetLastTap();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(() -> HomeTab.toasts().contains("更新机型成功，请重新进入控制页"));
        com.google.gson.JsonObject record = cloud.Users.find("13800025302").devices.get("dev-A0B1C2D32533");
        assertEquals("340d46be-75c8-4018-81e1-4a72592cb403", record.get("modelId").getAsString());
        assertEquals("0001000120250101000001", record.get("sn").getAsString());
    }

    /** The phone's clock to the second, as the record shows a time. */
    private static String clock() {
        return new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.PRC).format(new java.util.Date());
    }

    private static Dialog enterSn(AuxFineActivity2 settings, String sn) throws InterruptedException {
        Screens.forgetLastTap();
        settings.findViewById(R.id.tv_sn).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_input) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_input)).setText(sn);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    /** The fragment shown under tag by this manager or a child page's. */
    private static androidx.fragment.app.Fragment tagged(androidx.fragment.app.FragmentManager fm, String tag) {
        if (fm.findFragmentByTag(tag) != null) return fm.findFragmentByTag(tag);
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            androidx.fragment.app.Fragment found = tagged(f.getChildFragmentManager(), tag);
            if (found != null) return found;
        }
        return null;
    }

}
