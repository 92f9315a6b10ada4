/*
 * Bottom sheet for picking one alias from a wheel picker. setData stores the list, shows it and
 * preselects the current alias. setConfirm fires its callback with the entry under the wheel when
 * complete is pressed, then dismisses. setData must run before complete is pressed, because the
 * click reads the stored list. The close icon dismisses without calling back.
 */
package com.elrorel.smarthome.ui.voice;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormelor.utils.DisplayUtils;
import com.dormelor.utils.ViewUtils;
import com.elrorel.dialog.BaseLifecycleDialog;
import com.elrorel.smarthome.util.Action;
import com.elrorel.utils.DPUtil;
import com.elrorel.widget.R;
import com.elrorel.widget.wheelpicker.WheelPicker;

import java.util.List;

public class SelectAliasBottomDialog extends BaseLifecycleDialog {

    private final Button btnComplete;
    private final WheelPicker wheelView;
    private List<String> list;

    public SelectAliasBottomDialog(Context context) {
        super(context, R.style.BottomDialogs);
        setContentView(com.elrorel.smarthome.R.layout.dialog_select_alias);
        // Full width and content height, pinned to the bottom of the screen.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        TextView tvTitle = findViewById(com.elrorel.smarthome.R.id.tv_title);
        ImageView imvClose = findViewById(com.elrorel.smarthome.R.id.imv_close);
        btnComplete = findViewById(com.elrorel.smarthome.R.id.btn_complete);
        wheelView = findViewById(com.elrorel.smarthome.R.id.wheel_picker);
        ViewUtils.setStrokeWidth(tvTitle, 0.8f);
        imvClose.setOnClickListener(v -> dismiss());
        wheelView.setVisibleItemCount(5);
        wheelView.setItemSpace(DPUtil.dp2px(context, 8.0f));
        wheelView.setItemTextSize((int) DisplayUtils.dip2px(context, 20));
        wheelView.setSelectedItemTextColor(ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_black));
        wheelView.setItemTextColor(ContextCompat.getColor(context, com.elrorel.widget.R.color.color_primary_black_text_hint));
    }

    public SelectAliasBottomDialog setConfirm(Action<String> callback) {
        btnComplete.setOnClickListener(v -> {
            // Maps the wheel's current position back into the list stored by setData, so the wheel
            // and the list must hold the same entries in the same order.
            callback.onAction(list.get(wheelView.getCurrentItemPosition()));
            dismiss();
        });
        return this;
    }

    public SelectAliasBottomDialog setData(List<String> list, String alias) {
        this.list = list;
        // An alias not found in the list falls back to the first entry. For example, list [A, B,
        // C] with alias D preselects A.
        int index = list.indexOf(alias);
        if (index == -1) {
            index = 0;
        }
        this.wheelView.setData(list);
        this.wheelView.setSelectedItemPosition(index);
        return this;
    }

}
