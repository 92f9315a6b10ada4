package com.elrorel.smarthome.auxacnetwork.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Events of the Ble GATT link, with empty defaults: scan results, connection changes, written and
 * notified data, notification switch and MTU.
 */
public abstract class BleCallback {
    /** The scan found (true) or did not find (false) the device it looked for. */
    public void onDeviceFind(boolean found) {
    }

    public void onDeviceFind(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onScanFinished() {
    }

    /** One of BluetoothProfile.STATE_*. */
    public void onConnectionChanged(int status) {
    }

    public void onConnectionStateChange(int status, int newState) {
    }

    public void onDataWritten(byte[] data, boolean success) {
    }

    public void onDataNotified(byte[] data) {
    }

    public void onNotifyChanged(Boolean enabled) {
    }

    public void onMtuRet(int mtu) {
    }
}
