/*
 * Serializable holder that pairs a BluetoothDevice with its mac, pk, ver (1 by default) and a
 * bound flag.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public class BluetoothInfoBean implements Serializable {
    public BluetoothDevice bluetoothDevice;
    public String mac;
    public String pk;
    public int ver = 1;
    public boolean isBound;

    public BluetoothInfoBean() {

    }
}
