/*
 * A dialog that confirms withdrawal of privacy consent. It sits at the bottom of the screen and
 * offers a toggle icon for deleting all data. The confirm button hands the toggle's selected state
 * to the caller's callback, and the cancel button runs a separate callback; both dismiss the
 * dialog first. When the host context is a LifecycleOwner, the dialog observes it and dismisses
 * itself on destroy so it does not outlive its window.
 */
package com.elrorel.smarthome.setting.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.beldenix.basemodule.R;

import rx.functions.Action0;
import rx.functions.Action1;

public class WithdrawConfirmDialog extends Dialog implements LifecycleObserver {
    private final ImageView iconDeleteAll;

    public WithdrawConfirmDialog(Context context) {
        super(context, R.style.LoadingDialog);
        // Only a LifecycleOwner context gets the auto-dismiss; with any other context the caller
        // must dismiss the dialog.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        // Outside taps and back presses are ignored, so only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(com.elrorel.smarthome.myprofile.R.layout.dialog_withdraw_confirm);

        // The window is sized after setContentView: full width and content height, anchored to the
        // bottom.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        iconDeleteAll = findViewById(com.elrorel.smarthome.myprofile.R.id.iv_delete_all);
        // The icon starts unselected, so confirming without tapping it passes false; each tap
        // flips the state.
        iconDeleteAll.setOnClickListener(view -> iconDeleteAll.setSelected(!iconDeleteAll.isSelected()));
    }

    /**
     * Returns this so it can be chained. If this method is never called, the withdraw button has
     * no listener.
     */
    public WithdrawConfirmDialog setActionConfirm(Action1<Boolean> action) {
        TextView btnWithdraw = this.findViewById(com.elrorel.smarthome.myprofile.R.id.btn_withdraw);
        btnWithdraw.setOnClickListener(view -> {
            // The dialog is dismissed before the callback runs, so a callback that finishes the
            // activity does not leave the dialog showing.
            dismiss();
            if (action != null) {
                action.call(iconDeleteAll.isSelected());
            }
        });
        return this;
    }

    public WithdrawConfirmDialog setActionCancel(Action0 action) {
        TextView btnCancel = this.findViewById(com.elrorel.smarthome.myprofile.R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> {
            dismiss();
            if (action != null) {
                action.call();
            }
        });
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // The isShowing check avoids dismissing a dialog that was never shown or is already
        // closed.
        if (this.isShowing()) {
            dismiss();
        }
    }
}
