/*
 * Stores the constructor's string argument unchanged in the public field time.
 */
package com.elrorel.smarthome.bean;

public class MsgDate {
    public String time;

    public MsgDate(String date) {
        this.time = date;
    }
}
