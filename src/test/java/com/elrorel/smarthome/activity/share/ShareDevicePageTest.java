package com.elrorel.smarthome.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.ScanQrCodeResp;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.scan.util.CodeUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;

/**
 * Sharing a device: the owner's share page asks the cloud for a share code and shows it as a QR
 * code; another account that scans that code has the device in its own list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDevicePageTest {

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        settle(() -> done.get());
        return data.get();
    }

    private static void settle(java.util.function.BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 500 && !until.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void signIn(String phone) throws Exception {
        await(AuxApi.getApi().getSmsLoginCode(phone));
        User user = await(AuxApi.getApi().smsLogin(phone, AccountApi.smsCode(phone)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
    }

    @Test
    public void theSharedCodeShownToTheOwnerPutsTheDeviceInTheScannersList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AuxApp.init(app);
        CloudStandIn.start();
        CloudStandIn.reset();
        signIn("13800006666");
        BindDevice device = new BindDevice();
        device.setMac("A1A2A3A4A5A6");
        device.setDeviceId("dev-shared");
        await(AuxApi.getApi().bindDevice(device));

        Bundle args = new Bundle();
        args.putString("deviceId", "dev-shared");
        args.putString("deviceName", "客厅空调");
        AuxRouter.toAuxFineActivity(ShareDevicePage.class, args);
        Intent started = shadowOf(app).getNextStartedActivity();
        AuxFineActivity2 host = Robolectric.buildActivity(AuxFineActivity2.class, started).setup().get();
        host.findViewById(R.id.rl_family).performClick();
        AtomicReference<Fragment> qrPage = new AtomicReference<>();
        settle(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (f instanceof ShareQrCodePage && f.getView() != null) qrPage.set(f);
            }
            return qrPage.get() != null;
        });
        ImageView qr = qrPage.get().getView().findViewById(R.id.imv_qr_code);
        String code = CodeUtils.parseCode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertTrue(code, code.startsWith("https://share.example/device?code="));

        signIn("13800007777");
        Map<String, String> scan = new HashMap<>();
        scan.put("qrCodeContent", code);
        ScanQrCodeResp resp = await(AuxApi.getApi().scanQrCode(scan));
        assertEquals("QR_AUX", resp.getType());
        assertEquals("A1A2A3A4A5A6", await(AuxApi.getApi().getBindDevices1(false)).get(0).getMac());
    }
}
