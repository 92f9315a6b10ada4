/*
 * Shared codes for scan states, reset modes, firmware and OTA results, BLE versions, device
 * feature settings and product keys.
 */
package com.elrorel.constant;

/**
 * 全局常量
 */
public interface GlobalConstant {

    int SCAN_STATE_NO_PERMISSION = 0;
    int SCAN_STATE_BLE_DISABLED = 1;
    int SCAN_STATE_BLE_ENABLED = 2;
    int SCAN_STATE_FOUND_DEVICE = 3;
    int SCAN_STATE_FOUND_BLE_CTL_DEVICE = 4;
    int CONTROLLER_RESET_MODE = 0;
    int IR_RESET_MODE = 1;
    int CODE_FIRMWARE_DEFAULT = 200;
    /**
     * In decimal, this is 65037 and the next constant is 65049.
     */
    int CODE_FIRMWARE_OFFLINE = 0xFE0D;//默认请求的时候固件离线的返回码
    int CODE_FIRMWARE_OTA_IN_PROGRESS = 0xFE19;//固件升级中
    int CODE_OTA_STATE_DOWNLOAD = 101;
    int CODE_OTA_STATE_TRANSMIT = 102;
    int BLE_VER_1 = 1;
    int BLE_VER_2 = 2;
    int PURIFY_ON = 1;
    int PURIFY_OFF = 0;

    int VENTILATE_OFF = 0;
    /**
     * There is no value 1 in this group.
     */
    int VENTILATE_ON = 2;
    int VENTILATE_EXHAUST = 3;
    int VENTILATE_SMART = 4;

    String PK_GUA = "00010001";//挂机
    String PK_GUI = "00010002";//柜机
    String PK_DAN = "00010003";//单冷
    String PK_HEAT_PUMP = "00010005";//热泵
    String PK_DEHUMIDIFIER = "00010006";//除湿非空调产品
    String PK_MULTI = "00010004";//多联机

    /**
     * Case-insensitive, and it needs only a prefix: "C0CBF1E12" matches because it starts with
     * c0cbf1e, while "xc0cbf1e" does not.
     */
    String REGEX_VOICE_MODULE = "(?i)^(c0cbf1e|0c8b952|e89f6dd|e05a1ba|9015641).*";


    /**
     * Numbering differs from declaration order: off 1, left 2, right 3, on 4.
     */
    int WIND_PROOF_OFF = 1;
    int WIND_PROOF_ON = 4;
    int WIND_PROOF_LEFT = 2;
    int WIND_PROOF_RIGHT = 3;

    int USER_TYPE_OWNER = 0;

    int RING_WIND_OFF = 0;
    int RING_WIND_DOWN = 1;
    int RING_WIND_UP = 2;

    /**
     * Each product key above is eight characters long, matching this length.
     */
    int NEW_DEVICE_PK_LENGTH = 8;
}
