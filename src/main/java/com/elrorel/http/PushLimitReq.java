/*
 * Holds a daily time window and an on or off state, formatted as an HH:mm-HH:mm string with
 * two-digit parts.
 */
package com.elrorel.http;

import java.io.Serializable;

public class PushLimitReq implements  Serializable,Cloneable {
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int state; // 0 关闭 ， 1 开启

    public boolean isOpen() {
        return state == 1;
    }

    // 22:30-08:30
    public String getToTime() {
        // Example: 22, 30, 8, 30 gives "22:30-08:30".
        return format(startHour) + ":" + format(startMinute) + "-" + format(endHour) + ":" + format(endMinute);
    }

    public String format(int value) {
        String fomat = "";
        String val = value + "";
        if (val.length() == 2) {
            fomat = val;
        } else if (val.length() == 1) {
            // A single-digit value gets a leading zero, so 5 becomes "05".
            fomat = 0 + val;
        }
        return fomat;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // All fields are primitives, so the shallow copy from Object.clone shares nothing with the
        // original.
        return super.clone();
    }
}
