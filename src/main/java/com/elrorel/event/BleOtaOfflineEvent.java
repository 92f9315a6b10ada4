package com.elrorel.event;

/**
 * 设备升级后离线，提示用户重新配网
 */
public class BleOtaOfflineEvent {

}
