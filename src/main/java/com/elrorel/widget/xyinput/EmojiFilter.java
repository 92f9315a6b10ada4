package com.elrorel.widget.xyinput;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji out of text fields: typed or pasted emoji are dropped, the rest of the input stays.
 * Emoji here are symbols (Unicode "So"), characters outside the basic plane, and the joiner and
 * variation selector that build emoji sequences.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        String kept = filterEmoji(text);
        return kept.equals(text) ? null : kept;
    }

    /** The text without its emoji (null stays null). */
    public static String filterEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (!isEmoji(codePoint)) {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    static boolean isEmoji(int codePoint) {
        return Character.isSupplementaryCodePoint(codePoint)
                || Character.getType(codePoint) == Character.OTHER_SYMBOL
                || codePoint == 0x200D || codePoint == 0xFE0F
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF);
    }
}
