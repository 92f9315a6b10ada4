/*
 * Shows a modal dialog for checking an SMS code sent to the given phone number. Tapping the
 * get-code button calls the caller's request action, reveals the input row and the check button,
 * and starts a 60-second countdown on the retry label. A retry tap requests a new code and
 * restarts that countdown. The check button passes the dialog and the typed code to verifyCode
 * without closing it, and any dismissal cancels the countdown.
 */
package com.elrorel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.device.MyToast;
import com.beldenix.basemodule.R;

import rx.functions.Action0;
import rx.functions.Action2;

public class VerifyAuthDialog {
    public static void show(Activity activity, String phone, Action0 getVerificationCode, Action2<Dialog,String> verifyCode) {
        Dialog dialog = new Dialog(activity, com.beldenix.basemodule.R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(com.elrorel.widget.R.layout.dialog_verify_auth_sms);
        TextView tvPhone = dialog.findViewById(com.elrorel.widget.R.id.tv_phone);
        tvPhone.setText(phone);
        TextView btnGetCode = dialog.findViewById(com.elrorel.widget.R.id.btn_get_code);
        TextView btnCheck = dialog.findViewById(com.elrorel.widget.R.id.btn_check);
        ImageView ivClose = dialog.findViewById(com.elrorel.widget.R.id.iv_close_dialog);
        EditText etInputCode = dialog.findViewById(com.elrorel.widget.R.id.et_input_code);
        ImageView btnClear = dialog.findViewById(com.elrorel.widget.R.id.btn_clear);
        TextView tvRetryGet = dialog.findViewById(com.elrorel.widget.R.id.tv_retry_get);
        LinearLayout llInput = dialog.findViewById(com.elrorel.widget.R.id.ll_input);
        // Counts down 60 seconds in one-second ticks. tvRetryGet shows the seconds left and is
        // disabled on each tick until the count ends.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                tvRetryGet.setText("重新获取");
                tvRetryGet.setTextColor(activity.getColor(com.elrorel.widget.R.color.color_primary_blue));
                tvRetryGet.setEnabled(true);
            }
            @Override
            public void onTick(long l) {
                // Integer division rounds the remaining milliseconds down: 59400 gives "59s", and
                // a final tick under 1000 gives "0s", which restores the retry text instead of
                // showing zero.
                String showText = (l / 1000) + "s";
                if (TextUtils.equals(showText, "0s")) {
                    tvRetryGet.setText("重新获取");
                    tvRetryGet.setEnabled(true);
                    return;
                }
                tvRetryGet.setText(showText);
                tvRetryGet.setTextColor(activity.getColor(com.elrorel.widget.R.color.color_primary_black));
                tvRetryGet.setEnabled(false);
            }
        };
        etInputCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon uses INVISIBLE rather than GONE, so it keeps its space and the
                // input row does not shift as text appears.
                btnClear.setVisibility(TextUtils.isEmpty(editable) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btnClear.setOnClickListener(v -> {
            etInputCode.setText("");
        });
        // The first tap requests a code, swaps the button for the input row and check button, and
        // starts the countdown.
        btnGetCode.setOnClickListener(view -> {
            getVerificationCode.call();
            btnGetCode.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
            btnCheck.setVisibility(View.VISIBLE);
            countDownTimer.start();
        });
        // A retry restarts the timer at 60 seconds; the ticks keep this label disabled while a
        // countdown runs.
        tvRetryGet.setOnClickListener(view -> {
            getVerificationCode.call();
            countDownTimer.start();
        });
        btnCheck.setOnClickListener(v -> {
            // An empty field only shows a prompt; any non-empty code is passed on, with no check
            // of its length here.
            if (etInputCode.getText().toString().length() == 0) {
                MyToast.show(zz.base.lib.R.string.please_enter_verification_code);
            } else {
                // The dialog stays open here; the callback receives it, so the callback can
                // dismiss it after a successful check or leave it up for another try.
                verifyCode.call(dialog, etInputCode.getText().toString());
            }
        });
        dialog.show();
        // Set after show(); cancelling the timer on dismissal stops the ticks from updating the
        // label of a closed dialog.
        dialog.setOnDismissListener((dialogInterface) -> {
            countDownTimer.cancel();
        });
    }

}
