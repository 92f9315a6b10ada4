/*
 * Bottom-anchored dialog with two buttons: one only closes it, the other runs an optional callback
 * set through setActionCheck and then closes it.
 */
package com.elrorel.smarthome.activity.configdevice.v2.start;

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
        super(context, R.style.BottomDialogs);
        setContentView(com.elrorel.smarthome.R.layout.dialog_guide_find_pwd);
        // Stretches the window to full width and pins it to the bottom; skipped when the dialog
        // has no window.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }
        // Touching outside the dialog does not close it.
        setDismissOnTouchOutside(false);
        TextView tvIknow = (TextView) findViewById(com.elrorel.smarthome.R.id.tv_i_know);
        TextView tvGoCheck = (TextView) findViewById(com.elrorel.smarthome.R.id.tv_go_check);
        tvIknow.setOnClickListener(v -> dismiss());
        tvGoCheck.setOnClickListener(v -> {
            // The callback runs before dismiss; with none set, the button just closes the dialog.
            if (actionCheck != null) {
                actionCheck.call();
            }
            dismiss();
        });
    }

    /**
     * Returns this so it can be chained after the constructor; it can be set any time before the
     * button is tapped, and null clears it.
     */
    public FindPwdDialog setActionCheck(Action0 actionCheck) {
        this.actionCheck = actionCheck;
        return this;
    }

}
