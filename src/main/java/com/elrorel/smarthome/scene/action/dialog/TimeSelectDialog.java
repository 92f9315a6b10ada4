/*
 * Shows a non-looping time wheel limited to 0:00 through 23:59, preset to a given "hour:minute"
 * text or to the current time. It returns a subject that emits each picked time as hour and minute
 * joined by a colon. A PublishSubject only delivers values emitted after subscription, so the
 * caller must subscribe before the user picks.
 */
package com.elrorel.smarthome.scene.action.dialog;

import android.app.Activity;

import com.dormelor.device.TextUtils;
import com.elrorel.widget.pickers.picker.TimePicker;

import java.util.Date;

import rx.subjects.PublishSubject;

public class TimeSelectDialog {


    public static PublishSubject<String> process(final Activity context, String titleStr, String selectTime) {
        final PublishSubject<String> publishSubject = PublishSubject.create();
        String[] strArray = null;
        int hour = 0;
        int minute = 0;
        // Text like "10:30" presets hour 10 and minute 30, and text without a colon falls back to
        // the current time. A part that is not an integer makes parseInt throw.
        if (TextUtils.isNotEmpty(selectTime) && selectTime.contains(":")) {
            strArray = selectTime.split(":");
            hour = Integer.parseInt(strArray[0]);
            minute = Integer.parseInt(strArray[1]);
        } else {
            Date date = new Date();
            hour = date.getHours();
            minute = date.getMinutes();
        }
        TimePicker picker = new TimePicker(context, 3);
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        picker.setCanLoop(false);
        picker.setSelectedItem(hour, minute);
        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setTitleText(titleStr);
        picker.setWheelModeEnable(false);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                publishSubject.onNext(hour + ":" + minute);
            }
        });
        picker.show();
        return publishSubject;
    }
}
