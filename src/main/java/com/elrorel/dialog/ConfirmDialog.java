/*
 * Centered single-button dialog with an optional title and a body. The confirm button dismisses by
 * default; setConfirm relabels it and adds an action that runs after the dismiss. setContent picks
 * its style from whether setTitle has already made the title visible. The window fills the width,
 * with 48 dp side margins on the card.
 */
package com.elrorel.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormelor.utils.ViewUtils;
import com.elrorel.utils.DPUtil;
import com.beldenix.basemodule.R;

import rx.functions.Action0;

public class ConfirmDialog extends BaseLifecycleDialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvConfirm;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_confirm_title_content);
        setLayoutMargin();

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tv_confirm);

        // With no action set, confirm only closes the dialog.
        tvConfirm.setOnClickListener(e -> dismiss());
        ViewUtils.setStrokeWidth(tvConfirm, 0.7f);
    }

    public ConfirmDialog setTitle(String title){
        tvTitle.setVisibility(View.VISIBLE);
        ViewUtils.setStrokeWidth(tvTitle, 0.8f);
        tvTitle.setText(title);
        return this;
    }

    public ConfirmDialog setContent(String content){
        // A title still GONE means the body gets a 0.6 stroke and 16 sp text; call setTitle first
        // to get the titled style.
        if (tvTitle.getVisibility() == View.GONE){
            ViewUtils.setStrokeWidth(tvContent, 0.6f);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        tvContent.setText(content);
        return this;
    }


    public ConfirmDialog setConfirm(String confirm, Action0 act){
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(e -> {
            // The dismiss runs first; a null act just closes the dialog.
            dismiss();
            if (act != null)
                act.call();
        });
        return this;
    }

    public ConfirmDialog setLayoutMargin(){
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        LinearLayout containerDialog = findViewById(R.id.container_dialog);
        // Requires a FrameLayout parent for container_dialog, or the cast throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerDialog.getLayoutParams();
        layoutParams.setMargins(DPUtil.dp2px(context, 48), 0, DPUtil.dp2px(context, 48), 0);
        containerDialog.setLayoutParams(layoutParams);
        return this;
    }

}
