/*
 * Centered two-button dialog with a blinking frame image from BaseWifiAnimDialog. The constructor
 * sets the layout, applies 24 dp side margins and sets the first frame through startAnim, and the
 * one-second loop starts on every show. The action setters guard taps with FastClickUtil and
 * dismiss before running the action. Dismissal stops the loop through the listener that startAnim
 * installed.
 */
package com.elrorel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormelor.utils.ViewUtils;
import com.elrorel.utils.DPUtil;
import com.elrorel.utils.FastClickUtil;
import com.beldenix.basemodule.R;

import rx.functions.Action0;

public class ImageCancelConfirmDialog extends BaseWifiAnimDialog {

    private final TextView tvContent;
    private final TextView tvConfirm;
    private final TextView tvCancel;

    public ImageCancelConfirmDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(com.elrorel.widget.R.layout.dialog_cancel_confirm_image_content);
        setLayoutMargin();

        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(com.elrorel.widget.R.id.btn_positive);
        tvCancel = findViewById(com.elrorel.widget.R.id.btn_negative);

        // The default listeners dismiss with no FastClickUtil check.
        tvConfirm.setOnClickListener(e -> dismiss());
        tvCancel.setOnClickListener(e -> dismiss());

        ViewUtils.setStrokeWidth(tvContent, 0.7f);
        ViewUtils.setStrokeWidth(tvConfirm, 0.7f);
        ViewUtils.setStrokeWidth(tvCancel, 0.7f);

        // Must follow setContentView, since startAnim finds imv_background in this layout.
        startAnim();

        // Fires on each show, and startLooping drops any old timer, so showing again never doubles
        // the ticks.
        this.setOnShowListener(dialog -> {

            startLooping();
        });


    }



    public ImageCancelConfirmDialog setContent(String content){
        tvContent.setText(content);
        return this;
    }

    public ImageCancelConfirmDialog setConfirm(String confirm, Action0 act){
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(e -> {
            // When fastClick returns false, the tap is ignored and the dialog stays open.
            if (FastClickUtil.fastClick()){
                dismiss();
                if (act != null)
                    act.call();
            }
        });
        return this;
    }

    public ImageCancelConfirmDialog setCancel(String cancel, Action0 act){
        tvCancel.setText(cancel);
        tvCancel.setOnClickListener(e -> {
            if (FastClickUtil.fastClick()){
                dismiss();
                if (act != null)
                    act.call();
            }
        });
        return this;
    }

    public ImageCancelConfirmDialog setLayoutMargin(){
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        LinearLayout containerDialog = findViewById(R.id.container_dialog);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerDialog.getLayoutParams();
        // Uses 24 dp left and right margins, half the 48 dp of the text-only dialogs.
        layoutParams.setMargins(DPUtil.dp2px(context, 24), 0, DPUtil.dp2px(context, 24), 0);
        containerDialog.setLayoutParams(layoutParams);
        return this;
    }

}
