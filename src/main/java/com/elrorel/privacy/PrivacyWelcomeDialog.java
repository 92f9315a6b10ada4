/*
 * Shows a bottom-anchored, non-cancelable welcome sheet whose text comes entirely from its layout.
 * Its single next button dismisses the sheet and then runs the optional confirm callback. When the
 * context has a lifecycle, a destroy event closes the sheet if it is still showing.
 */
package com.elrorel.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.utils.ViewUtils;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.beldenix.basemodule.R;

import rx.functions.Action0;

public class PrivacyWelcomeDialog extends Dialog implements LifecycleObserver {

    private Action0 actionConfirm;

    public PrivacyWelcomeDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        setCanceledOnTouchOutside(false);
        // Back and outside taps do not close it, so the next button or a destroy event are the
        // only ways it closes here.
        setCancelable(false);
        setContentView(com.elrorel.widget.R.layout.dialog_privacy_welcome);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        ViewUtils.setStrokeWidth(findViewById(R.id.tv_title), 0.8f);

        ITextView tvConfirm = findViewById(com.elrorel.widget.R.id.tv_next);
        ViewUtils.setStrokeWidth(tvConfirm, 0.5f);
        tvConfirm.setOnClickListener(view -> {
            dismiss();
            if (actionConfirm != null) {
                actionConfirm.call();
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Guarded so that a destroy after the user already tapped next does not dismiss twice.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Can be set any time before the button is tapped; with none set, the button only dismisses.
     */
    public PrivacyWelcomeDialog setActionConfirm(Action0 action0) {
        actionConfirm = action0;
        return this;
    }

}
