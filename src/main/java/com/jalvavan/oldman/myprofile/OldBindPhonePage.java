/*
 * Screen that binds a phone number to the account with an SMS code. goNext checks the number and
 * requests a code, and it runs from the keyboard's Go action or from the SMS widget's send event.
 * Next is enabled once the code has at least 3 characters and the number has exactly 11. Pressing
 * it calls bindOtherSkipPhone and, on success, stores the phone in MyUser. When the "from"
 * argument is "Login" it opens the main device list; otherwise it returns RESULT_OK and finishes
 * the activity.
 */
package com.jalvavan.oldman.myprofile;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.rpc.MainPageService;
import com.elrorel.widget.xyinput.YInputNewOld;
import com.elrorel.widget.xyinput.YInputSmsOld;
import com.jalvavan.oldman.R;

@TitlebarStyle("white")
public class OldBindPhonePage extends AuxFineFragment {
    private YInputNewOld yiBindPhone;
    private YInputSmsOld yiInputSms;
    private View btnNext;
    private String from;

    @Override
    public int getlayout() {
        return R.layout.old_bind_phone_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        yiBindPhone = findViewById(R.id.yi_bind_phone);
        yiBindPhone.getEdit1().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                goNext();
            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        });
        yiInputSms = findViewById(R.id.yi_input_sms);
        btnNext = findViewById(R.id.btn_next);

        // Arguments must be present; "phone" pre-fills the number and "from" picks where to go
        // after success.
        Bundle bundle = getArguments();
        String phone = bundle.getString("phone");
        this.from = bundle.getString("from");
        if (!TextUtils.isEmpty(phone)) {
            yiBindPhone.data.setValue(phone);
        }
        showSoftInput(yiBindPhone.getEdit1());

        yiInputSms.smsPublish.subscribe(v -> goNext());

        yiInputSms.getData().observe(this, text -> {
            // Re-evaluated only when the code text changes; for example the code "123" with an
            // 11-digit number enables the button, but editing the number alone does not re-check
            // it.
            btnNext.setEnabled(text.length() >= 3 && yiBindPhone.getData().getValue().length() == 11);
        });

        btnNext.setOnClickListener(v -> {
            AuxApi.getApi().bindOtherSkipPhone(yiBindPhone.data.getValue(),yiInputSms.getData().getValue())
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(data -> {
                        MyToast.show(zz.base.lib.R.string.common_device_bind_success);

                        MyUser.setPhone(yiBindPhone.data.getValue());
                        // TextUtils.equals returns false for a null "from", so that case takes the
                        // result-and-finish branch.
                        if(TextUtils.equals(from,"Login")){
                            ARouter.getInstance().navigation(MainPageService.class)
                                    .goMainDeviceList(requireActivity());
                        }else{
                            context.setResult(Activity.RESULT_OK);
                            context.finish();
                        }
                    }, MyToast::show);

        });
    }

    private void goNext() {
        // Trimmed before checking, so " 13800000000 " passes the 11-character test.
        String phone = yiBindPhone.getData().getValue().trim();
        if (TextUtils.isEmpty(phone)) {
            MyToast.show(zz.base.lib.R.string.common_account_input_phone_number);
            return;
        }
        if (phone.length() != 11) {
            MyToast.show(zz.base.lib.R.string.common_account_input_right_phone_number);
            return;
        }

        // A null progress argument means no dialog; the countdown starts only after a successful
        // response has passed the toast in doOnNext.
        AuxApi.getApi().bindSmsCode(phone)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .doOnNext(i->{
                    MyToast.show(zz.base.lib.R.string.common_account_verification_code_send_success);
                })
                .subscribe(i->{
                    yiInputSms.startCountDownTimer();
                });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the SMS widget's countdown when the fragment is destroyed.
        yiInputSms.stopCountDownTimer();
    }
}
