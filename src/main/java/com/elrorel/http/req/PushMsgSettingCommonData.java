/*
 * Row model with a setter and a getter for each of its four fields and no checks, Serializable so
 * it can be passed whole.
 */
package com.elrorel.http.req;

import java.io.Serializable;

/**
 * A switch row of the message settings list.
 */
public class PushMsgSettingCommonData implements Serializable {

    private String title;
    private int type;
    /**
     * switchStype and on are two independent booleans, each false until set; setting one never
     * touches the other.
     */
    private boolean switchStype;
    private boolean on;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSwitchStype(boolean switchStype) {
        this.switchStype = switchStype;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isSwitchStype() {
        return switchStype;
    }

    public boolean isOn() {
        return on;
    }
}
