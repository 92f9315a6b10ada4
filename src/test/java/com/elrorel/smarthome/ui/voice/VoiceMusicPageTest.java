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
import standin.AcControlPage;
import standin.DevicePages;
import standin.appliance.Appliance;

/**
 * Voice settings of an AC with a speaker, from the control page: the cloud says the unit has voice,
 * so the 语音 tile shows and opens the voice page (settings list and music bar); the reply tone
 * switched on and voice switched off (confirmed) reach the cloud and show when the page is opened
 * again; a unit gone off the network refuses a setting with the offline notice.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMusicPageTest {

    private static final String DEVICE = "dev-A0B1C2D3E841";

    @After
    public void tearDown() throws Exception {
        AcControlPage.close();
    }

    @Test
    public void voiceSettingsReachTheCloudAndAUnitOffTheNetworkRefuses() throws Exception {
        Appliance ac = AcControlPage.bind("13800008401", "A0B1C2D3E841", 1, 1, null);
        VoiceApi.publishVoiceTls(DEVICE, "["
                + "{\"identifier\":\"voice_switch\",\"name\":\"语音开关\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"1\":\"开\",\"0\":\"关\"}},"
                + "{\"identifier\":\"reply_tone\",\"name\":\"应答音\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"0\":\"关\",\"1\":\"开\"}}]");
        View control = AcControlPage.openFromHomeTab();

        View page = openVoicePage(control);
        assertEquals(View.GONE, page.findViewById(R.id.container_music).getVisibility());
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

    /** Taps the 语音 tile and returns the voice page it opens, laid out once its settings are listed. */
    private static View openVoicePage(View control) throws Exception {
        until(() -> tile(control, R.id.recyclerView_common_function, "语音") != null);
        View page = AcControlPage.openTile(control, R.id.recyclerView_common_function, "语音").getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.recyclerview_tls);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return AcControlPage.laidOut(page);
    }

    private static View row(View page, String title) {
        return AcControlPage.rowShowing(page.findViewById(R.id.recyclerview_tls), title);
    }

    /** The setting's value the cloud keeps. */
    private static String status(String setting) {
        try {
            com.elrorel.smarthome.bean.voice.VoiceInfo info = await(AuxApi.getApi().getVoiceInfo(DEVICE));
            return info == null ? null : info.getStatus().get(setting);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
