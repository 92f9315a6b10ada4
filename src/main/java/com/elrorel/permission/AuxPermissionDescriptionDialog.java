/*
 * Full-screen, top-aligned dialog that shows a permission title and explanation. When its context
 * is a LifecycleOwner, it observes that lifecycle and dismisses itself on destroy so no window
 * outlives its host.
 */
package com.elrorel.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.utils.ViewUtils;
import com.beldenix.basemodule.R;

public class AuxPermissionDescriptionDialog extends Dialog implements LifecycleObserver {

    private final TextView tvTitle;
    private final TextView tvContent;

    public AuxPermissionDescriptionDialog(Context context) {
        super(context, R.style.LoadingDialog);
        // Other contexts get no automatic dismissal on destroy.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        setContentView(com.elrorel.widget.R.layout.dialog_permission_description);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.TOP);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        ViewUtils.setStrokeWidth(tvTitle, 0.6f);
    }

    /**
     * Both setters return this, so callers chain them before show().
     */
    public AuxPermissionDescriptionDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public AuxPermissionDescriptionDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }
}
