package com.elrorel.smarthome.auxacnetwork.bluetooth;

/**
 * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) over the first length bytes; BLE frames carry it
 * big-endian in their last two bytes.
 */
public class CRC {

    public static int crc16CCITT(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
