package com.elrorel.smarthome.activity.control.heatpump;

import static org.junit.Assert.assertEquals;
import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.device.ToastMapper;

import com.elrorel.device.VDeviceManager;
import com.elrorel.protocol.HeatPumpSupportProtocol;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.widget.supert.SuperTextView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import cloud.CloudStandIn;
import cloud.HeatPumpApi;
import standin.DevicePages;
import standin.HomeTab;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Heat-pump control: of two bound heat pumps, the one tapped on the home tab opens its control
 * page on the state it reports over the device link; power, a temperature step and the turbo tile
 * reach that heat pump (not the other) and the page shows what comes back; a step past the top of
 * the range is refused with the notice. On its settings page, 温控方式 → 室内温度, confirmed, sets the unit's control
 * mode and the row shows what the unit reports; 取消 sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatPumpControlPageTest {

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    static Appliance heatPump(String mac, String alias, int onOff, int temperature) throws InterruptedException {
        Appliance hp = Appliances.add(mac, "did-" + mac, Appliance.Kind.HEAT_PUMP);
        Map<String, Object> state = new HashMap<>();
        state.put("onoff", onOff);
        state.put("temperature", temperature);
        hp.heatPumpControl(state);
        BindDevice record = new BindDevice();
        record.mac = mac;
        record.deviceId = "dev-" + mac;
        record.did = hp.did;
        record.alias = alias;
        record.productKey = "00010005";
        record.modelId = "heat-pump-1";
        record.source = 1;
        DevicePages.bind(record);
        return hp;
    }

    static void signInWithHeatPumpModel(String phone, String... functions) throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        JsonObject support = new JsonObject();
        for (String f : functions) support.addProperty(f, 1);
        support.addProperty("heat_water_temp_lower", 25);
        support.addProperty("heat_water_temp_upper", 60);
        HeatPumpApi.publishSupport("heat-pump-1", support);
        DevicePages.signIn(phone);
    }

    @Test
    public void powerTemperatureAndTurboReachTheTappedHeatPumpAndThePageShowsItsState() throws Exception {
        signInWithHeatPumpModel("13800025101", "support_heat", "support_turbo");
        Appliance living = heatPump("A0B1C2D32501", "客厅热泵", 0, 450);
        Appliance bedroom = heatPump("A0B1C2D32502", "卧室热泵", 1, 600);
        View page = HomeTab.openDevice("客厅热泵").getWindow().getDecorView();
        until(() -> "45.0".equals(text(page, R.id.tv_temperature)));

        tile(page, R.id.container_common, "开关").performClick();
        // the page takes a temperature step only once the unit's own report says it is on (a step before is refused)
        until(() -> number(living, "onoff") == 1 && VDeviceManager.getVDeviceByMac("A0B1C2D32501").isPowerOn()
                && page.findViewById(R.id.container_list).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.imv_temp_add).performClick();
        until(() -> number(living, "temperature") == 460 && "46.0".equals(text(page, R.id.tv_temperature)));

        tile(page, R.id.container_list, "强力").performClick();
        until(() -> number(living, "turbo") == 1 && icon(tile(page, R.id.container_list, "强力")) == R.mipmap.icon_strong_selected_v2);
        assertEquals(600, number(bedroom, "temperature"));
        assertEquals(0, number(bedroom, "turbo"));
    }

    @Test
    public void aStepPastTheTopOfTheRangeIsRefused() throws Exception {
        signInWithHeatPumpModel("13800025102", "support_heat");
        Appliance hp = heatPump("A0B1C2D32503", "卧室热泵", 1, 600);
        View page = HomeTab.openDevice("卧室热泵").getWindow().getDecorView();
        until(() -> "60.0".equals(text(page, R.id.tv_temperature)));

        page.findViewById(R.id.imv_temp_add).performClick();
        String refused = ToastMapper.getInstance().getToastMsg(R.string.common_device_control_max_temperature);
        until(() -> refused.equals(DevicePages.toastText()));
        assertEquals(600, number(hp, "temperature"));
        assertEquals("60.0", text(page, R.id.tv_temperature));
    }

    @Test
    public void roomTemperatureControlReachesTheUnit() throws Exception {
        SuperTextView row = roomControlledHeatPumpsSettings("13800025401", "A0B1C2D32541").findViewById(R.id.tv_control_mode);
        Appliance hp = Appliances.byMac("A0B1C2D32541");

        chooseRoomTemperature(row);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_cancel));
        assertEquals(0, VDeviceManager.getVDeviceByMac("A0B1C2D32541").getHeatPumpControlMode());

        chooseRoomTemperature(row);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok));
        until(() -> ((Number) ((Map<?, ?>) hp.heatPumpState().get("key_status")).get("control_mode")).intValue() == 1
                && "室内温度".equals(row.getViewDelegate().rightTV.getText().toString()));
    }

    /** 温控方式's list open as the settings page is made again (the phone turned): the page comes back, the list closed. */
    @Test
    public void controlModeListOpenAsTheSettingsPageIsRecreated() throws Exception {
        Activity settings = roomControlledHeatPumpsSettings("13800025402", "A0B1C2D32542");
        Screens.tap(settings.findViewById(R.id.tv_control_mode));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list) != null);

        settings.recreate();
        DevicePages.idle(300);
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    /** The settings page of a heat pump on, heating, whose model offers room-temperature control, opened from its control page. */
    private static Activity roomControlledHeatPumpsSettings(String phone, String mac) throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        JsonObject support = new JsonObject();
        support.addProperty("support_heat", 1);
        support.addProperty("support_zone1_heat_control_type", 2);   // room-temperature control while heating
        HeatPumpApi.publishSupport("heat-pump-1", support);
        DevicePages.signIn(phone);
        heatPump(mac, "客厅热泵", 1, 450);
        Activity control = HomeTab.openDevice("客厅热泵");
        // the settings page offers 温控方式 only once the unit's support has come (the device list asks for it after its query)
        until(() -> control.findViewById(R.id.container_list).getVisibility() == View.VISIBLE
                && new HeatPumpSupportProtocol(VDeviceManager.getVDeviceByMac(mac)).supportControlModeRoom());
        Screens.tap(control.findViewById(R.id.imv_setting));
        return MainScreen.started();
    }

    /** 温控方式 tapped, 室内温度 tapped in its list; the confirm dialog shown. */
    private static void chooseRoomTemperature(SuperTextView row) throws InterruptedException {
        Screens.tap(row);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list) != null
                && HomeTab.rowShowing((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list), "室内温度") != null);
        Screens.tap(HomeTab.rowShowing((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list), "室内温度"));
        until(() -> ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok) != null);
    }

    static int number(Appliance hp, String tag) {
        return ((Number) hp.heatPumpState().get(tag)).intValue();
    }

    /** The heat pump's control page opened from the home tab; its function tile named name tapped; the page it starts. */
    static <A extends android.app.Activity> A openTile(String alias, String name) throws Exception {
        View page = HomeTab.openDevice(alias).getWindow().getDecorView();
        until(() -> page.findViewById(R.id.container_list).getVisibility() == View.VISIBLE);
        standin.Screens.forgetLastTap();
        tile(page, R.id.container_list, name).performClick();
        return standin.MainScreen.started();
    }

    /** The clickable part of the tile named name in the function panel inside container. */
    private static View tile(View page, int container, String name) {
        ViewGroup list = HomeTab.laidOut((ViewGroup) ((ViewGroup) page.findViewById(container)).findViewById(R.id.recyclerView));
        View row = HomeTab.rowShowing(list, name);
        return row.findViewById(R.id.container_clickable);
    }

    private static int icon(View clickable) {
        ImageView img = ((View) clickable.getParent()).findViewById(R.id.img);
        return org.robolectric.Shadows.shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
