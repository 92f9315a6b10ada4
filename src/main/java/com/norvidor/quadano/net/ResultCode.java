/*
 * Lists result and state codes as int constants. Error codes are negative, and the subset handled
 * by ErrCodeParseUnit gets its own message there. SUCCESS and DEVICE_NOT_INIT both equal 0, so a
 * zero has to be read in the context of the call that returned it.
 */
package com.norvidor.quadano.net;

/**
 * 返回结果码描述
 *
 */
public class ResultCode {

    /**
     * The device-state values 0, 7 and 8 share the number space with the result codes below and
     * are not handled by ErrCodeParseUnit.
     */
    public static final int DEVICE_NOT_INIT = 0;

    public static final int DEVICE_ON_LINE = 7;

    public static final int DEVICE_OFF_LINE = 8;

    /** 执行成功 */
    public static final int SUCCESS = 0;

    public static final int AUTH_FAIL = -1;

    public static final int NOT_AUTH = -2;

    /** 不接受局域网下的本地数据操作命令，执行controlDevice，返回-3 */
    public static final int NOT_ACCESS = -3;

    /** 设备无此功能，功能不支持 */
    public static final int NOT_SUPPORT = -4;

    /** 设备添加到主控设备时，超过设备上限，设备容量不足，添加设备时，返回-5 */
    public static final int DEVICE_FULL = -5;

    public static final int STRUCT_FAIL = -6;

    public static final int DEVICE_RESET = -7;

    /** 主控设备下无此子设备，执行controlDevice，返回-101 */
    public static final int NOT_EXIST = -101;

    /** 内存申请失败，返回-102 */
    public static final int NO_MEMORY = -102;

    public static final int NOT_INIT = -103;

    /** 互联网(进入暂停后，针对所有数据操作，SDK内部直接返回-104 */
    public static final int NETWORK_PAUSE = -104;

    /** 连网失败，网络不可用 */
    public static final int NET_NOT_WORK = -1003;

    /** 接收超时 */
    public static final int TIME_OUT = -100;

    /**
     * The -20001 to -20003 band, each mapped to its own message in ErrCodeParseUnit.
     */
    public static final int DATA_ILLEGAL = -20002;

    public static final int EVENT_NOT_EXIT = -20001;

    public static final int SERVER_FAULT = -20003;
}
