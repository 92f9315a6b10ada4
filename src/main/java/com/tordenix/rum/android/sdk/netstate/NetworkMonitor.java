/*
 * Reads the device's current connection kind and pushes each reading to the network package's
 * NetworkMonitor, re-reading whenever the platform reports a connectivity change through the
 * callback overrides. getInstance lazily creates the single instance used as the callback object,
 * and its constructor takes the first reading. fetchNetworkData builds a new NetworkData each
 * time, first from the legacy active-network type and then, for mobile links, from the telephony
 * data type mapped by toGenerationName. Each reading is stored in the static networkData field
 * before it is forwarded.
 */
package com.tordenix.rum.android.sdk.netstate;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.util.PermissionUtils;
import com.tordenix.rum.core.model.network.NetworkData;

public class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    public final static String TAG = "NetworkMonitor";
    /**
     * Set once under the class lock in getInstance; volatile so threads reading the field directly
     * see the finished object.
     */
    public static volatile NetworkMonitor instance;
    /**
     * Shared by every instance and overwritten on construction and on each callback, so the last
     * write wins; a failed read replaces it with an empty or partial reading.
     */
    public static NetworkData networkData = new NetworkData();
    public final Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
        networkData = fetchNetworkData();
        com.tordenix.rum.android.sdk.network.NetworkMonitor.updateNetworkData(networkData);
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }


    /**
     * Returns a new object on every call and never throws. A missing ConnectivityManager, a
     * missing ACCESS_NETWORK_STATE permission, no active network or any thrown error each return
     * the object as filled so far, which is empty in the first three cases.
     */
    public NetworkData fetchNetworkData() {
        NetworkData networkData = new NetworkData();
        ConnectivityManager cm = getConnectivityManager(context);
        if(cm == null) {
            Logger.logWarning(TAG, "ConnectivityManager is null and cannot check network status");
            return networkData;
        }
        if(!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            Logger.logWarning(TAG, "No permission (ACCESS_NETWORK_STATE) to check network status.");
            return networkData;
        }
        try {
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network == null) {
                Logger.logWarning(TAG, "Network is null and cannot check network status");
                return networkData;
            }
            int type = network.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    networkData.setConnectionType("wifi");
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // rough estimate of the mobile generation, refined below
                    networkData.setConnectionType("4g");
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    networkData.setConnectionType("ethernet");
                    break;
                // Other legacy types leave the connection type as the new NetworkData had it, but
                // the subtype name is still set below.
                default:
                    break;
            }
            // The mobile guess is replaced only when the active network has cellular transport and
            // a TelephonyManager is available. API 29 and up read getDataNetworkType, older
            // releases read getNetworkType, and both codes go through toGenerationName.
            if(type == ConnectivityManager.TYPE_MOBILE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network nw = cm.getActiveNetwork();
                if(nw != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(nw);
                    if(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if(telephonyManager != null) {
                            networkData.setConnectionType(toGenerationName(telephonyManager.getDataNetworkType()));
                        }
                    }
                }
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                Network nw = cm.getActiveNetwork();
                if(nw != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(nw);
                    if(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if(telephonyManager != null) {
                            networkData.setConnectionType(toGenerationName(telephonyManager.getNetworkType()));
                        }
                    }
                }
            }
            networkData.setConnectionSubtype(network.getSubtypeName());
            return networkData;
        } catch (Throwable e) {
            Logger.logWarning(TAG, "Failed get network info, %s", e.getMessage());
            return networkData;
        }
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        // Each callback ignores its Network argument and re-reads the whole state, so the reading
        // reflects the active network at that moment rather than the network being reported.
        networkData = fetchNetworkData();
        com.tordenix.rum.android.sdk.network.NetworkMonitor.updateNetworkData(networkData);
        Logger.logDebug(TAG, "network onAvailable: " + networkData.getConnectionSubtype() + ", " + networkData.getLocalAddress());
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        networkData = fetchNetworkData();
        com.tordenix.rum.android.sdk.network.NetworkMonitor.updateNetworkData(networkData);
        Logger.logDebug(TAG, "network onCapabilitiesChanged: " + networkData.getConnectionSubtype() + ", " + networkData.getLocalAddress());
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        // After a loss the active network may be a different one or none at all; with none, the
        // pushed reading is empty.
        networkData = fetchNetworkData();
        com.tordenix.rum.android.sdk.network.NetworkMonitor.updateNetworkData(networkData);
        Logger.logDebug(TAG, "network onLost: " + networkData.getConnectionSubtype() + ", " + networkData.getLocalAddress());
    }

    /**
     * Worked cases: 2 gives 2g, 15 gives 3g other, 13 gives 4g and 20 gives 5g. Any code not
     * listed, 0 included, falls to the default and also yields 4g.
     */
    public final String toGenerationName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS: // 1
            case TelephonyManager.NETWORK_TYPE_EDGE: // 2
                return "2g";
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
            case TelephonyManager.NETWORK_TYPE_HSPA: // 10
                return "3g other";
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12
                return "3g other";
            case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
                return "3g other";
            case TelephonyManager.NETWORK_TYPE_LTE: // 13
                return  "4g";
            case 20: // TelephonyManager.NETWORK_TYPE_NR (5g nsa/sa)
                return "5g";
            default:
                return "4g";
        }
    }

    /**
     * Same mapping as toGenerationName under another name.
     */
    public String getNetworkGeneration(int dataNetworkType) {
        return toGenerationName(dataNetworkType);
    }

    /**
     * May return null and logs a warning in that case; fetchNetworkData then logs its own warning
     * too, and StateChangeCapture skips registration when the manager is null.
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null) {
            Logger.logWarning(TAG, "ConnectivityManager is null and cannot check network status");
        }
        return connectivityManager;
    }

}
