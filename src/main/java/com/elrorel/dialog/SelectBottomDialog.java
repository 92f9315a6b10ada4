/*
 * Shows a bottom wheel picker over a list of display strings. On confirm, it hands the caller the
 * item at the wheel's current position from a parallel typed list. setData fills both lists and
 * the starting position, and setConfirm wires up the result.
 */
package com.elrorel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrorel.widget.R;
import com.matt.mywheelview.MyWheelView;

import java.util.List;

import rx.functions.Action1;

public class SelectBottomDialog<T> extends BaseLifecycleDialog {
    private final TextView tvConfirm;
    private final MyWheelView wheelView;
    /**
     * Read by index on confirm, so it must line up with the showList given to setData; for
     * example, showList index 2 labels list.get(2).
     */
    private List<T> list;

    public SelectBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogs);

        setContentView(com.beldenix.basemodule.R.layout.common_wheel_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tvConfirm = findViewById(com.beldenix.basemodule.R.id.btn_confirm);
        TextView tvCancel = findViewById(com.beldenix.basemodule.R.id.btn_cancel);
        tvCancel.setOnClickListener(view -> dismiss());

        // Three visible rows and no wrapping, so scrolling stops at the first and last items.
        wheelView = findViewById(com.beldenix.basemodule.R.id.wheelview1);
        wheelView.setItemsVisibleCount(3);
        wheelView.setTextSize(21);
        wheelView.setCyclic(false);
        wheelView.setTextXOffset(0);
        wheelView.setLineSpacingMultiplier(2f);

    }


    /**
     * setData must have run before a confirm tap, because list is read at that moment. Until this
     * method is called, the confirm button has no listener. Here the action runs before the dialog
     * is dismissed.
     */
    public SelectBottomDialog<T> setConfirm(Action1<T> action) {
        tvConfirm.setOnClickListener(view -> {
            action.call(list.get(wheelView.getCurrentItem()));
            dismiss();
        });
        return this;
    }

    public SelectBottomDialog<T> setData(List<T> list, List<String> showList, int selectIndex) {
        this.list = list;
        wheelView.setItems(showList);
        wheelView.setCurrentItem(selectIndex);
        return this;
    }
}
