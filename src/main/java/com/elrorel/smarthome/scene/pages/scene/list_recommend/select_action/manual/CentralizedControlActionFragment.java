/*
 * Builds the scene-action editor for centralized control, with power, mode and wind-speed menus,
 * where the wind-speed options leave out the entries named "静音" (mute) and "强力" (strong).
 * initOnOffMenu fills the inherited menu lists from the view model's DeviceAction. setCustomView
 * sets which containers are visible from the stored power state. Each click handler keeps its list
 * single-select and refreshes that list's adapter. currentMode and currentWindSpeed hold the
 * latest choices between handlers: a mode change rebuilds the wind speeds with the current speed,
 * and turning power on reopens the panels for the current mode.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual;

import android.text.TextUtils;
import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：终端设备集中控制
 */

public class CentralizedControlActionFragment extends ActionBaseFragment {

    /**
     * Last wind-speed value chosen, seeded from the device action. onModeClicked passes it to the
     * rebuild in the same place that initOnOffMenu passes the stored wind speed.
     */
    private String currentWindSpeed;

    @Override
    protected void initOnOffMenu() {
        DeviceAction deviceAction = viewModel.getDeviceAction();

        // The power items compare getOnOff() with "1" and "0" exactly, so any other stored value
        // leaves both items unselected.
        ActionMenu openAction = new ActionMenu()
                .setName("开机")
                .setValue("1")
                .setSelected(deviceAction.getOnOff().equals("1"))
                .setOnClickListener(view -> onOnOffClicked("1"));

        ActionMenu closeAction = new ActionMenu()
                .setName("关机")
                .setValue("0")
                .setSelected(deviceAction.getOnOff().equals("0"))
                .setOnClickListener(view -> onOnOffClicked("0"));

        onOffList.add(openAction);
        onOffList.add(closeAction);

        // currentMode is set before any click can happen, so onOnOffClicked can reopen the panels
        // for the stored mode even if the user never picks one.
        currentMode = deviceAction.getMode();
        List<ActionMenu> modeList = SceneProtocolUtil.getModeList(deviceAction.getMode(), viewModel.getSelectedDevices(), null);

        for (ActionMenu actionMenu : modeList) {
            // Each lambda captures its own menu item, so a click hands that item's value to
            // onModeClicked.
            actionMenu.setOnClickListener(view -> onModeClicked(actionMenu.getValue()));
        }
        this.modeList.addAll(modeList);

        currentWindSpeed = deviceAction.getWindSpeed();
        List<ActionMenu> windSpeedActionList = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), deviceAction.getMode(), deviceAction.getWindSpeed());

        for (ActionMenu actionMenu : windSpeedActionList) {
            actionMenu.setOnClickListener(view -> onWindSpeedClicked(actionMenu.getValue()));
        }
        // The filter runs after the listeners are attached and keeps everything except items named
        // "静音" or "強力"; for example, five options that include both of those become three.
        List<ActionMenu> newList = new ArrayList<>();
        for (ActionMenu actionMenu : windSpeedActionList) {
            if (!TextUtils.equals(actionMenu.getName(), "静音")
                    && !TextUtils.equals(actionMenu.getName(), "强力")) {
                newList.add(actionMenu);
            }
        }
        windSpeedList.addAll(newList);

    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        DeviceAction deviceAction = viewModel.getDeviceAction();
        // New-wind and assist-wind are always hidden for this device type; mode and wind speed
        // start visible, and onStatusOff below may hide them again.
        containerNewWind.setVisibility(View.GONE);
        containerAssistWind.setVisibility(View.GONE);
        containerMode.setVisibility(View.VISIBLE);
        containerWindSpeed.setVisibility(View.VISIBLE);
        // With no stored temperature the control renders 28; otherwise the stored string is parsed
        // as an int.
        if (deviceAction.getTemperature() == null) {
            containerTemperature.render(28);
        } else {
            containerTemperature.render(Integer.parseInt(deviceAction.getTemperature()));
        }

        showHideTemperature(deviceAction.getMode());

        // Only "0" counts as off; any other power value opens the panels for the stored mode.
        if (deviceAction.getOnOff().equals("0")) {
            onStatusOff();
        } else {
            onStatusOn(deviceAction.getMode());
        }
    }

    /**
     * Shows mode and wind speed and leaves the temperature panel to showHideTemperature for the
     * given mode; the swing containers are not touched.
     */
    private void onStatusOn(String mode) {
        containerMode.setVisibility(View.VISIBLE);
        showHideTemperature(mode);
        containerWindSpeed.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every setting panel, including both swing containers, which this fragment never shows.
     */
    private void onStatusOff() {
        containerMode.setVisibility(View.GONE);
        containerTemperature.setVisible(false);
        containerWindSpeed.setVisibility(View.GONE);
        containerUpDownSwing.setVisibility(View.GONE);
        containerLeftRightSwing.setVisibility(View.GONE);
    }

    /**
     * Only the item whose value matches is selected; "1" reopens the panels for currentMode (the
     * last mode picked), and anything else closes them.
     */
    private void onOnOffClicked(String value) {
        for (ActionMenu actionMenu : onOffList) {
            if (actionMenu.getValue().equals(value)) {
                actionMenu.setSelected(true);
                if (value.equals("1")) {
                    onStatusOn(this.currentMode);
                } else {
                    onStatusOff();
                }
            } else {
                actionMenu.setSelected(false);
            }
            onOffAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single-select over modeList; the matching item becomes currentMode, then the temperature
     * panel and the wind-speed options are recomputed for it.
     */
    private void onModeClicked(String value) {
        ActionMenu selectedMenu = null;
        for (ActionMenu actionMenu : modeList) {
            if (actionMenu.getValue().equals(value)) {
                actionMenu.setSelected(true);
                selectedMenu = actionMenu;
                currentMode = actionMenu.getValue();
            } else {
                actionMenu.setSelected(false);
            }
        }
        modeAdapter.notifyDataSetChanged();

        showHideTemperature(selectedMenu.getValue());

        // Wind-speed options depend on the mode, so they are fetched again with currentWindSpeed,
        // given new listeners, filtered as in initOnOffMenu, and copied into the existing
        // windSpeedList so windSpeedAdapter keeps the same list object.
        List<ActionMenu> list = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), selectedMenu.getValue(), currentWindSpeed);
        for (ActionMenu actionMenu : list) {
            actionMenu.setOnClickListener(view -> onWindSpeedClicked(actionMenu.getValue()));
        }
        List<ActionMenu> newList = new ArrayList<>();
        for (ActionMenu actionMenu : list) {
            if (!TextUtils.equals(actionMenu.getName(), "静音")
                    && !TextUtils.equals(actionMenu.getName(), "强力")) {
                newList.add(actionMenu);
            }
        }
        windSpeedList.clear();
        windSpeedList.addAll(newList);
        windSpeedAdapter.notifyDataSetChanged();
    }

    /**
     * Single-select over windSpeedList; the chosen value is saved in currentWindSpeed so that a
     * later mode change passes it on.
     */
    private void onWindSpeedClicked(String value) {
        for (ActionMenu actionMenu : windSpeedList) {
            if (actionMenu.getValue().equals(value)) {
                actionMenu.setSelected(true);
                currentWindSpeed = value;
            } else {
                actionMenu.setSelected(false);
            }
            windSpeedAdapter.notifyDataSetChanged();
        }
    }
}
