package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.RSAEncrypt2;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.xyinput.YInputNew1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cloud.CloudStandIn;

/**
 * Account security, setting a password: an account signed in by SMS code sets one on the
 * set-password page; the cloud stand-in keeps it, so a password sign-in then works. The password
 * rule (8 characters at least) is checked before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetPasswordPageTest {
    private static final String PHONE = "13800002222";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AuxApp.init(app);
        CloudStandIn.start();
        CloudStandIn.reset();
        SpHelper.getInstance().putStringValue("token", "");
        MyUser.delUser();
        SpHelper.getInstance().putBooleanValue(SpHelper.ACCOUNT_HAS_PASSWORD, false);
        // sign in by SMS code, stored as the login pages store it: no password yet
        signIn(PHONE);
    }

    @Test
    public void aPasswordSetOnThePageSignsInAtTheCloud() throws Exception {
        assertNull("no password yet", passwordLogin("abcd1234"));
        AuxFineActivity2 host = openPage();
        YInputNew1 input = host.findViewById(R.id.yi_set_psw);
        TextView next = host.findViewById(R.id.btn_next);

        // the rule: 7 characters never reach the cloud
        input.getEdit1().setText("abc1234");
        idle();
        assertFalse(next.isEnabled());
        input.getEdit1().setText("abcd1234");
        idle();
        assertTrue(next.isEnabled());
        next.performClick();
        until(MyUser::hasPassword);

        assertEquals(app.getString(com.elrorel.smarthome.R.string.common_set_pwd_success), lastToast());
        assertNotNull("the cloud signs in with the new password", passwordLogin("abcd1234"));
        assertNull("and refuses another", passwordLogin("abcd9999"));
    }

    @Test
    public void aShortPasswordIsRefusedOnThePage() throws Exception {
        AuxFineActivity2 host = openPage();
        YInputNew1 input = host.findViewById(R.id.yi_set_psw);
        // the keyboard's go action reaches the same check as the button
        input.getEdit1().setText("abc1234");
        idle();
        host.findViewById(R.id.btn_next).performClick();
        idle();

        assertEquals(app.getString(com.elrorel.smarthome.R.string.common_account_login_password_rule), lastToast());
        assertFalse(MyUser.hasPassword());
        assertNull(passwordLogin("abc1234"));
    }

    private AuxFineActivity2 openPage() {
        AuxRouter.toAuxFineActivity(SetPasswordPage.class);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AuxFineActivity2.class, started).setup().get();
    }

    /** A password sign-in at the cloud stand-in as the login service sends it; null when refused. */
    private static User passwordLogin(String password) throws Exception {
        String key = await(AuxApi.getApi().getPublicKey());
        Map<String, String> map = new HashMap<>();
        map.put("account", PHONE);
        map.put("password", RSAEncrypt2.encrypt(password, key));
        map.put("publicKeyBase64", key);
        return await(AuxApi.getApi().loginByPassword(map));
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast", toast);
        return ((TextView) toast.getView().findViewById(com.dormelor.R.id.tv_toast_content)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
