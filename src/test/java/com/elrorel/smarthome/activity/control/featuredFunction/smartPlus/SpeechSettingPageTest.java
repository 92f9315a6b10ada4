/*
 * Checks that a row on the smart-plus page opens its page when the row itself is tapped. setUp
 * binds a unit at the cloud with its product key, lists it as linked, gives it a reported state
 * and publishes two voice functions for it. The test then routes to SmartPlusPage with the unit's
 * MAC, waits for the single voice row, taps it, and expects the next started page to hold the
 * voice function list.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDevice;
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
 * The smart-plus page of a speaker unit: its rows open their pages on a tap anywhere on the row.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSettingPageTest {

    private static final String PHONE = "13800006464";
    private static final String MAC = "C0B1C2D3E4C3";

    /**
     * The rule signs PHONE in around each test, so the binding in setUp belongs to that account.
     */
    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // The same device id, "dev-speaker", is used for binding, linking and publishing, so all
        // three refer to one unit.
        BindDevice record = DevicePages.bindAtCloud(MAC, "dev-speaker", 0);
        record.productKey = "00010002";
        VDevice device = DevicePages.listLinked(record, "dev-speaker");
        device.auxacDevice.controlMap.put(1, new AUXACControlInfo());   // the unit reported its state
        // Both functions are bool type with enable 1; the test only counts and taps the one voice
        // row they lead to.
        VoiceApi.publishVoiceTls("dev-speaker", "["
                + "{\"identifier\":\"voice_switch\",\"name\":\"语音开关\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"1\":\"开\",\"0\":\"关\"}},"
                + "{\"identifier\":\"reply_tone\",\"name\":\"应答音\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"0\":\"关\",\"1\":\"开\"}}]");
    }

    @Test
    public void aTapOnASmartPlusRowOpensItsPage() throws Exception {
        Bundle args = new Bundle();
        args.putString("mac", MAC);
        AuxRouter.toAuxFineActivity(SmartPlusPage.class, args);   // no page of the built app opens it
        AuxFineActivity2 page = DevicePages.openStarted();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);   // voice
        // The decor view is laid out first so the row can be found among the shown rows.
        standin.AcControlPage.laidOut(page.getWindow().getDecorView());
        // The row is found by the voice_function text and clicked as a whole, not through an inner
        // control.
        standin.AcControlPage.rowShowing(list, page.getString(R.string.voice_function)).performClick();
        AuxFineActivity2 voice = DevicePages.openStarted();
        // Finding recyclerview_tls on the newly started page shows the voice function page opened.
        assertTrue(voice.findViewById(R.id.recyclerview_tls) != null);
    }
}
