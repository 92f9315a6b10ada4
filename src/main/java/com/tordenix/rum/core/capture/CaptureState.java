package com.tordenix.rum.core.capture;

/**
 * Whether a capture service is installed.
 */
public enum CaptureState {
    UNINSTALLED,
    INSTALLED
}
