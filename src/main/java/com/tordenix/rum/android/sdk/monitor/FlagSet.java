/*
 * A mutable bean of seven independent boolean switches, one per collector kind, each read by an
 * is-getter and written by a set-method. SettingEntry holds one FlagSet next to its spaMode
 * string.
 */
package com.tordenix.rum.android.sdk.monitor;

/**
 * Every flag starts false, so a FlagSet built without calling setters reports all collectors as
 * off.
 */
public class FlagSet {
    public boolean actionEnabled;
    public boolean networkEnabled;
    public boolean consoleErrorEnabled;
    public boolean jsErrorEnabled;
    public boolean perfEnabled;
    public boolean staticResourceEnabled;
    public boolean webVitalsEnabled;

    public boolean isActionEnabled() {
        return actionEnabled;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public boolean isConsoleErrorEnabled() {
        return consoleErrorEnabled;
    }

    public boolean isJsErrorEnabled() {
        return jsErrorEnabled;
    }

    public boolean isPerfEnabled() {
        return perfEnabled;
    }

    public boolean isStaticResourceEnabled() {
        return staticResourceEnabled;
    }

    public boolean isWebVitalsEnabled() {
        return webVitalsEnabled;
    }

    /**
     * Each setter writes only its own field and keeps no other state, so changing one flag leaves
     * the other six as they were.
     */
    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    public void setConsoleErrorEnabled(boolean consoleErrorEnabled) {
        this.consoleErrorEnabled = consoleErrorEnabled;
    }

    public void setJsErrorEnabled(boolean jsErrorEnabled) {
        this.jsErrorEnabled = jsErrorEnabled;
    }

    public void setPerfEnabled(boolean perfEnabled) {
        this.perfEnabled = perfEnabled;
    }

    public void setStaticResourceEnabled(boolean staticResourceEnabled) {
        this.staticResourceEnabled = staticResourceEnabled;
    }

    public void setWebVitalsEnabled(boolean webVitalsEnabled) {
        this.webVitalsEnabled = webVitalsEnabled;
    }
}
