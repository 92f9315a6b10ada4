/*
 * Holds the integer codes used by the AC network layer: configuration types, hardware types,
 * command ids, and value sets for mode, wind speed, power limit, sleep-curve wind and smart power.
 * Every field is static final and set to a constant, so the compiler copies each value into the
 * code that uses it. A value is only unique within its own group. For example, 1 means
 * QueryControl as a command but Cool as a mode, so the field a number came from decides how it is
 * read.
 */
package com.elrorel.smarthome.auxacnetwork.constant;

public class AUXACNetworkConstant {

    public static final String APP_ID = "YOUR_APP_ID";


    /*配网类型*/
    public static class ConfigType {
        /**
         * BL through BLE run consecutively from 0 to 6. The two BLE states below use 900 and 999,
         * well outside that range.
         */
        public static final int BL = 0;                                 //博联配网
        public static final int GIZ = 1;                                //机智云配网
        public static final int MX = 2;                                 //铭芯配网
        public static final int AUX = 3;                                 //奥克斯配网
        public static final int AP = 4;                                 //AP配网
        public static final int NB = 5;                                 //NB配网
        public static final int BLE = 6;                                 //蓝牙配网
        public static final int BLE_VERIFIED = 900;                  //蓝牙配网已验证过passcode
        public static final int BLE_DIRECT = 999;                  //蓝牙直接与设备交互
    }

    /* 以下请参照博联 ac-user.h定义*/

    /* hardware types*/
    public final static int AUXACHardwareTypeBL = 1;        /* 博联*/
    /**
     * With BL at 1, the hardware types are the distinct powers of two 1, 2, 8 and 16. A bitwise OR
     * of several therefore still lets each one be tested on its own with a mask.
     */
    public final static int AUXACHardwareTypeMX = 2;        /* 铭芯*/
    public final static int AUXACHardwareTypeGIZ = 8;        /* 机智云*/
    public final static int AUXACHardwareTypeNB  = 16;		/* 新博联*/


    /* cmd list*/
    /*配网最终需要的命令*/
    public static final int SetDeviceOnboarding = 105;
    /*打开配网功能后，处理第一个通过合法性验证的发现的设备，使其作为已配置的设备，并通知已配置的设备及其pass code，便于其前往连接无线网络
	返回一个AUXACDevice指针，一般设备id为Mac地址，subDevId为Pass code
*/
    public final static int DiscoveredDeviceList = 110;                    /* 查询已发现的设备列表*/
    public final static int SubscribeDevice = 115;                    /* 订阅已配置的设备，或第一个已发现的但是非法的设备，参数为一个AUXACDevice指针*/
    public final static int UnsubscribeDevice = 120;                    /* 取消订阅*/
    public final static int QueryHeapNetRate = 11;                    /* 查询设备连接M2M服务器的次数统计*/
    /**
     * These three query and control codes are the small values 0 to 2, unlike the three-digit
     * onboarding and subscription codes above.
     */
    public final static int QueryControl = 1;                    /* 查询控制状态*/
    public final static int QueryStatus = 2;                    /* 查询实时温度、电流等*/
    public final static int CMDControl = 0;                    /* 控制命令*/

    /*若为铭芯固件，有额外3条消息发送需以下事件支持*/
    public final static int CMDSleepDIY = 3;                    /* 发送睡眠曲线*/
    public final static int QuerySleepDIY = 4;                    /* 查询睡眠曲线*/
    public final static int CMDSpeech = 6;                    /* 设置或查询语音包*/
    public final static int QuerySpeech = 7;                    /* 查询语音包版本信息*/
    public final static int SetAliasOfSubDevice = 135;                    /* 设置子设备名称*/
    public final static int QueryAliasOfSubDevice = 7;					/* 查询子设备名称*/
    public final static int CMDAliasOfSubDevice = 8;					/* 直接操作子设备名称*/

    /*若为机智云固件,有额外2条消息需以下事件支持*/
    public final static int SetWeekTimerList = 150;                      /* 设置设备第一个子设备的周期性定时命令*/
    public final static int GetWeekTimerList = 145;                    /* 查询设备第一个子设备的周期性定时设置*/

