/*
 * Shows a bottom sheet with two wheels over the same list of time strings and returns a start and
 * an end time, but only when the start is strictly earlier. setPickerTimeList loads and styles
 * both pickers, and the index setters choose their starting rows. setConfirm parses the selected
 * texts to check their order, then hands back the raw strings. Until setConfirm or setCancel is
 * called, both buttons only dismiss.
 */
package com.elrorel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormelor.device.MyToast;
import com.dormelor.utils.ViewUtils;
import com.elrorel.widget.R;
import com.elrorel.widget.pickers.TimePickerView;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action2;

public class SelectTimePeriodBottomDialog extends BaseLifecycleDialog {

    private final TextView tvTitle;
    private final TextView tvConfirm;
    private final TextView tvCancel;
    private final TimePickerView pickerStart;
    private final TimePickerView pickerEnd;
    /**
     * Kept for the color resources and for the toast text shown on an invalid range.
     */
    private final Context context;

    public SelectTimePeriodBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogs);
        setContentView(com.beldenix.basemodule.R.layout.dialog_bot_select_time_period);
        this.context = context;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        tvTitle = findViewById(com.beldenix.basemodule.R.id.tv_title);
        tvConfirm = findViewById(com.beldenix.basemodule.R.id.btn_ok);
        tvCancel = findViewById(com.beldenix.basemodule.R.id.btn_cancel);
        pickerStart = findViewById(com.beldenix.basemodule.R.id.picker_start);
        pickerEnd = findViewById(com.beldenix.basemodule.R.id.picker_end);
        tvConfirm.setOnClickListener(view -> {
            dismiss();
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        ViewUtils.setStrokeWidth(tvTitle, 0.8f);
        ViewUtils.setStrokeWidth(tvConfirm, 0.8f);
        ViewUtils.setStrokeWidth(tvCancel, 0.1f);
    }

    /**
     * Both pickers get the same list, the same colors and setNotCycle(true), so the index setters
     * refer to positions in this one list.
     */
    public SelectTimePeriodBottomDialog setPickerTimeList(List<String> timeList) {
        pickerStart.setData(timeList);
        pickerStart.setSelectTextColor(context.getResources().getColor(R.color.color_primary_blue, null));
        pickerStart.setTextColor(context.getResources().getColor(R.color.text_gray, null));
        pickerStart.setNotCycle(true);

        pickerEnd.setData(timeList);
        pickerEnd.setSelectTextColor(context.getResources().getColor(R.color.color_primary_blue, null));
        pickerEnd.setTextColor(context.getResources().getColor(R.color.text_gray, null));
        pickerEnd.setNotCycle(true);
        return this;
    }

    /**
     * Takes a position in the list given to setPickerTimeList.
     */
    public SelectTimePeriodBottomDialog setStartTimeIndex(int startIndex) {
        pickerStart.setSelected(startIndex);
        return this;
    }

    public SelectTimePeriodBottomDialog setEndTimeIndex(int endIndex) {
        pickerEnd.setSelected(endIndex);
        return this;
    }

    public SelectTimePeriodBottomDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public SelectTimePeriodBottomDialog setConfirm(String text, Action2<String, String> dealOnClick) {
        tvConfirm.setText(text);
        tvConfirm.setOnClickListener(view -> {
            // Each selected text must have the form hour:minute, because it is split on ':' and
            // both parts are parsed as ints.
            String selectedStartTtx = pickerStart.getSelectedText();
            String selectedEndTtx = pickerEnd.getSelectedText();
            int startHour = Integer.parseInt(selectedStartTtx.split(":")[0]);
            int startMinute = Integer.parseInt(selectedStartTtx.split(":")[1]);
            int endHour = Integer.parseInt(selectedEndTtx.split(":")[0]);
            int endMinute = Integer.parseInt(selectedEndTtx.split(":")[1]);
            // Rejects an end that is not after the start. 08:30 to 08:30 and 09:00 to 08:30 show
            // the toast and keep the dialog open, while 08:30 to 09:00 passes; a range that
            // crosses midnight is rejected as well.
            if (startHour > endHour || (startHour == endHour && startMinute >= endMinute)) {
                MyToast.show(context.getString(zz.base.lib.R.string.prompt_invalid_time_slot));
            } else {
                dismiss();
                if (dealOnClick != null) {
                    // The callback receives the picker strings as shown, not the parsed numbers.
                    dealOnClick.call(pickerStart.getSelectedText(), pickerEnd.getSelectedText());
                }
            }
        });
        return this;
    }

    public SelectTimePeriodBottomDialog setCancel(String text, Action0 dealOnClick) {
        tvCancel.setText(text);
        // The cancel action runs after the dialog has been dismissed.
        tvCancel.setOnClickListener(view -> {
            dismiss();
            if (dealOnClick != null) {
                dealOnClick.call();
            }
        });
        return this;
    }

}
