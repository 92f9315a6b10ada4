/*
 * Shows the signed-in user's account-security screen, with a phone row and a password row. Every
 * decision reads the static MyUser state at the moment it is needed, so there is no view model.
 * Tapping the phone row opens the current-phone page or the bind page. Each resume rewrites both
 * rows from MyUser. A tap on the password row leads to reset-password when a password exists, and
 * to set-password otherwise.
 */
package com.elrorel.smarthome.setting.accountsafety;

import android.os.Bundle;
import android.view.View;

import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.route.AuxRouter;
import com.elrorel.utils.PhoneUtil;
import com.jalvavan.oldman.R;
import com.jalvavan.oldman.databinding.OldAccountSafePageBinding;
import com.jalvavan.oldman.myprofile.OldBindPhonePage;
import com.jalvavan.oldman.myprofile.OldCurrentPhonePage;
import com.jalvavan.oldman.myprofile.OldResetPasswordPage;
import com.jalvavan.oldman.myprofile.OldSetPasswordPage;

public class OldAccountSafePage extends BaseAuxPage<NoViewModel, OldAccountSafePageBinding> {
    public int getLayout() {
        return R.layout.old_account_safe_page;
    }

    @Override
    protected int getBackgroundColor() {
        return com.elrorel.widget.R.color.color_primary_white;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        // The listener is installed once, but the bind check runs on each tap, so it follows a
        // binding made after the page opened.
        bindingView.tvBindPhone.setOnClickListener(view -> {
            if (MyUser.isBindPhone()) {
                AuxRouter.toAuxFineActivity(OldCurrentPhonePage.class);
            } else {//未绑定，进行绑定
                AuxRouter.toAuxFineActivity(OldBindPhonePage.class);
            }
        });
    }

    /**
     * The phone row and the password row are refreshed on every resume, so they show a phone bound
     * on the bind page and the label flips from set to change after returning from the
     * set-password page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!MyUser.isBindPhone()) {
            bindingView.tvBindPhone.getViewDelegate().getRightTV().setText(getString(zz.base.lib.R.string.unbind_phone));

            bindingView.tvChangePwd.setVisibility(View.GONE);
        } else {
            // The bound number is passed through PhoneUtil.getInsensitivePhone before it is shown
            // in the row's right-hand text.
            bindingView.tvBindPhone.getViewDelegate().getRightTV().setText(PhoneUtil.getInsensitivePhone(MyUser.getPhone()));
            bindingView.tvChangePwd.setVisibility(View.VISIBLE);

            // The click handler is attached only in this branch, since the password row is hidden
            // whenever no phone is bound.
            bindingView.tvChangePwd.setOnClickListener(view -> onSetPasswordClicked());
        }
        // The label depends only on hasPassword, independent of the bind branch above.
        if (MyUser.hasPassword()) {
            bindingView.tvChangePwd.setLeftText(zz.base.lib.R.string.change_pin);
        } else {
            bindingView.tvChangePwd.setLeftText(zz.base.lib.R.string.set_pin);
        }
    }

    /**
     * hasPassword is checked again at tap time, so the target page matches the current state even
     * if it changed since the last resume.
     */
    private void onSetPasswordClicked() {
        if (MyUser.hasPassword()) {
            Bundle bundle = new Bundle();
            // The reset page receives its title under "title" and the bound phone under "data".
            bundle.putString("title", "修改密码");
            bundle.putString("data", MyUser.getPhone());
            AuxRouter.toAuxActivity(OldResetPasswordPage.class, bundle);
        } else {
            AuxRouter.toAuxFineActivity(OldSetPasswordPage.class);
        }
    }
}
