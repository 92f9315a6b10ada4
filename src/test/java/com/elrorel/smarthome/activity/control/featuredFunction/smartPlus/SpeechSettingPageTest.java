package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.VoiceApi;
import standin.DevicePages;

/**
 * Voice settings on a speaker unit: the page lists the enabled settings of the unit's voice
 * description; switching one reaches the cloud and shows switched when the page is reopened. The
 * smart-plus page's rows open their pages on a tap anywhere on the row.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSettingPageTest {

    private static final String PHONE = "13800006464";
    private static final String MAC = "C0B1C2D3E4C3";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        BindDevice record = DevicePages.bindAtCloud(MAC, "dev-speaker", 0);
        record.productKey = "00010002";
        VDevice device = DevicePages.listLinked(record, "dev-speaker");
        device.auxacDevice.controlMap.put(1, new AUXACControlInfo());   // the unit reported its state
        VoiceApi.publishVoiceTls("dev-speaker", "["
                + "{\"identifier\":\"voice_switch\",\"name\":\"语音开关\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"1\":\"开\",\"0\":\"关\"}},"
                + "{\"identifier\":\"reply_tone\",\"name\":\"应答音\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"0\":\"关\",\"1\":\"开\"}},"
                + "{\"identifier\":\"child_voice\",\"name\":\"童声\",\"type\":\"bool\",\"enable\":0,\"specs\":{\"0\":\"关\",\"1\":\"开\"}}]");
    }

    /** Opens the page and waits for its enabled settings; returns the laid-out reply-tone row. */
    private static View openRow() throws Exception {
        Bundle args = new Bundle();
        args.putString("mac", MAC);
        AuxRouter.toAuxFineActivity(SpeechSettingPage.class, args);
        AuxFineActivity2 page = DevicePages.openStarted();
        RecyclerView list = page.findViewById(R.id.recyclerview_tls);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());   // the disabled setting is left out; the unit's voice pack
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View row = list.getChildAt(1);
        assertEquals("应答音", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        return row;
    }

    @Test
    public void aSwitchedSettingIsKeptByTheCloud() throws Exception {
        View row = openRow();
        assertFalse(row.findViewById(R.id.imv_onOff).isSelected());
        row.performClick();
        until(() -> "1".equals(storedStatus()));

        assertTrue(openRow().findViewById(R.id.imv_onOff).isSelected());
    }

    @Test
    public void aTapOnASmartPlusRowOpensItsPage() throws Exception {
        Bundle args = new Bundle();
        args.putString("mac", MAC);
        AuxRouter.toAuxFineActivity(SmartPlusPage.class, args);   // no page of the built app opens it
        AuxFineActivity2 page = DevicePages.openStarted();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);   // voice
        standin.AcControlPage.laidOut(page.getWindow().getDecorView());
        standin.AcControlPage.rowShowing(list, page.getString(R.string.voice_function)).performClick();
        AuxFineActivity2 voice = DevicePages.openStarted();
        assertTrue(voice.findViewById(R.id.recyclerview_tls) != null);
    }

    private static String storedStatus() {
        try {
            com.elrorel.smarthome.bean.voice.VoiceInfo info = await(AuxApi.getApi().getVoiceInfo("dev-speaker"));
            return info == null ? null : info.getStatus().get("reply_tone");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
