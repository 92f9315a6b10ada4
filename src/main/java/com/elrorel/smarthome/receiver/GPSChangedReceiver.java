/*
 * Turns each broadcast it receives into a GPSChangeEvent on the default EventBus, so subscribers
 * react without registering a receiver themselves.
 */
package com.elrorel.smarthome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrorel.event.GPSChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * GPS开关状态变化广播接收者
 */

public class GPSChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new GPSChangeEvent());
    }
}
