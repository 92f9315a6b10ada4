package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.aes.RSAEncrypt2;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.smarthome.ui.DeviceViewModel;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * Test helper for the device pages: signs in through the cloud stand-in, binds a device and lists it
 * as the home tab does, opens the activities the app starts, and undoes all of it afterwards.
 */
public final class DevicePages {

    private DevicePages() {
    }

    /** Signs the phone in (registering it) and makes it the app's user; the host's clock is the wall clock (Screens.wallClock). */
    public static User signIn(String phone) throws Exception {
        Screens.wallClock();
        CloudStandIn.start();
        Screens.cancelCalls();   // an earlier test's calls must not answer into this one's session
        await(AuxApi.getApi().getSmsLoginCode(phone));
        User user = await(AuxApi.getApi().smsLogin(phone, AccountApi.smsCode(phone)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        MyUser.setUser(user);
        return user;
    }

    /**
     * The app's main screen for the phone signed in as the login page leaves it (LoginHandler.login), after the
     * privacy consent, turned to the tab at index (0 devices, 1 scenes, 2 mall, 3 mine).
     */
    public static MainActivity openMain(String phone, int tab) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudStandIn.start();
        CloudStandIn.reset();
        // ARouter keeps the context of the process's first application; each test is a fresh start
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        // the app's manifest merger adds WorkManager's startup provider; Robolectric reads only ours
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
        LoginHandler.login(signIn(phone));
        MainActivity main = Screens.open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        ((FragmentMainBinding) DataBindingUtil.getBinding(tabs.getView())).viewPager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A tap on a link in a web page, as the page's WebViewClient is asked about it. */
    public static WebResourceRequest webLink(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * The text of the last toast the app showed in its own toast layout, or null when none showed (a plain text
     * toast, such as a device filter's tip, is passed over).
     */
    public static String toastText() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).getView();
            if (view != null) return ((TextView) view.findViewById(com.dormelor.R.id.tv_toast_content)).getText().toString();
        }
        return null;
    }

    /** A password sign-in at the cloud as the login service sends it (RSA with the key it hands out); null when refused. */
    public static User passwordLogin(String phone, String password, OnDataFail fail) throws Exception {
        String key = await(AuxApi.getApi().getPublicKey(), fail);
        Map<String, Object> map = new HashMap<>();
        map.put("account", phone);
        map.put("password", RSAEncrypt2.encrypt(password, key));
        map.put("publicKeyBase64", key);
        return await(AuxApi.getApi().loginByPassword(map), fail);
    }

    /** Binds the device to the signed-in account and lists the account's devices as the home tab does. */
    public static void bind(BindDevice record) throws InterruptedException {
        await(AuxApi.getApi().bindDevice(record));
        new DeviceViewModel().fetchDeviceList(true);
        until(() -> VDeviceManager.findByDeviceId(record.deviceId) != null);
    }

    /** A fresh cloud stand-in and the phone signed in, the app's base set up as at its start (AuxApp.init). */
    public static User signInAfresh(String phone) throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();
        CloudStandIn.reset();
        return signIn(phone);
    }

    /** For @Rule: each test starts with the phone signed in afresh (signInAfresh) and ends with close(). */
    public static TestRule signedIn(String phone) {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                signInAfresh(phone);
            }

