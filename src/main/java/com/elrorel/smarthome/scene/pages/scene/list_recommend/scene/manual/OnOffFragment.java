/*
 * Shows the one-key on/off preset scene, with its banner, title, body and recommend type taken
 * from the OnOff enum entry. The function-edit link is hidden and the action menu is visible. The
 * action row summarizes the view model's device action: power, then mode, temperature and wind
 * speed, then supported special wind features read from the device action's JSON specialMode
 * string.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.manual;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.ManualSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.SceneBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zz.base.lib.log.Finelog;

/**
 * @desc: 一键开关模式
 */
public class OnOffFragment extends SceneBaseFragment {

    @Override
    protected Integer getBannerResource() {
        return ManualSceneEnum.OnOff.getBannerRes();
    }

    @Override
    protected String getSceneTitle() {
        return ManualSceneEnum.OnOff.getTypeName();
    }

    @Override
    protected String getSceneContent() {
        return ManualSceneEnum.OnOff.getContent();
    }

    @Override
    protected void initCustomView() {
        tvFunctionEdit.setVisibility(View.GONE);
    }


    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        // The recommend type is sent under "recommendType" for the action page.
        bundle.putString("recommendType", ManualSceneEnum.OnOff.getRecommendType());
        return bundle;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void setActionView() {
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);

        StringBuilder builder = new StringBuilder();
        // Only "1" is treated as on. Any other value ends the summary at 关机.
        String status = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        builder.append(status);

        if (status.equals("开机")) {
            String mode = SceneProtocolUtil.getModeString(deviceAction.getMode());
            builder.append("、").append(mode);

            // 模式0和6不显示温度
            if (!TextUtils.isEmpty(deviceAction.getTemperature())) {
                // Modes "0" and "6" never show a temperature, and an empty temperature is skipped
                // in every mode. Example: mode "1" and "25" add 、25°C.
                if (!deviceAction.getMode().equals("0") && !deviceAction.getMode().equals("6")) {

                    String temperatrueString = deviceAction.getTemperature();
                    builder.append("、").append(temperatrueString).append("°C");
                }
            }
            String windSpeed = deviceAction.getWindSpeed();
            String windSpeedString = SceneProtocolUtil.getWindSpeedString(windSpeed);
            builder.append("、").append(windSpeedString);

            // 特殊功能显示
            String specialBool = deviceAction.specialMode;
            // Without a specialMode string the summary ends after the wind speed.
            if (specialBool != null) {
                try {
                    // The JSONObject constructor is the only call here that throws. So a bad
                    // string drops every feature label but keeps the parts already appended.
                    JSONObject specialObj = new JSONObject(specialBool);
                    // Each feature needs device support and a matching value. toString lets
                    // numeric and string JSON values compare alike.
                    if (viewModel.supportComfortWind()) {
                        Object comfortWindObj = specialObj.opt("comfortWind");
                        if (comfortWindObj != null) {
                            if (comfortWindObj.toString().equals("1")) {
                                builder.append("、").append("舒风");
                            }
                        }
                    }

                    // supportNewWind 1 or 3 shows only ventilate "1", as 新风. supportNewWind 2 maps
                    // "1", "2" and "3" to 排风, 新风 and 智慧新风.
                    if (viewModel.supportNewWind() == 1 || viewModel.supportNewWind() == 3) {
                        Object ventilateObj = specialObj.opt("ventilate");
                        if (ventilateObj != null) {
                            if (ventilateObj.toString().equals("1")) {
                                builder.append("、").append("新风");
                            }
                        }
                    } else if (viewModel.supportNewWind() == 2) {
                        Object ventilateObj = specialObj.opt("ventilate");
                        if (ventilateObj != null) {
                            if (ventilateObj.toString().equals("1")) {
                                builder.append("、").append("排风");
                            } else if (ventilateObj.toString().equals("2")) {
                                builder.append("、").append("新风");
                            } else if (ventilateObj.toString().equals("3")) {
                                builder.append("、").append("智慧新风");
                            }
                        }
                    }


                    if (viewModel.supportInfantWind()) {
                        Object windChildObj = specialObj.opt("windChild");
                        if (windChildObj != null) {
                            if (windChildObj.toString().equals("1")) {
                                builder.append("、").append("母婴风");
                            }
                        }
                    }

                    if (viewModel.supportBreezeWind()) {
                        Object handlerWindObj = specialObj.opt("zeroWindFeeling");
                        if (handlerWindObj != null) {
                            if (handlerWindObj.toString().equals("1")) {
                                builder.append("、").append("轻风");
                            }
                        }
                    }

                    // windRing "1" gives 上环域 and "2" gives 下环域. Other values add nothing.
                    if (viewModel.supportRingWind()) {
                        Object ringBasinWindObj = specialObj.opt("windRing");
                        if (ringBasinWindObj != null) {
                            if (ringBasinWindObj.toString().equals("1") ||
                                    ringBasinWindObj.toString().equals("2")) {
                                String windStr = "上环域";
                                if (ringBasinWindObj.toString().equals("1")) {
                                    windStr = "上环域";
                                } else {
                                    windStr = "下环域";
                                }
                                builder.append("、").append(windStr);
                            }
                        }
                    }

                    if (viewModel.supportSmartWind()) {
                        Object smartWindObj = specialObj.opt("windSmart");
                        if (smartWindObj != null) {
                            if (smartWindObj.toString().equals("1")) {
                                builder.append("、").append("智享");
                            }
                        }
                    }

                    // This runs separately from the ventilate labels above, so one ventilate value
                    // can add both a mode label and a speed suffix.
                    if (viewModel.supportNewWind() != 0) {
                        Object newWindObj = specialObj.opt("ventilate");
                        Object newWindVWindSpeedObj = specialObj.opt("ventilateAuxiliary");
                        // A missing ventilate is null and a value of "0" also skips the suffix.
                        // Any other value, even one with no label above, still adds it.
                        if (newWindObj != null && !newWindObj.toString().equals("0")) {
                            String windSpeedStr = "低";
                            // ventilateAuxiliary "1", "2" and "3" give 低, 中 and 高. Missing or
                            // other values default to 低, except on an all-Gui device, where they
                            // give 自动.
                            if (String.valueOf(newWindVWindSpeedObj).equals("1")) {
                                windSpeedStr = "低";

                            } else if (String.valueOf(newWindVWindSpeedObj).equals("2")) {
                                windSpeedStr = "中";
                            } else if (String.valueOf(newWindVWindSpeedObj).equals("3")) {
                                windSpeedStr = "高";

                            } else {
                                if (viewModel.isAllGuiDevice()) {
                                    windSpeedStr = "自动";
                                }
                            }
                            // Example: ventilate "1" with no ventilateAuxiliary on a device that
                            // is not all-Gui appends 、新风速低.
                            builder.append("、").append("新风速").append(windSpeedStr);
                        }
                    }
                } catch (JSONException e) {
                    // The exception is only printed, and the text built so far is still shown
                    // below.
                    e.printStackTrace();
                }
            }

        }

        tvAction.setText(builder.toString());

    }


    @Override
    protected boolean getActionMenuVisibility() {
        return true;
    }
}
