/*
 * Builds the action editor for a scene that powers devices on in the single mode "4" (labelled
 * 制热). The on entry and the mode entry are each the only, pre-selected choice, so only the wind
 * speed can be picked. initOnOffMenu builds these lists and the wind-speed menus for mode "4".
 * setCustomView shows the mode, wind-speed and temperature sections, hides the new-wind and
 * assist-wind sections and renders the stored temperature.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto;

import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import java.util.List;

public class WinterMorningActionFragment extends ActionBaseFragment {
    @Override
    protected void initOnOffMenu() {
        DeviceAction deviceAction = viewModel.getDeviceAction();
        ActionMenu onMenu = new ActionMenu().setName("开机").setValue("1").setSelected(true);
        onOffList.add(onMenu);

        ActionMenu modeMenu = new ActionMenu().setName("制热").setValue("4").setSelected(true);
        modeList.add(modeMenu);

        // The wind speeds come from the fixed "4" shown in the mode list, not from the stored
        // mode.
        List<ActionMenu> menus = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), "4", deviceAction.getWindSpeed());
        for (ActionMenu menu : menus) {
            menu.setOnClickListener(v -> onWindSpeedClicked(menu.getValue()));
        }
        windSpeedList.addAll(menus);
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        containerMode.setVisibility(View.VISIBLE);
        containerWindSpeed.setVisibility(View.VISIBLE);
        containerNewWind.setVisibility(View.GONE);
        containerAssistWind.setVisibility(View.GONE);

        DeviceAction deviceAction = viewModel.getDeviceAction();
        containerTemperature.setVisible(true);
        // Temperature is kept as a string in DeviceAction and parsed to an int for render.
        containerTemperature.render(Integer.parseInt(deviceAction.getTemperature()));
    }

    /**
     * Radio-style selection: the matching speed is selected and the rest cleared, and the choice
     * is held only in the menus' selected flags.
     */
    private void onWindSpeedClicked(String value) {
        for (ActionMenu menu : windSpeedList) {
            if (menu.getValue().equals(value)) {
                menu.setSelected(true);
            } else {
                menu.setSelected(false);
            }
            windSpeedAdapter.notifyDataSetChanged();
        }
    }
}
