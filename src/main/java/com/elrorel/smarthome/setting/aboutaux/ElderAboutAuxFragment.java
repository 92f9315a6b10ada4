/*
 * Same about screen as AboutAuxFragment, but inflated from the elder layout and its binding. It
 * shares AboutAuxViewModel, so the update lookup, navigation and the test-mode tap counter behave
 * identically, and the tester flag is read from storage at creation.
 */
package com.elrorel.smarthome.setting.aboutaux;

import android.graphics.Color;
import android.view.View;

import com.dormelor.device.DeviceInfo;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.rpc.UpdateServiceImpl;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentAboutAuxElderBinding;
import com.kongzue.kongzueupdatesdk.UpdateInfo;

public class ElderAboutAuxFragment extends BaseAuxPage<AboutAuxViewModel, FragmentAboutAuxElderBinding> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_about_aux_elder;
    }

    @Override
    protected void onFinishedCreate() {
        viewModel.getUpdateVersionInfo();
        // The observer is attached after the lookup starts, and LiveData delivers the current
        // value on attach. The button, hidden just below, appears once a result exists and never
        // if the lookup errors.
        viewModel.updateInfoLiveData.observe(getViewLifecycleOwner(), this::renderUpdateVersionBtn);
        viewModel.isTest = viewModel.getTesterFlag();
        bindingView.btnUpdateVersion.setVisibility(View.GONE);
        bindingView.tvVersions.setText(String.format("版本号：%s（%s）", DeviceInfo.getVername(), DeviceInfo.getVerCode()));
        bindingView.tvUserAgreement.setOnClickListener(v -> viewModel.toUserAgreement());
        bindingView.tvPrivacyPolicy.setOnClickListener(v -> viewModel.toPrivacyPolicy());
        bindingView.tvOfficial.setOnClickListener(v -> viewModel.toOfficialWebSite(this));
        bindingView.tvCustomerService.setOnClickListener(v -> viewModel.toCustomerService(this));
        bindingView.imvAppIcon.setOnClickListener(v -> viewModel.turnOnTestMode());
    }

    /**
     * Every result makes the button visible. When updateEnable is set it is enabled, shows the new
     * version and uses opaque blue; otherwise it is disabled, labelled as up to date and drawn at
     * 0x55 alpha.
     */
    private void renderUpdateVersionBtn(UpdateInfo info) {
        if (info.updateEnable) {
            bindingView.btnUpdateVersion.setVisibility(View.VISIBLE);
            String text = "更新至" + info.getVer();
            bindingView.btnUpdateVersion.setText(text);
            bindingView.btnUpdateVersion.setEnabled(true);
            bindingView.btnUpdateVersion.setTextColor(Color.parseColor("#ff1878EB"));
        } else {
            bindingView.btnUpdateVersion.setVisibility(View.VISIBLE);
            bindingView.btnUpdateVersion.setText("已经是最新版本");
            bindingView.btnUpdateVersion.setEnabled(false);
            bindingView.btnUpdateVersion.setTextColor(Color.parseColor("#551878EB"));
        }
        // The listener is rebound each time so a tap uses the newest info; only an available
        // update launches UpdateServiceImpl, carrying forceUpdate.
        bindingView.btnUpdateVersion.setOnClickListener(k -> {
            if (info.updateEnable) {
                new UpdateServiceImpl().update(getContext(), info, true, info.forceUpdate);
            }
        });
    }


}
