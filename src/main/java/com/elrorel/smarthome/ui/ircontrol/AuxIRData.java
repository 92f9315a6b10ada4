package com.elrorel.smarthome.ui.ircontrol;

/**
 * This is the remote's state as last sent. AuxIRManager keeps mTemperature equal to
 * mTemperatureByte plus mTemperatureFloat, so edit these fields only through the manager.
 */
public class AuxIRData {
    //AC type, 0: wall mounted, 1: floor standing
    public int mACType = 0;
    //Power
    //true: open
    //false: close
    public boolean mPower = false;
    //Temperature
    //16~32
    public byte mTemperatureByte = 25;
    //.0 ~ .5
    public float mTemperatureFloat = 0.0F;
    //16 ~ 32.0 ~ .5
    public float mTemperature = 25.0F;
    //Model
    //1: hot
    //2: clod
    //3: wind
    //4: wet
    //0: auto
    public int mMode = 0;
    //Swing Up Down
    //1: on
    //0: off
    public int mSwindUD = 0;
    //Swing Left Right
    //1: on
    //0: off
    public int mSwingLF = 0;
    //Wind Speed of type wall moundted
    //0: auto
    //1: low
    //2: mid
    //3: high
    public int mWindWall = 0;
    //Wind Speed of type floor standing
    //0: auto
    //1: low
    //2: mid-low
    //3: mid
    //4: mid-high
    //5: high
    public int mWindFloor = 0;
    //Health
    //true: on
    //false: off
    public boolean mHealth = false;
    //Sleep
    //true: on
    //false: off
    public boolean mSleep = false;
}
