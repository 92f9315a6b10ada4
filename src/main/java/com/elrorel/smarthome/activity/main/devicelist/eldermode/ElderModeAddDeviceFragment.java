/*
 * Page with one add-device button: logged-in users go straight to HomeConfigStartActivity, others
 * are sent to the login page through the LoginService route.
 */
package com.elrorel.smarthome.activity.main.devicelist.eldermode;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.service.LoginService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.HomeConfigStartActivity;
import com.elrorel.smarthome.databinding.FragmentElderAddDeviceBinding;

public class ElderModeAddDeviceFragment extends BaseAuxPage<NoViewModel, FragmentElderAddDeviceBinding> {

    public ElderModeAddDeviceFragment() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_elder_add_device;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        bindingView.btnAddDevice.setOnClickListener(v -> {

            // Login is checked on each tap rather than when wiring, so logging in later takes
            // effect without rebuilding the page.
            if (MyUser.isLogin()) {
                // requireActivity() throws if the fragment is detached when the tap arrives.
                startActivity(new Intent(requireActivity(), HomeConfigStartActivity.class));
            } else {
                ARouter.getInstance().navigation(LoginService.class).toLoginPage(requireActivity());
            }
        });
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
