package com.elrorel.smarthome.ui.clean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.widget.supert.SuperTitlebar;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Screens;
import standin.DevicePages;

/**
 * AI self-clean (health job): the control page opens AICleanActivity with the device's mac; the
 * chosen mode starts a clean through the cloud, the AI mode's analysis shows until 知道了, then the
 * page shows its steps; the same button ends it and brings back the mode choice; the back arrow
 * leaves. Each is a finger's touch at the control's centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")   // a phone's screen: the analysis and its 知道了 show whole
public class AICleanActivityTest {

    private static final String PHONE = "13800006161";
    private static final String MAC = "C0B1C2D3E4A1";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        BindDevice record = new BindDevice();
        record.mac = MAC;
        record.deviceId = "dev-clean";
        record.alias = "Study";
        await(AuxApi.getApi().bindDevice(record));
        VDevice device = DevicePages.listLinked(record, "dev-clean");
        device.auxacDevice.controlMap.put(1, new AUXACControlInfo());   // the appliance reported its state
    }

    private static AICleanActivity open(String mac) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICleanActivity.class).putExtra("mac", mac);
        return Screens.open(AICleanActivity.class, intent);
    }

    @Test
    public void theChosenCleanStartsAndEndsThroughTheCloud() throws Exception {
        AICleanActivity page = open(MAC);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.container_fragment) instanceof AICleanFragment);
        Button clean = page.findViewById(R.id.btn_clean);

        Screens.tap(clean);   // the AI mode is preselected: the cloud's analysis of the room's air shows first
        until(() -> "结束清洁".contentEquals(clean.getText()));
        View known = page.findViewById(R.id.btn_known);
        assertTrue(known.isShown());
        Screens.tap(known);   // 知道了: the analysis gives way to the steps
        assertTrue(page.findViewById(R.id.container_clean_step).isShown());
        assertFalse(known.isShown() || page.findViewById(R.id.container_clean_mode).isShown());
        // the steps ask the cloud for the progress; pressed before its reply lands, that late
        // "cleaning" reply would turn the button back
        TextView estimate = page.findViewById(R.id.tv_estimate_time);
        until(() -> "（预计时长30分钟）".contentEquals(estimate.getText()));

        Screens.tap(clean);   // ends the clean
        until(() -> "开启清洁".contentEquals(clean.getText()));
        assertTrue(page.findViewById(R.id.container_clean_mode).isShown());
        assertFalse(page.findViewById(R.id.container_clean_step).isShown());

        Screens.tap(((SuperTitlebar) page.findViewById(R.id.titlebar)).leftIconIV);   // the back arrow
        assertTrue(page.isFinishing());
    }
}
