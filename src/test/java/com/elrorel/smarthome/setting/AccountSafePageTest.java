package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.AccountPages.tap;
import static standin.DevicePages.until;

import android.app.Activity;
import android.widget.TextView;

import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.req.BindThirdPartyRequest;
import com.elrorel.http.req.UnbindThirdPartyRequest;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.xyinput.YInputNew1;
import com.elrorel.widget.xyinput.YInputSms1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.AccountApi;
import cloud.CloudStandIn;
import cloud.Users;
import standin.AccountPages;
import standin.DevicePages;
import standin.Screens;

/**
 * Account security, from the mine tab's settings: the phone row leads through the bound number to
 * the change-phone page, which refuses a number that has an account, then an SMS code to a free
 * number moves the account there; the page shows the new number, masked.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafePageTest {
    /**
     * The signed-in account's phone. TAKEN already holds an account and NEW_PHONE holds none, so
     * only NEW_PHONE may receive the account.
     */
    private static final String PHONE = "13800005501";
    private static final String TAKEN = "13800005502";
    private static final String NEW_PHONE = "13800005503";

    @After
    public void tearDown() {
        AccountPages.close();
    }

    @Test
    public void changingThePhoneRefusesANumberWithAnAccountAndShowsTheNewOne() throws Exception {
        CloudStandIn.start();
        // Resetting right after start clears users left by earlier tests before TAKEN is added.
        CloudStandIn.reset();
        Users.add(TAKEN, "password1");
        DevicePages.signIn(PHONE);
        Activity settings = AccountPages.openSettings();
        Activity safe = tap(settings.findViewById(R.id.tv_account_safety));
        SuperTextView phoneRow = safe.findViewById(R.id.tv_bind_phone);
        // The row shows the number masked by PhoneUtil.getInsensitivePhone, so the expected text
        // is built with the same masking.
        assertEquals(PhoneUtil.getInsensitivePhone(PHONE), phoneRow.getViewDelegate().getRightTV().getText().toString());

        Activity current = tap(phoneRow);
        // The current-phone page may put its own text before the number, hence endsWith.
        assertTrue(((TextView) current.findViewById(R.id.tv_current_phone)).getText().toString()
                .endsWith(PhoneUtil.getInsensitivePhone(PHONE)));
        Activity change = tap(current.findViewById(R.id.btn_next));
        YInputNew1 bound = change.findViewById(R.id.yi_bound_phone);
        YInputNew1 newPhone = change.findViewById(R.id.yi_bind_phone);
        // The bound-phone field holds the full, unmasked number.
        assertEquals(PHONE, bound.getData().getValue());
        newPhone.getEdit1().setText(TAKEN);
        change.findViewById(R.id.btn_next).performClick();
        // A number that already has an account stops here with this toast, and the page stays
        // open.
        until(() -> AccountPages.toast().equals("该手机号已注册"));

        newPhone.getEdit1().setText(NEW_PHONE);
        change.findViewById(R.id.btn_next).performClick();
        // A free number starts another activity instead. peekNextStartedActivity only looks at the
        // intent, so openStarted can still take it next.
        until(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null);
        Activity verify = DevicePages.openStarted();
        YInputSms1 code = verify.findViewById(R.id.yi_input_sms);
        AccountPages.requestCode(verify.findViewById(com.elrorel.widget.R.id.tv_retry_get), NEW_PHONE);
        code.getEdit1().setText(AccountApi.smsCode(NEW_PHONE));
        verify.findViewById(R.id.btn_next).performClick();
        until(verify::isFinishing);

        // The account moved rather than being copied: no user remains under the old phone.
        assertNull(Users.find(PHONE));
        assertEquals(NEW_PHONE, Users.find(NEW_PHONE).phone);
        safe = tap(settings.findViewById(R.id.tv_account_safety));
        assertEquals(PhoneUtil.getInsensitivePhone(NEW_PHONE),
                ((SuperTextView) safe.findViewById(R.id.tv_bind_phone)).getViewDelegate().getRightTV().getText().toString());
        // MyUser holds the new phone too, so the app's own state follows the change.
        assertEquals(NEW_PHONE, MyUser.getPhone());
    }

    /** The third-party row's 已绑定 goes once the last binding is removed and the page shows again. */
    @Test
    public void theBoundMarkGoesWhenTheLastBindingIsRemoved() throws Exception {
        Activity main = AccountPages.signedIn(PHONE);
        BindThirdPartyRequest qq = new BindThirdPartyRequest();
        qq.src = "qq";
        qq.os_type = "android";
        qq.qq_access_token = "qq-token-5501";
        // The binding is awaited before settings opens, so account security loads with one QQ
        // binding.
        DevicePages.await(AuxApi.getApi().bindThirdPartyAccount(qq));
        Activity settings = tap(main.findViewById(com.elrorel.smarthome.R.id.tv_setting_v2));
        Activity safe = tap(settings.findViewById(R.id.tv_account_safety));
        TextView bound = ((SuperTextView) safe.findViewById(R.id.tv_bind_third_party)).getViewDelegate().secondRightTV;
        // secondRightTV is the row's bound mark. Waiting until it shows covers the page's
        // asynchronous load.
        until(bound::isShown);

        UnbindThirdPartyRequest off = new UnbindThirdPartyRequest();
        off.src = "qq";
        DevicePages.await(AuxApi.getApi().unbindThirdPartyAccount(off));
        // The unbinding happened behind the open page. Resuming the page and settling pending work
        // makes it read the bindings again.
        Screens.resume(safe);
        DevicePages.settled();
        assertFalse(bound.isShown());
    }
}
