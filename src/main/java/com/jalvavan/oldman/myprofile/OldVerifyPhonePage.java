/*
 * Verifies a phone number by SMS code and saves it as the user's phone. The number arrives as page
 * data, and each emission from the SMS widget's publisher calls goNext. goNext picks the send-code
 * request by the "type" page data and, once it succeeds, shows where the code went and starts the
 * widget's countdown. The next button is enabled at three or more typed characters; it sends code
 * and phone to changePhone, and on success stores the phone, sets RESULT_OK and finishes the
 * activity.
 */
package com.jalvavan.oldman.myprofile;

import android.app.Activity;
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
import com.elrorel.utils.PhoneUtil;
import com.elrorel.widget.xyinput.YInputSmsOld;
import com.jalvavan.oldman.R;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

@TitlebarStyle("white")
public class OldVerifyPhonePage extends AuxFineFragment {

    private String phone;
    private YInputSmsOld yiInputSms;

    private TextView tvSendCode;
    private View btnNext;

    @Override
    public int getlayout() {
        return R.layout.old_verify_phone_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        phone = getData();

        tvSendCode = findViewById(R.id.tv_send_code);
        yiInputSms = findViewById(R.id.yi_input_sms);
        btnNext = findViewById(R.id.btn_next);

        yiInputSms.smsPublish.subscribe((value -> {
            goNext();
        }));

        yiInputSms.getData().observe(this, (text->{
            btnNext.setEnabled(text.length() >= 3);
        }));

        btnNext.setOnClickListener((v)->{
            Map<String, String> data = new HashMap<>();
            // The code is sent exactly as typed, without trimming; errors from this call are
            // passed to MyToast.show.
            data.put("code", yiInputSms.getData().getValue());
            data.put("phone", phone);
            AuxApi.getApi().changePhone(data)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(rs->{
                        MyToast.show(zz.base.lib.R.string.common_device_bind_success);
                        MyUser.setPhone(phone);
                        context.setResult(Activity.RESULT_OK);
                        context.finish();
                    }, MyToast::show);
        });
    }

    private void goNext(){
        // Only "ChangePhone" and "AccountRemove" pick a request; any other or missing type leaves
        // sendProtocol null, so nothing is sent and no countdown starts.
        String type = getData("type");
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);

        Observable sendProtocol = null;
        if (TextUtils.equals("ChangePhone", type)) {
            sendProtocol = AuxApi.getApi().changePhoneSmsCode(data);
        }else if(TextUtils.equals("AccountRemove", type)){
            sendProtocol = AuxApi.getApi().deleteSmsCode(phone);
        }

        if (sendProtocol != null) {
            sendProtocol.compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .doOnNext((pr)->MyToast.show(zz.base.lib.R.string.common_account_verification_code_send_success))
                    .subscribe((pr)->{
                        tvSendCode.setText(String.format("验证码已发送至%s", PhoneUtil.getInsensitivePhone(phone)));
                        yiInputSms.startCountDownTimer();
                    });
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the widget's countdown so it does not keep running after the page is destroyed.
        yiInputSms.stopCountDownTimer();
    }
}
