/*
 * Turns each received broadcast into a call to onBluetoothStateChanged with the BluetoothAdapter
 * state int, so subclasses handle only that value.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class OnBluetoothStateChangedListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without EXTRA_STATE is reported as STATE_OFF.
        onBluetoothStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
    }

    public abstract void onBluetoothStateChanged(int state);
}
