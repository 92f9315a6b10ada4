/*
 * Builds the action editor for a scene that turns devices on, where power is fixed to on and mode
 * and wind speed are the user's choices. initOnOffMenu fills the on/off, mode and wind-speed lists
 * from the stored DeviceAction and wires the click handlers. setCustomView shows the mode and
 * wind-speed sections and renders the stored temperature. Picking a mode reselects it, shows or
 * hides temperature for that mode and rebuilds the wind-speed list for it, passing along
 * currentWindSpeed.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto;

import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import java.util.List;

public class BackHomeOnActionFragment extends ActionBaseFragment {
    /**
     * Holds the speed that was last stored or clicked; onModeClicked replaces the whole wind-speed
     * list and needs this value to build the new one.
     */
    private String currentWindSpeed;

    @Override
    protected void initOnOffMenu() {
        DeviceAction deviceAction = viewModel.getDeviceAction();
        // Only an on entry is offered, with value "1", pre-selected and without a click listener,
        // so power cannot be changed here.
        ActionMenu onMenu = new ActionMenu().setName("开机").setValue("1").setSelected(true);
        onOffList.add(onMenu);

        // Mode menus come from the stored mode and the selected devices; each menu's listener
        // forwards its own value to onModeClicked.
        List<ActionMenu> menus = SceneProtocolUtil.getModeList(deviceAction.getMode(), viewModel.getSelectedDevices(), null);
        for (ActionMenu menu : menus) {
            menu.setOnClickListener(v -> onModeClicked(menu.getValue()));
        }
        modeList.addAll(menus);

        currentWindSpeed = deviceAction.getWindSpeed();
        // The first wind-speed list is built for the stored mode; later lists are built for
        // whichever mode is clicked.
        List<ActionMenu> menus1 = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), deviceAction.getMode(), deviceAction.getWindSpeed());
        for (ActionMenu menu : menus1) {
            menu.setOnClickListener(v -> onWindSpeedClicked(menu.getValue()));
        }
        windSpeedList.addAll(menus1);
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        containerMode.setVisibility(View.VISIBLE);
        containerWindSpeed.setVisibility(View.VISIBLE);
        containerNewWind.setVisibility(View.GONE);
        containerAssistWind.setVisibility(View.GONE);

        DeviceAction deviceAction = viewModel.getDeviceAction();
        // Temperature is stored as a string and parsed to an int for render; visibility is then
        // decided from the stored mode.
        containerTemperature.render(Integer.parseInt(deviceAction.getTemperature()));
        showHideTemperature(deviceAction.getMode());
    }

    private void onModeClicked(String value) {
        // Falls back to the first mode when no menu matches value, so the temperature and
        // wind-speed updates below always have a mode to use; modeList must not be empty.
        ActionMenu selectedMode = modeList.get(0);
        for (ActionMenu menu : modeList) {
            if (menu.getValue().equals(value)) {
                menu.setSelected(true);
                selectedMode = menu;
            } else {
                menu.setSelected(false);
            }
        }
        modeAdapter.notifyDataSetChanged();
        showHideTemperature(selectedMode.getValue());

        // For example, switching to another mode asks for that mode's speeds, with the remembered
        // speed passed as the third argument.
        List<ActionMenu> menus = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), selectedMode.getValue(), currentWindSpeed);
        for (ActionMenu menu : menus) {
            menu.setOnClickListener(v -> onWindSpeedClicked(menu.getValue()));
        }
        windSpeedList.clear();
        windSpeedList.addAll(menus);
        windSpeedAdapter.notifyDataSetChanged();

    }

    private void onWindSpeedClicked(String value) {
        for (ActionMenu menu : windSpeedList) {
            if (menu.getValue().equals(value)) {
                menu.setSelected(true);
                // Remembered so that a later mode change rebuilds its list around this speed.
                currentWindSpeed = value;
            } else {
                menu.setSelected(false);
            }
            windSpeedAdapter.notifyDataSetChanged();
        }
    }
}
