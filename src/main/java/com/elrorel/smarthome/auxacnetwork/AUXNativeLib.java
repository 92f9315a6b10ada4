/*
 * Declares JNI entry points into a native library that builds and parses byte buffers and
 * validates them. It also handles alias, sleep DIY point, passcode and cycle timer conversions.
 * Every method is static and native, implemented outside Java.
 */
package com.elrorel.smarthome.auxacnetwork;

import java.util.ArrayList;
import java.util.HashMap;

public class AUXNativeLib {
    static {
        // Runs once when the class is first initialised. If the library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and none of these methods can be called.
        System.loadLibrary("AUXNativeLib");
    }

    public static native byte[] queryAliasesBufferData(ArrayList<String> IDs, int count, int channel);
    public static native HashMap<String, String> parseAliases(byte[] source, int channel);

    public static native byte[] queryBufferData(byte[] source, int msgId, int smartSpeakerId, int sessionId);
    public static native boolean validateBufferData(byte[] resultData, int sessionId);
    public static native boolean validateBufferHexStr(String hexString);
    public static native ArrayList<String> parseSubDst(byte[] resultData);

    public static native byte[] parseSetAliasBufferData(String alias, int silk);
    public static native ArrayList<AUXACSleepDIYPoint> parseSleepDiy(byte[] resultData);
    public static native byte[] sleepDiyBufferData(ArrayList<AUXACSleepDIYPoint> array, int silk);
    public static native String getPasscode(String productID);

    public native static byte[] parseCycleTimerData(AUXBLWifiCycleTimer cycleTimer, AUXACControlInfo previousInfo, int timerType, int smartlife);
    public native static ArrayList<AUXBLWifiCycleTimer> parseCycleTimerArray(byte[] resultData, int smartlife);
}
