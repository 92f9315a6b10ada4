package com.mitevel.ircontrol;

/**
 * Mutable state of the remote. Every frame is built from these fields.
 */
public class AuxIRData {
    public int mACType = 0;            // 空调型号 0:挂机 1:柜机,
    public boolean mPower = false;     // 电源状态 0:关机 1:开机

    /**
     * Whole-degree part of the set temperature; mTemperatureFloat holds the 0 or 0.5 half step.
     */
    public byte mTemperatureByte = 25; // 0x10~0x20(16-32) Temperature
    public float mTemperatureFloat = 0;
    public float mTemperature = 25;

    public int mMode = AuxIRManager.MODE_AUTO;           // 模式 0:自动 1:制热 2:制冷 3:送风 4:除湿
    public int mSwindUD = 0;           // 上下摆风 0:关闭摆风 1:开启摆风
    public int mSwingLF = 0;           // 左右摆风 0:关闭摆风 1:开启摆风
    public int mWindWall = AuxIRManager.WIND_WALL_AUTO;  // 挂机风速
    public int mWindFloor = AuxIRManager.WIND_FLOOR_AUTO;// 柜机风速
    public boolean mHealth = false;    // 健康 0:关闭 1:开启
    public boolean mSleep = false;     // 睡眠 0:关闭 1:开启

}
