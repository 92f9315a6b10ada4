/*
 * Four tests on the privacy protection pages, each signing in and reaching them through settings.
 * Two read what the permission and personal-info pages show. The export tests watch insert
 * statements on the activity's content resolver and collect crashes when the page closes during an
 * export. The withdrawal test runs the countdown on a TestScheduler, hands the SMS page's result
 * back by hand, and waits for the process to be recorded as killed. tearDown resets the RxJava
 * hooks and the killed-process record.
 */
package com.elrorel.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AccountPages.tap;
import static standin.DevicePages.until;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.TextView;

import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.widget.supert.SuperTextView;
import com.elrorel.widget.xyinput.YInputSms1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cloud.AccountApi;
import cloud.Users;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.AccountPages;
import standin.DevicePages;
import standin.Screens;

/**
 * Privacy protection, from the settings page: the permission page shows what is granted, the
 * personal-info page shows the profile masked and, once confirmed, exports a picture of it to the
 * album, and withdrawing consent (after its countdown and an SMS check of the bound phone, a wrong
 * code refused) deletes the account's data at the cloud when asked to, and ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {
    private static final String PHONE = "13800005541";

    @After
    public void tearDown() {
        // Resetting here as well covers a withdrawal test that fails before its own reset, so the
        // TestScheduler never reaches later tests.
        RxJavaHooks.reset();
        ShadowProcess.clearKilledProcesses();
        AccountPages.close();
    }

    @Test
    public void thePermissionAndPersonalInfoPagesShowWhatTheAppHas() throws Exception {
        DevicePages.signInAfresh(PHONE);
        // Only the camera permission is granted. So the camera row reads 已允许, while the ungranted
        // microphone row reads 去设置.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity settings = AccountPages.openSettings();
        Activity privacy = tap(settings.findViewById(R.id.tv_privacy_protection));

        Activity permissions = tap(privacy.findViewById(R.id.tv_privacy_setting));
        assertEquals("已允许", ((TextView) permissions.findViewById(R.id.tv_camera_status)).getText().toString());
        assertEquals("去设置", ((TextView) permissions.findViewById(R.id.tv_microphone_status)).getText().toString());

        Activity info = tap(privacy.findViewById(R.id.tv_personal_info));
        SuperTextView phone = info.findViewById(R.id.tv_phone);
        // The phone row fills once the profile loads, so the test waits for the masked number
        // instead of reading it once.
        until(() -> PhoneUtil.getInsensitivePhone(PHONE).equals(phone.getViewDelegate().getRightTV().getText().toString()));
        // This account has no name, so the row shows its fill-in prompt.
        assertEquals("去填写", ((SuperTextView) info.findViewById(R.id.tv_name)).getViewDelegate().getRightTV().getText().toString());
    }

    @Test
    public void exportingThePersonalInfoPutsAPictureOfItInTheAlbumOnlyWhenConfirmed() throws Exception {
        Activity main = AccountPages.signedIn(PHONE);
        Activity settings = tap(main.findViewById(com.elrorel.smarthome.R.id.tv_setting_v2));
        Activity privacy = tap(settings.findViewById(R.id.tv_privacy_protection));
        Activity info = tap(privacy.findViewById(R.id.tv_personal_info));
        SuperTextView phone = info.findViewById(R.id.tv_phone);
        until(() -> PhoneUtil.getInsensitivePhone(PHONE).equals(phone.getViewDelegate().getRightTV().getText().toString()));
        // The insert list is fetched once, before any export, and checked after the confirmed one.
        List<ShadowContentResolver.InsertStatement> album = shadowOf(info.getContentResolver()).getInsertStatements();

        info.findViewById(R.id.btn_export_personal_info).performClick();
        // The first export is cancelled in its dialog. Only the second, confirmed one should write
        // to the album.
        ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_cancel).performClick();
        info.findViewById(R.id.btn_export_personal_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
        until(() -> "已保存到相册".equals(AccountPages.toast()));
        // Exactly one insert, from the confirmed export, goes to the external images collection as
        // a JPEG.
        assertEquals(1, album.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.get(0).getUri());
        assertEquals("image/jpeg", album.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // shown in full for the picture only
        assertEquals(PhoneUtil.getInsensitivePhone(PHONE), phone.getViewDelegate().getRightTV().getText().toString());
    }

    @Test
    public void leavingThePageWithinASecondOfConfirmingTheExportDoesNotEndTheApp() throws Exception {
        Activity main = AccountPages.signedIn(PHONE);
        Activity settings = tap(main.findViewById(com.elrorel.smarthome.R.id.tv_setting_v2));
        Activity privacy = tap(settings.findViewById(R.id.tv_privacy_protection));
        Activity info = tap(privacy.findViewById(R.id.tv_personal_info));
        SuperTextView phone = info.findViewById(R.id.tv_phone);
        until(() -> PhoneUtil.getInsensitivePhone(PHONE).equals(phone.getViewDelegate().getRightTV().getText().toString()));
        // Export, confirm, closing the page and a second and a half of idling all run inside
        // crashesWhile. Any crash from the export finishing after the page is gone lands in the
        // list.
        assertEquals(List.of(), Screens.crashesWhile(() -> {
            info.findViewById(R.id.btn_export_personal_info).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
            info.finish();
            Screens.closeFinished();
            DevicePages.idle(1500);
        }));
    }

    @Test
    public void withdrawingConsentDeletesTheAccountsDataAfterTheSmsCheck() throws Exception {
        DevicePages.signInAfresh(PHONE);
        BindDevice record = new BindDevice();
        record.mac = "A0B1C2D35541";
        record.deviceId = "dev-privacy";
        record.alias = "客厅空调";
        record.source = 1;
        // A device is bound first, so an empty device list at the end shows that the withdrawal
        // deleted the account's data.
        DevicePages.await(AuxApi.getApi().bindDevice(record));
        assertFalse(Users.find(PHONE).devices.isEmpty());
        Activity settings = AccountPages.openSettings();
        Activity privacy = tap(settings.findViewById(R.id.tv_privacy_protection));
        Activity permissions = tap(privacy.findViewById(R.id.tv_privacy_setting));

        TestScheduler clock = new TestScheduler();
        // The hook is set before the withdrawal page opens, so its countdown is scheduled on this
        // test clock rather than in real time.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        Activity withdraw = tap(permissions.findViewById(R.id.tv_withdraw));
        TextView next = withdraw.findViewById(R.id.btn_next);
        assertFalse(next.isEnabled());
        // Ten seconds on the test clock end the countdown, and idling 50 ms delivers the result to
        // the main thread. The hook is reset before the SMS page, so later Rx work uses real
        // schedulers.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        DevicePages.idle(50);
        RxJavaHooks.reset();
        assertTrue(next.isEnabled());
        next.performClick();
        // The started intent is kept so the withdrawal page can be answered with it once
        // verification finishes.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity verify = DevicePages.openStarted();
        YInputSms1 code = verify.findViewById(R.id.yi_input_sms);
        AccountPages.requestCode(verify.findViewById(com.elrorel.widget.R.id.tv_retry_get), PHONE);
        code.getEdit1().setText(AccountPages.wrongCode(PHONE));
        verify.findViewById(R.id.btn_next).performClick();
        until(() -> AccountPages.toast().equals("验证码错误"));
        // A wrong code keeps the verification page open.
        assertFalse(verify.isFinishing());
        code.getEdit1().setText(AccountApi.smsCode(PHONE));
        verify.findViewById(R.id.btn_next).performClick();
        until(verify::isFinishing);
        // The withdrawal page is given RESULT_OK through its shadow, as the answer to the intent
        // it started.
        shadowOf(withdraw).receiveResult(asked, Activity.RESULT_OK, new Intent());
        DevicePages.idle(50);

        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.iv_delete_all).performClick();
        confirm.findViewById(R.id.btn_withdraw).performClick();
        until(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(Users.find(PHONE).devices.isEmpty());
    }
}
