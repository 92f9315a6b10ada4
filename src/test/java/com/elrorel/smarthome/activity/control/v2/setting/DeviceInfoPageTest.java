/*
 * Opens ControlSettingFragment for a bound device and reads its rows: model name, Wi-Fi, mac, SN
 * and alias. It then renames the device through the input dialog and checks both the row and the
 * cloud's bind list. A rename to another bound device's alias brings a toast and leaves both
 * unchanged. The manual test publishes two models and opens the manual page for one of them. For
 * the other it expects a toast, and it restores the published model list in finally, so that later
 * tests find it. Each test signs in again with its own number.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelor.device.ToastMapper;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.smarthome.produceGuide.PDFShowPage;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.widget.supert.SuperTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudStandIn;
import cloud.ProvisioningApi;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * Device settings, device info: the bound device's MAC, SN, model and Wi-Fi are shown, and a rename is kept;
 * 说明书 opens the manual of the device's model, or tells that a model has none.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPageTest {

    @After
    public void tearDown() {
        DevicePages.close();
    }

    /**
     * The rows keep their values in the right-hand text of the SuperTextView delegate; the SN row
     * is the exception and is read as a plain TextView.
     */
    private static String right(AuxFineActivity2 page, int id) {
        return ((SuperTextView) page.findViewById(id)).getViewDelegate().getRightTV().getText().toString();
    }

    /**
     * Builds a bind record with source 1 and only mac, id and alias; callers add sn, ssid or
     * modelId as each test needs.
     */
    private static BindDevice record(String mac, String id, String alias) {
        BindDevice record = new BindDevice();
        record.mac = mac;
        record.deviceId = id;
        record.alias = alias;
        record.source = 1;
        return record;
    }

    private static AuxFineActivity2 open() throws Exception {
        return open("dev-info");
    }

    private static AuxFineActivity2 open(String deviceId) throws Exception {
        // The device must already be bound and listed before open, as every test does, because its
        // type is set through the manager before the page starts.
        VDeviceManager.findByDeviceId(deviceId).type = 1;   // as the control page (ControlTypeHelper) leaves it
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        args.putBoolean("isVirtual", false);
        AuxRouter.toAuxFineActivity(ControlSettingFragment.class, args);
        return DevicePages.openStarted();
    }

    private static void rename(AuxFineActivity2 page, String name) {
        page.findViewById(R.id.tv_name).performClick();
        // The latest dialog is the rename input that the click just above opened.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.beldenix.basemodule.R.id.tv_input)).setText(name);
        rename.findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
    }

    @Test
    public void theInfoIsShownAndARenameIsKept() throws Exception {
        DevicePages.signInAfresh("13800009201");
        BindDevice record = record("A0B1C2D39201", "dev-info", "客厅空调");
        record.sn = "SN9201";
        record.ssid = "HomeWiFi";
        record.modelId = "2480e2de-5b6b-45c4-a023-765c29b6b09f";
        DevicePages.bind(record);
        AuxFineActivity2 page = open();

        // The model name comes from a lookup by modelId, so the test waits for it before it checks
        // the rows that are already filled.
        until(() -> "通用柜机".equals(right(page, R.id.tv_model_name)));
        assertEquals("HomeWiFi", right(page, R.id.tv_ssid));
        assertEquals("A0B1C2D39201", right(page, R.id.tv_mac));
        assertEquals("SN9201", ((TextView) page.findViewById(R.id.tv_sn)).getText().toString());
        assertEquals("客厅空调", right(page, R.id.tv_name));

        rename(page, "书房空调");
        until(() -> "书房空调".equals(right(page, R.id.tv_name)));
        // Index 0 of the cloud's bind list is the only device bound in this test, so its alias
        // shows that the rename reached the cloud.
        assertEquals("书房空调", await(AuxApi.getApi().getBindDevices1(false)).get(0).alias);
    }

    @Test
    public void theNameOfAnotherDeviceIsRefused() throws Exception {
        DevicePages.signInAfresh("13800009202");
        DevicePages.bind(record("A0B1C2D39202", "dev-info", "客厅空调"));
        DevicePages.bind(record("A0B1C2D39203", "dev-other", "卧室空调"));
        AuxFineActivity2 page = open();

        rename(page, "卧室空调");
        String taken = ToastMapper.getInstance().getToastMsg(R.string.common_device_name_already_exists);
        DevicePages.until(() -> taken.equals(DevicePages.toastText()));
        // After the refusal both the row on the page and the cloud alias keep the first name.
        assertEquals("客厅空调", right(page, R.id.tv_name));
        assertEquals("客厅空调", await(AuxApi.getApi().getBindDevices1(false)).get(0).alias);
    }

    @Test
    public void theManualOfTheModelOpensAndAModelWithNoneIsTold() throws Exception {
        DevicePages.signInAfresh("13800009204");
        // Only two models are published here; the finally block puts the wider list back even when
        // an assertion fails.
        ProvisioningApi.publishModels(ProvisioningApi.model(1, "KFR-72LW/BpR3AQE1", "m-kfr72", 1, "00010002"),
                ProvisioningApi.model(1, "通用柜机", "2480e2de-5b6b-45c4-a023-765c29b6b09f", 1, "00010002"));
        try {
            BindDevice record = record("A0B1C2D39204", "dev-info", "客厅空调");
            record.sn = "SN9204";
            record.modelId = "m-kfr72";
            DevicePages.bind(record);
            BindDevice other = record("A0B1C2D39205", "dev-other", "卧室空调");
            other.sn = "SN9205";
            other.modelId = "2480e2de-5b6b-45c4-a023-765c29b6b09f";
            DevicePages.bind(other);

            AuxFineActivity2 page = open();
            until(() -> "KFR-72LW/BpR3AQE1".equals(right(page, R.id.tv_model_name)));
            Screens.tap(page.findViewById(R.id.tv_menu));
            Activity manual = MainScreen.started();
            assertEquals(PDFShowPage.class, manual.getIntent().getSerializableExtra("FRAG_CLASS"));
            // The manual page gets its URL under the "data" extra, under the cloud's base URL.
            assertEquals(CloudStandIn.baseUrl() + "manuals/KFR-72LW_BpR3.pdf", manual.getIntent().getStringExtra("data"));

            // The second device uses the other published model, which has no manual, so the menu
            // tap shows a toast and starts no page.
            AuxFineActivity2 none = open("dev-other");
            until(() -> "通用柜机".equals(right(none, R.id.tv_model_name)));
            Screens.tap(none.findViewById(R.id.tv_menu));
            String told = ToastMapper.getInstance().getToastMsg(R.string.common_device_no_bookinfo);
            until(() -> told.equals(DevicePages.toastText()));
        } finally {
            // Three models are published again, so later tests that look up models by id, such as
            // the generic cabinet model bound elsewhere, still find them.
            ProvisioningApi.publishModels(ProvisioningApi.model(0, "通用挂机", "340d46be-75c8-4018-81e1-4a72592cb403", 0, "00010001"),
                    ProvisioningApi.model(1, "通用柜机", "2480e2de-5b6b-45c4-a023-765c29b6b09f", 1, "00010002"),
                    ProvisioningApi.model(10, "空气源热泵", "m_00010005_1", 1, "00010005"));
        }
    }
}
