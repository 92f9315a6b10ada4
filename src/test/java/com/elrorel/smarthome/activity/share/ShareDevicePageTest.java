package com.elrorel.smarthome.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.elrorel.http.AuxApi;
import com.elrorel.http.req.ScanQrCodeResp;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.route.AuxRouter;
import com.elrorel.scan.util.CodeUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.BindDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.DevicePages;

/**
 * Sharing a device: the owner's share page asks the cloud for a share code and shows it as a QR
 * code; another account that scans that code has the device in its own list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDevicePageTest {

    @After
    public void signOut() {
        DevicePages.close();
    }

    @Test
    public void theSharedCodeShownToTheOwnerPutsTheDeviceInTheScannersList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePages.signInAfresh("13800006666");
        BindDevice device = new BindDevice();
        device.setMac("A1A2A3A4A5A6");
        device.setDeviceId("dev-shared");
        await(AuxApi.getApi().bindDevice(device));

        Bundle args = new Bundle();
        args.putString("deviceId", "dev-shared");
        args.putString("deviceName", "客厅空调");
        AuxRouter.toAuxFineActivity(ShareDevicePage.class, args);
        AuxFineActivity2 host = DevicePages.openStarted();
        host.findViewById(R.id.rl_family).performClick();
        AtomicReference<Fragment> qrPage = new AtomicReference<>();
        until(() -> {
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
