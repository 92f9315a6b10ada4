/*
 * Tracks which Wi-Fi networks are nearby and which one the device is joined to, and feeds both
 * into LiveData for the Wi-Fi entry page it extends. Once fine location permission is granted and
 * system location is on, two things start: a network callback that reports the current connection,
 * and a two-second timer that triggers scans whose results arrive through a broadcast receiver.
 * Both paths write per-SSID BSSID and band data into the shared synchronized map. The connected
 * name goes to wifiSsidLiveData, and scan updates for that name go to wifiScanUpdateLiveData. The
 * receiver is registered between onResume and onPause, the scan timer is cleared in the parent's
 * onPause, and the network callback is dropped in onStop.
 */
package com.obvaren.config.fragment.wifi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.postcard.MainLooper;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.location.MylocationHelp;
import com.elrorel.permission.AuxPermissionManager;
import com.obvaren.config.R;
import com.obvaren.config.manager.WiFiCacheManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import zz.base.lib.log.Finelog;

public class WifiScanFragment extends WifiViewFragment {

    protected final String tag = "wifiMonitor";

    /*扫描到的wifi列表*/ protected Map<String, WifiData> wifiDataMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * <pre>
     *     上次连接的ssid
     * </pre>
     */
    protected MutableLiveData<String> wifiSsidLiveData = new MutableLiveData<>();

    /**
     * <pre>
     * 当前连接的wifi的扫描信息发生改变
     * </pre>
     */
    protected MutableLiveData<String> wifiScanUpdateLiveData = new MutableLiveData<>();
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    /**
     * Stops networkCallback from being registered twice when permission is granted again on a
     * later resume, and lets unregisterNetworkCallback skip when nothing is registered.
     */
    private boolean isCallbackRegistered = false;

    /**
     * 跳转系统设置界面
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
            }
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both services come from the application context, so they are not tied to the fragment's
        // activity.
        wifiManager = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) requireContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reads the connection once at creation so observers have a name before the network
        // callback exists; that callback is only registered later, after permission is granted.
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            Finelog.i(tag, "onCreate ssid: " + connectionInfo.getSSID()
                    + ", bssid: " + connectionInfo.getBSSID()
                    + ", frequency: " + connectionInfo.getFrequency()
                    + ", Supplicant state: " + connectionInfo.getSupplicantState()
            );

            String ssid = connectionInfo.getSSID();
            // getSSID wraps UTF-8 names in double quotes, which are removed here; for example
            // "\"Home\"" (6 chars) becomes substring(1, 5) = Home.
            if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // The platform reports <unknown ssid> when the name is not available, and it is
            // published as an empty string instead.
            if (ssid.equals("<unknown ssid>")) {
                Finelog.i(tag, "onCreate UNKNOWN_SSID");
                ssid = "";
            }
            // postValue lets the value reach observers on the main thread, whichever thread this
            // runs on.
            wifiSsidLiveData.postValue(ssid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainLooper.runOnUiThread(500, this::checkLocationPermission);
        // Paired with the unregister in onPause, so each resume registers exactly once.
        requireActivity().registerReceiver(wifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        requireActivity().unregisterReceiver(wifiScanReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The network callback outlives a pause and is only dropped when the fragment stops.
        unregisterNetworkCallback();
    }

    private void checkLocationPermission() {
        // This runs from a task posted in onResume, so the fragment may already be detached, and
        // requireActivity would throw then.
        if (!isAdded()) {
            return;
        }
        // Fine location is requested because scan results and the connected SSID depend on it; on
        // grant, onLocationPermissionGranted runs, and the refusal dialog can forward to settings
        // through forwardToSettingsLauncher.
        new AuxPermissionManager(requireActivity())
                .setPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .setDescriptionDialog(getString(R.string.description_location_permission), getString(R.string.prompt_content_permission_wifi))
                .setActionGrant(this::onLocationPermissionGranted)
                .setForwardSettingDialog(getString(R.string.common_refuse_location_permission_to_get_wifi))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    /**
     * 定位权限授予
     */
    protected void onLocationPermissionGranted() {
        // Scanning also needs system location switched on. Without it the user is offered the
        // location settings screen, and returning to the fragment resumes it, which schedules
        // checkLocationPermission again.
        boolean gpsOpen = MylocationHelp.isGpsOpen();
        if (gpsOpen) {
            observeCurrentConnection();
            startWifiScan();
        } else {
            // 弹窗显示，并提供跳转到系统定位设置界面
            CancelConfirmDialog dialog = new CancelConfirmDialog(requireContext());
            dialog.setContent("获取WiFi信息，请打开位置信息");
            dialog.setConfirm("前往", () -> {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                gpsSettingsLauncher.launch(intent);
            });
            dialog.show();
        }
    }

