/*
 * Backs a heat pump status screen. It keeps four lists of selectable set temperatures (water or
 * room, heat or cool) and matching limits in tenths of a degree. The lists are built from built-in
 * defaults by initDefaultTempRange, or from a server range by updateTempRange. getTemperatureRange
 * picks a list from the device's mode and control mode. setTemperature and changeTemperature check
 * the limits, update the local temperature at once, and send the command after a one-second
 * debounce on the main thread. willTemperature and willTimer gate operations and return a message.
 * Next-timer lookup and fault-code formatting complete the screen's data.
 */
package com.elrorel.smarthome.activity.control.heatpump.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.protocol.HeatHumpProtocol;
import com.elrorel.protocol.HeatPumpControlProtocol;
import com.elrorel.protocol.HeatPumpSupportProtocol;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.base.BaseControlViewModel;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;
import com.elrorel.smarthome.bean.AppNextTimer;
import com.elrorel.smarthome.bean.HeatPumpSupportBean;
import com.elrorel.smarthome.bean.HeatPumpTempRangeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import zz.base.lib.log.Finelog;

public class DeviceStatusViewModel extends BaseControlViewModel {

    /**
     * Filled by refreshNextTimer with the server's next timer for this device.
     */
    public MutableLiveData<AppNextTimer> nextTimerLiveData = new MutableLiveData<>();

    /**
     * Set to true right after the local temperature changes, so the UI can redraw before the
     * delayed command is sent.
     */
    public MutableLiveData<Boolean> temperatureLiveData = new MutableLiveData<>();
    /**
     * The pending delayed send; it is replaced on each temperature change, so only the last change
     * made within one second reaches the device.
     */
    private Runnable lastRunnable;
    /**
     * Bound to the main looper, so the delayed controlDevice call runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HeatHumpProtocol protocol = new HeatHumpProtocol();


    /**
     * Created lazily from vDevice on first use by getControlProtocol.
     */
    private HeatPumpControlProtocol controlProtocol;
    /**
     * Result codes put into MyResponse by willTemperature and willTimer; RESULT_OK marks that the
     * operation may go ahead.
     */
    private static int RESULT_NO = 1;
    private static int RESULT_OK = 0;
    private HeatPumpSupportProtocol heatPumpSupportProtocol;

    private HeatPumpControlProtocol getControlProtocol() {
        if (controlProtocol == null) {
            controlProtocol = new HeatPumpControlProtocol(vDevice);
        }
        return controlProtocol;
    }


    /**
     * Selectable temperatures in degrees, one list per control mode and heat or cool mode,
     * stepping by 0.5 or 1; they are cleared and refilled in place, never replaced.
     */
    public final List<Double> tempModeWaterCoolList = new ArrayList<>();
    public final List<Double> tempModeWaterHeatList = new ArrayList<>();
    public final List<Double> tempModeRoomCoolList = new ArrayList<>();
    public final List<Double> tempModeRoomHeatList = new ArrayList<>();

    /**
     * Limits in tenths of a degree (50 means 5.0), compared against tempInt in
     * isTemperatureOutOfRange and overwritten by updateTempRange.
     */
    public int TEMP_MODE_WATER_COOL_MIN = 50;
    public int TEMP_MODE_WATER_COOL_MAX = 200;
    public int TEMP_MODE_WATER_HEAT_MIN = 250;
    public int TEMP_MODE_WATER_HEAT_MAX = 600;

    /**
     * Compared with vDevice.getHeatPumpControlMode(); any value other than TEMP_MODE_WATER is
     * treated as room mode.
     */
    private final int TEMP_MODE_WATER = 0;
    private final int TEMP_MODE_ROOM = 1;

    public int TEMP_MODE_ROOM_COOL_MIN = 160;
    public int TEMP_MODE_ROOM_COOL_MAX = 320;
    public int TEMP_MODE_ROOM_HEAT_MIN = 160;
    public int TEMP_MODE_ROOM_HEAT_MAX = 320;


