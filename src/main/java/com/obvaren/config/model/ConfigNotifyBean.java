/*
 * A serializable, mutable record of one device-provisioning attempt. It holds the device identity
 * (MAC, Bluetooth MAC, both passcodes, did, third-party did and Bluetooth module version), start
 * and end timestamps, boolean step flags, response times, int markers and counters, and two
 * raw-data maps keyed by Long. It has no logic: callers write the public fields directly and use
 * the setters for the private ones, and nothing in the class checks or links the values.
 */
package com.obvaren.config.model;

import java.io.Serializable;
import java.util.Map;

public class ConfigNotifyBean implements Serializable {
    /**
     * Keyed by Long with String values; the setter stores the given map reference without copying
     * it, and it stays null until set.
     */
    private Map<Long, String> bleRawDataMap;
    /**
     * Both start at 0L, and no code here updates them, so a value of 0 means the caller never
     * wrote it.
     */
    public long startTimestamp=0L;
    public long endTimestamp=0L;

    /**
     * 设备MAC
     */
    private String mac;

    /**
     * 设备蓝牙密钥
     */
    private String ble_passcode;

    /**
     * 设备WLAN密钥
     */
    private String passcode;

    /**
     * 设备蓝牙MAC
     */
    private String ble_mac;
    //连接状态
    private int connectionState;
    /**
     * Public and null by default, like the other public String fields below.
     */
    public String did;
    public String ble_connect_fail_reason;
    //配网过程中收集的状态标记
    public boolean
            ble_scan_success,//蓝牙扫描成功
            ble_connect_success,//蓝牙连接成功
            ble_connect_fail,//蓝牙连接失败
            ble_received_passcode_and_mac,//收到passcode以及mac
            ble_received_mac_no_passcode,//收到mac但未收到passcode
            notify_get_passcode_success,//获取passcode成功
            notify_get_passcode_fail,//获取passcode失败
            notify_bl_config_no_device,
            notify_old_bl_config,
            notify_send_address_success,//发送地址成功
            notify_send_address_fail,//发送地址失败
            notify_device_connect_to_wlan,
            notify_scanBle_or_connectAp_success,//扫描蓝牙成功或者连接AP成功
            notify_wlan_config_success,//wlan配网成功
            notify_no_did,//did为空
            notify_no_passcode,//passcode为空
            notify_server_config_success,
            notify_network_request_cycle;
    /**
     * WAN 响应时间
     */
    public long wan_rsp_time;

    /**
     * RunLoop 响应时间
     */
    public long runloop_rsp_time;

    public long bl_rsp_device_time;

    /**
     * 是否切换 WLAN
     */
    public int is_change_wifi;

    /**
     * 是否进入后台
     */
    public int is_enter_background;

    /**
     * 是否关闭蓝牙
     */
    public int is_close_ble;

    /**
     * Like the other int markers here, this stays 0 unless a caller assigns it, so 0 and unset
     * look the same.
     */
    public int is_look_ssid1;

    /**
     * 是否重配
     */
    public int is_reconfig;

    public int fail_ssid1_right;

    /**
     * The explicit 0 initialisers match Java's default for int fields and change nothing.
     */
    public int fail_flash = 0;

    public int scan_timeout_flash = 0;

    public String modules_progress;

    /**
     * These time counters are plain ints that start at 0; the class never increments them itself.
     */
    public int time_device_connect_to_wlan = 0;

    public int time_server_config = 0;

    public int time_wlan_config = 0;

    public void setMac(String m) {
        mac = m;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }


    /**
     * 设置设备蓝牙Mac
     */
    public void setBleMac(String m) {
        ble_mac = m;
    }

    /**
     * 设置设备WLAN密钥
     */
    public void setPasscode(String p) {
        passcode = p;
    }

    /**
     * 设置设备蓝牙密钥
     */
    public void setBlePasscode(String p) {
        ble_passcode = p;
    }

    /**
     * 获取设备WLAN密钥
     */
    public String getPasscode() {
        return passcode;
    }

    /**
     * 获取设备蓝牙密钥
     */
    public String getBlePasscode() {
        return ble_passcode;
    }

    /**
     * 获取蓝牙设备Mac
     */
    public String getBleMac() {
        return ble_mac;
    }

    /**
     * 获取设备Mac
     */
    public String getMac() {
        return mac;
    }

    /**
     * 蓝牙模块版本
     */
    public Integer getBle_ver() {
        return ble_ver;
    }

    /**
     * Because ble_ver is a boxed Integer, null means not set, which is distinct from 0; unboxing
     * the getter's null result throws NullPointerException.
     */
    public void setBle_ver(Integer ble_ver) {
        this.ble_ver = ble_ver;
    }

    private Integer ble_ver;

    public String getThirdDid() {
        return thirdDid;
    }

    public void setThirdDid(String thirdDid) {
        this.thirdDid = thirdDid;
    }

    private String thirdDid;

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
     * Same handling as bleRawDataMap: stored by reference and null until set.
     */
    private Map<Long, String> lanRawDataMap;

}
