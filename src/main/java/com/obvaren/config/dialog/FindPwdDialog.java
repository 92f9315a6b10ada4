/*
 * A bottom-docked guide dialog that explains how to find a Wi-Fi password. It has two buttons: one
 * dismisses it, and the other runs an optional check callback and then dismisses.
 */
package com.obvaren.config.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorel.dialog.BaseLifecycleDialog;
import com.elrorel.widget.R;

import rx.functions.Action0;

public class FindPwdDialog extends BaseLifecycleDialog {
    private Action0 actionCheck;

    public FindPwdDialog(Context context) {
        super(context, com.elrorel.widget.R.style.BottomDialogs);
        setContentView(com.obvaren.config.R.layout.dialog_guide_find_pwd);
        // The window is null-checked before its size and position are set.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        // The flag is set through the base dialog, so taps outside do not dismiss this dialog.
        setDismissOnTouchOutside(false);
        TextView tvIKnow = findViewById(com.obvaren.config.R.id.tv_i_know);
        TextView tvGoCheck = findViewById(com.obvaren.config.R.id.tv_go_check);

        tvIKnow.setOnClickListener(v -> dismiss());
        // Unlike the other dialogs, this runs the callback before dismissing.
        tvGoCheck.setOnClickListener(v -> {
            if (actionCheck != null)
                actionCheck.call();
            dismiss();
        });
    }

    public FindPwdDialog setActionCheck(Action0 checkAction) {
        this.actionCheck = checkAction;
        return this;
    }
}
