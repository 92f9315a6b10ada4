/*
 * Runs the device link through the single getInstance object, and initSDK must run before other
 * calls. Query and control calls wrap their arguments in a bean and post a Message with an
 * AUXACNetworkConstant code. Most go to the device's operationThread handler, and probing goes to
 * the shared probe thread. passThrough records the session of each tracked query by did, so
 * mqttListener keeps a reply for an unsubscribed device only if it matches the latest session.
 * Configuration runs the blocking native call on its own thread and reports through configListener
 * to the one configCallBack. Volatile flags are read from other threads.
 */
package com.elrorel.smarthome.auxacnetwork;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.elrorel.smarthome.auxacnetwork.auxblmoduleutils.BLSDK;
import com.elrorel.smarthome.auxacnetwork.bean.AUXPassThroughBean;
import com.elrorel.smarthome.auxacnetwork.bean.AUXPowerInfoBean;
import com.elrorel.smarthome.auxacnetwork.bean.AUXProbeBean;
import com.elrorel.smarthome.auxacnetwork.bean.AUXWeekTimerBean;
import com.elrorel.smarthome.auxacnetwork.bean.FirmwareVersionBean;
import com.elrorel.smarthome.auxacnetwork.bean.MqNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bean.voice.MediaMqNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.callback.OnGetFirmwareVersionListener;
import com.elrorel.smarthome.auxacnetwork.constant.AUXACNetworkConstant;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener;
import com.elrorel.smarthome.auxacnetwork.listener.AUXConfigDeviceCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvavan.auxlinksdk.AUXConfigureType;
import com.jalvavan.auxlinksdk.AUXDevice;
import com.jalvavan.auxlinksdk.ObvaRenManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Emitter;
import zz.base.lib.log.Finelog;

/**
 * Entry point of the device link: starts the link SDK, logs in to the M2M server, discovers,
 * subscribes, queries and controls devices. Requests become numbered messages on each device's
 * operation thread (NetworkEventHandler); replies come back through the device's listener
 * (AUXACDevice) or, for devices not subscribed yet, through the MQTT listener here.
 */
public class AUXACNetwork {

    /** Servers that a device being configured is told to use; set by system properties. */
    public static final String DEVICE_API_SERVER = System.getProperty("auxac.device.api.server", "localhost");
    /**
     * Both servers default to "localhost" when the property is unset.
     */
    public static final String DEVICE_M2M_SERVER = System.getProperty("auxac.device.m2m.server", "localhost");

    /**
     * Created eagerly when the class loads.
     */
    private static final AUXACNetwork ourInstance = new AUXACNetwork();

    public static AUXACNetwork getInstance() {
        return ourInstance;
    }

    /** Set while a device is being configured; polling pauses. */
    public volatile boolean setDeviceOnBoarding;
    /** Set while the app is in the background; polling pauses. */
    public volatile boolean appOnPauseState;
    /** Set while several devices are controlled together; polling pauses. */
    public volatile boolean onMultiDeviceControlling;
    public volatile boolean onSubDeviceControlling;
    /** "mac:address" of the sub-unit being controlled, or "". */
    public volatile String onSubDeviceMacAddress = "";

    /** Waiting queryControl callers by MAC, completed by the first successful query reply. */
    public final HashMap<String, Emitter<Object>> queryControlMap = new HashMap<>();

    /** Replies (by did) that arrived before their device was subscribed; replayed later. */
    public final HashMap<String, byte[]> auxDeviceOfflineMap = new HashMap<>();

    /** Session id of the last query sent to each did. */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();

    /**
     * Receives pushed notifications and registered devices; while null, onReceivePayloadJson
     * returns early and found devices are not reported.
     */
    private AUXACNetworkListener networkListener;
    /**
     * Set by initSDK or setInitialized; volatile because other threads read it.
     */
    private volatile boolean initialized;
    /**
     * Null until initSDK, and initBluetooth does nothing before then.
     */
    private Context context;
    /**
     * Holds one caller at a time: a new configure replaces it, and closeConfigureListener clears
     * it.
     */
    private AUXConfigDeviceCallBack configCallBack;

