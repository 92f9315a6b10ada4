/*
 * Second step of a timed order: chooses what the air conditioner does at the scheduled time
 * (power, mode, wind speed, temperature), editing a clone of the order from TimeViewModel.
 * onFinishedCreate shows only the modes the device supports, builds one wind-speed list per mode
 * family, wires the confirm button and then restores the UI from the clone. changeView swaps the
 * wind list for a mode and resets a speed that list cannot offer. On confirm, mode 1 calls save,
 * which either sends a week timer straight to an old single device through SdkModel or adds the
 * order through AuxApi; otherwise the clone goes back to the model and the page pops.
 */
package com.elrorel.smarthome.activity.control.timing.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.sdk.SdkModel;
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXBLWifiCycleTimer;
import com.elrorel.smarthome.auxacnetwork.bean.SetWeekTimerTask;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.smarthome.rpc.DeviceInfoService;
import com.elrorel.smarthome.scene.pages.device.control.PageAction;
import com.velrodex.rxlife1.RxLife;
import com.google.gson.Gson;
import com.mcxtzhang.commonadapter.viewgroup.VGUtil;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;

import java.util.ArrayList;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class Step2ActionSelectPage extends PageAction {

    private TimeViewModel viewModel;
    private VDevice vDevice;
    private OrderParams orderParamsClone;
    /**
     * Network wind code of the current choice (0 to 5, from changeWindSpeedToNetParam); list items
     * whose code equals it are drawn selected.
     */
    private int windType;

    private SingleAdapter adapter1;
    /**
     * Mode code last set by changeView: 0 auto, 1 cool, 2 heat, 3 dehumidify, 4 fan, -1 for an
     * unknown label.
     */
    private int select_mode = -1;
    private ArrayList<WindSpeedEnum> cold_hot;
    private ArrayList<WindSpeedEnum> wet_auto;
    private ArrayList<WindSpeedEnum> wind;

    @Override
    protected void onFinishedCreate() {
        viewModel = getViewModel(TimeViewModel.class);
        vDevice = viewModel.vDeviceMutableLiveData.getValue();
        if (vDevice == null){
            finish();
            return;
        }
        // Edits go into this clone; the model is only updated when the confirm button sets it
        // back.
        orderParamsClone = viewModel.orderParamsMutableLiveData.getValue().clone();
        Finelog.d(vDevice);
        AdapterHelper adapterHelper = new AdapterHelper(mainView);
        //设置相应的页面信息
        findViewById(R.id.iv_sub_title).setVisibility(View.INVISIBLE);
        //副标题视图
        findViewById(R.id.subtitlePane).setVisibility(View.VISIBLE);
        // The subtitle repeats the schedule chosen in step 1.
        adapterHelper.setText(R.id.subtitleInfo,"执行时间："+orderParamsClone.getRepeatRuleString() + orderParamsClone.getTimeFormatStr());
        adapterHelper.setVisible(R.id.iv_temp, false);
        //遮罩
        adapterHelper.setVisible(R.id.view_alpha, false);

        superTitlebar.setTitle(getString(R.string.title_scene_action));
        superTitlebar.setRightString("确定");
        List<String> names = new ArrayList<>();
        //根据功能显示制冷制热
        if (vDevice.isSupport(FunctionEnum.MODECOOL)) {
            names.add(FunctionEnum.MODECOOL.getModeName());
            tvModeCool.setVisibility(View.VISIBLE);
        }
        if (vDevice.isSupport(FunctionEnum.MODEHEAT)) {
            names.add(FunctionEnum.MODEHEAT.getModeName());
            spaceInfo1.setVisibility(View.VISIBLE);
            tvModeHeat.setVisibility(View.VISIBLE);
        }
        if (vDevice.isSupport(FunctionEnum.MODEWET)) {
            names.add(FunctionEnum.MODEWET.getModeName());
            tvModeDehumid.setVisibility(View.VISIBLE);
            spaceInfo2.setVisibility(View.VISIBLE);
        }
        if (vDevice.isSupport(FunctionEnum.MODEFAN)) {
            names.add(FunctionEnum.MODEFAN.getModeName());
            tvModeVentilate.setVisibility(View.VISIBLE);
            spaceInfo3.setVisibility(View.VISIBLE);
        }
        if (vDevice.isSupport(FunctionEnum.MODEAUTO)) {
            names.add(FunctionEnum.MODEAUTO.getModeName());
            tvModeAuto.setVisibility(View.VISIBLE);
            spaceInfo4.setVisibility(View.VISIBLE);
        }
        // All mode buttons share this listener and pass their label text to changeView, so the
        // labels must match the strings in its switch.
        View.OnClickListener clickListener = v ->{
            TextView infoView = (TextView) v;
            changeView(infoView.getText().toString());
        };

        tvModeCool.setOnClickListener(clickListener);
        tvModeHeat.setOnClickListener(clickListener);
        tvModeDehumid.setOnClickListener(clickListener);
        tvModeVentilate.setOnClickListener(clickListener);
        tvModeAuto.setOnClickListener(clickListener);

        // Each wind item is drawn selected when its network code equals windType; a click stores
        // the new code in the field and the clone and redraws so only one item stays highlighted.
        adapter1 = new SingleAdapter<WindSpeedEnum>(getContext(), null, R.layout.menu_wind_action_item) {
            @Override
            public void onBindViewHolder(ViewGroup parentViewGroup, ViewHolder holder, WindSpeedEnum data, int position) {
                holder.setText(R.id.info, data.getWindSpeedName());
                holder.setSelected(R.id.info, windType == changeWindSpeedToNetParam(data));
                holder.setOnClickListener(R.id.info, v -> {
                    windType = changeWindSpeedToNetParam(data);
                    adapter1.notifyDatasetChanged();
                    orderParamsClone.setWindSpeed(windType);
                });
            }
        };

        ViewGroup windPane = (ViewGroup) findViewById(R.id.windPane);
        View titlePane = findViewById(R.id.windPaneTitle);
        titlePane.setVisibility(View.VISIBLE);
        windPane.setVisibility(View.VISIBLE);
        VGUtil vgUtil = new VGUtil(windPane, adapter1);
        vgUtil.bind();
        // The mid speeds are removed, Silence is moved to index 3 and Turbo to the end. Inserting
        // at index 3 needs at least three other speeds left in the list, or add throws
        // IndexOutOfBoundsException.
        ArrayList<WindSpeedEnum> allWindFunc = vDevice.getAllWindFunc();
        allWindFunc.remove(WindSpeedEnum.WindSpeedMidMin);
        allWindFunc.remove(WindSpeedEnum.WindSpeedMidMax);

        if (allWindFunc.contains(WindSpeedEnum.Silence)) {
            allWindFunc.remove(WindSpeedEnum.Silence);
            allWindFunc.add(3,WindSpeedEnum.Silence);
        }
        if (allWindFunc.contains(WindSpeedEnum.Turbo)) {
            allWindFunc.remove(WindSpeedEnum.Turbo);
            allWindFunc.add(WindSpeedEnum.Turbo);
        }
        // Cool and heat offer every speed, dehumidify and auto drop Turbo, and fan drops both
        // Turbo and auto speed.
        cold_hot = new ArrayList<>();
        wet_auto = new ArrayList<>();
        wind = new ArrayList<>();
        cold_hot.addAll(allWindFunc);
        wet_auto.addAll(allWindFunc);
        wet_auto.remove(WindSpeedEnum.Turbo);
        wind.addAll(allWindFunc);
        wind.remove(WindSpeedEnum.Turbo);
        wind.remove(WindSpeedEnum.WindSpeedAuto);
        // Powering on stores the temperature from the panel; powering off only stores operate 0
        // and keeps the old temperature.
        superTitlebar.getRightTV().setOnClickListener(v ->{
            Finelog.d(orderParamsClone);
            if(tvPowerOn.isSelected()){
                orderParamsClone.setDeviceOperate(1);
                orderParamsClone.setTemperatureSetting(tempPaneDetail.getValueInt());
            }else {
                orderParamsClone.setDeviceOperate(0);
            }

            if (viewModel.mode == 1){
                save();
            }else {
                viewModel.orderParamsMutableLiveData.setValue(orderParamsClone);
                viewModel.change.postValue(true);
                pop();
            }
        });

        tvPowerOn.setSelected(orderParamsClone.getDeviceOperate() == 1);
        tvPowerOff.setSelected(orderParamsClone.getDeviceOperate() == 0);
        openPane.setVisible(orderParamsClone.getDeviceOperate() == 1);
        // windType has to be loaded from the clone before changeView runs. Otherwise its range
        // check would compare against the field's old value.
        windType = orderParamsClone.getWindSpeed();
        // The stored mode label picks the wind list and may reset windType when that list lacks
        // the saved speed.
        changeView(orderParamsClone.getModeStr());
        tempPaneDetail.render(orderParamsClone.getTemperatureSetting());
        adapter1.notifyDatasetChanged();
    }

    /**
     * Chooses panel visibility and the wind list for a mode label, then records the mode code in
     * the field and the clone. Cool and heat never reset the speed, since their list holds every
     * speed. Example: a saved auto speed (code 4) in fan mode finds no match in the fan list, so
     * windType and the clone both become 0. An unknown label deselects every button and stores -1.
     */
    private void changeView(String modeStr) {
        int mode = -1;
        switch (modeStr){
            case "制冷":
                tempPaneDetail.setVisible(true);
                adapter1.setDatas(cold_hot);
                adapter1.notifyDatasetChanged();
                mode = 1;
                break;
            case "制热":
                tempPaneDetail.setVisible(true);
                adapter1.setDatas(cold_hot);
                adapter1.notifyDatasetChanged();
                mode = 2;
                break;
            case "除湿":
                tempPaneDetail.setVisible(true);
                adapter1.setDatas(wet_auto);
                // A speed that the list does not offer is reset to 0, which means minimum speed.
                if (!isWindInList(wet_auto)){
                    windType = 0;
                    orderParamsClone.setWindSpeed(0);
                }
                adapter1.notifyDatasetChanged();
                mode = 3;
                break;
            case "送风":
                tempPaneDetail.setVisible(false);
                adapter1.setDatas(wind);
                if (!isWindInList(wind)){
                    windType = 0;
                    orderParamsClone.setWindSpeed(0);
                }
                adapter1.notifyDatasetChanged();
                mode = 4;
                break;
            case "自动":
                adapter1.setDatas(wet_auto);
                if (!isWindInList(wet_auto)){
                    windType = 0;
                    orderParamsClone.setWindSpeed(0);
                }
                adapter1.notifyDatasetChanged();
                tempPaneDetail.setVisible(false);
                mode = 0;
                break;
        }
        this.select_mode = mode;
        tvModeCool.setSelected(mode == 1);
        tvModeHeat.setSelected(mode == 2);
        tvModeDehumid.setSelected(mode == 3);
        tvModeVentilate.setSelected(mode == 4);
        tvModeAuto.setSelected(mode == 0);
        orderParamsClone.setMode(select_mode);
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Saves the order for real. Old single devices get the week timer sent directly through
     * SdkModel after a duplicate check; every other device is checked the same way and then added
     * on the server through AuxApi.
     */
    public void save(){
        if (Constant.isVirtual){
            MyToast.show(R.string.common_device_control_virtual_alert_message);
            return;
        }
        OrderParams orderParams = this.orderParamsClone;
        orderParams.setDeviceId(vDevice.getDeviceId());
        //自动模式时默认传递24度
        if (orderParams.getMode() == 0) {
            orderParams.setTemperatureSetting(24);
        }
        // New orders are always saved as enabled.
        orderParams.setOn(true);
        if (vDevice.isOldDevice() && vDevice.isSingle()) {
            //7用0表示
            orderParams.transOldRepeat();
            if (getViewModel(TimeViewModel.class).checkTimeAdd(orderParams)) {
                // Puts Sunday back from 0 to 7, so the clone is in 1 to 7 form again if the user
                // edits and retries.
                orderParams.repeatRule = orderParams.repeatRule.replace("0", "7");
                MyToast.show(R.string.common_device_timer_already_exists);
                return;
            }
            AUXBLWifiCycleTimer times = OrderParams.fromOrderParams(orderParams, true);
            // This local holds the device use type and hides the windType field inside this
            // branch; it is passed on as the model type.
            int windType = vDevice.getUseType();
            AUXACControlInfo auxacControlInfo = setControlInfoByBlTimer(times, vDevice.getSelfControlInfo(), windType);
            Finelog.json(new Gson().toJson(auxacControlInfo));
            ARouter.getInstance().navigation(DeviceInfoService.class)
                    .getMarvelVersion(vDevice)
                    .compose(RxLife.with(page).bindToLifecycle())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // The result arrives in action1, which closes the page only on
                            // success.
                            SdkModel.setWeekTimerTask(vDevice.getAuxACDevice()
                                    , 0x7d4
                                    , times
                                    , auxacControlInfo, integer, windType)
                                    .compose(ComposeHelper.progress(new IProgressImpl(context)))
                                    .compose(RxLife.with(page).bindToLifecycle())
                                    .subscribe(action1, Finelog::e);
                        }
                    });

        } else {
            Finelog.json(new Gson().toJson(orderParams));
            // Duplicates are checked locally before any request; success shows a toast and closes
            // the page, and any error is shown as a toast.
            if (viewModel.checkTimeAdd(orderParams)) {
                MyToast.show(R.string.common_device_timer_already_exists);
                return;
            }
            AuxApi.getInstance().orderAdd(orderParams, context).subscribe(new Action1<Object>() {
                @Override
                public void call(Object s) {
                    MyToast.show(R.string.common_save_success);
                    finish();
                }
            }, MyToast::show);
        }
    }

    /**
     * resultCode 0 means the device accepted the timer; any other code shows a failure and keeps
     * the page open so the user can retry.
     */
    Action1<SetWeekTimerTask> action1 = new Action1<SetWeekTimerTask>() {
        @Override
        public void call(SetWeekTimerTask setWeekTimerTask) {
            if (setWeekTimerTask.resultCode == 0) {
                MyToast.show(R.string.common_save_success);
                finish();
            } else {
                MyToast.show(R.string.common_save_fail);
            }
        }
    };

    /**
     * 根据定时任务生成控制信息
     *
     * @param timer     定时任务
     * @param control   当前控制信息
     * @param modelType 设备使用类型
     * @return 新的控制信息
     */
    private AUXACControlInfo setControlInfoByBlTimer(AUXBLWifiCycleTimer timer, AUXACControlInfo control, int modelType) {
        // Starts from a copy of the device's current state, so only the fields set below differ
        // from it.
        AUXACControlInfo auxControl = (AUXACControlInfo) control.clone();
        auxControl.setOnOff(timer.getOnOff());
        // Turning on takes the mode and temperature from the timer and clears the extra features;
        // electric heating is switched on only when the mode code is 4. Turning off clears the
        // same features but leaves half and clean as they were.
        if (timer.getOnOff() == 1) {
            auxControl.setAirConFunc(timer.getAirConFunc());
            auxControl.setTemperature(timer.getTemperature());
            auxControl.setHalf(0);
            auxControl.setClean(0);
            auxControl.setSleepMode(0);
            auxControl.setElectricHeating(auxControl.getAirConFunc() == 4 ? 1 : 0);
            auxControl.setEco(0);
            auxControl.setComfortWind(0);
            auxControl.setHealthy(0);
            auxControl.setSleepDiy(0);
            auxControl.setPowerLimit(0);
        } else {
            auxControl.setSleepMode(0);
            auxControl.setElectricHeating(0);
            auxControl.setEco(0);
            auxControl.setComfortWind(0);
            auxControl.setHealthy(0);
            auxControl.setSleepDiy(0);
            auxControl.setPowerLimit(0);
        }
        // Timer wind codes become device speed values, for example 0x02 becomes 3. 0x11 and 0x12
        // only switch Turbo or Silence on and keep the current speed, and any other code leaves
        // speed and both flags as copied.
        switch (timer.getWindSpeed()) {
            case 0x01:
                auxControl.setWindSpeed(modelType, 5);
                auxControl.setTurbo(0);
                auxControl.setSilence(0);
                break;
            case 0x02:
                auxControl.setWindSpeed(modelType, 3);
                auxControl.setTurbo(0);
                auxControl.setSilence(0);
                break;
            case 0x03:
                auxControl.setWindSpeed(modelType, 1);
                auxControl.setTurbo(0);
                auxControl.setSilence(0);
                break;
            case 0x05:
                auxControl.setWindSpeed(modelType, 6);//0110
                auxControl.setTurbo(0);
                auxControl.setSilence(0);
                break;
            case 0x11:
                auxControl.setTurbo(1);
                auxControl.setSilence(0);
                break;
            case 0x12:
                auxControl.setTurbo(0);
                auxControl.setSilence(1);
                break;
        }
        return auxControl;
    }

    /**
     * 风速转换网络参数
     *
     * @param windSpeedEnum 风速
     * @return 网络参数
     */
    private int changeWindSpeedToNetParam(WindSpeedEnum windSpeedEnum) {
        // The mid speeds and any unlisted value all map to 1, so they cannot be told apart by
        // code.
        switch (windSpeedEnum) {
            case WindSpeedMin:
                return 0;
            case WindSpeedMax:
                return 2;
            case Turbo:
                return 5;
            case Silence:
                return 3;
            case WindSpeedAuto:
                return 4;
            case WindSpeedMidMin:
            case WindSpeedMidMax:
            default:
                return 1;
        }
    }

    /**
     * Linear scan that is true when any item in the list maps to the current windType; an empty
     * list gives false.
     */
    private boolean isWindInList(List<WindSpeedEnum> list) {
        for (WindSpeedEnum item : list) {
            if (changeWindSpeedToNetParam(item) == windType) {
                return true;
            }
        }
        return false;
    }
}