    /**
     * 默认温度更新成功后刷新温度列表监听
     */
    public MutableLiveData<Boolean> tempRangeChangedLiveData = new MutableLiveData<>();

    /**
     * 默认配置
     */
    public void initDefaultTempRange() {
        tempModeWaterHeatList.clear();
        tempModeWaterCoolList.clear();

        // getTempStepFor10 gives the step in tenths; 5 means half degrees, so integers are scaled
        // by 2 and divided back. Example: step 2 runs i from 50 to 120, giving 25.0, 25.5 … 60.0
        // (71 values); step 1 gives 25 … 60 (36 values).
        int step = getTempStepFor10() == 5 ? 2 : 1;

        int min = step * 25;
        int max = step * 60;
        for (int i = min; i <= max; i++) {
            double temp = (double) i / (double) step;
            tempModeWaterHeatList.add(temp);
        }

        // Default water cooling range is 5 to 20 degrees.
        min = step * 5;
        max = step * 20;
        for (int i = min; i <= max; i++) {
            double temp = (double) i / (double) step;
            tempModeWaterCoolList.add(temp);
        }

        tempModeRoomHeatList.clear();
        tempModeRoomCoolList.clear();

        // Default room heating range is 20 to 32 degrees, and room cooling below is 16 to 28; the
        // TEMP_MODE limits are not touched here.
        min = step * 20;
        max = step * 32;
        for (int i = min; i <= max; i++) {
            double temp = (double) i / (double) step;
            tempModeRoomHeatList.add(temp);
        }

        min = step * 16;
        max = step * 28;
        for (int i = min; i <= max; i++) {
            double temp = (double) i / (double) step;
            tempModeRoomCoolList.add(temp);
        }
    }

    /**
     * 网络更取温度
     */
    public void requestTemperatureRange() {
        // Of the returned entries, only the first with zone_id 2 is applied; every other entry is
        // skipped.
        AuxApi.getApi().getHeatPumpTemperatureRange(vDevice.getDeviceId())
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(heatPumpTempRangeBeans -> {
                    for (HeatPumpTempRangeBean rangeBean : heatPumpTempRangeBeans) {
                        if (rangeBean.getZone_id() != 2) {
                            continue;
                        }
                        // Rebuilds the lists and limits, then copies the same bounds into the
                        // device's support bean so its other readers see the server range; when
                        // the bean is null, only the lists and limits change.
                        updateTempRange(rangeBean);

                        HeatPumpSupportBean bean = vDevice.getAppSupportBean().heatPumpSupportBean;
                        if (bean != null) {
                            bean.heat_room_temp_upper = rangeBean.heat_room_temp_upper;
                            bean.heat_room_temp_lower = rangeBean.heat_room_temp_lower;
                            bean.cool_room_temp_upper = rangeBean.cool_room_temp_upper;
                            bean.cool_room_temp_lower = rangeBean.cool_room_temp_lower;

                            bean.heat_water_temp_upper = rangeBean.heat_water_temp_upper;
                            bean.heat_water_temp_lower = rangeBean.heat_water_temp_lower;
                            bean.cool_water_temp_upper = rangeBean.cool_water_temp_upper;
                            bean.cool_water_temp_lower = rangeBean.cool_water_temp_lower;
                        }
                        // Stops after the first zone-2 entry, so later matches are ignored.
                        return;
                    }
                });
    }


