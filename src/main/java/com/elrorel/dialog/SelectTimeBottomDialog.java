/*
 * Shows a bottom sheet with an hour wheel and a minute wheel and reports the chosen time as two
 * ints. The constructor builds a TimePicker, puts its view in the layout's container and copies
 * every wheel move into selectedHour and selectedMinute. setConfirm later reads those two fields,
 * which are the only state shared between the wheels and the confirm callback. Until setConfirm or
 * setCancel is called, both buttons just dismiss.
 */
package com.elrorel.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormelor.utils.ViewUtils;
import com.elrorel.widget.R;
import com.elrorel.widget.pickers.picker.TimePicker;

import rx.functions.Action0;
import rx.functions.Action2;

public class SelectTimeBottomDialog extends BaseLifecycleDialog {

    private final TextView tvTitle;
    private final TextView tvConfirm;
    private final TextView tvCancel;
    private LinearLayout containerTime;

    /**
     * These start at the picker's preset 22:00 and follow the wheels as they move.
     */
    private int selectedHour = 22;
    /**
     * Starts at 0, matching the preset minute.
     */
    private int selectedMinute;

    public SelectTimeBottomDialog(@NonNull Activity activity) {
        super(activity, R.style.BottomDialogs);
        setContentView(com.beldenix.basemodule.R.layout.dialog_bot_select_time);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        tvTitle = findViewById(com.beldenix.basemodule.R.id.tv_title);
        tvConfirm = findViewById(com.beldenix.basemodule.R.id.btn_ok);
        tvCancel = findViewById(com.beldenix.basemodule.R.id.btn_cancel);
        containerTime = findViewById(com.beldenix.basemodule.R.id.container_time);

        tvConfirm.setOnClickListener(view -> {
            dismiss();
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        ViewUtils.setStrokeWidth(tvTitle, 0.8f);
        ViewUtils.setStrokeWidth(tvConfirm, 0.8f);
        ViewUtils.setStrokeWidth(tvCancel, 0.1f);

        TimePicker picker = new TimePicker(activity, 3);
        // The wheels span 00:00 to 23:59 without wrapping, so scrolling past 23 stops instead of
        // returning to 0.
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        picker.setCanLoop(false);
        picker.setSelectedItem(22, 0);
        picker.setLabel("", "");
        picker.setWeightEnable(true);
        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff3A8AE9"));
        picker.setTextSize(20);
        picker.setWheelModeEnable(false);
        // The listener gets the wheel's text and parses it, so "07" becomes 7.
        picker.setOnWheelListener(new TimePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String selectedHour) {
                SelectTimeBottomDialog.this.selectedHour = Integer.parseInt(selectedHour);
            }

            @Override
            public void onMinuteWheeled(int index, String selectedMinute) {
                SelectTimeBottomDialog.this.selectedMinute = Integer.parseInt(selectedMinute);
            }
        });

        // The picker's view is inserted into the dialog's layout.
        containerTime.addView(picker.getContentView());
    }

    public SelectTimeBottomDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public SelectTimeBottomDialog setConfirm(String text, Action2<Integer, Integer> dealOnClick) {
        tvConfirm.setText(text);
        // This replaces the constructor's listener. The dialog is dismissed before the callback,
        // and the caller receives the hour and minute, for example (22, 0) if the wheels were
        // never moved.
        tvConfirm.setOnClickListener(view -> {
            dismiss();
            if (dealOnClick != null) {
                dealOnClick.call(selectedHour, selectedMinute);
            }
        });
        return this;
    }

    public SelectTimeBottomDialog setCancel(String text, Action0 dealOnClick) {
        tvCancel.setText(text);
        // Likewise replaces the default listener; the optional action runs after dismissal.
        tvCancel.setOnClickListener(view -> {
            dismiss();
            if (dealOnClick != null) {
                dealOnClick.call();
            }
        });
        return this;
    }

}
