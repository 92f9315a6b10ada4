/*
 * Lists the energy-related feature entries for the current device, opens the matching detail page
 * when one is tapped, and preloads peak/valley and smart-power settings on resume.
 * onFinishedCreate runs supportCheck first, which fills the support flags from the device's
 * app-support info. It then builds the list with populateExtendFunctionData, which reads those
 * flags, so the two calls must stay in that order. Taps reach onFunctionClicked, which checks the
 * device state in a fixed order before routing. onResume writes the fetched settings into the
 * static Constant.currentPeakVally and Constant.currentSmartPower fields, which any other page can
 * read. The title bar changes colour when the page scrolls past 100 dp.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.app.Constant;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.PowerLimitEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.economise.PeakEnergySavingActivity;
import com.elrorel.smarthome.activity.control.economise.PowerLineChartActivity;
import com.elrorel.smarthome.activity.control.economise.WisdomPowerActivity;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionAdapter;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionBean;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionEnum;
import com.elrorel.smarthome.activity.control.v2.component.DialogModel;
import com.elrorel.smarthome.activity.control.v2.control.BaseControlPage;
import com.elrorel.smarthome.activity.control.v2.control.DeviceControlUtil;
import com.elrorel.smarthome.activity.control.v2.control.eco.PowerSaveECOPage;
import com.elrorel.smarthome.app.sdk.GetPowerInfo;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.bean.PeakValley;
import com.elrorel.smarthome.bean.SmartPower;
import com.elrorel.utils.DPUtil;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * 节能plus
 */
public class SaveEnergyPlusFragment extends BaseControlPage {
    /**
     * Stays null until onFinishedCreate assigns it, so dealStatus depends on page creation having
     * finished first.
     */
    private ExtendFunctionAdapter adapter;
    /**
     * True while the title bar shows the opaque white style. The scroll listener restyles only
     * when scrolling crosses the 100 dp threshold, not on every scroll event.
     */
    private boolean hideFlag = false;
    private final DialogModel dialogModel = new DialogModel();
    /**
     * Each support flag starts false and is only ever set to true by supportCheck. An entry
     * therefore stays out of the list unless its capability is reported.
     */
    private boolean supportSmartSave = false;//智能节能
    private boolean supportAiEco = false;//AI节能
    private boolean supportPeakSave = false;//峰谷电
    private boolean supportSmartUse = false;//智能用电
    private boolean supportPowerChart = false;//用电统计
    private boolean supportPowerLimit = false;//功率限制

