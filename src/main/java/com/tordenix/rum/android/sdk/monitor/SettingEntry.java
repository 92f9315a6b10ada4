package com.tordenix.rum.android.sdk.monitor;

/**
 * Pairs the web view's spaMode with its collector flags; flagSet may be null.
 */
public class SettingEntry {
    public String spaMode;
    public FlagSet flagSet;

    public void setSpaMode(String spaMode) {
        this.spaMode = spaMode;
    }

    public String getSpaMode() {
        return spaMode;
    }

    public FlagSet getFlagSet() {
        return flagSet;
    }

    public void setFlagSet(FlagSet flagSet) {
        this.flagSet = flagSet;
    }
}
