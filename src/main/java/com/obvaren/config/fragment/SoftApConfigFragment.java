/*
 * Guides the user to join the device's Wi-Fi hotspot in system settings and starts configuration
 * once the phone is on it. onCreate prepares the view model and a SoftApPresenter whose two
 * callbacks either start configuration or mark that the phone moved to cellular. Each onResume
 * checks whether the phone is on the device hotspot, then continues with afterNextStep or
 * enterConfigProcess. hasClickOpenWifi and hasStartConfig make configuration start once and show
 * the no-Wi-Fi hint only after settings were opened without a start.
 */
package com.obvaren.config.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.event.CloseWifiPageEvent;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.obvaren.config.R;
import com.obvaren.config.databinding.SoftApFragmentBinding;
import com.obvaren.config.viewmodel.ApOneViewModel;
import com.obvaren.config.viewmodel.SoftApPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SoftApConfigFragment extends BaseAuxPage<ApOneViewModel, SoftApFragmentBinding> {
    private SoftApPresenter apPresenter;
    /**
     * Set in openWifi and never cleared, so every later failed resume shows the hint again.
     */
    private boolean hasClickOpenWifi = false;  //标记是否打开了wifi列表
    /**
     * Set by enterConfigProcess; once true, later calls return early and the hint is no longer
     * shown.
     */
    private boolean hasStartConfig = false;//标记是否开始了配网
    private  TextView tvFindNotWifi;
    private String TAG = "SoftApConfigFragment-测试";

    @Override
    protected int getLayout() {
        return R.layout.soft_ap_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (apPresenter != null) {
            boolean isNetValid = apPresenter.isConnectedAuxAp();
            Finelog.d("SoftApPresenter","onResume-判断ap配网:"+isNetValid);
            if (isNetValid) {
                Finelog.d("SoftApPresenter","延时-进入ap配网");
                // Auto-connect setups continue in the presenter; others start configuration here.
                if (apPresenter.isAutoConnectType()) {
                    apPresenter.afterNextStep();
                } else
                {
                    enterConfigProcess();
                }
            } else if (hasClickOpenWifi){
                if (!hasStartConfig){
                    //APP没有配网成功并且连不上设备的热点
                    MyToast.show(R.string.common_device_connect_cell_net);
                    tvFindNotWifi.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void enterConfigProcess() {
        // Both the presenter callback and onResume can arrive here, and only the first call starts
        // configuration.
        if (hasStartConfig) return;
        hasStartConfig = true;
        if (apPresenter != null){
            apPresenter.setFindAp(true);
        }

        Finelog.i("配网测试","requireActivity()="+requireActivity());
        // startConfig runs on the main thread 500 ms later, and errors are passed to an empty
        // handler.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> viewModel.startConfig(), (e) -> {

                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model gets the activity and arguments before the pre-configuration report is
        // sent.
        viewModel.initConfig(requireActivity(), getArguments());
        viewModel.reportConfigAPBefore();
        //配网流程中的状态处理
        apPresenter = new SoftApPresenter(getContext(), ()->{
            //手机连接设备ap
            Finelog.d("SoftApPresenter","延时-进入ap配网");
            enterConfigProcess();
        }, () -> {
            //手机连接到cell网络
            if (viewModel != null && viewModel.configNotify != null) {
                // Records the switch to cellular in configNotify, but only when the view model and
                // configNotify exist.
                viewModel.configNotify.is_change_wifi = 1;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.tvContent.setText(Html.fromHtml("1、经过以上操作，空调已发出<font color='#1878EB'>aux-XXXX</font>，请到手机设置里，连接此WiFi网络"));

        tvFindNotWifi = bindingView.tvFindNotWifi;
        tvFindNotWifi.setOnClickListener(view1 -> DialogNewUtils.showDialogLatest(context,
                getString(R.string.why_find_not_device_wifi), R.string.common_pls_check_reset_device,
                getString(R.string.reset_device), getString(R.string.cancel), true, () -> {
                    // Confirming closes the Wi-Fi pages by event, opens the setup guide and
                    // finishes this activity without a transition animation.
                    FineEventBus.post(new CloseWifiPageEvent());
                    AuxRouter.toAuxActivity(ApConfigGuideFragment.class);
                    context.finish();
                    context.overridePendingTransition(0, 0);
                }, () -> {}));

        bindingView.titlebar.getRightIconIV().setOnClickListener(view1 -> {
            String targetUrl = "https://smarthome.example/aplus6/views/help/normalQuestion.html";
            String url = "&url=" + Uri.encode(targetUrl);
            AuxRouter.toAuxFineWeb("/feedback/webpage" + url);
        });

        bindingView.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                openWifi();
            }
        });
    }

    private void openWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK is added, and the flag is set after the settings page opens so
        // the next onResume can judge the result.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        hasClickOpenWifi = true;
    }
    

}
