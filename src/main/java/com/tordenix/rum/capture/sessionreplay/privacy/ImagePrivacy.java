package com.tordenix.rum.capture.sessionreplay.privacy;

/**
 * Consulted only through SessionReplayConfiguration; MASK is the default preset's choice, mapping
 * to MASK_ALL.
 */
public enum ImagePrivacy {

    /**
     * Images are NOT masked (not recommended)
     */
    MASK_NONE,

    /**
     * Large images are masked; small images are kept visible
     */
    MASK_LARGE_ONLY,

    /**
     * All images are masked (default; recommended for privacy)
     */
    MASK_ALL
}
