package com.elrorel.smarthome.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.aes.AESCipher;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.aftersale.install.InstallPage2;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.databinding.FragmentMainBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import standin.Screens;
import rx.Observable;

/**
 * After-sales: the mine tab of a signed-in user opens the after-sales service page, whose rows
 * lead to the install request (the request itself: AfterSaleAddressTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleServicePageTest {
    private static final String PHONE = "13800005555";

    /** SpHelper and WorkManager are process-wide: the next test starts signed out, as the app would. */
    @After
    public void tearDown() {
        Screens.closeAll();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        SpHelper.getInstance().putStringValue("token", "");
        MyUser.delUser();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void theMineTabOpensTheServicePageWhoseFirstRowRequestsAnInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudStandIn.start();
        CloudStandIn.reset();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        // the app's manifest merger adds WorkManager's startup provider; Robolectric reads only ours
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        LoginHandler.login(user);

        MainActivity main = Screens.open(MainActivity.class, null);
        idle();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        FragmentMainBinding binding = DataBindingUtil.getBinding(page.getView());
        binding.viewPager.setCurrentItem(3, false);
        idle();
        main.findViewById(R.id.tv_after_sale_service_v2).performClick();
        FragmentActivity service = open(app);
        idle();

        RecyclerView rows = service.findViewById(com.elrorel.smarthome.aftersale.R.id.recyclerview);
        assertEquals(4, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView install = rows.getChildAt(0).findViewById(com.elrorel.smarthome.aftersale.R.id.tv_item);
        assertEquals("报装", install.getText().toString());
        rows.getChildAt(0).performClick();
        idle();

        Intent request = shadowOf(app).getNextStartedActivity();
        assertNotNull("the install request opens for the signed-in user", request);
        assertTrue(String.valueOf(request.getExtras()), String.valueOf(request.getExtras()).contains(InstallPage2.class.getName()));
    }

    private static FragmentActivity open(Application app) throws ClassNotFoundException {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        @SuppressWarnings("unchecked")
        Class<FragmentActivity> host = (Class<FragmentActivity>) Class.forName(started.getComponent().getClassName());
        return Screens.open(host, started);
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        waitFor(done::get);
        return data.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("no answer from the cloud stand-in", condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
