/*
 * Binds a phone number to the account from an 11-character phone field and an SMS code field. The
 * arguments "phone" and "from" can prefill the phone. When "from" is "Login", the title bar's
 * right text finishes the activity. Next is enabled only while the phone has 11 characters and the
 * code has at least 3. `sendSmsCode` checks the phone, requests a code and starts the countdown.
 * `goNext` submits both values; on success it stores the phone locally, sets `RESULT_OK` and
 * finishes. The keyboard is shown on resume, hidden on stop, and the countdown is stopped on
 * destroy.
 */
package com.elrorel.smarthome.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dormelor.device.MyToast;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.BindPhonePageBinding;

public class BindPhonePage extends BaseAuxPage<NoViewModel, BindPhonePageBinding> {

    /**
     * Assigned in `onResume` and used in `onStop`, so `onStop` relies on `onResume` having run
     * first.
     */
    private InputMethodManager imm;

    @Override
    protected int getLayout() {
        return R.layout.bind_phone_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.yiBindPhone.getEdit1().setOnEditorActionListener((v, actionId, event) -> {
            // Action id 2 is `EditorInfo.IME_ACTION_GO`. Returning false leaves the editor's
            // default handling in place.
            if (actionId == 2) goNext();
            return false;
        });
        // The page must be opened with an arguments bundle; a null one would throw on the next
        // line.
        Bundle arguments = getArguments();
        String phone = arguments.getString("phone");
        String type = arguments.getString("from");
        if (!TextUtils.isEmpty(phone)) {
            bindingView.yiBindPhone.data.setValue(phone);
        }
        if (TextUtils.equals(type, "Login")) {
            bindingView.titlebar.getRightTV().setText("跳过");
            bindingView.titlebar.getRightTV().setOnClickListener(view1 -> {
                requireActivity().finish();
            });
        }

        // `smsPublish` emits when the user asks for a code from the SMS input.
        bindingView.yiInputSms.smsPublish.subscribe(v -> sendSmsCode());

        //使能处理
        bindingView.yiInputSms.getData().observe(getViewLifecycleOwner(), s -> {
            // Both observers compute the same rule, each reading the other field's current value,
            // which therefore must not be null. For example, an 11-character phone with code "123"
            // enables the button; code "12" disables it.
            bindingView.btnNext.setEnabled(s.length() >= 3 && bindingView.yiBindPhone.getData().getValue().length() == 11);
        });

        bindingView.yiBindPhone.getData().observe(getViewLifecycleOwner(), s -> {
            bindingView.btnNext.setEnabled(s.length() == 11 && bindingView.yiInputSms.getData().getValue().length() >= 3);
        });

        bindingView.btnNext.setOnClickListener(v -> {
            goNext();
        });
    }

    /**
     * 请求获取短信验证码
     */
    @SuppressLint("CheckResult")
    private void sendSmsCode() {
        // Trimmed before validation; `goNext` sends the value untrimmed.
        String phone = bindingView.yiBindPhone.getData().getValue().trim();
        if (TextUtils.isEmpty(phone)) {
            MyToast.show(zz.base.lib.R.string.common_account_input_phone_number);
            return;
        }

        // Only the length is checked here, not that the characters are digits.
        if (phone.length() != 11) {
            MyToast.show(zz.base.lib.R.string.common_account_input_right_phone_number);
            return;
        }
        // A null progress argument means no loading view for this request.
        AuxApi.getApi().bindSmsCode(phone)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .doOnNext(o -> MyToast.show(zz.base.lib.R.string.common_account_verification_code_send_success))
                .subscribe(s -> {
                    bindingView.yiInputSms.startCountDownTimer();
                });
    }

    @SuppressLint("CheckResult")
    private void goNext() {
        AuxApi.getApi().bindOtherSkipPhone(bindingView.yiBindPhone.data.getValue(), bindingView.yiInputSms.getData().getValue())
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(o -> {
                    MyToast.show(zz.base.lib.R.string.common_device_bind_success);
                    // Updates the cached user so screens that read `MyUser` on resume, such as the
                    // account security page, show the new phone.
                    MyUser.setPhone(bindingView.yiBindPhone.data.getValue());
                    // `RESULT_OK` lets a caller waiting for a result know the binding succeeded.
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                }, MyToast::show);
    }

    @Override
    public void onResume() {
        super.onResume();
        imm = (InputMethodManager) bindingView.yiBindPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        bindingView.yiBindPhone.requestFocus();
        // The 200 ms delay gives the focus request time to settle before the keyboard is
        // requested.
        bindingView.yiBindPhone.postDelayed(() -> {
            imm.showSoftInput(bindingView.yiBindPhone.getEdit1(), InputMethodManager.SHOW_IMPLICIT);
        }, 200);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when leaving, using the token of the same view that requested it.
        imm.hideSoftInputFromWindow(bindingView.yiBindPhone.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the SMS countdown so it does not keep running after the page is destroyed.
        bindingView.yiInputSms.stopCountDownTimer();
    }
}
