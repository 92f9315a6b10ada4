/*
 * Decides whether a heat pump function may be turned on and sends the matching command. Each will*
 * check tests in a fixed order: online, powered on, heat pump info present, then the modes that
 * conflict with the requested one. The first failed test returns RESULT_NO with a message, which
 * is a string resource, a literal or empty. If every test passes, it returns RESULT_OK with an
 * empty message. The change* and off* methods run no checks of their own; they build a command
 * from a lazily created protocol helper and pass it to controlDevice.
 */
package com.elrorel.smarthome.activity.control.heatpump.viewmodel;

import com.elrorel.enumdata.EcoEnum;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyResponse;
import com.elrorel.protocol.HeatHumpProtocol;
import com.elrorel.protocol.HeatPumpControlProtocol;
import com.elrorel.protocol.HeatPumpSupportProtocol;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.heatpump.base.BaseControlViewModel;
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo;

import java.util.HashMap;
import java.util.Map;

import zz.base.lib.log.Finelog;

/**
 * 控制条件
 * 1.设备状态为在线，否则提示离线
 * 2.设备开机，否则提示开机使用
 **/
public class DeviceFunctionListViewModel extends BaseControlViewModel {

  /**
   * Result codes placed in MyResponse: 0 means allowed, 1 means refused.
   */
  private static int RESULT_OK = 0;
  private static int RESULT_NO = 1;

  //热泵协议实例
  private HeatHumpProtocol heatHumpProtocol;
  //热泵支持协议实例
  private HeatPumpSupportProtocol supportProtocol;
  // 热泵控制协议实例
  private HeatPumpControlProtocol controlProtocol;

  /**
   * HeatHumpProtocol needs no device. The support and control helpers are given vDevice when first
   * built and are then reused.
   */
  private HeatHumpProtocol getHeatHumpProtocol() {
    if (null == heatHumpProtocol) {
      heatHumpProtocol = new HeatHumpProtocol();
    }
    return heatHumpProtocol;
  }

  private HeatPumpSupportProtocol getSupportProtocol() {
    if (supportProtocol == null) {
      supportProtocol = new HeatPumpSupportProtocol(vDevice);
    }
    return supportProtocol;
  }

  private HeatPumpControlProtocol getControlProtocol() {
    if (null == controlProtocol) {
      controlProtocol = new HeatPumpControlProtocol(vDevice);
    }
    return controlProtocol;
  }

  ///*******************************            ECO           ***************************************

