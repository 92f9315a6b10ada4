/*
 * Works like EditModeChangeEvent without a type: modeOn is fixed at construction, while
 * pressComplete starts false and may be set later.
 */
package com.elrorel.event;

public class SortSubDeviceModeChangeEvent {
    private final boolean modeOn;
    private boolean pressComplete;

    public SortSubDeviceModeChangeEvent(boolean modeOn) {
        this.modeOn = modeOn;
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
