/*
 * Stage markers for Bluetooth linking: scan, connect, key agreement, first bind, two configuration
 * steps, configuration success, and finding the device.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

public enum LinkingProgress {

    /**
     * 开始搜索蓝牙
     */
    SCAN_BLE,

    /**
     * 开始连接蓝牙
     */
    CONNECT_BLE,


    KEY_AGREEMENT,

    /**
     * 绑定（第一次）
     */
    BIND_DEVICE,

    /**
     * 下发Wifi配置
     */
    CONFIG_BLE1,

    /**
     * 下发Wifi配置
     */
    CONFIG_BLE2,

    /**
     * 下发Wifi配置成功
     */
    CONFIG_BLE_SUCCESS,

    /**
     * 寻找设备
     */
    FIND_DEVICE
}
