/*
 * Builds the action editor for a dehumidifying scene in which power can be switched and a wind
 * speed chosen while on. initOnOffMenu creates an on/off pair selected from the stored onOff
 * value, a single mode entry and the wind-speed menus. setCustomView hides the new-wind and
 * assist-wind sections and shows or hides the temperature, mode and wind-speed sections according
 * to the stored onOff. Clicking on or off repeats that visibility switch live, so the sections
 * follow the current choice rather than the stored one.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto;

import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import java.util.List;

public class DeHumidActionFragment extends ActionBaseFragment {
    @Override
    protected void initOnOffMenu() {
        DeviceAction deviceAction = viewModel.getDeviceAction();
        // Selection follows the stored onOff string; a value that is neither "1" nor "0" leaves
        // both entries unselected.
        ActionMenu onMenu = new ActionMenu().setName("开机").setValue("1").setSelected(deviceAction.getOnOff().equals("1"))
                .setOnClickListener(v-> onOnOffClicked("1"));
        ActionMenu offMenu = new ActionMenu().setName("关机").setValue("0").setSelected(deviceAction.getOnOff().equals("0"))
                .setOnClickListener(v -> onOnOffClicked("0"));
        onOffList.add(onMenu);
        onOffList.add(offMenu);

        // The mode is always "2", and the wind speeds are looked up by this fixed value, not by
        // the stored mode.
        ActionMenu modeMenu = new ActionMenu().setName("除湿").setValue("2").setSelected(true);
        modeList.add(modeMenu);

        List<ActionMenu> menus = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), "2", deviceAction.getWindSpeed());
        for (ActionMenu menu : menus) {
            menu.setOnClickListener(v-> onWindSpeedClicked(menu.getValue()));
        }
        windSpeedList.addAll(menus);
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        containerNewWind.setVisibility(View.GONE);
        containerAssistWind.setVisibility(View.GONE);

        DeviceAction deviceAction = viewModel.getDeviceAction();
        // Only an exact "0" hides the sections; any other stored value shows them and parses the
        // stored temperature.
        if (deviceAction.getOnOff().equals("0")) {
                containerTemperature.setVisible(false);
                containerMode.setVisibility(View.GONE);
                containerWindSpeed.setVisibility(View.GONE);
        } else {
            containerTemperature.setVisible(true);
            containerTemperature.render(Integer.parseInt(deviceAction.getTemperature()));
            containerMode.setVisibility(View.VISIBLE);
            containerWindSpeed.setVisibility(View.VISIBLE);
        }
    }

    private void onOnOffClicked(String value) {
        // Callers here pass only "1" or "0", and both are in onOffList, so the loop sets this to
        // the matching menu.
        ActionMenu onOffMenu = null;
        for (ActionMenu menu : onOffList) {
            if (menu.getValue().equals(value)) {
                menu.setSelected(true);
                onOffMenu = menu;
            } else {
                menu.setSelected(false);
            }
            onOffAdapter.notifyDataSetChanged();
        }

        // Same check as in setCustomView, but on the clicked value; switching back on shows
        // temperature without calling render again.
        if (onOffMenu.getValue().equals("0")) {
            containerMode.setVisibility(View.GONE);
            containerTemperature.setVisible(false);
            containerWindSpeed.setVisibility(View.GONE);
        } else {
            containerMode.setVisibility(View.VISIBLE);
            containerTemperature.setVisible(true);
            containerWindSpeed.setVisibility(View.VISIBLE);
        }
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
