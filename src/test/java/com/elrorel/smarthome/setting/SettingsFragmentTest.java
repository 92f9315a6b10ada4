package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.activity.passport.v2.index.LoginRegisterPage;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.databinding.FragmentMainBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;
import standin.Screens;

/**
 * Settings, reached from the mine tab of a signed-in user: logging out asks first, then signs the
 * user out, goes back to the main screen and offers the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private static final String PHONE = "13800004444";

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
    public void loggingOutInSettingsSignsTheUserOutAfterTheConfirmation() throws Exception {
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
        main.findViewById(R.id.tv_setting_v2).performClick();
        FragmentActivity settings = open(app);
        idle();

        settings.findViewById(com.elrorel.smarthome.myprofile.R.id.tv_out).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("logging out asks first", confirm);
        assertTrue(MyUser.isLogin());
        confirm.findViewById(R.id.btn_ok).performClick();
        idle();

        assertFalse(MyUser.isLogin());
        StringBuilder started = new StringBuilder();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.append(i.getComponent().getClassName()).append(' ').append(i.getExtras()).append('\n');
        }
        assertTrue(started.toString(), started.toString().contains(MainActivity.class.getName()));
        assertTrue("the login page is offered: " + started, started.toString().contains(LoginRegisterPage.class.getName()));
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
