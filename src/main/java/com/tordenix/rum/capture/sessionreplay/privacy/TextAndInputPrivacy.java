package com.tordenix.rum.capture.sessionreplay.privacy;

/**
 * When unset, TextMasker.maskText treats the policy as MASK_ALL.
 */
public enum TextAndInputPrivacy {
    /**
     * Only mask sensitive inputs (password, email, phone, etc.).
     */
    MASK_SENSITIVE_INPUTS,

    /**
     * Mask all user inputs (any content edited by the user).
     */
    MASK_ALL_INPUTS,

    /**
     * Mask all text content, including non-input text.
     */
    MASK_ALL
}
