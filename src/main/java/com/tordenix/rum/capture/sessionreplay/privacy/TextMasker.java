/*
 * Turns text into masked replacement strings according to a TextAndInputPrivacy policy. It relies
 * on SensitiveInputDetector to decide whether a TextView is a sensitive field or a user input.
 * Input fields get a fixed run of asterisks, and other text under MASK_ALL gets one 'x' per
 * character.
 */
package com.tordenix.rum.capture.sessionreplay.privacy;

import android.widget.TextView;

public class TextMasker {

    /**
     * A fixed length hides the real input length: "a" and "longpassword" both become "********".
     */
    private static final int FIXED_INPUT_MASK_LENGTH = 8;

    /**
     * 生成遮罩字符串
     *
     * @param originalLength 原始文本长度
     * @return 固定长度的遮罩字符串（如 "********"），长度不大于 0 时返回空字符串
     */
    public static String generateMask(int originalLength) {
        if (originalLength <= 0) {
            return "";
        }

        // The length given only decides between an empty string and the mask. Any positive value
        // yields the same 8 asterisks.
        return maskFixed(FIXED_INPUT_MASK_LENGTH);
    }

    public static String maskFixed(int length) {
        if (length <= 0) {
            return "";
        }
        StringBuilder mask = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            mask.append('*');
        }

        return mask.toString();
    }

    public static String maskText(String text, TextView textView, TextAndInputPrivacy textAndInputPrivacy) {
        if (text == null || text.isEmpty()) {
            return text;
        }

        // A null policy is treated as the strictest level, MASK_ALL.
        TextAndInputPrivacy policy =
                textAndInputPrivacy != null ? textAndInputPrivacy : TextAndInputPrivacy.MASK_ALL;

        switch (policy) {
            case MASK_SENSITIVE_INPUTS:
                if (SensitiveInputDetector.isSensitiveInput(textView)) {
                    return maskFixed(FIXED_INPUT_MASK_LENGTH);
                }
                // Under this policy, returning null rather than the text means this view is not
                // masked, so callers must handle a null result apart from a mask string.
                return null;
            case MASK_ALL_INPUTS:
                if (SensitiveInputDetector.isUserInput(textView)) {
                    return maskFixed(FIXED_INPUT_MASK_LENGTH);
                }
                return null;
            case MASK_ALL:
                // For MASK_ALL, non-input text keeps its length.
                if (SensitiveInputDetector.isUserInput(textView)) {
                    return maskFixed(FIXED_INPUT_MASK_LENGTH);
                }
                // Non-input text keeps its length but uses 'x' instead of '*'. For example,
                // "Hello" becomes "xxxxx".
                return maskTextPreservingLength(text);
            default:
                return null;
        }
    }

    public static String maskTextPreservingLength(String text) {
        // String.length() counts UTF-16 units, so a character outside the BMP yields two 'x'.
        return generateMaskWithLength(text == null ? 0 : text.length());
    }

    private static String generateMaskWithLength(int length) {
        if (length <= 0) {
            return "";
        }
        StringBuilder mask = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            mask.append('x');
        }
        return mask.toString();
    }
}
