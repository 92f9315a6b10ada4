/*
 * Control screen fragment that hosts a circle pane and an extend pane, feeding both the device
 * taken from the shared ControlModel at creation. Each time the page becomes visible it refreshes
 * the peak-energy and smart-power pane and clears the Bluetooth config state. Event bus messages
 * update the filter value. When the app goes to background over a Bluetooth-only link, the
 * fragment disconnects and returns to the device list. Two one-time prompts are tracked in
 * preferences: a scan-SN guide highlight for two fixed model ids, and a dialog asking the user to
 * enter a missing SN.
 */
package com.elrorel.smarthome.activity.control.v2.control;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.finefragment.fragment.BaseFragment;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.DisplayUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.CirclePaneComponent;
import com.elrorel.smarthome.activity.control.v2.component.ExtendPaneComponent;
import com.elrorel.smarthome.activity.control.v2.index.ControlModel;
import com.elrorel.smarthome.activity.control.v2.setting.UpdateSnPresenter;
import com.elrorel.smarthome.activity.main.devicelist.event.AppBackgroundEvent;
import com.elrorel.smarthome.activity.main.devicelist.event.RefreshFilterEvent;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.widget.iwidget.util.InterceptLinearLayout;
import com.velrodex.rxlife1.RxLife;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

@EventEnable
public class ControlFragment extends BaseFragment {

    private ControlModel viewModel;
    private InterceptLinearLayout layoutClick;
    private VDevice vDevice;
    private boolean isHadGetTimer = false;
    private Controller guideController;
    /**
     * Both components are built with this fragment and a container view id as field initializers,
     * before onFinishedCreate runs.
     */
    CirclePaneComponent circlePaneComponent = new CirclePaneComponent(this, R.id.ll_head_view);
    ExtendPaneComponent extendPaneComponent = new ExtendPaneComponent(this, R.id.extendPane);

    public InterceptLinearLayout getLayoutClick() {
        return layoutClick;
    }

    @Override
    public int getlayout() {
        return R.layout.control_online_fragment;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        viewModel = getViewModel(ControlModel.class);
        // The device is read once here, so later changes to the LiveData do not reach this field.
        vDevice = viewModel.vDeviceMutableLiveData.getValue();
        //判断国网限制
        circlePaneComponent.getGuoWangLimitStatus(vDevice);
    }


    //显示二维码扫描仪的新手指引
    private void showScanSnGuide() {
        // Once a guide has been created, this fragment instance does not build it again.
        if (guideController != null) return;
        // Skipped for virtual devices and whenever userTag is nonzero, so only userTag 0 gets the
        // guide.
        if (vDevice.isVirtual() || vDevice.netDevice.userTag != 0) return;
        AuxApi.getApi().deviceOtherInfo(vDevice.getDeviceId())
                .compose(ComposeHelper.response(null, null))
                .compose(RxLife.with(getViewLifecycleOwner()).bindToLifecycle())
                .subscribe(response -> {
                    if (response == null || response.getDeviceModelExtra() == null || response.getDeviceModelExtra().getModelId() == null)
                        return;
                    String modelId = response.getDeviceModelExtra().getModelId();
                    // The flag key is the uid plus _scan_sn_guide, so each account sees the guide
                    // at most once on this install.
                    if (SpHelper.getInstance().getBooleanValue(MyUser.getUid() + "_scan_sn_guide", false)) return;
                    // The guide is shown only for these two model ids.
                    if (!modelId.equals("340d46be-75c8-4018-81e1-4a72592cb403") && !modelId.equals("2480e2de-5b6b-45c4-a023-765c29b6b09f")) {
                        return;
                    }
                    // The highlight spans horizontally from 60dp left of the screen width to the
                    // full width, and vertically from the status bar bottom down 48dp. For
                    // example, a 1080px-wide screen at 3x density gives x from 900 to 1080.
                    int rightX = DisplayUtils.getScreenWidth(context) - (int) DisplayUtils.dip2px(context, 60);
                    int rightY = DisplayUtils.getScreenWidth(context);
                    int topX = SystemBarHelper.getStatusBarHeight(context);
                    int topY = SystemBarHelper.getStatusBarHeight(context) + ((int) DisplayUtils.dip2px(context, 48));

                    // Tapping the highlighted area removes the guide.
                    HighlightOptions options = new HighlightOptions.Builder()
                            .setOnClickListener(v -> hideGuide())
                            .build();

                    // alwaysShow(true) makes the library show the page every time it is called;
                    // the once-only rule comes from the preference written below.
                    guideController = NewbieGuide.with(this)
                            .anchor(requireActivity().getWindow().getDecorView())
                            .setLabel("scan_sn")
                            .alwaysShow(true)
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLightWithOptions(new RectF(rightX, topX, rightY, topY), HighLight.Shape.CIRCLE, options)
                                    .setLayoutRes(R.layout.dialog_guide_scan_sn)
                            ).show();

                    // The flag is written right after show, so the guide counts as seen even if it
                    // is dismissed at once.
                    SpHelper.getInstance().putBooleanValue(MyUser.getUid() + "_scan_sn_guide", true);
                }, Finelog::e);
    }

    private void hideGuide() {
        // Called only from the highlight click, which exists only after guideController has been
        // assigned.
        guideController.remove();
    }

    //弹出SN弹窗
    private boolean showFirstSnDialog() {
        // Returns true only when the dialog is shown, which needs an empty SN and the flag not yet
        // set.
        if (vDevice == null || vDevice.netDevice == null) return false;
        if (!TextUtils.isEmpty(vDevice.netDevice.sn)) return false;
        if (SpHelper.getInstance().getBooleanValue("has_show_model_code_control", false)) return false;
        // The flag is global rather than per user. It is set before the dialog appears, so the
        // dialog shows at most once even if cancelled.
        SpHelper.getInstance().putBooleanValue("has_show_model_code_control", true);
        // Confirming opens the SN edit dialog, and a saved SN is written back into netDevice.sn.
        DialogUtils.showCancelSureDialog(requireActivity(),
                R.string.common_input_sn_unlocak_funtion,
                "去录入",
                "取消",
                () -> new UpdateSnPresenter().showEditSnDialog(
                        this,
                        vDevice.getDeviceId(),
                        vDevice.netDevice.deviceMainUri,
                        vDevice.netDevice.modelId,
                        "设备SN码", "",
                        sn -> vDevice.netDevice.sn = sn,
                        o -> {
                        }));
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppBackgroundEvent event) {
        // Going to background while Bluetooth is verified and the network link is down drops
        // Bluetooth and returns to the main device list.
        if (BleManager.getInstance().isBleVerifyPass() && !vDevice.isNetOnline()) {
            BleManager.getInstance().disconnectBle();
            ARouter.getInstance().navigation(MainPageService.class).goMainDeviceList(requireActivity());
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshHighFunction();
        //蓝牙退回到非配网状态
        BleManager.getInstance().setConfigState(false);
    }

    private void refreshHighFunction() {
        // An offline device skips the refresh once isHadGetTimer is true; an online device always
        // refreshes.
        if (!vDevice.isOnLine()) {
            if (isHadGetTimer) return;
        }
        extendPaneComponent.initPeakEnergyAndSmartPower(vDevice);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFilterEvent(RefreshFilterEvent event) {
        // The filter value carried by the event goes to the circle pane for this device.
        Integer value = event.getFilter();
        circlePaneComponent.updateFilter(vDevice, value);
    }
}
