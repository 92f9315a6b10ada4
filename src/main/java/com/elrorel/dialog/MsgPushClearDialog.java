/*
 * Centered two-button confirm dialog built directly on Dialog rather than the lifecycle base. It
 * registers as an annotation-based lifecycle observer of its owner and dismisses itself on
 * destroy. Cancel only closes it; OK closes it and then runs confirmAction.
 */
package com.elrorel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.utils.ViewUtils;
import com.beldenix.basemodule.R;

import rx.functions.Action0;

public class MsgPushClearDialog extends Dialog implements LifecycleObserver {

    private String content;

    public MsgPushClearDialog(@NonNull Context context, String content, Action0 confirmAction) {
        super(context, R.style.LoadingDialog);
        // Contexts that are not LifecycleOwners skip registration and get no auto-dismiss.
        if (context instanceof LifecycleOwner){
            LifecycleOwner owner = (LifecycleOwner) context;
            owner.getLifecycle().addObserver(this);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_msg_push_center_clear);

        this.content = content;

        ViewUtils.setStrokeWidth((TextView) findViewById(R.id.tv_title), 0.8f);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(e -> dismiss());
        TextView btnOk = findViewById(R.id.btn_ok);
        ViewUtils.setStrokeWidth(btnOk, 0.6f);
        btnOk.setOnClickListener(e -> {
            dismiss();
            // Called without a null check, so confirmAction must be non-null.
            confirmAction.call();
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(){
        if (isShowing()){
            dismiss();
        }
    }
}
