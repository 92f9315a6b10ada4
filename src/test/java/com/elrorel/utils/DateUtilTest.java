package com.elrorel.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

/**
 * A location scene's effective time "HH:mm-HH:mm": a window that ends before it begins runs across
 * midnight; the scene counts only inside the window.
 */
public class DateUtilTest {

    /** The clock time minutes from now, as "HH:mm". */
    private static String at(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Test
    public void windowAcrossMidnightHoldsOnBothSidesOfIt() {
        // Ends an hour before it begins: everything but that hour, now included.
        assertTrue(DateUtil.isValidSceneTime(at(-60) + "-" + at(-120)));
        // Begins in an hour and ends an hour ago (the next day): now is the gap.
        assertFalse(DateUtil.isValidSceneTime(at(60) + "-" + at(-60)));
        // An ordinary window around now, and one that is over.
        assertTrue(DateUtil.isValidSceneTime(at(-60) + "-" + at(60)));
        assertFalse(DateUtil.isValidSceneTime(at(-180) + "-" + at(-120)));
    }
}
