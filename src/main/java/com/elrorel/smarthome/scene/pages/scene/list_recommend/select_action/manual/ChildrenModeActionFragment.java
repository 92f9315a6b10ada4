/*
 * Builds the scene-action editor for children's sleep mode, with power, mode, wind-speed and,
 * where the view model reports support, up-down and left-right swing menus. initOnOffMenu fills
 * the power, mode and wind-speed lists from the view model's DeviceAction and keeps every
 * wind-speed option. setCustomView builds the swing menus and sets which containers are visible
 * from the power state. Click handlers keep each list single-select and refresh its adapter.
 * currentMode and currentWindSpeed carry the latest choices, so a mode change can rebuild the wind
 * speeds and turning power on can reopen the panels for that mode.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual;

import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;

import java.util.List;

/**
 * 描述：童睡模式
 */

public class ChildrenModeActionFragment extends ActionBaseFragment {

    /**
     * Last wind-speed value chosen, seeded from the device action and passed back in whenever a
     * mode change rebuilds the wind-speed list.
     */
    private String currentWindSpeed;

    @Override
    protected void initOnOffMenu() {
        DeviceAction deviceAction = viewModel.getDeviceAction();

        // Power items are selected only when getOnOff() equals "1" or "0" exactly.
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

        // Set before any click, so turning power on reopens the panels for the stored mode until
        // another mode is picked.
        currentMode = deviceAction.getMode();
        List<ActionMenu> modeList = SceneProtocolUtil.getModeList(deviceAction.getMode(), viewModel.getSelectedDevices(), null);

        for (ActionMenu actionMenu : modeList) {
            actionMenu.setOnClickListener(view -> onModeClicked(actionMenu.getValue()));
        }
        this.modeList.addAll(modeList);

        currentWindSpeed = deviceAction.getWindSpeed();
        List<ActionMenu> windSpeedActionList = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), deviceAction.getMode(), deviceAction.getWindSpeed());

        // Listeners are attached before the items go into windSpeedList; each lambda captures its
        // own item's value.
        for (ActionMenu actionMenu : windSpeedActionList) {
            actionMenu.setOnClickListener(view -> onWindSpeedClicked(actionMenu.getValue()));
        }
        // Unlike the centralized-control variant, every wind-speed option returned for the mode is
        // kept.
        windSpeedList.addAll(windSpeedActionList);
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        DeviceAction deviceAction = viewModel.getDeviceAction();
        containerNewWind.setVisibility(View.GONE);
        containerAssistWind.setVisibility(View.GONE);
        containerMode.setVisibility(View.VISIBLE);
        containerWindSpeed.setVisibility(View.VISIBLE);

        // The swing menus are built only when the view model reports support for them; without
        // support the list stays empty and its container is hidden.
        if (viewModel.supportUpDownSwing()) {
            containerUpDownSwing.setVisibility(View.VISIBLE);
            ActionMenu upDownSwingOpenAction = new ActionMenu()
                    .setName("开启")
                    .setValue("1")
                    .setSelected(deviceAction.getUpDownSwing().equals("1"))
                    .setOnClickListener(view -> onUpDownSwingClicked("1"));
            ActionMenu upDownSwingCloseAction = new ActionMenu()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(deviceAction.getUpDownSwing().equals("0"))
                    .setOnClickListener(view -> onUpDownSwingClicked("0"));
            upDownSwingList.add(upDownSwingOpenAction);
            upDownSwingList.add(upDownSwingCloseAction);
        } else {
            containerUpDownSwing.setVisibility(View.GONE);
        }

        // Same pattern as up-down swing, driven by supportLeftRightSwing and the stored left-right
        // swing value.
        if (viewModel.supportLeftRightSwing()) {
            containerLeftRightSwing.setVisibility(View.VISIBLE);
            ActionMenu leftRightSwingOpenAction = new ActionMenu()
                    .setName("开启")
                    .setValue("1")
                    .setSelected(deviceAction.getLeftRightSwing().equals("1"))
                    .setOnClickListener(view -> onLeftRightSwingClicked("1"));
            ActionMenu leftRightSwingCloseAction = new ActionMenu()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(deviceAction.getLeftRightSwing().equals("0"))
                    .setOnClickListener(view -> onLeftRightSwingClicked("0"));
            leftRightSwingList.add(leftRightSwingOpenAction);
            leftRightSwingList.add(leftRightSwingCloseAction);
        } else {
            containerLeftRightSwing.setVisibility(View.GONE);
        }


        // With no stored temperature the control renders 28; otherwise the stored string is parsed
        // as an int.
        if (deviceAction.getTemperature() == null) {
            containerTemperature.render(28);
        } else {
            containerTemperature.render(Integer.parseInt(deviceAction.getTemperature()));
        }

        showHideTemperature(deviceAction.getMode());

        // Runs after the swing containers have been made visible, so a stored "0" hides them again
        // together with the other panels.
        if (deviceAction.getOnOff().equals("0")) {
            onStatusOff();
        } else {
            onStatusOn(deviceAction.getMode());
        }
    }

    /**
     * Reopens mode and wind speed, lets showHideTemperature handle the temperature panel for the
     * mode, and shows each swing container only when the view model supports it, matching
     * setCustomView.
     */
    private void onStatusOn(String mode) {
        containerMode.setVisibility(View.VISIBLE);
        showHideTemperature(mode);
        containerWindSpeed.setVisibility(View.VISIBLE);

        if (viewModel.supportUpDownSwing()) {
            containerUpDownSwing.setVisibility(View.VISIBLE);
        }

        if (viewModel.supportLeftRightSwing()) {
            containerLeftRightSwing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every setting panel and turns off the temperature control, whatever the swing support
     * is.
     */
    private void onStatusOff() {
        containerMode.setVisibility(View.GONE);
        containerTemperature.setVisible(false);
        containerWindSpeed.setVisibility(View.GONE);
        containerUpDownSwing.setVisibility(View.GONE);
        containerLeftRightSwing.setVisibility(View.GONE);
    }

    /**
     * Selects only the item whose value matches; "1" reopens the panels for currentMode, and "0"
     * closes them.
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
     * visibility and the wind-speed options are recomputed for it.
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

        // Options are fetched again for the new mode with currentWindSpeed and given new
        // listeners, then copied into the existing windSpeedList so windSpeedAdapter keeps the
        // same list object.
        List<ActionMenu> list = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), selectedMenu.getValue(), currentWindSpeed);
        for (ActionMenu actionMenu : list) {
            actionMenu.setOnClickListener(view -> onWindSpeedClicked(actionMenu.getValue()));
        }
        windSpeedList.clear();
        windSpeedList.addAll(list);
        windSpeedAdapter.notifyDataSetChanged();
    }

    /**
     * Single-select; records the chosen value so that a later mode change passes it to the
     * rebuild.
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

    /**
     * Selects only the matching swing item; no other state changes, so the choice lives only in
     * each item's selected flag.
     */
    private void onUpDownSwingClicked(String value) {
        for (ActionMenu actionMenu : upDownSwingList) {
            if (actionMenu.getValue().equals(value)) {
                actionMenu.setSelected(true);
            } else {
                actionMenu.setSelected(false);
            }
            upDownSwingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same single-select as up-down swing, over leftRightSwingList with its own adapter.
     */
    private void onLeftRightSwingClicked(String value) {
        for (ActionMenu actionMenu : leftRightSwingList) {
            if (actionMenu.getValue().equals(value)) {
                actionMenu.setSelected(true);
            } else {
                actionMenu.setSelected(false);
            }
            leftRightSwingAdapter.notifyDataSetChanged();
        }
    }
}
