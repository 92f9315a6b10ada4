/*
 * Shows a bottom dialog with an hour-and-minute wheel set to the given start time, and on OK
 * passes the picked values to a listener. The constructor applies the layout first, then builds
 * the picker into the layout's ll_time container, then wires the two buttons. When the activity is
 * a LifecycleOwner, the dialog observes it and closes itself when the activity is destroyed.
 */
package com.elrorel.smarthome.push.v2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.utils.ViewUtils;
import com.elrorel.widget.R;
import com.elrorel.widget.pickers.picker.TimePicker;

import zz.base.lib.log.Finelog;

public class MsgPushChooseTimeDialog extends Dialog implements LifecycleObserver {
    protected TimePicker picker;
    private Activity activity;

    public MsgPushChooseTimeDialog(Activity activity,int startHour, int minute
            , OnTimeChooseListener onTimeChooseListener) {
        super(activity, R.style.BottomDialogs);
        // Only LifecycleOwner activities get the automatic dismissal in onDestroy; for any other
        // activity the caller must close the dialog itself.
        if(activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
        // Must be set before initTimeView below, which builds the picker from this activity.
        this.activity = activity;
        this.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        this.setCancelable(true);//设置Dialog可被取消
        this.setContentView(com.elrorel.smarthome.R.layout.dialog_msg_push_choose_time);//为Dialog设置布局
        this.getWindow().setLayout(-1, -2);//设置弹窗宽度铺满，高度自适应
        this.getWindow().setGravity(Gravity.BOTTOM);//设置弹窗的位置
        initTimeView( startHour, minute);

        TextView tv_cancel = findViewById(com.elrorel.smarthome.R.id.btn_cancel);
        tv_cancel.setOnClickListener(v -> dismiss());

        TextView tv_ok = findViewById(com.elrorel.smarthome.R.id.btn_ok);
        ViewUtils.setStrokeWidth(tv_ok, 0.6f);
        tv_ok.setOnClickListener(v -> {
            // The picker object outlives dismiss(), so its selection can still be read after the
            // dialog is closed.
            dismiss();
            if(onTimeChooseListener != null) {
                // The listener gets the picker's selected values as strings, not ints.
                onTimeChooseListener.onTimeChoose(picker.getSelectedHour(),picker.getSelectedMinute());
            }
        });

    }

    private void initTimeView(int hour, int minute) {
        picker = new TimePicker(activity, 3);
        picker.setRangeStart(0, 0);//00:00
        // Covers the whole day; with looping on, scrolling past 23 wraps back to 0.
        picker.setRangeEnd(23, 59);
        picker.setCanLoop(true);
        picker.setSelectedItem(hour, minute);
        picker.setLabel("", "");
        picker.setWeightEnable(true);
        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#E6000000"));
        picker.setUnSelectedTextColor(Color.parseColor("#4D000000"));
        picker.setTextSize(21);
        picker.setWheelModeEnable(false);
        picker.setOnWheelListener(new TimePicker.OnWheelListener() {
            @Override
            public void onHourWheeled(int index, String hour) {
                Finelog.d(hour);
                Integer.parseInt(hour);
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                Finelog.d(minute);
                Integer.parseInt(minute);
            }
        });
        // The picker's view is added into ll_time, which exists only after setContentView has run.
        View contentView = picker.getContentView();
        LinearLayout linView = findViewById(com.elrorel.smarthome.R.id.ll_time);
        linView.addView(contentView);
    }

    public interface OnTimeChooseListener{
        void onTimeChoose(String hours, String minutes);
    }


    /**
     * Closes a still-showing dialog when its activity is destroyed, so the window does not outlive
     * the activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

}