    private AUXACNetwork() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public AUXACNetworkListener getNetworkListener() {
        return networkListener;
    }

    public void setNetworkListener(AUXACNetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    /**
     * Starts the link SDK (M2M server, MQTT listener), the BroadLink module SDK and the polling of
     * subscribed devices.
     */
    public void initSDK(Context context, String deviceId) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        // The listener is attached before the SDK is started.
        ObvaRenManager.getInstance().mqttListener = mqttListener;
        ObvaRenManager.getInstance().initObvaRen(AUXACNetworkConstant.APP_ID, DEVICE_M2M_SERVER, 0, "", 0);
        BLSDK.getInstance().init(deviceId);
        // The device thread pool is reset before initialized is set.
        AUXACDeviceManager.getInstance().resetThreadPool();
        initialized = true;
    }

    public void initBluetooth() {
        if (context != null) {
            BleManager.getInstance().init(context);
        }
    }

    /** Logs in to the M2M server; didConnectToM2M follows on success. */
    public void loginServer(String uid, String token) {
        ObvaRenManager.getInstance().loginServer(uid, token);
    }

    /** Lists the devices of the given link types (bit 0 BroadLink, bit 1 AUX); didDiscoveredDeviceList follows. */
    public void probeDevices(String uid, String token, int type) {
        // Probing uses the shared probe thread, since no device exists yet.
        Message.obtain(NetworkEventHandler.getInstance().getProbeThread().eventHandler,
                AUXACNetworkConstant.DiscoveredDeviceList, new AUXProbeBean(uid, token, type)).sendToTarget();
    }

    public void subscribeDevice(AUXACDevice device) {
        if (device == null) {
            return;
        }
        // Posting to the device's own thread keeps its messages in order with that device's other
        // requests.
        Message.obtain(device.operationThread.eventHandler, AUXACNetworkConstant.SubscribeDevice, device).sendToTarget();
    }

    public void queryWifiState(AUXACDevice device) {
        if (device == null) {
            return;
        }
        Message.obtain(device.operationThread.eventHandler, AUXACNetworkConstant.QueryWifiState, device).sendToTarget();
    }

    /**
     * Sends a query of the given type (1 control, 2 status, 4 sleep curve, 9 sub-units, 11 air,
     * ...) to the unit at address.
     */
    public void queryDevice(AUXACDevice device, int address, int type) {
        if (device == null) {
            return;
        }
        // A fresh session from the device; it goes into the query buffer, and passThrough records
        // it for reply checks.
        int session = device.getSnToSend();
        byte[] payload = AUXNativeLib.queryBufferData(new byte[0], type, address, session);
        passThrough(device, payload, address, type, session);
    }

    /** Queries the control state; emitter (if any) completes on the first successful reply. */
    public void queryControl(AUXACDevice device, int address, Emitter<Object> emitter) {
        if (device == null) {
            return;
        }
        if (emitter != null) {
            // Keyed by MAC, so a second queryControl on the same device replaces the earlier
            // emitter; a null emitter leaves any earlier one in place.
            queryControlMap.put(device.getMac(), emitter);
        }
        queryDevice(device, address, AUXACNetworkConstant.QueryControl);
    }

    /**
     * No null check here; queryDevice drops a null device.
     */
    public void queryOldControl(AUXACDevice device, int address) {
        queryDevice(device, address, AUXACNetworkConstant.QueryControl);
    }

    /** Multi-split: queries each known sub-unit, or the sub-unit list when none is known yet. */
    public void queryDuoOldControl(AUXACDevice device) {
        if (device == null) {
            return;
        }
        // A copy of the alias keys, sorted so queries go out in ascending address order: {3, 1, 2}
        // is sent as 1, 2, 3.
        List<Integer> addresses = new ArrayList<>(device.aliasMap.keySet());
        if (addresses.isEmpty()) {
            // With no known sub-units, one sub-unit list query goes to address 0.
            queryDevice(device, 0, AUXACNetworkConstant.QuerySubDevice);
            return;
        }
        Collections.sort(addresses);
        for (Integer address : addresses) {
            queryDevice(device, address, AUXACNetworkConstant.QueryControl);
        }
    }

