package com.elrorel.smarthome.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static standin.AcControlPage.rowShowing;
import static standin.AcControlPage.tile;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.voice.DistributionVoice;
import com.elrorel.widget.wheelpicker.WheelPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.VoiceApi;
import standin.AcControlPage;
import standin.DevicePages;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Distributed voice from the control page: the 语音 tile's voice page opens the speaker's
 * distributed-control page, which lists the user's other device; joining it without an alias is
 * refused with the prompt; given the alias 客厅空调 on the alias wheel, joined and saved, the cloud
 * keeps it and the page opened again lists it joined with its alias.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceDistributionFragmentTest {

    /**
     * Key under which the voice settings are published and the distribution record is read; it
     * pairs the "dev-" prefix with the speaker's mac bound in the test.
     */
    private static final String DEVICE = "dev-A0B1C2D3E8B1";

    @After
    public void tearDown() throws Exception {
        // Runs after each test so the next one starts from a closed control page.
        AcControlPage.close();
    }

    @Test
    public void anotherDeviceJoinsWithItsAliasAndOneWithoutIsRefused() throws Exception {
        AcControlPage.bind("13800008941", "A0B1C2D3E8B1", 1, 1, null);
        BindDevice other = new BindDevice();
        other.mac = "A0B1C2D3E8B2";
        other.deviceId = "dev-A0B1C2D3E8B2";
        other.alias = "Living";
        other.did = Appliances.add(other.mac, "did-" + other.mac, Appliance.Kind.AIR_CONDITIONER).did;
        other.productKey = "00010002";
        other.source = 1;
        DevicePages.bind(other);
        // The published list offers the distributed_voice setting, so the voice page has a 分布式语音
        // row to open.
        VoiceApi.publishVoiceTls(DEVICE, "["
                + "{\"identifier\":\"voice_switch\",\"name\":\"语音开关\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"1\":\"开\",\"0\":\"关\"}},"
                + "{\"identifier\":\"distributed_voice\",\"name\":\"分布式语音\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"1\":\"开\",\"0\":\"关\"}}]");
        View control = AcControlPage.openFromHomeTab();

        // GONE because distributed voice is still off, so the device lists are hidden until the
        // switch is turned on.
        View page = openDistribution(control, View.GONE);
        page.findViewById(R.id.imv_switch).performClick();
        ViewGroup notJoined = page.findViewById(R.id.recyclerview_device_not_added);
        until(() -> layOut(page) && rowShowing(notJoined, "别名：未设置") != null);
        rowShowing(notJoined, "Living").findViewById(R.id.clickable_select).performClick();
        // The device has no alias yet, so selecting it only raises this prompt and leaves it in
        // the not-joined list.
        until(() -> "设备别名未设置，请先设置再添加".equals(AcControlPage.toastText()));

        // Tapping the row itself, not its select button, opens the alias wheel dialog.
        rowShowing(notJoined, "Living").performClick();
        Dialog aliases = ShadowDialog.getLatestDialog();
        WheelPicker wheel = aliases.findViewById(R.id.wheel_picker);
        wheel.setSelectedItemPosition(wheel.getData().indexOf("客厅空调"));   // the user turns the wheel
        aliases.findViewById(R.id.btn_complete).performClick();
        until(() -> layOut(page) && rowShowing(notJoined, "别名：客厅空调") != null);
        rowShowing(notJoined, "Living").findViewById(R.id.clickable_select).performClick();
        ViewGroup joined = page.findViewById(R.id.recyclerview_device_added);
        // Joining moves the row: it must appear among joined devices and be gone from the
        // not-joined list.
        until(() -> layOut(page) && rowShowing(joined, "别名：客厅空调") != null && rowShowing(notJoined, "Living") == null);
        page.findViewById(R.id.btn_complete).performClick();
        // Polls the cloud until saving has turned the feature on with exactly one joined device.
        until(() -> {
            DistributionVoice kept = info();
            return kept != null && kept.isOn() && kept.getJoinDevices().size() == 1;
        });
        assertEquals("客厅空调", info().getJoinDevices().get(0).getVoiceAlias());

        Screens.closeFinished();
        // VISIBLE this time because the saved record has distributed voice on, which shows the
        // device lists at once.
        View again = openDistribution(control, View.VISIBLE);
        ViewGroup joinedAgain = again.findViewById(R.id.recyclerview_device_added);
        until(() -> layOut(again) && rowShowing(joinedAgain, "别名：客厅空调") != null);
        assertNull(rowShowing(again.findViewById(R.id.recyclerview_device_not_added), "Living"));
    }

    /** The 语音 tile's voice page, then its 分布式语音 row: the distributed-control page, laid out once its switch shows (devices shown or not). */
    private static View openDistribution(View control, int devices) throws Exception {
        until(() -> tile(control, R.id.recyclerView_common_function, "语音") != null);
        Screens.forgetLastTap();
        tile(control, R.id.recyclerView_common_function, "语音").performClick();
        // Advances the clock so the tapped tile's activity has started before openStarted takes
        // it.
        DevicePages.idle(200);
        View voice = DevicePages.openStarted().getWindow().getDecorView();
        ViewGroup settings = voice.findViewById(R.id.recyclerview_tls);
        until(() -> layOut(voice) && rowShowing(settings, "分布式语音") != null);
        rowShowing(settings, "分布式语音").performClick();
        DevicePages.idle(200);
        View page = DevicePages.openStarted().getWindow().getDecorView();
        // The page counts as ready once the device container has the expected visibility after a
        // layout pass.
        until(() -> layOut(page) && page.findViewById(R.id.container_devices).getVisibility() == devices);
        return page;
    }

    /**
     * Measures and lays out at a fixed 1080 by 2340 size; it always returns true so it can be
     * chained with && in polling conditions.
     */
    private static boolean layOut(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 2340);
        return true;
    }

    private static DistributionVoice info() {
        // A wait that is interrupted becomes an AssertionError, so the polling lambdas can call
        // this without handling a checked exception.
        try {
            return await(AuxApi.getApi().getDistributionVoiceInfo(DEVICE));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
