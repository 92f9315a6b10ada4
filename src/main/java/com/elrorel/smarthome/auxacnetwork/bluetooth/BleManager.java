/*
 * Drives a Bluetooth LE session with one device over a single GATT service. A singleton wraps a
 * Ble helper and connects to the device, then enables notifications. For protocol versions other
 * than 1 it then runs a key agreement, followed by a bind request or bind verification, before
 * encrypted payload traffic. Outgoing messages are built by ComboProtocol from an incrementing
 * sequence counter and the negotiated session key. Incoming notifications all reach the one
 * BleCallback, which dispatches on a message id byte and reports through BleListener and
 * BleConfigListener. init must run before the connect, send and config calls, since they use the
 * helper it creates.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;
import com.elrorel.smarthome.auxacnetwork.utils.McuUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscription;

import zz.base.lib.log.Finelog;

/**
 * One shared instance holds all session state, so only one device connection is tracked at a time.
 */
public class BleManager {

    private static final String TAG = "BleManager";

    /**
     * These UUIDs are handed to the Ble helper in init: writes go to the first characteristic, and
     * device replies arrive as notifications on the second.
     */
    private static final String BLE_SERVICE_UUID = "0000feb3-0000-1000-8000-00805f9b34fb";
    private static final String AUX_WRITE_CHARACTERISTIC_UUID = "0000fed7-0000-1000-8000-00805f9b34fb";
    private static final String AUX_INDICATE_CHARACTERISTIC_UUID = "0000fed8-0000-1000-8000-00805f9b34fb";

    /**
     * onConnectionChanged moves between the first three states; a successful bind reply in
     * onDataNotified sets VERIFIED.
     */
    private static final int BLE_STATE_IDLE = 0;
    private static final int BLE_STATE_CONNECTING = 1;
    private static final int BLE_STATE_CONNECT = 2;
    private static final int BLE_STATE_VERIFIED = 3;

    /**
     * Non-version-2 config frames are written this many times, each after a WRITE_INTERVAL wait,
     * so configDevice blocks its caller for about 9 seconds.
     */
    private static final int WRITE_FAILED_MAX_TIMES = 3;
    private static final long WRITE_INTERVAL = 3000L;

    private Ble mBle;
    private BluetoothManager bleManager;

    /**
     * Session key from the latest key agreement. It is null until notifications are enabled and
     * again after disconnectBle, and every encrypted send and decrypt uses it.
     */
    private String sessKey;
    /**
     * Pre-incremented before each encrypted send, so the first message after a reset carries 2;
     * disconnectBle puts it back to 1.
     */
    private int sn = 1;
    private int state = BLE_STATE_IDLE;        // 0: idle; 1: connecting; 2: connected; 3: verified;

    private BleListener bleListener;
    private BleConfigListener configListener;

    private Subscription connectTimer;

    private ExecutorService executorService;

    /**
     * Address passed to connectDevice, and later to getRemoteDevice in isDeviceConnected.
     */
    private String currentThirdDid;

    /**
     * Set by connectBle. currentBleVer picks the path: 1 skips key agreement and sends the plain
     * config frame, 2 sends encrypted config, and other values run key agreement yet still send
     * the plain config frame.
     */
    public String currentMac;
    public String currentPasscode;
    public int currentBleVer;
    public String connectFailReason;    // 失败原因

    /**
     * Guards init, so repeated calls keep the first helper, callback and executor.
     */
    private boolean initialized;

    /**
     * True only when the adapter is on, the session reached VERIFIED, and the given MAC matches
     * the connected one ignoring case; mac must not be null.
     */
    public boolean isBleVerifyPassAndMac(String mac) {
        return bleManager != null && bleManager.getAdapter() != null && bleManager.getAdapter().isEnabled() && BLE_STATE_VERIFIED == this.state && mac.equalsIgnoreCase(this.currentMac);
    }

    public boolean isBleVerifyPass() {
        return BLE_STATE_VERIFIED == this.state;
    }

    /**
     * Only set and read by callers; nothing in this class branches on it.
     */
    private boolean goWifi;

    public void setConfigState(boolean isGoWifi){
        this.goWifi = isGoWifi;
    }

