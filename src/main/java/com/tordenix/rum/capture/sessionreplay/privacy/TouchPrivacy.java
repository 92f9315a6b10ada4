package com.tordenix.rum.capture.sessionreplay.privacy;

/**
 * Also the per-point fallback in TouchPrivacyManager when no override area matches.
 */
public enum TouchPrivacy {
    /**
     * Shows all touches.
     */
    SHOW,

    /**
     * Hides all touches.
     */
    HIDE
}
