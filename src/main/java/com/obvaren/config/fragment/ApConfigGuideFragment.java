/*
 * This is the smart network configuration guide. It loads an instruction web page through
 * AgentWeb, shows the location-permission and Wi-Fi state, and reacts to device scan results from
 * ApGuideViewModel. onCreate reads the "origin" argument and registers callbacks. A found device
 * leads to goNextStep, while a failed scan opens NotFindConfigDeviceFragment for a result, and the
 * launcher maps its failClickType to a rescan, finishing, or the next step. goNextStep stops the
 * scan, chooses the next screen by origin and finishes the host activity. The web page can show or
 * hide the reset button through AndroidInterface's onShow.
 */
package com.obvaren.config.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.app.Constant;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.route.AuxRouter;
import com.obvaren.config.R;
import com.obvaren.config.callback.AndroidInterface;
import com.obvaren.config.databinding.FragmentApConfigGuideBinding;
import com.obvaren.config.fragment.wifi.InputWifiFragment;
import com.obvaren.config.viewmodel.ApGuideViewModel;
import com.obvaren.config.viewmodel.OneKeyConfigViewModel;
import com.bumptech.glide.Glide;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import zz.base.lib.log.Finelog;

/**
 * 智能配网指南
 */
public class ApConfigGuideFragment extends BaseAuxPage<ApGuideViewModel, FragmentApConfigGuideBinding> implements AndroidInterface.OnShowCallback {

    /**
     * If this is empty or null, goNextStep routes to InputWifiFragment; only "apConfig" routes to
     * SoftApConfigFragment.
     */
    private String origin;//来源

    /**
     * This is created once by initConfigGuideView, and its web lifecycle follows the fragment
     * through onPause, onResume and onDestroyView.
     */
    private AgentWeb mAgentWeb;


    @Override
    protected int getLayout() {
        return R.layout.fragment_ap_config_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields "", which takes the InputWifiFragment path.
            origin = bundle.getString("origin", "");
        }
        viewModel.setFragment(this, new ApGuideViewModel.OnStateCallback() {
            @Override
            public void onWifiFindResult(boolean status) {
                Activity activity = getActivity();
                if (activity != null) {
                    // Navigation is posted to the UI thread; if the fragment has no activity, the
                    // result is dropped.
                    activity.runOnUiThread(() -> {
                        if (status) {
                            //扫描到设备，进入下一步
                            goNextStep();
                        } else {
                            //未找到设备，进行提示
                            AuxRouter.toAuxActivityForResult(NotFindConfigDeviceFragment.class, new Bundle(), activityResultLauncher);
                        }
                    });
                }

            }

            // Status 0 means no location permission, 1 means Wi-Fi is off and 2 means scanning;
            // see showWifiSate.
            @Override
            public void onWifiOpenState(int status) {
                //wifi开关状态
                showWifiSate(status);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This sets the app-wide static flag to true each time the view is created; this class
        // never resets it.
        Constant.isSoftAp = true;
        //搜索设备
        showScanView(false);
        Glide.with(requireContext())
                .asGif()
                .load(com.elrorel.widget.R.drawable.ic_scan_device)
                .into(bindingView.ivScan);
        // The same button serves both the "authorize" and the "open Wi-Fi" states; the view model
        // decides what a click does.
        bindingView.btnWifiOpen.setOnClickListener(view1 -> {
            viewModel.clickWifiButton();
        });
        bindingView.btnIrReset.setOnClickListener(view1 -> {
            OneKeyConfigViewModel.sendResetEz(1);
        });

        initConfigGuideView();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    private void initConfigGuideView() {
        // The guard keeps a single AgentWeb for the life of this fragment instance.
        if (mAgentWeb == null) {
            AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(bindingView.layoutWebview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                    .setWebViewClient(new WebViewClient())
                    .setWebChromeClient(new WebChromeClient())
                    .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                    .createAgentWeb();
            // The Java object is registered before go() loads the URL, so page scripts can reach
            // "AndroidInterface" from the first load; it reports back through onShow.
            preAgentWeb.get().getJsInterfaceHolder().addJavaObject("AndroidInterface", new AndroidInterface(this));
            mAgentWeb = preAgentWeb.go(viewModel.getConfigGuideUrl());
        }
    }

    /**
     * Status values other than 0, 1 and 2 leave the views unchanged.
     */
    private void showWifiSate(int status) {
        Finelog.e("ApGuideViewModel", "showWifiSate=" + status);
        if (status == 0) {
            showScanView(false);

            //未授权gps定位
            bindingView.tvWifiTip.setText("未授权位置权限，无法扫描添加智能设备");
            bindingView.btnWifiOpen.setText("立即授权");
        } else if (status == 1) {
            showScanView(false);
            //wifi未打开
            bindingView.tvWifiTip.setText(getText(R.string.confirm_open_wifi_tip));
            bindingView.btnWifiOpen.setText("打开WiFi");
        } else if (status == 2) {
            //扫描设备
            showScanView(true);
        }
    }

    /**
     * The scan layout and the tip layout are always opposite in visibility.
     */
    private void showScanView(boolean show) {
        Finelog.i("ApGuideViewModel", "showScanView-show=" + show);
        bindingView.layoutBlueScan.setVisibility(show ? View.VISIBLE : View.GONE);
        bindingView.layoutWifiTip.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    /**
     * 进入下一步
     */
    private void goNextStep() {
        // The scan is cancelled before leaving, so the view model stops reporting results to a
        // finished screen.
        if (viewModel != null) {
            viewModel.cancleScan();
        }
        // The empty check also covers a null origin when the fragment had no arguments.
        if (!TextUtils.isEmpty(origin) && origin.equals("apConfig")) {
            AuxRouter.toAuxActivity(SoftApConfigFragment.class);
        } else {
            AuxRouter.toAuxActivity(InputWifiFragment.class);
        }
        // The host activity is finished, so going back does not return to this guide.
        finish();
    }

    /**
     * This only finishes the activity when it is not already finishing.
     */
    public void finish() {
        if (requireActivity() != null) {
            if (!requireActivity().isFinishing()) {
                requireActivity().finish();
            }
        }
    }

    /**
     * The launcher is registered at field initialization, before the fragment is created, as
     * registerForActivityResult requires. A missing extra reads as 0, which rescans. Non-OK
     * results, null data and other values are ignored.
     */
    ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (result.getData() != null) {
                                int failClickType = result.getData().getIntExtra("failClickType", 0);
                                if (failClickType == 0) {
                                    //点击返回
                                    if (viewModel != null) {
                                        viewModel.reScan();
                                    }
                                } else if (failClickType == 1) {
                                    //链接手机网络
                                    finish();
                                } else if (failClickType == 2) {
                                    //跳过继续配网
                                    goNextStep();
                                }

                            }
                        }
                    });

    @Override
    public void onShow(boolean status) {
        // The visibility change is posted to the UI thread, so onShow can be called from any
        // thread.
        requireActivity().runOnUiThread(() ->
                bindingView.btnIrReset.setVisibility(status ? View.VISIBLE : View.GONE)
        );
    }
}
