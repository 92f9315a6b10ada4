package com.elrorel.smarthome.auxacnetwork.utils;

/**
 * Helpers for MCU frames.
 */
public class McuUtils {

    /** Upper-case hex of the bytes, no separators; "" for null. */
    public static String bytes2Str(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
