package com.elrorel.http.req;

import java.io.Serializable;

/**
 * The header row of the message settings list.
 */
public class PushMsgSettingTopData implements Serializable {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
