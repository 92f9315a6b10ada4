/*
 * Holds one scene entry as plain fields, each with a getter and a setter; nothing is computed, so
 * every value is what was last set or deserialized. Implementing Serializable lets an entry be
 * passed whole, for example between screens, without conversion.
 */
package com.elrorel.smarthome.bean.scene;

import java.io.Serializable;

/**
 * An AI scene of a device, which the user can switch on.
 */
public class AiSceneItem implements Serializable {

    private int mode;
    private String name;
    private String desc;
    private int src;
    private String imageUrl;
    private int manualExecute;
    /**
     * selected starts as false until setSelected is called; it sits on the same object as the
     * other values, so a copy or serialized form carries it along.
     */
    private boolean selected;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getManualExecute() {
        return manualExecute;
    }

    public void setManualExecute(int manualExecute) {
        this.manualExecute = manualExecute;
    }

    public boolean isSelected() {
        return selected;
    }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
}
