package com.elrorel.event;

/** Elder mode was switched on or off (posted sticky; the main screen rebuilds its tabs). */
public class ElderModeEvent {

    private final boolean on;

    public ElderModeEvent(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
