/*
 * Exercises signing in from the main screen's last tab. With the token cleared, MainActivity opens
 * signed out, and a tap on the tab's user header starts the login page. There the phone number, a
 * tap on ll_check, an SMS code request and the cloud's code sign the user in. The test then checks
 * that the encrypted token in SpHelper decrypts to the user's open API token, and that a fresh
 * MainActivity shows the name getInsensitiveName returns.
 */
package com.elrorel.smarthome.activity.main.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;


import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.widget.xyinput.YInputNew;
import com.elrorel.widget.xyinput.YInputSms;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.AccountApi;
import cloud.CloudStandIn;
import standin.Screens;
import standin.DevicePages;
import standin.AccountPages;

/**
 * The mine tab of the main screen: signed out, its header leads to the login page, where an SMS
 * code from the cloud stand-in signs the user in (token stored); back on the tab the header shows
 * the stand-in's user.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTabTest {
    /**
     * Phone number used both for the login and for reading the code the cloud issues to it.
     */
    private static final String PHONE = "13800003333";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cloud server is started and reset before each test so its codes and users begin
        // anew.
        CloudStandIn.start();
        CloudStandIn.reset();
        // Clearing the token starts the tab signed out, as the assertion before the header tap
        // requires.
        SpHelper.getInstance().putStringValue("token", "");
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        // the app's manifest merger adds WorkManager's startup provider; Robolectric reads only ours
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
    }

    /** SpHelper and WorkManager are process-wide: the next test starts signed out, as the app would. */
    @After
    public void tearDown() {
        DevicePages.close();
    }

    @Test
    public void signingInWithAnSmsCodeFromTheMineTabShowsTheUser() throws Exception {
        MainActivity main = Screens.open(MainActivity.class, null);
        // MainActivity's fragments and view pager attach on the main looper, so the looper is
        // drained before the tab is looked for.
        settle();
        MyProfileFragment_v2 mine = openMineTab(main);
        assertFalse(MyUser.isLogin());

        mine.requireView().findViewById(R.id.container_user_info).performClick();
        // The header tap must request an activity start; the test then opens that intent by hand
        // through Screens.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the login page opens", started);
        FragmentActivity login = (FragmentActivity) Screens.open(
                classOf(started), started);
        settle();
        YInputNew phone = login.findViewById(R.id.yi_input_phone);
        YInputSms sms = login.findViewById(R.id.yi_input_sms);
        phone.getEdit1().setText(PHONE);
        login.findViewById(R.id.ll_check).performClick();
        AccountPages.requestCode(sms.findViewById(com.elrorel.widget.R.id.tv_retry_get), PHONE);
        sms.getEdit1().setText(AccountApi.smsCode(PHONE));
        login.findViewById(R.id.tv_next).performClick();
        // Sign-in completes asynchronously after the cloud replies, so the test waits for isLogin.
        until(MyUser::isLogin);

        // The stored token is AES-encrypted, and once decrypted it must equal the token the
        // session holds.
        String token = AESCipher.aesDecryptString(SpHelper.getInstance().getStringValue("token"));
        assertEquals(MyUser.getOpenApiToken(), token);
        assertTrue(login.isFinishing());

        // A new MainActivity is opened so the tab is built again with the signed-in user.
        main = Screens.open(MainActivity.class, null);
        settle();
        mine = openMineTab(main);
        TextView nickname = mine.requireView().findViewById(R.id.tv_nickname_v2);
        String shown = MyUser.getAppUser().getInsensitiveName();
        // The nickname appears only after the tab loads the user, so its text is polled.
        until(() -> shown.equals(nickname.getText().toString()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The login intent names its component, and the class is loaded from that name so
        // Screens.open can build the activity with the same intent.
        return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static MyProfileFragment_v2 openMineTab(MainActivity main) {
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        FragmentMainBinding binding = DataBindingUtil.getBinding(page.getView());
        // The mine tab is the view pager's last page; switching without smooth scrolling lets one
        // looper drain attach its fragment.
        binding.viewPager.setCurrentItem(binding.viewPager.getAdapter().getItemCount() - 1, false);
        settle();
        // Tab fragments live in the main fragment's child manager; if none is the mine tab, the
        // AssertionError lists what was found.
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof MyProfileFragment_v2) return (MyProfileFragment_v2) f;
        }
        throw new AssertionError("no mine tab: " + page.getChildFragmentManager().getFragments());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
