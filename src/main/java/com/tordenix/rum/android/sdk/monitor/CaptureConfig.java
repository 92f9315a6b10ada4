/*
 * A mutable bean for one capture's settings (name, sample rate, maximum count, enabled flag and a
 * CaptureRule list), with plain getters and setters that do no checks.
 */
package com.tordenix.rum.android.sdk.monitor;

import java.util.List;

public class CaptureConfig {
    /**
     * RumConfig.findCapture compares this name, ignoring case, with a module's captureType or
     * captureName, and skips the entry when the name is null.
     */
    public String name;
    public double sampleRate;
    public int maxCount;
    public boolean enabled;

    /**
     * Not initialized here, so this stays null until setRules runs.
     */
    public List<CaptureRule> rules;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<CaptureRule> getRules() {
        return rules;
    }

    public void setRules(List<CaptureRule> rules) {
        this.rules = rules;
    }
}
