package com.tordenix.rum.capture.sessionreplay.privacy;

/**
 * Picks a preset for text, image and touch privacy in SessionReplayConfiguration.Builder.privacy.
 */
public enum SessionReplayPrivacy {
    /**
     * Shows everything except sensitive inputs.
     */
    ALLOW,

    /**
     * Masks user input.
     */
    MASK_USER_INPUT,

    /**
     * Masks everything.
     */
    MASK
}
