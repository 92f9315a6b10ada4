/*
 * Opens OldResetPasswordPage through AuxRouter for an account that already has a password. The
 * test requests an SMS code, enters a code other than the one sent, sets a new password and
 * submits. It waits for the refusal toast, then tries both passwords against the cloud. Only the
 * old one may still sign in.
 */
package com.jalvavan.oldman.myprofile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.route.AuxRouter;
import com.elrorel.widget.xyinput.YInputNewOld;
import com.elrorel.widget.xyinput.YInputSmsOld;
import com.jalvavan.oldman.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cloud.CloudStandIn;
import cloud.Users;
import standin.DevicePages;
import standin.AccountPages;
import org.junit.After;

/**
 * Elder mode's password reset (account security): the code sent to the phone is asked for; a
 * wrong one is refused by the cloud, the refusal is shown and the password stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldResetPasswordPageTest {
    private static final String PHONE = "13800003333";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with a fresh cloud, no saved token, and one account holding a known
        // password.
        AuxApp.init(app);
        CloudStandIn.start();
        CloudStandIn.reset();
        SpHelper.getInstance().putStringValue("token", "");
        Users.add(PHONE, "oldpass123");
    }

    @After
    public void tearDown() {
        DevicePages.close();
    }

    @Test
    public void aWrongCodeIsRefusedAndThePasswordStays() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("data", PHONE);
        bundle.putString("title", "修改密码");
        // The page gets the phone as "data" and its title as "title", and is started inside
        // BaseAuxActivity.
        AuxRouter.toAuxActivity(OldResetPasswordPage.class, bundle);
        BaseAuxActivity host = DevicePages.openStarted();

        YInputSmsOld sms = host.findViewById(R.id.yi_input_sms);
        // A real code is requested first, so the wrong one is checked against a code that was
        // actually sent.
        AccountPages.requestCode(sms.findViewById(com.elrorel.widget.R.id.tv_retry_get), PHONE);
        String wrong = AccountPages.wrongCode(PHONE);
        sms.getEdit1().setText(wrong);
        ((YInputNewOld) host.findViewById(R.id.yi_set_psw)).getEdit1().setText("newpass123");
        // Runs the text watchers queued on the main looper before the click.
        idle();
        host.findViewById(R.id.btn_next).performClick();
        // The refusal arrives asynchronously as a toast; waiting for it means the cloud has
        // answered.
        until(() -> "验证码错误".equals(DevicePages.toastText()));

        // passwordLogin returns non-null only for a password the cloud accepts.
        assertNotNull("the old password still signs in", DevicePages.passwordLogin(PHONE, "oldpass123", null));
        assertNull(DevicePages.passwordLogin(PHONE, "newpass123", null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
