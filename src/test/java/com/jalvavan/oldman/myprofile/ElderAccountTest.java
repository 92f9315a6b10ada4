/*
 * Walks elder mode's account pages through the real screens, from the main activity's mine tab
 * onward. Each tap returns the page it opened. The cloud holds the account, and the tests read the
 * account back from it and from MyUser to confirm that a change was saved. The first test sets a
 * password, refuses a change to the same phone, and moves the account to a new phone with an SMS
 * code. The second test binds a phone to an account without one and checks the security page after
 * resuming it.
 */
package com.jalvavan.oldman.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AccountPages.tap;
import static standin.DevicePages.until;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.xyinput.YInputNew1;
import com.elrorel.widget.xyinput.YInputNewOld;
import com.elrorel.widget.xyinput.YInputSmsOld;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.AccountApi;
import cloud.Users;
import standin.AccountPages;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * Elder mode as a user goes: the mine tab's elder-assist page explains the mode on its detail page,
 * switches it on, and the elder mine tab's account security sets the first password (the button
 * stays off for a short one); the row then offers changing it. Its phone row leads to changing the
 * phone, which refuses the same number and, with the SMS code sent to a new one, moves the account there.
 * An account with no phone binds one from there and finds it, and the password row, on coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class ElderAccountTest {
    private static final String PHONE = "13800005561";

    @After
    public void tearDown() {
        // SpHelper outlives a test, so elder mode is switched off again for the next one.
        SpHelper.getInstance().putBooleanValue(SpHelper.ELDER_MODE, false);
        AccountPages.close();
    }

    @Test
    public void theElderDetailPageAndTheElderAccountSecuritySetThePassword() throws Exception {
        DevicePages.signInAfresh(PHONE);
        MainScreen.routeHere();
        Activity main = AccountPages.openMineTab();
        Activity assist = tap(main.findViewById(R.id.btn_assist_elder_mode_v2));
        Activity detail = tap(assist.findViewById(com.jalvavan.oldman.R.id.tv_learn_detail));
        TextView content = detail.findViewById(com.jalvavan.oldman.R.id.tv_content1);
        // The detail text must contain the bracketed list, and a non-zero height shows it was laid
        // out.
        assertTrue(content.getText().toString().contains("【场景】【商城】"));
        assertTrue(content.getHeight() > 0);
        detail.finish();
        // The switch stores the mode; the short idle lets its handling run on the main looper.
        assist.findViewById(com.jalvavan.oldman.R.id.btn_assist_mode_on).performClick();
        DevicePages.idle(100);
        assertTrue(SpHelper.getInstance().getBooleanValue(SpHelper.ELDER_MODE, false));

        // With elder mode on, the pager holds the elder tabs, and index 1 is the mine tab.
        Fragment page = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        FragmentMainBinding binding = DataBindingUtil.getBinding(page.getView());
        binding.viewPager.setCurrentItem(1, false);
        DevicePages.idle(100);
        Activity safe = tap(main.findViewById(R.id.tv_account_safety_v2));
        SuperTextView phoneRow = safe.findViewById(com.jalvavan.oldman.R.id.tv_bind_phone);
        // The phone row shows the number masked by PhoneUtil.getInsensitivePhone, not in full.
        assertEquals(PhoneUtil.getInsensitivePhone(PHONE), phoneRow.getViewDelegate().getRightTV().getText().toString());
        SuperTextView pwdRow = safe.findViewById(com.jalvavan.oldman.R.id.tv_change_pwd);
        // A fresh account has no password, so the row offers the first-password label.
        assertEquals("设置密码", pwdRow.getViewDelegate().leftTV.getText().toString());

        Activity set = tap(pwdRow);
        YInputNew1 password = set.findViewById(com.jalvavan.oldman.R.id.yi_set_psw);
        // Seven characters keep the next button disabled; the ten-character password below is
        // accepted.
        password.getEdit1().setText("elder12");
        assertFalse(set.findViewById(com.jalvavan.oldman.R.id.btn_next).isEnabled());
        password.getEdit1().setText("elderPass8");
        set.findViewById(com.jalvavan.oldman.R.id.btn_next).performClick();
        // The test waits first for the cloud to store the password and then for MyUser to report
        // it.
        until(() -> Users.find(PHONE).passwordIs("elderPass8"));
        until(MyUser::hasPassword);
        // The security page is opened again, because only a new page shows the changed label.
        safe = tap(main.findViewById(R.id.tv_account_safety_v2));
        assertEquals("修改密码", ((SuperTextView) safe.findViewById(com.jalvavan.oldman.R.id.tv_change_pwd))
                .getViewDelegate().leftTV.getText().toString());

        Activity current = tap(safe.findViewById(com.jalvavan.oldman.R.id.tv_bind_phone));
        assertTrue(((TextView) current.findViewById(com.jalvavan.oldman.R.id.tv_current_phone)).getText().toString()
                .endsWith(PhoneUtil.getInsensitivePhone(PHONE)));
        Activity change = tap(current.findViewById(com.jalvavan.oldman.R.id.btn_next));
        YInputNewOld newPhone = change.findViewById(com.jalvavan.oldman.R.id.yi_bind_phone);
        // Entering the current number is refused with a toast, and no page is started.
        newPhone.getEdit1().setText(PHONE);
        change.findViewById(com.jalvavan.oldman.R.id.btn_next).performClick();
        assertEquals("新手机号不能与原手机号相同", AccountPages.toast());
        newPhone.getEdit1().setText("13800005562");
        change.findViewById(com.jalvavan.oldman.R.id.btn_next).performClick();
        // The verification page starts asynchronously, so the test waits until a start is
        // recorded.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity verify = DevicePages.openStarted();
        verify.findViewById(com.elrorel.widget.R.id.tv_retry_get).performClick();
        // the code is kept at the cloud; the page names the phone once the reply is back
        until(() -> AccountApi.smsCode("13800005562") != null
                && ((TextView) verify.findViewById(com.jalvavan.oldman.R.id.tv_send_code)).getText().toString()
                .endsWith(PhoneUtil.getInsensitivePhone("13800005562")));
        ((YInputSmsOld) verify.findViewById(com.jalvavan.oldman.R.id.yi_input_sms)).getEdit1().setText(AccountApi.smsCode("13800005562"));
        // A right code makes the page finish, after which both the cloud's account and MyUser
        // carry the new number.
        verify.findViewById(com.jalvavan.oldman.R.id.btn_next).performClick();
        until(verify::isFinishing);
        assertEquals("13800005562", Users.find("13800005562").phone);
        assertEquals("13800005562", MyUser.getPhone());
    }

    @Test
    public void aPhoneBoundFromTheElderAccountSecurityShowsWhenItComesBack() throws Exception {
        DevicePages.signInAfresh("13800005563");
        MainScreen.routeHere();
        // an account with no phone bound: the cloud's profile names none
        Users.find("13800005563").profile.remove("phone");
        MyUser.setPhone("");
        SpHelper.getInstance().putBooleanValue(SpHelper.ELDER_MODE, true);
        Activity main = AccountPages.openMineTab();
        Screens.tap(main.findViewById(R.id.tv_account_safety_v2));
        Activity safe = DevicePages.openStarted();
        SuperTextView pwdRow = safe.findViewById(com.jalvavan.oldman.R.id.tv_change_pwd);
        // Without a phone the password row is hidden.
        assertEquals(View.GONE, pwdRow.getVisibility());

        Screens.tap(safe.findViewById(com.jalvavan.oldman.R.id.tv_bind_phone));
        Activity bind = DevicePages.openStarted();
        ((YInputNewOld) bind.findViewById(com.jalvavan.oldman.R.id.yi_bind_phone)).getEdit1().setText("13800005564");
        AccountPages.requestCode(bind.findViewById(com.elrorel.widget.R.id.tv_retry_get), "13800005564");
        ((YInputSmsOld) bind.findViewById(com.jalvavan.oldman.R.id.yi_input_sms)).getEdit1().setText(AccountApi.smsCode("13800005564"));
        Screens.tap(bind.findViewById(com.jalvavan.oldman.R.id.btn_next));
        // The bind page finishes on success; closing the finished pages and resuming the security
        // page makes it read the account again.
        until(bind::isFinishing);
        Screens.closeFinished();
        Screens.resume(safe);

        assertEquals(PhoneUtil.getInsensitivePhone("13800005564"), ((SuperTextView) safe.findViewById(com.jalvavan.oldman.R.id.tv_bind_phone))
                .getViewDelegate().getRightTV().getText().toString());
        // With a phone bound, the hidden password row appears.
        assertEquals(View.VISIBLE, pwdRow.getVisibility());
    }
}