    public boolean getConfigState(){
        return goWifi;
    }
    /**
     * Updated from onMtuRet; stays 244 until the stack reports a value.
     */
    private int mtu = 244;     // 默认值

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public int getMtu() {
        return mtu;
    }

    /**
     * Holder idiom: the JVM creates BLE_MANAGER on the first getInstance call, and class
     * initialization makes that happen once even across threads.
     */
    private static class BleLinkerInner {
        private static final BleManager BLE_MANAGER = new BleManager();
    }

    private BleManager() {

    }

    public static BleManager getInstance() {
        return BleLinkerInner.BLE_MANAGER;
    }

    /**
     * Uses the application context so no Activity is held. The single-thread executor queues
     * connect attempts so they run one after another, off the caller's thread.
     */
    public void init(Context context) {
        if (!initialized) {
            mBle = Ble.getInstance(context.getApplicationContext());

            mBle.setServiceUuid(BLE_SERVICE_UUID);
            mBle.setNotifyCharacteristicUuid(AUX_INDICATE_CHARACTERISTIC_UUID);
            mBle.setReadWriteCharacteristicUuid(AUX_WRITE_CHARACTERISTIC_UUID);

            mBle.setCallback(bleCallback);

            bleManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            executorService = Executors.newSingleThreadExecutor();
            this.initialized = true;
        }
    }

    /**
     * Needs init first, since bleManager is null before that.
     */
    public boolean getBleEnable() {
        return bleManager.getAdapter().isEnabled();
    }

    /**
     * Sends Wi-Fi credentials and the two server addresses to the device; the outcome arrives
     * later as a notification with message id 0x01.
     */
    public void configDevice(String ssid, String pwd, String encryptedToken, String configMac, BleConfigListener listener) {
        this.configListener = listener;
        this.configMac = configMac;
        if (this.currentBleVer == 2) {
            // Version 2: the config data is encrypted with the session key and the next sequence
            // number into a hex string, which the listener sees before it is converted to bytes
            // and written.
            String data = ComboProtocol.getConfigDeviceData(ssid, pwd, encryptedToken, AUXACNetwork.DEVICE_API_SERVER, AUXACNetwork.DEVICE_M2M_SERVER);
            try {
                String encryptedData = ComboProtocol.sendConfigData(data, ++sn, sessKey);
                if (this.bleListener != null) {
                    this.bleListener.onSendRawData(encryptedData);
                }
                byte[] encryptedBytes = ComboProtocol.hexStringToByteArray(encryptedData);
                mBle.write(encryptedBytes);
            } catch (Exception e) {
                Finelog.e(e);
            }
        } else {
            // Other versions send the plain frame, reported as hex, then written three times with
            // a 3 s pause before each write; an interrupt only cuts the current pause short, and
            // the write still happens.
            byte[] sendPack = auxCmdSendPack(ssid, pwd, encryptedToken, AUXACNetwork.DEVICE_API_SERVER, AUXACNetwork.DEVICE_M2M_SERVER);
            String sendPackStr = ComboProtocol.bytesToHexString(sendPack);
            if (this.bleListener != null) {
                this.bleListener.onSendRawData(sendPackStr);
            }
            for (int i = 1; i <= WRITE_FAILED_MAX_TIMES; i++) {
                try {
                    Thread.sleep(WRITE_INTERVAL);
                } catch (InterruptedException e) {

                }
                Finelog.d(TAG, String.format("write config data, length[%d]-times[%d]", sendPack.length, i));
                mBle.write(sendPack);
            }
        }
    }

    public void setBleListener(BleListener l) {
        this.bleListener = l;
    }

    /**
     * Parameters are stored first so the callbacks that follow see them. With the adapter off it
     * reports an error and stops. With alreadyConnected it reports verification success at once,
     * without changing state or running key agreement.
     */
    public void connectBle(String mac, String passCode, String thirdDid, int ver, boolean alreadyConnected) {
        Finelog.d(TAG, " mac : " + mac + ", passcode: " + passCode + ", thirdid: " + thirdDid + ", ver: " + ver + ", alreadyConnect: " + alreadyConnected);
        currentBleVer = ver;
        currentThirdDid = thirdDid;
        currentMac = mac;
        currentPasscode = passCode;
        if (mBle.isAdapterOn()) {
            if (!alreadyConnected) {
                // Scanning is stopped before connecting. Only an immediate false from
                // connectDevice is reported here; success arrives through onConnectionChanged.
                BleScanManager.getInstance().stopScan();
                executorService.submit(() -> {
                    boolean b = mBle.connectDevice(thirdDid);
                    Finelog.d(TAG, "正在连接中：" + b);
                    if (!b) {
                        if (this.bleListener != null) {
                            this.bleListener.onConnectResult(false);
                        }
                    }
                });
            } else {
                if (this.bleListener != null) {
                    this.bleListener.onBindVerifySuccess();
                }
            }
        } else {
            if (this.bleListener != null) {
                this.bleListener.onError(new Exception("蓝牙不可用"));
            }
        }
    }


