package com.obvaren.config.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvaren.config.manager.WiFiCacheManager;

import zz.base.lib.log.Finelog;

/**
 * Watches the phone's network during soft-AP provisioning: joining the device hotspot ("aux-" or
 * "AC-") hands on to the next step once, and falling back to the cellular network is reported.
 * The receiver lives on the application context until the hotspot has been found.
 */
public class SoftApPresenter {
    private static final String TAG = "SoftApPresenter";

    private final Context context;
    private final Runnable onConnectAp;
    private final Runnable onConnectCell;
    /** Set once the hotspot has been handled: later network changes start nothing. */
    private boolean findAp;
    /** Set when this presenter saw the phone join the hotspot itself. */
    private boolean autoConnect;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (findAp) {
                return;
            }
            if (isConnectedAuxAp()) {
                autoConnect = true;
                afterNextStep();
            } else if (isCellular()) {
                onConnectCell.run();
            }
        }
    };

    public SoftApPresenter(Context context, Runnable onConnectAp, Runnable onConnectCell) {
        this.context = context.getApplicationContext();
        this.onConnectAp = onConnectAp;
        this.onConnectCell = onConnectCell;
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The phone is on the device's hotspot. */
    public boolean isConnectedAuxAp() {
        String ssid = WiFiCacheManager.getInstance().getSsid(context);
        return ssid.startsWith("aux-") || ssid.startsWith("AC-");
    }

    public boolean isAutoConnectType() {
        return autoConnect;
    }

    /** Goes on to provisioning, once. */
    public void afterNextStep() {
        if (findAp) {
            return;
        }
        Finelog.d(TAG, "afterNextStep");
        setFindAp(true);
        onConnectAp.run();
    }

    public void setFindAp(boolean findAp) {
        this.findAp = findAp;
        if (findAp) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignore) {
                // already unregistered
            }
        }
    }

    private boolean isCellular() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
