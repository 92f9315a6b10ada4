package com.elrorel.smarthome.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;

/**
 * The devices tab (MainFragmentV2 with DeviceListFragment) of the main screen, as MyApplication and
 * MainActivity build it: a signed-in account's bound device is listed under its alias.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static final String PHONE = "13800007001";

    @Test
    public void theDevicesTabListsTheAccountsBoundDevice() throws Exception {
        // WorkManager as the merged manifest's startup provider would set it up (MainActivity enqueues work)
        androidx.work.WorkManager.initialize(org.robolectric.RuntimeEnvironment.getApplication(),
                new androidx.work.Configuration.Builder().build());
        CloudStandIn.start();
        CloudStandIn.reset();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        MyUser.setUser(user);
        BindDevice device = new BindDevice();
        device.deviceId = "dev-home-1";
        device.mac = "a0b1c2d3e4f5";
        device.alias = "Living room";
        device.source = 1; // an AUX Wi-Fi module
        device.did = "did-home-1";
        device.productKey = "pk-home1";
        device.transport = 1;
        device.online = true;
        await(AuxApi.getApi().bindDevice(device));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 500 && (list == null || !shows(list, "Living room")); i++) {
            Thread.sleep(10);
            // the paused looper's clock runs only when told: the tab asks for the list after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            list = main.findViewById(R.id.recyclerview_device);
        }
        assertNotNull("the devices tab has no device list", list);
        assertTrue("the bound device is not listed", shows(list, "Living room"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the cloud stand-in", done.get());
        return data.get();
    }
}
