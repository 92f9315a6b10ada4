/*
 * Static text helpers that accept null input. Null text counts as empty, a null Iterable joins to
 * "" and a null uri gives an empty map.
 */
package com.dormelor.device;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Null-safe text helpers. */
public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

    /** True when the text is not empty and each character is a CJK ideograph. */
    public static boolean isAllChinese(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Checks char by char, so a Han character outside the Basic Multilingual Plane, stored
            // as two surrogate chars, makes this return false.
            if (Character.UnicodeScript.of(text.charAt(i)) != Character.UnicodeScript.HAN) {
                return false;
            }
        }
        return true;
    }

    public static String join(Iterable<?> items, String separator) {
        return join2(items, separator);
    }

    /** Joins the items' text, separator between them; null gives "". */
    public static String join2(Iterable<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            boolean first = true;
            for (Object item : items) {
                // The separator goes before every item but the first, so [a, b, c] with "," gives
                // "a,b,c". A null item is written as "null".
                if (!first) {
                    builder.append(separator);
                }
                first = false;
                builder.append(item);
            }
        }
        return builder.toString();
    }

    /** The query parameters of the uri, name to value. */
    public static Map<String, String> splitQueryParameters(Uri uri) {
        Map<String, String> map = new HashMap<>();
        if (uri != null) {
            for (String name : uri.getQueryParameterNames()) {
                // A name repeated in the query keeps only the first value, which is the one
                // getQueryParameter returns.
                map.put(name, uri.getQueryParameter(name));
            }
        }
        return map;
    }
}
