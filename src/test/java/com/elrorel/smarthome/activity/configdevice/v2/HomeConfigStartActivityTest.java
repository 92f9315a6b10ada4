package com.elrorel.smarthome.activity.configdevice.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.user.User;
import com.obvaren.config.fragment.wifi.InputWifiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;

/**
 * Adding a device by choosing its model: the add-device entry's model tab lists the cloud's
 * categories and models; choosing a Wi-Fi model opens Wi-Fi provisioning for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeConfigStartActivityTest {

    private static void settle(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 500 && !until.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        settle(done::get);
        return data.get();
    }

    @Test
    public void choosingAModelOpensWifiProvisioningForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudStandIn.start();
        CloudStandIn.reset();
        String phone = "13800008888";
        await(AuxApi.getApi().getSmsLoginCode(phone));
        User user = await(AuxApi.getApi().smsLogin(phone, AccountApi.smsCode(phone)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));

        HomeConfigStartActivity page = Robolectric.buildActivity(HomeConfigStartActivity.class,
                new Intent(app, HomeConfigStartActivity.class).putExtra("index", 1)).setup().visible().get();
        RecyclerView categories = page.findViewById(R.id.recyclerView_left);
        RecyclerView models = page.findViewById(R.id.recyclerView_right);
        settle(() -> models.getChildCount() > 0);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(1, models.getAdapter().getItemCount());

        categories.getChildAt(1).performClick();
        settle(() -> false);
        models.getChildAt(0).performClick();
        settle(() -> false);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BaseAuxActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(InputWifiFragment.class, started.getSerializableExtra("FRAG_CLASS"));
        assertEquals(1, Constant.configCategory);
        assertEquals("00010002", Constant.configProductKey);
        assertEquals("2480e2de-5b6b-45c4-a023-765c29b6b09f", SpHelper.getInstance().getStringValue("config_model_id"));
    }
}
