/*
 * Two accounts share one bound device. In the first test the owner binds it and opens the share
 * page through the router, and a row tap leads to a QR page whose image is decoded back into text.
 * A second account then sends that text to the scan API and reads its own bound list. The second
 * test gets the share code straight from the API, and a third account feeds it to the main
 * screen's QR scan page. That account then opens the device and its settings page.
 */
package com.elrorel.smarthome.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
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
import standin.HomeTab;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Sharing a device: the owner's share page asks the cloud for a share code and shows it as a QR
 * code; another account that scans that code has the device in its own list, and its settings page for
 * the device offers what a shared user may do (neither sharing nor transfer).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDevicePageTest {

    /**
     * JUnit runs this after each test, even a failed one, so the next test never starts on the
     * pages or appliances this one left.
     */
    @After
    public void signOut() {
        DevicePages.close();
        Appliances.clear();
    }

    @Test
    public void theSharedCodeShownToTheOwnerPutsTheDeviceInTheScannersList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePages.signInAfresh("13800006666");
        BindDevice device = new BindDevice();
        device.setMac("A1A2A3A4A5A6");
        device.setDeviceId("dev-shared");
        // The device must be bound to the owner before the page opens, since the page is handed
        // this same device id.
        await(AuxApi.getApi().bindDevice(device));

        // The share page reads the device it shares from these two arguments.
        Bundle args = new Bundle();
        args.putString("deviceId", "dev-shared");
        args.putString("deviceName", "客厅空调");
        AuxRouter.toAuxFineActivity(ShareDevicePage.class, args);
        AuxFineActivity2 host = DevicePages.openStarted();
        // Tapping this row is what brings up the QR fragment on the same host activity.
        host.findViewById(R.id.rl_family).performClick();
        // A lambda cannot assign a local variable, so the fragment it finds is kept in this
        // holder.
        AtomicReference<Fragment> qrPage = new AtomicReference<>();
        until(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // The fragment counts only once its view exists, because the QR image is looked up
                // inside that view.
                if (f instanceof ShareQrCodePage && f.getView() != null) qrPage.set(f);
            }
            return qrPage.get() != null;
        });
        ImageView qr = qrPage.get().getView().findViewById(R.id.imv_qr_code);
        // Decoding the shown bitmap checks the content the QR actually carries, not merely that
        // some image appeared.
        String code = CodeUtils.parseCode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // The code is the assertion message, so a failure prints what was decoded.
        assertTrue(code, code.startsWith("https://share.example/device?code="));

        // From here on the scan and the device list belong to the second account.
        signIn("13800007777");
        Map<String, String> scan = new HashMap<>();
        scan.put("qrCodeContent", code);
        ScanQrCodeResp resp = await(AuxApi.getApi().scanQrCode(scan));
        assertEquals("QR_AUX", resp.getType());
        // The first entry of the scanner's list must carry the MAC the owner bound above.
        assertEquals("A1A2A3A4A5A6", await(AuxApi.getApi().getBindDevices1(false)).get(0).getMac());
    }

    @Test
    public void theInviteesSettingsPageOffersNeitherSharingNorTransfer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DevicePages.signInAfresh("13800006668");
        BindDevice record = DevicePages.record("A1A2A3A4A5A8", "dev-shared", 1);
        // The bound record takes the did returned by Appliances.add, which ties it to an
        // air-conditioner appliance of that MAC.
        record.did = Appliances.add(record.mac, "did-shared", Appliance.Kind.AIR_CONDITIONER).did;
        record.alias = "客厅空调";
        record.productKey = "00010002";
        await(AuxApi.getApi().bindDevice(record));
        Map<String, Object> share = new HashMap<>();
        share.put("deviceIds", "dev-shared");
        share.put("userTag", 1);
        String code = await(AuxApi.getApi().getShareQr(share)).qrContent;   // shown to the family member

        MainScreen.signedIn("13800006669");
        // The scanned text goes straight into the scan page's result callback, so no camera frame
        // has to be decoded.
        MainScreen.qrScanPage().onResultCallback(code);
        until(() -> "设备绑定成功".equals(DevicePages.toastText()));
        View control = HomeTab.openDevice("客厅空调").getWindow().getDecorView();
        Screens.forgetLastTap();   // the row's tap, just before, holds the app's tap guard
        Screens.tap(control.findViewById(R.id.imv_setting));
        // The settings page is the activity that the tap on imv_setting started.
        View settings = MainScreen.started().getWindow().getDecorView();
        // Both rows must be GONE, not just invisible, for a shared user.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_share).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_device_transfer).getVisibility());
    }
}
