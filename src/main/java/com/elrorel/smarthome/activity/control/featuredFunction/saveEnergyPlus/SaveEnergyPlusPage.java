/*
 * Shows a list of energy-related functions for the current device and opens the matching screen or
 * dialog when a row is tapped. supportCheck sets the support flags from the device's support
 * strings. populateExtendFunctionData then builds one row per supported function, and the adapter
 * renders those rows and sends taps to onFunctionClicked. dealStatus pushes later device state
 * into the adapter. On each resume, power settings are fetched and stored in static fields of
 * Constant, where other screens can read them.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.content.Intent;
import android.view.View;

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
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * Page controller for one device; vDevice, context, isVirtualMode, isPowerOn, sendCommand, render
 * and throwable are inherited from BaseControlPage.
 */
public class SaveEnergyPlusPage extends BaseControlPage {
    private ExtendFunctionAdapter adapter;
    /**
     * One dialog helper is kept for the page and reused each time the power limit selector is
     * opened.
     */
    private final DialogModel dialogModel = new DialogModel();

    // 需要适配的点
    private boolean supportSmartSave = false;
    /**
     * These five flags start false, and only supportCheck sets them to true;
     * populateExtendFunctionData reads them to decide which rows exist.
     */
    private boolean supportPeakSave = false;
    private boolean supportSmartUse = false;
    private boolean supportPowerChart = false;
    private boolean supportPowerLimit = false;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        SystemBarHelper.immersiveStatusBar(context, 0);
        SystemBarHelper.setStatusBarDarkMode(context);
        // The header is padded by the status bar height because the immersive status bar set above
        // lets content draw underneath it.
        findViewById(R.id.ll_head).setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);

        // This must run before the adapter is built on the next lines, otherwise every flag is
        // still false, the list is empty and tv_no_support is shown.
        supportCheck();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The row list is built once here; later refreshes go through adapter.update and never add
        // or remove rows.
        adapter = new ExtendFunctionAdapter(populateExtendFunctionData(), bean -> onFunctionClicked(bean));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dealStatus() {
        // Only refreshes the existing rows from the current device state; the set of rows chosen
        // at creation stays the same.
        adapter.update(vDevice);
    }

    /**
     * Rows follow the declaration order of ExtendFunctionEnum, not the order of the checks below,
     * and a row is added only when its support flag is set.
     */
    private List<ExtendFunctionBean> populateExtendFunctionData() {
        List<ExtendFunctionBean> list = new ArrayList<>();

        for (ExtendFunctionEnum functionEnum : ExtendFunctionEnum.values()) {
            ExtendFunctionBean bean = new ExtendFunctionBean()
                    .setTitle(functionEnum.getName())
                    .setTitleAlphaEnabled(1f)
                    .setTitleAlphaUnEnabled(0.4f)
                    .setContentEnabled(functionEnum.getContentEnabled())
                    .setContentUnEnabled(functionEnum.getContentUnEnabled())
                    .setBackgroundEnabled(functionEnum.getBackgroundEnabled())
                    .setBackgroundUnEnabled(functionEnum.getBackgroundUnEnabled())
                    .setSrcEnabled(functionEnum.getSrcEnabled())
                    .setSrcUnEnabled(functionEnum.getSrcUnEnabled());

            // The power chart row is always enabled and fully opaque, so it stays tappable when
            // the device is off or locked; onFunctionClicked also opens it without any checks.
            if (functionEnum.getName().equals(ExtendFunctionEnum.PowerChart.getName())) {
                bean.setTitleAlphaEnabled(1f);
                bean.setTitleAlphaUnEnabled(1f);
                bean.setEnable(true);
            } else if (isVirtualMode) {
                bean.setEnable(isPowerOn);
            } else {
                bean.setEnable(vDevice.isPowerOn() && !vDevice.isLock());
            }

            // The row text is replaced with the level name of the current limit, whose index comes
            // from combining the on/off flag and the limit value.
            if (functionEnum.getName().equals(ExtendFunctionEnum.PowerLimit.getName()) && supportPowerLimit) {
                // 电量限制
                bean.setContentEnabled(PowerLimitEnum.getLevel(
                        PowerLimitEnum.indexOf(vDevice.isPowerLimit(),
                                vDevice.getPowerLimit())));
                list.add(bean);
            }

            if (functionEnum.getName().equals(ExtendFunctionEnum.SmartSaveEnergy.getName()) && supportSmartSave) {
                //智睿节能
                list.add(bean);
            }
            if (functionEnum.getName().equals(ExtendFunctionEnum.PowerChart.getName()) && supportPowerChart) {
                //用电曲线
                list.add(bean);
            }
            if (functionEnum.getName().equals(ExtendFunctionEnum.PeakSaveEnergy.getName()) && supportPeakSave) {
                //峰谷用电
                list.add(bean);
            }
            if (functionEnum.getName().equals(ExtendFunctionEnum.SmartUseEnergy.getName()) && supportSmartUse) {
                //智享用电
                list.add(bean);
            }
        }

        // This side effect on the layout means the method must run after the views are inflated.
        if (list.size() == 0) {
            findViewById(R.id.tv_no_support).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_no_support).setVisibility(View.GONE);
        }
        return list;
    }

    /**
     * Dispatch compares the row title against enum names. The four device functions check in the
     * same order: locked, then virtual, then powered off, and each case shows a toast and stops
     * before anything opens.
     */
    private void onFunctionClicked(ExtendFunctionBean functionBean) {
        if (functionBean.getTitle().equals(ExtendFunctionEnum.PowerLimit.getName())) {
            //电量限制
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            } else if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            } else if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }

            // Names and icons are collected in the order of powerLimitFunc, so a position picked
            // in the dialog indexes straight back into that list.
            List<String> optionList = new ArrayList<>();
            List<Integer> optionIconRes = new ArrayList<>();
            List<PowerLimitEnum> powerLimitFunc = vDevice.getPowerLimitFunc();
            for (PowerLimitEnum powerLimit : powerLimitFunc) {
                optionList.add(powerLimit.getName());
                optionIconRes.add(PowerLimitEnum.getModeIconNormal(powerLimit));
            }

            // Index of the current setting, passed to the dialog as the preselected option.
            int curIndex = PowerLimitEnum.indexOf(vDevice.isPowerLimit(), vDevice.getPowerLimit());

            // The chosen position becomes a change command, which is then sent through sendCommand
            // and handled by render or throwable; for example, picking position 1 sends
            // powerLimitFunc.get(1).getValue().
            dialogModel.showSelectDialog2(context, new ArrayList<>(optionList), new ArrayList<>(optionIconRes), curIndex, null)
                    .map(pos -> {
                        PowerLimitEnum powerLimit = powerLimitFunc.get(pos);
                        return vDevice.changePowerLimit(powerLimit.getValue());
                    })
                    .flatMap(sendCommand)
                    .subscribe(render, throwable);
        } else if (functionBean.getTitle().equals(ExtendFunctionEnum.SmartUseEnergy.getName())) {
            //智享用电
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            } else if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            } else if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }

            // The page arguments are forwarded so the opened activity works on the same device.
            Intent intent = new Intent(context, WisdomPowerActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);

        } else if (functionBean.getTitle().equals(ExtendFunctionEnum.PeakSaveEnergy.getName())) {
            //峰谷用电
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            } else if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            } else if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }

            Intent intent = new Intent(context, PeakEnergySavingActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);

        } else if (functionBean.getTitle().equals(ExtendFunctionEnum.SmartSaveEnergy.getName())) {
            //智能省电
            if (vDevice.isLock()) {
                MyToast.show(R.string.common_device_control_lock_message);
                return;
            } else if (vDevice.isVirtual()) {
                MyToast.show(R.string.common_device_control_virtual_alert_message);
                return;
            } else if (!vDevice.isPowerOn()) {
                MyToast.show(R.string.common_device_control_open_use_function);
                return;
            }
            // The ECO page is opened through the router instead of startActivity, with the same
            // arguments.
            AuxRouter.toAuxFineActivity(PowerSaveECOPage.class, getArguments());
        } else if (functionBean.getTitle().equals(ExtendFunctionEnum.PowerChart.getName())) {
            //用电曲线
            Intent intent = new Intent(context, PowerLineChartActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);

        }

    }


    @Override
    public int getlayout() {
        return R.layout.fragment_save_energy;
    }

    /**
     * Runs only when resultCode is 0. It copies the SDK's peak/valley and smart power data into
     * new objects in Constant, replacing any earlier ones.
     */
    private final Action1<GetPowerInfo> renderGetPowerInfo =
            (GetPowerInfo getPowerInfo) -> {
        Finelog.d("render ui  by  GetPowerInfo");
        if (getPowerInfo.resultCode == 0) {
            AUXACPeakValleyPower mAUXACPeakValleyPower = getPowerInfo.peakValleyPower;
            if (mAUXACPeakValleyPower != null) {
                // Empty times become "0:0" so the split and parse below yield hour 0 instead of
                // failing on an empty string.
                if (mAUXACPeakValleyPower.getPeakEndTime().isEmpty()) {
                    mAUXACPeakValleyPower.setPeakEndTime("0:0");
                }

                if (mAUXACPeakValleyPower.getPeakStartTime().isEmpty()) {
                    mAUXACPeakValleyPower.setPeakStartTime("0:0");
                }

                if (mAUXACPeakValleyPower.getValleyEndTime().isEmpty()) {
                    mAUXACPeakValleyPower.setValleyEndTime("0:0");
                }

                if (mAUXACPeakValleyPower.getValleyStartTime().isEmpty()) {
                    mAUXACPeakValleyPower.setValleyStartTime("0:0");
                }

                // Only hours are kept for peak and valley; for example, "22:30" stores 22 and the
                // minutes are dropped.
                Constant.currentPeakVally = new PeakValley();
                // An enabled value of exactly 1 means on; any other value means off.
                Constant.currentPeakVally.setOn(mAUXACPeakValleyPower.getEnabled() == 1);
                Constant.currentPeakVally.setPeakEndHour(Integer.parseInt(mAUXACPeakValleyPower.getPeakEndTime().split(":")[0]));
                Constant.currentPeakVally.setPeakStartHour(Integer.parseInt(mAUXACPeakValleyPower.getPeakStartTime().split(":")[0]));
                Constant.currentPeakVally.setValleyEndHour(Integer.parseInt(mAUXACPeakValleyPower.getValleyEndTime().split(":")[0]));
                Constant.currentPeakVally.setValleyStartHour(Integer.parseInt(mAUXACPeakValleyPower.getValleyStartTime().split(":")[0]));
            }
            AUXACSmartPower mAUXACSmartPower = getPowerInfo.smartPower;
            if (mAUXACSmartPower != null) {
                // An empty quantity becomes "0" so the total later parses to 0; a null quantity is
                // left as is and the total is not set.
                if (mAUXACSmartPower.getQuantity() != null && mAUXACSmartPower.getQuantity().isEmpty()) {
                    mAUXACSmartPower.setQuantity("0");
                }
                Constant.currentSmartPower = new SmartPower();
                Constant.currentSmartPower.setMode(mAUXACSmartPower.getMode());
                // A null or empty end time leaves the end fields unset; "21:45" gives hour 21 and
                // minute 45.
                if (mAUXACSmartPower.getEndTime() != null
                        && !mAUXACSmartPower.getEndTime().equals("")) {
                    int endhour = Integer.parseInt(mAUXACSmartPower.getEndTime()
                            .split(":")[0]);
                    int endMinute = Integer.parseInt(mAUXACSmartPower.getEndTime()
                            .split(":")[1]);
                    Constant.currentSmartPower.setEndHour(endhour);
                    Constant.currentSmartPower.setEndMinute(endMinute);
                }
                // Start time is handled the same way as end time.
                if (mAUXACSmartPower.getStartTime() != null
                        && !mAUXACSmartPower.getStartTime().equals("")) {
                    int starthour = Integer.parseInt(mAUXACSmartPower
                            .getStartTime().split(":")[0]);
                    int startMinute = Integer.parseInt(mAUXACSmartPower
                            .getStartTime().split(":")[1]);
                    Constant.currentSmartPower.setStartHour(starthour);
                    Constant.currentSmartPower.setStartMinute(startMinute);
                }
                Constant.currentSmartPower.setOn(mAUXACSmartPower
                        .getEnabled() == 1);
                // Set only when a quantity string is present; after the normalization above, an
                // empty string has already become "0".
                if (mAUXACSmartPower.getQuantity() != null
                        && !mAUXACSmartPower.getQuantity().isEmpty()) {

                    int togal = Integer.parseInt(mAUXACSmartPower
                            .getQuantity());
                    Constant.currentSmartPower.setTotalElec(togal);
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Virtual devices have nothing to fetch, so Constant keeps whatever it held before.
        if (vDevice.isVirtual()) return;

        // Old devices are queried through the SDK, bound to this page's lifecycle so the result is
        // dropped once the page is gone, and errors are only logged. Other devices fetch smart
        // power from the HTTP API, and that result replaces Constant.currentSmartPower directly;
        // peak/valley data is not updated on that path. Because this runs on every resume, the
        // values are fetched again after returning from a sub-screen.
        if (vDevice.isOldDevice()) {
            SdkModel.getPowerInfo(vDevice.getAuxACDevice())
                    .compose(RxLife.with(this)
                            .bindToLifecycle())
                    .subscribe(renderGetPowerInfo, Finelog::e);
        } else {
            AuxApi.getInstance().getSmartPowerNoDialog(vDevice.getDeviceId(), context)
                    .subscribe(currentSmartPower -> {
                        Constant.currentSmartPower = currentSmartPower;
                    }, new MyThrowableAction1());
        }


    }

    /**
     * Smart save needs the exact token "5" among the comma-separated deviceSupport values (for
     * example, "15,5" matches but "15" alone does not), and the device must be neither a group
     * multi nor a sub-device.
     */
    private void supportCheck() {
        //是否多设备 多子控
        boolean needCheck = !vDevice.isGroupMulti() && !vDevice.isSubDevice();

        if (Arrays.asList(vDevice.getAppSupportBean().deviceSupport.split(",")).contains("5") && needCheck) {
            this.supportSmartSave = true;
        }

        // These four are substring tests on appSupport rather than token matches, so a value such
        // as "1,3" enables the chart and peak rows, and "14" counts as both 1 and 4.
        if (vDevice.getAppSupportBean().appSupport.contains("1")) {
            this.supportPowerChart = true;
        }
        if (vDevice.getAppSupportBean().appSupport.contains("2")) {
            this.supportSmartUse = true;
        }
        if (vDevice.getAppSupportBean().appSupport.contains("3")) {
            this.supportPeakSave = true;
        }
        if (vDevice.getAppSupportBean().appSupport.contains("4")) {
            this.supportPowerLimit = true;
        }

    }
}
