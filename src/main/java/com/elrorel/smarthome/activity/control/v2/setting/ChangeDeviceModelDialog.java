/*
 * Shows a modal dialog with two images loaded from the given URLs, plus cancel and confirm
 * buttons. The user can close it only with a button, since back presses and outside touches are
 * ignored. Either button closes the dialog, and only confirm then runs the optional callback. When
 * the context is a LifecycleOwner, the dialog observes that lifecycle and closes itself when the
 * owner is destroyed.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.beldenix.basemodule.R;

import quick.adapter.helper.ImageHandler;

import rx.functions.Action0;

public class ChangeDeviceModelDialog extends Dialog implements LifecycleObserver {

    public ChangeDeviceModelDialog(Context context, String nowImageUrl, String realImageUrl, Action0 callback) {
        super(context, R.style.LoadingDialog);

        // Registering only applies to lifecycle-aware contexts. For any other context, onDestroy
        // is never invoked, and the caller must dismiss the dialog.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(com.elrorel.smarthome.R.layout.dialog_change_device_model);

        View btnCancel = findViewById(com.elrorel.smarthome.R.id.btn_cancle);
        View btnOk = findViewById(com.elrorel.smarthome.R.id.btn_ok);
        ImageView ivNow = findViewById(com.elrorel.smarthome.R.id.iv_now);
        ImageView ivReal = findViewById(com.elrorel.smarthome.R.id.iv_real);

        ImageHandler.imageHandle.display(ivNow, nowImageUrl);
        ImageHandler.imageHandle.display(ivReal, realImageUrl);

        btnCancel.setOnClickListener(v -> {
            dismiss();
        });

        // The dialog is dismissed before the callback runs, so the callback can start new UI
        // without this dialog still on screen.
        btnOk.setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.call();
        });
    }

    /**
     * This closes the window if the host dies while it is showing. The isShowing check skips the
     * call when it is already dismissed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }
}
