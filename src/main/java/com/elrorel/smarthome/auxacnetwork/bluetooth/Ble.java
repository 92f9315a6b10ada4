/*
 * Keeps one Bluetooth LE link for the whole process. A scan ends on a main-looper timer or on a
 * failure. connectDevice opens a GATT client whose callback discovers services and only then marks
 * the link connected. enableNotify and write look up their characteristic on each call from the
 * UUIDs set beforehand, and report failure at once or give the result through the later GATT
 * callback.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * One GATT link to a BLE module over Android's Bluetooth API: scan, connect, enable notification
 * on the indicate characteristic, write to the write characteristic. Events go to the BleCallback
 * set last (BleManager and BleLinker share the instance).
 */
@SuppressLint("MissingPermission")
public class Ble {
    /**
     * Descriptor written to switch indications on the device side; when the characteristic lacks
     * it, enableNotify reports the requested state without writing anything.
     */
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static Ble instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An empty callback, so events raised before setCallback are dropped instead of throwing.
     */
    private BleCallback callback = new BleCallback() {
    };
    private UUID serviceUuid;
    private UUID notifyUuid;
    private UUID writeUuid;
    private BluetoothGatt gatt;
    private String deviceMac;
    /**
     * Volatile because GATT callback threads set it while getCurrentBleConnection reads it. It is
     * true only between a successful service discovery and a disconnect or close.
     */
    private volatile boolean connected;
    private boolean scanning;

    public static synchronized Ble getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to an Activity.
            instance = new Ble(context.getApplicationContext());
        }
        return instance;
    }

    private Ble(Context context) {
        this.context = context;
    }

    public void setCallback(BleCallback callback) {
        this.callback = callback;
    }

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string. All three UUIDs must
     * be set before enableNotify or write can find their characteristic.
     */
    public void setServiceUuid(String uuid) {
        serviceUuid = UUID.fromString(uuid);
    }

    public void setNotifyCharacteristicUuid(String uuid) {
        notifyUuid = UUID.fromString(uuid);
    }

    public void setReadWriteCharacteristicUuid(String uuid) {
        writeUuid = UUID.fromString(uuid);
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isAdapterOn() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Scans for timeoutMillis, reporting each result; onScanFinished follows. */
    public void scanBleDevice(long timeoutMillis) {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // The scanner is null when Bluetooth is off, so the scan is reported as not found and
        // finished at once, with no timer started.
        if (scanner == null) {
            callback.onDeviceFind(false);
            callback.onScanFinished();
            return;
        }
        scanning = true;
        scanner.startScan(scanCallback);
        // Clears any earlier timeout so only the newest scan's stop is pending: a scan of 10000 ms
        // started again 4 s later stops at 14 s, not at 10 s.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::stopScanDevice, timeoutMillis);
    }

    public void stopScanDevice() {
        // Makes stopping idempotent, so onScanFinished fires once per scan whether the timer, a
        // caller or onScanFailed ended it first.
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        callback.onScanFinished();
    }

    /** Starts connecting to the device with this MAC; false when Bluetooth or the MAC is unusable. */
    public boolean connectDevice(String mac) {
        BluetoothAdapter adapter = adapter();
        // checkBluetoothAddress accepts only upper-case, colon-separated hex, so
        // "aa:bb:cc:dd:ee:ff" is upper-cased to "AA:BB:CC:DD:EE:FF" before the check.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            return false;
        }
        // Drops any previous link first, so only one GATT client is held at a time.
        close();
        deviceMac = mac.toUpperCase();
        BluetoothDevice device = adapter.getRemoteDevice(deviceMac);
        // autoConnect false makes a direct attempt, and TRANSPORT_LE keeps dual-mode devices on
        // LE. A true return means only that the attempt started; the outcome comes through
        // onConnectionChanged.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        return gatt != null;
    }

    public boolean getCurrentBleConnection() {
        return connected;
    }

    public void reconnect() {
        // Reuses the MAC of the last accepted connectDevice call, and does nothing if there was
        // none.
        if (deviceMac != null) {
            connectDevice(deviceMac);
        }
    }

    public void close() {
        connected = false;
        if (gatt != null) {
            // disconnect ends the link and close releases the client. Nulling gatt makes later
            // enableNotify and write calls report failure.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        if (gatt == null || serviceUuid == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    /** Switches notification of the indicate characteristic; onNotifyChanged follows. */
    public void enableNotify(boolean enable) {
        BluetoothGattCharacteristic c = characteristic(notifyUuid);
        // setCharacteristicNotification only routes changes to onCharacteristicChanged locally;
        // the descriptor write below is what tells the device to send them.
        if (c == null || !gatt.setCharacteristicNotification(c, enable)) {
            callback.onNotifyChanged(false);
            return;
        }
        BluetoothGattDescriptor d = c.getDescriptor(CCC_DESCRIPTOR);
        if (d == null) {
            callback.onNotifyChanged(enable);
            return;
        }
        d.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(d);
    }

    /** Writes data to the write characteristic; onDataWritten follows. */
    public void write(byte[] data) {
        BluetoothGattCharacteristic c = characteristic(writeUuid);
        if (c == null) {
            callback.onDataWritten(data, false);
            return;
        }
        c.setValue(data);
        // A false return is reported at once; otherwise success or failure arrives later from
        // onCharacteristicWrite.
        if (!gatt.writeCharacteristic(c)) {
            callback.onDataWritten(data, false);
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results without a scan record get an empty array, so listeners never receive null.
            byte[] record = result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes();
            callback.onDeviceFind(result.getDevice(), result.getRssi(), record);
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanning = false;
            callback.onDeviceFind(false);
            callback.onScanFinished();
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // The raw status and state are forwarded before anything else, so listeners see every
            // transition, including CONNECTED before services are known.
            callback.onConnectionStateChange(status, newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The connected state is announced only after discovery, because write and
                // enableNotify need the discovered service.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                callback.onConnectionChanged(BluetoothProfile.STATE_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Refreshes the handle from the callback and sets connected only on GATT_SUCCESS; a
            // failed discovery is reported as DISCONNECTED.
            gatt = g;
            connected = status == BluetoothGatt.GATT_SUCCESS;
            callback.onConnectionChanged(connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            callback.onNotifyChanged(status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            callback.onDataWritten(c.getValue(), status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            callback.onDataNotified(c.getValue());
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            // Failed MTU changes are not forwarded, so onMtuRet only ever carries a negotiated
            // size.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onMtuRet(mtu);
            }
        }
    };
}