    /**
     * False before init; otherwise whatever the helper reports.
     */
    public boolean getCurrentBleConnection(){
        boolean isBackConnected=false;
        if(mBle!=null){
            isBackConnected=mBle.getCurrentBleConnection();
        }
        return  isBackConnected;
    }

    /**
     * Requires init.
     */
    public void reconnect(){
        mBle.reconnect();
    }


    /**
     * Because state is already idle when close runs, later notifications are dropped by
     * onDataNotified, and a following disconnect event reports nothing, since no branch there
     * matches idle.
     */
    public void disconnectBle() {
        Finelog.d(TAG, "断开蓝牙");
        sessKey = null;
        sn = 1;
        state = BLE_STATE_IDLE;
        if (mBle != null) {
            mBle.close();
        }
        if (connectTimer != null) {
            connectTimer.unsubscribe();
            connectTimer = null;
        }
    }

    /**
     * Returns the sequence number used so the caller can match replies, or the unchanged counter
     * if init has not run. The counter advances before encryption, so it moves even when
     * ComboProtocol throws; the exception is only logged.
     */
    public int sendUartData(byte[] data) {
        if (mBle == null) {
            return sn;
        }
        try {
            byte[] encryptedData = ComboProtocol.sendUartData(data, ++sn, sessKey);
            mBle.write(encryptedData);
        } catch (Exception e) {
            Finelog.e(e);
        }
        return sn;
    }

    /**
     * Same as sendUartData for JSON payloads, without returning the sequence number.
     */
    public void sendJsonData(byte[] data) {
        if (mBle == null) return;
        try {
            byte[] encryptedData = ComboProtocol.sendJsonData(data, ++sn, sessKey);
            mBle.write(encryptedData);
        } catch (Exception e) {
            Finelog.e(e);
        }
    }

    /**
     * Requires init; builds the unbind message from the passcode with the next sequence number.
     */
    public void sendBleUnBind(String passcode) {
        try {
            byte[] encryptedData = ComboProtocol.sendBleUnBind(passcode, ++sn, sessKey);
            mBle.write(encryptedData);
        } catch (Exception e) {
            Finelog.e(e);
        }
    }

