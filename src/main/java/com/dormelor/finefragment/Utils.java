/*
 * Splits a raw query string on '&' into name/value pairs. It decodes each pair with Uri.decode and
 * returns them, in order of first appearance, in an unmodifiable map.
 */
package com.dormelor.finefragment;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utils {

    // see android.net.Uri  #splitQueryParameters
    public static Map<String, String> splitQueryParameters(final String rawQuery) {
        if (rawQuery == null) {
            // null yields the shared immutable empty map.
            return (Map<String, String>) Collections.EMPTY_MAP;
        } else {
            Map<String, String> map = new LinkedHashMap();
            int start = 0;

            do {
                int next = rawQuery.indexOf('&', start);
                int end = next == -1 ? rawQuery.length() : next;
                int separator = rawQuery.indexOf('=', start);
                // An '=' beyond the next '&' belongs to a later pair: in "a&b=2", the pair "a"
                // gets the value "".
                if (separator > end || separator == -1) {
                    separator = end;
                }

                String name = rawQuery.substring(start, separator);
                // Empty names, as from "&&" or "=x", are dropped; a repeated name keeps its first
                // position but takes the last value.
                if (!TextUtils.isEmpty(name)) {
                    String value = separator == end ? "" : rawQuery.substring(separator + 1, end);
                    //是否需要解码
                    map.put(Uri.decode(name), Uri.decode(value));
                }

                // Skips the '&'; a trailing '&' ends the loop, and an empty query makes one pass
                // with an empty name and returns an empty map.
                start = end + 1;
            } while (start < rawQuery.length());

            return Collections.unmodifiableMap(map);
        }
    }

}
