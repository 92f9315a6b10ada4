package com.tordenix.rum.android.sdk.util;

/**
 * Parses an int from text, with a fallback for text that is no number.
 */
public final class IntParser {
    private IntParser() {
    }

    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
