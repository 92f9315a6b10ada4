package com.elrorel.event;

/** Asks the main screen to show the bottom tab at this index (posted sticky). */
public class ToMainEvent {

    private final int index;

    public ToMainEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
