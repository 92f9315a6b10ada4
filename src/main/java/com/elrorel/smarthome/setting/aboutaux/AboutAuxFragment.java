/*
 * Shows the about screen: version name and code from DeviceInfo, links that AboutAuxViewModel
 * opens, and an update button driven by the view model's updateInfoLiveData. Creation starts the
 * update lookup, hides the button until a result arrives, and copies the stored tester flag into
 * the view model's isTest field. Taps on the app icon feed the view model's test-mode tap counter.
 */
package com.elrorel.smarthome.setting.aboutaux;

import android.graphics.Color;
import android.view.View;

import com.dormelor.device.DeviceInfo;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.rpc.UpdateServiceImpl;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentAboutAuxBinding;
import com.kongzue.kongzueupdatesdk.UpdateInfo;

public class AboutAuxFragment extends BaseAuxPage<AboutAuxViewModel, FragmentAboutAuxBinding> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_about_aux;
    }

    @Override
    protected void onFinishedCreate() {
        // The lookup is asynchronous, and LiveData hands over its current value once the observer
        // below is attached. The button therefore appears only after a result arrives, and stays
        // hidden if the lookup errors.
        viewModel.getUpdateVersionInfo();
        viewModel.updateInfoLiveData.observe(getViewLifecycleOwner(), this::renderUpdateVersionBtn);
        viewModel.isTest = viewModel.getTesterFlag();
        bindingView.btnUpdateVersion.setVisibility(View.GONE);
        bindingView.tvVersions.setText(String.format("版本号：%s（%s）", DeviceInfo.getVername(), DeviceInfo.getVerCode()));
        bindingView.tvUserAgreement.setOnClickListener(v -> viewModel.toUserAgreement());
        bindingView.tvPrivacyPolicy.setOnClickListener(v -> viewModel.toPrivacyPolicy());
        bindingView.tvOffical.setOnClickListener(v -> viewModel.toOfficialWebSite(this));
        bindingView.tvCustomerService.setOnClickListener(v -> viewModel.toCustomerService(this));
        bindingView.imvAppIcon.setOnClickListener(v -> viewModel.turnOnTestMode());
    }

    /**
     * Every result makes the button visible. With an update it is enabled and shows the target
     * version in opaque blue; otherwise it is disabled, labelled as up to date and drawn at 0x55
     * alpha.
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
        // The listener is replaced on each emission so a tap uses the newest info; only an
        // available update starts UpdateServiceImpl.update, with forceUpdate passed through.
        bindingView.btnUpdateVersion.setOnClickListener(k -> {
            if (info.updateEnable) {
                new UpdateServiceImpl().update(getContext(), info, true, info.forceUpdate);
            }
        });
    }


}
