/*
 * Verifies the user's phone with an SMS code for one of three flows chosen by the "type" extra:
 * "ChangePhone", "AccountRemove" or "withdrawPrivacy". The SMS widget's publish stream asks for a
 * code from the endpoint that matches the type. The next button, enabled at three or more code
 * characters, finishes the flow. Requests go through ComposeHelper for progress and error toasts
 * and are bound to this page's lifecycle with RxLife.
 */
package com.elrorel.smarthome.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dormelor.device.MyToast;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.widget.xyinput.YInputSms1;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

@TitlebarStyle("white")
public class VerifyPhonePage extends AuxFineFragment {
    private String phone, type;
    private TextView tvSendCode;
    private YInputSms1 yiInputSms;
    private View btnNext;

    @Override
    public int getlayout() {
        return R.layout.verify_phone_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The phone number arrives as the page's main data, and the flow name arrives under
        // "type".
        phone = (String) getData();
        type = (String) getData("type");

        tvSendCode = findViewById(R.id.tv_send_code);
        yiInputSms = findViewById(R.id.yi_input_sms);
        btnNext = findViewById(R.id.btn_next);
        // Each emission from the widget's publish stream triggers one code request.
        yiInputSms.smsPublish.subscribe(v -> {
            requireMsmCode();
        });
        yiInputSms.getData().observe(this, v -> btnNext.setEnabled(v.length() >= 3));
        btnNext.setOnClickListener(v -> {

            goNext();
        });
    }

    private void requireMsmCode() {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("phone", phone);
        Observable observable = null;
        // Any other type leaves observable null, so no code is requested and nothing is shown.
        if (TextUtils.equals("ChangePhone", type)) {
            observable = AuxApi.getApi().changePhoneSmsCode(param);
        } else if (TextUtils.equals("AccountRemove", type)) {
            // The account-removal endpoint takes the phone string directly instead of the param
            // map.
            observable = AuxApi.getApi().deleteSmsCode(phone);
        }else if(TextUtils.equals("withdrawPrivacy",type)){
            observable = AuxApi.getApi().withDrawPrivacySmsCode(param);
        }
        if (observable != null) {
            observable.compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .doOnNext(response -> MyToast.show(zz.base.lib.R.string.common_account_verification_code_send_success))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(response -> {
                    // The label shows the number as returned by PhoneUtil.getInsensitivePhone
                    // rather than the raw phone.
                    tvSendCode.setText(String.format("验证码已发送至%s", PhoneUtil.getInsensitivePhone(phone)));
                    yiInputSms.startCountDownTimer();
                });
        }

    }

    private void goNext() {
        HashMap param = new HashMap();
        param.put("code", yiInputSms.getData().getValue());
        param.put("phone", phone);
        // Only the change-phone flow sends phone and code to the server here. It updates the
        // stored phone and returns RESULT_OK to the caller on success.
        if (TextUtils.equals("ChangePhone", type)) {
            AuxApi.getApi().changePhone(param)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(response -> {
                    MyToast.show(zz.base.lib.R.string.common_account_bindTel_exchange_success);
                    MyUser.setPhone(phone);
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                }, MyToast::show);
        } else if (TextUtils.equals("AccountRemove", type)) {
            // Account removal does not check the code on this page; it forwards the code to
            // AccountRemovePage.
            Bundle bundle = new Bundle();
            bundle.putString("code", yiInputSms.getData().getValue());
            AuxRouter.toAuxFineActivity(AccountRemovePage.class, bundle);
        }else if(TextUtils.equals("withdrawPrivacy",type)){
            Map privacyParam = new HashMap();
            // The privacy flow validates with the logged-in user's stored phone from MyUser, not
            // with the phone passed to this page.
            privacyParam.put("phone",MyUser.getPhone());
            privacyParam.put("code",yiInputSms.getData().getValue());
            AuxApi.getApi().validateWithDrawPrivacySmsCode(privacyParam)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).bindToLifecycle())
                .subscribe(response -> {
                    Intent resultIntent = new Intent();
                    requireActivity().setResult(Activity.RESULT_OK, resultIntent);
                    requireActivity().finish();
                });
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the keyboard whenever the page stops being visible.
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown once the page is destroyed.
        yiInputSms.stopCountDownTimer();
    }
}