  /**
   * 变成ECO的条件
   * 优先级低于开关机，离线，如果在最近开机，离线，提示先提示离线
   */
  public MyResponse<String> willEco() {
    // Offline is reported before power-off, so a device that is both offline and off shows only
    // the offline message.
    if (!vDevice.isOnLine()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
    }
    if (!vDevice.isPowerOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_control_open_use_function, null);
    }
    // Missing heat pump info returns RESULT_NO with an empty message before any conflicting-mode
    // check runs.
    if (vDevice.getSelfHeatHumpInfo() == null) {
      return new MyResponse<>(RESULT_NO, "", null);
    }
    //是否开启了强劲
    if (getControlProtocol().isTurboOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_turbo_close_to_operate, null);
    }
    //是否开启了静音
    if (getControlProtocol().isSilenceOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_silence_close_to_operate, null);
    }
    //是否开启了外出模式
    if (getControlProtocol().isOutgoingOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_outgoing_close_to_operate, null);
    }
    //是否开启了自动化模式
    if (getControlProtocol().isAutoTempOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_auto_temp_close_to_operate, null);
    }
    //是否开启了峰谷电
    if (getControlProtocol().hasPeakValleyTimerOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_peak_valley_close_to_operate, null);
    }
    // Reached only when turbo, silence, outgoing, auto temperature and the peak-valley timer are
    // all off.
    return new MyResponse<>(RESULT_OK, "", null);
  }

  /**
   * 切换ECO档位，关闭档位时关闭ECO
   */
  public void changeEco(int level) {
    // The ECO off level sends offEco; any other level is sent as a gear change through changeEco.
    controlDevice(level == EcoEnum.EcoClos.getValue() ? getHeatHumpProtocol().offEco()
      : getHeatHumpProtocol().changeEco(level));
  }

  ///*******************************            ECO           ***************************************

  ///*******************************    静音      ***************************************

  /**
   * 变成静音的条件
   * 优先级低于开关机，离线，如果在最近开机，离线，提示先提示离线
   */
  public MyResponse<String> willSilence() {
    if (!vDevice.isOnLine()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
    }
    if (!vDevice.isPowerOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_control_open_use_function, null);
    }
    AUXHeatPumpInfo pumpInfo = vDevice.getSelfHeatHumpInfo();
    if (pumpInfo == null) {
      return new MyResponse<>(RESULT_NO, "", null);
    }
    //先判断ECO是否开启
    AUXHeatPumpInfo.Detail ecoDto = vDevice.getSelfHeatHumpInfo().getEco();
    // A missing ECO detail or a missing on/off value counts as off; only a value of 1 blocks
    // silence. Unlike willEco, these flags are read straight from the heat pump info rather than
    // through the control protocol.
    if (ecoDto != null && ecoDto.getOnOff() != null && ecoDto.getOnOff() == 1) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_eco_close_to_operate, null);
    }
    //TURBO
    Integer turbo = pumpInfo.getTurbo();
    // Turbo counts as on only when the field is present and equals 1.
    if (null != turbo && turbo == 1) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_turbo_close_to_operate, null);
    }
    return new MyResponse<>(RESULT_OK, "", null);
  }

  /**
   * 切换静音档位，档位为0时关闭静音
   */
  public void changeSilence(Integer level) {
    // Example: level 0 sends offSilence, and level 2 sends changeSilence(2).
    controlDevice(level == 0 ? getHeatHumpProtocol().offSilence()
      : getHeatHumpProtocol().changeSilence(level));
  }

  ///*******************************    强劲      ***************************************

  /**
   * 变成强劲的条件
   * 优先级低于开关机，离线，如果在最近开机，离线，提示先提示离线
   */
  public MyResponse<String> willTurbo() {
    if (!vDevice.isOnLine()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
    }
    if (!vDevice.isPowerOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_control_open_use_function, null);
    }
    AUXHeatPumpInfo pumpInfo = vDevice.getSelfHeatHumpInfo();
    if (pumpInfo == null) {
      return new MyResponse<>(RESULT_NO, "", null);
    }
    //先判断ECO是否开启
    AUXHeatPumpInfo.Detail ecoDto = pumpInfo.getEco();
    if (ecoDto != null && ecoDto.getOnOff() != null && ecoDto.getOnOff() == 1) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_eco_close_to_operate, null);
    }
    //静音模式判断
    AUXHeatPumpInfo.Detail silenceDto = pumpInfo.getSilence();
    if (silenceDto != null && silenceDto.getOnOff() != null && silenceDto.getOnOff() == 1) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_silence_close_to_operate, null);
    }
    return new MyResponse<>(RESULT_OK, "", null);
  }

  /**
   * 切换强劲
   */
  public void changeTurbo() {
    // No level is passed; the command is built from the device itself.
    controlDevice(getHeatHumpProtocol().changeTurbo(vDevice));
  }

  ///*******************************    自动化模式      ***************************************

  /**
   * 变成自动化模式的条件
   * 优先级低于开关机，离线，如果在最近开机，离线，提示先提示离线
   */
  public MyResponse<String> willAutoTemp() {
    // Auto temperature is blocked by ECO, outgoing mode and the peak-valley timer. Turbo and
    // silence are not checked here.
    if (!vDevice.isOnLine()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
    }
    if (!vDevice.isPowerOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_control_open_use_function, null);
    }
    if (vDevice.getSelfHeatHumpInfo() == null) {
      return new MyResponse<>(RESULT_NO, "", null);
    }
    //是否开启了eco
    if (getControlProtocol().isEcoOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_eco_close_to_operate, null);
    }
    //是否开启了外出模式
    if (getControlProtocol().isOutgoingOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_outgoing_close_to_operate, null);
    }
    //是否开启了峰谷电
    if (getControlProtocol().hasPeakValleyTimerOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_peak_valley_close_to_operate, null);
    }
    return new MyResponse<>(RESULT_OK, "", null);
  }

  ///*******************************    外出模式     ***************************************

  /**
   * 变成外出模式的条件
   * 离线，如果在最近开机，离线，提示先提示离线
   * 制冷模式下，禁用
   * 自动模式的开启，禁用
   *
   */
  public MyResponse<String> willOutgoing() {
    if (!vDevice.isOnLine()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_offline, null);
    }
    if (!vDevice.isPowerOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_control_open_use_function, null);
    }
    //制冷模式下不可用
    if (vDevice.getMode() == FunctionEnum.MODECOOL) {
      // This message is a literal string, not a resource. Because the cool-mode check comes before
      // the heat pump info check, the cool-mode message is shown when both apply.
      return new MyResponse<>(RESULT_NO, "制冷模式下不可用", null);
    }
    if (vDevice.getSelfHeatHumpInfo() == null) {
      return new MyResponse<>(RESULT_NO, "", null);
    }
    //是否开启了自动化
    if (getControlProtocol().isAutoTempOn()) {
      return new MyResponse<>(RESULT_NO, R.string.common_device_auto_temp_close_to_operate, null);
    }
    return new MyResponse<>(RESULT_OK, "", null);
  }

  /**
   * 关闭外出模式
   */
  public void offOutgoing() {
    controlDevice(getHeatHumpProtocol().offOutgoing());
  }

  /**
   * 切换外出模式档位
   */
  public void changeOutgoing(int step) {
    // The mode command is sent first. The timer-closing request below runs on its own, is not
    // waited on, and its errors are only logged.
    controlDevice(getHeatHumpProtocol().changeOutgoing(step));

    //关闭设备定时
    Map param = new HashMap();
    param.put("deviceId", vDevice.getDeviceId());
    // Sent to the server unchanged, together with the device id.
    param.put("dst", 1);
    AuxApi.getApi().closeDeviceCron(param)
      .subscribe(response -> {
      }, Finelog::e);
  }

}
