/*
 * Holds a member's record id, member id, name, voice lock level, whether a print is entered, and a
 * selected flag for list use. Every field except entered has a setter.
 */
package com.elrorel.smarthome.bean;

import java.io.Serializable;

/**
 * A family member with a recorded voice print.
 */
public class VoicePrintUser implements Serializable {

    /**
     * id and memberId are separate fields; the class does not link or compare them.
     */
    private String id;
    private String memberId;
    private String name;
    /**
     * An int level with no range check here.
     */
    private int voiceLock;
    /**
     * Has a getter only, so it keeps its reflectively filled value or the default false.
     */
    private boolean entered;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVoiceLock() {
        return voiceLock;
    }

    public void setVoiceLock(int voiceLock) {
        this.voiceLock = voiceLock;
    }

    public boolean isEntered() {
        return entered;
    }

    public boolean isSelected() {
        return selected;
    }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
}
