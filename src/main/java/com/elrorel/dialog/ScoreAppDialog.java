/*
 * Shows a rating prompt that back presses and outside taps cannot cancel, with two choice buttons
 * and a close button. Each choice button dismisses the dialog first and then runs the action set
 * through its setter, if one was set. When the dialog is built from a lifecycle owner, it observes
 * that lifecycle and dismisses itself on destroy.
 */
package com.elrorel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.beldenix.basemodule.R;

import rx.functions.Action0;

public class ScoreAppDialog extends Dialog implements LifecycleObserver {

    private Action0 actionRoast;
    private Action0 actionLike;

    public ScoreAppDialog(@NonNull Context c) {
        super(c, R.style.LoadingDialog);
        // Only a LifecycleOwner context registers the observer; with any other context onDestroy
        // is never called, and the caller must dismiss the dialog.
        if (c instanceof LifecycleOwner) {
            ((LifecycleOwner) c).getLifecycle().addObserver(this);
        }
        // Back presses and outside taps do nothing, so the three buttons are the only way to close
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setContentView(R.layout.dialog_score_app);

        View btnRoast = findViewById(R.id.btn_roast);
        View btnLike = findViewById(R.id.btn_like);
        View btnClose = findViewById(R.id.btn_close);

        btnRoast.setOnClickListener(v -> {
            dismiss();
            if (actionRoast != null) {
                actionRoast.call();
            }
        });

        btnLike.setOnClickListener(v -> {
            dismiss();
            if (actionLike != null) {
                actionLike.call();
            }
        });

        // The close button has no callback; it just dismisses.
        btnClose.setOnClickListener(v -> {
            dismiss();
        });

    }

    public ScoreAppDialog setActionMakeARoast(Action0 actionRoast) {
        this.actionRoast = actionRoast;
        return this;
    }

    public ScoreAppDialog setActionLike(Action0 actionLike) {
        this.actionLike = actionLike;
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }
}
