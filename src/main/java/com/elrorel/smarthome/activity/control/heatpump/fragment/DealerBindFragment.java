/*
 * Lets the user bind a dealer phone number to a device, or unbind the number already bound, and
 * picks the mode once from whether a phone value came with the page data. In bind mode, typed
 * input passes through the input filters and a text watcher into the view model's phone LiveData.
 * That LiveData's observer shows or hides the clear icon and enables the button only at exactly 11
 * characters. The button then calls bindDealer once the agreement icon is selected, or in unbind
 * mode calls unbindDealer after a confirmation dialog. The view model's bind result LiveData shows
 * a toast and finishes the host activity with RESULT_OK.
 */
package com.elrorel.smarthome.activity.control.heatpump.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.DealerBindViewModel;
import com.elrorel.smarthome.databinding.FragmentDealerBindBinding;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.PhoneUtil;
import com.elrorel.widget.xyinput.EmojiFilter;

import rx.functions.Action0;

public class DealerBindFragment extends BaseAuxPage<DealerBindViewModel, FragmentDealerBindBinding> {
    private String deviceId;
    /**
     * Holds the number already bound, read once from the page data; a non-empty value puts the
     * page in unbind mode, and typing never changes it.
     */
    private String phone;

    @Override
    protected int getLayout() {
        return R.layout.fragment_dealer_bind;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // initView decides between bind and unbind mode from phone, so both values must be read
        // before it runs.
        deviceId = (String) getData();
        phone = (String) getData("phone");

        initView();
        initObserver();
    }

    private void initObserver() {
        viewModel.phoneLiveData.observe(this, phone -> {
            // The button is enabled only at exactly 11 characters, so a 10-digit entry leaves it
            // disabled, and the length filter keeps input from going past 11.
            bindingView.ivDealerAccountDelete.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
            bindingView.btnBindAccount.setEnabled(phone.length() == 11);
        });

        viewModel.accountBindLiveData.observe(this, isBind -> {
            // true means a bind just succeeded and false means an unbind did; in both cases the
            // caller gets RESULT_OK and the page closes.
            MyToast.show(isBind ? R.string.common_device_bind_success : R.string.common_device_unbind_success);
            context.setResult(Activity.RESULT_OK);
            context.finish();
        });
    }

    private void initView() {
        // isBind is fixed here and captured by the button listener, so the mode stays the same
        // while the page is open, even after a request succeeds.
        boolean isBind = !TextUtils.isEmpty(phone);
        if (isBind) {

            bindingView.llDealerInput.setVisibility(View.INVISIBLE);
            bindingView.etDealerAccount.setEnabled(false);

            bindingView.llDealerAccount.setVisibility(View.VISIBLE);
            //单选框，弹出框
            bindingView.llCheck.setVisibility(View.GONE);

            //解除绑定按钮
            bindingView.btnBindAccount.setText("解除绑定");
            bindingView.btnBindAccount.setEnabled(true);
            bindingView.unbindTips.setVisibility(View.VISIBLE);
            bindingView.bindTips.setVisibility(View.INVISIBLE);


            // At first only the masked form of the number is shown; btnEye switches to the full
            // number.
            String last4Phone = PhoneUtil.getInsensitivePhone(phone);
            bindingView.tvDealerAccount.setText(String.format("已绑定经销商账号：%s", last4Phone));
        } else {

            bindingView.llDealerInput.setVisibility(View.VISIBLE);
            bindingView.llDealerAccount.setVisibility(View.GONE);
            bindingView.unbindTips.setVisibility(View.INVISIBLE);
            bindingView.bindTips.setVisibility(View.VISIBLE);
        }

        InputFilter[] filters = {
                // InputFilter.LengthFilter会将已输入的文本+将要输入的文本进行判断是否超出范围
                new InputFilter.LengthFilter(11) {
                    // Example: with 10 characters already entered and 3 pasted at the end (dstart
                    // equal to dend), the check computes 10 - 0 + 3 = 13, the toast shows, and the
                    // parent filter keeps only 1 of the pasted characters.
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                               int dstart, int dend) {
                        // Warns when the resulting text would pass 11; the toast only warns, and
                        // the LengthFilter call below still does the truncating.
                        if ((dest.length() - (dend - dstart) + (end - start)) > 11) {
                            MyToast.show(String.format(
                                    context.getString(R.string.common_length_not_more_than), "手机号", 11));
                        }
                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                }, new EmojiFilter()
        };


        // Filters run in array order, so the emoji filter only sees what the length filter let
        // through.
        bindingView.etDealerAccount.setFilters(filters);
        bindingView.etDealerAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setValue is skipped when the text already equals the current value, so observers
                // are not notified for a change that alters nothing.
                if (!TextUtils.equals(viewModel.phoneLiveData.getValue(), s.toString()))
                    viewModel.phoneLiveData.setValue(s.toString());
            }
        });

        bindingView.btnBindAccount.setOnClickListener(v -> {
            if (isBind) {

                DialogNewUtils.showCommonDialog(requireActivity(), "解绑经销商账号？", "解绑",
                        "取消", new Action0() {
                            @Override
                            public void call() {
                                viewModel.unbindDealer(deviceId, phone);
                            }
                        });

            } else {
                if (bindingView.ivSelect.isSelected()) {
                    // This local shadows the field: binding sends the typed number, while
                    // unbinding above sends the number that was originally bound.
                    String phone = viewModel.phoneLiveData.getValue();
                    viewModel.bindDealer(deviceId, phone);
                } else {
                    MyToast.show("请先阅读并同意用户授权协议");
                }
            }


        });


        bindingView.btnEye.setOnClickListener(v -> {
            // The selected state records whether the full number is visible, and each click
            // switches between the full and masked forms.
            if (v.isSelected()) {
                v.setSelected(false);
                String last4Phone = PhoneUtil.getInsensitivePhone(phone);
                bindingView.tvDealerAccount.setText(String.format("已绑定经销商账号：%s", last4Phone));
            } else {
                v.setSelected(true);
                bindingView.tvDealerAccount.setText(String.format("已绑定经销商账号：%s", phone));
            }

        });

        bindingView.ivDealerAccountDelete.setOnClickListener(v -> {
            // Clearing the text also runs the text watcher, which stores an empty phone, and the
            // observer then disables the bind button.
            bindingView.etDealerAccount.setText("");
            bindingView.ivDealerAccountDelete.setVisibility(View.GONE);
        });

        // The selected state of this icon is the agreement consent that the bind click checks.
        bindingView.ivSelect.setOnClickListener(v -> v.setSelected(!v.isSelected()));
        bindingView.tvUserAgreement.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Opens the user agreement in the shared web page, passing its address under the url
            // key.
            bundle.putString("url", "https://app.example/aplus6_5/views/reben/agreement.html");
            AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
        });
    }
}
