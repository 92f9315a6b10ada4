/*
 * A bottom-docked, non-cancelable dialog that walks the user through two checks after a failed
 * configuration. First it asks about the device light. Then it shows the SSID and password so the
 * user can confirm them. The two step methods swap which container is visible, retitle the dialog,
 * and replace the positive and negative click listeners. Each answer calls the matching optional
 * callback and then a navigation callback (guide page or Wi-Fi input page). Callbacks are
 * registered through chained setters and are read only when a button is clicked, so they can be
 * set after construction.
 */
package com.obvaren.config.dialog;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.utils.ViewUtils;
import com.elrorel.dialog.BaseWifiAnimDialog;
import com.obvaren.config.R;

import rx.functions.Action0;

public class ConfigFailCheckDialog extends BaseWifiAnimDialog {
    private final LinearLayout containerCheckReset;
    private final LinearLayout containerCheckPassword;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvSsid;
    private final TextView tvPassword;
    private final ImageView imvEye;
    private final ImageView imvBack;
    private final ImageView imvClose;
    private final TextView tvPositive;
    private final TextView tvNegative;

    /**
     * These callbacks are optional; each one is null-checked before it is called.
     */
    private Action0 actionToConfigGuide;
    private Action0 actionToWifiInput;
    private Action0 actionToConfigFail;
    private Action0 actionIsFlash;
    private Action0 actionNotFlash;
    private Action0 actionPwdRight;
    private Action0 actionPwdNotRight;

    public ConfigFailCheckDialog(Context context) {
        super(context, R.style.BottomDialogs);
        setContentView(R.layout.dialog_cancel_confirm_title_image_content);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Back and outside taps cannot close the dialog, so it can only be left through one of its
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        containerCheckReset = findViewById(R.id.container_check_reset);
        containerCheckPassword = findViewById(R.id.container_check_password);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvSsid = findViewById(R.id.tv_ssid);
        tvPassword = findViewById(R.id.tv_password);
        imvEye = findViewById(R.id.btn_eye);
        imvBack = findViewById(R.id.btn_back);
        imvClose = findViewById(R.id.btn_close);
        tvPositive = findViewById(com.elrorel.widget.R.id.btn_positive);
        tvNegative = findViewById(com.elrorel.widget.R.id.btn_negative);

        imvEye.setOnClickListener(view -> updatePasswordView());
        // These dismiss-only listeners are replaced straight away by showCheckResetView below, so
        // the first step's handlers are the ones that take effect.
        tvPositive.setOnClickListener(view -> dismiss());
        tvNegative.setOnClickListener(view -> dismiss());
        // Close always dismisses first and then reports a config failure, whichever step is
        // visible.
        imvClose.setOnClickListener(view -> {
            dismiss();
            if (actionToConfigFail != null) {
                actionToConfigFail.call();
            }
        });

        ViewUtils.setStrokeWidth(tvTitle, 1f);
        ViewUtils.setStrokeWidth(tvContent, 0.7f);
        ViewUtils.setStrokeWidth(tvPositive, 0.7f);
        ViewUtils.setStrokeWidth(tvNegative, 0.7f);

        showCheckResetView();

        // 启动动画
        startAnim();

        // Looping begins only once the dialog is actually showing.
        setOnShowListener(dialogInterface -> {
            startLooping();
        });
    }

    /**
     * This is the first step. The back arrow is hidden because there is no earlier step, and it is
     * also where the back arrow on step two returns to.
     */
    private void showCheckResetView() {
        containerCheckReset.setVisibility(View.VISIBLE);
        containerCheckPassword.setVisibility(View.GONE);
        tvTitle.setText(R.string.title_check_reset);
        tvContent.setText(R.string.confirm_wifi_light);

        imvBack.setVisibility(View.GONE);

        // Answering yes reports the light flashing and moves to the password step without closing
        // the dialog.
        tvPositive.setOnClickListener(view -> {
            if (actionIsFlash != null) {
                actionIsFlash.call();
            }
            showCheckPasswordView();
        });
        // Answering no closes the dialog, reports that the light is not flashing, and sends the
        // user to the configuration guide.
        tvNegative.setOnClickListener(view -> {
            dismiss();
            if (actionNotFlash != null) {
                actionNotFlash.call();
            }
            if (actionToConfigGuide != null) {
                actionToConfigGuide.call();
            }
        });
    }

