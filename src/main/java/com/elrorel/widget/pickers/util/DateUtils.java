package com.elrorel.widget.pickers.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting for the pickers and record lists. */
public class DateUtils {

    /** Formats a Unix time stamp (seconds) with the pattern, in the default time zone. */
    public static String formatUnixTimeStamp(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
