/*
 * Holds one process-wide NetworkData and a list of listeners to tell about network changes.
 * updateNetworkData copies the connection fields into the shared object and then notifies each
 * listener. saveLocalAddress stores the local address and persists it to preferences without
 * notifying anyone.
 */
package com.tordenix.rum.android.sdk.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.core.model.network.NetworkData;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor {

    public interface Listener { void onNetworkChanged(); }
    /**
     * This single object is mutated in place and never replaced, so references returned by
     * getNetworkData see later updates.
     */
    public static NetworkData networkData = new NetworkData();

    public static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        // Duplicates and null are ignored, so a listener added twice is notified once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Iterates a snapshot of the copy-on-write list, so listeners may add or remove themselves
     * during notification; a throwing listener is silenced so the rest still run.
     */
    public static void notifyListeners() {
        for (Listener listener : listeners) {
            try {
                listener.onNetworkChanged();
            } catch (Throwable ignore) { }
        }
    }

    public static NetworkData getNetworkData() {
        return networkData;
    }

    /**
     * A null input returns without notifying. Otherwise listeners are notified even when the
     * values are unchanged, and the stored local address is kept.
     */
    public static void updateNetworkData(NetworkData newData) {
        if (newData == null) {
            return;
        }
        // 只更新connectionType和connectionSubtype
        networkData.setConnectionType(newData.getConnectionType());
        networkData.setConnectionSubtype(newData.getConnectionSubtype());
        notifyListeners();
    }

    /**
     * Stores the address in memory, then persists it and the current connection type in a
     * per-service preferences file named serviceId + "_rum"; apply() writes asynchronously.
     */
    public static void saveLocalAddress(String localAddress) {
        networkData.setLocalAddress(localAddress);
        // Needs an Options instance with its context set; the persisted net.model is whatever
        // connection type was last stored.
        String serviceId = Options.InstanceHolder.getInstance().getServiceId();
        Context context = Options.InstanceHolder.getInstance().getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(serviceId + "_rum", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // 网络制式，如 WIFI、蜂窝网络
            edit.putString("net.model", networkData.getConnectionType());
            // 已连接网络的本地地址
            edit.putString("net.ip", networkData.getLocalAddress());
            edit.apply();
        }
    }
}
