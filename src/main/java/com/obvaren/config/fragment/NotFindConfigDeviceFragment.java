/*
 * Page shown when setup could not find the device. It closes itself with a "failClickType" code in
 * a RESULT_OK intent: 0 for retry, 1 for cancel, 2 for other. On creation it reports fault 3, with
 * the BLE scan details when they exist. It then asks the user a two-choice question and reports
 * the answer before any routing.
 */
package com.obvaren.config.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.ImageCancelConfirmDialog;
import com.elrorel.model.BleScanBean;
import com.elrorel.route.AuxRouter;
import com.obvaren.config.R;
import com.obvaren.config.databinding.FragmentNotFindConfigDeviceBinding;
import com.obvaren.config.model.ConfigNotifyBean;
import com.obvaren.config.util.ConfigHelp;

import java.util.HashMap;
import java.util.Map;

public class NotFindConfigDeviceFragment extends BaseAuxPage<NoViewModel, FragmentNotFindConfigDeviceBinding> {

    /**
     * Comes from the "fromBleConfig" argument. It selects the BLE path for retry and for the
     * follow-up page, and hides the other button.
     */
    private boolean fromBleConfig;
    private BleScanBean bleScanBean;

    @Override
    protected int getLayout() {
        return R.layout.fragment_not_find_config_device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle argumentsBundle = getArguments();
        if (argumentsBundle != null) {
            fromBleConfig = argumentsBundle.getBoolean("fromBleConfig", false);
            bleScanBean = (BleScanBean) getArguments().getSerializable("bleScanBean");
        }

        //上报事件
        ConfigNotifyBean notifyBean = new ConfigNotifyBean();
        // Without a scan bean the report is sent with an empty bean.
        if (null != bleScanBean) {
            notifyBean.setConnectionState(bleScanBean.getConnectionState());
            notifyBean.setBleMac(bleScanBean.getMac());
            notifyBean.setBle_ver(bleScanBean.getVer());
            notifyBean.ble_connect_fail_reason = bleScanBean.getFailReason();
        }
        ConfigHelp.reportConnectFault(3
                , null, notifyBean);

        ImageCancelConfirmDialog dialog = new ImageCancelConfirmDialog(requireActivity());
        // Touching outside cannot dismiss the dialog, so the user must pick one of its two
        // buttons.
        dialog.setDismissOnTouchOutside(false);
        dialog.setContent(getString(R.string.confirm_wifi_light_no_step))
                .setConfirm(getString(R.string.tv_positive), () -> {
                    onOptSelect(2);
                })
                .setCancel(getString(R.string.tv_negative), () -> {
                    onOptSelect(1);
                })
                .show();
    }

    private void onOptSelect(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("scan_timeout_flash", type);
        // Both answers are reported as "scan_timeout_flash". Only 2 routes onward; 1 leaves this
        // page open.
        ConfigHelp.updateReport(params);

        if (type == 2) {

            // Falls back to an empty bundle when there are no arguments.
            Bundle argument = getArguments() != null ? getArguments() : new Bundle();

            if (fromBleConfig) {
                AuxRouter.toAuxActivity(BleConfigFragment.class, argument);
            } else {
                AuxRouter.toAuxActivity(ApConfigGuideFragment.class);
            }

            // After opening the next page, this page closes with the cancel code 1.
            setType(1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.btnOther.setVisibility(fromBleConfig ? View.GONE : View.VISIBLE);
        bindingView.btnRetry.setOnClickListener(v -> retry());
        bindingView.btnOther.setOnClickListener(v -> other());
        bindingView.titleBar.getLeftPane().setOnClickListener(v -> cancel());
    }

    @Override
    protected boolean handleBackCallBack() {
        return true;
    }

    @Override
    protected void onBackCalled() {
        cancel();
    }

    private void retry() {
        // The BLE retry reopens BLE setup with the same arguments and closes without setting a
        // result; other flows return code 0.
        if (fromBleConfig) {
            AuxRouter.toAuxActivity(BleConfigFragment.class, getArguments());
            requireActivity().finish();
            requireActivity().overridePendingTransition(0, 0);
        } else {
            setType(0);
        }
    }

    private void cancel() {
        setType(1);
    }

    private void other() {
        setType(2);
    }

    private void setType(int failureType) {
        Intent data = new Intent();
        data.putExtra("failClickType", failureType);
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
        // Passing 0 for both animations closes the page without a transition.
        requireActivity().overridePendingTransition(0, 0);
    }
}
