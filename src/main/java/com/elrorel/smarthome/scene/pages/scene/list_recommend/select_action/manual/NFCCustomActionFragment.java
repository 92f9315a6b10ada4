/*
 * Replaces the power menu of OnOffActionFragment with three choices: "开机" (on, value "1"), "关机"
 * (off, value "0") and "开/关" (on/off, value "2"). Each choice is preselected when the device
 * action's on/off value equals its value. Each choice also sends its value to the inherited
 * onOnOffClicked, so selection handling stays in the parent class.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;

/**
 * 描述：NFC定制动作
 */

public class NFCCustomActionFragment extends OnOffActionFragment {

    @Override
    protected void initOnOffMenu() {
        DeviceAction deviceAction = viewModel.getDeviceAction();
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

        // Third option with value "2"; a stored "2" selects only this item, and any value other
        // than "0", "1" or "2" leaves all three unselected.
        ActionMenu openOrCloseAction = new ActionMenu()
                .setName("开/关")
                .setValue("2")
                .setSelected(deviceAction.getOnOff().equals("2"))
                .setOnClickListener(view -> onOnOffClicked("2"));

        onOffList.add(openAction);
        onOffList.add(closeAction);
        onOffList.add(openOrCloseAction);
    }
}