    /**
     * Frame layout: two header bytes, the total length as two bytes low byte first, four fixed
     * bytes, six fields each as a one-byte length plus its bytes, then a two-byte CRC. Each field
     * must stay under 256 bytes, as only the low 8 bits of its length are stored. Example: ssid 4,
     * password 8, token 16, both servers 10, reserved 0 gives 8+5+9+17+11+11+1+2 = 64, written as
     * 0x40 0x00.
     */
    private byte[] auxCmdSendPack(String ssid, String password, String token, String apiServer, String m2mServer) {

        byte[] ssidBytes = getBytes(ssid);
        byte[] passwordBytes = getBytes(password);
        byte[] tokenBytes = getBytes(token);
        byte[] apiServerBytes = getBytes(apiServer);
        byte[] m2mServerBytes = getBytes(m2mServer);
        // The reserved field is always empty and adds only its zero length byte.
        byte[] reservedServerBytes = getBytes("");

        //一共有6个数据区加上尾部两字节CRC
        int total = (2 + 2 + 2 + 1 + 1) + (ssidBytes.length + 1) + (passwordBytes.length + 1) + (tokenBytes.length + 1) + (apiServerBytes.length + 1) + (m2mServerBytes.length + 1) + (reservedServerBytes.length + 1) + 2;
        ByteBuffer byteBuffer = ByteBuffer.allocate(total);
        byteBuffer.put((byte) 0xa5);
        byteBuffer.put((byte) 0xa5);

        byteBuffer.put((byte) (total & 0xff));
        byteBuffer.put((byte) ((total >> 8) & 0xff));

        byteBuffer.put((byte) 0x1);
        byteBuffer.put((byte) 0x0);
        byteBuffer.put((byte) 0x1);
        byteBuffer.put((byte) 0x0);

        byteBuffer.put((byte) (ssidBytes.length));
        byteBuffer.put(ssidBytes);

        byteBuffer.put((byte) (passwordBytes.length));
        byteBuffer.put(passwordBytes);

        byteBuffer.put((byte) (tokenBytes.length));
        byteBuffer.put(tokenBytes);

        byteBuffer.put((byte) (apiServerBytes.length));
        byteBuffer.put(apiServerBytes);

        byteBuffer.put((byte) (m2mServerBytes.length));
        byteBuffer.put(m2mServerBytes);

        byteBuffer.put((byte) (reservedServerBytes.length));
        byteBuffer.put(reservedServerBytes);

        ((Buffer) byteBuffer).position(0);

        // After the rewind, get copies the whole buffer; the last two bytes were never written and
        // are still zero here.
        byte[] result = new byte[byteBuffer.capacity()];
        byteBuffer.get(result);

        // The CRC covers every byte except the final two and is stored high byte first, the
        // opposite order from the length field.
        int crc = CRC.crc16CCITT(result, result.length - 2);
        result[result.length - 2] = (byte) ((crc >> 8) & 0xff);
        result[result.length - 1] = (byte) (crc & 0xff);

        return result;
    }

    /**
     * Receives every event from the Ble helper; after a connect, only these handlers advance
     * state, sessKey and the bind flow.
     */
    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void onDeviceFind(boolean found) {
            super.onDeviceFind(found);
        }

        @Override
        public void onDeviceFind(BluetoothDevice device, int rssi, byte[] scanRecord) {
            super.onDeviceFind(device, rssi, scanRecord);
        }

        @Override
        public void onConnectionChanged(int status) {
            super.onConnectionChanged(status);
            Finelog.d(TAG, "BleCallback.onConnectionChanged: " + status);
            // Any pending connect timer is cancelled, then notifications are turned on; key
            // agreement starts only once onNotifyChanged confirms them.
            if (BluetoothProfile.STATE_CONNECTED == status) {
                Finelog.d(TAG, "ble connection is created and enable notify");
                state = BLE_STATE_CONNECT;
                if (connectTimer != null) {
                    connectTimer.unsubscribe();
                    connectTimer = null;
                }
                mBle.enableNotify(true);
                if (bleListener != null) {
                    bleListener.onConnectResult(true);
                }
            } else if (status == BluetoothProfile.STATE_DISCONNECTED) {
                Finelog.d(TAG, "ble connection is closed");
                // A drop while still connecting counts as a failed attempt and closes the helper;
                // a drop after connecting only reports failure. State returns to idle in every
                // case, while sessKey and sn are left for disconnectBle to clear.
                if (state == BLE_STATE_CONNECTING) {
                    // 连接报错了
                    if (connectTimer != null) {
                        connectTimer.unsubscribe();
                        connectTimer = null;
                    }
                    mBle.close();
                    if (bleListener != null) {
                        bleListener.onConnectResult(false);
                    }
                }
                if (state == BLE_STATE_CONNECT || state == BLE_STATE_VERIFIED) {
                    if (bleListener != null) {
                        bleListener.onConnectResult(false);
                    }
                }
                state = BLE_STATE_IDLE;
            } else if (BluetoothProfile.STATE_CONNECTING == status) {
                Finelog.d(TAG, "ble connection is going");
                state = BLE_STATE_CONNECTING;
            }
        }

        @Override
        public void onConnectionStateChange(int status, int newState) {
            super.onConnectionStateChange(status, newState);
            if (bleListener != null) {
                bleListener.onConnectionStateChange(status, newState);
            }
        }

        @Override
        public void onDataWritten(byte[] data, boolean mat) {
            super.onDataWritten(data, mat);
            // When mat is false an error is reported; successful writes are silent.
            if (!mat && bleListener != null) bleListener.onError(new Exception("蓝牙写入失败"));
        }

