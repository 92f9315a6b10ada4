/*
 * Walks account removal across three screens. The warning dialog's continue button opens SMS
 * verification, and that page's next button opens the removal page. Only the removal page's
 * confirm button sends the code to the cloud. The verification page stays open underneath, so for
 * the second try its code field is rewritten and next is tapped again.
 */
package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static standin.AccountPages.tap;
import static standin.DevicePages.until;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.elrorel.app.MyUser;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.xyinput.YInputSms1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.AccountApi;
import cloud.Users;
import standin.AccountPages;

/**
 * Removing the account from account security: after the warning, an SMS code to the bound phone
 * goes to the removal page; the cloud refuses a wrong code, and with the right one it removes the
 * account and the app signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRemovePageTest {
    private static final String PHONE = "13800005521";

    @After
    public void tearDown() {
        AccountPages.close();
    }

    @Test
    public void removingTheAccountTakesTheSmsCodeOfTheBoundPhone() throws Exception {
        Activity settings = AccountPages.settings(PHONE);
        Activity safe = tap(settings.findViewById(R.id.tv_account_safety));
        safe.findViewById(R.id.tv_account_remove).performClick();
        // The warning is the latest dialog shown. Its continue action sits on btn_cancel, which is
        // why the label is checked.
        Dialog warning = ShadowDialog.getLatestDialog();
        TextView goOn = warning.findViewById(com.elrorel.widget.R.id.btn_cancel);
        assertEquals("继续", goOn.getText().toString());
        Activity verify = tap(goOn);

        YInputSms1 code = verify.findViewById(R.id.yi_input_sms);
        AccountPages.requestCode(verify.findViewById(com.elrorel.widget.R.id.tv_retry_get), PHONE);
        code.getEdit1().setText(AccountPages.wrongCode(PHONE));
        // A wrong code still opens the removal page. The refusal only comes once its confirm
        // button is tapped.
        Activity remove = tap(verify.findViewById(R.id.btn_next));
        remove.findViewById(R.id.btnok).performClick();
        until(() -> AccountPages.toast().equals("验证码错误"));
        assertNotNull(Users.find(PHONE));

        code.getEdit1().setText(AccountApi.smsCode(PHONE));
        remove = tap(verify.findViewById(R.id.btn_next));
        remove.findViewById(R.id.btnok).performClick();
        until(() -> Users.find(PHONE) == null);
        until(() -> !MyUser.isLogin());
        until(() -> AccountPages.toast().equals("账号已注销"));
        assertNull(MyUser.getUser());
    }
}
