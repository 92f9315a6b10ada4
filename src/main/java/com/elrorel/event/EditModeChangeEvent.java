/*
 * Reports edit mode being switched on or off for devices or scenes, with type meant to be
 * MODE_DEVICE or MODE_SCENE. type and modeOn are fixed at construction, while pressComplete starts
 * false and can be set later by whoever posts or handles the event.
 */
package com.elrorel.event;

public class EditModeChangeEvent {
    public static final int MODE_DEVICE = 0;
    public static final int MODE_SCENE = 1;
    private final boolean modeOn;
    private final int type;
    private boolean pressComplete;

    public EditModeChangeEvent(int type,boolean modeOn) {
        this.type = type;
        this.modeOn = modeOn;
    }

    public int getType() {
        return type;
    }

    public boolean isModeOn() {
        return modeOn;
    }

    public boolean isPressComplete() {
        return pressComplete;
    }

    public void setPressComplete(boolean pressComplete) {
        this.pressComplete = pressComplete;
    }
}