        @Override
        public void onDataNotified(byte[] data) {
            super.onDataNotified(data);
            // Frames are parsed by position. Byte 4 is the message id, and the payload sits
            // between a six-byte head and a two-byte tail, spanning data.length - 8 bytes from
            // index 6. Example: a 30-byte frame yields a 22-byte payload from indexes 6 to 27.
            Finelog.d(TAG, String.format("BleCallback.onDataNotified: hex-%s", GTransformer.bytes2HexStringWithWhitespace(data)));

            if (state == BLE_STATE_IDLE) {
                return;
            }

            if (!(data.length > 6)) {
                return;
            }

            byte mid = data[4];
            // Key agreement reply, which needs at least 22 bytes. A pass leads to bind
            // verification if a passcode is known from connectBle or an earlier bind, otherwise to
            // a bind request. Both replies return with id 0x05.
            if (mid == 0x07) {
                if (!(data.length > 21)) return;
                // 密钥协商返回数据
                if (bleListener != null) {
                    bleListener.onReceiveRawData(McuUtils.bytes2Str(data));
                }
                byte[] rawData = new byte[data.length - 8];
                System.arraycopy(data, 6, rawData, 0, rawData.length);
                try {
                    boolean res = ComboProtocol.getResOfKeyAgreement(rawData, sessKey);
                    if (res) {
                        Finelog.d(TAG, "密钥协商通过");
                        Finelog.d(TAG, "当前currentPasscode：" + currentPasscode);
                        if (!TextUtils.isEmpty(currentPasscode)) {
                            Finelog.d(TAG, "发送绑定验证");
                            String bleBindVerify = ComboProtocol.sendBleBindVerify(currentPasscode, ++sn, sessKey);
                            if (bleListener != null) {
                                bleListener.onSendRawData(bleBindVerify);
                            }
                            byte[] encryptedBytes = ComboProtocol.hexStringToByteArray(bleBindVerify);
                            mBle.write(encryptedBytes);
                        } else {
                            Finelog.d(TAG, "发送绑定请求");
                            String bindRequest = ComboProtocol.sendBleBind(++sn, sessKey);
                            if (bleListener != null) {
                                bleListener.onSendRawData(bindRequest);
                            }
                            byte[] encryptedBytes = ComboProtocol.hexStringToByteArray(bindRequest);
                            mBle.write(encryptedBytes);
                        }
                    } else {
                        if (bleListener != null) bleListener.onError(new Exception("蓝牙密钥协商失败1"));
                    }
                } catch (Exception e) {
                    Finelog.d("Exception " + e);
                    if (bleListener != null) bleListener.onError(new Exception("蓝牙密钥协商失败2"));
                }
            } else if (mid == 0x05) {
                // Bind reply. If decryption throws, passcode and did stay null and the error is
                // reported, yet the branch logic below still runs with those nulls.
                if (!(data.length > 21))
                    return; // 绑定请求返回
                if (bleListener != null) {
                    bleListener.onReceiveRawData(McuUtils.bytes2Str(data));
                }
                byte[] rawData = new byte[data.length - 8];
                System.arraycopy(data, 6, rawData, 0, rawData.length);
                String passcode = null;
                String did = null;
                try {
                    HashMap<String, String> result = ComboProtocol.getBleBindResult(rawData, sessKey);
                    passcode = result.get("passcode");
                    did = result.get("did");
                } catch (Exception e) {
                    if (bleListener != null)
                        bleListener.onError(new Exception("蓝牙绑定请求失败1"));
                }
                Finelog.i("ble 绑定请求应答 currentPasscode: " + currentPasscode + ", passcode: " + passcode + ", did: " + did);

                // Whether a passcode was known is captured before it is overwritten, because that
                // choice decides between the bind-request branch and the bind-verify branch.
                boolean currentPsEmpty = TextUtils.isEmpty(currentPasscode);
                if (!TextUtils.isEmpty(passcode)) {
                    currentPasscode = passcode;
                }
                if (currentPsEmpty) {
                    // 通过APP绑定
                    if (!TextUtils.isEmpty(passcode)) {
                        Finelog.d(TAG, "蓝牙绑定请求成功");
                        state = BLE_STATE_VERIFIED;
                        if (bleListener != null) bleListener.onBleBindResult(true, passcode, did);
                    } else {
                        if (bleListener != null) bleListener.onError(new Exception("蓝牙绑定请求失败2"));
                    }
                } else {
                    // The verify path accepts any non-null passcode, even an empty one. On null,
                    // the stored passcode is cleared and a new key agreement is sent under a fresh
                    // session key, so its 0x07 reply takes the bind-request branch.
                    if (passcode != null) {
                        Finelog.d(TAG, "蓝牙绑定验证成功");
                        state = BLE_STATE_VERIFIED;
                        if (bleListener != null) {
                            Finelog.d(TAG, "蓝牙绑定成功回调");
                            bleListener.onBindVerifySuccess();
                        }
                    } else {
                        Finelog.d(TAG, "蓝牙绑定验证失败, 发送密钥协商，改为绑定请求");
                        currentPasscode = null;
                        try {
                            HashMap<String, String> result = ComboProtocol.sendKeyAgreement(currentMac, ++sn);
                            sessKey = result.get("sessKey");
                            byte[] encryptedBytes = ComboProtocol.hexStringToByteArray(result.get("encryptedData"));
                            mBle.write(encryptedBytes);
                        } catch (Exception e) {
                            if (bleListener != null) bleListener.onError(new Exception("蓝牙密钥协商失败3"));
                        }
                    }
                }

            } else if (mid == 0x0b) {
                // 数据透传返回数据
                if (TextUtils.isEmpty(sessKey)) return;
                // Payload replies are ignored until a session key exists. The sn given to the
                // listener is the local counter of the last send, not a value read from the frame.
                if (data.length < 8) return;
                byte[] rawData = new byte[data.length - 8];
                System.arraycopy(data, 6, rawData, 0, rawData.length);
                try {
                    byte[] b = ComboProtocol.getUartData(rawData, sessKey);
                    if (bleListener != null) {
                        bleListener.onReceivePayloadData(b, sn);
                    }
                } catch (Exception e) {
                    Finelog.e(e);
                    if (bleListener != null) {
                        bleListener.onError(e);
                    }
                }
            } else if (mid == 0x0c) {
                // JSON数据透传返回数据
                if (TextUtils.isEmpty(sessKey)) return;
                // Same handling for JSON payloads, decoded to a string by ComboProtocol.
                if (data.length < 8) return;
                byte[] rawData = new byte[data.length - 8];
                System.arraycopy(data, 6, rawData, 0, rawData.length);
                try {
                    String json = ComboProtocol.getJsonData(rawData, sessKey);
                    if (bleListener != null) {
                        bleListener.onReceivePayloadJson(json, sn);
                    }
                } catch (Exception e) {
                    Finelog.e(e);
                    if (bleListener != null) {
                        bleListener.onError(e);
                    }
                }

            } else if (mid == 0x01) {
                // Config result reply; the raw frame is echoed to the listener first.
                if (bleListener != null) {
                    bleListener.onReceiveRawData(McuUtils.bytes2Str(data));
                }
                // Version 1 reads the frame as hex, two characters per byte, and needs 56
                // characters, that is 28 bytes. If byte 10 is 06, the next six bytes (characters
                // 22 to 33) become the MAC. If byte 17 is 0a, the next ten bytes (characters 36 to
                // 55) become the passcode text. The listener is called in any case, with unmatched
                // fields left unset.
                if (currentBleVer == 1) {
                    String bleDateStr = ComboProtocol.bytesToHexString(data);
                    Finelog.d("发送配网信息解析结果：" + ComboProtocol.bytesToHexString(data));
                    BleBindBean.Request request = new BleBindBean.Request();
                    if (bleDateStr.length() >= 56) {
                        // mac信息
                        int index = 20;
                        if (TextUtils.equals(bleDateStr.substring(index, index + 2), "06")) {
                            index = 20 + 2;
                            String macStr = bleDateStr.substring(index, index + 12);
                            request.setMac(macStr);
                        }
                        if (TextUtils.equals(bleDateStr.substring(34, 36), "0a")) {
                            String pcStr = bleDateStr.substring(36, 56);
                            String passcode = new String(ComboProtocol.hexStringToByteArray(pcStr));
                            request.setPassCode(passcode);
                        }
                    }
                    configListener.onSendConfigRet(true, request.getMac(), request.getPassCode());
                } else {
                    // 配网结果
                    if (data.length < 8) return;
                    // Other versions decrypt the payload. configListener is told only when both
                    // MAC and passcode were recovered; a decrypt failure goes to bleListener
                    // instead.
                    int length = data.length - 8;
                    byte[] content = new byte[length];
                    System.arraycopy(data, 6, content, 0, content.length);
                    try {
                        BleBindBean.Request request = ComboProtocol.getConfigRet(content, sessKey);
                        if (configListener != null && request.getMac() != null && request.getPassCode() != null) {
                            configListener.onSendConfigRet(true, request.getMac(), request.getPassCode());
                        }
                    } catch (Exception e) {
                        if (bleListener != null) bleListener.onError(new Exception("蓝牙配网结果失败"));
                    }
                }
            }
        }

