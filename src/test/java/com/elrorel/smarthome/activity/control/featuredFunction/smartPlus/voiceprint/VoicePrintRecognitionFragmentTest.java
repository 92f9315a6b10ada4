/*
 * Tests the voice-print power-on page reached from the control page's 声纹开机设置 tile. Each test binds
 * an account and unit, marks DEVICE as a voice unit with voice prints, and seeds a member plus a
 * power-on mode at the cloud through AuxApi before the page is opened. The first test switches the
 * mode off, deletes it, then saves a nameless new one, checking the cloud through modes() after
 * each step; the second reopens a mode with heating at 27 and reads its action rows. layOut
 * measures pages at 1080 by 2340 and returns true so it can lead a condition polled by until.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.AcControlPage.rowShowing;
import static standin.AcControlPage.tile;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.view.View;
import android.view.ViewGroup;

import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.VoicePrintUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AcControlPage;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * Voice-print power-on from the control page: the cloud says the speaker has voice prints, so the
 * 声纹开机设置 tile opens the unit's power-on modes with their members; a mode switched off and then
 * deleted (confirmed) is so at the cloud and the page shows it; a new mode saved without a name is
 * refused with the prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePrintRecognitionFragmentTest {

    /**
     * The MAC bound in each test with a "dev-" prefix; it keys voiceUnit, the seeded mode and the
     * cloud queries.
     */
    private static final String DEVICE = "dev-A0B1C2D3E861";

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void aModeSwitchedOffAndDeletedReachesTheCloudAndANamelessOneIsRefused() throws Exception {
        AcControlPage.bind("13800008601", "A0B1C2D3E861", 1, 1, null);
        // The flags are the reverse of the scene tests' (true, false), so here the tile for voice
        // prints appears.
        AcControlPage.voiceUnit(DEVICE, false, true);
        // Seeds the mode with on set to 1, which is why the switch starts selected.
        addModeOfAnEnteredMember("小明", "早安模式");   // made earlier on the voice-print pages
        View control = AcControlPage.openFromHomeTab();

        until(() -> tile(control, R.id.recyclerView_advance_function, "声纹开机设置") != null);
        View page = AcControlPage.openTile(control, R.id.recyclerView_advance_function, "声纹开机设置").getWindow().getDecorView();
        ViewGroup list = page.findViewById(R.id.recyclerView);
        // Layout is redone on every poll, so rows that arrive after loading are laid out before
        // rowShowing looks for them.
        until(() -> layOut(page) && rowShowing(list, "早安模式") != null);
        // The member's name is shown under the mode with the 声纹用户： prefix.
        assertTrue(rowShowing(list, "声纹用户：小明") != null);
        assertTrue(rowShowing(list, "早安模式").findViewById(R.id.imv_onOff).isSelected());

        rowShowing(list, "早安模式").findViewById(R.id.imv_onOff).performClick();
        // Waits until both the cloud's on is 0 and the redrawn switch is unselected, so neither
        // alone passes.
        until(() -> modes().get(0).getOn() == 0 && layOut(page)
                && !rowShowing(list, "早安模式").findViewById(R.id.imv_onOff).isSelected());

        rowShowing(list, "早安模式").findViewById(R.id.tv_delete).performClick();
        DevicePages.idle(200);
        // The delete only goes ahead after the confirm dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // With no modes left at the cloud, the page shows its no-data container.
        until(() -> modes().isEmpty() && page.findViewById(R.id.container_no_data).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.btn_new_voice_print).performClick();
        DevicePages.idle(200);
        View edit = DevicePages.openStarted().getWindow().getDecorView();
        layOut(edit);
        assertTrue(MainScreen.shows(edit.findViewById(R.id.tv_mode_name), "模式名称"));   // its rows say what they set
        assertTrue(MainScreen.shows(edit.findViewById(R.id.tv_voice_print_user), "选择用户"));
        // Saved without entering a name or choosing a user.
        edit.findViewById(R.id.btn_save).performClick();
        // Gives the toast time to appear before it is read.
        DevicePages.idle(300);
        assertEquals("请输入模式名称", AcControlPage.toastText());
        // The refused save must not have created a mode at the cloud.
        assertTrue(modes().isEmpty());
    }

    @Test
    public void aModeSavedWithHeatAt27ReopensShowingThem() throws Exception {
        AcControlPage.bind("13800008602", "A0B1C2D3E861", 1, 1, null);   // the unit cools
        AcControlPage.voiceUnit(DEVICE, false, true);
        // The action pairs give air_con_func "4" and temperature "27", saved as the edit page
        // saves them.
        addModeOfAnEnteredMember("小明", "早安模式", "air_con_func", "4", "temperature", "27");
        View control = AcControlPage.openFromHomeTab();
        until(() -> tile(control, R.id.recyclerView_advance_function, "声纹开机设置") != null);
        View page = AcControlPage.openTile(control, R.id.recyclerView_advance_function, "声纹开机设置").getWindow().getDecorView();
        ViewGroup list = page.findViewById(R.id.recyclerView);
        until(() -> layOut(page) && rowShowing(list, "早安模式") != null);

        // Tapping the row's container opens the edit page for that mode.
        Screens.tap(rowShowing(list, "早安模式").findViewById(R.id.container));
        View edit = AcControlPage.laidOut(MainScreen.started().getWindow().getDecorView());
        ViewGroup actions = edit.findViewById(R.id.recyclerView);
        // A stored "4" is expected to read 制热, and "27" to read 27.0℃, one decimal place with the
        // unit.
        assertEquals(Arrays.asList("模式", "制热"), AcControlPage.texts(rowShowing(actions, "模式")));
        assertEquals(Arrays.asList("温度", "27.0℃"), AcControlPage.texts(rowShowing(actions, "温度")));
    }

    private static boolean layOut(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 2340);
        return true;
    }

    /** The unit's power-on modes at the cloud. */
    private static List<com.elrorel.smarthome.bean.VoicePrintStartup> modes() {
        try {
            // Queries the cloud directly, so checks do not depend on what the page shows.
            return await(AuxApi.getApi().voicePrintStartupList(DEVICE));
        } catch (InterruptedException e) {
            // The interrupt is turned into a test failure, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }

    /** The mode as the edit page saves it, with its actions (function key, value, ...). */
    private static void addModeOfAnEnteredMember(String member, String mode, String... actions) throws InterruptedException {
        VoicePrintUser user = new VoicePrintUser();
        user.setName(member);
        // The member id is built from the name, so "小明" gives "voice-小明".
        user.setMemberId("voice-" + member);
        await(AuxApi.getApi().addVoicePrintUser(user));
        // Takes the first family entry's id, and the mode is tied to that entry through familyIds.
        String id = await(AuxApi.getApi().getVoicePrintFamilyList()).get(0).getId();
        Map<String, Object> params = new HashMap<>();
        params.put("name", mode);
        params.put("on", 1);
        params.put("deviceId", DEVICE);
        params.put("familyIds", new String[]{id});
        // Actions must come in key-value pairs; ("air_con_func", "4", "temperature", "27") gives
        // two puts, no actions gives none, and an odd count ends in an out-of-bounds index.
        for (int i = 0; i < actions.length; i += 2) params.put(actions[i], actions[i + 1]);
        await(AuxApi.getApi().addVoicePrintStartup(params));
    }
}
