package com.elrorel.smarthome.activity.configdevice.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.scan.CaptureHelper;
import com.elrorel.scan.camera.CameraManager;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.scan.HomeQrScanPage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvaren.config.fragment.wifi.InputWifiFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

import cloud.CloudStandIn;
import standin.DevicePages;
import standin.Screens;

/**
 * Adding a device by choosing its model: the add-device entry's model tab lists the cloud's
 * categories and models; choosing a Wi-Fi model opens Wi-Fi provisioning for it. Its scan tab reads a
 * model code anywhere in the camera's picture (the page scans full screen) and does the same.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeConfigStartActivityTest {

    @After
    public void signOut() {
        DevicePages.close();
    }

    @Test
    public void choosingAModelOpensWifiProvisioningForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudStandIn.start();
        CloudStandIn.reset();
        String phone = "13800008888";
        signIn(phone);

        HomeConfigStartActivity page = Robolectric.buildActivity(HomeConfigStartActivity.class,
                new Intent(app, HomeConfigStartActivity.class).putExtra("index", 1)).setup().visible().get();
        RecyclerView categories = page.findViewById(R.id.recyclerView_left);
        RecyclerView models = page.findViewById(R.id.recyclerView_right);
        until(() -> models.getChildCount() > 0);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(1, models.getAdapter().getItemCount());

        categories.getChildAt(1).performClick();
        until(() -> models.getChildCount() > 0 && "通用柜机".equals(
                ((TextView) models.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        Screens.forgetLastTap();
        models.getChildAt(0).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseAuxActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(InputWifiFragment.class, started.getSerializableExtra("FRAG_CLASS"));
        assertEquals(1, Constant.configCategory);
        assertEquals("00010002", Constant.configProductKey);
        assertEquals("2480e2de-5b6b-45c4-a023-765c29b6b09f", SpHelper.getInstance().getStringValue("config_model_id"));
    }

    @Test
    public void aModelCodeAnywhereInTheCameraPictureOpensWifiProvisioningForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePages.signInAfresh("13800008889");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeConfigStartActivity page = Screens.open(HomeConfigStartActivity.class, new Intent(app, HomeConfigStartActivity.class));
        scan(page, "https://qr.example/d?model=2480e2de-5b6b-45c4-a023-765c29b6b09f&sn=SN1");
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InputWifiFragment.class, started.getSerializableExtra("FRAG_CLASS"));
        assertEquals("2480e2de-5b6b-45c4-a023-765c29b6b09f", SpHelper.getInstance().getStringValue("config_model_id"));
    }

    /** The add-device page's scan tab (camera allowed) sees the code in its camera's picture. */
    static void scan(android.app.Activity page, String code) throws Exception {
        SurfaceView preview = page.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        HomeQrScanPage scan = (HomeQrScanPage) ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof HomeQrScanPage).findFirst().get();
        Field helper = HomeQrScanPage.class.getDeclaredField("mCaptureHelper");
        helper.setAccessible(true);
        CameraManager cameras = ((CaptureHelper) helper.get(scan)).getCameraManager();
        until(() -> cameras.getOpenCamera() != null);
        Camera camera = cameras.getOpenCamera().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameWith(code, size.width, size.height));
    }

    /** A camera frame, white, with the code in its top-left corner (outside the viewfinder's square in the middle). */
    private static byte[] frameWith(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 4, height / 4);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[y * width + x] = 0;
            }
        }
        return frame;
    }
}
