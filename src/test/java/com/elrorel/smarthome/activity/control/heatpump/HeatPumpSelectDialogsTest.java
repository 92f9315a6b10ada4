package com.elrorel.smarthome.activity.control.heatpump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import standin.DevicePages;
import standin.HomeTab;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * The heat pump's two select sheets, each from the tile that opens it: 静音 picks a silence level,
 * which reaches the heat pump; 外出 switches outgoing on at a chosen temperature, which reaches the
 * heat pump too; in cooling the 外出 tile is refused with its notice and opens no sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatPumpSelectDialogsTest {

    @After
    public void tearDown() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void theSilenceSheetSetsTheChosenLevelAtTheHeatPump() throws Exception {
        HeatPumpControlPageTest.signInWithHeatPumpModel("13800025301", "support_heat", "support_silence");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32531", "客厅热泵", 1, 450);
        View page = HomeTab.openDevice("客厅热泵").getWindow().getDecorView();
        Dialog sheet = sheetOf(page, "静音", com.beldenix.basemodule.R.id.ll_silence_2);

        sheet.findViewById(com.beldenix.basemodule.R.id.ll_silence_2).performClick();
        // The second level on the sheet shows up in the appliance as the silence section with
        // onoff 1 and mode 2; polled because the command reaches the appliance asynchronously.
        until(() -> field(hp, "silence", "onoff") == 1 && field(hp, "silence", "mode") == 2);
        until(() -> icon(page, "静音") == R.mipmap.icon_mute_selected_v2);   // the page shows the heat pump's report
    }

    @Test
    public void theOutgoingSheetSwitchesOutgoingOnAtTheChosenTemperature() throws Exception {
        HeatPumpControlPageTest.signInWithHeatPumpModel("13800025302", "support_heat", "support_outgoing");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32532", "客厅热泵", 1, 450);
        // Starts with outgoing off, so the switch tap on the sheet is what turns it on.
        outgoing(hp, 0);
        View page = HomeTab.openDevice("客厅热泵").getWindow().getDecorView();
        Dialog sheet = sheetOf(page, "外出", R.id.iv_switch);
        assertNull(sheet.findViewById(R.id.container_time_header));   // the unit's protocol 1 takes the plain sheet, not the timed one

        sheet.findViewById(R.id.iv_switch).performClick();
        SeekBar temperature = sheet.findViewById(R.id.sb_temp);
        temperature.setProgress(3);   // 25 + 3 degrees
        sheet.findViewById(R.id.tv_ok).performClick();
        until(() -> field(hp, "outgoing", "onoff") == 1);
        until(() -> icon(page, "外出") == R.mipmap.icon_out_selected_v2);
        // The temperature is kept in tenths of a degree: 25 + 3 = 28 degrees is stored as 280.
        assertEquals(280, HeatPumpControlPageTest.number(hp, "temperature"));
    }

    @Test
    public void inCoolingTheOutgoingTileIsRefused() throws Exception {
        HeatPumpControlPageTest.signInWithHeatPumpModel("13800025303", "support_heat", "support_cool", "support_outgoing");
        Appliance hp = HeatPumpControlPageTest.heatPump("A0B1C2D32533", "客厅热泵", 1, 450);
        outgoing(hp, 0);
        // Mode 1 is the cooling mode that the refusal below depends on; it is set before the page
        // opens, so the page reads it on opening.
        Map<String, Object> cool = new HashMap<>();
        cool.put("mode", 1);
        hp.heatPumpControl(cool);
        View page = HomeTab.openDevice("客厅热泵").getWindow().getDecorView();
        // Remembers the newest dialog before the tap; the same dialog afterwards means the refused
        // tile opened no sheet.
        Dialog before = ShadowDialog.getLatestDialog();
        until(() -> tile(page, "外出") != null);
        Screens.forgetLastTap();
        tile(page, "外出").performClick();
        until(() -> "制冷模式下不可用".equals(DevicePages.toastText()));
        assertEquals(before, ShadowDialog.getLatestDialog());
        // Outgoing stays at the 0 written above, so the refusal sent nothing to the heat pump.
        assertEquals(0, field(hp, "outgoing", "onoff"));
    }

    /**
     * Writes an outgoing section with the given onoff and mode 0 into the heat pump's state
     * through heatPumpControl.
     */
    private static void outgoing(Appliance hp, int onOff) {
        Map<String, Object> outgoing = new HashMap<>();
        outgoing.put("onoff", onOff);
        outgoing.put("mode", 0);
        Map<String, Object> state = new HashMap<>();
        state.put("outgoing", outgoing);
        hp.heatPumpControl(state);
    }

    /** Taps the tile and returns the sheet it shows (holding the view with the id). */
    private static Dialog sheetOf(View page, String name, int id) throws InterruptedException {
        // The page's list may not have bound the row yet, so this polls until the named tile
        // exists before clicking it.
        until(() -> tile(page, name) != null);
        Screens.forgetLastTap();
        tile(page, name).performClick();
        // Waits for a showing dialog that holds the given id, so an earlier dialog still counted
        // as latest is not taken for the sheet.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Lays out the sheet's views before the caller finds and clicks them.
        MainScreen.layout(sheet.getWindow().getDecorView());
        return sheet;
    }

    private static View tile(View page, String name) {
        // The tiles are rows of the recycler view inside container_list; HomeTab.laidOut returns
        // it laid out so its rows are bound.
        ViewGroup list = HomeTab.laidOut((ViewGroup) ((ViewGroup) page.findViewById(R.id.container_list)).findViewById(R.id.recyclerView));
        View row = HomeTab.rowShowing(list, name);
        // Null when no row shows the name, which is what the until loops poll on.
        return row == null ? null : row.findViewById(R.id.container_clickable);
    }

    private static int icon(View page, String name) {
        // The icon is the img view in the tile's parent; getCreatedFromResId gives the resource id
        // the drawable came from, comparable with the mipmap ids.
        android.widget.ImageView img = ((View) tile(page, name).getParent()).findViewById(R.id.img);
        return org.robolectric.Shadows.shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    /** A field of a section ({onoff, mode}) of the heat pump's state; -1 when not there. */
    private static int field(Appliance hp, String section, String name) {
        // If the section is not a map, or the field is not a number, the result is -1. For
        // example, an outgoing section of {onoff: 1} gives 1 for onoff.
        Object s = hp.heatPumpState().get(section);
        Object v = s instanceof Map ? ((Map<?, ?>) s).get(name) : null;
        return v instanceof Number ? ((Number) v).intValue() : -1;
    }
}
