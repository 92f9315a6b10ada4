/*
 * Account security screen with rows for the phone binding, the password, third-party bindings and
 * account removal. `onResume` rebuilds the state on every return. It sends the user to the main
 * page if nobody is logged in. Otherwise it labels and shows or hides the password row, shows the
 * masked phone, and fetches third-party binding info from the server. Row clicks route by phone
 * binding. Removal first passes a confirmation dialog, then goes to either SMS verification or
 * straight to `AccountRemovePage`.
 */
package com.elrorel.smarthome.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentAccountSafeBinding;
import com.elrorel.smarthome.setting.accountsafety.BindThirdPartyFragment;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.PhoneUtil;

public class AccountSafePage extends BaseAuxPage<NoViewModel, FragmentAccountSafeBinding> {
    @Override
    public int getLayout() {
        return R.layout.fragment_account_safe;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The phone row opens the current-phone page when a phone is bound and the bind page
        // otherwise.
        bindingView.tvBindPhone.setOnClickListener(view1 -> {
            toBindPhonePage();
        });
        bindingView.tvBindThirdParty.setOnClickListener(view1 -> {
            toBindThirdPartyPage();
        });
        bindingView.tvAccountRemove.setOnClickListener(view1 -> {
            showCancelAccountDialog();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no logged-in user, navigation to the main page starts and the rest of this method
        // is skipped.
        if (MyUser.getUser() == null) {
            ARouter.getInstance().navigation(MainPageService.class).goMainMine(requireActivity());
            return;
        }
        // The label depends only on whether a password exists; visibility is decided below by the
        // phone binding.
        if (MyUser.hasPassword()) {
            bindingView.tvChangePwd.setLeftText(zz.base.lib.R.string.change_pin);
        } else {
            bindingView.tvChangePwd.setLeftText(zz.base.lib.R.string.set_pin);
        }
        // Without a bound phone the password row is hidden and gets no click listener; the
        // listener is attached only in the bound branch.
        if (!MyUser.isBindPhone()) {
            bindingView.tvBindPhone.getViewDelegate().getRightTV().setText(getString(zz.base.lib.R.string.unbind_phone));
            bindingView.tvChangePwd.setVisibility(View.GONE);
        } else {
            bindingView.tvBindPhone.getViewDelegate().getRightTV().setText(PhoneUtil.getInsensitivePhone(MyUser.getPhone()));
            bindingView.tvChangePwd.setVisibility(View.VISIBLE);
            // Set again on each resume, replacing the previous listener.
            bindingView.tvChangePwd.setOnClickListener(view -> {
                onSetPasswordClicked();
            });
        }
        requestBindInfo();
    }

    private void toBindPhonePage() {
        if (MyUser.isBindPhone()) {
            AuxRouter.toAuxFineActivity(CurrentPhonePage.class);
        } else {
            AuxRouter.toAuxActivity(BindPhonePage.class);
        }
    }

    private void toBindThirdPartyPage() {
        AuxRouter.toAuxActivity(BindThirdPartyFragment.class);
    }

    private void onSetPasswordClicked() {
        if (MyUser.hasPassword()) {
            // The reset page receives a fixed title and the user's phone under "data".
            Bundle bundle = new Bundle();
            bundle.putString("title", "修改密码");
            bundle.putString("data", MyUser.getPhone());
            AuxRouter.toAuxFineActivity(ResetPasswordPage.class, bundle);
        } else {
            AuxRouter.toAuxFineActivity(SetPasswordPage.class);
        }
    }

    private void showCancelAccountDialog() {
        // The first callback is empty, so the negative button only closes the choice; the second
        // callback carries on with removal.
        DialogNewUtils.showCommonDialog(context, "注销后，账户和数据将被销毁，无法恢复，是否继续？", "放弃", "继续", false, ContextCompat.getColor(requireContext(), com.beldenix.basemodule.R.color.btn_gray), () -> {
        }, () -> {
            // A bound user is first verified by SMS on `VerifyPhonePage` with type
            // "AccountRemove"; an unbound user goes straight to `AccountRemovePage`.
            if (MyUser.isBindPhone()) {
                Bundle bundle = new Bundle();
                bundle.putString("data", MyUser.getPhone());
                bundle.putString("type", "AccountRemove");
                AuxRouter.toAuxFineActivity(VerifyPhonePage.class, bundle);
            } else {
                AuxRouter.toAuxFineActivity(AccountRemovePage.class);
            }
        });
    }

    /**
     * Called from `onResume`, so the binding icons are fetched again with a progress dialog on
     * each return to this page.
     */
    @SuppressLint("CheckResult")
    public void requestBindInfo() {
        AuxApi.getApi().getBindInfo()
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .subscribe(model -> {
                    // `bindingQQ` and `bindingWechat` each drive their own icon's visibility.
                    bindingView.tvBindThirdParty.getViewDelegate().setSecondRightIconVisibility(model.bindingQQ);
                    bindingView.tvBindThirdParty.getViewDelegate().setThirdRightIconVisibility(model.bindingWechat);
                    // The second text is shown while either binding exists and hidden otherwise.
                    if (model.bindingQQ || model.bindingWechat) {
                        bindingView.tvBindThirdParty.getViewDelegate().setSecondRightTVVisibility(true);

                    } else {
                        bindingView.tvBindThirdParty.getViewDelegate().setSecondRightTVVisibility(false);
                    }
                });
    }
}
