/*
 * Tests ControlRecordViewModel against the cloud. Two remote controls are sent for a bound device,
 * and the record is fetched into the controlRecord LiveData and checked newest first. The record
 * is then cleared, fetched again and expected empty. setUp gives the model a Fragment, added to a
 * FragmentActivity, which each request method takes as its first argument.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.bean.ControlRecordResp;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.DevicePages;
import standin.Screens;

/** Device settings, control record: the controls made on a device are listed newest first and can be cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlRecordViewModelTest {

    private static final String PHONE = "13800003333";
    /**
     * A fragment with no view, added with commitNow so it is attached before the test passes it to
     * the model.
     */
    private Fragment page;

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        BindDevice device = DevicePages.bindAtCloud("A0B1C2D3E4F0", "dev-record", 0);
        FragmentActivity host = Screens.open(FragmentActivity.class, null);
        page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
    }

    /**
     * Sends one remote control with a single tag and value; await blocks until the call returns,
     * so two calls made one after the other reach the cloud in that order.
     */
    private static void control(String tag, int value) throws Exception {
        Map<String, Object> intent = new HashMap<>();
        intent.put(tag, value);
        Map<String, Object> body = new HashMap<>();
        body.put("deviceId", "dev-record");
        body.put("intent", intent);
        await(AuxApi.getApi().remoteControl(body));
    }

    @Test
    public void controlsAreListedNewestFirstAndCanBeCleared() throws Exception {
        control("on_off", 1);
        control("temperature", 240);
        ControlRecordViewModel model = new ControlRecordViewModel();
        Bundle args = new Bundle();
        args.putString("deviceId", "dev-record");
        model.setArgument(args); // today, by the phone's clock

        model.requestDeviceControlLog(page, false, false, null);
        until(() -> model.controlRecord.getValue() != null);
        ControlRecordResp records = model.controlRecord.getValue();
        assertEquals(2, records.getContent().size());
        // The later control, temperature, comes first; each entry reads as the tag, "=", then the
        // value.
        assertEquals("temperature=240", records.getContent().get(0).getContent());
        assertEquals("on_off=1", records.getContent().get(1).getContent());

        AtomicBoolean cleared = new AtomicBoolean();
        model.requestDeleteControlLog(page, () -> cleared.set(true));
        until(cleared::get);
        // The LiveData is reset to null before the second fetch, so the wait below sees the new
        // answer and not the old list.
        model.controlRecord.setValue(null);
        model.requestDeviceControlLog(page, false, false, null);
        until(() -> model.controlRecord.getValue() != null);
        assertTrue(model.controlRecord.getValue().getContent().isEmpty());
    }
}
