/*
 * Holds one push-message settings entry for device information: a title, an on/off flag, a
 * clearable flag and two integer kinds, read and written through plain getters and setters with no
 * checks.
 */
package com.elrorel.http.req;

public class PushMsgDeviceInfoData {
    /**
     * Starts as a fixed Chinese label meaning device information; setTitle replaces it with
     * whatever it is given, null included.
     */
    private String title = "设备信息";
    private boolean on;
    private boolean canClear;
    private int type;
    private int notifyType;

    public boolean isOn() {
        return on;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCanClear() {
        return canClear;
    }

    public void setCanClear(boolean canClear) {
        this.canClear = canClear;
    }
}
