package com.elrorel.smarthome.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.AcControlPage.text;
import static standin.AcControlPage.tile;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.VoiceApi;
import com.elrorel.widget.supert.SuperTitlebar;

import standin.AcControlPage;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;

/**
 * Voice settings of an AC with a speaker, from the control page: the cloud says the unit has voice,
 * so the 语音 tile shows and opens the voice page (its enabled settings listed, no music bar); the reply tone
 * switched on and voice switched off (confirmed) reach the cloud and show when the page is opened
 * again; a unit gone off the network refuses a setting with the offline notice. A fresh unit shows its
 * no-disturb period (off) and its voice pack; 语音包 lists the recommended packs with the unit's own
 * chosen, and another one chosen becomes the unit's. No-disturb times are saved as the wheels show
 * them ("08:00"), and a start equal to the end is refused. With a song the speaker reports playing, the
 * music bar's 暂停 and 上一首 reach the cloud, and the speaker's report of each turns the play button.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMusicPageTest {

    private static final String DEVICE = "dev-A0B1C2D3E841";
    private static Appliance ac;
    private static android.app.Activity voicePage;

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    /** A speaker unit bound and published with its voice switch and reply tone; its control page. */
    private static View speakerUnit() throws Exception {
        ac = AcControlPage.bind("13800008401", "A0B1C2D3E841", 1, 1, null);
        VoiceApi.publishVoiceTls(DEVICE, "["
                + "{\"identifier\":\"voice_switch\",\"name\":\"语音开关\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"1\":\"开\",\"0\":\"关\"}},"
                + "{\"identifier\":\"reply_tone\",\"name\":\"应答音\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"0\":\"关\",\"1\":\"开\"}},"
                + "{\"identifier\":\"child_voice\",\"name\":\"童声\",\"type\":\"bool\",\"enable\":0,\"specs\":{\"0\":\"关\",\"1\":\"开\"}}]");
        return AcControlPage.openFromHomeTab();
    }

    @Test
    public void voiceSettingsReachTheCloudAndAUnitOffTheNetworkRefuses() throws Exception {
        View control = speakerUnit();

        View page = openVoicePage(control);
        assertEquals(View.GONE, page.findViewById(R.id.container_music).getVisibility());
        assertEquals(null, row(page, "童声"));   // a setting the unit has disabled is left out
        assertFalse(row(page, "应答音").findViewById(R.id.imv_onOff).isSelected());
        row(page, "应答音").performClick();
        until(() -> "1".equals(status("reply_tone")));
        View second = openVoicePage(control);
        assertTrue(row(second, "应答音").findViewById(R.id.imv_onOff).isSelected());

        row(second, "语音开关").performClick();
        DevicePages.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(() -> "0".equals(status("voice_switch")));
        View third = openVoicePage(control);
        assertFalse(row(third, "语音开关").findViewById(R.id.imv_onOff).isSelected());

        ac.online = false;
        row(third, "语音开关").performClick();
        String offline = com.dormelor.device.ToastMapper.getInstance().getToastMsg(R.string.common_device_offline);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && offline.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content)));
        assertEquals("0", status("voice_switch"));
    }

    @Test
    public void aFreshUnitShowsItsNoDisturbAndVoicePackAndAnotherRecommendedPackIsChosen() throws Exception {
        View page = openVoicePage(speakerUnit());
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_no_disturb).getVisibility());
        assertEquals("防打扰", text(page, R.id.tv_noDisturb_title));   // off, as the unit has it
        assertTrue(AcControlPage.texts(row(page, "语音包")).contains("标准女声"));

        Screens.forgetLastTap();
        row(page, "语音包").performClick();
        android.app.Activity packs = MainScreen.started();
        RecyclerView recommended = packs.findViewById(R.id.recyclerview_recommend);
        until(() -> recommended.getAdapter().getItemCount() == 2);
        AcControlPage.laidOut(packs.getWindow().getDecorView());
        View female = AcControlPage.rowShowing(recommended, "标准女声");
        View male = AcControlPage.rowShowing(recommended, "标准男声");
        assertEquals(View.VISIBLE, female.findViewById(R.id.imv_tick).getVisibility());   // only the unit's own pack is chosen
        assertEquals(View.GONE, male.findViewById(R.id.imv_tick).getVisibility());
        assertEquals(View.GONE, female.findViewById(R.id.tv_upgrade).getVisibility());   // the unit has its newest version

        male.performClick();
        AcControlPage.laidOut(packs.getWindow().getDecorView());
        assertEquals(View.VISIBLE, AcControlPage.rowShowing(recommended, "标准男声").findViewById(R.id.imv_tick).getVisibility());
        ((SuperTitlebar) packs.findViewById(R.id.titlebar)).getRightTV().performClick();
        DevicePages.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(() -> "标准男声".equals(voiceInfo().getTimbre().getName()));
        MainScreen.handBack(voicePage, packs);
        until(() -> {
            AcControlPage.laidOut(page);
            return row(page, "语音包") != null && AcControlPage.texts(row(page, "语音包")).contains("标准男声");
        });
    }

    @Test
    public void noDisturbTimesAreSavedAsTheWheelsShowThemAndAnEqualStartAndEndIsRefused() throws Exception {
        View page = openVoicePage(speakerUnit());
        page.findViewById(R.id.container_noDisturb_onOff).performClick();
        until(() -> voiceInfo().getNoDisturb().getOn());
        assertEquals("防打扰 22:00-07:00 开启", text(page, R.id.tv_noDisturb_title));

        android.app.Activity end = saveTime(page, R.id.container_end_time, 8);   // only the hour wheel turned, from 07
        until(end::isFinishing);
        assertEquals("08:00", voiceInfo().getNoDisturb().getEndTime());
        MainScreen.handBack(voicePage, end);
        until(() -> "防打扰 22:00-08:00 开启".equals(text(page, R.id.tv_noDisturb_title)));

        saveTime(page, R.id.container_start_time, 8);   // 08:00 as the end
        String refused = com.dormelor.device.ToastMapper.getInstance().getToastMsg(R.string.common_start_end_no_equal);
        until(() -> refused.equals(AcControlPage.toastText()));
        assertEquals("22:00", voiceInfo().getNoDisturb().getStartTime());
    }

    @Test
    public void withASongPlayingPauseAndPreviousByTouchReachTheCloud() throws Exception {
        View page = openVoicePage(speakerUnit());
        ac.reportMedia("{\"status\":\"play\",\"media\":{\"title\":\"晴天\",\"artist\":\"周杰伦\"}}");
        View play = page.findViewById(R.id.imv_music_play);
        until(() -> "晴天 - 周杰伦".equals(text(page, R.id.tv_music_title)) && play.isSelected());
        AcControlPage.laidOut(page);

        Screens.tap(play);   // 暂停
        until(() -> "pause".equals(mediaStatus()) && !play.isSelected());   // the speaker reports it paused
        Screens.tap(page.findViewById(R.id.imv_music_prev));   // 上一首
        until(() -> "play".equals(mediaStatus()) && play.isSelected());
    }

    /** Opens the no-disturb time page from the row, turns its hour wheel and saves; the time page. */
    private static android.app.Activity saveTime(View page, int row, int hour) throws Exception {
        Screens.forgetLastTap();
        page.findViewById(row).performClick();
        android.app.Activity time = MainScreen.started();
        MainScreen.turn(MainScreen.wheels(time.getWindow().getDecorView()).get(0), hour);
        ((SuperTitlebar) time.findViewById(com.elrorel.smarthome.scene.R.id.titlebar)).getRightTV().performClick();
        return time;
    }

    /** Taps the 语音 tile and returns the voice page it opens, laid out once its settings are listed. */
    private static View openVoicePage(View control) throws Exception {
        until(() -> tile(control, R.id.recyclerView_common_function, "语音") != null);
        voicePage = AcControlPage.openTile(control, R.id.recyclerView_common_function, "语音");
        View page = voicePage.getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.recyclerview_tls);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);   // the enabled two and the unit's voice pack
        return AcControlPage.laidOut(page);
    }

    private static View row(View page, String title) {
        return AcControlPage.rowShowing(page.findViewById(R.id.recyclerview_tls), title);
    }

    /** The setting's value the cloud keeps. */
    private static String status(String setting) {
        return voiceInfo().getStatus().get(setting);
    }

    /** The unit's media status the cloud gives. */
    private static String mediaStatus() {
        try {
            return String.valueOf(((java.util.Map<?, ?>) await(AuxApi.getApi().getMediaStatus(DEVICE))).get("status"));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The unit's voice record the cloud keeps. */
    private static com.elrorel.smarthome.bean.voice.VoiceInfo voiceInfo() {
        try {
            return await(AuxApi.getApi().getVoiceInfo(DEVICE));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
