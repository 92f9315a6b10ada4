/*
 * Checks Bluetooth readiness through the application instance: whether the runtime permissions
 * needed for scanning are granted, whether a stored preference flag records an earlier denial, and
 * whether the adapter is on. The permission set and the flag key both depend on the Android
 * version.
 */
package com.elrorel.smarthome.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.app.MyApplication;

public class BleUtil {

  public static boolean hasBlePermission() {
    // From Android 12 (S) both the scan and connect permissions are required; earlier versions
    // need fine location for BLE scanning instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return ContextCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
          ContextCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    } else {
      return ContextCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
  }

  public static boolean hasDeniedBlePermission(){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // The key is chosen by the same version split as hasBlePermission, so each flag matches the
      // permission that version asks for.
      return SpHelper.getInstance().getBooleanValue("denied_ble_scan_permission");
    }else{
      return  SpHelper.getInstance().getBooleanValue("denied_location_permission");
    }
  }
  /*
   * 判断蓝牙是否开启
   * */
  public static boolean isBleEnabled() {
    // Returns true only when an adapter exists and is on; on devices without Bluetooth the adapter
    // is null and this returns false.
    BluetoothManager bluetoothManager = (BluetoothManager) MyApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
    BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
    return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
  }
}