    /** Asks for the names of the given sub-units (decimal addresses); the list is copied. */
    public void querySubDeviceAliases(AUXACDevice device, List<String> subs) {
        if (device == null || subs == null || subs.isEmpty()) {
            return;
        }
        // Session 0, so passThrough records nothing for this query.
        byte[] payload = AUXNativeLib.queryAliasesBufferData(new ArrayList<>(subs), subs.size(), 0);
        passThrough(device, payload, 0, AUXACNetworkConstant.QueryAliasesOfSubDevices, 0);
    }

    public void setAliasOfSubDevice(AUXACDevice device, int address, String alias) {
        // A null device is dropped in passThrough, but only after the buffer is built.
        byte[] payload = AUXNativeLib.parseSetAliasBufferData(alias, address);
        passThrough(device, payload, address, AUXACNetworkConstant.CMDAliasOfSubDevice, 0);
    }

    /** Sends the control state to the unit at address; didSendCommand follows. */
    public void sendCommand(AUXACDevice device, int address, AUXACControlInfo controlInfo) {
        if (device == null || controlInfo == null) {
            return;
        }
        // The state is checked by Utils before encoding, and the device manager is told the
        // address before the send is queued.
        byte[] payload = AUXACControlInfo.controlBufferData(Utils.validateControlInfo(controlInfo), address);
        AUXACDeviceManager.getInstance().updatePollingAddress(device.getMac(), address);
        passThrough(device, payload, address, AUXACNetworkConstant.CMDControl, 0);
    }

    public void sendSleepDIY(AUXACDevice device, List<AUXACSleepDIYPoint> points) {
        byte[] payload = AUXNativeLib.sleepDiyBufferData(new ArrayList<>(points), 0);
        // Always addressed to unit 1, with no session tracked.
        passThrough(device, payload, 1, AUXACNetworkConstant.CMDSleepDIY, 0);
    }

    public void getWeekTimerTask(AUXACDevice device, int hardwareType) {
        // Unlike the query calls, these device calls require a non-null device.
        Message.obtain(device.operationThread.eventHandler, AUXACNetworkConstant.GetWeekTimerList,
                new AUXWeekTimerBean(hardwareType, device, null, null, null, AUXACNetworkConstant.Broadlink2UartCmdList)).sendToTarget();
    }

    /** Writes one cycle timer, with the control state it applies, to the device. */
    public void setWeekTimerTask(AUXACDevice device, int timerType, AUXBLWifiCycleTimer cycleTimer,
                                 AUXACControlInfo controlInfo, int taskCount, int loopInterval) {
        // taskCount and loopInterval are only logged; the bean gets hardware type 0.
        Finelog.d("setWeekTimerTask tasks " + taskCount + ", interval " + loopInterval);
        Message.obtain(device.operationThread.eventHandler, AUXACNetworkConstant.SetWeekTimerList,
                new AUXWeekTimerBean(0, device, null, cycleTimer, controlInfo, timerType)).sendToTarget();
    }

    public void getPowerInfo(AUXACDevice device) {
        Message.obtain(device.operationThread.eventHandler, AUXACNetworkConstant.GetPowerInfo,
                new AUXPowerInfoBean(device, null, null)).sendToTarget();
    }

    public void setPeakValleyPower(AUXACDevice device, boolean enabled, String peakStartTime, String peakEndTime,
                                   String valleyStartTime, String valleyEndTime) {
        AUXACPeakValleyPower power = new AUXACPeakValleyPower();
        // The flag is stored as 1 or 0.
        power.setEnabled(enabled ? 1 : 0);
        power.setPeakStartTime(peakStartTime);
        power.setPeakEndTime(peakEndTime);
        power.setValleyStartTime(valleyStartTime);
        power.setValleyEndTime(valleyEndTime);
        Message.obtain(device.operationThread.eventHandler, AUXACNetworkConstant.SetPeakValleyPower,
                new AUXPowerInfoBean(device, null, power)).sendToTarget();
    }

