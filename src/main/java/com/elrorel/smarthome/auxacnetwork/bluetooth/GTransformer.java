package com.elrorel.smarthome.auxacnetwork.bluetooth;

/**
 * Byte/hex conversions for BLE frames and logs.
 */
public class GTransformer {

    /** Upper-case hex, no separators; "" for null. */
    public static String bytes2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** Upper-case hex with one space between bytes, for logs. */
    public static String bytes2HexStringWithWhitespace(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
