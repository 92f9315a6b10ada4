/*
 * Process-wide SSID-keyed cache holding the WifiInfo seen for a network and the passcode entered
 * for it. It also has helpers that read the current SSID, map the current network's security to a
 * numeric code, and detect dual-band networks. getSsid stores its WifiInfo through putWifiInfo,
 * and getWifiInfo reads it back, falling back to the live connection.
 */
package com.obvaren.config.manager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dormelor.AuxApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class WiFiCacheManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WiFiCacheManager wiFiCacheManager;
    /**
     * One map holds both kinds of value: keys of the form "WiFi_" plus SSID map to WifiInfo, and
     * bare SSIDs map to passcodes, so each getter casts by key form.
     */
    private final Map<String, Object> cache;

    private WiFiCacheManager() {
        cache = new HashMap<>();
    }

    public static WiFiCacheManager getInstance() {
        if (wiFiCacheManager == null) {
            wiFiCacheManager = new WiFiCacheManager();
        }
        return wiFiCacheManager;
    }

    /**
     * Returns "" unless the supplicant state is COMPLETED.
     */
    public String getSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String SSID = "";
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            Finelog.d(wifiInfo);
            int networkId = wifiInfo.getNetworkId();
            List<WifiConfiguration> mWifiConfiguration = wifiManager.getConfiguredNetworks();
            Finelog.d("inputWifi netConfList: " + mWifiConfiguration.size());
            // The saved configuration whose network id matches the current connection is checked
            // first for the name.
            for (WifiConfiguration config : mWifiConfiguration) {
                if (config.networkId == networkId) {
                    SSID = config.SSID;
                    break;
                }
            }
            // Falls back to the name from the connection info when no configured network matched.
            if (TextUtils.isEmpty(SSID)) {
                SSID = wifiInfo.getSSID();
            }
            Finelog.d("inputWifi ssid: " + SSID);
            // Removes the surrounding quotes Android puts on UTF-8 names, so "\"Home\"" becomes
            // Home.
            if (!TextUtils.isEmpty(SSID) && SSID.startsWith("\"") && SSID.endsWith("\"")) {
                SSID = SSID.substring(1, SSID.length() - 1);
            }
            // Stored under the unquoted name, so a later getWifiInfo("Home") finds it.
            WiFiCacheManager.getInstance().putWifiInfo(SSID, wifiInfo);
        }
        return SSID;
    }

    /**
     * 获取中当前wifi加密类型。
     * –1是未知
     * 0是开放
     * 1是WEP
     * 2是WPA-PSK
     * 3是WPA2-PSK
     * 4是WPA3-PSK
     * 5是WPA-EAP
     * 6是WPA2-EAP
     * 7是WPA3-EAP
     */
    public int isCurrentWifiEncrypted(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 获取当前连接的网络信息
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // 判断连接状态
        if (connectionInfo != null && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED && connectionInfo.getNetworkId() != -1) {
            // 已连接Wi-Fi网络，获取加密方式
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // The access point is matched by BSSID; if no scan result matches, the loop ends and
            // -1 is returned.
            for (ScanResult scanResult : scanResults) {
                if (scanResult.BSSID.equals(connectionInfo.getBSSID())) {
                    String capabilities = scanResult.capabilities;
                    Finelog.i("wifi模式", "capabilities:" + capabilities);
                    // 根据加密方式标识符判断类型
                    if (TextUtils.isEmpty(capabilities)) {
                        return 0;
                    }
                    if (capabilities.contains("WEP")) {
                        return 1;
                    }
                    // The checks run in order, so "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" skips code 2
                    // here and returns 3 at the next test.
                    if (capabilities.contains("WPA-PSK") && !capabilities.contains("WPA2-PSK")) {
                        return 2;
                    }
                    if (capabilities.contains("WPA2-PSK") && !capabilities.contains("WPA3-PSK")) {
                        return 3;
                    }
                    // "[RSN-SAE-CCMP]" returns 4 here, but "[WPA2-PSK-CCMP][SAE]" already returned
                    // 3 above, because it has no WPA3-PSK.
                    if (capabilities.contains("WPA3-PSK") || capabilities.contains("SAE")) {
                        return 4;
                    }
                    if (capabilities.contains("WPA-EAP") && !capabilities.contains("WPA2-EAP")) {
                        return 5;
                    }
                    if (capabilities.contains("WPA2-EAP") && !capabilities.contains("WPA3-EAP")) {
                        return 6;
                    }
                    if (capabilities.contains("WPA3-EAP")) {
                        return 7;
                    }
                    // 其他加密方式按开放处理
                    return 0;
                }
            }
        }
        // 当前未连接Wi-Fi网络或未找到对应扫描结果
        return -1;
    }


    /**
     * True only when the SSID has a scan result strictly between 2400 and 2500 MHz and another
     * outside that range: 2437 plus 5180 gives true, while 2412 alone gives false.
     */
    public boolean isDualBand(Context context, String ssid) {
        boolean hasSignalBelow2500 = false;
        boolean hasSignalAbove2500 = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID.equals(ssid)) {
                if (scanResult.frequency > 2400 && scanResult.frequency < 2500) {
                    hasSignalBelow2500 = true;
                } else {
                    hasSignalAbove2500 = true;
                }
            }
        }
        return hasSignalBelow2500 && hasSignalAbove2500;
    }

    public void putWifiInfo(String ssid, WifiInfo wifiInfo) {
        Finelog.d("inputWifi store ssid: " + ssid);
        // A null or empty SSID is not stored.
        if (!TextUtils.isEmpty(ssid)) {
            cache.put("WiFi_" + ssid, wifiInfo);
        }
    }


    /**
     * Returns the cached WifiInfo when one exists; otherwise it returns the live connection info,
     * whatever network that is.
     */
    public WifiInfo getWifiInfo(String ssid) {
        if (!TextUtils.isEmpty(ssid) && cache.containsKey("WiFi_" + ssid)) {
            return (WifiInfo) cache.get("WiFi_" + ssid);
        } else {
            Finelog.d("获取一次WifiInfo");
            WifiManager wifiManager = (WifiManager) AuxApp.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getConnectionInfo();
        }
    }

    /**
     * Null or empty SSIDs are ignored, and a later put for the same SSID overwrites the earlier
     * value.
     */
    public void putWifiPassCode(String ssid, String passCode) {
        if (ssid != null && !ssid.equals("")) {
            cache.put(ssid, passCode);
        }
    }

    /**
     * Returns "" both when nothing is stored and when the SSID is null or empty.
     */
    public String getWifiPassCode(String ssid) {
        if (ssid != null && !ssid.equals("")) {
            if (cache.containsKey(ssid)) {
                return (String) cache.get(ssid);
            }
        }
        return "";
    }


}
