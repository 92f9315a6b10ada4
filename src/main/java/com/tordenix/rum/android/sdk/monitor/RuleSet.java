/*
 * Pairs an enabled flag with a list of CaptureRule, and RumConfig holds one of these as its
 * ruleSet.
 */
package com.tordenix.rum.android.sdk.monitor;

import java.util.ArrayList;
import java.util.List;

public class RuleSet {
    public boolean enabled;

    /**
     * Starts as an empty list, but setRules can replace it with null.
     */
    public List<CaptureRule> rules = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<CaptureRule> getRules() {
        return rules;
    }

    public void setRules(List<CaptureRule> rules) {
        this.rules = rules;
    }
}
