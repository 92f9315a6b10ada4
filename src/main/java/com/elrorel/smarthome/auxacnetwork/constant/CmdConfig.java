/*
 * Command ids run densely from 1 to 11, and Multifunction_Control jumps to 16. This scale is
 * separate from AUXACNetworkConstant, where 4 means QuerySleepDIY rather than SET_TEMPERATURE, so
 * ids from the two classes must not be mixed.
 */
package com.elrorel.smarthome.auxacnetwork.constant;

public class CmdConfig {
    //查询设备功能
    public static final  int QUERY_DEVICE_FUCTION = 1;
    //查询设备状态
    public static final  int QUERY_DEVICE_STATE = 2;
    //开关机控制命令
    public static final  int OPEN_OR_CLOSE = 3;
    //设置温度
    public static final  int SET_TEMPERATURE = 4;
    //设置模式（自动，制冷，除湿，制热）
    public static final  int CHANGE_MODE = 5;
    //设置风速 wind
    public static final int CHANGE_WIND = 6;
    //上下扫风
    public static final int UP_DOWN_SWING = 7;
    //左右扫风
    public static final int LEFT_RIGHT_SWING = 8;
    //辅助功能
    public static final int SECONDARY_FUNCTION = 9;
    //循环睡眠
    public static final int SLEEP_DIY_SETTING = 10;
    //高级设置
    public static final int ADVANCED_FUNCTION_SETTING = 11;
    //多功能控制命令
    public static final int Multifunction_Control = 16;

}
