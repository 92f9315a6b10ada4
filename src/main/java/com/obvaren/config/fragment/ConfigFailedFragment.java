/*
 * Shows the page after a provisioning attempt fails. onCreate reads isBleConfig and againConfig
 * from the arguments. These flags, with the global Constant config values, decide whether "try
 * another method" is shown and which flow a retry reopens. The page also links to help pages and
 * offers a switch to the soft-AP guide.
 */
package com.obvaren.config.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.route.AuxRouter;
import com.obvaren.config.R;
import com.obvaren.config.databinding.FragmentConfigFailedBinding;
import com.obvaren.config.fragment.wifi.InputWifiFragment;

import zz.base.lib.log.Finelog;

public class ConfigFailedFragment extends BaseAuxPage<NoViewModel, FragmentConfigFailedBinding> {
    private boolean isBleConfig;
    private boolean againConfig;

    @Override
    protected int getLayout() {
        return R.layout.fragment_config_failed;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isBleConfig = getArguments().getBoolean("isBleConfig", false);
            againConfig = getArguments().getBoolean("againConfig", false);
            Finelog.i("isBleConfig  " + isBleConfig);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOtherMethodView();
        bindingView.btnBack.setOnClickListener(v -> requireActivity().finish());
        bindingView.btnConfigHelp.setOnClickListener(v -> {
            // Help addresses are URI-encoded and passed as a url parameter to the feedback web
            // route.
            String param = "&url=" + Uri.encode("https://help.example/aplus6/views/help/normalQuestion.html");
            AuxRouter.toAuxFineWeb("/feedback/webpage" + param);
        });
        bindingView.tvMoreQuestion.setOnClickListener(v -> {
            String param = "&url=" + Uri.encode("https://help.example/aplus6/views/help/center_v1.html#/add_device_fail");
            AuxRouter.toAuxFineActivity("/feedback/webpage" + param);
        });
        bindingView.btnTryOtherMethod.setOnClickListener(v -> {
            tryOtherMethod();
        });
        bindingView.btnConfigAgain.setOnClickListener(v -> {
            retry();
        });
    }

    private void initOtherMethodView() {
        // The hardware type defaults to 3 when nothing is saved. The alternative is hidden for
        // configType 0, hardware type 2, an active soft-AP flow or a repeat attempt.
        int hardwareType = SpHelper.getInstance().getIntValue("config_hardware_type", 3);
        if (Constant.configType == 0 || hardwareType == 2 || Constant.isSoftAp || againConfig) {
            bindingView.btnTryOtherMethod.setVisibility(View.GONE);
        } else {
            bindingView.btnTryOtherMethod.setVisibility(View.VISIBLE);
        }
    }

    private void tryOtherMethod() {
        // These global Constant values stay set after this page closes. That is why retry and
        // initOtherMethodView read Constant.isSoftAp.
        Constant.isSoftAp = true;
        Constant.configEntry = "110";
        Constant.irReset = 2;
        AuxRouter.toAuxActivity(ApConfigGuideFragment.class);
        requireActivity().finish();
    }

    private void retry() {
        // Retry checks in order: BLE first (with the original arguments), then soft-AP, then Wi-Fi
        // input. When againConfig is set and neither BLE nor soft-AP applies, nothing opens and
        // the page only closes.
        if (isBleConfig) {
            AuxRouter.toAuxActivity(BleConfigFragment.class, getArguments());
        } else if (Constant.isSoftAp) {
            AuxRouter.toAuxActivity(ApConfigGuideFragment.class);
        } else if (!againConfig) {
            AuxRouter.toAuxActivity(InputWifiFragment.class, getArguments());
        }
        requireActivity().finish();
    }
}
