/*
 * Describes the midnight-off recommended automatic scene, with banner, title and description from
 * AutoSceneEnum.MidnightOff and its recommend type in the action bundle. setActionView starts the
 * summary with the power state. When the device supports fresh air, it adds ventilation text
 * parsed from the DeviceAction's specialMode JSON. The added text depends on
 * viewModel.supportNewWind(): 0 adds nothing, 1 and 3 share one wording, and 2 has its own.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.auto;

import android.os.Bundle;
import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.AutoSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.SceneBaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

import zz.base.lib.log.Finelog;

public class MidnightOffFragment extends SceneBaseFragment {
    @Override
    protected Integer getBannerResource() {
        return AutoSceneEnum.MidnightOff.getBannerRes();
    }

    @Override
    protected String getSceneTitle() {
        return AutoSceneEnum.MidnightOff.getTypeName();
    }

    @Override
    protected String getSceneContent() {
        return AutoSceneEnum.MidnightOff.getContent();
    }

    @Override
    protected void initCustomView() {
        tvFunctionEdit.setVisibility(View.GONE);
    }

    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("recommendType", AutoSceneEnum.MidnightOff.getRecommendType());
        return bundle;
    }

    @Override
    protected void setActionView() {
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);
        StringBuilder builder = new StringBuilder();
        String cool = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        builder.append(cool);

        String specialMode = deviceAction.specialMode;
        // A null specialMode or a supportNewWind() of 0 leaves the summary as just the power
        // state.
        if (specialMode != null && viewModel.supportNewWind() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(specialMode);
                // opt returns null for a missing key instead of throwing. Values are compared
                // through toString, so a JSON number 1 and a string "1" both match.
                Object ventilateSwitch = jsonObject.opt("ventilate");
                Object ventilateSpeed = jsonObject.opt("ventilateAuxiliary");

                if (ventilateSwitch != null) {
                    // For levels 1 and 3, only a ventilate value of "1" adds text (新风开启, fresh air
                    // on). Level 2 maps "1", "2" and "3" to 排风 (exhaust), 新风 (fresh air) and 智慧新风
                    // (smart fresh air).
                    if (viewModel.supportNewWind() == 1 || viewModel.supportNewWind() == 3) {
                        if (ventilateSwitch.toString().equals("1")) {
                            builder.append("、新风开启");
                        }
                    } else if (viewModel.supportNewWind() == 2) {
                        if (ventilateSwitch.toString().equals("1")) {
                            builder.append("、").append("排风");
                        } else if (ventilateSwitch.toString().equals("2")) {
                            builder.append("、").append("新风");
                        } else if (ventilateSwitch.toString().equals("3")) {
                            builder.append("、").append("智慧新风");
                        }
                    }

                    if (viewModel.supportNewWind() != 0) {
                        // Speed is added whenever a ventilateAuxiliary value exists and ventilate
                        // is not "0", even when the branch above added no mode text. Values "1" to
                        // "3" map to 低, 中 and 高 (low, medium, high). Any other value shows 自动
                        // (auto) only if isAllGuiDevice() is true, and otherwise stays 低. For
                        // example, level 2 with {"ventilate":2,"ventilateAuxiliary":3} gives
                        // 开机、新风、新风速高.
                        if (ventilateSpeed != null && !ventilateSwitch.toString().equals("0")) {
                            String speed = "低";
                            if (ventilateSpeed.toString().equals("1")) {
                                speed = "低";
                            } else if (ventilateSpeed.toString().equals("2")) {
                                speed = "中";
                            } else if (ventilateSpeed.toString().equals("3")) {
                                speed = "高";
                            } else if (viewModel.isAllGuiDevice()) {
                                speed = "自动";
                            }
                            builder.append("、新风速").append(speed);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed specialMode is only logged. Parsing comes before any append, so the
                // text stays at the power state.
                e.printStackTrace();
            }
        }

        tvAction.setText(builder.toString());
    }

    @Override
    protected boolean getActionMenuVisibility() {
        return false;
    }
}
