/*
 * Sends heat pump power and mode commands, and tracks whether the device has any active schedule.
 * Two kinds of schedule feed that flag: timed orders and a single countdown. willOnOff and
 * willMode return a MyResponse with RESULT_NO and a string resource when the device is offline,
 * powered off or outgoing is on. onOff runs willOnOff before building its command, while
 * changeMode runs no check. getScheduleData fills orderList and singleSchedule, and
 * create/deleteSingleSchedule later update them. deleteSingleSchedule recomputes the flag from
 * orderList, so it changes the flag only after getScheduleData has loaded the orders.
 */
package com.elrorel.smarthome.activity.control.heatpump.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.protocol.HeatHumpProtocol;
import com.elrorel.protocol.HeatPumpControlProtocol;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.base.BaseControlViewModel;
import com.elrorel.smarthome.bean.AppSingleSchedule;
import com.elrorel.smarthome.bean.CommonControlBean;
import com.elrorel.smarthome.bean.OrderParams;

import java.util.ArrayList;

import rx.Observable;

import zz.base.lib.log.Finelog;

public class DeviceFunctionViewModel extends BaseControlViewModel {

    /**
     * True when at least one enabled order or a countdown exists; it stays false until
     * getScheduleData or createSingleSchedule sets it.
     */
    public final MutableLiveData<Boolean> scheduleLiveData = new MutableLiveData<>(false);

    /**
     * Codes passed as the first MyResponse argument: 1 marks the action as blocked and 0 as
     * allowed.
     */
    private static int RESULT_NO = 1;
    private static int RESULT_OK = 0;


    /**
     * Built from vDevice on first use by getControlProtocol and reused afterwards.
     */
    private HeatPumpControlProtocol controlProtocol;


    public void onOff() {
        // On a blocked response the message is shown and no command is sent.
        MyResponse<String> response = willOnOff();

        if(!response.isSdkSuccess()) {
            MyToast.show(response.getMessage());
            return;
        }

        HeatHumpProtocol protocol = new HeatHumpProtocol();

        // Toggles power: a reported value of 0 sends goOn and any other value sends goOff, so a
        // device reporting 1 gets goOff.
        MyResponse<CommonControlBean.Action> bytes = vDevice.getSelfHeatHumpInfo().getOnOff() == 0
                ? protocol.goOn()
                : protocol.goOff();

        controlDevice(bytes);
    }


    /**
     * 切换模式
     *
     */
    public void changeMode(Integer modePosition, ArrayList<FunctionEnum> list) {
        // modePosition indexes the caller's list and must be within its bounds.
        FunctionEnum mode = list.get(modePosition);

        HeatHumpProtocol protocol = new HeatHumpProtocol();
        MyResponse<CommonControlBean.Action> bytes = protocol.changeMode(mode);

        controlDevice(bytes);
    }


    public void getScheduleData(){
        // zip calls the combiner only after both the order list and the single schedule have
        // emitted, and then both fields are replaced together.
        Observable.zip(AuxApi.getApi()
                        .getOrderList(vDevice.getDeviceId(), vDevice.address)
                        .compose(iO2MainAndNetwork(null)),

                AuxApi.getApi()
                        .getSingleSchedule(vDevice.getDeviceId(), Integer.valueOf(vDevice.address))
                        .compose(iO2MainAndNetwork(null)),

                (orderParamsList, appSingleSchedule) -> {

                    // Only orders flagged on are kept, so disabled orders neither set the flag nor
                    // appear in orderList.
                    ArrayList<OrderParams> list = new ArrayList<>();

                    for (OrderParams params : orderParamsList) {
                        if (params.isOn()) {
                            list.add(params);
                        }
                    }

                    // Example: two disabled orders plus a countdown give true, and no enabled
                    // orders with a null countdown give false.
                    scheduleLiveData.setValue(!list.isEmpty() || appSingleSchedule != null);

                    this.orderList = list;
            this.singleSchedule = appSingleSchedule;

                    // The returned value is not used; only the assignments above matter.
                    return true;
                }).subscribe();


    }

    /**
     * Latest schedule data: orderList is read by deleteSingleSchedule, and singleSchedule is
     * replaced by create and cleared by delete.
     */
    public AppSingleSchedule singleSchedule;
    public ArrayList<OrderParams> orderList;


    /**
     * 创建倒计时
     */
    public void createSingleSchedule(Float countdownHour){

        AppSingleSchedule schedule  = new AppSingleSchedule();

        schedule.setDeviceId(vDevice.getDeviceId());
        schedule.setCountdownHour(countdownHour);
        // The operation code follows the current power state: 0 when powered on, 1 when off.
        schedule.setDeviceOperate(vDevice.isPowerOn() ? 0 : 1);
        schedule.setOn(true);
      schedule.setDst(vDevice.address);


      AuxApi.getApi()
              .createSingleSchedule(schedule)
              .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
              .subscribe(appSingleSchedule -> {
                  // A countdown now exists, so the flag is true whatever the orders are.
                  scheduleLiveData.setValue(true);
                  this.singleSchedule = appSingleSchedule;
              }, Finelog::e);
    }

    /**
     * 删除倒计时
     */
    public void deleteSingleSchedule(){
        AuxApi.getApi().deleteSingleSchedule(vDevice.getDeviceId(), vDevice.address)
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(o -> {
                    // With the countdown removed, the flag depends only on enabled orders; if
                    // orderList was never loaded, the flag is left as it was.
                    if (orderList != null) {
                        scheduleLiveData.setValue(!orderList.isEmpty());
                    }

                    singleSchedule = null;
                }, Finelog::e);
    }


    /**
     * 不可切换模式时，给出提示信息
     */
    public MyResponse<String> willMode() {
        // Checks run in order (offline, powered off, outgoing on), and the first one that fails
        // decides the message.
        if (!vDevice.isOnLine()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
        }
        if (!vDevice.isPowerOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_open_use_function, null);
        }

        if (getControlProtocol().isOutgoingOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_outgoing_close_to_operate, null);
        }

        return new MyResponse<>(RESULT_OK, "", null);
    }



    /**
     * Same as willMode but without the power check, so a powered-off device can still be switched
     * on.
     */
    public MyResponse<String> willOnOff() {
        if (!vDevice.isOnLine()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
        }

        if (getControlProtocol().isOutgoingOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_outgoing_close_to_operate, null);
        }

        return new MyResponse<>(RESULT_OK, "", null);
    }




    private HeatPumpControlProtocol getControlProtocol() {
        if (controlProtocol == null) {
            controlProtocol = new HeatPumpControlProtocol(vDevice);
        }
        return controlProtocol;
    }

}
