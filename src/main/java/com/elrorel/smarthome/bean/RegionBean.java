/*
 * Pairs a region's name and code with a selection flag for a pick list; the constructor fixes name
 * and code, and only the flag can change afterwards.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A region (province) with its administrative code.
 */
public class RegionBean implements Serializable {

    private String name;
    private String code;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

        public RegionBean(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
}
