/*
 * Builds and uploads a diagnostics record for one device network-configuration attempt. report
 * collects the attempt's outcome flags from a ConfigNotifyBean, the cached Wi-Fi connection,
 * stored preference values and app and phone details into a DeviceConnectInfo. It encodes progress
 * as a step bit string and failure as a single code. reportConnectFault sends that record and
 * keeps the server's returned id in the static connectFailId. updateReport sends follow-up fields
 * only once that id exists, so it has an effect only after a first report's response has arrived.
 */
package com.obvaren.config.util;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.dormelor.device.DeviceInfo;
import com.dormelor.device.GsonManager;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.DeviceConnectInfo;
import com.elrorel.http.req.ReportResp;
import com.elrorel.utils.UUIDUtil;
import com.obvaren.config.manager.AppStoreManager;
import com.obvaren.config.manager.WiFiCacheManager;
import com.obvaren.config.model.ConfigNotifyBean;

import java.util.Map;

import rx.functions.Action1;

public class ConfigHelp {

    /**
     * configId is a fresh UUID on each call, so every fault report becomes its own record, and
     * os_type is fixed at 1 here rather than in report.
     */
    public static void reportConnectFault(int connect_code, String connect_tag, ConfigNotifyBean configNotifyBean) {
        DeviceConnectInfo deviceConnectInfo = report(connect_code, connect_tag, configNotifyBean);
        deviceConnectInfo.configId = UUIDUtil.getUUID();
        deviceConnectInfo.os_type = 1;
        AuxApi.getApi().device_connect_json(deviceConnectInfo)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(new Action1<ReportResp>() {
                    @Override
                    public void call(ReportResp o) {
                        // A null response leaves any earlier connectFailId in place, so a later
                        // updateReport attaches to the previous record.
                        if (o != null) {
                            connectFailId = o.getConnectFailId();
                        }
                    }
                }, new MyThrowableAction1());

    }

    /**
     * Shared by all callers and not cleared in this class; it holds the id from the most recent
     * non-null report response.
     */
    private static String connectFailId;

