/*
 * Checks moving a bound device from one account to another, either by entering the receiver's
 * phone on the transfer page or by the receiver scanning the owner's QR code. transferPage signs
 * in as the owner, binds dev-transfer, routes to the settings fragment and taps its transfer row,
 * waiting until the QR image is drawn. transferTo then enters a phone and confirms the dialog.
 * lists asks the cloud for the signed-in account's bound devices, so the account it reflects
 * depends on the token stored when it is called.
 */
package com.elrorel.smarthome.ui.deviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.http.AuxApi;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.scan.util.CodeUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.setting.ControlSettingFragment;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cloud.CloudStandIn;
import cloud.Users;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/** Device settings -> transfer: the device moves to the account of the phone entered. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTransferViewModelTest {

    @After
    public void tearDown() {
        DevicePages.close();
    }

    private static boolean lists(String deviceId) throws InterruptedException {
        List<BindDevice> list = await(AuxApi.getApi().getBindDevices1(false));
        return list.stream().anyMatch(d -> deviceId.equals(d.deviceId));
    }

    /** Signs in, binds the device and opens its transfer page from the settings page, once it shows its QR code. */
    private static BaseAuxActivity transferPage() throws Exception {
        DevicePages.signIn("13800009101");
        DevicePages.bind(DevicePages.record("A0B1C2D39101", "dev-transfer", 1));
        Bundle args = new Bundle();
        args.putString("deviceId", "dev-transfer");
        args.putBoolean("isVirtual", false);
        AuxRouter.toAuxFineActivity(ControlSettingFragment.class, args);
        AuxFineActivity2 settings = DevicePages.openStarted();

        Screens.tap(settings.findViewById(R.id.tv_device_transfer));
        BaseAuxActivity page = DevicePages.openStarted();
        ImageView qr = page.findViewById(R.id.imv_qr_code);
        until(() -> qr.getDrawable() != null);   // the owner's QR code for the other phone to scan
        return page;
    }

    /** The transfer page; the phone entered and confirmed. */
    private static BaseAuxActivity transferTo(String phone) throws Exception {
        BaseAuxActivity page = transferPage();
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        page.findViewById(R.id.btn_transfer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        return page;
    }

    @Test
    public void theDeviceMovesToTheOtherAccount() throws Exception {
        // The receiving account is created before transferTo signs the owner in, so the phone
        // entered belongs to a registered account.
        User other = DevicePages.signInAfresh("13800009102");
        transferTo("13800009102");

        until(() -> "转移成功".equals(DevicePages.toastText()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The owner's token is still stored, so the device is missing from the owner's list.
        // Storing the receiver's token, encrypted with AESCipher under "token", makes the next
        // request list the receiver's devices instead.
        assertFalse(lists("dev-transfer"));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(other.openApiToken.token));
        assertTrue(lists("dev-transfer"));
    }

    @Test
    public void theReceiverScansTheOwnersQrCodeAndTheDeviceMovesToThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DevicePages.signInAfresh("13800009103");
        ImageView qr = transferPage().findViewById(R.id.imv_qr_code);
        // The code is read back from the bitmap the owner's page drew, giving the receiver the
        // same content its scanner would get.
        String code = CodeUtils.parseCode(((BitmapDrawable) qr.getDrawable()).getBitmap());

        // The receiver is signed in only after the owner's page has shown its code; the code is
        // handed straight to the scan page's result callback instead of coming from a camera
        // image.
        DevicePages.signIn("13800009103");
        MainScreen.qrScanPage().onResultCallback(code);
        until(() -> "设备绑定成功".equals(DevicePages.toastText()));
        assertTrue(Users.find("13800009103").devices.containsKey("dev-transfer"));
        assertFalse(Users.find("13800009101").devices.containsKey("dev-transfer"));
    }

    @Test
    public void anUnregisteredPhoneIsExplainedAndTheDeviceStays() throws Exception {
        // The cloud is reset first, so the phone entered belongs to no account. The refusal title
        // must appear in a dialog, the page must not finish, and the device must stay in the
        // owner's list.
        CloudStandIn.start();
        CloudStandIn.reset();
        BaseAuxActivity page = transferTo("13800009109");

        until(() -> "手机号未注册星河智家？".contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText()));
        assertFalse(page.isFinishing());
        assertTrue(lists("dev-transfer"));
    }
}
