/*
 * Holds fixed network settings as static constants: host names and ports for a main and a backup
 * server, two license strings, command codes for listing, adding, deleting and editing timers, a
 * cycle timer type, and the fan-speed codes a timer can carry. The class is final and only has
 * compile-time constants, so their values are inlined into code that uses them, and that code must
 * be recompiled when a value changes.
 */
package com.elrorel.smarthome.auxacnetwork.auxblmoduleutils.constant;

public final class AUXBLNetworkConstant {
    //主服务器
    public final static String AUXBLNT_MAIN_UDP_SER = "10main.norvidor.com.cn";
    public final static String AUXBLNT_MAIN_TCP_SER = "";
    //备用服务器
    public final static String AUXBLNT_BACK_UDP_SER = "10backup.norvidor.com.cn";
    //服务器端口号
    public final static int AUXBLNT_MAIN_TCP_PORT = 80;
    public final static int AUXBLNT_MAIN_UDP_PORT = 16384;
    public final static int AUXBLNT_BACK_UDP_PORT = 1812;
    //服务LICENSE
    public final static String AUXBLNT_LICENSE = "YOUR_BROADLINK_LICENSE";
    public final static String AUXBLNT_TYPE_LICENSE = "YOUR_BROADLINK_TYPE_LICENSE";
    //定时指令
    public final static int Broadlink2UartCmdList = 0x7d0;
    public final static int Broadlink2UartCmdAdd = 0x7d4;
    public final static int Broadlink2UartCmdDel = 0x7d6;
    public final static int Broadlink2UartCmdEdit = 0x7d8;
    public final static int Broadlink2UartTimerTypeCycle = 0x02;
    //定时风速
    public final static int BroadlinkTimerWindSpeedMax = 0x01;
    public final static int BroadlinkTimerWindSpeedMid = 0x02;
    public final static int BroadlinkTimerWindSpeedMin = 0x03;
    public final static int BroadlinkTimerWindSpeedAuto = 0x05;
    public final static int BroadlinkTimerWindSpeedTurbo = 0x011;
    public final static int BroadlinkTimerWindSpeedSilence = 0x12;

}
