/*
 * Provisions a Bluetooth LE device onto Wi-Fi. It scans for a matching advertisement, connects,
 * and sends the SSID, password and extra fields, then reports progress and results to an
 * OnLinkListener. One process-wide instance owns a Ble helper, and init installs a BleCallback.
 * Its callbacks record each outcome in a shared LinkingStatus and call notifyAll. A background
 * LinkTask runs scan, then connect, then either one plain config frame (generation 1) or key
 * agreement, bind and encrypted config (generation 2), waiting on that same monitor between steps.
 * Call order is getInstance, init, setOnLinkListener and the setters, then start; stop, or the
 * timer that start arms, breaks every wait.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;
import com.google.gson.Gson;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zz.base.lib.log.Finelog;

/**
 * Run state lives in plain fields of the single instance, so only one provisioning run can be
 * active at a time. isLinking refuses a second start until resetLinkProperties clears it at the
 * end of a run.
 */
public class BleLinker {
    private static final String TAG = BleLinker.class.getSimpleName();

    /**
     * Installed on the Ble helper by start: the service, the characteristic whose notifications
     * arrive in onDataNotified, and the characteristic that ble.write targets.
     */
    private static final String BLE_SERVICE_UUID = "0000feb3-0000-1000-8000-00805f9b34fb";
    private static final String AUX_INDICATE_CHARACTERISTIC_UUID = "0000fed8-0000-1000-8000-00805f9b34fb";
    private static final String AUX_WRITE_CHARACTERISTIC_UUID = "0000fed7-0000-1000-8000-00805f9b34fb";

    /**
     * Advertised-name prefixes: names starting with "aux-" are parsed with one byte layout, names
     * starting with "AC" with the same layout shifted one byte earlier. Because the case differs,
     * no name matches both.
     */
    public final static String BLE_NAME_HIFLYING = "aux-";
    public final static String BLE_NAME_HIFLYING1 = "AC";
    /**
     * Used as the number of scan rounds, and doubled to 12 for connection attempts.
     */
    private final static int RETRY_MAX_TIMES = 6;
    /**
     * 4 * 60 * 1000 = 240000 ms, after which the timer set up in start calls stop and marks the
     * run as timed out.
     */
    private final static int DEFAULT_TIMEOUT_PERIOD = 4 * 60 * 1000;
    private final String bleName = BLE_NAME_HIFLYING;
    private final String bleName1 = BLE_NAME_HIFLYING1;


    private String targetMac = "";//为空时不校验扫描到的mac

    private String ssid, password;

    private OnLinkListener onLinkListener;
    private LinkingProgress linkingProgress;
    private LinkedModule linkedModule;
    private final LinkingStatus linkingStatus = new LinkingStatus();
    private Ble ble;
    private LinkTask linkTask;
    /**
     * isTimeout is set only by the timer task, so onPostExecute can tell a timeout apart from a
     * manual stop; both end the task with no error string.
     */
    private boolean isLinking, isTimeout;
    private Timer timer;
    private Context context;
    /**
     * Set by onDataWritten when a write is confirmed. Each write loop clears it first and rewrites
     * the frame only while it is still false, so a confirmed frame is not resent while the loop
     * keeps waiting for the reply.
     */
    private boolean auxWriteSuccess = false;
    /**
     * Session key returned by the key agreement step. The bind and config steps use it to build
     * frames, and onDataNotified uses it to check and decode generation-2 replies.
     */
    private String sessKey;
    private String userData;
    private String httpgw;
    private String m2m;

