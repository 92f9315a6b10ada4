package com.elrorel.smarthome.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.ui.DeviceViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Control an air conditioner: the control page, opened for the account's bound device as the device
 * list opens it (BaseAuxActivity + ControlFragmentV2, "mac", type 1), shows the device under its
 * alias; while the device is not linked, a power press is refused with the offline notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlFragmentV2Test {

    private static final String PHONE = "13800008001";
    private static final String MAC = "A0B1C2D3E801";

    @After
    public void tearDown() {
        VDeviceManager.clear();
        Appliances.clear();
    }

    @Test
    public void theControlPageOpensOnTheBoundDeviceAndRefusesPowerWhileOffline() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        MyUser.setUser(user);
        Appliance ac = Appliances.add(MAC, "dev-ctl-1", Appliance.Kind.AIR_CONDITIONER);
        ac.control(1, java.util.Collections.singletonMap("temperature", 24));
        BindDevice record = new BindDevice();
        record.mac = MAC;
        record.deviceId = "dev-ctl-1";
        record.alias = "Bedroom";
        record.productKey = "00010002";
        record.source = 1;
        await(AuxApi.getApi().bindDevice(record));

        // the home tab's list of the account's devices
        new DeviceViewModel().fetchDeviceList(false);
        until(() -> VDeviceManager.getVDeviceByMac(MAC) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseAuxActivity.class)
                .putExtra("mac", MAC).putExtra("type", 1)
                .putExtra(BaseAuxActivity.FRAG_CLASS, ControlFragmentV2.class);
        BaseAuxActivity page = Robolectric.buildActivity(BaseAuxActivity.class, intent).setup().get();
        idle(1000);
        assertEquals("Bedroom", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // no link to the appliance yet: a power press is refused with the offline notice
        page.findViewById(R.id.clickable_onOff).performClick();
        idle(200);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no notice shown", toast);
        assertEquals(com.dormelor.device.ToastMapper.getInstance().getToastMsg(R.string.common_device_offline),
                ((android.widget.TextView) toast.getView().findViewById(com.dormelor.R.id.tv_toast_content)).getText().toString());
        assertEquals(0, (int) ac.state(1).getOrDefault("onOff", 0));
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, null))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        until(done::get);
        return data.get();
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
