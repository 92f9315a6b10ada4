package com.tordenix.rum.android.sdk.monitor;

/**
 * Pairs a key with its feature flags; flagSet may be null.
 */
public class SettingEntry {
    public String key;
    public FlagSet flagSet;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public FlagSet getFlagSet() {
        return flagSet;
    }

    public void setFlagSet(FlagSet flagSet) {
        this.flagSet = flagSet;
    }
}
