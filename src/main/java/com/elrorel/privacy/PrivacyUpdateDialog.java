/*
 * Shows a bottom-anchored, non-cancelable notice with caller-supplied text and a single
 * acknowledge button. The button closes the notice and then runs the optional confirm callback.
 * When the context has a lifecycle, a destroy event closes the notice if it is still showing.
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

public class PrivacyUpdateDialog extends Dialog implements LifecycleObserver {

    /**
     * Kept as a field so setContent can replace the text after construction, before or while the
     * dialog shows.
     */
    private final TextView tvContent;
    private Action0 actionConfirm;

    public PrivacyUpdateDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        setCanceledOnTouchOutside(false);
        // Because the dialog is not cancelable, only the acknowledge button or a destroy event
        // closes it.
        setCancelable(false);
        setContentView(com.elrorel.widget.R.layout.dialog_private_update);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        ViewUtils.setStrokeWidth(findViewById(R.id.tv_title), 0.8f);

        tvContent = findViewById(R.id.tv_content);

        ITextView tvConfirm = findViewById(com.elrorel.widget.R.id.tv_know);
        ViewUtils.setStrokeWidth(tvConfirm, 0.5f);
        tvConfirm.setOnClickListener(view -> {
            dismiss();
            if (actionConfirm != null) {
                actionConfirm.call();
            }
        });
    }

    /**
     * Sets plain text, replacing the layout's text, and returns this for chaining.
     */
    public PrivacyUpdateDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // The isShowing check keeps a destroy that comes after the user acknowledged from
        // dismissing again.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * With no action set, the button only dismisses.
     */
    public PrivacyUpdateDialog setActionConfirm(Action0 action0) {
        actionConfirm = action0;
        return this;
    }

}
