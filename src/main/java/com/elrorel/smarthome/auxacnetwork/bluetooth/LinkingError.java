/*
 * Failure reasons in Bluetooth linking, covering Bluetooth being off, no valid Wi-Fi, scanning,
 * connecting, key agreement, binding, configuration and finding the device.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

public enum LinkingError {

    /**
     * 蓝牙未开启
     */
    BLUETOOTH_DISABLED,

    /**
     * 当前不是有效的WiFi连接（速联配网）
     */
    NO_VALID_WIFI_CONNECTION,

    /**
     * 未找到蓝牙
     */
    BLE_NOT_FOUND,

    /**
     * 连接蓝牙失败
     */
    CONNECT_BLE_FAILED,

    /**
     * 密钥协商失败
     */
    KEY_AGREEMENT_FAILED,

    /**
     * 绑定蓝牙失败
     */
    BLE_BIND_FAILED,

    /**
     * 下发Wifi配置失败
     */
    CONFIG_BLE_FAILED,

    /**
     * 无法找到设备
     */
    FIND_DEVICE_FAILED

}
