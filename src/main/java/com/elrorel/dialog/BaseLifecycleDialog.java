/*
 * Base dialog that ties itself to the lifecycle of its context. When the context is a
 * LifecycleOwner, it registers as an observer, caches the window on each resume and dismisses
 * itself on destroy if still showing. show() only works for a live Activity. Outside taps and back
 * presses cancel by default.
 */
package com.elrorel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class BaseLifecycleDialog extends Dialog implements LifecycleEventObserver {

    protected Context context;
    protected Window window;

    public BaseLifecycleDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseLifecycleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Contexts that are not LifecycleOwners get no observer, so they also get no auto-dismiss
        // on destroy.
        if (context instanceof LifecycleOwner){
            LifecycleOwner owner = (LifecycleOwner) context;
            owner.getLifecycle().addObserver(this);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME){
            window = getWindow();
        }

        // Dismissing here keeps a showing dialog from outliving the owner that hosts it.
        if (event == Lifecycle.Event.ON_DESTROY && isShowing()){
            dismiss();
        }
    }

    /** Views of the content set with setContentView (Kotlin callers take them as non-null). */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * One flag drives both cancel paths: false blocks outside taps and the back key alike.
     */
    public void setDismissOnTouchOutside(boolean canceledOnTouchOutside){
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(canceledOnTouchOutside);
    }

    @Override
    public void show() {
        // With a non-Activity context, or after the Activity is destroyed, show() silently does
        // nothing.
        if (context instanceof Activity && !((Activity) context).isDestroyed()){
            super.show();
        }
    }
}
