/*
 * Resets an account password with an SMS code. The phone number and title arrive as page data, and
 * the user requests a code, then enters the code and a new password. complete fetches a public
 * key, RSA-encrypts the password, and sends phone, encrypted password, code and key to the reset
 * endpoint. On success the page either goes back, when opened from login, or logs out locally, and
 * then stores the phone, AES-encrypted, under "user_account". The window is marked secure from
 * onCreate.
 */
package com.elrorel.smarthome.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.aes.RSAEncrypt2;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.widget.supert.SuperTitlebar;
import com.elrorel.widget.xyinput.YInputNew1;
import com.elrorel.widget.xyinput.YInputSms1;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

@TitlebarStyle(value = "white")
public class ResetPasswordPage extends AuxFineFragment {

    private YInputSms1 yiInputSms;
    private YInputNew1 yiSetPsw;
    private TextView tvSendPhone;
    /**
     * Comes from getData() and is used for the SMS request, the reset request and the stored
     * account.
     */
    private String phone;

    @Override
    public int getlayout() {
        return R.layout.reset_password_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        //获取之前输入的信息
        phone = (String) getData();

        //设置标题
        String title = (String) getData("title");
        ((SuperTitlebar) findViewById(R.id.titlebar)).setTitle(title);

        tvSendPhone = findViewById(R.id.tv_send_phone);
        yiInputSms = findViewById(R.id.yi_input_sms);
        yiSetPsw = findViewById(R.id.yi_set_psw);
        // Disabling long-press on the password field keeps its long-press text menu from opening.
        yiSetPsw.getEdit1().setLongClickable(false);

        View btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(v -> complete());
        // The next button is enabled only when the code has at least 3 characters and the password
        // at least 8, e.g. "123" with "abcdefgh". Each observer reads the other field's current
        // value, so both fields need non-null values before either fires.
        yiInputSms.getData().observe(this, s -> {
            btnNext.setEnabled(s.length() >= 3 && yiSetPsw.getData().getValue().length() >= 8);
        });

        yiSetPsw.getData().observe(this, s -> {
            btnNext.setEnabled(s.length() >= 8 && yiInputSms.getData().getValue().length() >= 3);
        });

        // Each emission from the SMS input's smsPublish sends a new code request.
        yiInputSms.smsPublish.subscribe(unused -> requestSmsCode());
    }

    /**
     * 向服务器请求短信验证码
     */
    private void requestSmsCode() {
        // Failures show a toast and a progress dialog is shown during the call. RxLife binds the
        // request to the page lifecycle. The sent-to text and the countdown start only after a
        // successful response.
        AuxApi.getApi()
                .pwdSmsCode(phone)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(page).bindToLifecycle())
                .subscribe(o -> {
                    MyToast.show(zz.base.lib.R.string.common_account_verification_code_send_success);
                    tvSendPhone.setText(String.format("验证码已发送至%s", PhoneUtil.getInsensitivePhone(phone)));
                    yiInputSms.startCountDownTimer();
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // FLAG_SECURE is added before super.onCreate; it keeps the window's content out of
        // screenshots and screen recordings.
        getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown started in requestSmsCode.
        yiInputSms.stopCountDownTimer();
    }

    //完成重置密码，重新登陆
    private void complete() {
        hideSoftInput();
        String psw = yiSetPsw.getData().getValue();
        String sms = yiInputSms.getData().getValue();
        // Only the password is checked here; the code length rule is enforced only through the
        // button's enabled state.
        if (TextUtils.isEmpty(psw)) {
            MyToast.show(zz.base.lib.R.string.common_account_input_password);
            return;
        }
        if (psw.length() < 8) {
            MyToast.show(zz.base.lib.R.string.common_account_login_password_rule);
            return;
        }
        // A public key is fetched on every attempt, and flatMap sends the reset request only after
        // it arrives.
        AuxApi.getApi().getPublicKey()
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .flatMap(publicKey -> {
                    try {
                        String encrypt = RSAEncrypt2.encrypt(psw, publicKey.toString());

                        Map<String, Object> map = new HashMap<>();
                        map.put("phone", phone);
                        map.put("newPassword", encrypt);//加密
                        map.put("code", sms);
                        map.put("publicKeyBase64", publicKey);
                        return AuxApi.getApi().resetPassword(map).compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()));
                    } catch (Exception e) {
                        // Encryption exceptions are wrapped so they travel down the stream as an
                        // error, which the error handler below only prints.
                        throw new RuntimeException(e);
                    }
                }).subscribe(o -> {
                    // A "from" value of "login" makes the page go back; any other value, including
                    // null, logs out locally through PassportService.
                    String from = (String) getData("from");
                    MyToast.show(zz.base.lib.R.string.common_account_modify_successful_loginAgain);
                    if (from != null && from.equals("login")) {
                        requireActivity().onBackPressed();
                    } else {
                        ARouter.getInstance().navigation(PassportService.class).logoutLocal(context);
                    }
                    //保存加密后的账号
                    String loginPhone;
                    // If AES encryption throws, the plain phone number is stored instead.
                    try {
                        loginPhone = AESCipher.aesEncryptString(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginPhone = phone;
                    }
                    SpHelper.getInstance().putStringValue("user_account", loginPhone);
                }, Throwable::printStackTrace);
    }
}