        @Override
        public void onNotifyChanged(Boolean enable) {
            super.onNotifyChanged(enable);
            Finelog.d(TAG, "BleCallback.onNotifyChanged: " + enable);

            if (Boolean.TRUE == enable) {
                // 发送密钥协商
                if (currentBleVer != 1) {
                    try {
                        HashMap<String, String> result = ComboProtocol.sendKeyAgreement(currentMac, ++sn);
                        sessKey = result.get("sessKey");
                        // Only a mask is logged, never the key itself.
                        Finelog.i("ble onNotifyChanged sessKey: " + (sessKey != null ? "***" : null));
                        if (bleListener != null) {
                            bleListener.onGetSessKey(sessKey);
                            bleListener.onSendRawData(result.get("encryptedData"));
                        }
                        byte[] encryptedBytes = ComboProtocol.hexStringToByteArray(result.get("encryptedData"));
                        mBle.write(encryptedBytes);
                    } catch (Exception e) {
                        if (bleListener != null) bleListener.onError(e);
                    }
                } else {
                    Finelog.d(TAG, "BleCallback.onNotifyChanged: enable");
                    if (bleListener != null) {
                        bleListener.onBleBindResult(true, "", "");
                    }
                }
            } else {
                if (bleListener != null) {
                    bleListener.onError(new Exception("enableNotify false"));
                }
            }
        }

