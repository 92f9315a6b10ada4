/*
 * Runs Bluetooth LE scans through one shared singleton and turns matching advertisements into bind
 * requests for a callback supplied by the caller. init must come first: it fetches the adapter and
 * scanner once and creates the single-thread executor, and every later call replaces only the
 * callback. Start, stop, close and each scan result are queued on that executor, so scan control
 * and result parsing run in order on one thread, and the isScanning flag keeps a repeated start or
 * stop from acting twice. onDeviceFind filters by name prefix and marker bytes, reads mac, key and
 * status bits, then reports every matching device or only the one whose mac equals searchMac.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.text.TextUtils;

import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class BleScanManager {

    private static final BleScanManager instance = new BleScanManager();

    /**
     * True between a started scan and its stop, and read or changed only on the executor thread,
     * so overlapping start requests launch a single scan.
     */
    private final AtomicBoolean isScanning = new AtomicBoolean(false);

    /**
     * The single worker thread is created on the first init and is not shut down here; closeBle
     * leaves it for the next init.
     */
    private ExecutorService executorService;

    private BluetoothLeScanner bluetoothLeScanner;
    private BluetoothAdapter bluetoothAdapter;

    private Action1<BleBindBean.Request> actionDeviceFound;


    /**
     * Guards the one-time lookup in init; closeBle clears it so the next init fetches a fresh
     * scanner.
     */
    private boolean initialized;
    /**
     * The mac to look for in filtered scans; null or empty means every matching device is
     * reported. It is compared with the mac after the version-1 name-suffix rewrite.
     */
    private String searchMac;


    private BleScanManager() {

    }

    public static BleScanManager getInstance() {
        return instance;
    }

    /**
     * 初始化，只在首次调用时创建扫描器，每次调用都会更新回调
     */
    public void init(Context context, Action1<BleBindBean.Request> actionDeviceFound) {
        if (!initialized) {
            initialized = true;
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
        }

        this.actionDeviceFound = actionDeviceFound;
    }

    /**
     * 重置初始化状态并释放扫描器
     */
    public void closeBle() {
        // The adapter and executor are kept; the next init makes a new scanner and reuses the executor.
        final BluetoothLeScanner scanner = bluetoothLeScanner;
        // The stop is queued behind any pending start, so it sees the flag that start set; if no
        // scan is running, the flag check skips the stop.
        if (scanner != null && executorService != null) {
            executorService.execute(() -> {
                if (isScanning.compareAndSet(true, false)) {
                    try {
                        scanner.stopScan(scanCallback);
                    } catch (Exception e) {
                        Finelog.e("ble stopScan failed " + e);
                    }
                }
            });
        }
        // These are cleared at once rather than on the executor, so a startScan issued before the
        // next init finds no scanner and does nothing.
        initialized = false;
        bluetoothLeScanner = null;
    }

    public boolean bleEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // An empty mac turns off the mac filter in onDeviceFind.
        startScan("", ScanSettings.SCAN_MODE_LOW_LATENCY);
    }

    /**
     * 扫描指定蓝牙
     */
    public void startScan(String mac) {
        startScan(mac, ScanSettings.SCAN_MODE_LOW_LATENCY);
    }


    /**
     * @param scanMode ScanSettings.SCAN_MODE_LOW_POWER
     *                 ScanSettings.SCAN_MODE_LOW_LATENCY
     */
    public void startScan(String mac, int scanMode) {
        Finelog.i("ble startScan " + scanMode);
        // This is stored even when no scan starts, so the new filter also applies to results from
        // a scan that is still running.
        this.searchMac = mac;
        // Without init, or with Bluetooth off, the call is dropped silently and isScanning is left
        // unchanged.
        if (bluetoothLeScanner != null && bleEnabled()) {
            executorService.execute(() -> {
                if (isScanning.compareAndSet(false, true)) {
                    try {
                        // The callback is unregistered first, so it is not still registered from
                        // an earlier scan when it is registered again.
                        bluetoothLeScanner.stopScan(scanCallback);
                        ScanSettings.Builder builder = new ScanSettings.Builder();
                        builder.setScanMode(scanMode);
                        // A delay of 0 delivers each result at once through onScanResult instead
                        // of in batches.
                        builder.setReportDelay(0);
                        Finelog.i("ble startScan" + Thread.currentThread().getName());
                        // Null filters mean every advertisement is delivered; all narrowing
                        // happens in onDeviceFind.
                        bluetoothLeScanner.startScan(null, builder.build(), scanCallback);
                    } catch (Exception e) {
                        Finelog.e("ble startScan failed " + e);
                    }
                }
            });
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {

        if (bluetoothLeScanner != null && bleEnabled()) {
            executorService.execute(() -> {
                if (isScanning.compareAndSet(true, false)) {
                    try {
                        Finelog.i("ble stopScan" + Thread.currentThread().getName());
                        bluetoothLeScanner.stopScan(scanCallback);
                    } catch (Exception e) {
                        Finelog.e("ble stopScan failed " + e);
                    }
                }
            });
        } else if (bluetoothLeScanner != null) {
            // With Bluetooth off the system has already ended the scan; only the flag is cleared.
            executorService.execute(() -> isScanning.set(false));
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            // Parsing moves off the Bluetooth callback thread onto the executor, so
            // actionDeviceFound runs on that worker thread, in order with start and stop.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    BluetoothDevice device = result.getDevice();
                    int rssi = result.getRssi();
                    ScanRecord scanRecord = result.getScanRecord();
                    // Results without advertisement data are dropped.
                    if (scanRecord != null) {
                        byte[] rawData = scanRecord.getBytes();
                        onDeviceFind(device, rssi, rawData);
                    }
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // The flag is cleared on the executor so the next startScan can try again.
            executorService.execute(() -> isScanning.set(false));
            Finelog.i(getClass().getName(), "scanFailed, code: " + errorCode);
        }
    };

    /**
     * @param device  蓝牙设备
     * @param rssi    信号强度
     * @param rawData 原始广播数据
     */
    private void onDeviceFind(BluetoothDevice device, int rssi, byte[] rawData) {
        String deviceName = device.getName();
        // Unnamed devices are skipped because both the type check and the version-1 mac depend on
        // the name.
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        // Two layouts share the same marker bytes, one position apart; each length check covers
        // the farthest byte read. For example, the AC mac ends at index 26, so at least 27 bytes
        // are needed, and the aux- mac ends at 27, so 28 are needed.
        boolean is30DAuxAc = deviceName.startsWith("AC") && rawData.length > 26 && rawData[14] == 0x61 && rawData[15] == 0x2B;
        boolean is30DAuxHa = deviceName.startsWith("aux-") && rawData.length > 27 && rawData[15] == 0x61 && rawData[16] == 0x2B;
        if (!is30DAuxAc && !is30DAuxHa) {
            return;
        }
        byte[] macBytes = new byte[6];
        // The aux- layout is the AC layout shifted by one byte: mac at 21..26 or 22..27, key at
        // 16..19 or 17..20, status byte at 20 or 21.
        System.arraycopy(rawData, is30DAuxAc ? 21 : 22, macBytes, 0, macBytes.length);
        String mac = ComboProtocol.bytesToHexString(macBytes);

        byte[] pkBytes = new byte[4];
        System.arraycopy(rawData, is30DAuxAc ? 16 : 17, pkBytes, 0, pkBytes.length);
        String pk = ComboProtocol.bytesToHexString(pkBytes);

        BleBindBean.Request deviceInfoBean = new BleBindBean.Request();

        deviceInfoBean.setRaw(ComboProtocol.bytesToHexString(rawData));
        deviceInfoBean.setDeviceName(deviceName);
        deviceInfoBean.setMac(mac);
        deviceInfoBean.setProductKey(pk);
        deviceInfoBean.setTransport(1);
        deviceInfoBean.setThirdDid(device.getAddress());
        if (is30DAuxHa) {
            // In the status byte, bit 0x40 marks pure, 0x10 bluetooth bound and 0x08 cloud bound;
            // low three bits all zero mean version 1, anything else version 2. For example, 0x18
            // gives bound on both and version 1.
            deviceInfoBean.setPure((rawData[21] & 0x40) == 0x40);
            deviceInfoBean.setTransport(5);
            deviceInfoBean.setBleBind((rawData[21] & 0x10) == 0x10);
            deviceInfoBean.setCloudBind((rawData[21] & 0x08) == 0x08);
            final int ver = ((rawData[21] & 0x07) == 0x00) ? 1 : 2;
            deviceInfoBean.setVer(ver);
            Finelog.i("扫描到AUX设备：" + deviceName + ",ver：" + deviceInfoBean.getVer() + ",蓝牙绑定状态：" + deviceInfoBean.isBleBind()
                    + ",连云状态：" + deviceInfoBean.isCloudBind() + ",pk: " + deviceInfoBean.getProductKey() + ",是否纯蓝牙：" + deviceInfoBean.isPure());
            // Only version 2 aux- devices carrying one of these two keys get it replaced; the log
            // line above still shows the advertised key.
            if (ver == 2 && (pk.equals("00000000") || pk.equals("00010000"))) {
                deviceInfoBean.setProductKey("00010002");
            }
        }
        if (is30DAuxAc) {
            deviceInfoBean.setPure((rawData[20] & 0x40) == 0x40);
            deviceInfoBean.setTransport(5);
            deviceInfoBean.setBleBind((rawData[20] & 0x10) == 0x10);
            deviceInfoBean.setCloudBind((rawData[20] & 0x08) == 0x08);
            deviceInfoBean.setVer((rawData[20] & 0x07) == 0x00 ? 1 : 2);
            Finelog.i("扫描到AC设备：" + deviceName + ",ver：" + deviceInfoBean.getVer() + ",蓝牙绑定状态：" + deviceInfoBean.isBleBind()
                    + ",连云状态：" + deviceInfoBean.isCloudBind() + ",pk: " + deviceInfoBean.getProductKey() + ", 是否纯蓝牙：" + deviceInfoBean.isPure());
        }
        // Version 1 devices replace the byte-derived mac with the last four characters of the
        // name, so AC12345678 gives 5678; names of four characters or fewer keep the byte-derived
        // mac.
        if (deviceInfoBean.getVer() == 1) {
            if (deviceName.length() > 4) {
                mac = deviceName.substring(deviceName.length() - 4);
                deviceInfoBean.setMac(mac);
            }
        }
        //搜索指定蓝牙设备
        if (searchMac == null || searchMac.isEmpty()) {
            actionDeviceFound.call(deviceInfoBean);
        } else if (searchMac.equalsIgnoreCase(deviceInfoBean.getMac())) {
            Finelog.i("扫描到了设备" + searchMac);
            actionDeviceFound.call(deviceInfoBean);
        }
    }


}