    /**
     * 跳转系统定位设置界面
     */
    private final ActivityResultLauncher<Intent> gpsSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
            }
    );

    private void observeCurrentConnection() {
        if (isCallbackRegistered) {
            return;
        }
        // Only Wi-Fi transport networks are watched, so mobile data changes do not reach
        // networkCallback.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
        isCallbackRegistered = true;
    }

    private void unregisterNetworkCallback() {
        if (!isCallbackRegistered) {
            return;
        }
        try {
            // Exceptions are only logged, and the flag is reset in finally so a later
            // observeCurrentConnection can register again.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception exception) {
            Finelog.d(tag, "unregisterNetworkCallback error: " + exception.getMessage());
        } finally {
            isCallbackRegistered = false;
        }
    }

    private void startWifiScan() {
        // Emits at once and then every 2 seconds; each tick only requests a scan, the platform may
        // throttle those requests, and results arrive asynchronously through wifiScanReceiver.
        Disposable disposable = Observable.interval(0, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    wifiManager.startScan();
                });
        // Added to the parent's disposables, so WifiViewFragment.onPause stops the timer; a grant
        // after a later resume starts a new one.
        disposables.add(disposable);
    }

    private final BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // check permission again
                if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Results are read only while permission is still held, since it can be
                    // revoked while the receiver is registered.
                    return;
                }

                // Results are merged by SSID, so several access points or bands of one network
                // collapse into one entry. For example, (Home, 2437) then (Home, 5180) give a
                // single Home entry with both has24GHz and has5GHz set, and it keeps the BSSID
                // stored first.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    String ssid = scanResult.SSID;
                    String bssid = scanResult.BSSID;
                    int frequency = scanResult.frequency;
                    Finelog.d("WifiScanResult", "SSID: " + ssid + ", BSSID: " + bssid + ", frequency: " + frequency);

                    if (wifiDataMap.containsKey(ssid)) {
                        WifiData existingData = wifiDataMap.get(ssid);
                        if (existingData != null) {
                            // 2412–2482 MHz covers 2.4 GHz channels 1 to 14 and 5160–5885 MHz the
                            // 5 GHz channels; a 6 GHz result such as 5955 sets neither flag.
                            if (frequency >= 2412 && frequency <= 2482) {
                                existingData.setHas24GHz(true);
                            } else if (frequency >= 5160 && frequency <= 5885) {
                                existingData.setHas5GHz(true);
                            }
                        }
                        wifiDataMap.put(ssid, existingData);

                        // 判断和当前连接的wifi的ssid是否相等
                        if (TextUtils.equals(ssid, wifiSsidLiveData.getValue())) {
                            // Only an existing entry that matches the connected name triggers the
                            // update, so observers learn that the current network's band data may
                            // have grown.
                            wifiScanUpdateLiveData.postValue(ssid);
                        }
                    } else {
                        // A new entry records the BSSID of the first access point seen for this
                        // SSID.
                        WifiData data = new WifiData();
                        data.setBssid(bssid);

                        if (frequency >= 2412 && frequency <= 2482) {
                            data.setHas24GHz(true);
                        } else if (frequency >= 5160 && frequency <= 5885) {
                            data.setHas5GHz(true);
                        }
                        wifiDataMap.put(ssid, data);
                    }
                }
            }
        }
    };

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                String ssid = connectionInfo.getSSID();
                if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                int frequency = connectionInfo.getFrequency();

                WifiData data = new WifiData();
                data.setBssid(connectionInfo.getBSSID());
                if (frequency >= 2412 && frequency <= 2482) {
                    data.setHas24GHz(true);
                } else if (frequency >= 5160 && frequency <= 5885) {
                    data.setHas5GHz(true);
                }

                // The supplicant state is kept as its enum ordinal.
                data.setSupplicantState(connectionInfo.getSupplicantState().ordinal());
                // The entry is stored under the name before the unknown-SSID fallback below is
                // applied.
                wifiDataMap.put(ssid, data);

                if (ssid.equals("<unknown ssid>")) {
                    Finelog.i(tag, "onCreate UNKNOWN_SSID");
                    // When the name is hidden, the name cached by WiFiCacheManager is used
                    // instead; an empty string is used only if that is also <unknown ssid>.
                    ssid = WiFiCacheManager.getInstance().getSsid(requireContext());
                    if (ssid.equals("<unknown ssid>")) {
                        Finelog.i(tag, "onCreate UNKNOWN_SSID1");
                        ssid = "";
                    }
                }

                // The name is published only once association is COMPLETED, so intermediate
                // supplicant states do not overwrite what observers see.
                if (connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    wifiSsidLiveData.postValue(ssid);
                }

                Finelog.i(tag, "ssid: " + connectionInfo.getSSID()
                        + ", bssid: " + connectionInfo.getBSSID()
                        + ", frequency: " + connectionInfo.getFrequency()
                        + ", Supplicant state: " + connectionInfo.getSupplicantState()
                        + ", RSSI: " + connectionInfo.getRssi()
                        + ", Link speed: " + connectionInfo.getLinkSpeed());
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);

            // Reads whatever the platform reports after the network is lost; when that is <unknown
            // ssid>, an empty string is published so observers see no connected name.
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            Finelog.i(tag, "onLost ssid: " + connectionInfo.getSSID()
                    + ", bssid: " + connectionInfo.getBSSID()
                    + ", frequency: " + connectionInfo.getFrequency()
                    + ", Supplicant state: " + connectionInfo.getSupplicantState()
            );
            // As in onCreate, the surrounding quotes are stripped before the name is published.
            String ssid = connectionInfo.getSSID();
            if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            if (ssid.equals("<unknown ssid>")) {
                Finelog.i(tag, "onCreate UNKNOWN_SSID");
                ssid = "";
            }
            wifiSsidLiveData.postValue(ssid);
        }
    };
}
