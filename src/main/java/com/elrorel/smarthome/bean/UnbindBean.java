package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * Whether a device can be unbound now.
 */
public class UnbindBean implements Serializable {

    private boolean canUnbind;

    public boolean isCanUnbind() {
        return canUnbind;
    }
}