    /**
     * The M2M codes 205 to 220 continue the step-of-five series of three-digit commands, along
     * with PassThrough at 200.
     */
    public final static int ConnectToM2m = 210;                    /* 本机重新注册到M2M*/
    public final static int M2MLoginOut = 215;                    /* 本机登出注销M2M*/
    public final static int M2MCacheExpiration = 220;                    /*
功能：
  查询缓存是否过期
回调参数：
  success为true且param为0，该缓存不过期，无需同步缓存
  success为true且param为1，该缓存需要同步
*/
    public final static int StatusOnLine = 205;                    /* 查询设备在线状态*/
    public final static int PassThrough = 200;                    /* 透传查询*/

    public final static int GetFirmwareVersion = 190;                    /* 获取固件版本*/


    public final static int GetRunTime = 180;                    /* 获取运行时间*/
    public final static int ClearRunTime = 185;                    /* 清除运行时间*/


    public final static int GetPowerInfo = 175;                    /* 峰谷电设置/查询, 机智云专用*/

    /**
     * Values 12 to 14 continue directly after QueryHeapNetRate at 11.
     */
    public final static int QueryCommon = 12;                    /* 对应的回调方法，registerDefaultCallback*/
    public final static int ControlCommon = 13;                    /*registerDefaultCallback*/
    public final static int ReportCommon = 14;                    /*registerDefaultCallback*/

    public final static int SetPeakValleyPower = 165;                    /* 峰谷电设置, 机智云专用*/

    public final static int SetSmartPower = 170;                    /* 智能用电设置, 机智云专用*/

    /* cmd id, mode*/
    public final static int AirConFunctionAuto = 0;
    /**
     * With Auto at 0, the mode values are 0, 1, 2, 4 and 6. Because 3 and 5 are unused, a mode
     * cannot serve directly as an index into a five-element array.
     */
    public final static int AirConFunctionCool = 1;
    public final static int AirConFunctionDehumidify = 2;
    public final static int AirConFunctionHeat = 4;
    public final static int AirConFunctionVentilate = 6;

    /* cmd id, wind speed*/
    public final static int WindSpeedAuto0 = 0;
    /**
     * There are two separate auto values, WindSpeedAuto0 at 0 and WindSpeedAuto at 6, and 7 is
     * skipped before Turbo at 8.
     */
    public final static int WindSpeedMin = 1;
    public final static int WindSpeedMidMin = 2;
    public final static int WindSpeedMid = 3;
    public final static int WindSpeedMidMax = 4;
    public final static int WindSpeedMax = 5;
    public final static int WindSpeedAuto = 6;
    public final static int WindSpeedTurbo = 8;

    /* cmd id, power limit*/
    public final static int PowerLimitClose = 0;
    /**
     * The power limits are 0, 30, 65 and 100, not consecutive steps, so code must compare against
     * these constants rather than count levels.
     */
    public final static int PowerLimitMin = 30;
    public final static int PowerLimitMid = 65;
    public final static int PowerLimitMax = 100;

    /* sdiy sub cmd id*/
    public final static int Broadlink2UartCmdList = 2000;

    /* sdiy wind speed*/
    public final static int SleepDIYWindSpeedSilence = 0;
    /**
     * Sleep-curve wind uses its own scale from 0 to 4. Mid is 2 here but 3 in the WindSpeed set
     * above, so a value cannot be passed from one set to the other unchanged.
     */
    public final static int SleepDIYWindSpeedMin = 1;
    public final static int SleepDIYWindSpeedMid = 2;
    public final static int SleepDIYWindSpeedMax = 3;
    public final static int SleepDIYWindSpeedTurbo = 4;

    /*  start from ble demo */
    public final static int BleOta = 255;                                    //白翼tcpOta升级
    public final static int QueryWifiState = 140;                                    //wifi连接状态获取
    public final static int QueryAliasesOfSubDevices = 10;

    /*智能用电*/
    public static final int SmartPowerTypeTopSpeed =1;  //极速模式
    /**
     * Smart-power types 1 and 2 and the peak-valley Standard at 3 share one numbering, so none of
     * the three collide.
     */
    public static final int SmartPowerTypeBalance =2;//智能模式

    /*峰谷电*/
    public static final int SmartPowerTypeStandard = 3;  //标准模式

    public final static int QuerySubDevice = 9;
    /*end*/

    /*  新设备类型  */
    public static final int AUXACDeviceTypeBL = 1;        /*  博联品*/
    /**
     * AUXACDeviceTypeAll is 3, which equals AUXACDeviceTypeBL | AUXACDeviceTypeGiz.
     */
    public static final int AUXACDeviceTypeGiz = 2;        /*  机智云品牌设备*/
    public static final int AUXACDeviceTypeAll  = 3;		/*  all，所有设备上报*/
}
