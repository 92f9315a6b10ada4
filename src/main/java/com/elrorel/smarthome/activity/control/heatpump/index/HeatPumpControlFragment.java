/*
 * Hosts the control screen for one heat-pump device and lays out three child fragments for status,
 * the function list and common functions. onCreate reads the device from the arguments and closes
 * the activity if there is none. It then loads control info into the view model and creates an
 * activity-scoped execute view model. Changes to controlInfoLiveData trigger render, which shows
 * or hides the function list. While resumed, the page listens for device-query events that match
 * this device's mac and requests the heat-pump settings. Pull-to-refresh sends a status query.
 */
package com.elrorel.smarthome.activity.control.heatpump.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.fragment.DeviceFunctionFragment;
import com.elrorel.smarthome.activity.control.heatpump.fragment.DeviceFunctionListFragment;
import com.elrorel.smarthome.activity.control.heatpump.fragment.DeviceStatusFragment;
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.HeatPumpViewModel;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceEvent;
import com.elrorel.smarthome.app.viewmodel.DidQueryDeviceLiveData;
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel;
import com.elrorel.smarthome.databinding.FragmentControlHeatPumpBinding;
import com.elrorel.smarthome.ui.heat_pump.HeatPumpSettingFragment;
import com.elrorel.utils.DPUtil;
import com.elrorel.widget.RefreshHeader;

public class HeatPumpControlFragment extends BaseAuxPage<HeatPumpViewModel, FragmentControlHeatPumpBinding> {
    private DeviceStatusFragment statusFragment;
    private DeviceFunctionListFragment functionListFragment;
    private DeviceFunctionFragment commonFunctionFragment;
    /**
     * Created in onCreate with the activity as owner, so any component that asks the activity's
     * provider for this class gets the same instance.
     */
    private HeatPumpExecuteViewModel executeViewModel;

