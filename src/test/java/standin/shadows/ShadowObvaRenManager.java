// Stand-in for the native link SDK of ObvaRenManager (library _ObvaRenSDK, not here): a
// Robolectric shadow, registered for every run in robolectric.properties. The M2M login accepts
// an account with a token; devices are the stand-in appliances (standin.appliance), which answer
// the payloads sent to them through the SDK's own callbacks. As a real link, it hands the frames on
// one after the other, each once the app has taken the one before: on the app's main thread, after
// what the app did with the previous frame (its stream of link replies posts each reply there), so a
// command's ack reaches the page before the reply to the query that follows it.
package standin.shadows;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalvavan.auxlinksdk.AUXDevice;
import com.jalvavan.auxlinksdk.AUXProtocolType;
import com.jalvavan.auxlinksdk.ObvaRenManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.ArrayDeque;
import java.util.Queue;

import standin.appliance.Appliance;
import standin.appliance.Appliances;
import standin.appliance.Frames;

@Implements(value = ObvaRenManager.class, isInAndroidSdk = false)
public class ShadowObvaRenManager {

    /** Frames from the appliances not handed on yet; taking: the app is taking one. */
    private static final Queue<Runnable> FRAMES = new ArrayDeque<>();
    private static final Runnable NEXT = ShadowObvaRenManager::next;
    private static boolean taking;
    private static Handler main;

    @Implementation
    protected static void initObvarenSDK(String p2pServer, int prodType, String tabName, int smartPlug) {
        Appliances.uplink = new Appliances.Uplink() {
            @Override
            public void reportHeatPump(Appliance appliance, int dst, int sn, boolean controlReply) {
                int subType = controlReply ? 0xd : 0xc;
                byte[] frame = HeatPumpFrames.report(appliance.heatPumpState(), dst, sn, subType);
                handOn(0, frame, appliance.did, (subType << 8) | dst);
            }

            @Override
            public void reportControl(Appliance appliance, int dst) {
                byte[] frame = Frames.build(1, dst, 0, Frames.FROM_APPLIANCE, Frames.fields(appliance.state(dst)));
                handOn(0, frame, appliance.did, (1 << 8) | dst);
            }

            @Override
            public void reportTlv(Appliance appliance, int dst) {
                byte[] frame = AcTlvFrames.report(appliance.state(dst), dst);
                handOn(0, frame, appliance.did, (0xc << 8) | dst);
            }

            @Override
            public void notice(Appliance appliance, String json) {
                ObvaRenManager.getInstance().onReceivePayloadJson(0, json, appliance.did, 0);
            }

            @Override
            public void cloudNotice(String deviceId, String json) {
                ObvaRenManager.getInstance().onReceivePayloadJson(0, json, deviceId, 0);
            }
        };
        // an appliance that joined the network it got over BLE reports itself a moment later
        Appliances.joined = a -> new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            ObvaRenManager.getInstance().onConfigDeviceWithApCode(a.did, a.mac, a.did, "localhost", a.ble.productKey);
        }, "ApplianceJoined").start();
    }

    @Implementation
    protected static void loginObvaRenRemote(String appID, String uid, String token) {
        ObvaRenManager.getInstance().onLoginRemote(TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) ? 1 : 0);
    }

    @Implementation
    protected static void logoutObvaRenRemote() {
    }

    /** Gives the Wi-Fi network to the first appliance waiting for one; null when none waits. */
    @Implementation
    protected static AUXDevice configDevice(String ssid, String pwd, int configType, String bindToken,
                                            String dstPhoneNum, String key, String extra, int timeoutSecond) {
        for (Appliance a : Appliances.all()) {
            if (a.awaitingWifi) {
                a.awaitingWifi = false;
                a.ssid = ssid;
                AUXDevice d = new AUXDevice();
                d.did = a.did;
                d.mac = a.mac;
                d.passcode = a.did;
                d.prodKey = a.ble.productKey; // its model's key, whatever the app passed (none on the QR path)
                d.protType = AUXProtocolType.AUXProtocolTypeAUX;
                ObvaRenManager.getInstance().onConfigDeviceWithApCode(d.did, d.mac, d.passcode, "localhost", d.prodKey);
                return d;
            }
        }
        return null;
    }

    @Implementation
    protected static void cancelConfigDevice(int configType) {
    }

    @Implementation
    protected static void updateDevice(String did, String mac, String ip, int protType, int socket,
                                       String hwVersion, String swVersion, String deviceModel) {
    }

    @Implementation
    protected static void getPasscode(String did, String mac, String ip, int protType) {
        Appliance a = Appliances.byDid(did);
        ObvaRenManager.getInstance().onGetPasscode(did, a == null ? "" : a.did, a == null ? 1 : 0);
    }

    /** Subscribing: the appliance reports itself subscribed and whether it is online. */
    @Implementation
    protected static void addDevice(String did, String mac, String pwd, int protType) {
        Appliance a = Appliances.byDid(did);
        ObvaRenManager.getInstance().onSubscribed(did);
        ObvaRenManager.getInstance().onStatusOnLine(did, a != null && a.online);
    }

    @Implementation
    protected static void removeDevice(String did) {
    }

    /** The appliance answers the frame; no answer when it is offline, unknown or refuses it. */
    @Implementation
    protected static void sendPayloadData(String did, byte[] data, int dataLen, int protType, int isWan) {
        Appliance a = Appliances.byDid(did);
        byte[] reply = a == null ? null : a.receive(data);
        if (reply != null) {
            handOn(0, reply, did, protType);
        }
    }

    /** A frame from an appliance, handed on to the app once it has taken the ones before it. */
    private static void handOn(int result, byte[] frame, String did, int sn) {
        synchronized (FRAMES) {
            FRAMES.add(() -> ObvaRenManager.getInstance().onReceivePayloadData(result, frame, did, sn));
            // none on its way (a test's end drops the main thread's queue, and a next with it)
            if (!taking && !main().hasCallbacks(NEXT)) main().post(NEXT);
        }
    }

    private static void next() {
        Runnable frame;
        synchronized (FRAMES) {
            frame = FRAMES.poll();
            if (frame == null) return;
            taking = true;
        }
        try {
            frame.run();
        } finally {
            synchronized (FRAMES) {
                taking = false;
                main().post(NEXT);   // after what the app posted while it took the frame
            }
        }
    }

    /** A test's start ends the last test's link: frames it left on their way are not handed to this test's pages. */
    public static void reset() {
        synchronized (FRAMES) {
            FRAMES.clear();
            taking = false;
        }
    }

    /**
     * Runs {@link #reset()} as each test's application is set up: a Robolectric plugin (META-INF/services), as
     * Robolectric calls the resetters only of the shadows its annotation processor lists.
     */
    public static class LinkReset implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            reset();
        }
    }

    private static Handler main() {
        if (main == null || main.getLooper() != Looper.getMainLooper()) main = new Handler(Looper.getMainLooper());
        return main;
    }

    @Implementation
    protected static void sendPayloadJson(String did, byte[] data, int dataLen, int protType, int isWan) {
    }

    @Implementation
    protected static void sendJsonToSer(String did, byte[] data, int dataLen, int protType) {
    }

    @Implementation
    protected static void getModuleInfo(String did) {
        Appliance a = Appliances.byDid(did);
        if (a != null) {
            ObvaRenManager.getInstance().onGetModuleInfo(did, "module", a.firmwareVersion);
        }
    }

    @Implementation
    protected static void networkChanged() {
    }
}