    /**
     * Private, so the only instance is the one held by BleLinkerInner.
     */
    private BleLinker() {

    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setHttpgw(String httpgw) {
        this.httpgw = httpgw;
    }

    public void setM2m(String m2m) {
        this.m2m = m2m;
    }

    public void setTargetMac(String targetMac) {
        this.targetMac = targetMac;
    }

    /**
     * Immediately reports the current adapter state to the new listener. This needs ble, so
     * getInstance must have run; any exception is only printed. Because init calls
     * resetProperties, which nulls the listener, set it after init.
     */
    public void setOnLinkListener(OnLinkListener onLinkListener) {
        this.onLinkListener = onLinkListener;
        if (onLinkListener != null) {
            try {
                onLinkListener.onBluetoothEnabledChanged(ble.isAdapterOn());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the first call with a context, it stores the application context (so no Activity is held)
     * and takes the Ble helper; later calls ignore their context. A null context throws
     * NullPointerException before anything is touched.
     */
    public static BleLinker getInstance(final Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        BleLinker bleLinker = BleLinkerInner.BLE_LINKER;
        if (bleLinker.context == null) {
            bleLinker.context = context.getApplicationContext();
            bleLinker.ble = Ble.getInstance(bleLinker.context);
        }

        return bleLinker;
    }

    /**
     * Registers the adapter-state receiver and replaces the Ble callback. A non-empty productKey
     * restricts scans to advertisements whose 4 product bytes, as hex, equal it exactly; empty
     * accepts any. It ends by resetProperties, which clears ssid, password and the listener, so
     * set those afterwards.
     */
    public void init(final String productKey) {
        context.registerReceiver(bluetoothStateChangedReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        ble.setCallback(new BleCallback() {
            @Override
            public void onDeviceFind(BluetoothDevice device, int rssi, byte[] scanRecord) {
                super.onDeviceFind(device, rssi, scanRecord);
                // The name can be null or empty for an advertisement; such devices are ignored.
                // bleName is a non-empty constant, so only the name decides here.
                String deviceName = device.getName();
                // deviceName 可能为null
                if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(bleName)) {
                    return;
                }
                // Both layouts need two fixed bytes at the same relative spot and bit 0x10 clear
                // in a flag byte (index 20 for "AC", 21 for "aux-"). Any other advertisement
                // returns before the scan is stopped, so scanning goes on.
                boolean isAc = deviceName.startsWith(bleName1);
                boolean fliterAcVersion2 = isAc && (scanRecord[14] == 0x61 && scanRecord[15] == 0x2B) && (scanRecord[20] & 0x10) != 0x10;
                boolean fliterAuxVersion2 = deviceName.startsWith(bleName) && (scanRecord[15] == 0x61 && scanRecord[16] == 0x2B) && (scanRecord[21] & 0x10) != 0x10;



                if (!fliterAcVersion2 && !fliterAuxVersion2) {
                    return;
                }

                // Results are stored under the monitor that scanBle waits on, and only when a
                // listener is set; without one, a matching device still stops the scan but records
                // nothing.
                synchronized (linkingStatus) {
                    if (onLinkListener != null) {

                        AUXACNetwork.printHexString(scanRecord);
                        BluetoothInfoBean bluetoothInfoBean = new BluetoothInfoBean();
                        bluetoothInfoBean.bluetoothDevice = device;
                        // For "aux-" names the device MAC is bytes 22..27 and the product bytes
                        // are 17..20. A product-key or target-MAC mismatch returns before
                        // stopScanDevice, so the scan continues looking for the right device.
                        if (fliterAuxVersion2) {
                            byte[] mac = new byte[6];
                            System.arraycopy(scanRecord, 22, mac, 0, 6);
                            bluetoothInfoBean.mac = ComboProtocol.bytesToHexString(mac);

                            byte[] macRet = new byte[4];
                            System.arraycopy(scanRecord, 17, macRet, 0, 4);
                            String productKeyInRecord = ComboProtocol.bytesToHexString(macRet);
                            if (!TextUtils.isEmpty(productKey)) {
                                if (!TextUtils.equals(productKey, productKeyInRecord)) {
                                    return;
                                }
                            }
                            if (null != targetMac && !targetMac.isEmpty()) {
                                Finelog.i("bleLinker 校验蓝牙扫描mac, targetMac: " + targetMac + ", scanMac: " + bluetoothInfoBean.mac);
                                // Compared case-insensitively, so a target given in lower case
                                // still matches the hex text built from the record.
                                if (!targetMac.equalsIgnoreCase(bluetoothInfoBean.mac)) {
                                    Finelog.i("bleLinker 校验蓝牙扫描mac失败");
                                    return;
                                }
                            }
                            // Bit 0 of the flag byte selects the protocol: clear means generation
                            // 1, stored under KEY_SCANNED_BLE; set means generation 2, stored
                            // under KEY_SCANNED_BLE2. For generation 2 the listener is told only
                            // when bit 3 is also clear, but the device is stored either way.
                            if ((scanRecord[21] & 1) == 0) {
                                bluetoothInfoBean.ver = 1;
                                linkingStatus.setData(LinkingStatus.KEY_SCANNED_BLE, bluetoothInfoBean);
                                Finelog.i("bleLinker 收到1代蓝牙广播");
                                onLinkListener.onAuxDeviceScanned(1);
                            } else {
                                bluetoothInfoBean.ver = 2;
                                linkingStatus.setData(LinkingStatus.KEY_SCANNED_BLE2, bluetoothInfoBean);

                                if (((scanRecord[21] & 8) != 8)) {
                                    Finelog.i("bleLinker 收到2代蓝牙广播");
                                    onLinkListener.onAuxDeviceScanned(2);
                                }

                            }
                            // Wakes scanBle so it can return the stored device without waiting out
                            // its 10-second wait.
                            linkingStatus.notifyAll();

                        }

                        // Same checks as the branch above with every offset one lower: MAC at
                        // 21..26, product bytes at 16..19, flag byte at 20.
                        if (fliterAcVersion2) {
                            byte[] mac = new byte[6];
                            System.arraycopy(scanRecord, 21, mac, 0, 6);
                            bluetoothInfoBean.mac = ComboProtocol.bytesToHexString(mac);

                            byte[] macRet = new byte[4];
                            System.arraycopy(scanRecord, 16, macRet, 0, 4);
                            String productKeyInRecord = ComboProtocol.bytesToHexString(macRet);
                            if (!TextUtils.isEmpty(productKey)) {
                                if (!TextUtils.equals(productKey, productKeyInRecord)) {
                                    return;
                                }
                            }
                            if (null != targetMac && !targetMac.isEmpty()) {
                                Finelog.i("bleLinker 校验蓝牙扫描mac, targetMac: " + targetMac + ", scanMac: " + bluetoothInfoBean.mac);
                                if (!targetMac.equalsIgnoreCase(bluetoothInfoBean.mac)) {
                                    Finelog.i("bleLinker 校验蓝牙扫描mac失败");
                                    return;
                                }
                            }
                            if ((scanRecord[20] & 1) == 0) {
                                bluetoothInfoBean.ver = 1;
                                linkingStatus.setData(LinkingStatus.KEY_SCANNED_BLE, bluetoothInfoBean);
                                Finelog.i("bleLinker 收到1代蓝牙广播-ac");
                                onLinkListener.onAuxDeviceScanned(1);
                            } else {
                                bluetoothInfoBean.ver = 2;
                                linkingStatus.setData(LinkingStatus.KEY_SCANNED_BLE2, bluetoothInfoBean);

                                if (((scanRecord[20] & 8) != 8)) {
                                    Finelog.i("bleLinker 收到2代蓝牙广播-ac");
                                    onLinkListener.onAuxDeviceScanned(2);
                                }

                            }
                            linkingStatus.notifyAll();

                        }

                    }
                }
                // Reached only for a matching advertisement that passed the checks, or when no
                // listener is set. Scanning stops after the first such device.
                ble.stopScanDevice();
            }

            @Override
            public void onConnectionChanged(int connectionState) {
                super.onConnectionChanged(connectionState);
                Finelog.d(TAG, "BleCallback.onConnectionChanged: " + connectionState);
                // A link is not treated as ready on connect alone. Notifications are enabled here,
                // and only onNotifyChanged(true) sets KEY_CONNECT_BLE, which connectBle waits for.
                if (BluetoothProfile.STATE_CONNECTED == connectionState) {
                    Finelog.d(TAG, "ble connection is created and enable notify");
                    ble.enableNotify(true);
                }
            }

            @Override
            public void onDataNotified(byte[] data) {
                super.onDataNotified(data);
                Finelog.d("onDataNotified收到的数据" + data.length);
                String hex = GTransformer.bytes2HexStringWithWhitespace(data);
                String format = String.format("BleCallback.onDataNotified: hex-%s", hex);
                Finelog.d(TAG, format);
                // Byte 4 selects the reply type: 7 key agreement, 5 bind, 1 config, 12 payload.
                // Types 7 and 5 need at least 22 bytes, since 16 bytes are copied from offset 6.
                if (data.length > 6) {
                    if (data[4] == 7 && data.length > 21) {
                        byte[] ret = new byte[16];
                        System.arraycopy(data, 6, ret, 0, 16);
                        try {
                            // Decodes the 16-byte block with the session key. Success, failure or
                            // an exception each set exactly one of the agreement flags that
                            // auxKeyAgreement polls after waking.
                            if (ComboProtocol.getResOfKeyAgreement(ret, sessKey)) {
                                Finelog.d(TAG, "密钥协商通过");
                                synchronized (linkingStatus) {
                                    linkingStatus.setData(LinkingStatus.KEY_AGREEMENT_BLE_SUCCESS, true);
                                    linkingStatus.notifyAll();
                                }
                            } else {
                                Finelog.d(TAG, "密钥协商失败");
                                synchronized (linkingStatus) {
                                    linkingStatus.setData(LinkingStatus.KEY_AGREEMENT_BLE_FAILED, true);
                                    linkingStatus.notifyAll();
                                }
                            }
                        } catch (Exception e) {
                            synchronized (linkingStatus) {
                                linkingStatus.setData(LinkingStatus.KEY_AGREEMENT_BLE_FAILED, true);
                                linkingStatus.notifyAll();
                            }
                        }
                    } else if (data[4] == 5 && data.length > 21) {
                        byte[] ret = new byte[16];
                        System.arraycopy(data, 6, ret, 0, 16);
                        String passCode = null;
                        try {
                            // A bind counts as successful only when the decoded map has a
                            // non-empty "passcode". A decode exception leaves passCode null, so
                            // the failed flag is set in the catch and set again below, which
                            // changes nothing.
                            Map<String, String> stringStringMap = ComboProtocol.getBleBindResult(ret, sessKey);
                            passCode = stringStringMap.get("passcode");
                        } catch (Exception e) {
                            synchronized (linkingStatus) {
                                linkingStatus.setData(LinkingStatus.KEY_BIND_BLE_FAILED, true);
                                linkingStatus.notifyAll();
                            }
                        }

                        if (!TextUtils.isEmpty(passCode)) {
                            Finelog.d(TAG, "蓝牙绑定请求成功");
                            synchronized (linkingStatus) {
                                linkingStatus.setData(LinkingStatus.KEY_BIND_BLE_SUCCESS, true);
                                linkingStatus.notifyAll();
                            }
                        } else {
                            synchronized (linkingStatus) {
                                linkingStatus.setData(LinkingStatus.KEY_BIND_BLE_FAILED, true);
                                linkingStatus.notifyAll();
                            }
                        }

                    } else if (data[4] == 1) {

                        // A value of 30 in byte 2 routes the frame to the generation-1 parser; in
                        // the frames auxCmdSendPack builds, byte 2 carries the low byte of the
                        // total length. Any other value is treated as an encrypted generation-2
                        // reply.
                        if (data[2] == 30) {
                            Finelog.d("收到一代蓝牙配网应答结果");
                            if (auxCmdParse(data)) {
                                synchronized (linkingStatus) {
                                    linkingStatus.setData(LinkingStatus.KEY_CONFIG_BLE_SUCCESS, true);
                                    linkingStatus.notifyAll();
                                }
                            } else {
                                synchronized (linkingStatus) {
                                    linkingStatus.setData(LinkingStatus.KEY_CONFIG_BLE_FAILED, true);
                                    linkingStatus.notifyAll();
                                }
                            }

                        } else {
                            // The body runs from offset 6 up to, but not including, the last two
                            // bytes. Frames of up to 8 bytes give an empty array rather than a
                            // negative size.
                            byte[] ret = new byte[Math.max(data.length - 8, 0)];
                            System.arraycopy(data, 6, ret, 0, ret.length);
                            try {
                                BleBindBean.Request configRet = ComboProtocol.getConfigRet(ret, sessKey);
                                String deviceMac = configRet.getMac();
                                String passcode = configRet.getPassCode();
                                if (null == deviceMac || null == passcode) {
                                    onLinkListener.onMessageUpdate(2, "无Mac或passcode");
                                    synchronized (linkingStatus) {
                                        linkingStatus.setData(LinkingStatus.KEY_CONFIG_BLE_FAILED, true);
                                        linkingStatus.notifyAll();
                                    }
                                } else {
                                    // A config reply with both MAC and passcode is the only place
                                    // the generation-2 path reports success details; linkedModule
                                    // stays null on this path.
                                    onLinkListener.onMessageUpdate(0, passcode, deviceMac);
                                    synchronized (linkingStatus) {
                                        linkingStatus.setData(LinkingStatus.KEY_CONFIG_BLE_SUCCESS, true);
                                        linkingStatus.notifyAll();
                                    }
                                }
                            } catch (Exception e) {
                                onLinkListener.onMessageUpdate(3, "二代加解密失败");
                                synchronized (linkingStatus) {
                                    linkingStatus.setData(LinkingStatus.KEY_CONFIG_BLE_FAILED, true);
                                    linkingStatus.notifyAll();
                                }
                            }
                        }

                    } else if (data[4] == 12) {
                        byte[] ret = new byte[Math.max(data.length - 8, 0)];
                        System.arraycopy(data, 6, ret, 0, ret.length);
                        try {
                            String payloadJson = ComboProtocol.getJsonData(ret, sessKey);
                            Finelog.e("收到payload json " + payloadJson);
                            onLinkListener.onReceivePayloadData(payloadJson);

                        } catch (Exception e) {
                            Finelog.e(e);
                            onLinkListener.onError(e.toString());
                        }
                    } else {
                        Finelog.d("未定义的类型4: " + data[4] + ", 5" + data[5]);
                    }
                }
            }

            @Override
            public void onDataWritten(byte[] data, boolean isSuccess) {
                super.onDataWritten(data, isSuccess);
                // Failed writes are ignored, so the write loops keep resending on later rounds.
                if (isSuccess) {
                    auxWriteSuccess = true;
                    String format = String.format("BleCallback.onDataWritten: data-%s success-%s", GTransformer.bytes2HexStringWithWhitespace(data), isSuccess);
                    Finelog.d(TAG, format);
                }
            }

            @Override
            public void onNotifyChanged(Boolean isSccess) {
                super.onNotifyChanged(isSccess);
                Finelog.d(TAG, "BleCallback.onNotifyChanged: " + isSccess);
                // The only place KEY_CONNECT_BLE is set; false or null leaves connectBle to time
                // out and retry.
                if (Boolean.TRUE == isSccess) {
                    Finelog.d(TAG, "BleCallback.onNotifyChanged: true");
                    synchronized (linkingStatus) {
                        linkingStatus.setData(LinkingStatus.KEY_CONNECT_BLE, true);
                        linkingStatus.notifyAll();
                    }
                }
            }

            @Override
            public void onScanFinished() {
                super.onScanFinished();
                Finelog.d(TAG, "BleCallback.onScanFinished");
                // Wakes scanBle when a scan round ends with nothing found, so it starts the next
                // round at once instead of sitting out the rest of its 10-second wait.
                synchronized (linkingStatus) {
                    linkingStatus.notifyAll();
                }
            }
        });
        resetProperties();
    }

    /**
     * Stops scanning and unregisters the state receiver. Errors are swallowed, for example when
     * init never registered the receiver. It then cancels any run and clears all settings
     * including the listener, so init must be called again before reuse.
     */
    public void destroy() {
        try {
            ble.stopScanDevice();
            context.unregisterReceiver(bluetoothStateChangedReceiver);
        } catch (Exception e) {

        }
        stop();
        if (linkTask != null) {
            linkTask.cancel(true);
        }
        resetProperties();
    }

    /**
     * An empty SSID throws; an empty password is accepted. A call while a run is active returns
     * silently, with no error and no second task.
     */
    public void start() throws Exception {
        // password可以为空
        if (TextUtils.isEmpty(ssid)) {
            throw new Exception("ssid is empty");
        }
        if (TextUtils.isEmpty(bleName)) {
            throw new Exception("bleName is empty");
        }
        if (isLinking) {
            return;
        }
        // Clears leftovers of a previous run; linkingStatus.reset also drops the canceled flag
        // that stop left set, otherwise every wait would throw at once.
        resetLinkProperties();
        isLinking = true;
        ble.setServiceUuid(BLE_SERVICE_UUID);
        ble.setNotifyCharacteristicUuid(AUX_INDICATE_CHARACTERISTIC_UUID);
        ble.setReadWriteCharacteristicUuid(AUX_WRITE_CHARACTERISTIC_UUID);
        linkingStatus.reset();
        linkTask = new LinkTask();
        linkTask.execute();
        isTimeout = false;
        // A fresh Timer is needed each run because a cancelled Timer cannot be rescheduled. When
        // it fires, it sets isTimeout before stop so onPostExecute can report the timeout.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Finelog.d(TAG, "time out!");
                isTimeout = true;
                stop();
            }
        }, DEFAULT_TIMEOUT_PERIOD);
    }

    /**
     * Safe to call when nothing runs. Setting canceled and calling notifyAll makes the waiting
     * step throw LinkingCanceledException, which doInBackground catches, and closing the Ble link
     * aborts any GATT exchange.
     */
    public void stop() {
        isLinking = false;

        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (linkingStatus) {
            linkingStatus.setCanceled(true);
            linkingStatus.notifyAll();
        }
        ble.close();
    }

    /**
     * Clears user settings and the listener as well as run state. init and destroy call it, so
     * credentials must be set again afterwards.
     */
    private void resetProperties() {
        ssid = null;
        password = null;
        onLinkListener = null;
        resetLinkProperties();
    }

    /**
     * Called when a run ends so start accepts a new one. It leaves linkingStatus alone; start
     * resets that.
     */
    private void resetLinkProperties() {
        isLinking = false;
        isTimeout = false;
        linkTask = null;
        linkingProgress = null;
        linkedModule = null;
        timer = null;
    }

    /**
     * Up to 6 rounds, each starting a 9-second scan and waiting at most 10 seconds, about 60
     * seconds in the worst case. A wake-up without a stored device, such as a scan-finished
     * notice, just moves on to the next round. Null means nothing matched.
     */
    private BluetoothInfoBean scanBle() throws LinkingCanceledException {
        linkingStatus.setProgress(LinkingProgress.SCAN_BLE);
        for (int i = 0; i < RETRY_MAX_TIMES; i++) {
            ble.scanBleDevice(9000);
            synchronized (linkingStatus) {
                try {
                    linkingStatus.wait(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (linkingStatus.isCanceled()) {
                    throw new LinkingCanceledException();
                } else {
                    Object data = linkingStatus.getData(LinkingStatus.KEY_SCANNED_BLE);
                    // A generation-1 device is preferred when both keys hold one.
                    if (data instanceof BluetoothInfoBean) {
                        return (BluetoothInfoBean) linkingStatus.getData(LinkingStatus.KEY_SCANNED_BLE);
                    } else {
                        data = linkingStatus.getData(LinkingStatus.KEY_SCANNED_BLE2);
                        if (data instanceof BluetoothInfoBean) {
                            return (BluetoothInfoBean) linkingStatus.getData(LinkingStatus.KEY_SCANNED_BLE2);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Up to 12 attempts, each waiting 3 seconds for notifications to be enabled. The boolean from
     * connectDevice is only logged; success depends on KEY_CONNECT_BLE. Every failed attempt
     * reports to the listener, so one is required here.
     */
    private boolean connectBle(String deviceMac, BluetoothInfoBean bluetoothInfoBean) throws LinkingCanceledException {
        linkingStatus.setProgress(LinkingProgress.CONNECT_BLE);
        for (int i = 0; i < 2 * RETRY_MAX_TIMES; i++) {
            Finelog.d(TAG, String.format("start to connect ble device NO.%s time", i + 1));
            boolean result = ble.connectDevice(deviceMac);
            Finelog.d(TAG, String.format("connect ble device NO.%s time %s", i + 1, result ? "succeed" : "failed"));
            synchronized (linkingStatus) {
                try {
                    linkingStatus.wait(3000);
                } catch (InterruptedException e) {
                    // To nothing
                }
                if (linkingStatus.isCanceled()) {
                    throw new LinkingCanceledException();
                } else {
                    Object data = linkingStatus.getData(LinkingStatus.KEY_CONNECT_BLE);
                    if (Boolean.TRUE == data) {
                        onLinkListener.onDeviceConnected(bluetoothInfoBean.ver, true);
                        Finelog.d(TAG, "connectBle: connect success and return");
                        return true;
                    } else {
                        onLinkListener.onDeviceConnected(bluetoothInfoBean.ver, false);
                        onLinkListener.onError(bluetoothInfoBean.bluetoothDevice.getName() + "连接超时");
                        //每两次失败关闭一次ble再重连
                        if (0 == (i + 1) % 2) {
                            Finelog.d(TAG, "connectBle: do ble close & again");
                            ble.close();
                            try {
                                // Waiting on the monitor gives up the lock for the 500 ms pause
                                // after close. A stop in that window is noticed at the next cancel
                                // check. Worst case total: 12 × 3 s + 6 × 0.5 s = 39 s.
                                linkingStatus.wait(500);
                            } catch (InterruptedException e) {

                            }
                        }
                    }
                }
            }
        }
        // Ensures a half-open link is dropped before the caller reports the failure.
        ble.close();
        return false;
    }

    /**
     * deviceMac here is the MAC parsed from the advertisement, not the BluetoothDevice address.
     * The returned sessKey must be stored before any reply can be decoded, so it is set before the
     * first write. At most 3 waits of 3 seconds; an explicit failure ends the step at once.
     */
    private boolean auxKeyAgreement(String deviceMac) throws Exception {
        linkingStatus.setProgress(LinkingProgress.KEY_AGREEMENT);
        HashMap<String, String> keyAgreement = ComboProtocol.sendKeyAgreement(deviceMac, 1);
        sessKey = keyAgreement.get("sessKey");

        byte[] frame = ComboProtocol.hexStringToByteArray(keyAgreement.get("encryptedData"));
        int times = 1;
        // Clears confirmation left over from an earlier step's writes, so the first round always
        // writes.
        auxWriteSuccess = false;
        while (times <= 3) {
            if (!auxWriteSuccess) {
                Finelog.d(TAG, String.format("write config data, frame[%s]-times[%d]", GTransformer.bytes2HexStringWithWhitespace(frame), times));
                ble.write(frame);
            }
            synchronized (linkingStatus) {
                try {
                    linkingStatus.wait(3000);
                } catch (InterruptedException e) {
                    // To nothing
                }
                if (linkingStatus.isCanceled()) {
                    throw new LinkingCanceledException();
                } else {
                    Object data = linkingStatus.getData(LinkingStatus.KEY_AGREEMENT_BLE_SUCCESS);
                    if (Boolean.TRUE == data) {
                        Finelog.d(TAG, "LinkingStatus.KEY_AGREEMENT_BLE_SUCCESS");
                        return true;
                    } else {
                        data = linkingStatus.getData(LinkingStatus.KEY_AGREEMENT_BLE_FAILED);
                        if (Boolean.TRUE == data) {
                            Finelog.d(TAG, "LinkingStatus.KEY_AGREEMENT_BLE_FAILED");
                            return false;
                        }
                    }
                }
            }
            times++;
        }
        // Reached only when neither flag appeared in any of the 3 rounds; code 1 marks a timeout,
        // as opposed to 2 and 3 from the reply parsers.
        onLinkListener.onMessageUpdate(1, "Config Timeout!!");
        return false;
    }

    /**
     * Same 3 × 3 s write-and-wait loop as key agreement, using the session key from that step, so
     * it must run after a successful agreement.
     */
    private boolean auxBleBind() throws Exception {
        linkingStatus.setProgress(LinkingProgress.BIND_DEVICE);

        String bleBindBean = ComboProtocol.sendBleBind(2, sessKey);

        byte[] frame = ComboProtocol.hexStringToByteArray(bleBindBean);
        int times = 1;
        auxWriteSuccess = false;
        while (times <= 3) {
            if (!auxWriteSuccess) {
                Finelog.d(TAG, String.format("write config data, frame[%s]-times[%d]", GTransformer.bytes2HexStringWithWhitespace(frame), times));
                ble.write(frame);
            }
            synchronized (linkingStatus) {
                try {
                    linkingStatus.wait(3000);
                } catch (InterruptedException e) {
                    // To nothing
                }
                if (linkingStatus.isCanceled()) {
                    throw new LinkingCanceledException();
                } else {
                    Object data = linkingStatus.getData(LinkingStatus.KEY_BIND_BLE_SUCCESS);
                    if (Boolean.TRUE == data) {
                        Finelog.d(TAG, "LinkingStatus.KEY_CONFIG_BLE_SUCCESS");
                        return true;
                    } else {
                        data = linkingStatus.getData(LinkingStatus.KEY_BIND_BLE_FAILED);
                        if (Boolean.TRUE == data) {
                            Finelog.d(TAG, "LinkingStatus.KEY_CONFIG_BLE_FAILED");
                            return false;
                        }
                    }
                }
            }
            times++;
        }
        onLinkListener.onMessageUpdate(1, "Config Timeout!!");
        return false;
    }

    /**
     * Builds the config body from ssid, password, userData, httpgw and m2m and wraps it with the
     * session key. Success is decided by onDataNotified, which also reports MAC and passcode to
     * the listener.
     */
    private boolean auxConfigBle2() throws Exception {
        linkingStatus.setProgress(LinkingProgress.BIND_DEVICE);

        String configDeviceData = ComboProtocol.getConfigDeviceData(ssid, password, userData, httpgw, m2m);
        String data = ComboProtocol.sendConfigData(configDeviceData, 3, sessKey);
        byte[] frame = ComboProtocol.hexStringToByteArray(data);
        int times = 1;
        auxWriteSuccess = false;
        while (times <= 3) {
            if (!auxWriteSuccess) {
                Finelog.d(TAG, String.format("write config data, frame[%s]-times[%d]", GTransformer.bytes2HexStringWithWhitespace(frame), times));
                ble.write(frame);
            }
            synchronized (linkingStatus) {
                try {
                    linkingStatus.wait(3000);
                } catch (InterruptedException e) {
                    // To nothing
                }
                if (linkingStatus.isCanceled()) {
                    throw new LinkingCanceledException();
                } else {
                    Object dataStatus = linkingStatus.getData(LinkingStatus.KEY_CONFIG_BLE_SUCCESS);
                    if (Boolean.TRUE == dataStatus) {
                        Finelog.d(TAG, "LinkingStatus.KEY_CONFIG_BLE_SUCCESS");
                        return true;
                    } else {
                        dataStatus = linkingStatus.getData(LinkingStatus.KEY_CONFIG_BLE_FAILED);
                        if (Boolean.TRUE == dataStatus) {
                            Finelog.d(TAG, "LinkingStatus.KEY_CONFIG_BLE_FAILED");
                            return false;
                        }
                    }
                }
            }
            times++;
        }
        onLinkListener.onMessageUpdate(1, "Config Timeout!!");
        return false;
    }

    /**
     * The generation-1 frame is unencrypted and needs no key step. This loop allows 14 rounds of 3
     * seconds, 42 seconds in all, before reporting a timeout.
     */
    private boolean auxConfigBle() throws LinkingCanceledException {
        linkingStatus.setProgress(LinkingProgress.CONFIG_BLE1);
        byte[] frame = auxCmdSendPack();
        int times = 1;
        auxWriteSuccess = false;
        while (times <= 14) {
            if (!auxWriteSuccess) {
                Finelog.d(TAG, String.format("write config data, length[%d]-times[%d]", frame.length, times));
                ble.write(frame);
            }
            synchronized (linkingStatus) {
                try {
                    linkingStatus.wait(3000);
                } catch (InterruptedException e) {
                    // To nothing
                }
                if (linkingStatus.isCanceled()) {
                    throw new LinkingCanceledException();
                } else {
                    Object data = linkingStatus.getData(LinkingStatus.KEY_CONFIG_BLE_SUCCESS);
                    if (Boolean.TRUE == data) {
                        Finelog.d(TAG, "LinkingStatus.KEY_CONFIG_BLE_SUCCESS");
                        return true;
                    } else {
                        data = linkingStatus.getData(LinkingStatus.KEY_CONFIG_BLE_FAILED);
                        if (Boolean.TRUE == data) {
                            Finelog.d(TAG, "LinkingStatus.KEY_CONFIG_BLE_FAILED");
                            return false;
                        }
                    }
                }
            }
            times++;
        }
        onLinkListener.onMessageUpdate(1, "Config Timeout!!");
        return false;
    }

    /**
     * Null and empty become a zero-length array, which the frame encodes as a zero length byte.
     * Other text uses the platform default charset.
     */
    private byte[] getBytes(String data) {
        if (TextUtils.isEmpty(data)) {
            return new byte[0];
        }
        return data.getBytes();
    }

    /**
     * Under 10 bytes is rejected at once; that guard also keeps the reads of bytes 8 and 9 in the
     * error branch inside the array.
     */
    private boolean auxCmdParse(byte[] cmd) {
        if (cmd.length < 10) {
            return false;
        }
        // Accepts only frames of at least 20 bytes with A5 A5 header, type 0x01, sub-type 0x10 and
        // bytes 8 and 9 both zero. Any other frame is reported to the listener with code 3 as a
        // failure, showing bytes 8 and 9.
        if (cmd.length >= 20 && (cmd[0]&0xff) == 0xA5 && (cmd[1]&0xff) == 0xA5 &&
                (cmd[4]&0xff) == 0x01 && (cmd[5]&0xff) == 0x10 &&
                (cmd[8]&0xff) ==0 && (cmd[9]&0xff) ==0) {
            // CRC-16/CCITT covers everything but the last two bytes, which hold the received CRC
            // high byte first. A mismatch is reported with code 2.
            int crcCal = CRC.crc16CCITT(cmd, cmd.length-2);
            int crcRcv = (((cmd[cmd.length - 2]&0xff) << 8) | (cmd[cmd.length - 1]&0xff))&0xffff;

            if (crcCal == crcRcv) {
                // Bytes 11..16 become an uppercase hex MAC without separators, and byte 17 is the
                // passcode length.
                String mac = String.format("%02X%02X%02X%02X%02X%02X", cmd[11], cmd[12], cmd[13], cmd[14], cmd[15], cmd[16]);
                int len = cmd[17] & 0xff;
                // The passcode must end before the CRC. For a 30-byte frame, len up to 10 passes
                // (18 + 10 = 28), while len 11 is rejected.
                if (18 + len > cmd.length - 2) {
                    String lenFormat = String.format("Wrong length! len=%d, frameLen=%d", len, cmd.length);
                    Finelog.i(TAG, lenFormat);
                    onLinkListener.onMessageUpdate(2, lenFormat);
                    return false;
                }
                byte[] pscd = new byte[len];
                System.arraycopy(cmd, 18, pscd, 0, len);
                linkedModule = new LinkedModule();
                linkedModule.setMac(mac);
                linkedModule.setId(GTransformer.bytes2HexStringWithWhitespace(pscd));
                // The id keeps the passcode as spaced hex, while the listener gets it decoded as
                // text. linkedModule is set only here, so only generation-1 runs reach
                // onModuleLinked.
                String passcode = new String(pscd);

                String format = String.format("Config Success[%02X]:MAC=%s,Passcode=%s", cmd[8], mac, passcode);
                Finelog.i(TAG, format);
                onLinkListener.onMessageUpdate(0, passcode, mac);
                return true;

            } else {
                String format = String.format("Wrong CRC! crcCal=%X, crcRcv=%X", crcCal, crcRcv);
                Finelog.i(TAG, format);
                onLinkListener.onMessageUpdate(2, format);
            }
        } else {
            String format = String.format("Config Failed[%02X]: err_code=%02X", cmd[8], cmd[9]);
            Finelog.i(TAG, format);
            onLinkListener.onMessageUpdate(3, format);
        }
        return false;
    }

    /**
     * Frame layout: A5 A5, total length (low byte, then high), 01 00 01 00, then six
     * length-prefixed fields, then a 2-byte CRC. Example: SSID "home" (4 bytes), password
     * "12345678" (8), rest empty gives 13 + 9 + 1 + 1 + 1 + 1 + 2 = 28 bytes.
     */
    private byte[] auxCmdSendPack() {
        byte[] ssidDatas = getBytes(ssid);
        byte[] pswdDatas = getBytes(password);
        byte[] userDatas = getBytes(userData);
        byte[] httpgwDatas = getBytes(httpgw);
        byte[] m2mDatas = getBytes(m2m);
        byte[] phoneCodeDatas = getBytes("");

        // 8字节帧头 + 每个字段1字节长度及内容 + 2字节CRC
        int CMD_PROTOCOL_FRAME_LENGTH_SERVICE_AP_CNF = ssidDatas.length + 9 + (pswdDatas.length + 1) + (userDatas.length + 1)
                + (httpgwDatas.length + 1) + (m2mDatas.length + 1) + (phoneCodeDatas.length + 1) + 2;
        ByteBuffer buffer = ByteBuffer.allocate(CMD_PROTOCOL_FRAME_LENGTH_SERVICE_AP_CNF);
        buffer.put((byte) 0xA5);
        buffer.put((byte) 0xA5);
        // The total length is written little-endian, while the CRC at the end is written
        // big-endian.
        buffer.put((byte) (CMD_PROTOCOL_FRAME_LENGTH_SERVICE_AP_CNF & 0xFF));
        buffer.put((byte) ((CMD_PROTOCOL_FRAME_LENGTH_SERVICE_AP_CNF >> 8) & 0xFF));
        buffer.put((byte) 0x01);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x01);
        buffer.put((byte) 0x00);
        // Each length is a single byte, so every field must be shorter than 256 bytes.
        buffer.put((byte) ssidDatas.length);
        buffer.put(ssidDatas);
        buffer.put((byte) pswdDatas.length);
        buffer.put(pswdDatas);
        buffer.put((byte) userDatas.length);
        buffer.put(userDatas);
        buffer.put((byte) httpgwDatas.length);
        buffer.put(httpgwDatas);
        buffer.put((byte) m2mDatas.length);
        buffer.put(m2mDatas);
        buffer.put((byte) phoneCodeDatas.length);
        buffer.put(phoneCodeDatas);
        ((Buffer) buffer).position(0);
        // After the rewind above (done through the Buffer type, so it binds to Buffer.position),
        // the whole capacity is copied out. The last two bytes are still zero from allocate until
        // the CRC replaces them.
        int remaining = buffer.capacity();
        byte[] data = new byte[remaining];
        buffer.get(data);
        // The CRC covers bytes 0..length-3, the same span auxCmdParse checks on replies.
        int crc16CCITT = CRC.crc16CCITT(data, remaining-2);
        data[remaining-2] = (byte) (crc16CCITT >> 8 &0xFF);
        data[remaining-1] = (byte) (crc16CCITT  &0xFF);
        return data;
    }

    /**
     * doInBackground runs the blocking steps on a worker thread; onProgressUpdate and
     * onPostExecute run on the main thread, so listener calls from them reach the UI thread. The
     * result string is null or empty on success or cancel, and an error text otherwise.
     */
    private class LinkTask extends AsyncTask<Void, LinkingProgress, String> {

        @Override
        protected void onPostExecute(String error) {
            Finelog.d(TAG, "onPostExecute: " + error);
            if (timer != null) {
                timer.cancel();
            }
            if (onLinkListener != null) {
                if (TextUtils.isEmpty(error)) {
                    if (linkedModule != null) {
                        try {
                            onLinkListener.onModuleLinked(linkedModule);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (isTimeout) {
                            try {
                                onLinkListener.onModuleLinkTimeOut();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    try {
                        onLinkListener.onError(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    onLinkListener.onFinished();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            resetLinkProperties();
        }

        @Override
        protected void onProgressUpdate(LinkingProgress... values) {
            // Only the first value is used; each publishProgress call passes exactly one.
            linkingProgress = values[0];
            if (onLinkListener != null) {
                try {
                    onLinkListener.onProgress(linkingProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Fails fast with the adapter off, before any scan or wait.
            if (!ble.isAdapterOn()) {
                return LinkingError.BLUETOOTH_DISABLED.toString();
            }
            try {
                publishProgress(LinkingProgress.SCAN_BLE);
                BluetoothInfoBean bluetoothInfoBean = scanBle();
                if (bluetoothInfoBean == null) {
                    return LinkingError.BLE_NOT_FOUND.toString();
                }
                Finelog.d(bluetoothInfoBean.bluetoothDevice);
                Finelog.i(TAG, "LinkTask->scanBle: " + bluetoothInfoBean.bluetoothDevice.getName());
                publishProgress(LinkingProgress.CONNECT_BLE);
                String deviceMac = bluetoothInfoBean.bluetoothDevice.getAddress();
                // Failure strings are the device name followed by the LinkingError text.
                if (!connectBle(deviceMac, bluetoothInfoBean)) {
                    Finelog.d(TAG, String.format("LinkTask->connect ble device mac-%s failed", deviceMac));
                    ble.close();
                    return bluetoothInfoBean.bluetoothDevice.getName() + LinkingError.CONNECT_BLE_FAILED;
                }
                Finelog.i(TAG, String.format("LinkTask->connect ble device mac-%s succeed", deviceMac));
                // The generation chosen during scanning decides the rest: one plain config frame,
                // or the three encrypted steps in their fixed order, since bind and config need
                // the session key from agreement.
                if (bluetoothInfoBean.ver == 1) {
                    publishProgress(LinkingProgress.CONFIG_BLE1);
                    if (!auxConfigBle()) {
                        Finelog.d(TAG, String.format("LinkTask->config ble device mac-%s failed", deviceMac));
                        ble.close();
                        return bluetoothInfoBean.bluetoothDevice.getName() + LinkingError.CONFIG_BLE_FAILED;
                    }

                    publishProgress(LinkingProgress.CONFIG_BLE_SUCCESS);
                } else {
                    publishProgress(LinkingProgress.KEY_AGREEMENT);
                    if (!auxKeyAgreement(bluetoothInfoBean.mac)) {
                        Finelog.d(TAG, String.format("LinkTask->keyAgreement ble device mac-%s failed", deviceMac));
                        ble.close();
                        return bluetoothInfoBean.bluetoothDevice.getName() + LinkingError.KEY_AGREEMENT_FAILED;
                    }
                    publishProgress(LinkingProgress.BIND_DEVICE);
                    if (!auxBleBind()) {
                        Finelog.d(TAG, String.format("LinkTask->ble bind device mac-%s failed", deviceMac));
                        ble.close();
                        return bluetoothInfoBean.bluetoothDevice.getName() + LinkingError.BLE_BIND_FAILED;
                    }
                    publishProgress(LinkingProgress.CONFIG_BLE2);
                    if (!auxConfigBle2()) {
                        Finelog.d(TAG, String.format("LinkTask->config ble device mac-%s failed", deviceMac));
                        ble.close();
                        return bluetoothInfoBean.bluetoothDevice.getName() + LinkingError.CONFIG_BLE_FAILED;
                    }

                    publishProgress(LinkingProgress.CONFIG_BLE_SUCCESS);
                }
                Finelog.i(TAG, String.format("LinkTask->config ble device mac-%s succeed", deviceMac));
            } catch (LinkingCanceledException e) {
                Finelog.d(TAG, "ap link task is canceled");
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }
            return null;
        }
    }

    /**
     * Shared monitor between the Ble callbacks, which set flags and call notifyAll, and the task's
     * waiting loops, which read flags after each wait. Flags stay set until reset in start, and
     * each step reads its own keys.
     */
    private static class LinkingStatus {
        private final static String KEY_SCANNED_BLE = "KEY_SCANNED_BLE";
        private final static String KEY_SCANNED_BLE2 = "KEY_SCANNED_BLE2";
        private final static String KEY_CONNECT_BLE = "KEY_CONNECT_BLE";
        private final static String KEY_CONFIG_BLE = "KEY_CONFIG_BLE";
        private final static String KEY_CONFIG_BLE_ACK = "KEY_CONFIG_BLE_ACK";
        private final static String KEY_AGREEMENT_BLE_SUCCESS = "KEY_AGREEMENT_BLE_SUCCESS";
        private final static String KEY_AGREEMENT_BLE_FAILED = "KEY_AGREEMENT_BLE_FAILED";
        private final static String KEY_BIND_BLE_SUCCESS = "KEY_BIND_BLE_SUCCESS";
        private final static String KEY_BIND_BLE_FAILED = "KEY_BIND_BLE_FAILED";
        private final static String KEY_CONFIG_BLE_SUCCESS = "KEY_CONFIG_BLE_SUCCESS";
        private final static String KEY_CONFIG_BLE_FAILED = "KEY_CONFIG_BLE_FAILED";

        private boolean canceled;
        private final Map<String, Object> data = new HashMap<>();
        private LinkingProgress progress;

        public boolean isCanceled() {
            return canceled;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }

        /**
         * Returns a copy, so callers cannot change the live map.
         */
        public Map<String, Object> getData() {
            return new HashMap<>(data);
        }

        public Object getData(String key) {
            return data.get(key);
        }

        public void setData(String key, Object value) {
            data.put(key, value);
        }

        public LinkingProgress getProgress() {
            return progress;
        }

        public void setProgress(LinkingProgress progress) {
            this.progress = progress;
        }

        /**
         * Serialized by Gson from the fields, including the canceled flag, the data map and the
         * progress.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }

        /**
         * Clears cancellation, all step flags and scanned devices, and progress, so a new run
         * starts from nothing.
         */
        public void reset() {
            canceled = false;
            data.clear();
            progress = null;
        }
    }

    /**
     * Holder class: the instance is built when BleLinkerInner is first loaded, on the first
     * getInstance call, and class initialization makes that creation run once across threads.
     */
    private static class BleLinkerInner {
        private static final BleLinker BLE_LINKER = new BleLinker();
    }

    private final BroadcastReceiver bluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, and the TURNING_ON and TURNING_OFF states fall through,
            // so only the final ON and OFF states reach the listener.
            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            if (bluetoothState == BluetoothAdapter.STATE_ON) {
                if (onLinkListener != null) {
                    try {
                        onLinkListener.onBluetoothEnabledChanged(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (bluetoothState == BluetoothAdapter.STATE_OFF) {
                if (onLinkListener != null) {
                    try {
                        onLinkListener.onBluetoothEnabledChanged(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
