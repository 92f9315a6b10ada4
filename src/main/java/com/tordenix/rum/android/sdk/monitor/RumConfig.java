/*
 * A mutable root configuration bean whose only logic is findCapture, which picks the CaptureConfig
 * whose name matches a CaptureModule.
 */
package com.tordenix.rum.android.sdk.monitor;

import com.tordenix.rum.android.sdk.capture2.CaptureModule;

import java.util.List;

/**
 * Top-level configuration holding the client IP, sampling, per-capture settings, a rule set and timing.
 */
public class RumConfig {
    public String deviceIp;
    public boolean enabled;
    public double sampleRate;
    public List<CaptureConfig> captures;
    /**
     * This and timing have no default, so they stay null until their setters run.
     */
    public RuleSet ruleSet;

    public TimeSpan timing;

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public List<CaptureConfig> getCaptures() {
        return captures;
    }

    public void setCaptures(List<CaptureConfig> captures) {
        this.captures = captures;
    }

    /**
     * Walks captures in list order and returns the first entry whose non-null name equals
     * module.captureType() or module.captureName(), ignoring case, or null if none match. For
     * example, with names "net" and then "NET" and a captureType of "net", the first entry is
     * returned. Captures must be set before this is called, because the loop reads the field
     * directly.
     */
    public CaptureConfig findCapture(CaptureModule module) {
        for (CaptureConfig tmp : captures) {
            if (tmp.getName() != null && (tmp.getName().equalsIgnoreCase(module.captureType()) || tmp.getName().equalsIgnoreCase(module.captureName()))) {
                return tmp;
            }
        }
        return null;
    }

    public RuleSet getRuleSet() {
        return ruleSet;
    }

    public void setRuleSet(RuleSet ruleSet) {
        this.ruleSet = ruleSet;
    }

    public TimeSpan getTiming() {
        return timing;
    }

    public void setTiming(TimeSpan timing) {
        this.timing = timing;
    }
}