    public void setSmartPower(AUXACDevice device, boolean enabled, String startTime, String endTime,
                              String quantity, int mode) {
        AUXACSmartPower power = new AUXACSmartPower();
        power.setEnabled(enabled ? 1 : 0);
        power.setStartTime(startTime);
        power.setEndTime(endTime);
        power.setQuantity(quantity);
        power.setMode(mode);
        // The smart-power bean fills the first slot and leaves the peak-valley slot null, the
        // reverse of setPeakValleyPower.
        Message.obtain(device.operationThread.eventHandler, AUXACNetworkConstant.SetSmartPower,
                new AUXPowerInfoBean(device, power, null)).sendToTarget();
    }

    public void getFirmwareVersion(AUXACDevice device, OnGetFirmwareVersionListener listener) {
        FirmwareVersionBean bean = new FirmwareVersionBean();
        bean.device = device;
        bean.firmwareVersionCallback = listener;
        Message.obtain(device.operationThread.eventHandler, AUXACNetworkConstant.GetFirmwareVersion, bean).sendToTarget();
    }

    /** Wi-Fi configuration from the add-device flow; type is an AUXACNetworkConstant.ConfigType. */
    public void configureDevice(String ssid, String password, String prefix, int type, boolean softAp,
                                String appCode, AUXConfigDeviceCallBack callBack) {
        // softAp forces the AP type; the prefix goes in the key slot, and the timeout is fixed at
        // 90.
        configure(ssid, password, softAp ? AUXConfigureType.AUXConfigureTypeAP : configureType(type), appCode, prefix, 90, callBack);
    }

    public void configureDevice(String ssid, String password, int type, String appId, int timeout,
                                String productKey, AUXConfigDeviceCallBack callBack) {
        // configure runs first, so configCallBack is set before the BLE answer can arrive.
        configure(ssid, password, configureType(type), appId, productKey, timeout, callBack);
        // Over a BLE link already up (passcode verified or direct), the network goes to the module
        // over BLE; its answer (MAC, passcode) comes back as didDevicePrepared, its report through
        // the cloud as for any configuration.
        if (type == AUXACNetworkConstant.ConfigType.BLE_VERIFIED || type == AUXACNetworkConstant.ConfigType.BLE_DIRECT) {
            BleManager ble = BleManager.getInstance();
            // Sends to the module at BleManager's currentMac; configCallBack is read when the
            // answer comes, so an answer after closeConfigureListener is dropped.
            ble.configDevice(ssid, password, appId, ble.currentMac, (ok, mac, passCode) -> {
                if (configCallBack != null) {
                    configCallBack.didDevicePrepared(ok, passCode, mac);
                }
            });
        }
    }

    public void configureDevice(String ssid, String password, int type, boolean softAp, String appCode,
                                String phone, String productKey, int timeout, AUXConfigDeviceCallBack callBack) {
        // As above, softAp overrides the given type with AP.
        configure(ssid, password, softAp ? AUXConfigureType.AUXConfigureTypeAP : configureType(type), appCode, productKey, timeout, callBack);
    }

    /** Stops listening for configuration results. */
    public void closeConfigureListener() {
        // The callback and onboarding flag are cleared, then the SDK listener is detached and its
        // config status reset.
        configCallBack = null;
        setDeviceOnBoarding = false;
        ObvaRenManager.getInstance().configListener = null;
        ObvaRenManager.getInstance().resetConfigStatus(false);
    }

    public static void printHexString(byte[] data) {
        if (data != null) {
            Finelog.d(AUXACDevice.class.getSimpleName(), Utils.byteToString(data));
        }
    }

