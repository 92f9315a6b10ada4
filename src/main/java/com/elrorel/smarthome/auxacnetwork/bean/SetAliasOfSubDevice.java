/*
 * Result of setting a sub-device alias: a result code, the mac, the sub-device address and a
 * message. The constructor sets all four into public fields, and KEY labels this result type.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

public class SetAliasOfSubDevice {
    public static final String KEY = "SetAliasOfSubDevice";
    public int resultCode;//0为成功，1为失败
    public String mac;
    public int address;
    public String message;

    public  SetAliasOfSubDevice(int resultCode, String mac,int address,String message) {
        this.resultCode = resultCode;
        this.mac = mac;
        this.address = address;
        this.message = message;
    }
}
