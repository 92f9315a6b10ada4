package com.elrorel.app;

import com.elrorel.smarthome.bean.GroupControlFunction;
import com.elrorel.smarthome.bean.PeakValley;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.smarthome.bean.SmartPower;
import com.elrorel.smarthome.bean.DateChart;

import java.util.List;

/**
 * The app's shared run-time state: the device being provisioned (config*), the device page's
 * current values and the web pages' progress bar.
 */
public class Constant {
    /** The web pages' loading bar. */
    public static int progressBarColor = 0xFF2F7BFF;
    public static int progressBarHeight = 2;

    // Provisioning: the model chosen and the network it joins.
    public static int configType;
    public static int configCategory;
    public static String configEntry = "";
    public static int configSuitType;
    public static int configHardwareType;
    public static String configProductKey;
    public static String configSn;
    public static String configModelName;
    public static String stepUri;
    public static int irReset;
    public static boolean supportVoiceReset;
    public static int useType;
    public static boolean isSoftAp;
    public static String lastConfigWifi = "";
    public static String password = "";
    public static int ssidEncrypType;
    public static int wifiFrequency;
    public static String appCode;

    // Device pages.
    public static boolean isVirtual;
    public static boolean isGetDeviceStatus = true;
    public static boolean isJustLogin;
    public static boolean isJustOpen = true;
    public static SmartPower currentSmartPower;
    public static PeakValley currentPeakVally;
    public static GroupControlFunction currentGroupControlFunction;
    public static GroupControlFunction currentGroupMutlyControlFunction;
    public static List<SleepDiy> sleepDiyList;
    public static DateChart dateChart;
    public static int dateMode = 1;
    /** The outdoor temperature of the weather, "" until known. */
    public static String temp = "";
    public static String adCode = "";
    public static int aiEco;
    public static int humanSense;
    public static int swingAround;
    public static int wifiFirmWareUpdate;
}
