/*
 * Reads facts about the phone's Wi-Fi connection and scan results through WifiManager, and keeps
 * one in-memory cache in a singleton. getSsid resolves the SSID of a completed connection and
 * stores its WifiInfo, which getWifiInfo later returns, querying the live connection when nothing
 * is cached. isCurrentWifiEncrypted grades the security of the connected access point from its
 * scan capabilities, and isDualBand checks whether an SSID is seen both inside and outside the 2.4
 * GHz range. Pass codes are cached beside the WifiInfo entries in the same map.
 */
package com.elrorel.smarthome.manager;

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

    private static WiFiCacheManager wiFiCacheManager;

    private WiFiCacheManager() {
    }

    public static WiFiCacheManager getInstance() {
        if (wiFiCacheManager == null) {
            wiFiCacheManager = new WiFiCacheManager();
        }
        return wiFiCacheManager;
    }

    /**
     * One map holds two kinds of values: WifiInfo under "WiFi_" plus the SSID, and pass-code
     * strings under the bare SSID; each getter casts to the type its key style holds.
     */
    private final Map<String, Object> cache = new HashMap<>();

    /**
     * 只有wifiInfo和SSID确定才有效
     */
    public String getSsid(Context context) {
        // Returns "" unless the supplicant state is COMPLETED. It prefers the SSID of the
        // configured network whose id matches the connection, and falls back to WifiInfo.getSSID
        // when none matches.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            Finelog.d(wifiInfo);
            int wifiId = wifiInfo.getNetworkId();
            List<WifiConfiguration> netConfList = wifiManager.getConfiguredNetworks();
            Finelog.d("inputWifi netConfList: " + netConfList.size());
            for (WifiConfiguration wifiConfig : netConfList) {
                // 可以在控制台用这个命令查看已有存储的网络配置：adb shell dumpsys wifi
                if (wifiConfig.networkId == wifiId) {
                    ssid = wifiConfig.SSID;
                    break;
                }
            }
            if (TextUtils.isEmpty(ssid)) {
                ssid = wifiInfo.getSSID();
            }
            Finelog.d("inputWifi ssid: " + ssid);
            // Strips one pair of surrounding quotes, so "\"Home\"" becomes "Home"; an unquoted
            // SSID is kept as it is.
            if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // Cached under the stripped SSID; putWifiInfo skips an empty SSID, so an empty result
            // is never cached.
            WiFiCacheManager.getInstance().putWifiInfo(ssid, wifiInfo);
        }
        return ssid;
    }

    /**
     * Returns -1 when not connected, when the network id is -1, or when no scan result has the
     * connection's BSSID; otherwise 0 for empty or unrecognised capabilities and 1 to 7 from the
     * ordered checks below.
     */
    public int isCurrentWifiEncrypted(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            if (wifiInfo.getNetworkId() != -1) {
                // 检查WiFi是否加密，需要先获取WiFi的扫描结果
                List<ScanResult> scanResults = wifiManager.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    // The first scan result with the connected BSSID decides the answer, and the
                    // method returns inside this branch.
                    if (scanResult.BSSID.equals(wifiInfo.getBSSID())) {
                        String capabilities = scanResult.capabilities;
                        Finelog.i("wifi模式", "capabilities:" + capabilities);
                        if (TextUtils.isEmpty(capabilities)) {
                            return 0;
                        }
                        // 这是废弃的加密信息
                        if (capabilities.contains("WEP")) {

                            return 1;
                        }
                        // The exclusions make the strongest listed mode win:
                        // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" fails here because of WPA2-PSK and then
                        // returns 3 at the next check.
                        if (capabilities.contains("WPA-PSK") && !capabilities.contains("WPA2-PSK")) {

                            return 2;
                        }
                        if (capabilities.contains("WPA2-PSK") && !capabilities.contains("WPA3-PSK")) {

                            return 3;
                        }
                        // SAE alone is enough for 4, even without a WPA3-PSK token.
                        if (capabilities.contains("WPA3-PSK") ||capabilities.contains("SAE")) {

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

                        // Capabilities that are present but match none of the tokens count as 0,
                        // the same as empty ones.
                        return 0;
                    }

                }
            }

        }

        return -1;
    }

    /**
     * Compares scanResult.SSID exactly with the argument, so quotes or case differences mean no
     * match; an SSID seen at 2437 and at 5180 gives true.
     */
    public boolean isDualBand(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        boolean has2_4GHz = false;
        boolean has5GHz = false;

        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID.equals(ssid)) {
                // Frequencies are in MHz; only values strictly between 2400 and 2500 count as 2.4
                // GHz, and every other frequency sets has5GHz.
                if (scanResult.frequency > 2400 && scanResult.frequency < 2500) {
                    has2_4GHz = true;
                } else {
                    has5GHz = true;
                }
            }
        }
        return has2_4GHz && has5GHz;
    }

    public void putWifiInfo(String ssid, WifiInfo wifiInfo) {
        Finelog.d("inputWifi store ssid: " + ssid);
        if (!TextUtils.isEmpty(ssid)) {
            cache.put("WiFi_" + ssid, wifiInfo);
        }
    }

    /**
     * A cache hit returns the stored WifiInfo; otherwise the live connection info is read through
     * the application context and is not stored.
     */
    public WifiInfo getWifiInfo(String ssid) {
        if (!TextUtils.isEmpty(ssid) && cache.containsKey("WiFi_" + ssid)) {
            return (WifiInfo) cache.get("WiFi_" + ssid);
        } else {
            Finelog.d("获取一次WifiInfo");
            return ((WifiManager) AuxApp.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        }
    }

    /**
     * Stored under the bare SSID; getWifiPassCode returns "" for a null, empty or unknown SSID.
     */
    public void putWifiPassCode(String ssid, String passCode) {
        if (ssid != null && !ssid.equals("")) {
            cache.put(ssid, passCode);
        }
    }

    public String getWifiPassCode(String ssid) {
        if (ssid != null && !ssid.equals("") && cache.containsKey(ssid)) {
            return (String) cache.get(ssid);
        } else return "";
    }
}
