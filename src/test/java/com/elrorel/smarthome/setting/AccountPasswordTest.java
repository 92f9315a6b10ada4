package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.AccountPages.tap;
import static standin.DevicePages.until;

import android.app.Activity;

import com.elrorel.app.MyUser;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.xyinput.YInputNew1;
import com.elrorel.widget.xyinput.YInputSms1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.AccountApi;
import cloud.Users;
import standin.AccountPages;

/**
 * The password row of account security: an account signed in by SMS sets its first password (a
 * short one refused), the row then offers changing it, which takes an SMS code (a wrong one
 * refused) and signs the user out to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    /**
     * The test account's phone. Users.find, smsCode and wrongCode are all keyed by it, and each
     * test class in this package uses its own number.
     */
    private static final String PHONE = "13800005511";

    @After
    public void tearDown() {
        AccountPages.close();
    }

    @Test
    public void settingThenChangingThePasswordReachesTheCloud() throws Exception {
        Activity settings = AccountPages.settings(PHONE);
        Activity safe = tap(settings.findViewById(R.id.tv_account_safety));
        SuperTextView pwdRow = safe.findViewById(R.id.tv_change_pwd);
        assertEquals("设置密码", pwdRow.getViewDelegate().leftTV.getText().toString());

        Activity set = tap(pwdRow);
        YInputNew1 first = set.findViewById(R.id.yi_set_psw);
        first.getEdit1().setText("short1");
        set.findViewById(R.id.btn_next).performClick();
        // The 6-character "short1" is refused here with the 8-20 rule toast. The next try,
        // "firstPass1", has 10 characters and falls inside that range.
        until(() -> AccountPages.toast().equals("密码需为8-20位字母、数字或符号"));
        first.getEdit1().setText("firstPass1");
        set.findViewById(R.id.btn_next).performClick();
        until(() -> Users.find(PHONE).passwordIs("firstPass1"));
        until(set::isFinishing);

        // A fresh account security page is built here. The account now has a password, so the row
        // reads 修改密码 instead of 设置密码.
        safe = tap(settings.findViewById(R.id.tv_account_safety));
        pwdRow = safe.findViewById(R.id.tv_change_pwd);
        assertEquals("修改密码", pwdRow.getViewDelegate().leftTV.getText().toString());
        Activity reset = tap(pwdRow);
        YInputSms1 code = reset.findViewById(R.id.yi_input_sms);
        YInputNew1 next = reset.findViewById(R.id.yi_set_psw);
        // The code is requested through the page's own retry button before any code is typed.
        // AccountApi.smsCode then has a code for this phone to return.
        AccountPages.requestCode(reset.findViewById(com.elrorel.widget.R.id.tv_retry_get), PHONE);
        next.getEdit1().setText("secondPass2");
        code.getEdit1().setText(AccountPages.wrongCode(PHONE));
        reset.findViewById(R.id.btn_next).performClick();
        until(() -> AccountPages.toast().equals("验证码错误"));
        // The refused code left the user signed in, so nothing changed yet.
        assertTrue(MyUser.isLogin());

        code.getEdit1().setText(AccountApi.smsCode(PHONE));
        reset.findViewById(R.id.btn_next).performClick();
        until(() -> Users.find(PHONE).passwordIs("secondPass2"));
        until(() -> !MyUser.isLogin());
        assertFalse(Users.find(PHONE).passwordIs("firstPass1"));
    }
}
