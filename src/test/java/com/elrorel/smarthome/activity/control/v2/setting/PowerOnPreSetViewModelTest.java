/*
 * Checks the power-on preset view model against a device bound at the cloud, whose startup
 * property list setUp publishes. requestPowerOnPreset must list only the enabled properties.
 * clickTls on a bool property flips its status between "1" and "0". clickTls on an enum property
 * opens a selection dialog, and the chosen label sets the status to that label's spec value. The
 * model's results arrive asynchronously, so every check waits with until on the tlsLiveData
 * contents rather than reading them once.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldenix.basemodule.R;
import com.elrorel.smarthome.bean.Tls;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cloud.ControlApi;
import standin.DevicePages;
import standin.Screens;

/** Device settings, power-on preset: the presettable properties, switching one, choosing a value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PowerOnPreSetViewModelTest {

    /**
     * The rule signs this account in around each test, including setUp, so it is already signed in
     * when the device is bound.
     */
    private static final String PHONE = "13800006666";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        // Binds dev-preset, the same id the first test later passes to initData in its Bundle.
        DevicePages.bindAtCloud("A0B1C2D3E4FA", "dev-preset", 0);
        // Publishes three properties: a bool and an enum with enable 1, and a bool with enable 0.
        // The enum's specs map labels to values, so choosing 高 must store "4". The list is
        // expected to hold two entries because lock is disabled.
        ControlApi.publishStartupTsl("[{\"name\":\"屏显\",\"identifier\":\"screen\",\"type\":\"bool\",\"enable\":1},"
                + "{\"name\":\"风速\",\"identifier\":\"wind\",\"type\":\"enum\",\"enable\":1,"
                + "\"specs\":{\"自动\":\"0\",\"低\":\"2\",\"高\":\"4\"}},"
                + "{\"name\":\"童锁\",\"identifier\":\"lock\",\"type\":\"bool\",\"enable\":0}]");
    }

    /**
     * Linear search by identifier that returns null when nothing matches. The test uses the null
     * to prove lock was filtered out. A missing screen or wind entry would make the later
     * getStatus calls throw NullPointerException.
     */
    private static Tls find(List<Tls> list, String identifier) {
        for (Tls t : list) {
            if (identifier.equals(t.getIdentifier())) return t;
        }
        return null;
    }

    @Test
    public void presetPropertiesAreListedSwitchedAndChosen() throws Exception {
        PowerOnPreSetViewModel model = new PowerOnPreSetViewModel();
        Bundle args = new Bundle();
        args.putString("deviceId", "dev-preset");
        // initData accepts a Bundle that carries deviceId; the second test shows it refuses null
        // and an empty Bundle.
        assertTrue(model.initData(args));
        model.requestPowerOnPreset();
        // Waits for the asynchronous reply to hold its two entries, screen and wind.
        until(() -> model.getTlsLiveData().getValue().size() == 2);
        assertEquals(null, find(model.getTlsLiveData().getValue(), "lock"));   // not enabled

        // clickTls needs an Activity to show its dialog, and a bare Activity is enough because the
        // model is what is under test.
        Activity activity = Screens.open(Activity.class, null);
        model.clickTls(activity, find(model.getTlsLiveData().getValue(), "screen"));
        // The first click must set status "1" and the second must set "0", so repeated clicks
        // toggle the bool.
        until(() -> "1".equals(find(model.getTlsLiveData().getValue(), "screen").getStatus()));
        model.clickTls(activity, find(model.getTlsLiveData().getValue(), "screen"));
        until(() -> "0".equals(find(model.getTlsLiveData().getValue(), "screen").getStatus()));

        model.clickTls(activity, find(model.getTlsLiveData().getValue(), "wind"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.select_menu_list);
        // The dialog's list gets no layout pass in the test, so it is measured and laid out by
        // hand to create its rows before they are searched.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 2000);
        View high = null;
        // Scans the laid-out rows for the one labelled 高; if no row has that label, high stays
        // null and the click below throws.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView label = options.getChildAt(i).findViewById(R.id.info);
            if ("高".contentEquals(label.getText())) high = options.getChildAt(i);
        }
        high.performClick();
        // 高 maps to "4" in the published specs, and the dialog must close once a value is picked.
        until(() -> "4".equals(find(model.getTlsLiveData().getValue(), "wind").getStatus()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPageWithoutADeviceIsRefused() {
        PowerOnPreSetViewModel model = new PowerOnPreSetViewModel();
        assertFalse(model.initData(null));
        assertFalse(model.initData(new Bundle()));
    }
}
