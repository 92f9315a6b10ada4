/*
 * Shows the summer-cooling preset scene, with its banner, title, body and recommend type taken
 * from the SummerCooling enum entry. The function-edit link is hidden and the action menu is
 * visible. The action row always lists power, mode and wind speed, plus the temperature when one
 * is set.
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

import zz.base.lib.log.Finelog;

public class SummerCoolingFragment extends SceneBaseFragment {

    @Override
    protected Integer getBannerResource() {
        return ManualSceneEnum.SummerCooling.getBannerRes();
    }

    @Override
    protected String getSceneTitle() {
        return ManualSceneEnum.SummerCooling.getTypeName();
    }

    @Override
    protected String getSceneContent() {
        return ManualSceneEnum.SummerCooling.getContent();
    }

    @Override
    protected void initCustomView() {
        tvFunctionEdit.setVisibility(View.GONE);
    }


    @Override
    protected Bundle getActionBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("recommendType", ManualSceneEnum.SummerCooling.getRecommendType());
        return bundle;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void setActionView() {
        super.setActionView();

        DeviceAction deviceAction = viewModel.getDeviceAction();
        Finelog.e(deviceAction);

        StringBuilder builder = new StringBuilder();
        // Only "1" is on. Unlike the on/off preset, an off state does not stop the rest of the
        // summary.
        String status = deviceAction.getOnOff().equals("1") ? "开机" : "关机";
        builder.append(status);


        String mode = SceneProtocolUtil.getModeString(deviceAction.getMode());
        builder.append("、").append(mode);

        // There is no mode check here, so any non-empty temperature is shown. Example: "26" adds
        // 、26°C.
        if (!TextUtils.isEmpty(deviceAction.getTemperature())) {

            String temperatrueString = deviceAction.getTemperature();
            builder.append("、").append(temperatrueString).append("°C");
        }
        // The wind speed text always comes last. For example, off, mode "1" and an empty
        // temperature give 关机、<mode text>、<wind text>.
        String windSpeed = deviceAction.getWindSpeed();
        String windSpeedString = SceneProtocolUtil.getWindSpeedString(windSpeed);
        builder.append("、").append(windSpeedString);

        tvAction.setText(builder.toString());

    }


    @Override
    protected boolean getActionMenuVisibility() {
        return true;
    }
}
