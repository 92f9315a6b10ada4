/*
 * Mutable record of one device configuration attempt: identifiers, stage flags, timings,
 * user-action counters and raw message logs, filled in during configuration and read by
 * ConfigHelp.report. Most fields are public and set directly; the identifiers, ble_ver,
 * connectionState and both message maps go through accessors. It is Serializable, so any map
 * stored in the raw message fields must itself be serializable for the bean to be written out.
 */
package com.elrorel.smarthome.activity.configdevice.v2.model;

import java.io.Serializable;
import java.util.Map;

public class ConfigNotifyBean implements Serializable {
    private String mac;
    private String passcode;
    private String ble_mac;
    private String ble_passcode;
    private Integer ble_ver;
    /**
     * report turns each failure flag into a notifyError code and each success flag into a
     * configNotify value and a step bit. The flags are independent, and several may be true at
     * once.
     */
    public boolean notify_bl_config_no_device;
    public boolean notify_device_connect_to_wlan;
    public boolean notify_no_did;
    public boolean notify_no_passcode;
    public boolean notify_get_passcode_fail;
    public boolean notify_get_passcode_success;
    public boolean notify_send_address_fail;
    public boolean notify_send_address_success;
    public boolean notify_wlan_config_success;
    public boolean notify_server_config_success;

    // 是否通过了扫描蓝牙或连接AP一步
    public boolean notify_scanBle_or_connectAp_success;

    /**
     * Each time is sent as notifyTime only when its matching notify flag is set; the later stage
     * takes precedence.
     */
    public int time_device_connect_to_wlan;
    public int time_wlan_config;
    public int time_server_config;

    // 蓝牙部分的步骤1~3
    public boolean ble_scan_success;
    /**
     * ble_connect_success sets step bit 3 and either received flag sets bit 4; the scan flag is
     * read only when the hardware type is 6.
     */
    public boolean ble_connect_success;
    public boolean ble_received_passcode_and_mac;
    public boolean ble_received_mac_no_passcode;
    public String ble_connect_fail_reason;

    // 记录是否配网遇到了老版本的设备
    public boolean notify_old_bl_config;
    // 是否进入了30秒网络请求周期
    public boolean notify_network_request_cycle;
    public String did;
    public long startTimestamp;
    public long endTimestamp;
    // 闪烁
    public int fail_flash;
    // 不闪烁且ssid1密码正确
    public int fail_ssid1_right;
    public long wan_rsp_time;
    public long runloop_rsp_time;
    public long bl_rsp_device_time;

    public String modules_progress;
    public int scan_timeout_flash;
    /**
     * 是否进入后台
     */
    public int is_enter_background;
    /**
     * 是否切换了wifi
     */
    public int is_change_wifi;
    /**
     * 是否关蓝牙
     */
    public int is_close_ble;

    private String thirdDid;
    /**
     * 是否重配
     */
    public int is_reconfig;
    /**
     * 是否查看密码
     */

    public int is_look_ssid1;
    /**
     * 0 未连接；1 连接中；2 连接上
     */
    private int connectionState;

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * report also handles -1, which sets step bit 11, while 2 sets bit 14; other values add
     * nothing.
     */
    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public void setBleMac(String ble_mac) {
        this.ble_mac = ble_mac;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public void setBlePasscode(String ble_passcode) {
        this.ble_passcode = ble_passcode;
    }

    public String getPasscode() {
        return passcode;
    }

    /**
     * report shortens a 10-character value to its last four characters before sending it.
     */
    public String getBlePasscode() {
        return ble_passcode;
    }

    public String getBleMac() {
        return ble_mac;
    }

    public String getMac() {
        return mac;
    }

    public Integer getBle_ver() {
        return ble_ver;
    }

    public void setBle_ver(Integer ble_ver) {
        this.ble_ver = ble_ver;
    }

    public String getThirdDid() {
        return thirdDid;
    }

    public void setThirdDid(String thirdDid) {
        this.thirdDid = thirdDid;
    }

    /**
     * Keyed by Long; report sends the map as JSON, or an empty string when it is null.
     */
    public Map<Long, String> getBleRawDataMap() {
        return bleRawDataMap;
    }

    public void setBleRawDataMap(Map<Long, String> bleRawDataMap) {
        this.bleRawDataMap = bleRawDataMap;
    }

    public Map<Long, String> getLanRawDataMap() {
        return lanRawDataMap;
    }

    public void setLanRawDataMap(Map<Long, String> lanRawDataMap) {
        this.lanRawDataMap = lanRawDataMap;
    }

    /**
     * 蓝牙报文
     */
    private Map<Long, String> bleRawDataMap;

    /**
     * 局域网内设备报文
     */
    private Map<Long, String> lanRawDataMap;
}