    @Override
    public int getLayout() {
        return R.layout.fragment_control_heat_pump;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments or a device, nothing below can run, because every later step
        // dereferences viewModel.vDevice. The whole activity is therefore finished.
        if (arguments == null) {
            requireActivity().finish();
            return;
        }
        ControlTypeHelper helper = new ControlTypeHelper(arguments);
        VDevice vDevice = helper.getVDevice();
        if (vDevice == null) {
            requireActivity().finish();
            return;
        }
        MyApplication.getInstance().newDeviceTags.remove(vDevice.getDeviceId());
        viewModel.setDevice(vDevice);
        viewModel.titleLiveData.setValue(vDevice.getAlias());
        viewModel.updateControlInfo();
        // Observing with the fragment as owner keeps the observer alive past view destruction.
        // render touches bindingView, so it assumes the view exists whenever info arrives.
        viewModel.controlInfoLiveData.observe(this, info -> render());
        //初始化vm
        executeViewModel = new ViewModelProvider(requireActivity(), new HeatPumpExecuteViewModel.Factory(vDevice)).get(HeatPumpExecuteViewModel.class);
        executeViewModel.querySupportFunction();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //沉浸式
        SystemBarHelper.immersiveStatusBar(requireActivity(), 0); // 设置状态栏全透明
        SystemBarHelper.setStatusBarDarkMode(requireActivity());
        // Because the status bar is made transparent, the top padding equals its height so content
        // is not drawn underneath it. The sides get 15dp each.
        bindingView.containerContent.setPadding(DPUtil.dp2px(requireContext(), 15f), SystemBarHelper.getStatusBarHeight(requireActivity()), DPUtil.dp2px(requireContext(), 15f), 0);//状态栏自适应
        // The child fragments are kept in fields, so a recreated view reuses the same instances.
        // replace puts them back into their containers.
        if (statusFragment == null) {
            statusFragment = new DeviceStatusFragment();
        }
        if (functionListFragment == null) {
            functionListFragment = new DeviceFunctionListFragment();
        }
        if (commonFunctionFragment == null) {
            commonFunctionFragment = new DeviceFunctionFragment();
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_status, statusFragment)
                .replace(R.id.container_list, functionListFragment)
                .replace(R.id.container_common, commonFunctionFragment)
                .commitAllowingStateLoss();
        bindingView.imvBack.setOnClickListener(v -> requireActivity().finish());
        bindingView.imvSetting.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The settings screen receives only the device mac.
            bundle.putString("mac", viewModel.vDevice.mac);
            AuxRouter.toAuxActivity(HeatPumpSettingFragment.class, bundle);
        });

        bindingView.refreshLayout.setRefreshHeader(new RefreshHeader(requireContext()));
        bindingView.refreshLayout.setOnRefreshListener(refreshLayout -> freshPage());

    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel.vDevice == null) {
            return;
        }
        // The title here comes from the network device alias, while onCreate put getAlias() into
        // titleLiveData.
        String name = viewModel.vDevice.getNetDevice().alias;
        bindingView.tvTitle.setText(name);
        //监听刷新
        DidQueryDeviceLiveData.get().observe(this, new Observer<DidQueryDeviceEvent>() {
            @Override
            public void onChanged(DidQueryDeviceEvent didQueryDeviceEvent) {

                // Mac comparison ignores case, so "aa:bb" matches "AA:BB". The outer test lets
                // groups through, but the inner test still requires a mac match and type 1. A
                // group whose mac does not match therefore refreshes nothing.
                if ((viewModel.vDevice.isGroup() || (didQueryDeviceEvent != null && didQueryDeviceEvent.mac != null && viewModel.vDevice.getMac() != null
                        && TextUtils.equals(didQueryDeviceEvent.mac.toUpperCase(), viewModel.vDevice.getMac().toUpperCase())))
                        && viewModel.vDevice.getType() == 1) {
                    if (didQueryDeviceEvent != null && didQueryDeviceEvent.mac != null && viewModel.vDevice.getMac() != null
                            && TextUtils.equals(didQueryDeviceEvent.mac.toUpperCase(), viewModel.vDevice.getMac().toUpperCase())) {
                        viewModel.updateControlInfo();
                    }
                }
            }
        });
        // The settings query is sent on every resume and shows progress. Its response is ignored
        // here, and errors go to MyThrowableAction1.
        ARouter.getInstance().navigation(DeviceControlService.class)
                .sendQueryHeatHumpSettings(viewModel.vDevice, viewModel.vDevice.address)
                .compose(ComposeHelper.progress(null))
                .subscribe(response -> {
                }, new MyThrowableAction1());
    }

    @Override
    public void onPause() {
        super.onPause();
        DidQueryDeviceLiveData.get().removeObservers(this);
    }

    private void render() {
        bindingView.containerStatus.setVisibility(View.VISIBLE);
        bindingView.containerCommon.setVisibility(View.VISIBLE);
        bindingView.containerList.setVisibility(View.VISIBLE);
        // All three containers are made visible first, and then the list is hidden unless the
        // device is both online and powered on. The background is only replaced in the
        // online-and-powered branch, so when the device is offline or off, the last background
        // stays.
        if (viewModel.vDevice.isOnLine() && viewModel.vDevice.isPowerOn()) {
            bindingView.containerList.setVisibility(View.VISIBLE);
            FunctionEnum mode = viewModel.vDevice.getMode();
            int drawRes = mode == FunctionEnum.MODEHEAT ? R.mipmap.bg_mode_heat_v2 : com.elrorel.widget.R.mipmap.bg_control_v2;
            bindingView.imvBackground.setBackgroundResource(drawRes);
        } else {
            bindingView.containerList.setVisibility(View.GONE);
        }
    }

    public void freshPage() {
        // The refresh spinner closes after 500 ms whatever happens to the status query.
        bindingView.refreshLayout.postDelayed(() -> bindingView.refreshLayout.finishRefresh(), 500);
        viewModel.refreshLiveData.setValue(true);
        ARouter.getInstance().navigation(DeviceControlService.class)
                .sendQueryHeatHumpStatus(viewModel.vDevice);
    }


    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed. On RESULT_OK it reloads the title from the network device alias.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            bindingView.tvTitle.setText(this.viewModel.vDevice.getNetDevice().alias);
        }
    });

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
