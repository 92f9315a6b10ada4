/*
 * Exercises AUXACNetwork against appliances registered with Appliances.add. Each test creates an
 * AUXACDevice through AUXACDeviceManager, sends a command, query or setting through the
 * AUXACNetwork singleton, waits for the answer and compares it with the appliance's own state.
 * Answers come either through listener callbacks, which push into a blocking queue, or through Rx
 * emitters and subscribers that a test places on the device before making its call; awaitOnMain
 * waits for either kind. setUp initialises AuxApp and the SDK before every test, and tearDown
 * calls HeatPumpPages.close after it.
 */
package com.elrorel.smarthome.auxacnetwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Application;

import com.dormelor.AuxApp;
import com.elrorel.smarthome.auxacnetwork.bean.AuxCommonResponse;
import com.elrorel.smarthome.auxacnetwork.bean.GetWeekTimerTask;
import com.elrorel.smarthome.auxacnetwork.bean.SetWeekTimerTask;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACDeviceListener;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener;
import com.elrorel.smarthome.auxacnetwork.listener.AUXConfigDeviceCallBack;
import com.jalvavan.auxlinksdk.ObvaRenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.observers.TestSubscriber;
import standin.HeatPumpPages;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/**
 * The device link against the stand-in appliance: control and query round trips, refused frames,
 * cycle timers (BroadLink module) and the DIY sleep curve.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AUXACNetworkTest {

    /** didSendCommand / didQueryDevice results as "type:data". */
    private final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();

    /**
     * Both callbacks store code, type and data in that order, so reply[0] is the result code,
     * reply[1] the type and reply[2] the decoded data.
     */
    private final AUXACDeviceListener listener = new AUXACDeviceListener() {
        @Override
        public void didSendCommand(int code, String mac, int address, String msg, int type, Object data) {
            replies.add(new Object[]{code, type, data});
        }

        @Override
        public void didQueryDevice(int code, String mac, int address, int type, String msg, Object data) {
            replies.add(new Object[]{code, type, data});
        }
    };

    @Before
    public void setUp() {
        AuxApp.init(RuntimeEnvironment.getApplication()); // as the app starts: HeatPumpPages.close signs out in its storage
        // The empty network listener is set before initSDK, so the network already has a listener
        // when the SDK starts.
        AUXACNetwork.getInstance().setNetworkListener(new AUXACNetworkListener() {
        });
        AUXACNetwork.getInstance().initSDK(RuntimeEnvironment.getApplication(), "test-phone");
    }

    @After
    public void tearDown() {
        HeatPumpPages.close();
    }

    /**
     * Creates the device, attaches the shared listener and subscribes it, then returns only once
     * the device's wifi record reports isWan.
     */
    private AUXACDevice linkedDevice(String mac, String did) throws InterruptedException {
        AUXACDevice device = AUXACDeviceManager.getInstance().createAUXDevice(mac, did, "");
        device.setListener(listener);
        AUXACNetwork.getInstance().subscribeDevice(device);
        until(() -> device.getAUXWifiDevice().isWan); // subscribed, and the unit says it is online
        return device;
    }

    /**
     * Every device that uses the shared listener answers into the same replies queue, so a test
     * reads replies in the order it made its calls.
     */
    private Object[] nextReply() throws InterruptedException {
        return awaitOnMain(replies);
    }

    @Test
    public void controlChangesTheApplianceAndTheNextQueryReadsItBack() throws Exception {
        Appliance ac = Appliances.add("A0B1C2D3E4F5", "did-ac", Appliance.Kind.AIR_CONDITIONER);
        AUXACDevice device = linkedDevice("A0B1C2D3E4F5", "did-ac");

        AUXACControlInfo control = new AUXACControlInfo();
        control.setOnOff(1);
        control.setAirConFunc(4);
        control.setTemperature(22);
        control.setUpDownSwing(1);
        // The 1 passed here is the same index later read with ac.state(1) and
        // device.controlMap.get(1).
        AUXACNetwork.getInstance().sendCommand(device, 1, control);
        Object[] sent = nextReply();
        assertEquals(0, sent[0]);
        assertEquals(1, (int) ac.state(1).get("onOff"));
        assertEquals(4, (int) ac.state(1).get("airConFunc"));
        assertEquals(22, (int) ac.state(1).get("temperature"));

        // The appliance is changed directly, to 27 rather than the 22 just sent, so the query has
        // to read the unit; the swing sent earlier (1) must survive.
        ac.control(1, java.util.Collections.singletonMap("temperature", 27));
        AUXACNetwork.getInstance().queryDevice(device, 1, 1);
        Object[] queried = nextReply();
        assertEquals(1, queried[1]);
        AUXACControlInfo read = (AUXACControlInfo) queried[2];
        assertEquals(27, read.getTemperature());
        assertEquals(1, read.getUpDownSwing());
        // The query also updates the device's cached controlMap, not only the value handed to the
        // listener.
        assertEquals(27, device.controlMap.get(1).getTemperature());
    }

    @Test
    public void autoModeIsSentAt24DegreesAndPowerOffClearsTheExtras() throws Exception {
        Appliance ac = Appliances.add("A0B1C2D3E4F6", "did-auto", Appliance.Kind.AIR_CONDITIONER);
        AUXACDevice device = linkedDevice("A0B1C2D3E4F6", "did-auto");
        AUXACControlInfo control = new AUXACControlInfo();
        control.setOnOff(0);
        control.setAirConFunc(0);
        control.setTemperature(30);
        control.setTurbo(1);
        control.setEco(1);
        // Sent with onOff 0, airConFunc 0, 30 degrees and turbo and eco set; the appliance ends at
        // 24 degrees with turbo and eco both 0.
        AUXACNetwork.getInstance().sendCommand(device, 1, control);
        nextReply();
        Map<String, Integer> state = ac.state(1);
        assertEquals(24, (int) state.get("temperature"));
        assertEquals(0, (int) state.get("turbo"));
        assertEquals(0, (int) state.get("eco"));
    }

    @Test
    public void replyForAnUnsubscribedDeviceIsKeptOnlyWhenItPassesValidation() throws Exception {
        Appliances.add("B0B1C2D3E4F5", "did-off", Appliance.Kind.AIR_CONDITIONER);
        // This device is never subscribed, and the offline map is cleared, so the only entry that
        // appears afterward comes from this query.
        AUXACDevice device = AUXACDeviceManager.getInstance().createAUXDevice("B0B1C2D3E4F5", "did-off", "");
        AUXACNetwork.getInstance().auxDeviceOfflineMap.clear();

        AUXACNetwork.getInstance().queryDevice(device, 1, 1);
        until(() -> AUXACNetwork.getInstance().auxDeviceOfflineMap.containsKey("did-off"));
        // The kept frame is removed, so the containsKey check after the altered frames sees only
        // what they stored.
        byte[] kept = AUXACNetwork.getInstance().auxDeviceOfflineMap.remove("did-off");
        assertNotNull(kept);

        // Two altered copies are fed back: one with its last byte raised by one, the other with
        // index 7 and the last byte each raised by one; neither is stored.
        byte[] broken = kept.clone();
        broken[broken.length - 1]++;
        ObvaRenManager.getInstance().onReceivePayloadData(0, broken, "did-off", 1);
        byte[] otherSession = kept.clone();
        otherSession[7]++;
        otherSession[otherSession.length - 1]++;
        ObvaRenManager.getInstance().onReceivePayloadData(0, otherSession, "did-off", 1);
        assertFalse(AUXACNetwork.getInstance().auxDeviceOfflineMap.containsKey("did-off"));

        // The unaltered frame is stored again byte for byte, so the check that dropped the copies
        // accepts the original.
        ObvaRenManager.getInstance().onReceivePayloadData(0, kept, "did-off", 1);
        assertArrayEquals(kept, AUXACNetwork.getInstance().auxDeviceOfflineMap.get("did-off"));
    }

    @Test
    public void cycleTimerWrittenThroughTheModuleIsReadBack() throws Exception {
        Appliance ac = Appliances.add("C0B1C2D3E4F5", "did-bl", Appliance.Kind.AIR_CONDITIONER);
        ac.broadLinkModule = true;
        // Created as a module device and never subscribed; the timer calls below go through the
        // module path.
        AUXACDevice device = AUXACDeviceManager.getInstance().createBLDevice("C0B1C2D3E4F5", 0, "did-bl", "ac", "AC", 1);
        device.setListener(listener);

        AUXBLWifiCycleTimer timer = new AUXBLWifiCycleTimer();
        timer.setIndex(2);
        timer.setEnabled(1);
        timer.setHour(7);
        timer.setMinute(30);
        timer.setWeek(new ArrayList<>(Arrays.asList(1, 3, 5)));
        timer.setOnOff(1);
        timer.setAirConFunc(1);
        timer.setTemperature(25);
        timer.setWindSpeed(2);
        AUXACControlInfo control = new AUXACControlInfo();
        control.setOnOff(1);
        TestSubscriber<SetWeekTimerTask> set = new TestSubscriber<>();
        // The emitter is stored on device.setWeekTimerTask inside create, before the call is made,
        // so the reply has somewhere to go when it arrives.
        Observable.create((Emitter<SetWeekTimerTask> e) -> {
            device.setWeekTimerTask = e;
            AUXACNetwork.getInstance().setWeekTimerTask(device, 2000, timer, control, 1, 0);
        }, Emitter.BackpressureMode.LATEST).subscribe(set);
        awaitOnMain(set);
        // The emitted task's resultCode of 0 is the success the test requires before it reads the
        // timer back.
        assertEquals(0, set.getOnNextEvents().get(0).resultCode);

        TestSubscriber<GetWeekTimerTask> get = new TestSubscriber<>();
        // Reading works the same way through a plain subscriber stored on device.getWeekTimerTask.
        Observable.create((Observable.OnSubscribe<GetWeekTimerTask>) s -> {
            device.getWeekTimerTask = s;
            AUXACNetwork.getInstance().getWeekTimerTask(device, 0);
        }).subscribe(get);
        awaitOnMain(get);
        List<AUXBLWifiCycleTimer> timers = get.getOnNextEvents().get(0).timerList;
        // Exactly one timer comes back, with the index 2, time 7:30, weekdays 1, 3, 5, temperature
        // and wind speed that were written.
        assertEquals(1, timers.size());
        AUXBLWifiCycleTimer read = timers.get(0);
        assertEquals(2, read.getIndex());
        assertEquals(7, read.getHour());
        assertEquals(30, read.getMinute());
        assertEquals(Arrays.asList(1, 3, 5), read.getWeek());
        assertEquals(25, read.getTemperature());
        assertEquals(2, read.getWindSpeed());
    }

    @Test
    public void sleepCurveIsStoredAndQueriedBack() throws Exception {
        Appliance ac = Appliances.add("D0B1C2D3E4F5", "did-sleep", Appliance.Kind.AIR_CONDITIONER);
        AUXACDevice device = linkedDevice("D0B1C2D3E4F5", "did-sleep");
        List<AUXACSleepDIYPoint> points = new ArrayList<>();
        // Builds three points with temperatures 24, 25, 26 and wind speeds 0, 1, 2; for example
        // index 2 has 26 degrees and speed 2, as the checks below expect.
        for (int i = 0; i < 3; i++) {
            AUXACSleepDIYPoint p = new AUXACSleepDIYPoint();
            p.setTemperature(24 + i);
            p.setWindSpeed(i);
            points.add(p);
        }
        TestSubscriber<AuxCommonResponse<String>> set = new TestSubscriber<>();
        Observable.create((Observable.OnSubscribe<AuxCommonResponse<String>>) s -> {
            device.subscriberDidSetSleepDiy = s;
            AUXACNetwork.getInstance().sendSleepDIY(device, points);
        }).subscribe(set);
        awaitOnMain(set);
        assertTrue(set.getOnNextEvents().get(0).isSdkSuccess());
        assertEquals(26, (int) ac.sleepPoints().get(2).get("temperature"));

        // The cached points are cleared first, so the counts and values checked after the query
        // must come from the appliance.
        device.sleepDIYPoints = null;
        TestSubscriber<String> query = new TestSubscriber<>();
        Observable.create((Emitter<String> e) -> {
            device.querySleepDiy = e;
            // The query with 4 as its last argument is answered through the querySleepDiy emitter
            // placed just above.
            AUXACNetwork.getInstance().queryDevice(device, 1, 4);
        }, Emitter.BackpressureMode.LATEST).subscribe(query);
        awaitOnMain(query);
        assertEquals(3, device.sleepDIYPoints.size());
        assertEquals(25, device.sleepDIYPoints.get(1).getTemperature());
        assertEquals(2, device.sleepDIYPoints.get(2).getWindSpeed());
    }

    @Test
    public void onlineStateAndDiscoveryFollowTheAppliances() throws Exception {
        Appliances.add("F3B1C2D3E4F5", "did-on", Appliance.Kind.AIR_CONDITIONER);
        Appliance off = Appliances.add("F4B1C2D3E4F5", "did-down", Appliance.Kind.AIR_CONDITIONER);
        // One appliance is marked offline and another as a module, so subscription and discovery
        // each have one case to tell apart.
        off.online = false;
        Appliance module = Appliances.add("F5B1C2D3E4F5", "did-module", Appliance.Kind.AIR_CONDITIONER);
        module.broadLinkModule = true;
        BlockingQueue<String> asked = new LinkedBlockingQueue<>();
        AUXACDeviceListener online = new AUXACDeviceListener() {
            @Override
            public void requestQueryDevice(String mac) {
                asked.add(mac);
            }
        };
        // Only up gets a listener for requestQueryDevice, and only down uses the shared listener,
        // so the mac in asked comes from up and the reply in replies comes from down.
        AUXACDevice up = AUXACDeviceManager.getInstance().createAUXDevice("F3B1C2D3E4F5", "did-on", "");
        up.setListener(online);
        AUXACDevice down = AUXACDeviceManager.getInstance().createAUXDevice("F4B1C2D3E4F5", "did-down", "");
        down.setListener(listener);
        AUXACNetwork.getInstance().subscribeDevice(up);
        AUXACNetwork.getInstance().subscribeDevice(down);
        // Waits up to 60 seconds; poll returns null on timeout and the equality check then fails.
        assertEquals("F3B1C2D3E4F5", asked.poll(60, TimeUnit.SECONDS));
        assertEquals(1, nextReply()[1]);
        assertEquals("ONLINE", up.getWifiState());
        assertEquals("OFFLINE", down.getWifiState());

        BlockingQueue<List<AUXACDevice>> found = new LinkedBlockingQueue<>();
        // Replaces the empty network listener that setUp installed, so discovery results reach the
        // found queue.
        AUXACNetwork.getInstance().setNetworkListener(new AUXACNetworkListener() {
            @Override
            public void didDiscoveredDeviceList(int code, String message, List<AUXACDevice> devices) {
                found.add(devices);
            }
        });
        AUXACNetwork.getInstance().probeDevices("uid", "token", 1);
        until(() -> !found.isEmpty());
        List<AUXACDevice> devices = found.poll();
        assertNotNull(devices);
        // Of the three appliances added, the single discovered device is the one marked
        // broadLinkModule.
        assertEquals(1, devices.size());
        assertEquals("F5B1C2D3E4F5", devices.get(0).getMac());
        assertTrue(Utils.isBLWifiDevice(devices.get(0)));
    }

    @Test
    public void peakValleySettingWrittenThroughTheModuleIsReadBack() throws Exception {
        Appliance ac = Appliances.add("F0B1C2D3E4F5", "did-power", Appliance.Kind.AIR_CONDITIONER);
        ac.broadLinkModule = true;
        AUXACDevice device = AUXACDeviceManager.getInstance().createBLDevice("F0B1C2D3E4F5", 0, "did-power", "ac", "AC", 1);
        BlockingQueue<Object[]> power = new LinkedBlockingQueue<>();
        device.setListener(new AUXACDeviceListener() {
            @Override
            public void didSetPeakValleyPower(int code, String mac, String sub) {
                power.add(new Object[]{code});
            }

            @Override
            public void didGetPowerInfo(int code, String mac, String sub, AUXACPeakValleyPower pv, AUXACSmartPower sp) {
                power.add(new Object[]{code, pv});
            }
        });
        // The values "8:0" and "22:0" each appear twice; the read back below expects "22:0" as the
        // peak end and "8:0" as the valley end.
        AUXACNetwork.getInstance().setPeakValleyPower(device, true, "8:0", "22:0", "22:0", "8:0");
        // Both callbacks put the code first, and didGetPowerInfo adds the peak and valley data as
        // the second entry.
        assertEquals(0, awaitOnMain(power)[0]);
        AUXACNetwork.getInstance().getPowerInfo(device);
        Object[] info = awaitOnMain(power);
        AUXACPeakValleyPower read = (AUXACPeakValleyPower) info[1];
        assertEquals(1, read.getEnabled());
        assertEquals("22:0", read.getPeakEndTime());
        assertEquals("8:0", read.getValleyEndTime());
    }

    @Test
    public void multiSplitSubUnitsAndTheirNamesComeFromTheAppliance() throws Exception {
        Appliance ac = Appliances.add("F1B1C2D3E4F5", "did-multi", Appliance.Kind.AIR_CONDITIONER);
        ac.broadLinkModule = true;
        ac.addUnit(1, "Living").addUnit(2, "Bedroom");
        AUXACDevice device = AUXACDeviceManager.getInstance().createBLDevice("F1B1C2D3E4F5", 0, "did-multi", "ac", "AC", 1);
        BlockingQueue<Object[]> renamed = new LinkedBlockingQueue<>();
        device.setListener(new AUXACDeviceListener() {
            @Override
            public void didSetSubDeviceAlis(int code, String mac, int address, String msg) {
                renamed.add(new Object[]{code, address});
            }
        });
        // The flag is set before the query so that the query also fetches the sub-unit names into
        // aliasMap.
        device.setNeedUpdateSubDeviceAliases();
        AUXACNetwork.getInstance().queryDevice(device, 0, 9);
        // Waits for Bedroom, the second name, before checking both entries of aliasMap.
        until(() -> "Bedroom".equals(device.aliasMap.get(2)));
        assertEquals("Living", device.aliasMap.get(1));
        assertEquals("Bedroom", device.aliasMap.get(2));

        AUXACNetwork.getInstance().setAliasOfSubDevice(device, 2, "Study");
        // The rename callback reports the code and the sub-unit address, and the appliance itself
        // must now hold Study for unit 2.
        Object[] r = awaitOnMain(renamed);
        assertEquals(0, r[0]);
        assertEquals(2, r[1]);
        assertEquals("Study", ac.aliases().get(2));
    }

    @Test
    public void wifiConfigurationReachesTheWaitingAppliance() throws Exception {
        Appliance ac = Appliances.add("F2B1C2D3E4F5", "did-new", Appliance.Kind.AIR_CONDITIONER);
        ac.awaitingWifi = true;
        BlockingQueue<AUXACDevice> configured = new LinkedBlockingQueue<>();
        // Only didConfiguredDevice does anything; the other callbacks are empty because this test
        // checks only the configured device.
        AUXACNetwork.getInstance().configureDevice("home-wifi", "secret", "aux-", 3, false, "app", new AUXConfigDeviceCallBack() {
            public void onConfigRawData(String rawData) { }
            public void didConfigInfoReceived(String devId, com.jalvavan.auxlinksdk.AUXDevice deviceInfo) { }
            public void didNewDeviceConnectToRouter(String devId) { }
            public void didBLEConnectFail(String devId) { }
            public void didGetPasscodeResult(String devId, boolean isAccepted) { }
            public void didSendConfigInfo(String devId, String tag) { }
            public void didDevicePrepared(boolean isPrepared, String devId, String message) { }
            public void didConfiguredDevice(int code, AUXACDevice device) {
                configured.add(device);
            }
            public void didBLEDataReceived(String devId, String raw) { }
            public void didBLEMessageReceived(String devId, Integer length, boolean isNewDevice) { }
        });
        AUXACDevice device = configured.poll(60, TimeUnit.SECONDS);
        // The configure listener is closed before the assertions, so a failed check does not skip
        // closing it.
        AUXACNetwork.getInstance().closeConfigureListener();
        assertNotNull(device);
        assertEquals("F2B1C2D3E4F5", device.getMac());
        assertEquals("did-new", device.getAUXWifiDevice().did);
        assertEquals("home-wifi", ac.ssid);
        assertFalse(ac.awaitingWifi);
    }

    /** Replies of the link and of the module reach listeners through the main looper. */
    private static Object[] awaitOnMain(BlockingQueue<Object[]> queue) throws InterruptedException {
        until(() -> !queue.isEmpty());
        // Each call takes the oldest entry, so two awaits in a row read two replies in the order
        // they came.
        return queue.poll();
    }

    private static void awaitOnMain(TestSubscriber<?> subscriber) throws InterruptedException {
        // Waits for completion, not for an item; the tests then read getOnNextEvents().get(0), so
        // an item has to be emitted before the stream completes.
        until(() -> subscriber.getCompletions() > 0);
    }
}
