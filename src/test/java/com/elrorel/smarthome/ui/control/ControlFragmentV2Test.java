package com.elrorel.smarthome.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.toastText;
import static standin.DevicePages.until;
import static standin.AcControlPage.rowShowing;
import static standin.AcControlPage.text;
import static standin.AcControlPage.texts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.AuxBaseApplication;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.ui.clean.AICleanActivity;
import com.elrorel.smarthome.ui.zoned.ZonedWindActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloud.EnergyApi;
import cloud.Users;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;
import standin.AcControlPage;
import standin.DevicePages;
import standin.HomeTab;

/**
 * Control an air conditioner as the app ships (its bundled control rules, no operator table): the
 * account's bound AC, tapped on the home tab, opens the control page on the state the appliance
 * reports over the device link; power, a mode, a temperature step, the wind bar and the swing reach
 * the appliance, the page shows the state that comes back and takes each command's ack. A step stops at 32 with
 * the notice, auto mode holds 24; an appliance off the network refuses the press with the
 * offline notice. The panels: on a phone-sized screen every tile draws (a switched-off AC shows
 * its own tiles) and the energy card shows today's use, the panel editor saves to the cloud and the page shows the new panel, the elder
 * page takes power and mode, zoned wind sets each vent; the operator's rules refuse sleep in auto
 * mode and soft wind while heating.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlFragmentV2Test {

    private static final String PHONE = "13800008001";

    private String mac;
    /** The control page the last openFromHomeTab opened. */
    private BaseAuxActivity controlPage;
    /** The capability record the binding carries (null: the model's defaults). */
    private String feature;

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
        SpHelper.getInstance().putBooleanValue(SpHelper.ELDER_MODE, false);
    }

    @Test
    public void powerModeAndTemperatureReachTheApplianceAndThePageShowsItsState() throws Exception {
        Appliance ac = bindAirConditioner("A0B1C2D3E801", 0, 0, 24);
        View page = openFromHomeTab(R.id.recyclerview_device);
        assertEquals("24.0", text(page, R.id.tv_temperature));
        assertEquals("自动", text(page, R.id.tv_mode));

        AcControlPage.tapAwaitingAck(page.findViewById(R.id.clickable_onOff));
        until(() -> ac.state(1).get("onOff") == 1);
        until(() -> icon(page, R.id.imv_on_off) == R.mipmap.icon_on_off_selected_v2);
        AcControlPage.acked();

        chooseMode(page, "制热");
        until(() -> ac.state(1).get("airConFunc") == 4 && "制热".equals(text(page, R.id.tv_mode)));
        AcControlPage.acked();

        tap(page.findViewById(R.id.imv_temp_add));
        until(() -> ac.state(1).get("temperature") == 25 && "25.0".equals(text(page, R.id.tv_temperature)));
        AcControlPage.acked();
    }

    @Test
    public void windSpeedSwingAndHealthReachTheApplianceAndThePageShowsItsState() throws Exception {
        Appliance ac = bindAirConditioner("A0B1C2D3E804", 1, 1, 24);
        View page = openFromHomeTab(R.id.recyclerview_device);
        SeekBar wind = page.findViewById(R.id.progress_wind_speed);
        wind.setProgress(wind.getMax());
        Screens.forgetLastTap();
        shadowOf(wind).getOnSeekBarChangeListener().onStopTrackingTouch(wind);
        until(() -> ac.state(1).get("windSpeed1") == 1 && "高档风".equals(text(page, R.id.tv_wind_speed)));
        AcControlPage.acked();

        tap(functionRow(page, "上下摆风"));
        until(() -> ac.state(1).get("upDownSwing") == 7
                && icon(functionRow(page, "上下摆风"), R.id.imv_foreground) == R.mipmap.icon_updown_auto_unselected_v2);
        AcControlPage.acked();

        tap(functionRow(page, "健康"));
        until(() -> ac.state(1).getOrDefault("healthy", 0) == 1
                && icon(functionRow(page, "健康"), R.id.imv_foreground) == R.mipmap.icon_health_selected_v2);
        AcControlPage.acked();
        assertEquals(wind.getMax(), wind.getProgress());
    }

    @Test
    public void theTemperatureStopsAt32AndAutoModeHoldsIt24() throws Exception {
        Appliance ac = bindAirConditioner("A0B1C2D3E803", 1, 1, 32);
        View page = openFromHomeTab(R.id.recyclerview_device);

        tap(page.findViewById(R.id.imv_temp_add));
        until(() -> toast(R.string.common_device_control_max_temperature).equals(DevicePages.toastText()));
        assertEquals(32, (int) ac.state(1).get("temperature"));
        assertEquals("32.0", text(page, R.id.tv_temperature));

        chooseMode(page, "自动");
        until(() -> ac.state(1).get("airConFunc") == 0 && ac.state(1).get("temperature") == 24);
        until(() -> "24.0".equals(text(page, R.id.tv_temperature)) && "自动".equals(text(page, R.id.tv_mode)));
    }

    @Test
    public void anApplianceOffTheNetworkRefusesPowerWithTheOfflineNotice() throws Exception {
        Appliance ac = bindAirConditioner("A0B1C2D3E802", 0, 0, 24);
        ac.online = false;
        View page = openFromHomeTab(R.id.recyclerview_device);

        until(() -> page.findViewById(R.id.tv_offline).isShown());

        tap(page.findViewById(R.id.clickable_onOff));
        until(() -> toast(R.string.common_device_offline).equals(DevicePages.toastText()));
        assertEquals(0, (int) ac.state(1).get("onOff"));
    }

    /**
     * A section the page hides takes its parts with it: online, no offline notice, no smart-scene title. A unit
     * never cleaned is due a clean: the cloud's prompt shows on the banner; 去清洁 hides it and opens the AI clean
     * page, and the page opened again shows no banner (the prompt is no newer than the tap).
     */
    @Test
    public void anOnlineUnitDueACleanShowsItsCleanPromptUntilTapped() throws Exception {
        feature = "{\"deviceSupport\":[\"1\",\"4\",\"7\",\"9\",\"10\",\"aiClean\"]}";
        bindAirConditioner("A0B1C2D3E809", 1, 1, 24);
        View page = openFromHomeTab(R.id.recyclerview_device);
        until(() -> page.findViewById(R.id.btn_clean_prompt).isShown());
        assertTrue(text(page, R.id.tv_clean_prompt), text(page, R.id.tv_clean_prompt).contains("自清洁"));
        assertFalse(page.findViewById(R.id.tv_offline).isShown() || page.findViewById(R.id.tv_smart_scene).isShown());

        tap(page.findViewById(R.id.btn_clean_prompt));
        assertFalse(page.findViewById(R.id.tv_clean_prompt).isShown());
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AICleanActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        View again = openFromHomeTab(R.id.recyclerview_device);
        DevicePages.settled();
        assertFalse(again.findViewById(R.id.tv_clean_prompt).isShown() || again.findViewById(R.id.btn_clean_prompt).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void aSwitchedOffAcOnAPhoneScreenDrawsItsTilesAndTheScreenSheetReachesTheAppliance() throws Exception {
        Appliance ac = bindAirConditioner("A0B1C2D3E805", 0, 0, 24);
        AcControlPage.publishRefusals("sleep_mode", "air_con_func", "0", "自动模式下不能开启睡眠");
        EnergyApi.report(Users.find(PHONE), ac.did, System.currentTimeMillis(), 1.5f);
        View page = openFromHomeTab(R.id.recyclerview_device);
        until(() -> "1.5".equals(text(page, R.id.tv_electricity_consumption)) && "1".equals(text(page, R.id.tv_electricity_use_time)));
        assertTilesDraw(page, R.id.recyclerView_common_function, "屏显", "防霉");
        assertTilesDraw(page, R.id.recyclerView_advance_function, "开机预设", "空调体检");

        AcControlPage.tapAwaitingAck(page.findViewById(R.id.clickable_onOff));
        until(() -> ac.state(1).get("onOff") == 1 && functionRow(page, "睡眠") != null);
        assertTilesDraw(page, R.id.recyclerView_common_function, "左右摆风", "上下摆风", "睡眠", "屏显", "健康");

        // the operator's rule: no sleep in auto mode
        tap(functionRow(page, "睡眠"));
        until(() -> "自动模式下不能开启睡眠".equals(toastText()));
        assertEquals(0, (int) ac.state(1).getOrDefault("sleepMode", 0));

        tap(functionRow(page, "屏显"));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list) != null);
        tap(rowShowing((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list), "开启屏显"));
        until(() -> ac.state(1).getOrDefault("screenOnOff", 0) == 1
                && icon(functionRow(page, "屏显"), R.id.imv_foreground) == R.mipmap.icon_screen_selected_v2);
    }

    @Test
    public void theCustomisedPanelIsSavedAndTheControlPageShowsIt() throws Exception {
        bindAirConditioner("A0B1C2D3E806", 1, 1, 24);
        View page = openFromHomeTab(R.id.recyclerview_device);
        tap(page.findViewById(R.id.clickable_diy));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseAuxActivity diy = Screens.open(BaseAuxActivity.class, started);
        View editor = diy.getWindow().getDecorView();
        until(() -> laidOut(editor, R.id.recyclerview_common).getChildCount() > 0);
        for (int id : new int[]{R.id.recyclerview_common, R.id.recyclerview_comfort, R.id.recyclerview_health,
                R.id.recyclerview_saving, R.id.recyclerview_smart, R.id.recyclerview_advanced, R.id.recyclerview_featured}) {
            ViewGroup grid = laidOut(editor, id);
            for (int i = 0; i < grid.getChildCount(); i++) {
                assertTrue(texts(grid.getChildAt(i)).toString(),
                        ((ImageView) grid.getChildAt(i).findViewById(R.id.imv_foreground)).getDrawable() != null);
            }
        }
        // a tile already on the panel offers no add button in its category
        assertEquals(View.GONE, rowShowing(laidOut(editor, R.id.recyclerview_health), "健康").findViewById(R.id.imv_edit).getVisibility());

        tap(rowShowing(laidOut(editor, R.id.recyclerview_common), "屏显").findViewById(R.id.imv_edit));
        tap(rowShowing(laidOut(editor, R.id.recyclerview_health), "防霉").findViewById(R.id.imv_edit));
        until(() -> java.util.Arrays.asList("左右摆风", "上下摆风", "睡眠", "健康", "防霉").equals(tileNames(laidOut(editor, R.id.recyclerview_common))));
        tap(editor.findViewById(R.id.btn_complete));
        until(diy::isFinishing);

        // the system hands the editor's result back to the control page (opened after the main screen), which reads the panel from the cloud again
        shadowOf(controlPage).receiveResult(started, shadowOf(diy).getResultCode(), null);
        until(() -> tileNames(laidOut(page, R.id.recyclerView_common_function))
                .equals(java.util.Arrays.asList("左右摆风", "上下摆风", "睡眠", "健康", "防霉")));
        assertTilesDraw(page, R.id.recyclerView_common_function, "左右摆风", "上下摆风", "睡眠", "健康", "防霉");
    }

    @Test
    public void theElderControlPageTakesPowerAndCoolingAndStopsAt32() throws Exception {
        SpHelper.getInstance().putBooleanValue(SpHelper.ELDER_MODE, true);
        Appliance ac = bindAirConditioner("A0B1C2D3E807", 0, 0, 32);
        View page = openFromHomeTab(R.id.recyclerview);
        assertTilesDraw(page, R.id.recyclerview, "自动风", "左右摆风", "上下摆风", "睡眠", "屏显");

        tap(page.findViewById(R.id.background_on_off));
        until(() -> ac.state(1).get("onOff") == 1);
        tap(page.findViewById(R.id.background_mode_cool));
        until(() -> ac.state(1).get("airConFunc") == 1);

        tap(page.findViewById(R.id.imv_temp_add));
        until(() -> toast(R.string.common_device_control_max_temperature).equals(toastText()));
        assertEquals(32, (int) ac.state(1).get("temperature"));
        assertEquals("32.0", text(page, R.id.tv_temperature));
    }

    @Test
    public void zonedWindSetsEachVentsSoftWindAndTheSwingSheetsFixedPositions() throws Exception {
        feature = "{\"deviceSupport\":[\"1\",\"4\",\"7\",\"9\",\"10\",\"zonedWind\",\"windLightV2\",\"upDownFixSwing\",\"leftRightFixSwing\"]}";
        Appliance ac = bindAirConditioner("A0B1C2D3E808", 1, 1, 24);
        AcControlPage.publishRefusals("zoned_wind_light", "air_con_func", "4", "制热模式下不能开启柔风");
        View page = openFromHomeTab(R.id.recyclerview_device);
        assertTilesDraw(page, R.id.recyclerView_common_function, "左右摆风", "上下摆风", "睡眠", "屏显", "健康", "分区控风", "轻风");

        tap(functionRow(page, "上下摆风"));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_updown3) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_updown3));
        until(() -> ac.state(1).get("upDownSwing") == 3);
        tap(functionRow(page, "左右摆风"));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_leftRight2) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_leftRight2));
        until(() -> ac.state(1).get("leftRightSwing") == 2);

        tap(functionRow(page, "分区控风"));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View vents = HomeTab.laidOut(Screens.open(ZonedWindActivity.class, started).getWindow().getDecorView());
        View left = vents.findViewById(R.id.imv_wind_light_left);
        View right = vents.findViewById(R.id.imv_wind_light_right);
        assertTrue(left.isShown() && right.isShown());

        tap(left);
        until(() -> ac.state(1).getOrDefault("windBreeze", 0) == 1 && left.isSelected());
        tap(right);
        until(() -> ac.state(1).getOrDefault("windBreeze", 0) == 3 && right.isSelected());

        // the operator's rule: no soft wind while heating
        chooseMode(page, "制热");
        until(() -> ac.state(1).get("airConFunc") == 4);
        tap(left);
        until(() -> "制热模式下不能开启柔风".equals(toastText()));
        assertEquals(3, (int) ac.state(1).get("windBreeze"));
        assertTrue(left.isSelected());
    }

    @Test
    public void leftRightSwingPositionFourInCoolingShowsChosenWhenTheSheetOpensAgain() throws Exception {
        feature = "{\"deviceSupport\":[\"1\",\"4\",\"7\",\"9\",\"10\",\"leftRightFixSwing\"]}";
        Appliance ac = bindAirConditioner("A0B1C2D3E810", 1, 1, 24);
        View page = openFromHomeTab(R.id.recyclerview_device);
        DevicePages.settled();
        ViewGroup panel = page.findViewById(R.id.recyclerView_common_function);
        Screens.forgetLastTap();
        Screens.tap(rowShowing(panel, "左右摆风"));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_leftRight4) != null);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_leftRight4));
        until(() -> ac.state(1).get("leftRightSwing") == 6
                && icon(rowShowing(panel, "左右摆风"), R.id.imv_foreground) == R.mipmap.icon_leftright4_v2);

        Screens.forgetLastTap();
        Screens.tap(rowShowing(panel, "左右摆风"));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_leftRight4) != null);
        assertEquals(R.mipmap.leftright4_selected_v2, icon(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.iv_leftRight4));
    }

    /** Signs in on a fresh cloud and binds an air conditioner in the given state (AcControlPage.bind): the app's own rules apply. */
    private Appliance bindAirConditioner(String mac, int onOff, int mode, int temperature) throws Exception {
        this.mac = mac;
        return AcControlPage.bind(PHONE, mac, onOff, mode, temperature, feature);
    }

    /** The main screen as the app starts it; a tap on the device's row on the devices tab opens its control page. */
    private View openFromHomeTab(int listId) throws Exception {
        AcControlPage.resetLinkState();
        MainActivity main = Screens.open(MainActivity.class, null);
        AtomicReference<View> row = new AtomicReference<>();
        until(() -> {
            View list = main.findViewById(listId);
            row.set(list == null ? null : rowShowing((ViewGroup) list, "Bedroom"));
            return row.get() != null
                    && ((AuxBaseApplication) RuntimeEnvironment.getApplication()).getMutexViewModel().jsonMap.containsKey("air_con_func");
        });
        // the rules are read once, by the first control that needs them
        AcControlPage.resetMutexRules();
        tap(row.get());
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controlPage = Screens.open(BaseAuxActivity.class, intent);
        // the page shows the unit once the function tiles and the state it reports (if it is online) are in
        View shown = controlPage.getWindow().getDecorView();
        Appliance ac = Appliances.byMac(mac);
        // the elder page keeps its tiles in one list (recyclerview), the control page its common ones in their own
        RecyclerView common = shown.findViewById(R.id.recyclerView_common_function);
        RecyclerView tiles = common != null ? common : shown.findViewById(R.id.recyclerview);
        until(() -> "Bedroom".equals(text(shown, R.id.tv_title))
                && (!ac.online || (ac.state(1).get("temperature") + ".0").equals(text(shown, R.id.tv_temperature)))
                && tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        return shown;
    }

    private static void chooseMode(View page, String mode) throws InterruptedException {
        tap(page.findViewById(R.id.background_mode));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list) != null
                && rowShowing((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list), mode) != null);
        tap(rowShowing((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list), mode));
    }

    /** A tap after a pause, as the user makes it: the app's tap guard (FastClickUtil) lets it through. */
    private static void tap(View view) {
        Screens.forgetLastTap();
        view.performClick();
    }

    /** Each tile of the panel (laid out as the screen shows it) shows an icon; the panel holds the named tiles. */
    private static void assertTilesDraw(View page, int panelId, String... names) {
        ViewGroup panel = laidOut(page, panelId);
        assertEquals(java.util.Arrays.asList(names), tileNames(panel));
        for (int i = 0; i < panel.getChildCount(); i++) {
            ImageView icon = panel.getChildAt(i).findViewById(R.id.imv_foreground);
            assertTrue(names[i], icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != 0);
        }
    }

    private static List<String> tileNames(ViewGroup panel) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            out.add(String.join("", texts(panel.getChildAt(i))));
        }
        return out;
    }

    private static ViewGroup laidOut(View page, int id) {
        ViewGroup panel = page.findViewById(id);
        int width = page.getResources().getDisplayMetrics().widthPixels;
        panel.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        panel.layout(0, 0, width, panel.getMeasuredHeight());
        return panel;
    }

    /** The function panel's tile showing the name (the panel laid out as the screen shows it). */
    private static View functionRow(View page, String name) {
        return rowShowing(laidOut(page, R.id.recyclerView_common_function), name);
    }

    private static int icon(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String toast(int id) {
        return com.dormelor.device.ToastMapper.getInstance().getToastMsg(id);
    }
}