    /**
     * 温度范围更新
     */
    public void updateTempRange(HeatPumpTempRangeBean rangeBean) {
        tempModeWaterHeatList.clear();
        tempModeWaterCoolList.clear();

        tempModeRoomHeatList.clear();
        tempModeRoomCoolList.clear();

        // Bounds arrive in whole degrees and are scaled by step. Example: lower 25 and upper 60
        // with half steps give i from 50 to 120.
        int step = getTempStepFor10() == 5 ? 2 : 1;

        int min = rangeBean.heat_water_temp_lower * step;
        int max = rangeBean.heat_water_temp_upper * step;
        for (int i = min; i <= max; i++) {
            double temp = (double) i / (double) step;
            tempModeWaterHeatList.add(temp);
        }

        min = rangeBean.cool_water_temp_lower * step;
        max = rangeBean.cool_water_temp_upper * step;
        for (int i = min; i <= max; i++) {
            double temp = (double) i / (double) step;
            tempModeWaterCoolList.add(temp);
        }

        min = rangeBean.heat_room_temp_lower * step;
        max = rangeBean.heat_room_temp_upper * step;
        for (int i = min; i <= max; i++) {
            double temp = (double) i / (double) step;
            tempModeRoomHeatList.add(temp);
        }

        min = rangeBean.cool_room_temp_lower * step;
        max = rangeBean.cool_room_temp_upper * step;
        for (int i = min; i <= max; i++) {
            double temp = (double) i / (double) step;
            tempModeRoomCoolList.add(temp);
        }

        // Limits are stored times ten to match the tenths used by tempInt. Example: a lower bound
        // of 16 becomes 160.
        TEMP_MODE_ROOM_HEAT_MIN = rangeBean.heat_room_temp_lower * 10;
        TEMP_MODE_ROOM_HEAT_MAX = rangeBean.heat_room_temp_upper * 10;
        TEMP_MODE_ROOM_COOL_MIN = rangeBean.cool_room_temp_lower * 10;
        TEMP_MODE_ROOM_COOL_MAX = rangeBean.cool_room_temp_upper * 10;

        TEMP_MODE_WATER_HEAT_MIN = rangeBean.heat_water_temp_lower * 10;
        TEMP_MODE_WATER_HEAT_MAX = rangeBean.heat_water_temp_upper * 10;
        TEMP_MODE_WATER_COOL_MIN = rangeBean.cool_water_temp_lower * 10;
        TEMP_MODE_WATER_COOL_MAX = rangeBean.cool_water_temp_upper * 10;
        //通知温度范围更改刷新ui
        tempRangeChangedLiveData.setValue(true);
    }


    /**
     * Returns the live list field, not a copy, so a later rebuild changes what the caller holds;
     * any mode other than MODEHEAT selects a cooling list.
     */
    public List<Double> getTemperatureRange() {
        boolean isHeatMode = vDevice.getMode() == FunctionEnum.MODEHEAT;
        int temperatureMode = vDevice.getHeatPumpControlMode();
        Finelog.d("temperatureMode: " + temperatureMode);
        if (temperatureMode == TEMP_MODE_WATER) {
            return isHeatMode ? tempModeWaterHeatList : tempModeWaterCoolList;
        } else {
            return isHeatMode ? tempModeRoomHeatList : tempModeRoomCoolList;
        }
    }

    /**
     * @return 带一位小数点的当前温度
     */
    public String getCurrentTemperature() {
        // Joins the two array parts with a dot. Example: {25, 5} gives "25.5".
        int[] temperature = vDevice.getTemperatureInt();
        return temperature[0] + "." + temperature[1];
    }

