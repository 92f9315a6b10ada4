// Test support (no stand-in): an air conditioner bound to a signed-in account and its control page
// opened as a user opens it (MainActivity's devices tab, a tap on the device's row), with the panels
// laid out as the screen shows them.
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.utils.SpHelper;
import com.elrorel.AuxBaseApplication;
import com.elrorel.base.BaseAuxActivity;
import com.elrorel.dialog.LoadingDialog;
import com.elrorel.protocol.MutexProtocol;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.bean.BindDevice;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cloud.CloudStandIn;
import cloud.ControlApi;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

public final class AcControlPage {

    private static String mac;

    private AcControlPage() {
    }

    /**
     * Signs the phone in on a fresh cloud (no operator table: the app's bundled control rules apply) and binds an
     * air conditioner in the given state (at 26 degrees), with its feature record, as the add-device flow binds it.
     */
    public static Appliance bind(String phone, String mac, int onOff, int mode, String feature) throws Exception {
        return bind(phone, mac, onOff, mode, 26, feature);
    }

    /** As bind above, the air conditioner set to the temperature; feature null: the model's defaults. */
    public static Appliance bind(String phone, String mac, int onOff, int mode, int temperature, String feature)
            throws Exception {
        AcControlPage.mac = mac;
        if (!androidx.work.WorkManager.isInitialized()) {
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new androidx.work.Configuration.Builder().build());
        }
        CloudStandIn.start();
        CloudStandIn.reset();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        DevicePages.signIn(phone);
        Appliance ac = Appliances.add(mac, "did-" + mac, Appliance.Kind.AIR_CONDITIONER);
        Map<String, Integer> state = new java.util.HashMap<>();
        state.put("onOff", onOff);
        state.put("airConFunc", mode);
        state.put("temperature", temperature);
        ac.control(1, state);
        BindDevice record = new BindDevice();
        record.mac = mac;
        record.deviceId = "dev-" + mac;
        record.did = ac.did;
        record.alias = "Bedroom";
        record.productKey = "00010002";
        record.source = 1;
        record.feature = feature;
        DevicePages.bind(record);
        return ac;
    }

    /** The app's bundled control rules (all_function.json), from which the operator's own table starts. */
    public static JsonObject shippedRules() throws IOException {
        try (Reader in = new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("all_function.json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /**
     * The operator publishes its control rules (deviceMutex): the bundled ones with each refusal added, given as
     * function, condition keys, their values and the notice, four strings a refusal. A table from the cloud replaces
     * the bundled one whole.
     */
    public static void publishRefusals(String... refusals) throws IOException {
        JsonObject rules = shippedRules();
        for (int i = 0; i < refusals.length; i += 4) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("key", refusals[i + 1]);
            refusal.addProperty("value", refusals[i + 2]);
            refusal.addProperty("toast", refusals[i + 3]);
            rules.getAsJsonObject(refusals[i]).getAsJsonArray("toastMutex").add(refusal);
        }
        ControlApi.publishConfig("deviceMutex", rules);
    }

    /** The common panel as the user arranged it in the panel editor (function codes, comma-separated), kept by the cloud. */
    public static void arrangePanel(String commonCodes) throws InterruptedException {
        arrangePanel(commonCodes, "");
    }

    /** Both panels as the user arranged them (function codes, comma-separated; an empty advanced panel shows none). */
    public static void arrangePanel(String commonCodes, String advancedCodes) throws InterruptedException {
        com.elrorel.smarthome.bean.CustomerDevFuncsReq panel = new com.elrorel.smarthome.bean.CustomerDevFuncsReq();
        panel.setDeviceId("dev-" + mac);
        panel.setDst(1);
        panel.setFuncs("{\"common\":\"" + commonCodes + "\",\"advanced\":\"" + advancedCodes + "\"}");
        DevicePages.await(com.elrorel.http.AuxApi.getApi().setCustomFunc(panel));
    }

    /** The operator publishes the unit as a voice unit: its voice switch, and whether it has voice scenes and voice-print power-on. */
    public static void voiceUnit(String deviceId, boolean scenes, boolean voicePrint) {
        cloud.VoiceApi.publishVoiceTls(deviceId, "[{\"identifier\":\"voice_switch\",\"name\":\"语音开关\",\"type\":\"bool\",\"enable\":1,\"specs\":{\"1\":\"开\",\"0\":\"关\"}}]");
        cloud.VoiceApi.publishVoiceFeatures(deviceId, scenes, voicePrint);
    }

    /** MainActivity as the app starts it; a tap on the device's row opens the control page, returned as its window. */
    public static View openFromHomeTab() throws Exception {
        resetLinkState();
        MainActivity main = Screens.open(MainActivity.class, null);
        AtomicReference<View> row = new AtomicReference<>();
        DevicePages.until(() -> {
            View list = main.findViewById(R.id.recyclerview_device);
            row.set(list == null ? null : rowShowing((ViewGroup) list, "Bedroom"));
            return row.get() != null
                    && ((AuxBaseApplication) RuntimeEnvironment.getApplication()).getMutexViewModel().jsonMap.containsKey("air_con_func");
        });
        resetLinkState();   // the rules are read once, by the first control that needs them
        DevicePages.idle(1500);
        row.get().performClick();
        DevicePages.until(DevicePages::pageStarted);   // an earlier control page's Bluetooth request is no page
        BaseAuxActivity page = DevicePages.openStarted();
        DevicePages.idle(700);
        assertEquals("Bedroom", text(page.getWindow().getDecorView(), R.id.tv_title));
        return page.getWindow().getDecorView();
    }

    /** The tile showing the name in the panel (a RecyclerView), the panel laid out as the screen shows it. */
    public static View tile(View page, int panel, String name) {
        ViewGroup list = page.findViewById(panel);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return rowShowing(list, name);
    }

    /** Taps the panel's tile and waits for the notice it shows (a refusal by the operator's rules). */
    public static void tapForNotice(View page, int panel, String name, String notice) throws InterruptedException {
        Screens.forgetLastTap();
        tile(page, panel, name).performClick();
        DevicePages.until(() -> notice.equals(toastText()));
    }

    /** Taps the panel's tile and returns the page it opens, laid out on a phone's screen. */
    public static <A extends android.app.Activity> A openTile(View page, int panel, String name) throws Exception {
        Screens.forgetLastTap();
        tile(page, panel, name).performClick();
        A opened = MainScreen.started();
        laidOut(opened.getWindow().getDecorView());
        return opened;
    }

    /** The page's window laid out on a phone's screen (1080 x 2340), so its lists bind their rows as shown. */
    public static View laidOut(View window) {
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 2340);
        return window;
    }

    /**
     * The page took the command's ack: its loader has gone (the ack came, or the wait for it ran out) without the
     * notice of a command the link never acknowledged.
     */
    public static void acked() throws InterruptedException {
        DevicePages.until(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals("通讯异常，请稍后重试", toastText());
    }

    /**
     * A tap on power, which the page sends through the cloud and waits for its ack only once the cloud answered:
     * the unit's reports (the ack) are held until the page took the answer (its loader shows). The cloud stand-in
     * has the unit report before it answers, and on a loaded machine the report could reach the page first: the
     * page then waits for an ack already gone (通讯异常), its late loader over the next sheet the test opens.
     */
    public static void tapAwaitingAck(View view) throws InterruptedException {
        Appliances.Uplink link = Appliances.uplink;
        List<Runnable> held = new java.util.concurrent.CopyOnWriteArrayList<>();
        Appliances.uplink = new Appliances.Uplink() {
            public void reportHeatPump(Appliance a, int dst, int sn, boolean reply) { link.reportHeatPump(a, dst, sn, reply); }
            public void reportControl(Appliance a, int dst) { held.add(() -> link.reportControl(a, dst)); }
            public void reportTlv(Appliance a, int dst) { held.add(() -> link.reportTlv(a, dst)); }
            public void notice(Appliance a, String json) { link.notice(a, json); }
            public void cloudNotice(String deviceId, String json) { link.cloudNotice(deviceId, json); }
        };
        try {
            Screens.forgetLastTap();
            view.performClick();
            DevicePages.until(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Appliances.uplink = link;
            held.forEach(Runnable::run);
        }
    }

    /** Picks a mode in the control page's mode dialog. */
    public static void chooseMode(View page, String mode) throws InterruptedException {
        page.findViewById(R.id.background_mode).performClick();
        DevicePages.idle(200);
        rowShowing((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_menu_list), mode)
                .performClick();
    }

    /** The latest toast's text. */
    public static String toastText() {
        return DevicePages.toastText();
    }

    public static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** For @After: closes the pages, forgets the appliance and the link and signs out. */
    public static void close() throws Exception {
        Screens.closeAll();
        if (mac != null) AUXACDeviceManager.getInstance().getDeviceList().remove(mac);
        resetLinkState();
        MyApplication.isLoginM2M = false;
        Appliances.clear();
        DevicePages.close();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
    }

    /**
     * The device link starts again, the mutex rules are read again, and the app-wide stream of
     * link replies is new (Robolectric drops a post still queued when a test ends, and the old
     * stream would never post again).
     */
    public static void resetLinkState() throws Exception {
        AUXACNetwork.getInstance().setInitialized(false);
        resetMutexRules();
        java.lang.reflect.Field replies = DidQueryDeviceLiveData.class.getDeclaredField("sInstance");
        replies.setAccessible(true);
        replies.set(null, null);
    }

    /** The operator's rules are read again, by the next control that needs them. */
    public static void resetMutexRules() throws Exception {
        java.lang.reflect.Field controller = MutexProtocol.class.getDeclaredField("controller");
        controller.setAccessible(true);
        controller.set(null, null);
    }

    public static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The texts the view and the views inside it show, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
