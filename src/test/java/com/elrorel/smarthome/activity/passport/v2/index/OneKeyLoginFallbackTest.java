/*
 * Opens MainActivity signed out with an NDEF_DISCOVERED intent carrying one plain-text record,
 * waits for the activity it starts, and checks that it hosts LoginRegisterPage. On that page the
 * test enters the phone, taps ll_check and requests a code. A wrong code must bring the 验证码错误
 * toast with no sign-in. The cloud's code must then sign in this phone and finish the page.
 */
package com.elrorel.smarthome.activity.passport.v2.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.until;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.widget.xyinput.YInputNew;
import com.elrorel.widget.xyinput.YInputSms;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.AccountApi;
import cloud.CloudStandIn;
import standin.AccountPages;
import standin.DevicePages;
import standin.Screens;

/**
 * A scene tag read while signed out starts one-key login: its page is configured with the app's
 * own views, and as carrier one-key login is not available here the app's login page opens, where
 * the cloud refuses a wrong SMS code and the right one signs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginFallbackTest {
    /**
     * Phone number the cloud issues codes to, which MyUser must report after sign-in.
     */
    private static final String PHONE = "13800005571";

    @After
    public void tearDown() {
        AccountPages.close();
    }

    @Test
    public void aTagReadSignedOutFallsBackToTheLoginPage() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        // WorkManager is process-wide and may already be set up by another test, and initializing
        // it a second time throws.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        // A single text/plain record is enough to make the intent look like a read tag.
        tag.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{
                new NdefMessage(NdefRecord.createMime("text/plain", "scene?id=42".getBytes()))});
        Screens.open(MainActivity.class, tag);
        // The login page is started asynchronously, so the test waits for the start request before
        // opening it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity login = DevicePages.openStarted();
        assertEquals(LoginRegisterPage.class, login.getIntent().getSerializableExtra("FRAG_CLASS"));

        YInputNew phone = login.findViewById(R.id.yi_input_phone);
        YInputSms sms = login.findViewById(R.id.yi_input_sms);
        phone.getEdit1().setText(PHONE);
        login.findViewById(R.id.ll_check).performClick();
        // Counts the visible views showing the get-code text; exactly one must be shown, so the
        // code request below reaches the single control.
        ArrayList<View> asking = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(asking, "获取验证码", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one control asks for the code", 1, asking.stream().filter(View::isShown).count());
        AccountPages.requestCode(sms.findViewById(com.elrorel.widget.R.id.tv_retry_get), PHONE);
        // wrongCode supplies a code other than the issued one, which must bring the refusal toast
        // and leave the user signed out.
        sms.getEdit1().setText(AccountPages.wrongCode(PHONE));
        login.findViewById(R.id.tv_next).performClick();
        until(() -> AccountPages.toast().equals("验证码错误"));
        assertFalse(MyUser.isLogin());
        sms.getEdit1().setText(AccountApi.smsCode(PHONE));
        login.findViewById(R.id.tv_next).performClick();
        // The right code signs in asynchronously; afterwards the session must hold this phone and
        // the login page must be finishing.
        until(MyUser::isLogin);
        assertEquals(PHONE, MyUser.getPhone());
        assertTrue(login.isFinishing());
    }
}