    /**
     * GIZ and AUX both map to the AUX type; any unlisted value maps to Other.
     */
    private static AUXConfigureType configureType(int type) {
        switch (type) {
            case AUXACNetworkConstant.ConfigType.BL:
                return AUXConfigureType.AUXConfigureTypeBL;
            case AUXACNetworkConstant.ConfigType.MX:
                return AUXConfigureType.AUXConfigureTypeMX;
            case AUXACNetworkConstant.ConfigType.AP:
                return AUXConfigureType.AUXConfigureTypeAP;
            case AUXACNetworkConstant.ConfigType.GIZ:
            case AUXACNetworkConstant.ConfigType.AUX:
                return AUXConfigureType.AUXConfigureTypeAUX;
            default:
                return AUXConfigureType.AUXConfigureTypeOther;
        }
    }

    private void configure(String ssid, String password, AUXConfigureType type, String bindToken, String key,
                           int timeout, AUXConfigDeviceCallBack callBack) {
        // The callback and onboarding flag are set before the thread starts, so the earliest SDK
        // results find them.
        configCallBack = callBack;
        setDeviceOnBoarding = true;
        // Attached on every configure, since closeConfigureListener detaches it.
        ObvaRenManager.getInstance().configListener = configListener;
        // The native configure blocks until the device answers or the timeout passes.
        new Thread(() -> ObvaRenManager.getInstance().configureDevice(ssid, password, type, bindToken, "", key, "", timeout),
                "AUXConfigure").start();
    }

    /**
     * A null device or payload sends nothing.
     */
    private void passThrough(AUXACDevice device, byte[] payload, int address, int type, int session) {
        if (device == null || payload == null) {
            return;
        }
        // Session 0 means untracked. Otherwise the did's entry is overwritten, so a reply to an
        // older query is validated against the newer session.
        if (session != 0 && device.getAUXWifiDevice() != null && device.getAUXWifiDevice().did != null) {
            sessions.put(device.getAUXWifiDevice().did, session);
        }
        Message.obtain(device.operationThread.eventHandler, AUXACNetworkConstant.PassThrough,
                new AUXPassThroughBean(device, payload, address, type)).sendToTarget();
    }

    /** A configured device: registered with the device manager and handed to the waiting caller. */
    private void onConfigured(AUXDevice auxDevice) {
        // Read once into a local, so a concurrent clear cannot null it between the check and the
        // calls.
        AUXConfigDeviceCallBack callBack = configCallBack;
        // A device with no MAC is ignored and nothing is registered.
        if (auxDevice == null || TextUtils.isEmpty(auxDevice.mac)) {
            return;
        }
        // The device is registered and given the SDK's fields before the caller hears of it, even
        // when no callback is set.
        AUXACDevice device = AUXACDeviceManager.getInstance().createAUXDevice(auxDevice.mac, auxDevice.did, auxDevice.passcode);
        device.getAUXWifiDevice().prodKey = auxDevice.prodKey;
        device.getAUXWifiDevice().protType = auxDevice.protType;
        device.getAUXWifiDevice().ip = auxDevice.ip;
        if (callBack != null) {
            callBack.didConfigInfoReceived(auxDevice.did, auxDevice);
            // Reported with result 0.
            callBack.didConfiguredDevice(0, device);
        }
    }

    /**
     * Attached to the SDK only by configure; each event is skipped when configCallBack is null,
     * except that a configured device is still registered.
     */
    private final ObvaRenManager.ObvaRenConfigListener configListener = new ObvaRenManager.ObvaRenConfigListener() {
        @Override
        public void onConfigureDevice(AUXDevice device) {
            onConfigured(device);
        }

        @Override
        public void onConfigureDevice(AUXDevice device, String ip) {
            // The ip argument is ignored; both variants take the same path.
            onConfigured(device);
        }

        @Override
        public void onGetPasscode(AUXDevice device, int errCode, String passcode) {
            if (configCallBack != null && device != null) {
                // Success means errCode 0.
                configCallBack.didGetPasscodeResult(device.did, errCode == 0);
            }
        }

        @Override
        public void onSendApCodeSuccess(AUXDevice device) {
            if (configCallBack != null && device != null) {
                configCallBack.didSendConfigInfo(device.did, "ap");
            }
        }

        @Override
        public void onConfigRawData(byte[] data) {
            if (configCallBack != null) {
                configCallBack.onConfigRawData(Utils.byteToString(data));
            }
        }

        @Override
        public void onReceivedAPConfigureInfo(int result, int state, String ip, String mac) {
            if (configCallBack != null) {
                // Result 0 counts as prepared.
                configCallBack.didDevicePrepared(result == 0, mac, ip);
            }
        }
    };

