/*
 * IProgress implementation that shows one reused LoadingDialog over an Activity. The context and
 * the dialog are both held through weak references. show and dismiss return early unless the
 * context is a live Activity. Each show schedules an automatic dismiss 3 seconds later on a lazily
 * created Handler.
 */
package com.elrorel.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dormelor.logic.IProgress;
import com.beldenix.basemodule.R;

import java.lang.ref.WeakReference;

public class IProgressImpl implements IProgress {

    private final WeakReference<Context> contextWeakReference;
    private WeakReference<LoadingDialog> hud;
    private Handler handler;
    /**
     * A single fixed Runnable instance, so removeCallbacks can find and cancel the pending
     * timeout.
     */
    private final Runnable dismissRunnable = this::dismissDialog;

    public IProgressImpl(Context context){
        this.contextWeakReference = new WeakReference<>(context);
    }

    public Context getContext(){
        return contextWeakReference.get();
    }

    @Override
    public void showLoadingView() {
        showDialog();
    }

    @Override
    public void cancelLoadingView() {
        dismissDialog();
    }

    protected void showDialog(){
        Context context = contextWeakReference.get();
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed())
            return;
        // A new dialog is built when none exists yet or the weak reference has been cleared;
        // otherwise the same instance is shown again.
        if (hud == null || hud.get() == null){
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.NewLoadingDialog);
            hud = new WeakReference<>(loadingDialog);
            loadingDialog.show();
        }else {
            hud.get().show();
        }
        // Hides the dialog after 3 seconds even if cancelLoadingView is never called; a repeat show
        // restarts the timeout.
        if (handler == null)
            handler = new Handler();
        handler.removeCallbacks(dismissRunnable);
        // The no-argument Handler is bound to the Looper of the thread that first called
        // showDialog, so that thread needs a Looper and the timeout runs there.
        handler.postDelayed(dismissRunnable, 3000L);
    }

    protected void dismissDialog(){
        Context context = contextWeakReference.get();
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed())
            return;
        // Only dismisses a dialog that is still referenced and showing; otherwise this does
        // nothing.
        if (hud != null && hud.get() != null && hud.get().isShowing()){
            hud.get().dismiss();
        }
    }
}
