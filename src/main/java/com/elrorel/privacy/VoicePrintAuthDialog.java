/*
 * Reuses the privacy notice layout as a general two-button confirmation sheet. Its title, body and
 * button labels are all set by the caller through chaining setters. Each button dismisses the
 * sheet and then runs the action given with its label.
 */
package com.elrorel.privacy;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormelor.utils.ViewUtils;
import com.elrorel.dialog.BaseLifecycleDialog;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.beldenix.basemodule.R;

import rx.functions.Action0;

public class VoicePrintAuthDialog extends BaseLifecycleDialog {

    private final TextView tvTitle, tvContent;
    private final ITextView btnConfirm, btnCancel;

    public VoicePrintAuthDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(com.elrorel.widget.R.layout.dialog_privacy_notice);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // 声纹认证弹窗内容
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnConfirm = findViewById(com.elrorel.widget.R.id.btn2);
        // Ids come from two resource classes, matching how the notice dialog finds the views of
        // the same layout.
        btnCancel = findViewById(R.id.btn1);

        // 标题&按钮样式
        ViewUtils.setStrokeWidth(tvTitle, 0.8f);
        // Only the title and confirm button get the thicker stroke; the cancel button keeps its
        // layout style.
        ViewUtils.setStrokeWidth(btnConfirm, 0.5f);
    }

    public VoicePrintAuthDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public VoicePrintAuthDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    /**
     * The action is called without a null check, so passing null makes a tap throw
     * NullPointerException after dismissing. Until this is called, the button keeps its layout
     * text and gets no listener here.
     */
    public VoicePrintAuthDialog setConfirm(String s, Action0 action) {
        btnConfirm.setText(s);
        btnConfirm.setOnClickListener(v -> {
            dismiss();
            action.call();
        });
        return this;
    }

    /**
     * Same contract as setConfirm, applied to the btn1 view.
     */
    public  VoicePrintAuthDialog setCancel(String s, Action0 action) {
        btnCancel.setText(s);
        btnCancel.setOnClickListener(v -> {
            dismiss();
            action.call();
        });
        return this;
    }

}
