/*
 * Pairs a level's index and name, fixed by the constructor, with a selected flag that a list can
 * toggle.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A voice-print permission level, picked from a list.
 */
public class VoicePrintLock implements Serializable {

    /**
     * Value given at construction; it is not checked against any list.
     */
    private int index;
    private String name;
    /**
     * Starts false; setSelected is the only way to change it.
     */
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

        public VoicePrintLock(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
}
