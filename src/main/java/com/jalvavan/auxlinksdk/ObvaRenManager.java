/*
 * Singleton bridge between app code and the native library loaded in the static block. Request
 * methods check an AUXDevice, then pass its fields to the matching static native method. Callback
 * methods such as onConfigDevice and onReceivePayloadData take results keyed by did, look the
 * device up in auxDeviceMap, and send the result to the per-device listener, configListener or
 * mqttListener. Provisioning state is held in two volatile flags. configureDevice sets them, and
 * stopConfigDevice, resetConfigStatus or configureRetHandler clears them. initObvaRen must run
 * before loginServer, because login sends the appID that init stores.
 */
package com.jalvavan.auxlinksdk;

import android.util.Log;

import cn.com.broadlink.smarthome.BLSmartHomeAPI;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObvaRenManager {

    /**
     * Created eagerly, and the private constructor stops any other instance, so every caller
     * shares one set of flags, map and listeners.
     */
    private static final ObvaRenManager ourInstance = new ObvaRenManager();

    public static ObvaRenManager getInstance() {
        return ourInstance;
    }

    private ObvaRenManager() {
    }

    /**
     * True while a configureDevice run is accepting results. It is volatile so that a clear made
     * on another thread is seen by configureDevice's polling loop between its sleeps.
     */
    private volatile boolean isConfiguring;
    /**
     * Second gate in configureRetHandler that lets a result with a non-empty did still be reported
     * when the first gate does not apply.
     */
    private volatile boolean isRegistering;

    /**
     * Mode of the latest configureDevice call. configureRetHandler passes its code to
     * cancelConfigDevice, not the device's own type.
     */
    private AUXConfigureType configureType;
    /**
     * Keyed by mac in updateDevice and getPasscode but by did in subscribeDevice, while callbacks
     * look up by did, so a device is found by a callback only if its key matches the did passed
     * back. Synchronized because each device subscribes from its own operation thread.
     */
    private Map<String, AUXDevice> auxDeviceMap = Collections.synchronizedMap(new HashMap<>());

    public static native void initObvarenSDK(String p2pServer, int prodType, String tabName, int smartPlug);

    public static native void loginObvaRenRemote(String appID, String uid, String token);

    public static native void logoutObvaRenRemote();

    /**
     * Returns a device whose mac and ip configureDevice uses for its BL hardware probe.
     */
    public static native AUXDevice configDevice(String ssid, String pwd, int configType, String bindTocken, String dstPhoneNum, String key, String extra, int timeoutSecond);

    public static native void cancelConfigDevice(int configType);

    public static native void updateDevice(String did, String mac, String ip, int protType, int socket, String hwVersion, String swVersion, String deviceModel);

    public static native void getPasscode(String did, String mac, String ip, int protType);

    public static native void addDevice(String did, String mac, String pwd, int protType);

    public static native void removeDevice(String did);

    public static native void sendPayloadData(String did, byte[] data, int dataLen, int protType, int isWan);

    public static native void sendPayloadJson(String did, byte[] data, int dataLen, int protType, int isWan);

    public static native void sendJsonToSer(String did, byte[] data, int dataLen, int protType);

    public static native void getModuleInfo(String did);

    /**
     * Public and optional: every callback checks both listeners for null before use, so either may
     * be left unset.
     */
    public ObvaRenMqttListener mqttListener;
    public ObvaRenConfigListener configListener;
    /**
     * Stored by initObvaRen and sent by every loginServer call.
     */
    private String appID;
    private String m2mServer;

    // 初始化AUXLinkSDK
    public void initObvaRen(String appID, String m2mServer, int prodType, String tabName, int smartPlug) {

        this.appID = appID;

        this.m2mServer = m2mServer;

        // Clears both flags so a fresh init starts with no provisioning run in progress.
        this.isConfiguring = false;
        this.isRegistering = false;

        initObvarenSDK(m2mServer, prodType, tabName, smartPlug);
    }

    // 登录aux server
    public void loginServer(String uid, String token) {
        loginObvaRenRemote(appID, uid, token);
    }

    // 登出aux server
    public void logoutServer() {
        logoutObvaRenRemote();
    }

    // 设置ssid, passwd后自动配置
    public void configureDevice(String ssid, String pwd,
                                AUXConfigureType configType,
                                String bindTocken,
                                String dstPhoneNum,
                                String key,
                                String extra,
                                int timeoutSecond) {

        // Both flags must be set before configDevice runs, because configureRetHandler drops any
        // result that arrives while they are false.
        this.isConfiguring = true;
        this.isRegistering = true;

        this.configureType = configType;

        AUXDevice dev = ObvaRenManager.configDevice(ssid, pwd, configType.value(), bindTocken, dstPhoneNum, key, extra, timeoutSecond);

        // Only BL mode gets the probe below, and only when no result or stopConfigDevice has
        // already cleared isConfiguring during configDevice.
        if(this.configureType == AUXConfigureType.AUXConfigureTypeBL && this.isConfiguring)
        {
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(this.isConfiguring) {
                boolean isNotBL = false;

                // Polls up to five times, one second apart, after the first one-second wait. If
                // any probe returns true, the method returns without reporting. A stop between
                // probes also ends the loop early.
                for (int i = 0; i < 5; i++) {
                    isNotBL = this.isNotBLDevice(dev.mac, dev.ip);

                    if (isNotBL) {
                        return;
                    }

                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if(!this.isConfiguring) {
                        return;
                    }
                }

                // Reached only after all five probes return false. Tagging the device BL makes
                // configureRetHandler clear both flags instead of cancelling native configuration.
                dev.protType = AUXProtocolType.AUXProtocolTypeBL;

                this.configureRetHandler(dev);
            }
        }
    }

    // 更新设备信息, 包含软件版本
    public void updateDevice(AUXDevice auxDev,
                             String hwVersion,
                             String swVersion,
                             String deviceModel) {

        // Devices without a did, or with any protocol other than AUX, are ignored with no
        // callback.
        if (auxDev.did == null || auxDev.protType != AUXProtocolType.AUXProtocolTypeAUX) {
            return;
        }

        this.auxDeviceMap.put(auxDev.mac, auxDev);

        // secureType goes in the socket slot. onConfigDevice fills secureType from socketNum, so a
        // configured device's socket number comes back here.
        ObvaRenManager.updateDevice(auxDev.did, auxDev.mac, auxDev.ip, auxDev.protType.value(),
                auxDev.secureType, hwVersion, swVersion, deviceModel);
    }

    // 获取设备passcode
    public void getPasscode(AUXDevice auxDev) {

        // Without a mac no native call is made. Both listeners are told of failure at once, with
        // errCode 1 and a null passcode.
        if(auxDev.mac != null) {

            this.auxDeviceMap.put(auxDev.mac, auxDev);

            ObvaRenManager.getPasscode(auxDev.did, auxDev.mac, auxDev.ip, auxDev.protType.value());

        } else {

            if (configListener != null) {

                configListener.onGetPasscode(auxDev, 1, null);
            }

            if (auxDev.listener != null) {

                auxDev.listener.onGetPasscode(auxDev,  1, null);
            }
        }
    }

    public void subscribeDevice(AUXDevice auxDev) {

        if (auxDev.did != null) {

            // Stored under did so that onSubscribed, onStatusOnLine and the payload callbacks can
            // find this device.
            this.auxDeviceMap.put(auxDev.did, auxDev);

            ObvaRenManager.addDevice(auxDev.did, auxDev.mac, auxDev.passcode, auxDev.protType.value());

        } else {

            // A missing did is reported only to the device listener, with code 1. configListener
            // is not told.
            if (auxDev.listener != null) {

                auxDev.listener.onSubscribed(1);
            }
        }
    }

    public void unsubscribeDevice(AUXDevice auxDev) {

        if (auxDev.did != null) {

            // Removed before the native removal. Later callbacks for this did find no device, so
            // incoming binary data falls through to mqttListener.
            this.auxDeviceMap.remove(auxDev.did);

            ObvaRenManager.removeDevice(auxDev.did);
        }
    }

    public void sendPayloadData(byte[] data, AUXDevice auxDev, int protType, int isWan) {

        if (auxDev.did != null) {

            // Sends the whole array: dataLen is always data.length.
            ObvaRenManager.sendPayloadData(auxDev.did, data, data.length, protType, isWan);

        } else {

            if (auxDev.listener != null) {

                // Failure comes back through the receive callback as type 1, null data and flag 0,
                // so listeners tell it apart from real data by the null array.
                auxDev.listener.onReceivePayloadData(1, null, 0);
            }
        }
    }

    public void sendPayloadJson(String json, AUXDevice auxDev, int protType, int isWan) throws UnsupportedEncodingException {

        if (auxDev.did != null) {

            // UTF-8 is a charset every Java platform must support, so the declared exception is
            // not expected here in practice.
            byte[] data = json.getBytes("UTF-8");

            ObvaRenManager.sendPayloadJson(auxDev.did, data, data.length, protType, isWan);

        } else {

            if (auxDev.listener != null) {

                auxDev.listener.onReceivePayloadJson(1, null, 0);
            }
        }
    }

    public void sendJsonToSer(String json, AUXDevice auxDev, int protType) throws UnsupportedEncodingException {

        if (auxDev.did != null) {

            byte[] data = json.getBytes("UTF-8");

            ObvaRenManager.sendJsonToSer(auxDev.did, data, data.length, protType);

        } else {

            if (auxDev.listener != null) {

                // Failure is reported through onReceivePayloadJson, the same channel as
                // sendPayloadJson uses.
                auxDev.listener.onReceivePayloadJson(1, null, 0);
            }
        }
    }

    public void getModuleInfo(AUXDevice auxDev) {

        if (auxDev.did != null) {

            ObvaRenManager.getModuleInfo(auxDev.did);

        } else {

            if (auxDev.listener != null) {

                // Failure is signalled by passing null for both name and version.
                auxDev.listener.onGetModuleInfo(null, null);
            }
        }
    }

    public void onConfigRawData(byte[] data) {

        if (this.configListener != null) {

            this.configListener.onConfigRawData(data);
        }
    }

    public void receivedAPConfigureInfo(int result, int state, String ip, String mac) {

        if (this.configListener != null) {

            this.configListener.onReceivedAPConfigureInfo(result, state, ip, mac);
        }
    }

    /**
     * Reports only isConfiguring. isRegistering may still be true and keep configureRetHandler
     * reporting devices that have a did.
     */
    public boolean getConfigState() {

        return this.isConfiguring;
    }

    public void stopConfigDevice(int type) {

        // Native configuration is cancelled first, then both flags are cleared, so
        // configureRetHandler ignores any result that arrives afterwards.
        ObvaRenManager.cancelConfigDevice(type);

        this.isConfiguring = false;
        this.isRegistering = false;
    }

    // jni回调
    public void onConfigDevice(String did, String mac, String ip, String key, int socketNum) {

        // Builds a fresh device from the native result. It is not put in auxDeviceMap, so later
        // callbacks reach it only after updateDevice, getPasscode or subscribeDevice stores it.
        AUXDevice auxDev = new AUXDevice();
        auxDev.did = did;
        auxDev.mac = mac;
        auxDev.ip = ip;
        auxDev.prodKey = key;
        auxDev.secureType = socketNum;

        // The protocol is chosen by key length. A 32-character prodKey gives Giz, while a null key
        // or, for example, a 16-character key gives AUX.
        if (auxDev.prodKey != null && auxDev.prodKey.length() == 32) {

            auxDev.protType = AUXProtocolType.AUXProtocolTypeGiz;

        } else {

            auxDev.protType = AUXProtocolType.AUXProtocolTypeAUX;
        }

        this.configureRetHandler(auxDev);
    }

    // jni回调
    public void onStatusBinded(String did, boolean status) {

        if (status) {

            Log.e("ObvaRen", "[" + did + "] is binded");

        } else {

            Log.e("ObvaRen", "[" + did + "] is unbinded");
        }
    }

    public void onGetPasscode(String did, String passcode, int errcode) {

        // May be null, for example when the device was stored by mac in getPasscode.
        // configListener is still called, with that null device.
        AUXDevice auxDev = this.auxDeviceMap.get(did);

        if (this.configListener != null) {

            this.configListener.onGetPasscode(auxDev, errcode, passcode);
        }

        if (auxDev != null && auxDev.listener != null) {

            auxDev.listener.onGetPasscode(auxDev, errcode, passcode);
        }
    }

    public void onLoginDevice(String did, String ip, int status) {

        if (status == 0) {

            Log.e("ObvaRen", "[" + did + "] is lan");
        }

        // Status 0 marks the device LAN. Any other status marks it not LAN but still records the
        // given ip.
        if (this.auxDeviceMap.get(did) != null) {

            this.auxDeviceMap.get(did).isLan = status == 0;

            this.auxDeviceMap.get(did).ip = ip;
        }
    }

    public void onSendApCodeSuccess(String did) {

        AUXDevice auxDev = this.auxDeviceMap.get(did);

        if (this.configListener != null) {

            this.configListener.onSendApCodeSuccess(auxDev);
        }

    }

    public void onLostConnDevice(String did) {

        Log.e("ObvaRen", "[" + did + "] is not lan");

        if (this.auxDeviceMap.get(did) != null) {

            this.auxDeviceMap.get(did).isLan = false;
            // The ip is reset to an empty string, not null.
            this.auxDeviceMap.get(did).ip = "";
        }
    }

    public void onReceivePayloadData(int result, byte[] data, String did, int protType) {

        AUXDevice auxDev = this.auxDeviceMap.get(did);

        // Binary data goes to one place only: mqttListener gets it only when no device with a
        // listener is found for the did.
        if (auxDev != null && auxDev.listener != null) {

            auxDev.listener.onReceivePayloadData(result, data, protType);

        } else if (this.mqttListener != null) {

            this.mqttListener.onReceivePayloadData(result, did, data, protType);
        }
    }

    public void onReceivePayloadJson(int result, String data, String did, int protType) {

        AUXDevice auxDev = this.auxDeviceMap.get(did);

        if (auxDev != null && auxDev.listener != null) {

            auxDev.listener.onReceivePayloadJson(result, data, protType);
        }

        // JSON data, by contrast, goes to mqttListener as well, even when a device listener has
        // already received it.
        if (this.mqttListener != null) {

            this.mqttListener.onReceivePayloadJson(result, did, data, protType);
        }
    }

    public void onGetModuleInfo(String did, String name, String version) {

        AUXDevice auxDev = this.auxDeviceMap.get(did);

        if (auxDev != null && auxDev.listener != null) {

            auxDev.listener.onGetModuleInfo(name, version);
        }
    }

    public void onSubscribed(String did) {

        AUXDevice auxDev = this.auxDeviceMap.get(did);

        if (auxDev != null && auxDev.listener != null) {

            // Always reports success (0). Failure codes come only from subscribeDevice's
            // missing-did branch.
            auxDev.listener.onSubscribed(0);
        }
    }

    public void onStatusOnLine(String did, boolean status) {

        if (status) {

            Log.e("ObvaRen", "[" + did + "] is wan");

        } else {

            Log.e("ObvaRen", "[" + did + "] is not wan");
        }

        AUXDevice auxDev = this.auxDeviceMap.get(did);

        // isWan is recorded only for devices that have a listener. A device without one keeps its
        // old isWan value.
        if (auxDev != null && auxDev.listener != null) {

            auxDev.isWan = status;

            auxDev.listener.onStatusOnLine(status);
        }
    }

    public void onConfigDeviceWithApCode(String did, String mac, String pwd, String ip, String key) {

        AUXDevice auxDev = new AUXDevice();
        auxDev.did = did;
        auxDev.mac = mac;
        // The device's ip is left empty. The received ip goes to both listeners as the separate
        // second argument instead, and the device is not stored in auxDeviceMap.
        auxDev.ip = "";
        auxDev.passcode = pwd;
        auxDev.prodKey = key;
        auxDev.protType = AUXProtocolType.AUXProtocolTypeAUX;

        if (this.configListener != null) {

            this.configListener.onConfigureDevice(auxDev,ip);
        }

        if (this.mqttListener != null) {

            this.mqttListener.onConfigureDevice(auxDev, ip);
        }
    }

    public void onLoginRemote(int status) {

        if (this.mqttListener != null) {

            this.mqttListener.onLoginRemote(status);
        }
    }

    /**
     * Synchronized so that results from callbacks and from configureDevice's BL path do not
     * interleave their flag changes. Nothing happens when configListener is null. Trace: an AUX
     * result with did "abc" and both flags true cancels native configuration and is reported.
     * isRegistering is still true and the did is non-empty, so the same device is reported a
     * second time. A BL result clears both flags first, so it is reported once.
     */
    private synchronized void configureRetHandler(AUXDevice auxDev) {

        if (this.isConfiguring && this.configListener != null) {

            if (auxDev.protType == AUXProtocolType.AUXProtocolTypeBL) {
                this.isConfiguring = false;
                this.isRegistering = false;
            } else {

                // Non-BL results cancel native configuration but leave both flags set.
                ObvaRenManager.cancelConfigDevice(this.configureType.value());
            }

            this.configListener.onConfigureDevice(auxDev);
        }

        if (this.isRegistering && this.configListener != null) {

            if (auxDev.did != null && !auxDev.did.isEmpty()) {

                this.configListener.onConfigureDevice(auxDev);
            }
        }
    }

    private boolean isNotBLDevice(String mac, String ip) {

        // Expects 12 characters with no separators. Any other length, or null, returns false
        // without querying the BL API.
        if (mac == null || mac.length() != 12) {

            return false;
        }

        // For example, "a1b2c3d4e5f6" becomes "a1:b2:c3:d4:e5:f6".
        String formatMac = mac.substring(0, 2) + ":" +
                mac.substring(2, 4) + ":" +
                mac.substring(4, 6) + ":" +
                mac.substring(6, 8) + ":" +
                mac.substring(8, 10) + ":" +
                mac.substring(10, 12);

        String paramsJson = "{\"mac\":\"" + formatMac + "\",\"ip\":\"" + ip + "\"}";

        BLSmartHomeAPI api = BLSmartHomeAPI.getInstanceBLNetwork(null);
        String ret = api.dna_fw_version(paramsJson);

        Log.d("ObvaRen", "bl device fw ret = " + ret + ".");

        // A null or empty response counts as no match.
        if (ret == null || ret.length() == 0) {

            return false;
        }

        // In org.json, getJSONObject and getString throw JSONException when a key is missing. A
        // response without data, version or hw therefore ends in the catch and returns false.
        try {
            JSONObject js = new JSONObject(ret);

            JSONObject dataOb = js.getJSONObject("data");

            if (dataOb == null) {

                return false;
            }

            JSONObject versionOb = dataOb.getJSONObject("version");

            if(versionOb == null) {

                return false;
            }

            // True only when the hw string equals one of the two listed values exactly.
            return "47005".equals(versionOb.getString("hw")) || "47019".equals(versionOb.getString("hw"));

        } catch (JSONException ex) {

            return false;
        }
    }

    public void resetConfigStatus(boolean status) {

        // Sets both flags to the same value. true makes configureRetHandler accept results again,
        // and false makes it ignore them.
        this.isRegistering = this.isConfiguring = status;
    }

    /**
     * Provisioning listener. configureRetHandler calls the one-argument onConfigureDevice, while
     * onConfigDeviceWithApCode calls the two-argument form with the received ip.
     */
    public interface ObvaRenConfigListener {

        void onConfigureDevice(AUXDevice device);

        // AUXDevice: aux, ip
        void onConfigureDevice(AUXDevice device, String ret);

        // aux, int:ret, passcode
        void onGetPasscode(AUXDevice device, int errCode, String passcode);

        void onSendApCodeSuccess(AUXDevice device);

        void onConfigRawData(byte[] data);

        void onReceivedAPConfigureInfo(int result, int state, String ip, String mac);
    }

    /**
     * Listener for remote traffic. It gets every incoming JSON payload, but binary payloads only
     * for dids with no device listener.
     */
    public interface ObvaRenMqttListener {

        // int:protType
        void onReceivePayloadJson(int result, String did, String data, int protType);

        // int:protType
        void onReceivePayloadData(int result, String did, byte[] data, int protType);

        void onConfigureDevice(AUXDevice device, String ret);

        void onLoginRemote(int status);
    }

    static {
        // Runs during class initialization, after ourInstance is created because it appears later
        // in the file. The constructor makes no native calls, so it does not depend on the library
        // being loaded yet.
        System.loadLibrary("_ObvaRenSDK");
    }

    public static native void networkChanged();

}
