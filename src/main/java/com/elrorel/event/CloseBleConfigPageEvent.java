package com.elrorel.event;

/**
 * 关闭蓝牙配网的所有页面
 */
public class CloseBleConfigPageEvent {
}