            @Override
            protected void after() {
                close();
            }
        };
    }

    /** A binding record of the device (source 1: a unit with the app's own Wi-Fi module, 0: an older one). */
    public static BindDevice record(String mac, String deviceId, int source) {
        BindDevice record = new BindDevice();
        record.mac = mac;
        record.deviceId = deviceId;
        record.source = source;
        return record;
    }

    /** The device bound at the cloud to the signed-in account (not yet in the app's list); its record. */
    public static BindDevice bindAtCloud(String mac, String deviceId, int source) throws InterruptedException {
        BindDevice record = record(mac, deviceId, source);
        await(AuxApi.getApi().bindDevice(record));
        return record;
    }

    /** The bound device in the app's device list, with its device link for did (none when did is null). */
    public static VDevice listLinked(BindDevice record, String did) {
        VDevice device = new VDevice(record.mac);
        device.setNetDevice(record);
        if (did != null) device.setAuxAcDevice(AUXACDeviceManager.getInstance().createAUXDevice(record.mac, did, ""));
        VDeviceManager.addVDevice(device);
        return device;
    }

    /**
     * A heat pump stand-in on the device link, subscribed as the app subscribes a bound unit, reporting info,
     * and in the app's device list with its binding record (product key 00010005); returns the listed device.
     */
    public static VDevice linkHeatPump(String mac, String did, AUXHeatPumpInfo info) throws InterruptedException {
        AUXACNetwork.getInstance().setNetworkListener(new AUXACNetworkListener() {
        });
        AUXACNetwork.getInstance().initSDK(RuntimeEnvironment.getApplication(), "test-phone");
        Appliances.add(mac, did, Appliance.Kind.HEAT_PUMP);
        AUXACDevice link = AUXACDeviceManager.getInstance().createAUXDevice(mac, did, "");
        AUXACNetwork.getInstance().subscribeDevice(link);
        until(() -> link.getAUXWifiDevice().isWan); // subscribed, and the unit says it is online
        link.getAUXWifiDevice().prodKey = "00010005";
        link.heatPumpMap.put(1, info);
        BindDevice record = new BindDevice();
        record.deviceId = did;
        record.mac = mac;
        record.productKey = "00010005";
        VDevice device = new VDevice(mac);
        device.setAuxAcDevice(link);
        device.setNetDevice(record);
        VDeviceManager.addVDevice(device);
        return device;
    }

    /** Whether the app started a page; its permission requests (intents that name no page) are passed over. */
    public static boolean pageStarted() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
            app.getNextStartedActivity();
        }
        return app.peekNextStartedActivity() != null;
    }

    /** Whether the app asked to turn Bluetooth on; the other pages it started before are passed over. */
    public static boolean bluetoothRequested() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null
                && !android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(app.peekNextStartedActivity().getAction())) {
            app.getNextStartedActivity();
        }
        return app.peekNextStartedActivity() != null;
    }

    /** The activity the app started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A openStarted() throws Exception {
        pageStarted();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A activity = Screens.open(type, intent);
        idle(300);
        return activity;
    }

    /** Closes what was opened, signs out and forgets the devices; the next test starts as a first start would. */
    public static void close() {
        Screens.closeAll();
        VDeviceManager.clear();
        MyUser.delUser();
        SpHelper.getInstance().putStringValue("token", "");
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        WorkManagerImpl.setDelegate(null);
    }

    public static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        return await(call, null);
    }

    /** As the pages subscribe: the data, or null when the call failed and fail (or the default) took the failure. */
    public static <T> T await(Observable<MyResponse<T>> call, OnDataFail fail) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, fail))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        until(done::get);
        return data.get();
    }

    /** Runs step while the cloud refuses the request (method and route as the stand-in names it) with the message. */
    @SuppressWarnings("unchecked")
    public static void refusing(String method, String path, String message, java.util.concurrent.Callable<?> step) throws Exception {
        Field field = CloudStandIn.class.getDeclaredField("ROUTES");
        field.setAccessible(true);
        Map<String, Object> routes = (Map<String, Object>) field.get(null);
        Object answer = routes.get(method + " " + path);
        CloudStandIn.on(method, path, c -> {
            throw new CloudStandIn.CloudError(500, message);
        });
        try {
            step.call();
        } finally {
            routes.put(method + " " + path, answer);
        }
    }

    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Waits until the app's cloud calls are all answered and the answers handed to the pages (300 ms without a
     * call running: on a loaded machine a call's thread may start it late): a tap before a page's reload is in
     * would be undone by it.
     */
    public static void settled() throws InterruptedException {
        okhttp3.Dispatcher calls = Screens.cloudClient().dispatcher();
        int[] quiet = {0};
        until(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) >= 30);
    }

    /**
     * Taps the view that shown gives, looked up again and waited for laid out and shown before each tap, until done
     * holds: an answer that reloads or rebuilds a list between press and lift cancels the tap, so the finger taps
     * again (at most ten times); then waits for done.
     */
    public static void tapUntil(Supplier<View> shown, BooleanSupplier done) throws InterruptedException {
        for (int tapped = 0; tapped < 10 && !done.getAsBoolean(); tapped++) {
            until(() -> shown.get() != null && shown.get().isShown() && shown.get().getWidth() > 0);
            Screens.tap(shown.get());
        }
        until(done);
    }

    /**
     * Runs the main looper, its clock moving on with the wall clock, until the condition holds; fails after
     * a minute of wall time (a loaded machine answers late, but a test waits for the answer, not for a count).
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.MINUTES.toNanos(1);
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!condition.getAsBoolean()) {
            Toast toast = ShadowToast.getLatestToast();
            fail("timed out; latest toast: " + (toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast() : toastText()));
        }
    }
}
