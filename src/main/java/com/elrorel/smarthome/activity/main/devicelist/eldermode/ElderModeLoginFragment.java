/*
 * Shows the elder-mode login page and tells the base page it has no container. Its login button
 * opens the login page with "fragment_main" and 0 only after the privacy presenter confirms the
 * privacy terms. Otherwise the click does nothing here.
 */
package com.elrorel.smarthome.activity.main.devicelist.eldermode;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.NavUtil;
import com.elrorel.smarthome.databinding.FragmentElderLoginBinding;

public class ElderModeLoginFragment extends BaseAuxPage<NoViewModel, FragmentElderLoginBinding> {

    private PrivacyPresenter privacyPresenter;
    @Override
    protected boolean hasContainer() {
        return false;
    }
    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        privacyPresenter = new PrivacyPresenter(this);
        this.bindingView.btnLogin.setOnClickListener(view -> {
            if(privacyPresenter.checkPrivacyConfirm()) {
                NavUtil.toLoginPage(this.requireActivity(), "fragment_main",0);
            }
        });
    }
    @Override
    protected int getLayout() {
        return R.layout.fragment_elder_login;
    }
}
