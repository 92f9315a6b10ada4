// Test support (no stand-in): the app's main screen for a signed-in user (WorkManager as the manifest's
// startup provider sets it up, the privacy terms accepted), the pages it starts, and the texts a test
// reads off them.
package standin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.util.Collections;
import org.robolectric.shadows.ShadowWifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.ScanResult;
import android.location.LocationManager;
import android.content.Context;
import android.bluetooth.BluetoothManager;
import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.AppInit;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.HomeConfigStartActivity;
import com.elrorel.smarthome.activity.configdevice.v2.scan.HomeQrScanPage;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.widget.bottom.ModelCodeBottomDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.appliance.Appliances;

public final class MainScreen {

    private MainScreen() {
    }

    /** Signed in (DevicePages.signIn) with the privacy terms accepted; MainActivity can be opened. */
    public static void signedIn(String phone) throws Exception {
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        DevicePages.signIn(phone);
    }

    /** As signedIn, with a fresh cloud stand-in (started, its accounts and devices reset). */
    public static void signedInAfresh(String phone) throws Exception {
        cloud.CloudStandIn.start();
        cloud.CloudStandIn.reset();
        signedIn(phone);
    }

    /** Signs the phone in as the app's login does (privacy accepted), opens the main screen on the tab (0 devices .. 3 mine). */
    public static MainActivity open(String phone, int tab) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        // the app's manifest merger adds WorkManager's startup provider; Robolectric reads only ours
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
        LoginHandler.login(DevicePages.signIn(phone));
        MainActivity main = Screens.open(MainActivity.class, null);
        DevicePages.idle(100);
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        FragmentMainBinding binding = DataBindingUtil.getBinding(tabs.getView());
        binding.viewPager.setCurrentItem(tab, false);
        DevicePages.idle(100);
        return main;
    }

    /** The app's base and its route table as its start sets them up (MyApplication.onCreate: AuxApp, ARouter, AppInit). */
    public static void routesAsAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        com.dormelor.AuxApp.init(app);
        com.alibaba.android.arouter.launcher.ARouter.init(app);
        AppInit.init(false);
    }

    /** ARouter keeps the context of the process's first application: its path routes start pages from this test's one. */
    public static void routeHere() throws ReflectiveOperationException {
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
    }

    /** For @After: closes the pages, signs out, forgets the appliances, and leaves privacy and WorkManager as a fresh start has them. */
    public static void close() {
        DevicePages.close();
        Appliances.clear();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        WorkManagerImpl.setDelegate(null);
    }

    /** The phone is on a 2.4 GHz WPA2 network, with location and Bluetooth on (the Wi-Fi page reads them). */
    public static void onHomeWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SpHelper.getInstance().putStringValue("latitude", "31.2");
        SpHelper.getInstance().putStringValue("longitude", "121.5");
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home-wifi");
        shadowOf(info).setBSSID("02:00:00:00:02:00");
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult home = new ScanResult();
        home.SSID = "home-wifi";
        home.BSSID = "02:00:00:00:02:00";
        home.frequency = 2437;
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
    }

    /** For @After of the scenes tab's tests: close(), and the tab's own settings (its page, the edit guide) as a fresh start has them. */
    public static void closeScenes() {
        close();
        SpHelper.getInstance().putIntValue("sceneIndex", 0);
        SpHelper.getInstance().putBooleanValue("edit_scene_guide_flag", false);
    }

    /** The main screen opened as it starts, its mine tab, and the message centre its button opens. */
    public static Activity messageCentre() throws Exception {
        MainActivity main = Screens.open(MainActivity.class, null);
        DevicePages.until(() -> main.findViewById(R.id.clickable_mine) != null);
        main.findViewById(R.id.clickable_mine).performClick();
        DevicePages.until(() -> main.findViewById(R.id.btn_msg_center) != null && main.findViewById(R.id.btn_msg_center).isShown());
        main.findViewById(R.id.btn_msg_center).performClick();
        return DevicePages.openStarted();
    }

    /**
     * The add-device page's QR scan, whose decoder hands the code it reads to onResultCallback; the sheet on the
     * model code that the page shows once, shortly after its first opening, is closed first, as the user closes it.
     */
    public static HomeQrScanPage qrScanPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        boolean firstOpening = !SpHelper.getInstance().getBooleanValue(SpHelper.VALUE_HAS_SHOW_MODEL_CODE, false);
        FragmentActivity page = Screens.open(HomeConfigStartActivity.class,
                new Intent(app, HomeConfigStartActivity.class));
        HomeQrScanPage scan = (HomeQrScanPage)
                page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeQrScanPage).findFirst().orElse(null);
        assertNotNull(scan);
        if (firstOpening) {
            DevicePages.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ModelCodeBottomDialog));
            Screens.tap(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ModelCodeBottomDialog)
                    .findFirst().get().findViewById(com.elrorel.widget.R.id.tv_know));
        }
        return scan;
    }

    /** The page the app starts next, once started (some start from a component call that runs on its own). */
    public static <A extends Activity> A started() throws Exception {
        DevicePages.until(DevicePages::pageStarted);
        return DevicePages.openStarted();
    }

    /**
     * Taps the view until a page starts and returns it: the app's panes take one tap a second (throttleFirst, wall
     * clock), and its tap guard (FastClickUtil) counts a refused tap as the last one, so each tap first forgets it.
     */
    public static <A extends Activity> A startedBy(View tapped) throws Exception {
        DevicePages.until(() -> {
            if (!DevicePages.pageStarted()) {
                Screens.forgetLastTap();
                tapped.performClick();
            }
            return DevicePages.pageStarted();
        });
        return DevicePages.openStarted();
    }

    /** The system hands the finished page's result back to the page that started it for one. */
    public static void handBack(Activity host, Activity finished) {
        shadowOf(host).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the app's latest toast (MyToast's own layout). */
    public static String toast() {
        return DevicePages.toastText();
    }

    /** Lays the view out on a phone-sized screen, so its list binds its rows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The wheels (NumberPicker) in the view, in the order shown. */
    public static java.util.List<android.widget.NumberPicker> wheels(View view) {
        java.util.List<android.widget.NumberPicker> out = new ArrayList<>();
        if (view instanceof android.widget.NumberPicker) {
            out.add((android.widget.NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(wheels(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The user turns the wheel to the value. */
    public static void turn(android.widget.NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** Whether the view or one below it shows a text containing this one. */
    public static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
