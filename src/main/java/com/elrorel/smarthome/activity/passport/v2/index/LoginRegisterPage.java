/*
 * Runs the login screen: onViewCreated resolves the LoginService, starts in SMS mode with the
 * agreement unticked, and wires every control. The binding's isSmsLogin flag picks the input mode.
 * The agreed field gates code requests, phone logins and the QQ and WeChat buttons. A phone number
 * goes through phone() and checkPhone(). It then either asks AuxApi for an SMS code, and the
 * countdown starts on success, or goes with the code or password to loginService. Activity results
 * are forwarded to loginService, so the service must be resolved before any result arrives.
 */
package com.elrorel.smarthome.activity.passport.v2.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.pages.web.H5Config;
import com.elrorel.route.AuxRouter;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.LoginRegisterPageBinding;
import com.velrodex.rxlife1.RxLife;

/**
 * The login/register page (route /fragment/loginRegister): a phone number with either an SMS code
 * (a new number is registered by the cloud on its first code login) or a password, plus QQ and
 * WeChat. Nothing is sent before the user agrees to the user agreement and the privacy policy.
 * The sign-in itself is LoginService's.
 */
public class LoginRegisterPage extends BaseAuxPage<NoViewModel, LoginRegisterPageBinding> {
    /**
     * Resolved through ARouter in onViewCreated and null before then; onActivityResult and every
     * click handler rely on it.
     */
    private LoginService loginService;
    /**
     * Only showAgreed writes this, so it always matches the selected state of ivSelect.
     */
    private boolean agreed;

    @Override
    protected int getLayout() {
        return R.layout.login_register_page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginService = ARouter.getInstance().navigation(LoginService.class);
        // Each new view starts in SMS mode with the box unticked, so the user must tick it again
        // after the view is recreated.
        showLoginMode(true);
        showAgreed(false);

        bindingView.ivBack.setOnClickListener(v -> requireActivity().finish());
        // The current mode is read back from the binding, which showLoginMode keeps as the single
        // source of truth.
        bindingView.ivLoginChange.setOnClickListener(v -> showLoginMode(!bindingView.getIsSmsLogin()));
        bindingView.llCheck.setOnClickListener(v -> showAgreed(!agreed));
        // An emission from the SMS input's send control starts requestSmsCode, which runs its own
        // agreement and phone checks.
        bindingView.yiInputSms.smsPublish.subscribe(v -> requestSmsCode());
        // Null or "" clears hasVerificationCode; any other text sets it, including text of only
        // spaces, which login() later trims to empty and rejects.
        bindingView.yiInputSms.getData().observe(getViewLifecycleOwner(),
                code -> bindingView.setHasVerificationCode(code != null && !code.isEmpty()));
        // Forgot-password gets the trimmed phone without the agreement or length checks used for
        // login.
        bindingView.tvForgetPwd.setOnClickListener(v -> loginService.forgotPassword(phone()));
        bindingView.tvNext.setOnClickListener(v -> login());
        bindingView.btnLoginQq.setOnClickListener(v -> {
            // The activity is passed on because the QQ result comes back through onActivityResult
            // on this page.
            if (checkAgreed()) loginService.loginQQ(requireActivity());
        });
        bindingView.btnLoginWechat.setOnClickListener(v -> {
            if (checkAgreed()) loginService.loginWechat();
        });
        bindingView.tvUserAgreement.setOnClickListener(v -> openWeb(H5Config.USER_AGREEMENT, bindingView.tvUserAgreement));
        bindingView.tvPrivacyPolicy.setOnClickListener(v -> openWeb(H5Config.getPrivacyUrl(), bindingView.tvPrivacyPolicy));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, is handed to loginService.
        loginService.onReceiveQQResult(requestCode, resultCode, data);
    }

    /**
     * SMS mode shows the code input and the tip and hides the password input and the forgot link;
     * password mode shows exactly the reverse.
     */
    private void showLoginMode(boolean sms) {
        bindingView.setIsSmsLogin(sms);
        bindingView.yiInputSms.setVisibility(sms ? View.VISIBLE : View.GONE);
        bindingView.yiInputPsw.setVisibility(sms ? View.GONE : View.VISIBLE);
        bindingView.tvForgetPwd.setVisibility(sms ? View.GONE : View.VISIBLE);
        bindingView.tvTip.setVisibility(sms ? View.VISIBLE : View.GONE);
    }

    private void showAgreed(boolean agreed) {
        this.agreed = agreed;
        bindingView.ivSelect.setSelected(agreed);
    }

    /**
     * The toast appears only when the box is unticked, and callers stop on false, so no request
     * leaves before agreement.
     */
    private boolean checkAgreed() {
        if (!agreed) {
            MyToast.show(zz.base.lib.R.string.common_account_please_read_and_agree_privacy_policy);
        }
        return agreed;
    }

    /**
     * A null value becomes "", which checkPhone reports as empty; surrounding spaces are dropped,
     * so "12345678901 " counts as 11 characters.
     */
    private String phone() {
        String phone = bindingView.yiInputPhone.getData().getValue();
        return phone == null ? "" : phone.trim();
    }

    /** The app's phone rule (as in forgotPassword): 11 characters. */
    private boolean checkPhone(String phone) {
        // Only emptiness and length are checked: 10 characters gives the wrong-number toast, 11
        // passes.
        if (phone.isEmpty()) {
            MyToast.show(zz.base.lib.R.string.common_account_input_phone_number);
            return false;
        }
        if (phone.length() != 11) {
            MyToast.show(zz.base.lib.R.string.common_account_input_right_phone_number);
            return false;
        }
        return true;
    }

    private void requestSmsCode() {
        String phone = phone();
        // The agreement is checked first, so with the box unticked only that toast shows, even for
        // an empty phone.
        if (!checkAgreed() || !checkPhone(phone)) return;
        // ComposeHelper shows a progress dialog and toasts failures; the lifecycle binding drops
        // the reply if the view is gone, and the countdown starts only after a successful reply.
        AuxApi.getApi().getSmsLoginCode(phone)
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .compose(RxLife.with(getViewLifecycleOwner()).bindToLifecycle())
                .subscribe(resp -> {
                    MyToast.show(zz.base.lib.R.string.common_account_verification_code_send_success);
                    bindingView.yiInputSms.startCountDownTimer();
                });
    }

    private void login() {
        String phone = phone();
        if (!checkAgreed() || !checkPhone(phone)) return;
        // The mode comes from the flag set by showLoginMode.
        if (bindingView.getIsSmsLogin()) {
            String code = bindingView.yiInputSms.getData().getValue();
            if (code == null || code.trim().isEmpty()) {
                MyToast.show(R.string.please_enter_verification_code);
                return;
            }
            // The code is trimmed before sending, matching the emptiness check above.
            loginService.smsLogin(requireActivity(), phone, code.trim());
        } else {
            // The password is sent as read, possibly null, with no local check.
            loginService.pwdLogin(requireActivity(), phone, bindingView.yiInputPsw.getData().getValue());
        }
    }

    /**
     * The web page is titled with the tapped link's own text, so the header matches the label.
     */
    private void openWeb(String url, android.widget.TextView title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title.getText().toString());
        AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
    }
}
