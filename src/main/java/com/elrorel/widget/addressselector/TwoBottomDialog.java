package com.elrorel.widget.addressselector;

import android.content.Context;

/** The address selector for a province and a city only. */
public class TwoBottomDialog extends BottomDialog {

    public TwoBottomDialog(Context context) {
        super(context, 2);
    }
}
