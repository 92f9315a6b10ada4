/*
 * Answers three questions about Bluetooth readiness through the application context: whether the
 * runtime permissions needed to use Bluetooth are granted, whether a denial was recorded in
 * preferences, and whether the adapter is switched on. The first two choose their check by SDK
 * level, using the Android 12 (S) Bluetooth permissions on newer systems and fine location on
 * older ones.
 */
package com.obvaren.config.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;

/**
 * @description: 蓝牙状态获取工具类
 */
public class BleUtil {
    public static boolean hasBlePermission() {
        // On S and above, both SCAN and CONNECT must be granted, and one alone yields false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(AuxApp.getApp(), "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(AuxApp.getApp(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(AuxApp.getApp(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasDeniedBlePermission() {
        // Reads the stored flag that matches the permission set hasBlePermission checks at this
        // SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return SpHelper.getInstance().getBooleanValue("denied_ble_scan_permission");
        }
        return SpHelper.getInstance().getBooleanValue("denied_location_permission");
    }


    /**
     * 获取蓝牙开关
     */
    public static boolean isBleEnabled() {
        // Returns true only when an adapter exists and is on; on devices without Bluetooth the
        // adapter is null and this returns false.
        BluetoothManager bluetoothManager = (BluetoothManager) AuxApp.getApp().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
