package com.tordenix.rum.android.sdk.monitor;

/**
 * Per-feature on/off switches held by a SettingEntry. Every flag defaults to false, so a feature
 * stays off unless something sets it.
 */
public class FlagSet {
    public boolean sessionEnabled;
    public boolean networkEnabled;
    public boolean jsEnabled;
    public boolean pageEnabled;
    public boolean traceEnabled;
    public boolean crashEnabled;
    public boolean logEnabled;

    public boolean isSessionEnabled() {
        return sessionEnabled;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public boolean isJsEnabled() {
        return jsEnabled;
    }

    public boolean isPageEnabled() {
        return pageEnabled;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    public boolean isCrashEnabled() {
        return crashEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setSessionEnabled(boolean sessionEnabled) {
        this.sessionEnabled = sessionEnabled;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    public void setJsEnabled(boolean jsEnabled) {
        this.jsEnabled = jsEnabled;
    }

    public void setPageEnabled(boolean pageEnabled) {
        this.pageEnabled = pageEnabled;
    }

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    public void setCrashEnabled(boolean crashEnabled) {
        this.crashEnabled = crashEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