    /**
     * Checks a value in tenths against the limits for the current control mode and heat or cool
     * mode. The limits are inclusive. On the first bound broken it shows a too-low or too-high
     * toast and returns true.
     */
    public boolean isTemperatureOutOfRange(int tempInt) {
        int temperatureMode = vDevice.getHeatPumpControlMode();
        boolean isHeatMode = vDevice.getMode() == FunctionEnum.MODEHEAT;
        if (temperatureMode == TEMP_MODE_WATER) {
            if (isHeatMode) {
                if (tempInt < TEMP_MODE_WATER_HEAT_MIN) {
                    MyToast.show(VDevice.TEMP_TOO_LOW);
                    return true;
                }
                if (tempInt > TEMP_MODE_WATER_HEAT_MAX) {
                    MyToast.show(VDevice.TEMP_TOO_HIGH);
                    return true;
                }
            } else {
                if (tempInt < TEMP_MODE_WATER_COOL_MIN) {
                    MyToast.show(VDevice.TEMP_TOO_LOW);
                    return true;
                }
                if (tempInt > TEMP_MODE_WATER_COOL_MAX) {
                    MyToast.show(VDevice.TEMP_TOO_HIGH);
                    return true;
                }
            }
        } else {
            if (isHeatMode) {
                if (tempInt < TEMP_MODE_ROOM_HEAT_MIN) {
                    MyToast.show(VDevice.TEMP_TOO_LOW);
                    return true;
                }
                if (tempInt > TEMP_MODE_ROOM_HEAT_MAX) {
                    MyToast.show(VDevice.TEMP_TOO_HIGH);
                    return true;
                }
            } else {
                if (tempInt < TEMP_MODE_ROOM_COOL_MIN) {
                    MyToast.show(VDevice.TEMP_TOO_LOW);
                    return true;
                }
                if (tempInt > TEMP_MODE_ROOM_COOL_MAX) {
                    MyToast.show(VDevice.TEMP_TOO_HIGH);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 改变当前温度
     */
    public void setTemperature(double temperature) {
        // The cast truncates, so 25.5 becomes 255; the limit check runs before anything is sent or
        // shown.
        int tempInt = (int) (temperature * 10);
        if (isTemperatureOutOfRange(tempInt)) {
            return;
        }
        // The command is built now but sent only by the delayed runnable below.
        MyResponse response = protocol.setTemperature(tempInt);
        // The local value updates first so the UI shows the new setpoint immediately, before the
        // device confirms it.
        vDevice.updateLocalTemp(tempInt, 0);
        temperatureLiveData.setValue(true);
        // Cancelling the previous pending send coalesces rapid changes, so only the value set last
        // in a one-second window is sent.
        if (lastRunnable != null) {
            handler.removeCallbacks(lastRunnable);
        }
        lastRunnable = () -> controlDevice(response);
        handler.postDelayed(lastRunnable, 1000L);
    }

    /**
     * 调整控制模式
     */
    public void changeControlMode(int ControlMode) {
        // A null device returns silently; offline and powered-off cases show a toast. Unlike
        // temperature changes, the mode command is sent immediately with no debounce.
        if (vDevice == null) {
            return;
        }
        if (!vDevice.isOnLine()) {
            MyToast.show(R.string.common_device_offline);
            return;
        }
        if (!vDevice.isPowerOn()) {
            MyToast.show(R.string.common_device_control_open_use_function);
            return;
        }

        MyResponse myResponse = protocol.setControlMode(ControlMode);
        controlDevice(myResponse);
    }

    /**
     * 控制温度
     */
    public void changeTemperature(boolean isUp) {
        // Blocks the change when offline, powered off, or when eco, outgoing, auto temperature or
        // a peak-valley timer is on, showing that reason once.
        MyResponse<String> sdkResponse = willTemperature();
        if (!sdkResponse.isSdkSuccess()) {
            MyToast.showIfAbsent(sdkResponse.getMessage());
            return;
        }
        // The current setpoint is in tenths, the same unit as the limits.
        Integer temperature = vDevice.getSelfHeatHumpInfo().getTemperature();

        int isUpVar = 1;
        if (!isUp) {
            isUpVar = -1;
        }
        // The step is 5 or 10 tenths. Example: 250 goes up to 255 with half-degree steps; it goes
        // down to 240 with whole-degree steps.
        int step = 1 * getTempStepFor10();
        temperature = isUpVar * step + temperature;
        if (isTemperatureOutOfRange(temperature)) {
            return;
        }
        MyResponse response = protocol.setTemperature(temperature);
        vDevice.updateLocalTemp(temperature, 0);
        temperatureLiveData.setValue(true);

        if (lastRunnable != null) {
            handler.removeCallbacks(lastRunnable);
        }
        lastRunnable = () -> controlDevice(response);
        handler.postDelayed(lastRunnable, 1000L);
    }

    /**
     * Defaults to half-degree steps (5) when there is no device; the support protocol is created
     * once and then reused.
     */
    private int getTempStepFor10() {
        if (vDevice == null) return 5;
        if (heatPumpSupportProtocol == null) {
            heatPumpSupportProtocol = new HeatPumpSupportProtocol(vDevice);
        }
        if (heatPumpSupportProtocol.isHalfDegreeStep()) {
            return 5;
        }
        return 10;
    }

    /**
     * 获取下一个定时器时间
     */
    public void refreshNextTimer() {
        // Virtual devices skip the network call; request errors are only logged and leave the
        // LiveData unchanged.
        if (vDevice == null) {
            return;
        }
        if (vDevice.isVirtual()) {
            return;
        }
        AuxApi.getApi().getDeviceNextCron(vDevice.getDeviceId(), vDevice.address)
                .compose(iO2MainAndNetwork(null))
                .subscribe(nextTimerLiveData::setValue, Finelog::e);
    }

    /**
     * When fault2 is supported, it joins the codes flagged isShow; otherwise it joins the plain
     * list with null entries dropped. Example: ["E1", null, "E3"] gives "E1,E3". It returns ""
     * when the info or its data is missing or empty.
     */
    public String getFaultCodes() {
        List<String> faults;

        AUXHeatPumpInfo info = vDevice.getSelfHeatHumpInfo();
        if (info == null) return "";
        if (new HeatPumpSupportProtocol(vDevice).supportFault2()) {
            if (info.getFault2() == null || info.getFault2().getData() == null) {
                return "";
            }
            return info.getFault2().getData().stream().filter(AUXHeatPumpInfo.Fault2.FaultCode::isShow)
                    .map(AUXHeatPumpInfo.Fault2.FaultCode::getCode).collect(Collectors.joining(","));

        }
        if (info.getFault() == null || info.getFault().getData() == null) {
            return "";
        }
        faults = info.getFault().getData();
        if (faults == null || faults.isEmpty()) {
            return "";
        }
        return faults.stream().filter(Objects::nonNull).collect(Collectors.joining(","));
    }

    /**
     * 校验是否可以进行温度设置
     */
    public MyResponse<String> willTemperature() {
        // The checks run in a fixed order and the first one that fails decides the message:
        // offline, then powered off, eco, outgoing, auto temperature, and peak-valley timer.
        if (!vDevice.isOnLine()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
        } else if (!vDevice.isPowerOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_control_open_use_function, null);
        } else if (getControlProtocol().isEcoOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_eco_close_to_operate, null);
        } else if (getControlProtocol().isOutgoingOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_outgoing_close_to_operate, null);
        } else if (getControlProtocol().isAutoTempOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_auto_temp_close_to_operate, null);
        } else if (getControlProtocol().hasPeakValleyTimerOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_peak_valley_close_to_operate, null);
        } else {
            return new MyResponse<>(RESULT_OK, "", null);
        }
    }

    /**
     * 是否阻止继续操作
     *
     * @param showToast 存在不允许进行温度设置因素时，是否显示toast提示
     */
    public boolean shouldBlockTemperature(boolean showToast) {
        // Returns true when temperature setting is blocked; a toast is shown only if showToast is
        // set.
        MyResponse<String> sdkResponse = willTemperature();
        if (showToast && !sdkResponse.isSdkSuccess()) {
            MyToast.showIfAbsent(sdkResponse.getMessage());
        }
        return !sdkResponse.isSdkSuccess();
    }


    /**
     * Timers are gated more loosely than temperature: only offline, missing heat pump info or
     * outgoing mode block them, so power and eco state are not checked.
     */
    public MyResponse<String> willTimer() {
        if (!vDevice.isOnLine()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
        } else if (vDevice.getSelfHeatHumpInfo() == null) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_data_error_pls_retry, null);
        } else if (getControlProtocol().isOutgoingOn()) {
            return new MyResponse<>(RESULT_NO, R.string.common_device_outgoing_close_to_operate, null);
        } else {
            return new MyResponse<>(RESULT_OK, "", null);
        }
    }

}
