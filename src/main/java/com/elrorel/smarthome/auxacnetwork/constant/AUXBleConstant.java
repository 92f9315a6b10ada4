package com.elrorel.smarthome.auxacnetwork.constant;

/**
 * BLE protocol values; they are compared byte for byte with what the device sends.
 */
public class AUXBleConstant {


    /*  设备类型源 */
    public static class Mcu {
        /**
         * Identifies which MCU on the device a message comes from or goes to, starting at 1.
         */
        public static final int Wifi = 1;
        public static final int Inner = 2;		/*-- 内机*/
        public static final int Outer  = 3;		/*-- 外机*/
        public static final int VoiceRecognition  = 4;		/* -- 专用于语音的识别模块*/
        public static final int VoiceBroadcast  = 5;    /* -- 专用于语音的播报模块*/
        public static final int WanderLead  = 6;		/* -- 专用于走丢失的导引模块*/
        public static final int Gateway = 7; /* -- 网关*/
        public static final int Screen = 8;

    }

    /**
     * TransportBindNoConnect only opens a channel with no authentication, while
     * TransportBindAndConnect needs the device identity to be known already.
     */
    public static final int  TransportBindNoConnect = 0x01; //绑定，无认证，仅建立通道
    public static final int  TransportBindAndConnect= 0x02;//已识别设备身份，前提下进行连接

    /*设备当前状态*/
    public static final int  DisConnectedState= 0x00;//已断开
    public static final int  ConnectingState= 0x01;//正在连接
    public static final int  ConnectedState= 0x02;//已连接
    /**
     * States rise in order from disconnected to verified, so code can compare them as stages.
     */
    public static final int  VerifyPassState= 0x03;//已验证通过

    public static final int TransportPureBle= 0X05;


    /**
     * Response codes group by their high nibble: 0x00 notify, 0x10 finish, 0x20 file request, 0x30
     * transfer done.
     */
    public static class  MCU_RESP {
        /********************************  UpdateNotify  ********************************/
        /*0x00 固件更新通知*/
        public static final int  UpdateNotifyAck = 0x00;

        /*MCU应答协议 参数*/
        /*0x01 未识别的固件ID(续传时，则ID发生修改)  0x02 不合适的固件大小(0x05内存不足)  0x03 不合适的固件版本 0x05 MCU内存受限达到上限(数量方面)*/

         /*         Param        */
        //  0xUUUU                //固件资源ID--------uint8
        //  0xFFFFFFFF            //大小---------------uint32
        //  0xTTTTTTTT            //版本---------------uint32

        /*********************************       SubUpgradeFinish       ********************************/
        /*MCU接收完成升级固件通知协议 参数*/
        /*         Param        */
        //  0xUUUU            //固件资源ID--------uint8


        public static final int  DownloadFinishAck = 0x10;//白翼应答升级完成

        /********************************        FileTransport       ********************************/
        /*0x02 MCU传输文件请求*/
        public static final int  FileTransportRequest = 0x20;

        /*         Param        */
        //  0xUUUU            //         固件资源ID------uint8
        //  0xFFFFFFFF        //         读取MCU固件的偏移位置------uint32 [0, 0xFFFFFFFF]
        //  0xTTTT            //         读取内容长度------uint16 [0, 0xFFFF]                       (当前可设置为最大124字节)
        /*__________________________________________________________________________________________*/


        /********************************  TransportFinishRequest  ********************************/
        /*0x03 MCU数据接收完毕*/
        public static final int  TransportFinishRequest = 0x30;
    }

}
