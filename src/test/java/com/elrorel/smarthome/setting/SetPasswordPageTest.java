package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.xyinput.YInputNew1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.DevicePages;
import org.junit.After;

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
        SpHelper.getInstance().putBooleanValue(SpHelper.ACCOUNT_HAS_PASSWORD, false);
        // sign in by SMS code, stored as the login pages store it: no password yet
        DevicePages.signInAfresh(PHONE);
    }

    @After
    public void tearDown() {
        DevicePages.close();
    }

    @Test
    public void aPasswordSetOnThePageSignsInAtTheCloud() throws Exception {
        assertNull("no password yet", DevicePages.passwordLogin(PHONE, "abcd1234", null));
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

        assertEquals(app.getString(com.elrorel.smarthome.R.string.common_set_pwd_success), DevicePages.toastText());
        assertNotNull("the cloud signs in with the new password", DevicePages.passwordLogin(PHONE, "abcd1234", null));
        assertNull("and refuses another", DevicePages.passwordLogin(PHONE, "abcd9999", null));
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

        assertEquals(app.getString(com.elrorel.smarthome.R.string.common_account_login_password_rule), DevicePages.toastText());
        assertFalse(MyUser.hasPassword());
        assertNull(DevicePages.passwordLogin(PHONE, "abc1234", null));
    }

    private AuxFineActivity2 openPage() throws Exception {
        AuxRouter.toAuxFineActivity(SetPasswordPage.class);
        return DevicePages.openStarted();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