    @Override
    public int getlayout() {
        return R.layout.fragment_save_energy_plus;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Must come before populateExtendFunctionData, which filters entries by the flags this
        // sets.
        supportCheck();
        //状态栏处理s
        SystemBarHelper.immersiveStatusBar(context, 0);
        SystemBarHelper.setStatusBarDarkMode(context);
        final SuperTitlebar titlebar = findViewById(R.id.titlebar);
        final View view = findViewById(R.id.container);
        // The status bar is made immersive above, so content would sit under it. Top padding equal
        // to its height pushes the title bar below it.
        view.setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);
        final NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        // Past 100 dp the bar and container turn white, with black title text and a black back
        // icon. Scrolling back below 100 dp restores the transparent background with white text
        // and icon. At exactly 100 dp neither branch runs and the current style stays.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > DPUtil.dp2px(requireContext(), 100) && !hideFlag) {
                hideFlag = true;
                titlebar.setBackgroundColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_white));
                view.setBackgroundColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_white));
                titlebar.getCenterTV().setTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_black));
                titlebar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), com.elrorel.widget.R.mipmap.common_btn_back_black_3x, null));
            }
            if (scrollY < DPUtil.dp2px(requireContext(), 100) && hideFlag) {
                hideFlag = false;
                titlebar.setBackgroundColor(getResources().getColor(com.elrorel.widget.R.color.trans));
                view.setBackgroundColor(getResources().getColor(com.elrorel.widget.R.color.trans));
                titlebar.getCenterTV().setTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_white));
                titlebar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), com.elrorel.widget.R.mipmap.common_btn_back_white_3x, null));
            }
        });
        //状态栏处理e

        final RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list is filtered and its enabled states are computed once, here. Later status
        // updates only reach the adapter through dealStatus, which does not rebuild the list.
        adapter = new ExtendFunctionAdapter(populateExtendFunctionData(), this::onFunctionClicked);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dealStatus() {
        // Hands the current device object to the adapter whenever the base page reports a status
        // change.
        adapter.update(vDevice);
    }

    /**
     * Builds one bean per ExtendFunctionEnum value, in declaration order, and keeps only those
     * whose support flag is set. As a side effect it shows or hides the no-support text, based on
     * whether anything was kept.
     */
    private List<ExtendFunctionBean> populateExtendFunctionData() {
        List<ExtendFunctionBean> list = new ArrayList<>();
        for (ExtendFunctionEnum efe : ExtendFunctionEnum.values()) {
            // Titles are drawn at full opacity when enabled and at 0.40 when disabled. Both values
            // are overridden for the power chart entry below.
            ExtendFunctionBean bean = new ExtendFunctionBean().setTitle(efe.getName())
                    .setTitleAlphaEnabled(1).setTitleAlphaUnEnabled(0.40f)
                    .setContentEnabled(efe.getContentEnabled())
                    .setContentUnEnabled(efe.getContentUnEnabled())
                    .setBackgroundEnabled(efe.getBackgroundEnabled())
                    .setBackgroundUnEnabled(efe.getBackgroundUnEnabled())
                    .setSrcEnabled(efe.getSrcEnabled())
                    .setSrcUnEnabled(efe.getSrcUnEnabled());
            boolean enabled;
            // The power chart entry is always enabled and keeps alpha 1 in both states, so it
            // looks active even when the device is off or locked.
            if (efe.getName().equals(ExtendFunctionEnum.PowerChart.getName())) {
                //用电统计设备在线离线都可以点击
                bean.setTitleAlphaEnabled(1);
                bean.setTitleAlphaUnEnabled(1);
                enabled = true;
            } else if (isVirtualMode) {
                // In virtual mode the page's own isPowerOn field decides, not the device's
                // reported state.
                enabled = isPowerOn;
            } else {
                // Otherwise an entry is enabled only when the device is powered on and not locked.
                enabled = vDevice.isPowerOn() && !vDevice.isLock();
            }
            bean.setEnable(enabled);
            //是否支持功率限制
            if (efe.getName().equals(ExtendFunctionEnum.PowerLimit.getName()) && supportPowerLimit) {
                // Replaces the static enabled-state text with the device's current level. The
                // device's limit on-flag and limit value are turned into an index by
                // PowerLimitEnum.indexOf, and that index is mapped to level text.
                bean.setContentEnabled(PowerLimitEnum.getLevel(PowerLimitEnum.indexOf(vDevice.isPowerLimit(), vDevice.getPowerLimit())));
                list.add(bean);
            }
            //是否支持智能节能
            if (efe.getName().equals(ExtendFunctionEnum.SmartSaveEnergy.getName()) && supportSmartSave) {
                list.add(bean);
            }
            if (efe.getName().equals(ExtendFunctionEnum.AIECOEnergy.getName()) && supportAiEco) {
                list.add(bean);
            }
            if (efe.getName().equals(ExtendFunctionEnum.PowerChart.getName()) && supportPowerChart) {
                list.add(bean);
            }
            if (efe.getName().equals(ExtendFunctionEnum.PeakSaveEnergy.getName()) && supportPeakSave) {
                list.add(bean);
            }
            if (efe.getName().equals(ExtendFunctionEnum.SmartUseEnergy.getName()) && supportSmartUse) {
                list.add(bean);
            }
        }
        // An empty list shows the no-support text instead of a blank page.
        if (list.size() == 0) {
            findViewById(R.id.tv_no_support).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_no_support).setVisibility(View.GONE);
        }
        return list;
    }

    /**
     * A null self-control info is treated as the device being offline: it shows a toast and closes
     * the host activity. Otherwise the tapped bean's title picks a branch. Each branch runs its
     * checks in order, and the first check that fails shows a toast (or relies on the filter) and
     * returns.
     */
    private void onFunctionClicked(ExtendFunctionBean bean) {
        if (vDevice.getSelfControlInfo() == null) {
            MyToast.show(R.string.common_device_offline);
            requireActivity().finish();
            return;
        }
        if (bean.getTitle().equals(ExtendFunctionEnum.PowerLimit.getName())) {//功率限制
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            ArrayList<Integer> iconList = new ArrayList<>();
            for (final PowerLimitEnum powerLimitEnum : vDevice.getPowerLimitFunc()) {
                list.add(powerLimitEnum.getName());
                iconList.add(PowerLimitEnum.getModeIconNormal(powerLimitEnum));
            }

        } else if (bean.getTitle().equals(ExtendFunctionEnum.SmartUseEnergy.getName())) {//智能用电
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            DeviceControlUtil deviceControlUtil = new DeviceControlUtil(requireContext(), vDevice);
            //不支持蓝牙
            if (!deviceControlUtil.bleControlFilter(ExtendFunctionEnum.SmartUseEnergy.getName())) {
                return;
            }
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }
            Intent intent = new Intent(context, WisdomPowerActivity.class);
            // Forwards this fragment's arguments unchanged to the detail activity.
            intent.putExtras(getArguments());
            startActivity(intent);
        } else if (bean.getTitle().equals(ExtendFunctionEnum.PeakSaveEnergy.getName())) {//峰谷电
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            DeviceControlUtil deviceControlUtil = new DeviceControlUtil(requireContext(), vDevice);
            //不支持蓝牙
            if (!deviceControlUtil.bleControlFilter(ExtendFunctionEnum.PeakSaveEnergy.getName())) {
                return;
            }
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }
            // New devices open PeakValleySavingFragment through the router. All others fall
            // through to PeakEnergySavingActivity.
            if (vDevice.isNewDevice()) {
                AuxRouter.toAuxActivity(PeakValleySavingFragment.class, getArguments());
                return;
            }
            Intent intent = new Intent(context, PeakEnergySavingActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);
        } else if (bean.getTitle().equals(ExtendFunctionEnum.SmartSaveEnergy.getName()) ||
                bean.getTitle().equals(ExtendFunctionEnum.AIECOEnergy.getName())
        ) {//智能节能 AI ECO节能
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }
            // When the fragment's own arguments bundle exists, it is reused, so the title put next
            // is written into that same bundle. Only when it is absent is a fresh bundle created.
            Bundle arguments = null;
            if (getArguments() != null) {
                arguments = getArguments();
            } else {
                arguments = new Bundle();
            }
            // Both entries share this branch and the same target page. The title is the only value
            // that differs between them.
            arguments.putString("title", bean.getTitle());
            AuxRouter.toAuxActivity(PowerSaveECOPage.class, arguments);


        } else if (bean.getTitle().equals(ExtendFunctionEnum.PowerChart.getName())) {//用电统计
            // The power chart skips the lock and power-on checks, matching its always-enabled list
            // entry.
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            //transport 为 5 时不做蓝牙过滤
            if (!(vDevice.netDevice.transport != null && vDevice.netDevice.transport == 5)) {
                DeviceControlUtil deviceControlUtil = new DeviceControlUtil(requireContext(), vDevice);
                if (!deviceControlUtil.bleControlFilter(ExtendFunctionEnum.PowerChart.getName())) {
                    return;
                }
            }
            // New devices open BatteryStatsPage with only the MAC under "data", not the fragment's
            // arguments.
            if (vDevice.isNewDevice()) {
                Bundle bundle = new Bundle();
                bundle.putString("data", vDevice.getMac());
                AuxRouter.toAuxActivity(BatteryStatsPage.class, bundle);
                return;
            }
            Intent intent = new Intent(context, PowerLineChartActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);
        }
    }


    /**
     * Smart saving needs ECO support and a device that is not a multi group. AI ECO also needs the
     * global Constant.aiEco to equal 1. The remaining flags copy the support bean directly.
     */
    private void supportCheck() {
        boolean groupMulti;
        groupMulti = vDevice.isGroupMulti();
        if (vDevice.getAppSupportBean().isSupportEco() && !groupMulti) {//是否支持智能节能
            supportSmartSave = true;
        }
        if (vDevice.getAppSupportBean().isSupportAiEco() && Constant.aiEco == 1) {
            supportAiEco = true;
        }

        //用电统计
        if (vDevice.getAppSupportBean().isSupportPowerChart()) {
            supportPowerChart = true;
        }
        //智能用电
        if (vDevice.getAppSupportBean().isSupportSmartElectric()) {
            supportSmartUse = true;
        }
        //峰谷电
        if (vDevice.getAppSupportBean().isSupportPeakValley()) {
            supportPeakSave = true;
        }
        //功率限制
        if (vDevice.getAppSupportBean().isSupportPowerLimit()) {
            supportPowerLimit = true;
        }
    }

    /**
     * Handles the power info that old devices return through the SDK. A non-zero resultCode leaves
     * the Constant fields untouched. Empty peak/valley times become "0:0" so the split and
     * parseInt below get "0" rather than failing on an empty string. Only the hour part is kept,
     * so "22:30" becomes 22.
     */
    private final Action1<GetPowerInfo> renderGetPowerInfo = info -> {
        Finelog.d("render ui  by  GetPowerInfo");
        if (info.resultCode == 0) {
            if (info.peakValleyPower != null) {
                if (info.peakValleyPower.getPeakEndTime().isEmpty()) {
                    info.peakValleyPower.setPeakEndTime("0:0");
                }
                if (info.peakValleyPower.getPeakStartTime().isEmpty()) {
                    info.peakValleyPower.setPeakStartTime("0:0");
                }
                if (info.peakValleyPower.getValleyEndTime().isEmpty()) {
                    info.peakValleyPower.setValleyEndTime("0:0");
                }
                if (info.peakValleyPower.getValleyStartTime().isEmpty()) {
                    info.peakValleyPower.setValleyStartTime("0:0");
                }
                // A new PeakValley replaces the previous shared object each time, rather than
                // updating it in place.
                Constant.currentPeakVally = new PeakValley();
                Constant.currentPeakVally.setOn(info.peakValleyPower.getEnabled() == 1);
                Constant.currentPeakVally.setPeakEndHour(Integer.parseInt(info.peakValleyPower.getPeakEndTime().split(":")[0]));
                Constant.currentPeakVally.setPeakStartHour(Integer.parseInt(info.peakValleyPower.getPeakStartTime().split(":")[0]));
                Constant.currentPeakVally.setValleyEndHour(Integer.parseInt(info.peakValleyPower.getValleyEndTime().split(":")[0]));
                Constant.currentPeakVally.setValleyStartHour(Integer.parseInt(info.peakValleyPower.getValleyStartTime().split(":")[0]));
            }
            if (info.smartPower != null) {
                // An empty quantity is normalised to "0". A null quantity is left as it is and
                // skipped by the null check further down.
                if (info.smartPower.getQuantity() != null && info.smartPower.getQuantity().isEmpty()) {
                    info.smartPower.setQuantity("0");
                }
                Constant.currentSmartPower = new SmartPower();
                Constant.currentSmartPower.setMode(info.smartPower.getMode());
                // Hour and minute are both parsed, so "8:15" sets hour 8 and minute 15. A null or
                // empty time leaves those fields at their SmartPower defaults.
                if (info.smartPower.getEndTime() != null && !("").equals(info.smartPower.getEndTime())) {
                    int endHour = Integer.parseInt(info.smartPower.getEndTime().split(":")[0]);
                    int endMinute = Integer.parseInt(info.smartPower.getEndTime().split(":")[1]);
                    Constant.currentSmartPower.setEndHour(endHour);
                    Constant.currentSmartPower.setEndMinute(endMinute);
                }
                if (info.smartPower.getStartTime() != null && !("").equals(info.smartPower.getStartTime())) {
                    int startHour = Integer.parseInt(info.smartPower.getStartTime().split(":")[0]);
                    int startMinute = Integer.parseInt(info.smartPower.getStartTime().split(":")[1]);
                    Constant.currentSmartPower.setStartHour(startHour);
                    Constant.currentSmartPower.setStartMinute(startMinute);
                }
                Constant.currentSmartPower.setOn(info.smartPower.getEnabled() == 1);
                if (info.smartPower.getQuantity() != null && !info.smartPower.getQuantity().isEmpty()) {
                    // The quantity must be an integer string, because parseInt does not accept
                    // decimals.
                    Constant.currentSmartPower.setTotalElec(Integer.parseInt(info.smartPower.getQuantity()));
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        UmengDataTagManager.onPageResume("page_energy");
        if (vDevice.isVirtual()) {
            return;
        }
        if (vDevice.isOldDevice()) {
            SdkModel.getPowerInfo(vDevice.getAuxACDevice())
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(renderGetPowerInfo, Finelog::e);
        } else {
            // This request is wrapped by ComposeHelper.response with an IProgressImpl and an
            // OnToastDataFail handler. Only the on flag is copied, so the hour fields of the new
            // PeakValley keep their defaults.
            AuxApi.getApi()
                    .getNewPeakValley(vDevice.getDeviceId(), vDevice.address)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(bean -> {
                                Constant.currentPeakVally = new PeakValley();
                                Constant.currentPeakVally.setOn(bean.isOn());
                            },
                            new MyThrowableAction1());
            //智能用电开关
            AuxApi.getInstance().getSmartPowerNoDialog(vDevice.getDeviceId(), context)
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe((Action1<? super SmartPower>) smartPower -> {
                        // The returned SmartPower object is stored as is, replacing the shared
                        // value, with no time or quantity parsing.
                        Constant.currentSmartPower = smartPower;
                    }, new MyThrowableAction1());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onPageResume call, using the same "page_energy" tag.
        UmengDataTagManager.onPagePause("page_energy");
    }
}