    /**
     * This is the second step. It is public, so a caller can open the dialog directly at the
     * password check.
     */
    public void showCheckPasswordView() {
        containerCheckReset.setVisibility(View.GONE);
        containerCheckPassword.setVisibility(View.VISIBLE);
        // The title joins a fixed prefix, a colon and the check-password string.
        tvTitle.setText("第二步"+ ":" + getContext().getString(R.string.title_check_password));

        imvBack.setVisibility(View.VISIBLE);
        // Going back rebuilds step one, which also reinstalls that step's button listeners.
        imvBack.setOnClickListener(view -> showCheckResetView());

        // Confirming the password reports it correct and opens the configuration guide.
        tvPositive.setOnClickListener(view -> {
            dismiss();
            if (actionPwdRight != null) {
                actionPwdRight.call();
            }
            if (actionToConfigGuide != null) {
                actionToConfigGuide.call();
            }
        });
        // Rejecting the password reports it wrong and returns to Wi-Fi input.
        tvNegative.setOnClickListener(view -> {
            dismiss();
            if (actionPwdNotRight != null) {
                actionPwdNotRight.call();
            }
            if (actionToWifiInput != null) {
                actionToWifiInput.call();
            }
        });

        // Each entry to this step resets the password to readable text: eye unselected, display
        // icon, and no masking.
        imvEye.setSelected(false);
        imvEye.setImageResource(com.elrorel.widget.R.mipmap.common_btn_display_3x);
        tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * Toggles masking. Unselected means the password is shown in plain text; selected means it is
     * masked with the hidden icon.
     */
    private void updatePasswordView() {
        if (imvEye.isSelected()) {
            imvEye.setSelected(false);
            imvEye.setImageResource(com.elrorel.widget.R.mipmap.common_btn_display_3x);
            tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imvEye.setSelected(true);
            imvEye.setImageResource(com.elrorel.widget.R.mipmap.common_btn_hidden_3x);
            tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * This only changes the title and hides back; it does not switch containers. Call it after
     * showCheckPasswordView, because that method sets its own title and shows back again.
     */
    public void onlyCheckPassword() {
        tvTitle.setText(R.string.title_check_password);

        imvBack.setVisibility(View.GONE);
    }

    /**
     * The SSID and password are shown as given. A null or empty value just leaves the field blank.
     */
    public ConfigFailCheckDialog setSsid(String ssid) {
        tvSsid.setText(ssid);
        return this;
    }

    public ConfigFailCheckDialog setPassword(String password) {
        tvPassword.setText(password);
        return this;
    }

    /**
     * This callback and the Wi-Fi page callback are each reached from two buttons, so set them
     * before the user can answer either step.
     */
    public ConfigFailCheckDialog setActionToConfigGuidePage(Action0 action0) {
        this.actionToConfigGuide = action0;
        return this;
    }

    public ConfigFailCheckDialog setActionToWifiPage(Action0 action0) {
        this.actionToWifiInput = action0;
        return this;
    }

    public ConfigFailCheckDialog setActionToConfigFailPage(Action0 action0) {
        this.actionToConfigFail = action0;
        return this;
    }

    public ConfigFailCheckDialog setActionIsFlash(Action0 action0) {
        this.actionIsFlash = action0;
        return this;
    }

    public ConfigFailCheckDialog setActionNotFlash(Action0 action0) {
        this.actionNotFlash = action0;
        return this;
    }

    public ConfigFailCheckDialog setActionPwdRight(Action0 action0) {
        this.actionPwdRight = action0;
        return this;
    }

    public ConfigFailCheckDialog setActionPwdNotRight(Action0 action0) {
        this.actionPwdNotRight = action0;
        return this;
    }
}
