/*
 * Builds ColorStateLists from plain colour ints for text that changes colour when pressed or
 * selected. Each list ends with the empty state set as the fallback normal colour.
 */
package com.elrorel.widget.iwidget.util;

import android.content.res.ColorStateList;

/** Text colour lists: normal (N) with pressed (P) and/or selected (S) colours. */
public class MyColorState {

    public static ColorStateList newColorStateN_P_S(int normal, int pressed, int selected) {
        // The first matching state set wins, so a view that is both pressed and selected shows the
        // pressed colour. The empty set, placed last, catches every other state.
        return new ColorStateList(new int[][]{
                {android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{pressed, selected, normal});
    }

    public static ColorStateList newColorStateN_P(int normal, int pressed) {
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressed, normal});
    }

    public static ColorStateList newColorStateN_S(int normal, int selected) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selected, normal});
    }
}
