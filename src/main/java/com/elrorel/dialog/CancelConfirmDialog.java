/*
 * Centered two-button dialog with an optional title and an optional extra button, set up through
 * chainable setters. Each button dismisses by default; setConfirm, setCancel and setExtra replace
 * that listener with one that dismisses and then runs the action. setContent styles the body by
 * whether the title is visible at call time, so setTitle should come first. The constructor calls
 * setLayoutMargin right after setContentView because it looks up container_dialog.
 */
package com.elrorel.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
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

public class CancelConfirmDialog extends BaseLifecycleDialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvConfirm;
    private final TextView tvCancel;
    private final LinearLayout containerExtra;
    private final TextView tvExtra;

    public CancelConfirmDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(com.elrorel.widget.R.layout.dialog_cancel_confirm_title_content);
        setLayoutMargin();

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.btn_ok);
        tvCancel = findViewById(R.id.btn_cancel);
        containerExtra = findViewById(com.elrorel.widget.R.id.container_extra);
        tvExtra = findViewById(com.elrorel.widget.R.id.btn_extra);

        // Defaults so every button closes the dialog even when no action is set.
        tvConfirm.setOnClickListener(e -> dismiss());
        tvCancel.setOnClickListener(e -> dismiss());
        tvExtra.setOnClickListener(e -> dismiss());

        // Confirm gets a 0.7 stroke width and cancel a 0.1 one.
        ViewUtils.setStrokeWidth(tvConfirm, 0.7f);
        ViewUtils.setStrokeWidth(tvCancel, 0.1f);
    }

    public CancelConfirmDialog setTitle(String title){
        // Making the title visible here is what setContent checks to choose the body style.
        tvTitle.setVisibility(View.VISIBLE);
        ViewUtils.setStrokeWidth(tvTitle, 0.8f);
        tvTitle.setText(title);
        return this;
    }

    public CancelConfirmDialog setContent(CharSequence content){
        // While the title is still GONE, the body gets a 0.6 stroke and 16 sp text. Once setTitle
        // has run, the body keeps the layout's style.
        if (tvTitle.getVisibility() == View.GONE){
            ViewUtils.setStrokeWidth(tvContent, 0.6f);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        tvContent.setText(content);
        return this;
    }

    public CancelConfirmDialog setContentGravity(int gravity){
        tvContent.setGravity(gravity);
        return this;
    }

    /**
     * Appends after any text already set, so calling setContent and then this keeps both.
     * LinkMovementMethod makes ClickableSpan parts tappable.
     */
    public CancelConfirmDialog setSpannableContent(CharSequence[] charSequences){
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setOnLongClickListener(view -> true);// 防止长按弹出复制选项
        // A transparent highlight hides the colored flash when a link is tapped.
        tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent, null));
        for (CharSequence charSequence : charSequences) {
            tvContent.append(charSequence);
        }

        return this;
    }

    public CancelConfirmDialog setConfirm(String confirm, Action0 act){
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(e -> {
            // The dismiss runs before the action; a null act only closes the dialog.
            dismiss();
            if (act != null)
                act.call();
        });
        return this;
    }

    public CancelConfirmDialog setCancel(String cancel, Action0 act){
        tvCancel.setText(cancel);
        tvCancel.setOnClickListener(e -> {
            dismiss();
            if (act != null)
                act.call();
        });
        return this;
    }

    public CancelConfirmDialog onlyShowConfirm(){
        tvCancel.setVisibility(View.GONE);
        return this;
    }

    public CancelConfirmDialog setExtra(String extra, Action0 act){
        // The extra row is hidden until this is called.
        containerExtra.setVisibility(View.VISIBLE);
        tvExtra.setText(extra);
        tvExtra.setOnClickListener(e -> {
            dismiss();
            if (act != null)
                act.call();
        });
        return this;
    }

    public CancelConfirmDialog setLayoutMargin(){
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        LinearLayout containerDialog = findViewById(R.id.container_dialog);
        // The cast needs container_dialog's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerDialog.getLayoutParams();
        // Sets 48 dp left and right margins, converted to pixels by DPUtil, with no vertical
        // margin.
        layoutParams.setMargins(DPUtil.dp2px(context, 48), 0, DPUtil.dp2px(context, 48), 0);
        containerDialog.setLayoutParams(layoutParams);
        return this;
    }

}
