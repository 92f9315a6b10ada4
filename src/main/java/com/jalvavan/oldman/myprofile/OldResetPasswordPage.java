/*
 * Reset-password screen built on the generated data binding. The phone number arrives as the
 * page's default data and the title comes from the "title" data. The SMS widget's send event calls
 * pwdSmsCode, and the Next button calls complete. complete checks the password, fetches a public
 * key, RSA-encrypts the password with it and calls resetPassword. On success it logs out locally
 * and saves the phone under "user_account", AES-encrypted when possible.
 */
package com.jalvavan.oldman.myprofile;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.aes.RSAEncrypt2;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.rpc.PassportService;
import com.elrorel.utils.PhoneUtil;
import com.jalvavan.oldman.R;
import com.jalvavan.oldman.databinding.OldResetPwdPageBindingImpl;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

public class OldResetPasswordPage extends BaseAuxPage<NoViewModel, OldResetPwdPageBindingImpl> {
    private String phone;

    @Override
    protected int getLayout() {
        return R.layout.old_reset_pwd_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        phone = (String) getData();
        String title = (String) getData("title");
        bindingView.titlebar.setTitle(title);

        // Long-click is turned off on the password field, so the long-press text menu does not
        // open there.
        bindingView.yiSetPsw.getEdit1().setLongClickable(false);

        bindingView.btnNext.setOnClickListener(v -> {
            complete();
        });

        bindingView.yiInputSms.getData().observe(this, text -> {
            // Both observers apply the same rule, code length at least 3 and password length at
            // least 8, so the state updates whichever field changes.
            bindingView.btnNext.setEnabled(text.length() >= 3 && bindingView.yiSetPsw.getData().getValue().length() >= 8);
        });
        bindingView.yiSetPsw.getData().observe(this, text -> {
            bindingView.btnNext.setEnabled(text.length() >= 8 && bindingView.yiInputSms.getData().getValue().length() >= 3);
        });

        bindingView.yiInputSms.smsPublish.subscribe(v -> {
            requestSmsCode();
        });
    }

    private void requestSmsCode() {
        // On success the masked phone is shown, for example as the target of the sent code, and
        // the countdown starts.
        AuxApi.getApi().pwdSmsCode(phone)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(data -> {
                    MyToast.show(zz.base.lib.R.string.common_account_verification_code_send_success);
                    bindingView.tvSendPhone.setText(String.format("验证码已发送至%s", PhoneUtil.getInsensitivePhone(phone)));
                    bindingView.yiInputSms.startCountDownTimer();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bindingView.yiInputSms.stopCountDownTimer();
    }

    private void complete() {
        String newPsw = bindingView.yiSetPsw.getData().getValue();
        String verificationCode = bindingView.yiInputSms.getData().getValue();
        // These checks repeat the button's 8-character rule; the code's length is only enforced
        // through the button's enabled state.
        if (TextUtils.isEmpty(newPsw)) {
            MyToast.show(zz.base.lib.R.string.common_account_input_password);
            return;
        }
        if (newPsw.length() < 8) {
            MyToast.show(zz.base.lib.R.string.common_account_login_password_rule);
            return;
        }

        // Two chained requests: the key response feeds flatMap, which encrypts the password with
        // that key and sends the reset with the code and the key itself.
        AuxApi.getApi().getPublicKey()
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .flatMap(o -> {
                    try {
                        Object publicKeyBase64 = o;
                        String sign = RSAEncrypt2.encrypt(newPsw, publicKeyBase64.toString());

                        Map args = new HashMap<>();
                        args.put("phone", phone);
                        args.put("newPassword", sign);
                        args.put("code", verificationCode);
                        args.put("publicKeyBase64", publicKeyBase64);

                        return AuxApi.getApi().resetPassword(args)
                                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()));
                    } catch (Exception e) {
                       // Checked exceptions from encryption are wrapped so the flatMap lambda can
                       // throw, and the error reaches the throwable handler below.
                       throw new RuntimeException(e);
                    }

                }).subscribe(data -> {
                    String from = (String) getData("from");
                    MyToast.show(zz.base.lib.R.string.common_account_modify_successful_loginAgain);
                    // After the reset the local session is cleared, so the user must sign in again
                    // with the new password.
                    ARouter.getInstance().navigation(PassportService.class)
                            .logoutLocal(context);
                    String phone2;
                    try {
                        phone2 = AESCipher.aesEncryptString(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If AES encryption fails, the plain phone number is saved instead.
                        phone2 = phone;
                    }
                    SpHelper.getInstance().putStringValue("user_account", phone2);
                }, throwable -> {
                    ((Throwable) throwable).printStackTrace();
                });
    }

    @Override
    protected boolean allowScreenShoot() {
        return false;
    }
}
