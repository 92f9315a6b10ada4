/*
 * Builds and sends the diagnostic report for one device network-configuration attempt. report
 * copies the attempt's state from a ConfigNotifyBean and adds the cached Wi-Fi details and values
 * saved in SpHelper. It then derives three summary fields: configNotify, notifyError and the bit
 * string step. reportConnectFault sends that request and keeps the returned connectFailId in a
 * static field. updateReport later attaches that id to extra fields, so it has no effect until a
 * first report has received a response with an id.
 */
package com.elrorel.smarthome.activity.configdevice.v2.model;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.dormelor.device.DeviceInfo;
import com.dormelor.device.GsonManager;
import com.dormelor.utils.SpHelper;
import com.quadano.aftersale.dao.util.Str2MD5;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.DeviceConnectInfo;
import com.elrorel.smarthome.manager.WiFiCacheManager;
import com.elrorel.utils.UUIDUtil;

import java.util.Map;

public class ConfigHelp {
    /**
     * Shared by all calls and written asynchronously: each non-null fault-report response
     * overwrites it, so a later updateReport may refer to the most recent earlier attempt.
     */
    private static String connectFailId;

    public static void reportConnectFault(int connect_code, String connect_tag, ConfigNotifyBean bean) {
        DeviceConnectInfo request = report(connect_code, connect_tag, bean);
        request.configId = UUIDUtil.getUUID();
        request.os_type = 1;
        // The request is sent asynchronously, and connectFailId changes only when a non-null
        // response arrives, so callers cannot rely on it being set right after this method
        // returns.
        AuxApi.getApi().device_connect_json(request)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(resp -> {
                    if (resp != null) {
                        connectFailId = resp.getConnectFailId();
                    }
                }, new MyThrowableAction1());
    }

    /**
     * Adds connectFailId to the caller's map, which changes that map, and posts it. When no fault
     * report has produced an id yet, it returns without sending anything or touching the map.
     */
    public static void updateReport(Map<String, Object> map) {
        if (TextUtils.isEmpty(connectFailId)) {
            return;
        }
        map.put("connectFailId", connectFailId);

        AuxApi.getApi().update_device_connect_json(map)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(resp -> {

                }, new MyThrowableAction1());
    }

