/*
 * Sets up a fixed cooling action. The on/off and mode lists each hold a single pre-selected item
 * with no click listener, so the device is always on and always cooling. Only the wind speed is
 * selectable, with options looked up for the cooling mode value "1". The temperature row shows the
 * stored temperature.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual;

import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import java.util.List;

public class SummerCoolingActionFragment extends ActionBaseFragment {

    // <editor-fold desc="重写">

    @Override
    protected void initOnOffMenu() {
        DeviceAction action = viewModel.getDeviceAction();
        // No listener is attached, so this item and the cooling item below cannot be deselected.
        ActionMenu on = new ActionMenu()
                .setName("开机")
                .setValue("1")
                .setSelected(true);

        onOffList.add(on);

        ActionMenu cool = new ActionMenu()
                .setName("制冷")
                .setValue("1")
                .setSelected(true);

        modeList.add(cool);

        // Speeds come from the fixed cooling item above, not the action's stored mode.
        List<ActionMenu> menuList_windSpeed_getWindSpeedListByMode = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), "1", action.getWindSpeed());
        for (ActionMenu item : menuList_windSpeed_getWindSpeedListByMode) {
            item.setOnClickListener(v -> onWindSpeedClicked(item.getValue()));
        }

        windSpeedList.addAll(menuList_windSpeed_getWindSpeedListByMode);


    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        containerMode.setVisibility(View.VISIBLE);
        containerWindSpeed.setVisibility(View.VISIBLE);
        containerNewWind.setVisibility(View.GONE);
        containerAssistWind.setVisibility(View.GONE);
        DeviceAction action = viewModel.getDeviceAction();
        containerTemperature.setVisible(true);
        // getTemperature must hold an integer string; there is no empty-value default of 26 as in
        // OnOffActionFragment.
        containerTemperature.render(Integer.parseInt(action.getTemperature()));
    }

    // </editor-fold>

    // <editor-fold desc="功能">

    private void onWindSpeedClicked(String windSpeed) {
        for (ActionMenu item : windSpeedList) {
            // Single choice by value; unlike OnOffActionFragment, no current speed is recorded
            // because the mode never changes.
            if (item.getValue().equals(windSpeed)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            windSpeedAdapter.notifyDataSetChanged();
        }
    }

    // </editor-fold>
}
