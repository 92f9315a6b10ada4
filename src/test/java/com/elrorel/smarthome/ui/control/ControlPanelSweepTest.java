package com.elrorel.smarthome.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.dialog.LoadingDialog;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AcControlPage;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;

/**
 * Every tile of the control page's common and advanced panels, on a phone-sized screen: a switched-on AC
 * that supports the control page's own functions (health, fresh air, filter and voice pages aside) shows
 * them all once the user puts them on the panel; each tile draws, and a tap on each either sends its
 * command, which reaches the appliance and the tile shows what comes back, or opens its page or sheet,
 * laid out with its list bound.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelSweepTest {

    /** Function codes of the common panel (BaseFunctionRepository.getItemsByValues) this AC supports. */
    private static final String COMMON = "7,8,9,10,11,12,13,16,18,19,20,23,28,29,31,32,33,38,39,40,41,61,62,64,65,66,71,72,74,75,76,78,79,25";
    private static final String FEATURE = "{\"deviceSupport\":[\"1\",\"4\",\"5\",\"6\",\"7\",\"8\",\"11\",\"12\",\"13\",\"14\",\"15\","
            + "\"24\",\"25\",\"29\",\"30\",\"31\",\"upDownFixSwing\",\"leftRightFixSwing\",\"smartShareWind\",\"ringWind\",\"ultraSilence\","
            + "\"aiCtl\",\"aiSleep\",\"zonedWind\",\"ceilingCarpet\",\"windProof\",\"windWide\",\"windLightV2\"],"
            + "\"appSupport\":[\"0\",\"2\",\"3\",\"4\"]}";

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void onThePhoneScreenEachTileDrawsAndATapSendsItsCommandOrOpensItsPage() throws Exception {
        Appliance ac = AcControlPage.bind("13800008401", "A0B1C2D3E841", 1, 1, FEATURE);
        AcControlPage.arrangePanel(COMMON, "68,42,15");
        View page = AcControlPage.openFromHomeTab();
        until(() -> ((RecyclerView) page.findViewById(R.id.recyclerView_common_function)).getAdapter().getItemCount() > 20);
        Activity control = MyApplication.getInstance().currentActivity;

        List<String> failed = new ArrayList<>();
        for (int panel : new int[]{R.id.recyclerView_common_function, R.id.recyclerView_advance_function}) {
            int count = ((RecyclerView) page.findViewById(panel)).getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                try {
                    sweep(control, page, panel, i, ac);
                } catch (Throwable e) {
                    failed.add(name(tile(page, panel, i)) + ": " + e);
                }
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /** A TA1 unit's own tiles (swing of each side, AI ECO) and a plain one, whose command goes through the cloud (t_a1). */
    @Test
    public void onATa1UnitEachTileSendsItsCommandThroughTheCloudOrOpensItsSheet() throws Exception {
        Appliance ac = AcControlPage.bind("13800008403", "A0B1C2D3E844", 1, 1,
                "{\"deviceSupport\":[\"4\",\"7\",\"TA1\",\"verticalSwingMode=3\",\"horizontalSwingMode=3\",\"aiEco\"]}");
        AcControlPage.arrangePanel("59,60,63,12");
        View page = AcControlPage.openFromHomeTab();
        until(() -> ((RecyclerView) page.findViewById(R.id.recyclerView_common_function)).getAdapter().getItemCount() == 4);
        Activity control = MyApplication.getInstance().currentActivity;
        for (int i = 0; i < 4; i++) sweep(control, page, R.id.recyclerView_common_function, i, ac);
        until(() -> ac.state(1).getOrDefault("sleepMode", 0) == 1); // the tile may redraw before the command reaches the unit
    }

    @Test
    public void aChildLockedUnitRefusesTheEnergyPageAndTheHumanSenseControlWithTheLockNotice() throws Exception {
        Appliance ac = AcControlPage.bind("13800008402", "A0B1C2D3E843", 1, 1,
                "{\"deviceSupport\":[\"4\",\"7\",\"8\",\"12\"],\"appSupport\":[\"3\"]}");
        AcControlPage.arrangePanel("25,19,62");
        View page = AcControlPage.openFromHomeTab();
        String lock = com.dormelor.device.ToastMapper.getInstance().getToastMsg(R.string.common_device_control_lock_message);
        int unlocked = icon(page, R.id.recyclerView_common_function, 0);
        Screens.forgetLastTap();
        AcControlPage.tile(page, R.id.recyclerView_common_function, "童锁").performClick();
        // the unit reports its lock back and the page shows it
        until(() -> ac.state(1).getOrDefault("electricLock", 0) == 1 && icon(page, R.id.recyclerView_common_function, 0) != unlocked);

        for (String refused : new String[]{"峰谷节电", "人走自动节能"}) {
            org.robolectric.shadows.ShadowToast.reset();
            Screens.forgetLastTap();
            AcControlPage.tile(page, R.id.recyclerView_common_function, refused).performClick();
            until(() -> lock.equals(DevicePages.toastText()));
            assertFalse(refused, DevicePages.pageStarted());
        }
        assertEquals(-1, (int) ac.state(1).getOrDefault("autoEco", -1));
    }

    /** Taps the tile at index of the panel and checks what it leads to: its page, its sheet, or its command's result. */
    private static void sweep(Activity control, View page, int panel, int index, Appliance ac) throws Exception {
        View tile = tile(page, panel, index);
        String name = name(tile);
        ImageView icon = tile.findViewById(R.id.imv_foreground);
        assertTrue(name + " draws", icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != 0);
        int before = icon(page, panel, index);
        Map<String, Integer> state = state(ac);
        Dialog last = ShadowDialog.getLatestDialog();
        Screens.forgetLastTap();
        tile.performClick();
        until(() -> DevicePages.pageStarted() || sheet(last) != null || !state(ac).equals(state) || icon(page, panel, index) != before);
        if (DevicePages.pageStarted()) {
            Activity opened = DevicePages.openStarted();
            MainScreen.layout(opened.getWindow().getDecorView());
            assertTrue(name + " shows its page", ((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
            opened.finish();
            Screens.closeFinished();
            Screens.resume(control);
        } else if (sheet(last) != null) {
            Dialog sheet = sheet(last);
            MainScreen.layout(sheet.getWindow().getDecorView());
            List<String> options = new ArrayList<>();
            texts(sheet.getWindow().getDecorView(), options);
            assertTrue(name + " sheet: " + options, options.size() >= 2);
            sheet.dismiss();
        } else {
            // the command reached the appliance (or the cloud); the tile shows the state reported back
            until(() -> icon(page, panel, index) != before);
        }
    }

    /** The unit's state but for the buzzer, which every command through the cloud sounds. */
    private static Map<String, Integer> state(Appliance ac) {
        Map<String, Integer> state = ac.state(1);
        state.remove("buzzer");
        return state;
    }

    /** A sheet or dialog the tap showed (not the loading spinner a command shows while it is sent). */
    private static Dialog sheet(Dialog last) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != last && d.isShowing() && !(d instanceof LoadingDialog) ? d : null;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View tile(View page, int panel, int index) {
        ViewGroup list = page.findViewById(panel);
        int width = page.getResources().getDisplayMetrics().widthPixels;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, width, list.getMeasuredHeight());
        return list.getChildAt(index);
    }

    private static int icon(View page, int panel, int index) {
        return shadowOf(((ImageView) tile(page, panel, index).findViewById(R.id.imv_foreground)).getDrawable()).getCreatedFromResId();
    }

    private static String name(View tile) {
        return tile == null ? "?" : ((TextView) tile.findViewById(R.id.tv_name)).getText().toString();
    }
}