    /**
     * Does nothing until a report has returned an id. The caller's map is modified because
     * connectFailId is put into it before upload, and the response is ignored.
     */
    public static void updateReport(Map<String, Object> map) {
        if (TextUtils.isEmpty(connectFailId)) return;
        map.put("connectFailId", connectFailId);
        AuxApi.getApi().update_device_connect_json(map)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new MyThrowableAction1());

    }


    /**
     * Only builds the record and sends nothing. configNotifyBean, the cached WifiInfo for
     * Constant.lastConfigWifi and the stored password for the saved SSID are all dereferenced
     * without null checks.
     */
    public static DeviceConnectInfo report(int connect_code, String connect_tag,
                                           ConfigNotifyBean configNotifyBean) {
        DeviceConnectInfo info = new DeviceConnectInfo();
        info.connect_code = connect_code;

        info.mac = configNotifyBean.getMac();
        info.passcode = configNotifyBean.getPasscode();
        info.ble_mac = configNotifyBean.getBleMac();
        info.ble_passcode = configNotifyBean.getBlePasscode();
        // A 10-character passcode is cut to its last 4 characters, so "ABCDEF1234" becomes "1234";
        // a passcode of any other length is sent whole.
        if (!TextUtils.isEmpty(info.ble_passcode) && info.ble_passcode.length() == 10) {
            info.ble_passcode = info.ble_passcode.substring(6);
        }
        info.ble_ver = configNotifyBean.getBle_ver();
        info.ble_fail = configNotifyBean.ble_connect_fail_reason;

        info.modules_progress = configNotifyBean.modules_progress;
        info.is_enter_background = configNotifyBean.is_enter_background;
        info.is_change_wifi = configNotifyBean.is_change_wifi;
        info.is_close_ble = configNotifyBean.is_close_ble;
        info.is_reconfig = configNotifyBean.is_reconfig;
        info.is_look_ssid1 = configNotifyBean.is_look_ssid1;

        info.did = configNotifyBean.did;
        // Codes 1 to 3 take fixed labels and ignore the connect_tag argument; any other code uses
        // connect_tag as given.
        if (connect_code == 1) {
            info.connect_tag = "绑定成功";
        } else if (connect_code == 2) {
            info.connect_tag = "配网失败";
        } else if (connect_code == 3) {
            info.connect_tag = "复位未成功";
        } else {
            info.connect_tag = connect_tag;
        }

        WifiInfo connectionWifi = WiFiCacheManager.getInstance().getWifiInfo(com.elrorel.app.Constant.lastConfigWifi);
        info.bssid = connectionWifi.getBSSID();
        info.wifi_ssid = SpHelper.getInstance().getStringValue("config_ssid", "");
        String pass = WiFiCacheManager.getInstance().getWifiPassCode(info.wifi_ssid);
        // The plain password is never stored. substring(16) keeps everything after the first 16
        // characters of the hash string, which is the last 16 of a 32-character string, and the
        // plain length is sent alongside. If the hash is empty, ssid1 and ssid1_length stay unset.
        String md5 = Str2MD5.md5(pass.getBytes());
        if (!TextUtils.isEmpty(md5) && md5.length() >= 16) {
            info.ssid1 = md5.substring(16);
            info.ssid1_length = pass.length();
        }
        info.frequency = SpHelper.getInstance().getStringValue("config_frequency", "");
        info.ssid_encryp = Constant.ssidEncrypType;
        info.start_time = configNotifyBean.startTimestamp;
        info.end_time = configNotifyBean.endTimestamp;
        info.fail_flash = configNotifyBean.fail_flash;
        info.fail_ssid1_right = configNotifyBean.fail_ssid1_right;


        info.wan_rsp_time = configNotifyBean.wan_rsp_time;
        info.runloop_rsp_time = configNotifyBean.runloop_rsp_time;

        info.bl_rsp_device_time = configNotifyBean.bl_rsp_device_time;

        info.ble_connect_data = configNotifyBean.getBleRawDataMap() == null ? "" : GsonManager.toJson(configNotifyBean.getBleRawDataMap());
        info.lan_connect_data = configNotifyBean.getLanRawDataMap() == null ? "" : GsonManager.toJson(configNotifyBean.getLanRawDataMap());
        // Hardware type defaults to 3 when nothing is stored, and 999 is reported as 6. product is
        // reused below to decide whether the BLE stage block runs.
        int product = SpHelper.getInstance().getIntValue("config_hardware_type", 3);
        if (product == 999) {
            product = 6;
        }
        info.config_type = product;
        info.os_version = "android_" + android.os.Build.VERSION.RELEASE;
        info.phone_model = DeviceInfo.getDeviceInfo();
        info.ip = DeviceInfo.ip(connectionWifi.getIpAddress());
        info.net_id = connectionWifi.getNetworkId() + "";
        info.rssi = connectionWifi.getRssi() + "";
        info.speed = connectionWifi.getLinkSpeed() + "";
        info.message_id = MyUser.getUid() + System.currentTimeMillis();
        info.device_type = SpHelper.getInstance().getStringValue("config_model_name");
        info.model_id = SpHelper.getInstance().getStringValue("config_model_id");
        info.app_version = AppStoreManager.getInstance().getAppVersion();
        info.build = String.valueOf(AppStoreManager.getInstance().getAppBuild());

        // configNotify starts at "0". The BLE block and then each later success flag may overwrite
        // it, so the last matching flag in code order sets the reported stage.
        info.configNotify = "0";
        if (product == 6) {
            // These BLE stage results for type 6 are provisional: the notifyError flags further
            // down and the later steps may replace them.
            if (!configNotifyBean.ble_scan_success) {
                info.notifyError = "5";
            } else if (!configNotifyBean.ble_connect_success) {
                info.notifyError = "6";
            } else {
                info.configNotify = "4";
                if (configNotifyBean.ble_received_passcode_and_mac || configNotifyBean.ble_received_mac_no_passcode) {
                    info.configNotify = "5";
                } else {
                    //蓝牙连接成功，但是没收到数据
                    info.notifyError = "7";
                }

                // Runs after the branch above, so a MAC received without a passcode reports "8"
                // while configNotify still becomes "5".
                if (configNotifyBean.ble_received_mac_no_passcode) {
                    info.notifyError = "8";
                }
            }
        }

        // Bit 0 is set by ++i, which works as a bit set only because i is still 0 at that point.
        int i = 0;//各步骤成功的位标记
        if (configNotifyBean.notify_device_connect_to_wlan) {
            info.configNotify = "1";
            info.notifyTime = String.valueOf(configNotifyBean.time_device_connect_to_wlan);
            ++i;
        }

        // Code order, not bit order, decides configNotify: if passcode and send-address both
        // succeed, "6" replaces "7", and wlan or server success replaces both.
        if (configNotifyBean.notify_get_passcode_success) {
            info.configNotify = "7";
            i |= 1 << 6;
        }

        if (configNotifyBean.notify_send_address_success) {
            i |= 1 << 5;
            info.configNotify = "6";
        }
        if (configNotifyBean.notify_wlan_config_success) {
            info.configNotify = "2";
            i |= 1 << 1;
            info.notifyTime = String.valueOf(configNotifyBean.time_wlan_config);

        }
        if (configNotifyBean.notify_server_config_success) {
            info.configNotify = "3";
            i |= 1 << 2;
            info.notifyTime = String.valueOf(configNotifyBean.time_server_config);
        }
        if (configNotifyBean.ble_connect_success) {
            i |= 1 << 3;
        }
        if (configNotifyBean.ble_received_passcode_and_mac || configNotifyBean.ble_received_mac_no_passcode) {
            i |= 1 << 4;
        }
        if (configNotifyBean.notify_scanBle_or_connectAp_success) {
            i |= 1 << 7;
        }
        if (configNotifyBean.notify_old_bl_config) {
            i |= 1 << 12;
        }
        if (configNotifyBean.notify_network_request_cycle) {
            i |= 1 << 13;
        }
        // Connection state 2 sets bit 14 and -1 sets bit 11; any other state sets neither.
        if (configNotifyBean.getConnectionState() == 2) {
            i |= 1 << 14;
        } else if (configNotifyBean.getConnectionState() == -1) {
            i |= 1 << 11;
        }

        // The entry string is read as a 3-bit pattern placed at bits 8 to 10. For example, "011"
        // gives 3<<8, which is bits 8 and 9, and "101" gives 5<<8, which is bits 8 and 10.
        // Unmatched values, including "000", add nothing.
        if (TextUtils.equals(Constant.configEntry, "001")) {
            i |= 1 << 8;
        } else if (TextUtils.equals(Constant.configEntry, "010")) {
            i |= 1 << 9;
        } else if (TextUtils.equals(Constant.configEntry, "011")) {
            i |= 3 << 8;
        } else if (TextUtils.equals(Constant.configEntry, "100")) {
            i |= 1 << 10;
        } else if (TextUtils.equals(Constant.configEntry, "101")) {
            i |= 5 << 8;
        } else if (TextUtils.equals(Constant.configEntry, "110")) {
            i |= 6 << 8;
        } else if (TextUtils.equals(Constant.configEntry, "111")) {
            i |= 7 << 8;
        }

        // toBinaryString drops leading zeros, so the string is left-padded to 15 digits and then
        // prefixed with "0", 16 characters in all. Example: bits 0, 1 and 11 give i = 2051, which
        // is "100000000011" (12 digits); it pads to "000100000000011", and the step becomes
        // "0000100000000011".
        String binaryString = Integer.toBinaryString(i);
        int length = binaryString.length();
        if (length < 15) {
            for (int j = 0; j < (15 - length); j++) {
                binaryString = "0" + binaryString;
            }
        }
        info.step = "0" + binaryString;

        // Later flags override earlier ones, so send-address failure ("5") wins if several are
        // set; with none set, a BLE stage code from above stays, else "0".
        if (info.notifyError == null) {
            info.notifyError = "0";
        }
        if (configNotifyBean.notify_bl_config_no_device) {
            info.notifyError = "1";
        }
        if (configNotifyBean.notify_no_did) {
            info.notifyError = "2";
        }
        if (configNotifyBean.notify_no_passcode) {
            info.notifyError = "3";
        }
        if (configNotifyBean.notify_get_passcode_fail) {
            info.notifyError = "4";
        }
        if (configNotifyBean.notify_send_address_fail) {
            info.notifyError = "5";
        }

        info.scanSn = SpHelper.getInstance().getStringValue("config_sn");

        return info;
    }


}
