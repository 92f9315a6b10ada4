package com.elrorel.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The app module's name for com.elrorel.widget.pickers.TimePickerView (used in its layouts). */
public class TimePickerView extends com.elrorel.widget.pickers.TimePickerView {

    public TimePickerView(Context context) {
        super(context);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