    /**
     * Builds the request without sending it; reportConnectFault adds configId and os_type on top.
     * Each call reads the bean, the cached Wi-Fi info, several SpHelper keys, and configEntry and
     * ssidEncrypType from Constant.
     */
    public static DeviceConnectInfo report(int connect_code, String connect_tag, ConfigNotifyBean bean) {
        DeviceConnectInfo request = new DeviceConnectInfo();
        request.connect_code = connect_code;
        request.mac = bean.getMac();
        request.passcode = bean.getPasscode();
        request.ble_mac = bean.getBleMac();
        String pass = bean.getBlePasscode();
        // A 10-character BLE passcode is cut to its last four characters by substring(6); an empty
        // value or any other length is sent unchanged.
        if (!TextUtils.isEmpty(pass) && pass.length() == 10) {
            pass = pass.substring(6);
        }
        request.ble_passcode = pass;
        request.ble_ver = bean.getBle_ver();
        request.ble_fail = bean.ble_connect_fail_reason;
        request.modules_progress = bean.modules_progress;
        request.is_enter_background = bean.is_enter_background;
        request.is_change_wifi = bean.is_change_wifi;
        request.is_close_ble = bean.is_close_ble;
        request.is_reconfig = bean.is_reconfig;
        request.is_look_ssid1 = bean.is_look_ssid1;
        request.did = bean.did;

        // Codes 1 to 3 get fixed tags and ignore the connect_tag argument; for any other code the
        // argument is sent as given.
        if (connect_code == 1) {
            request.connect_tag = "绑定成功";
        } else if (connect_code == 2) {
            request.connect_tag = "配网失败";
        } else if (connect_code == 3) {
            request.connect_tag = "复位未成功";
        } else {
            request.connect_tag = connect_tag;
        }


        // The Wi-Fi details cached for the last configured network supply bssid here, and ip,
        // net_id, rssi and speed further down.
        WifiInfo info = WiFiCacheManager.getInstance().getWifiInfo(Constant.lastConfigWifi);

        request.bssid = info.getBSSID();

        request.wifi_ssid = SpHelper.getInstance().getStringValue("config_ssid", "");
        String ssid1 = WiFiCacheManager.getInstance().getWifiPassCode(request.wifi_ssid);
        // The cached value for the configured SSID is hashed, and only the digest from index 16
        // onward is sent, along with the plain value's length. A digest shorter than 16 characters
        // leaves both fields unset.
        String md5 = Str2MD5.md5(ssid1.getBytes());
        if (!TextUtils.isEmpty(md5) && md5.length() >= 16) {
            request.ssid1 = md5.substring(16);
            request.ssid1_length = ssid1.length();
        }

        request.frequency = SpHelper.getInstance().getStringValue("config_frequency", "");
        request.ssid_encryp = Constant.ssidEncrypType;
        request.start_time = bean.startTimestamp;
        request.end_time = bean.endTimestamp;
        request.fail_flash = bean.fail_flash;
        request.fail_ssid1_right = bean.fail_ssid1_right;
        request.wan_rsp_time = bean.wan_rsp_time;
        request.runloop_rsp_time = bean.runloop_rsp_time;
        request.bl_rsp_device_time = bean.bl_rsp_device_time;

        // Each raw message map is sent as a JSON string, or as an empty string when the bean holds
        // no map.
        request.ble_connect_data = bean.getBleRawDataMap() == null ? "" : GsonManager.toJson(bean.getBleRawDataMap());
        request.lan_connect_data = bean.getLanRawDataMap() == null ? "" : GsonManager.toJson(bean.getLanRawDataMap());

        // Defaults to 3 when nothing is saved. A stored 999 is reported as 6, which also turns on
        // the Bluetooth checks below.
        int config_type = SpHelper.getInstance().getIntValue("config_hardware_type", 3);
        if (config_type == 999) {
            config_type = 6;
        }
        request.config_type = config_type;
        request.os_version = "android_" + Build.VERSION.RELEASE;
        request.phone_model = DeviceInfo.getDeviceInfo();
        request.ip = DeviceInfo.ip(info.getIpAddress());
        request.net_id = info.getNetworkId() + "";
        request.rssi = info.getRssi() + "";
        request.speed = info.getLinkSpeed() + "";

        request.message_id = MyUser.getUid() + System.currentTimeMillis();
        request.device_type = SpHelper.getInstance().getStringValue("config_model_name");
        request.model_id = SpHelper.getInstance().getStringValue("config_model_id");

        request.app_version = "7.2.8";
        request.build = String.valueOf(439);


        // step collects one bit per milestone reached. configNotify and notifyError start from the
        // Bluetooth checks and are then overwritten by later flags, so the last true flag in
        // source order wins.
        int step = 0;
        request.configNotify = "0";
        // The Bluetooth stages are checked in order. No scan gives notifyError 5 and no connection
        // gives 6. A connection moves configNotify to 4, or to 5 when a MAC was received; with no
        // MAC, notifyError is 7, and a MAC without a passcode gives 8.
        if (config_type == 6) {
            if (!bean.ble_scan_success) {
                request.notifyError = "5";
            } else if (!bean.ble_connect_success) {
                request.notifyError = "6";
            } else {
                request.configNotify = "4";
                if (bean.ble_received_passcode_and_mac || bean.ble_received_mac_no_passcode) {
                    request.configNotify = "5";
                } else {
                    request.notifyError = "7";
                }
                if (bean.ble_received_mac_no_passcode) {
                    request.notifyError = "8";
                }
            }
        }


        // Later blocks override configNotify and notifyTime: when both the WLAN and server stages
        // succeeded, the result is configNotify 3 with time_server_config.
        if (bean.notify_device_connect_to_wlan) {
            request.configNotify = "1";
            step |= 0x01;
            request.notifyTime = String.valueOf(bean.time_device_connect_to_wlan);
        }

        if (bean.notify_get_passcode_success) {
            request.configNotify = "7";
            step |= 1 << 6;
        }
        if (bean.notify_send_address_success) {
            step |= 1 << 5;
            request.configNotify = "6";
        }

        if (bean.notify_wlan_config_success) {
            request.configNotify = "2";
            step |= 1 << 1;
            request.notifyTime = String.valueOf(bean.time_wlan_config);
        }

        if (bean.notify_server_config_success) {
            request.configNotify = "3";
            step |= 1 << 2;
            request.notifyTime = String.valueOf(bean.time_server_config);
        }

        if (bean.ble_connect_success) {
            step |= 1 << 3;
        }


        if (bean.ble_received_passcode_and_mac || bean.ble_received_mac_no_passcode) {
            step |= 1 << 4;
        }

        if (bean.notify_scanBle_or_connectAp_success) {
            step |= 1 << 7;
        }

        if (bean.notify_old_bl_config) {
            step |= 1 << 12;
        }

        if (bean.notify_network_request_cycle) {
            step |= 1 << 13;
        }

        // Connection state 2 sets bit 14 and -1 sets bit 11; any other state adds no bit.
        if (bean.getConnectionState() == 2) {
            step |= 1 << 14;
        } else if (bean.getConnectionState() == -1) {
            step |= 1 << 11;
        }


        // configEntry is read as three binary digits: the first sets bit 10, the second bit 9 and
        // the third bit 8. For example, "101" sets bits 8 and 10, and any other value sets none.
        if (TextUtils.equals(Constant.configEntry, "001")) {
            step |= 1 << 8;
        } else if (TextUtils.equals(Constant.configEntry, "010")) {
            step |= 1 << 9;
        } else if (TextUtils.equals(Constant.configEntry, "011")) {
            step |= 1 << 8;
            step |= 1 << 9;
        } else if (TextUtils.equals(Constant.configEntry, "100")) {
            step |= 1 << 10;
        } else if (TextUtils.equals(Constant.configEntry, "101")) {
            step |= 1 << 8;
            step |= 1 << 10;
        } else if (TextUtils.equals(Constant.configEntry, "110")) {
            step |= 1 << 9;
            step |= 1 << 10;
        } else if (TextUtils.equals(Constant.configEntry, "111")) {
            step |= 1 << 8;
            step |= 1 << 9;
            step |= 1 << 10;
        }


        // The highest bit used is 14, so the binary text has at most 15 characters. Left-padding
        // to 15 plus one leading zero always gives 16. Example: bits 0 and 2 give step 5, "101",
        // padded to "000000000000101" and sent as "0000000000000101".
        String binaryStep = Integer.toBinaryString(step);
        int length = binaryStep.length();
        if (length < 15) {
            int fill = 15 - length;
            for (int i = 0; i < fill; i++) {
                binaryStep = "0" + binaryStep;
            }
        }
        request.step = "0" + binaryStep;
        // "0" unless the config_type 6 block above set a Bluetooth code; the flags below can
        // still replace it.
        if (request.notifyError == null) {
            request.notifyError = "0";
        }

        // When several of these failure flags are true, the last one checked wins; for example, a
        // send-address failure ("5") overrides a missing did ("2").
        if (bean.notify_bl_config_no_device) {
            request.notifyError = "1";
        }

        if (bean.notify_no_did) {
            request.notifyError = "2";
        }
        if (bean.notify_no_passcode) {
            request.notifyError = "3";
        }

        if (bean.notify_get_passcode_fail) {
            request.notifyError = "4";
        }

        if (bean.notify_send_address_fail) {
            request.notifyError = "5";
        }

        request.scanSn = SpHelper.getInstance().getStringValue("config_sn");
        return request;
    }
}
