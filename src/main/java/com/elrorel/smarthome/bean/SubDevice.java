package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A sub unit (indoor unit) of a multi-split device.
 */
public class SubDevice implements Serializable {

    public int address;
    public String mac;
    public String name;
    public String img;
    public boolean isSelect;

    public String getName() {
        return name;
    }

        public void setSelect(boolean select) {
            isSelect = select;
        }
}
