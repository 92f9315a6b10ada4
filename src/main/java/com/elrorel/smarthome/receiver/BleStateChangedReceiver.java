package com.elrorel.smarthome.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormelor.event.FineEventBus;
import com.elrorel.event.BleStateChangeEvent;

/**
 * Registered by the pages that control a device over Bluetooth (ACTION_STATE_CHANGED): every
 * adapter state change is handed to the pages on the event bus as a BleStateChangeEvent.
 */
public class BleStateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            FineEventBus.post(new BleStateChangeEvent(
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)));
        }
    }
}