        @Override
        public void onMtuRet(int mtu) {
            super.onMtuRet(mtu);
            // Stores the reported MTU, readable through getMtu.
            setMtu(mtu);
        }
    };

    private byte[] getBytes(String s) {
        // Null or empty text gives a zero-length array; otherwise bytes use the platform default
        // charset, so non-ASCII text depends on it.
        if (TextUtils.isEmpty(s)) return new byte[0];
        return s.getBytes();
    }

    private String configMac = "";

    public interface BleScanListener {
        void onDeviceFind(BleBindBean.Request request);

        void onDeviceFindFail();
    }


    /**
     * isOk is true in every call this class makes.
     */
    public interface BleConfigListener {
        void onSendConfigRet(boolean isOk, String mac, String passCode);
    }

    /**
     * onConnectResult(false) can arrive on the connect executor thread rather than the caller's
     * thread.
     */
    public interface BleListener {
        void onConnectResult(boolean isOk);

        void onBleBindResult(boolean isOk, String passCode, String deviceId);

        void onBindVerifySuccess();

        void onReceivePayloadData(byte[] data, int sn);

        void onReceivePayloadJson(String json, int sn);

        void onSendRawData(String hexStr);

        void onReceiveRawData(String hexStr);

        void onConnectionStateChange(int status, int newState);

        void onGetSessKey(String sessKey);

        void onError(Exception e);
    }

    /**
     * Asks the system for the GATT connection state of the address from connectBle, independent of
     * the state field. Returns false when no address was recorded, the adapter is off, or the
     * device is not connected.
     */
    public boolean isDeviceConnected(Context context) {
        if (TextUtils.isEmpty(currentThirdDid))
            return false;
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bm == null) return false;
        BluetoothAdapter adapter = bm.getAdapter();
        if (adapter != null && adapter.isEnabled()) {
            BluetoothDevice remoteDevice = adapter.getRemoteDevice(currentThirdDid);
            if (remoteDevice == null) return false;
            int ca = bm.getConnectionState(remoteDevice, BluetoothGatt.GATT);
            if (ca == BluetoothGatt.STATE_CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