    /**
     * Link events with no device listener: M2M login, pushed notifications, and replies for
     * devices not subscribed yet. Such a reply is kept only when it answers the last query sent to
     * that device (validateBufferData).
     */
    private final ObvaRenManager.ObvaRenMqttListener mqttListener = new ObvaRenManager.ObvaRenMqttListener() {
        @Override
        public void onReceivePayloadJson(int result, String did, String data, int protType) {
            // A non-zero result, null data or no listener drops the notification.
            if (result != 0 || data == null || networkListener == null) {
                return;
            }
            try {
                // A missing "type" becomes "", which falls to the default branch and is logged.
                JsonObject json = new JsonParser().parse(data).getAsJsonObject();
                String type = json.has("type") ? json.get("type").getAsString() : "";
                switch (type) {
                    case "pet_mode":
                        networkListener.onPetModeChange(new Gson().fromJson(json, MqNotifyBean.class));
                        break;
                    case "period":
                        networkListener.onPeriodChange(new Gson().fromJson(json, MqNotifyBean.class));
                        break;
                    case "media":
                        networkListener.didMediaStatusChanged(new Gson().fromJson(json, MediaMqNotifyBean.class));
                        break;
                    case "unbind":
                        // "cron" is optional and passed as null when absent.
                        networkListener.didDeviceUnbind(did, json.has("cron") ? json.get("cron").getAsString() : null);
                        break;
                    case "ota":
                        // A missing "isNew" counts as false.
                        networkListener.didOTAUpdate(did, json.has("isNew") && json.get("isNew").getAsBoolean());
                        break;
                    case "cron":
                        networkListener.didDeviceRefreshDevCron(did);
                        break;
                    case "filter":
                        // A missing "index" is passed as null.
                        networkListener.onRefreshFilter(did, json.has("index") ? json.get("index").getAsInt() : null);
                        break;
                    case "ai_ctl":
                        // "aiCtl" is required: when absent, get returns null and the call throws,
                        // which the catch below logs with no callback.
                        networkListener.onAiCtlChange(did, json.get("aiCtl").getAsInt());
                        break;
                    default:
                        Finelog.d("AUXACNetwork", "unknown notification " + data);
                        break;
                }
            } catch (RuntimeException e) {
                // Malformed JSON, a non-object body or a wrong field type is logged and dropped.
                Finelog.e(e);
            }
        }

        @Override
        public void onReceivePayloadData(int result, String did, byte[] data, int protType) {
            if (result != 0 || data == null || did == null) {
                return;
            }
            // A did with no recorded session is refused, as is a frame that fails the check
            // against its latest session.
            Integer session = sessions.get(did);
            if (session == null || !AUXNativeLib.validateBufferData(data, session)) {
                Finelog.d("AUXACNetwork", "refused frame for " + did);
                return;
            }
            // Only the newest accepted frame per did is kept; an earlier one is overwritten.
            auxDeviceOfflineMap.put(did, data);
        }

        @Override
        public void onConfigureDevice(AUXDevice device, String ret) {
            // Devices found while this app is configuring are not reported as registered.
            if (networkListener != null && !setDeviceOnBoarding) {
                networkListener.didRegisteredDeviceFound(device);
            }
        }

        @Override
        public void onLoginRemote(int status) {
            // Status 0 posts ConnectToM2m; any other status posts M2MLoginOut, both to
            // NetworkMessageHandler.
            if (status == 0) {
                Message.obtain(NetworkMessageHandler.getInstance().eventHandler, AUXACNetworkConstant.ConnectToM2m).sendToTarget();
            } else {
                Message.obtain(NetworkMessageHandler.getInstance().eventHandler, AUXACNetworkConstant.M2MLoginOut).sendToTarget();
            }
        }
    };
}
