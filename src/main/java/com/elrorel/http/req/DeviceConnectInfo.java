package com.elrorel.http.req;

/**
 * Flat record of a network-configuration attempt; numeric fields default to 0 and strings to null
 * when unset.
 */
public class DeviceConnectInfo {

    /**
     * phone_model : iphone 12 pro
     * os_version : 14.3
     */
    public String os_version;
    public String phone_model;

    /**
     * did : 唯一
     * ssid1_length : 长度
     * ssid1 : ssid
     */
    public String did;
    /**
     * Stored separately from ssid1 and not derived from it, so the two can disagree if only one is
     * set.
     */
    public int ssid1_length;
    public String ssid1;

    /**
     * device_type : 设备类型
     * step : 配网环节
     * connect_type : 配网类型
     * connect_code : 配网结果码
     * ble_connect_data : 从蓝牙过来的实际协议字段
     * lan_connect_data : 局域网接收的数据
     * end_time : 结束时间
     * start_time : 开始时间
     * build : 空调的厂商信息
     * bl_rsp_device_time : 设备显示配网成功所对应的时间
     * runloop_rsp_time : 局域网数据到达时间
     * wan_rsp_time : 外网数据到达时间
     */
    public String device_type;
    public String step;
    public String connect_tag;
    public int connect_type;

    public int connect_code;
    public String configNotify;
    public String notifyTime;
    public String notifyError;

    public int config_type;
    public String config_type_value;
    public int ssid_encryp;
    public int is_close_ble;
    public String ble_connect_data;

    public String lan_connect_data;
    /**
     * Start, end and response times are longs with no unit fixed in this class; compare them only
     * in a shared unit.
     */
    public long end_time;
    public long start_time;
    public String build;

    /**
     * These three times are filled independently; zero means the value was never set.
     */
    public long bl_rsp_device_time;
    public long runloop_rsp_time;
    public long wan_rsp_time;

    /**
     * message_id : 唯一的id
     * is_look_ssid1 : 是否点击查看密码
     */
    public String message_id;
    public String configId;
    /**
     * An int flag rather than a boolean, so values other than 0 and 1 are not ruled out.
     */
    public int is_look_ssid1;

    public int fail_flash;

    public String wifi_ssid;
    public int fail_ssid1_right;

    /**
     * 进入扫一扫后，点击配网超时次数
     */
    public int scan_timeout_flash;

    /**
     * 配网的2.4 5.0
     */
    public String frequency;
    public String net_id;

    /**
     * 网络请求重新配网
     */
    public int is_reconfig;

    public int is_change_wifi;

    /**
     * 展示0x0b0b的进度
     */
    public String modules_progress;

    public String model_id;
    public String ip;
    public String mac;
    public String bssid;
    public String speed;

    public String scanSn;

    public int os_type;
    public String rssi;
    public String app_version;

    /**
     * 是否从后台进入前台
     */
    public int is_enter_background;

    public String passcode;

    public String ble_fail;
    public String ble_mac;
    public String ble_passcode;

    /**
     * 传协议版本
     */
    public Integer ble_ver;
}
