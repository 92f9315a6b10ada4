/*
 * Shows a rating prompt that the back key and outside touches cannot close. Each of its three
 * buttons dismisses the dialog first; the roast and like buttons then run an optional callback set
 * through the chained setters. When the context is a LifecycleOwner, the dialog also observes that
 * lifecycle and dismisses itself on destroy.
 */
package com.elrorel.smarthome.activity.main.myprofile;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.elrorel.smarthome.R;

import rx.functions.Action0;

public class ScoreAppDialog extends Dialog implements LifecycleObserver {

    private Action0 actionRoast;

    private Action0 actionLike;

    public ScoreAppDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);

        // Only a lifecycle-owning context is registered; for any other context the ON_DESTROY
        // cleanup never runs, and closing the dialog is left to the caller.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }

        setCanceledOnTouchOutside(false);

        setCancelable(false);

        setContentView(R.layout.dialog_score_app);

        View roast = findViewById(R.id.btn_roast);
        View like = findViewById(R.id.btn_like);
        View close = findViewById(R.id.btn_close);

        // Dismissing before the callback means the dialog is already gone when the callback opens
        // another screen; with a null callback the click only closes the dialog.
        roast.setOnClickListener((v) -> {
            dismiss();
            if (this.actionRoast != null) {
                this.actionRoast.call();
            }
        });

        like.setOnClickListener((v) -> {
            dismiss();
            if (this.actionLike != null) {
                this.actionLike.call();
            }
        });

        close.setOnClickListener((v) -> {
            dismiss();
        });

    }

    /**
     * Returns this so the setters can be chained before show(); the listeners read the field at
     * click time, so a callback set after show() is still used.
     */
    public ScoreAppDialog setActionMakeARoast(Action0 run) {
        this.actionRoast = run;
        return this;
    }

    public ScoreAppDialog setActionLike(Action0 run) {
        this.actionLike = run;
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {

        // The isShowing guard skips dismiss for a dialog that was never shown or is already
        // closed.
        if (isShowing()) {
            dismiss();
        }
    }
}
