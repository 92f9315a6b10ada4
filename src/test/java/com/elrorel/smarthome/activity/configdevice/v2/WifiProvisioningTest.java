package com.elrorel.smarthome.activity.configdevice.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.app.Constant;
import com.elrorel.route.AuxRouter;
import com.elrorel.scan.CaptureHelper;
import com.elrorel.scan.camera.CameraManager;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.scan.HomeQrScanPage;
import com.elrorel.smarthome.activity.configdevice.v2.start.InputWifiFragment;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.widget.other.PasswordInput;
import com.elrorel.widget.supert.SuperTitlebar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvaren.config.fragment.BleConfigFragment;
import com.obvaren.config.fragment.ConfigFailedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import cloud.CloudStandIn;
import cloud.Users;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Adding an air conditioner over Wi-Fi, as a user goes: the home tab's add menu, the model tab (the cloud's
 * categories, a category's models), the Wi-Fi page (a 7-character password is refused), the one-key page; the
 * appliance waiting for a network joins the home Wi-Fi, the cloud binds it as the model chosen and the home tab
 * lists it. One that joined the Wi-Fi with no add-device page open reports itself: the prompt offers it, "马上添加"
 * binds it and the home tab lists it. A unit whose QR code the add-device page scans anywhere in the camera's
 * picture (the page scans full screen) joins the Wi-Fi the same way and is bound as the code's model, with its
 * model's product key, which the unit reports; shown again (back from another page), the scan tab opens its camera
 * again and reads a code. After a failed provisioning, 尝试其他方式 leads through the hotspot
 * guide (it finds the unit's hotspot) and the Wi-Fi page to the hotspot setup page, whose 帮助 and 去连接 answer.
 * A name the cloud keeps with an emoji is offered on the success page without it. A network whose name the phone
 * cannot read (location on) is told so on the Wi-Fi page.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiProvisioningTest {

    private static final String PHONE = "13800025001";

    @Before
    public void setUp() throws Exception {
        signedInAtHome(PHONE);
    }

    @After
    public void tearDown() {
        MainScreen.close();
        CloudStandIn.reset();
        Constant.isSoftAp = false;   // the way tried last, which the app keeps for the process
        Constant.configType = 0;
    }

    @Test
    public void anAirConditionerJoinsTheWifiIsBoundAndListed() throws Exception {
        Appliance ac = Appliances.add("B0C1D2E3F405", "did-wifi-1", Appliance.Kind.AIR_CONDITIONER);
        ac.awaitingWifi = true;
        Activity add = addDevicePage();

        Screens.forgetLastTap();

        add.findViewById(R.id.ll_model).performClick();
        RecyclerView categories = add.findViewById(R.id.recyclerView_left);
        RecyclerView models = add.findViewById(R.id.recyclerView_right);
        DevicePages.until(() -> models.getChildCount() > 0 && categories.getChildCount() == 3);
        Screens.forgetLastTap();
        categories.getChildAt(1).performClick();
        DevicePages.until(() -> models.getChildCount() > 0 && MainScreen.shows(models.getChildAt(0), "通用柜机"));
        Screens.forgetLastTap();
        models.getChildAt(0).performClick();
        Activity wifi = DevicePages.openStarted();
        View next = wifi.findViewById(com.obvaren.config.R.id.btn_next);
        PasswordInput password = wifi.findViewById(com.obvaren.config.R.id.passwordPane);
        password.getEdit1().setText("home-pass");
        DevicePages.until(() -> scanned() && next.isEnabled());
        password.getEdit1().setText("1234567");   // a 7-character password is refused
        DevicePages.until(() -> scanned() && !next.isEnabled());
        giveHomeWifi(wifi);
        DevicePages.until(() -> Users.find(PHONE).devices.size() == 1);
        assertEquals("home-wifi", ac.ssid);
        assertEquals("\"2480e2de-5b6b-45c4-a023-765c29b6b09f\"", String.valueOf(Users.find(PHONE).devices.get("B0C1D2E3F405").get("modelId")));

        // the success page names it: an empty name is refused, a name is stored and listed
        Activity named = nextPage();
        android.widget.EditText name = named.findViewById(com.obvaren.config.R.id.deviceName);
        Screens.forgetLastTap();
        named.findViewById(com.obvaren.config.R.id.iv_delete).performClick();
        DevicePages.until(() -> name.getText().length() == 0);
        Screens.forgetLastTap();
        named.findViewById(com.obvaren.config.R.id.tv_next).performClick();
        DevicePages.until(() -> ShadowToast.getLatestToast() != null && MainScreen.shows(ShadowToast.getLatestToast().getView(), "请输入设备名称"));
        name.setText("客厅空调");
        Screens.forgetLastTap();
        named.findViewById(com.obvaren.config.R.id.tv_next).performClick();
        // the stand-in's threads write the record while this one reads it: one field is read, the record is not walked
        DevicePages.until(() -> String.valueOf(Users.find(PHONE).devices.get("B0C1D2E3F405").get("alias")).equals("\"客厅空调\""));
        Activity home = nextPage();
        DevicePages.until(() -> MainScreen.shows(home.findViewById(R.id.recyclerview_device), "客厅空调"));
    }

    @Test
    public void aBoundNameWithAnEmojiIsOfferedWithoutIt() throws Exception {
        // as the one-key page opens the success page after a cloud bind, with the name the cloud keeps
        Bundle arguments = new Bundle();
        arguments.putString("mac", "B0C1D2E3F407");
        arguments.putString("alias", "客厅空调😀");
        arguments.putString("deviceId", "did-wifi-3");
        AuxRouter.toAuxFineActivity(com.obvaren.config.fragment.ConfigSuccessFragment.class, arguments);
        android.widget.EditText name = nextPage().findViewById(com.obvaren.config.R.id.deviceName);
        DevicePages.until(() -> name.getText().toString().equals("客厅空调"));
    }

    @Test
    public void anApplianceThatJoinedTheWifiOnItsOwnIsOfferedAndAdded() throws Exception {
        Appliance ac = Appliances.add("B0C1D2E3F406", "did-wifi-2", Appliance.Kind.AIR_CONDITIONER);
        // the link SDK starts again for this test's app, which then hears what the link reports
        AUXACNetwork.getInstance().setInitialized(false);
        MainActivity main = Screens.open(MainActivity.class, null);
        DevicePages.until(() -> AUXACNetwork.getInstance().isInitialized() && main.findViewById(R.id.recyclerview_device) != null);
        // it was given the home Wi-Fi and reports itself while no add-device page is open
        ac.ssid = "home-wifi";
        Appliances.joined.accept(ac);
        DevicePages.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && MainScreen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "奥克斯空调F406"));
        TextView add = ShadowDialog.getLatestDialog().findViewById(com.elrorel.widget.R.id.btn_connect);
        assertEquals("马上添加", add.getText().toString());
        Screens.forgetLastTap();
        add.performClick();
        DevicePages.until(() -> Users.find(PHONE).devices.size() == 1);
        // the home tab lists it
        RecyclerView list = nextPage().findViewById(R.id.recyclerview_device);
        DevicePages.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anApplianceThatReportsNoProductKeyIsStillAdded() throws Exception {
        Appliance ac = Appliances.add("B0C1D2E3F40B", "did-wifi-6", Appliance.Kind.AIR_CONDITIONER);
        ac.ble.productKey = null;   // its module gives a passcode but no product key
        AUXACNetwork.getInstance().setInitialized(false);
        MainActivity main = Screens.open(MainActivity.class, null);
        DevicePages.until(() -> AUXACNetwork.getInstance().isInitialized() && main.findViewById(R.id.recyclerview_device) != null);
        ac.ssid = "home-wifi";
        Appliances.joined.accept(ac);
        DevicePages.until(() -> offered("奥克斯空调F40B"));
        Screens.forgetLastTap();
        ShadowDialog.getLatestDialog().findViewById(com.elrorel.widget.R.id.btn_connect).performClick();
        DevicePages.until(() -> Users.find(PHONE).devices.size() == 1);
    }

    @Test
    public void anApplianceThatJoinsAfterTheMainScreenWasOpenedAgainIsOfferedThere() throws Exception {
        Appliance first = Appliances.add("B0C1D2E3F409", "did-wifi-4", Appliance.Kind.AIR_CONDITIONER);
        Appliance second = Appliances.add("B0C1D2E3F40A", "did-wifi-5", Appliance.Kind.AIR_CONDITIONER);
        AUXACNetwork.getInstance().setInitialized(false);
        MainActivity main = Screens.open(MainActivity.class, null);
        DevicePages.until(() -> AUXACNetwork.getInstance().isInitialized() && main.findViewById(R.id.recyclerview_device) != null);
        Appliances.joined.accept(first);
        DevicePages.until(() -> offered("奥克斯空调F409"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        // the main screen closes and opens again; then another appliance reports itself
        main.finish();
        Screens.closeFinished();
        MainActivity again = Screens.open(MainActivity.class, null);
        DevicePages.until(() -> again.findViewById(R.id.recyclerview_device) != null);
        Appliances.joined.accept(second);
        DevicePages.until(() -> offered("奥克斯空调F40A"));
    }

    /** The found-device prompt shows, offering the unit named. */
    private static boolean offered(String name) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && MainScreen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
    }

    @Test
    public void aUnitAddedByItsQrCodeJoinsTheWifiAndIsBoundWithItsModelsKey() throws Exception {
        Appliance ac = Appliances.add("B0C1D2E3F407", "did-wifi-3", Appliance.Kind.AIR_CONDITIONER);
        ac.awaitingWifi = true;
        ac.ble.productKey = "00010002"; // a cabinet unit (通用柜机)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity add = addDevicePage();
        scan(add, "https://qr.example/d?model=2480e2de-5b6b-45c4-a023-765c29b6b09f&sn=SN3");
        giveHomeWifi(nextPage());
        DevicePages.until(() -> Users.find(PHONE).devices.size() == 1);
        assertEquals("home-wifi", ac.ssid);
        assertEquals("\"00010002\"", String.valueOf(Users.find(PHONE).devices.get("B0C1D2E3F407").get("productKey")));
        assertEquals("\"2480e2de-5b6b-45c4-a023-765c29b6b09f\"", String.valueOf(Users.find(PHONE).devices.get("B0C1D2E3F407").get("modelId")));
    }

    @Test
    public void theScanTabShownAgainOpensItsCameraAndReadsACode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity add = addDevicePage();
        camera(add);
        Screens.resume(add);   // back from another page or the background, its preview's surface kept
        scan(add, "https://qr.example/d?model=2480e2de-5b6b-45c4-a023-765c29b6b09f&sn=SN4");
        assertNotNull(nextPage().findViewById(com.obvaren.config.R.id.passwordPane));
    }

    @Test
    public void aFailedProvisioningTriesTheHotspotWhoseSetupPageOpensAndAnswers() throws Exception {
        MainScreen.routesAsAtStart();
        MainScreen.routeHere();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        ScanResult hotspot = new ScanResult();   // the appliance's hotspot, beside the home network
        hotspot.SSID = "aux-F408";
        hotspot.capabilities = "[ESS]";
        shadowOf(wifi).setScanResults(Arrays.asList(wifi.getScanResults().get(0), hotspot));
        Constant.configType = 1;   // as the model chosen sets it
        AuxRouter.toAuxActivity(ConfigFailedFragment.class, new Bundle());   // as the one-key page does on a failure
        Activity failed = nextPage();
        Screens.tap(failed.findViewById(com.obvaren.config.R.id.btn_try_other_method));
        nextPage();   // the hotspot guide, which finds the hotspot and moves on to the Wi-Fi page
        Activity input = nextPage();
        ((PasswordInput) input.findViewById(com.obvaren.config.R.id.passwordPane)).getEdit1().setText("home-pass");
        View next = input.findViewById(com.obvaren.config.R.id.btn_next);
        DevicePages.until(() -> scanned() && next.isEnabled());
        Screens.tap(next);

        Activity setup = nextPage();
        SuperTitlebar bar = setup.findViewById(com.obvaren.config.R.id.titlebar);
        Screens.tap(bar.getRightIconIV());   // 帮助
        DevicePages.until(DevicePages::pageStarted);
        assertEquals("/feedback/webpage", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("fragment"));
        Screens.tap(setup.findViewById(com.obvaren.config.R.id.tv_next));   // 去连接
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void theBluetoothSetupAsksForTheConnectPermissionItStillLacks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        AuxRouter.toAuxActivity(BleConfigFragment.class);   // as the model list does for a Bluetooth model
        Activity ble = nextPage();
        DevicePages.until(() -> shadowOf(ble).getLastRequestedPermission() != null);
        assertTrue(Arrays.asList(shadowOf(ble).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.BLUETOOTH_CONNECT));
    }

    /** Connected, location on, but the phone gives no network name: the Wi-Fi page (retried) says it got none. */
    @Test
    public void aNetworkWhoseNameCannotBeReadIsToldSo() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setSSID("<unknown ssid>");
        shadowOf(wifi).setConnectionInfo(info);
        AuxRouter.toAuxFineActivity(InputWifiFragment.class, new Bundle());   // as the failure page's retry does
        nextPage();
        DevicePages.idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_not_get_wifi),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    /** On the Wi-Fi page: the home password taken; the one-key page's Start once it may. */
    private static void giveHomeWifi(Activity wifi) throws Exception {
        View next = wifi.findViewById(com.obvaren.config.R.id.btn_next);
        PasswordInput password = wifi.findViewById(com.obvaren.config.R.id.passwordPane);
        password.getEdit1().setText("home-pass");
        DevicePages.until(() -> scanned() && next.isEnabled());
        Screens.forgetLastTap();
        next.performClick();

        Activity oneKey = nextPage();
        View start = oneKey.findViewById(com.obvaren.config.R.id.btn_next);
        // the page holds Start for a countdown of 5 s
        DevicePages.until(start::isEnabled);
        Screens.forgetLastTap();
        start.performClick();
    }

    /** The page the app opened last; a permission request the pages made in passing is let be. */
    static Activity nextPage() throws Exception {
        return MainScreen.started();
    }

    /** Signed in with the privacy terms accepted, on the home Wi-Fi. */
    static void signedInAtHome(String phone) throws Exception {
        MainScreen.signedIn(phone);
        MainScreen.onHomeWifi();
    }

    /** The main screen's home tab, its add menu, "add device": the add-device page. */
    static Activity addDevicePage() throws Exception {
        MainActivity main = Screens.open(MainActivity.class, null);
        DevicePages.until(() -> main.findViewById(R.id.btn_add) != null);
        Screens.forgetLastTap();
        main.findViewById(R.id.btn_add).performClick();
        DevicePages.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.forgetLastTap();
        ShadowDialog.getLatestDialog().findViewById(R.id.clickable_add_device).performClick();
        return DevicePages.openStarted();
    }

    /** A Wi-Fi scan reports (the page checks the network and the password again); true. */
    static boolean scanned() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        return true;
    }

    /** The add-device page's scan tab (camera allowed) sees the code in its camera's picture. */
    private static void scan(android.app.Activity page, String code) throws Exception {
        Camera camera = camera(page);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameWith(code, size.width, size.height));
    }

    /** The scan tab's preview surface is there: the camera the tab opens on it. */
    private static Camera camera(android.app.Activity page) throws Exception {
        SurfaceView preview = page.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        HomeQrScanPage scan = (HomeQrScanPage) ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof HomeQrScanPage).findFirst().get();
        Field helper = HomeQrScanPage.class.getDeclaredField("mCaptureHelper");
        helper.setAccessible(true);
        CameraManager cameras = ((CaptureHelper) helper.get(scan)).getCameraManager();
        DevicePages.until(() -> cameras.getOpenCamera() != null);
        return cameras.getOpenCamera().getCamera();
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
