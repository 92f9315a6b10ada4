/*
 * Control actions that a ControlEvent can carry in its action field.
 */
package com.elrorel.smarthome.activity.main.devicelist.event;

public enum ControlEnum {
    On,
    Off,
    Add,
    Minus,
    toConfigStartPage,//设置热点配网
    showBleControlInfo,//打开蓝牙控制对话框
}
