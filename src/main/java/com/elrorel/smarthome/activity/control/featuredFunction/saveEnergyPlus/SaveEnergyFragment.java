/*
 * Shows a scrollable list of energy-related feature cards for the current device, opens the
 * matching screen or dialog when a card is tapped, and refreshes power data whenever the page
 * resumes. `onFinishedCreate` first runs `supportCheck` to set the `support*` flags, then builds
 * the list, which reads those flags. That order matters: otherwise every card would be filtered
 * out. Taps go through `onFunctionClicked`, which checks lock, virtual and power state before
 * launching a screen or sending a power-limit command. `onResume` fetches power info from either
 * the SDK or the HTTP API and writes the result into the static `Constant.currentPeakVally` and
 * `Constant.currentSmartPower` fields.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.content.Intent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.app.Constant;
import com.elrorel.enumdata.PowerLimitEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyThrowableAction1;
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
import com.elrorel.smarthome.activity.control.v2.control.eco.PowerSaveECOPage;
import com.elrorel.smarthome.app.sdk.GetPowerInfo;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;
import com.elrorel.smarthome.bean.PeakValley;
import com.elrorel.smarthome.bean.SmartPower;
import com.elrorel.utils.DPUtil;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

public class SaveEnergyFragment extends BaseControlPage {

    /**
     * True while the title bar is in its opaque white state, so the scroll listener recolours
     * views only when the 100dp threshold is crossed, not on every scroll event.
     */
    private boolean hideFlag = false;
    private final DialogModel dialogModel = new DialogModel();
    /**
     * The support flags start false and are only ever set to true, by `supportCheck`; a flag left
     * false hides its card.
     */
    private boolean supportSmartSave = false;
    private boolean supportPeakSave = false;
    private boolean supportSmartUse = false;
    private boolean supportPowerChart = false;
    private boolean supportPowerLimit = false;
    /**
     * Built in `onFinishedCreate`; `dealStatus` relies on it already existing.
     */
    private ExtendFunctionAdapter adapter;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Must come before `populateExtendFunctionData` below, because the card filtering reads
        // the flags set here.
        supportCheck();
        SystemBarHelper.immersiveStatusBar(context, 0);
        SystemBarHelper.setStatusBarDarkMode(context);
        SuperTitlebar titlebar = findViewById(R.id.titlebar);
        View container = findViewById(R.id.container);
        // Top padding equal to the status bar height keeps content out from under the immersive,
        // transparent status bar set just above.
        container.setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Threshold is 100dp, for example 300px at density 3. Scrolling past it turns the bar
            // white with a black title and back icon. At exactly 100dp neither branch runs, so the
            // current look is kept.
            if (scrollY > DPUtil.dp2px(requireContext(), 100) && !hideFlag) {
                hideFlag = true;
                titlebar.setBackgroundColor(getResources().getColor(R.color.color_primary_white));
                container.setBackgroundColor(getResources().getColor(R.color.color_primary_white));
                titlebar.getCenterTV().setTextColor(getResources().getColor(R.color.color_primary_black));
                titlebar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.common_btn_back_black_3x, null));
            }
            // Scrolling back above the threshold restores the transparent bar with a white title
            // and white back icon.
            if (scrollY < DPUtil.dp2px(requireContext(), 100) && hideFlag) {
                hideFlag = false;
                titlebar.setBackgroundColor(getResources().getColor(R.color.trans));
                container.setBackgroundColor(getResources().getColor(R.color.trans));
                titlebar.getCenterTV().setTextColor(getResources().getColor(R.color.color_primary_white));
                titlebar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.common_btn_back_white_3x, null));
            }
        });


        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The card list is built once here from the state at creation time; later device changes
        // reach the adapter only through `dealStatus`.
        adapter = new ExtendFunctionAdapter(populateExtendFunctionData(), bean -> onFunctionClicked(bean));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dealStatus() {
        // Passes the latest device state to the adapter so card states can follow status updates
        // after the initial build.
        adapter.update(vDevice);
    }


    /**
     * Builds one bean per `ExtendFunctionEnum` value and keeps only the supported ones. The list
     * order follows the enum declaration order, not the order of the checks below. As a side
     * effect it also shows or hides the "not supported" text, so the layout must already be
     * inflated.
     */
    private List<ExtendFunctionBean> populateExtendFunctionData() {
        List<ExtendFunctionBean> list = new ArrayList<>();
        for (ExtendFunctionEnum efe : ExtendFunctionEnum.values()) {
            ExtendFunctionBean bean = new ExtendFunctionBean()
                    .setTitle(efe.getName())
                    .setTitleAlphaEnabled(1f)
                    .setTitleAlphaUnEnabled(0.4f)
                    .setContentEnabled(efe.getContentEnabled())
                    .setContentUnEnabled(efe.getContentUnEnabled())
                    .setBackgroundEnabled(efe.getBackgroundEnabled())
                    .setBackgroundUnEnabled(efe.getBackgroundUnEnabled())
                    .setSrcEnabled(efe.getSrcEnabled())
                    .setSrcUnEnabled(efe.getSrcUnEnabled());


            //  功能点击是否可以点击
            if (efe.getName().equals(ExtendFunctionEnum.PowerChart.getName())) {
                //  电量统计 一直可以点击
                bean.setTitleAlphaEnabled(1f);
                // Using the same alpha for both states means the power chart title never looks
                // dimmed.
                bean.setTitleAlphaUnEnabled(1f);
                bean.setEnable(true);
            } else if (isVirtualMode) {
                //  卡片模式按开关机状态决定是否可以点击
                bean.setEnable(isPowerOn);
            } else {
                //  不是卡片模式，需要开机且未锁定才可以点击
                bean.setEnable(vDevice.isPowerOn() && !vDevice.isLock());
            }

            // For power limit, the card's enabled content is replaced with the current level.
            // `indexOf` maps the device's on/off flag and limit value to an index, and `getLevel`
            // turns that index into the displayed level.
            if (efe.getName().equals(ExtendFunctionEnum.PowerLimit.getName()) && supportPowerLimit) {
                bean.setContentEnabled(PowerLimitEnum.getLevel(PowerLimitEnum.indexOf(vDevice.isPowerLimit(), vDevice.getPowerLimit())));
                list.add(bean);
            }

            if (efe.getName().equals(ExtendFunctionEnum.SmartSaveEnergy.getName()) && supportSmartSave) {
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

        // An empty list happens when no flag from `supportCheck` matched; the hint text is shown
        // in place of the cards.
        if (list.size() == 0) {
            findViewById(R.id.tv_no_support).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_no_support).setVisibility(View.GONE);
        }
        return list;
    }

    /**
     * Dispatches on the tapped bean's title, compared by string against the enum names. A title
     * that matches none of them does nothing.
     */
    private void onFunctionClicked(ExtendFunctionBean functionBean) {
        if (functionBean.getTitle().equals(ExtendFunctionEnum.PowerLimit.getName())) {
            // 锁定禁止操作
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            // 虚拟设备禁止操作
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            //  未开机 需要开机模式
            if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }

            // Names and icons are collected in the order of `powerLimitFunc`. The index the dialog
            // returns is then used to look up the same position in `powerLimitFunc`, so the three
            // lists must stay aligned.
            ArrayList<String> list = new ArrayList<>();
            ArrayList<Integer> iconList = new ArrayList<>();
            final List<PowerLimitEnum> powerLimitFunc = vDevice.getPowerLimitFunc();
            for (PowerLimitEnum ple : powerLimitFunc) {
                list.add(ple.getName());
                iconList.add(PowerLimitEnum.getModeIconNormal(ple));
            }
            // The dialog opens with the current limit preselected. The chosen index becomes a
            // power-limit change, which is sent through the inherited `sendCommand`, and the
            // result goes to the inherited `render` and `throwable` handlers.
            dialogModel.showSelectDialog2(context,
                    list, iconList,
                    PowerLimitEnum.indexOf(vDevice.isPowerLimit(), vDevice.getPowerLimit()),
                    null)
                    .map(integer -> {
                                PowerLimitEnum ple = powerLimitFunc.get(integer);
                                return vDevice.changePowerLimit(ple.getValue());
                            }
                    )
                    .flatMap(sendCommand)
                    .subscribe(render, throwable);
        } else if (functionBean.getTitle().equals(ExtendFunctionEnum.SmartUseEnergy.getName())) {
            // 锁定禁止操作
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            // 虚拟设备禁止操作
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            //  未开机 需要开机模式
            if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }
            // The fragment's arguments are forwarded so the target screen receives the same device
            // extras this page was opened with.
            Intent intent = new Intent(context, WisdomPowerActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);
        } else if (functionBean.getTitle().equals(ExtendFunctionEnum.PeakSaveEnergy.getName())) {
            // 锁定禁止操作
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            // 虚拟设备禁止操作
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            //  未开机 需要开机模式
            if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }
            Intent intent = new Intent(context, PeakEnergySavingActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);
        } else if (functionBean.getTitle().equals(ExtendFunctionEnum.SmartSaveEnergy.getName())) {
            // 锁定禁止操作
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            }
            // 虚拟设备禁止操作
            if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            }
            //  未开机 需要开机模式
            if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }
            // Smart save opens a page through the router rather than an Intent, again passing the
            // fragment arguments.
            AuxRouter.toAuxFineActivity(PowerSaveECOPage.class, getArguments());
        } else if (functionBean.getTitle().equals(ExtendFunctionEnum.PowerChart.getName())) {
            // Power chart has no lock, virtual or power checks, which matches its card always
            // being enabled in `populateExtendFunctionData`.
            Intent intent = new Intent(context, PowerLineChartActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);
        }
    }

    /**
     * Reads the two support strings. `deviceSupport` is split on commas and needs an exact "5"
     * element. `appSupport` is tested by substring, so "12" would satisfy both "1" and "2". For
     * example, `appSupport` "1,3" enables the chart and peak cards only, and `deviceSupport` "3,5"
     * enables smart save when the device is neither group-multi nor a sub device.
     */
    private void supportCheck() {
        // Smart save is offered only for a standalone device: not a multi-device group and not a
        // sub device.
        boolean isNotMulti = (!vDevice.isGroupMulti() && !vDevice.isSubDevice());
        List<String> strings = Arrays.asList(vDevice.getAppSupportBean().deviceSupport.split(","));
        if (strings.contains("5") && isNotMulti) {
            supportSmartSave = true;
        }
        if (vDevice.getAppSupportBean().appSupport.contains("1")) {
            supportPowerChart = true;
        }
        if (vDevice.getAppSupportBean().appSupport.contains("2")) {
            supportSmartUse = true;
        }
        if (vDevice.getAppSupportBean().appSupport.contains("3")) {
            supportPeakSave = true;
        }
        if (vDevice.getAppSupportBean().appSupport.contains("4")) {
            supportPowerLimit = true;
        }
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_save_energy_plus;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Virtual devices have no real power data to fetch, so the cached `Constant` values are
        // left untouched.
        if (vDevice.isVirtual()) {
            return;
        }
        // Old devices are queried through the SDK with the subscription bound to this page's
        // lifecycle. Other devices use the HTTP API, whose result is stored straight into
        // `Constant.currentSmartPower`.
        if (vDevice.isOldDevice()) {
            SdkModel.getPowerInfo(vDevice.getAuxACDevice())
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(renderGetPowerInfo, Finelog::e);
        } else {
            AuxApi.getInstance().getSmartPowerNoDialog(vDevice.getDeviceId(), context)
                    .subscribe(currentSmartPower -> Constant.currentSmartPower = currentSmartPower, new MyThrowableAction1());
        }
    }

    /**
     * Converts an SDK power-info result into the static peak/valley and smart-power models. Only
     * `resultCode` 0 is processed; any other code leaves the previous `Constant` values in place.
     */
    private final Action1<GetPowerInfo> renderGetPowerInfo = getPowerInfo -> {
        Finelog.d("render ui  by  GetPowerInfo");
        if (getPowerInfo.resultCode == 0) {
            AUXACPeakValleyPower peakValleyPower = getPowerInfo.peakValleyPower;
            if (peakValleyPower != null) {
                // Empty time strings default to "0:0" so the split and `parseInt` below yield hour
                // 0 instead of throwing on "". Only the hour part is kept, so "22:30" becomes 22.
                if (peakValleyPower.getPeakEndTime().isEmpty()) peakValleyPower.setPeakEndTime("0:0");
                if (peakValleyPower.getPeakStartTime().isEmpty())
                    peakValleyPower.setPeakStartTime("0:0");
                if (peakValleyPower.getValleyEndTime().isEmpty())
                    peakValleyPower.setValleyEndTime("0:0");
                if (peakValleyPower.getValleyStartTime().isEmpty())
                    peakValleyPower.setValleyStartTime("0:0");

                // A fresh object replaces the previous one on each successful result, so no value
                // from an earlier fetch survives.
                Constant.currentPeakVally = new PeakValley();
                // Only an `enabled` value of 1 counts as on; any other value is off.
                Constant.currentPeakVally.setOn(peakValleyPower.getEnabled() == 1);
                Constant.currentPeakVally.setPeakEndHour(Integer.parseInt(peakValleyPower.getPeakEndTime().split(":")[0]));
                Constant.currentPeakVally.setPeakStartHour(Integer.parseInt(peakValleyPower.getPeakStartTime().split(":")[0]));
                Constant.currentPeakVally.setValleyEndHour(Integer.parseInt(peakValleyPower.getValleyEndTime().split(":")[0]));
                Constant.currentPeakVally.setValleyStartHour(Integer.parseInt(peakValleyPower.getValleyStartTime().split(":")[0]));
            }
            AUXACSmartPower smartPower = getPowerInfo.smartPower;


            if (smartPower != null) {
                // An empty quantity becomes "0" and is later stored as total 0. A null quantity is
                // left null and skipped at the `setTotalElec` step.
                if (smartPower.getQuantity() != null && smartPower.getQuantity().isEmpty()) {
                    smartPower.setQuantity("0");
                }
                Constant.currentSmartPower = new SmartPower();
                Constant.currentSmartPower.setMode(smartPower.getMode());
                // Splits the end time into hour and minute, for example "7:05" gives 7 and 5. When
                // the string is null or empty, the end time keeps the new object's defaults.
                if (smartPower.getEndTime() != null && !smartPower.getEndTime().equals("")) {
                    int endHour = Integer.parseInt(smartPower.getEndTime().split(":")[0]);
                    int endMins = Integer.parseInt(smartPower.getEndTime().split(":")[1]);
                    Constant.currentSmartPower.setEndHour(endHour);
                    Constant.currentSmartPower.setEndMinute(endMins);
                }

                // Start time is parsed the same way as the end time, with the same fallback when
                // it is absent.
                if (smartPower.getStartTime() != null && !smartPower.getStartTime().equals("")) {
                    int startHour = Integer.parseInt(smartPower.getStartTime().split(":")[0]);
                    int startMins = Integer.parseInt(smartPower.getStartTime().split(":")[1]);
                    Constant.currentSmartPower.setStartHour(startHour);
                    Constant.currentSmartPower.setStartMinute(startMins);
                }
                Constant.currentSmartPower.setOn(smartPower.getEnabled() == 1);
                // The quantity is parsed as a whole number; an empty value was already turned into
                // "0" above.
                if (smartPower.getQuantity() != null && !smartPower.getQuantity().isEmpty()) {
                    Constant.currentSmartPower.setTotalElec(Integer.parseInt(smartPower.getQuantity()));
                }

            }

        }
    };
}
