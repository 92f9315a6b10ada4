package com.elrorel.smarthome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrorel.event.NetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by the Wi-Fi input and provisioning pages for the connectivity broadcast: each
 * change is handed to them on the event bus as a NetworkChangeEvent, and they read the network
 * state themselves.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetworkChangeEvent());
    }
}
