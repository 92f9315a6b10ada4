/*
 * Null-safe checks on CharSequence values, covering emptiness and content equality across
 * different CharSequence implementations.
 */
package com.tordenix.rum.android.sdk.util;

public class CharSequenceUtils {

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * For example, a String "ab" and a StringBuilder "ab" pass the length check, skip the String
     * branch and then match character by character.
     */
    public static boolean contentEquals(CharSequence a, CharSequence b) {
        // 如果引用相同，直接返回true（包括都是null的情况）
        if (a == b) {
            return true;
        }

        // 如果其中一个为null，另一个不为null，返回false
        if (a == null || b == null) {
            return false;
        }

        // 快速判断：长度不同则内容必定不同
        int length = a.length();
        if (length != b.length()) {
            return false;
        }

        // 如果都是String类型，使用String.equals比较
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }

        // 逐字符比较
        for (int i = 0; i < length; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
