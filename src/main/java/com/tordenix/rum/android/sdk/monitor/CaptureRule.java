/*
 * A mutable bean for one matching rule, where each getter returns its field and each setter
 * assigns it with no validation, so null strings and any double pass through unchanged.
 */
package com.tordenix.rum.android.sdk.monitor;

import java.util.List;

/**
 * One capture rule with match, matchExp, threshold and protocols. The list fields are never
 * initialized here and may be null.
 */
public class CaptureRule {
    public String match;
    public String matchExp;
    /**
     * Defaults to 0.0 until setThreshold runs.
     */
    public double threshold;
    public List<String> protocols;
    /**
     * Both this and active default to false until their setters run.
     */
    public boolean baggage;
    public boolean active;

    public String getMatch() {
        return match;
    }

    public String getMatchExp() {
        return matchExp;
    }

    public double getThreshold() {
        return threshold;
    }

    public List<String> getProtocols() {
        return protocols;
    }

    public boolean isBaggage() {
        return baggage;
    }

    public boolean isActive() {
        return active;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setMatchExp(String matchExp) {
        this.matchExp = matchExp;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getProtocols.
     */
    public void setProtocols(List<String> protocols) {
        this.protocols = protocols;
    }

    public void setBaggage(boolean baggage) {
        this.baggage = baggage;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
