package com.elrorel.smarthome.bean.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrorel.smarthome.utils.ParseTlsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The voice settings rows as the speech settings page reads them from a device's TLS description. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceTlsTest {

    private static final String TLS = "{\"zh-CN\":["
            + "{\"identifier\":\"voice_switch\",\"name\":\"语音\",\"type\":\"bool\",\"enable\":1,"
            + "\"specs\":{\"0\":\"关\",\"1\":\"开\"}},"
            + "{\"identifier\":\"volume\",\"name\":\"音量\",\"type\":\"component\",\"enable\":1,\"specs\":{}},"
            + "{\"identifier\":\"music_member\",\"name\":\"音乐会员\",\"type\":\"component\",\"enable\":1},"
            + "{\"identifier\":\"wake_word\",\"name\":\"唤醒词\",\"type\":\"enum\",\"enable\":0}"
            + "]}";

    @Test
    public void rowsAreToldApartByIdentifierAndStatus() {
        List<VoiceTls> rows = ParseTlsUtil.parseSpeechTls(TLS);
        // The disabled wake word row is left out.
        assertEquals(3, rows.size());

        VoiceTls voiceSwitch = rows.get(0);
        assertTrue(voiceSwitch.isTypeBool());
        assertTrue(voiceSwitch.isVoiceSwitch());
        assertTrue(voiceSwitch.isSwitch());
        assertFalse(voiceSwitch.isSwitchOn());
        voiceSwitch.setStatus("1");
        assertTrue(voiceSwitch.isSwitchOn());
        assertFalse(voiceSwitch.isWakeWord());

        VoiceTls volume = rows.get(1);
        assertTrue(volume.isSteplessVolume());
        assertFalse(volume.isTypeBool());
        volume.setStatus("35");
        assertEquals(35, volume.getSteplessVolume());
        volume.setStatus(null);
        assertEquals(0, volume.getSteplessVolume());
        volume.setSilence(2);
        assertFalse(volume.isSilence());
        volume.setSilence(3);
        assertTrue(volume.isSilence());

        VoiceTls music = rows.get(2);
        assertTrue(music.isMusicMember());
        assertFalse(music.isMusicVip());
        music.setStatus("true");
        assertTrue(music.isMusicVip());
    }

    @Test
    public void aRowWithoutIdentifierIsNoSpecialRow() {
        // The voice pack row the settings page adds by hand has no identifier.
        VoiceTls timbre = new VoiceTls();
        timbre.setType("enum");
        assertFalse(timbre.isVoiceSwitch());
        assertFalse(timbre.isDialect());
        assertFalse(timbre.isDistributedVoice());
        assertFalse(timbre.isVoiceMessage());
    }
}
