/*
 * Result of setting a weekly timer: a result code, the mac and a message, set by the constructor
 * but kept in public, changeable fields.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

public class SetWeekTimerTask {
    public static final String KEY = "SetWeekTimerTask";
    public int resultCode;//0为成功，1为失败
    public String mac;
    public String msg;

    public SetWeekTimerTask(int resultCode, String mac, String msg) {
        this.resultCode = resultCode;
        this.mac = mac;
        this.msg = msg;
    }

}
