package com.elrorel.smarthome.activity.control.economise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;

/** The smart-power screen of a device shows the plan the cloud keeps for it; switching it off there is saved. */
@RunWith(RobolectricTestRunner.class)
public class WisdomPowerActivityTest {

    private static final String PHONE = "13800009902";
    private static final String MAC = "A0B1C2D3E902";
    private static final String DEVICE_ID = "dev-energy";

    @Before
    public void setUp() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();
        CloudStandIn.reset();
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        BindDevice record = new BindDevice();
        record.mac = MAC;
        record.deviceId = DEVICE_ID;
        record.source = 1;
        await(AuxApi.getApi().bindDevice(record));
        VDevice device = new VDevice(MAC);
        device.setNetDevice(record);
        device.setAuxAcDevice(AUXACDeviceManager.getInstance().createAUXDevice(MAC, "did-energy", ""));
        VDeviceManager.addVDevice(device);
    }

    @After
    public void tearDown() {
        VDeviceManager.clear();
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, null))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.get();
    }

    @Test
    public void savedPlanIsShownAndSwitchedOff() throws Exception {
        Map<String, Object> plan = new HashMap<>();
        plan.put("mac", MAC);
        plan.put("deviceId", DEVICE_ID);
        plan.put("startTime", "08:00");
        plan.put("endTime", "12:00");
        plan.put("totalElec", 5);
        plan.put("mode", 1);
        plan.put("executeCycle", 1);
        await(AuxApi.getApi().openSmartPower(plan));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WisdomPowerActivity.class).putExtra("mac", MAC);
        WisdomPowerActivity page = Robolectric.buildActivity(WisdomPowerActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && !page.findViewById(R.id.tv_smart_power_open).isSelected(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.findViewById(R.id.tv_smart_power_open).isSelected());
        assertEquals("08:00", page.viewDelegate.getStartTime());
        assertEquals("12:00", page.viewDelegate.getEndTime());

        // Off: the screen first reads the device's peak-valley saving (off), then saves.
        page.findViewById(R.id.tv_smart_power_open).performClick();
        for (int i = 0; i < 500 && page.findViewById(R.id.tv_smart_power_open).isSelected(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(page.findViewById(R.id.tv_smart_power_open).isSelected());
        page.viewDelegate.titlebar.getRightTV().performClick();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(await(AuxApi.getApi().getSmartPower(DEVICE_ID)).isOn());
    }
}
