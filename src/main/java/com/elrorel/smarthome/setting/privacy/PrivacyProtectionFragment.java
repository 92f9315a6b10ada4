/*
 * Privacy entry screen with two rows that only navigate. The privacy-settings row opens its page
 * through the fine-activity route, and the personal-info row opens the export page through the
 * plain activity route.
 */
package com.elrorel.smarthome.setting.privacy;

import android.os.Bundle;
import android.view.View;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentPrivacyProtectionBinding;
import com.elrorel.smarthome.setting.PersonnelInfoExportFragment;

public class PrivacyProtectionFragment extends BaseAuxPage<NoViewModel, FragmentPrivacyProtectionBinding> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_privacy_protection;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listeners are set after super.onViewCreated, where bindingView is already available
        // to this subclass.
        bindingView.tvPrivacySetting.setOnClickListener(v -> AuxRouter.toAuxFineActivity(PrivateSettingsPage.class));
        bindingView.tvPersonalInfo.setOnClickListener(v -> AuxRouter.toAuxActivity(PersonnelInfoExportFragment.class));
    }
}
