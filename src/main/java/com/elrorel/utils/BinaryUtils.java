package com.elrorel.utils;

/**
 * Conversions between binary text, numbers and hex for device values.
 */
public class BinaryUtils {

    /**
     * Binary text to decimal text. With signed, an 8-digit value whose top bit is set is a
     * negative byte ("11111110" gives "-2") and a 32-digit one is read as an int; otherwise
     * the digits are read as unsigned.
     */
    public static String AddBinToDec(String binary, boolean signed) {
        long value = Long.parseLong(binary, 2);
        if (signed && binary.length() == 8 && binary.charAt(0) == '1') {
            value -= 256;
        } else if (signed && binary.length() == 32) {
            value = (int) value;
        }
        return String.valueOf(value);
    }

    /** Lower-case hex of the bytes, no separators; "" for null. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
