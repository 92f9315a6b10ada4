/*
 * Builds the action editor for a scene that only powers devices off: the on/off list holds one
 * pre-selected off entry with value "0" and no click listener, and setCustomView hides the
 * new-wind and assist-wind sections.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto;

import android.view.View;

import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;

public class LeaveHomeOffActionFragment extends ActionBaseFragment {
    @Override
    protected void initOnOffMenu() {
        ActionMenu offMenu = new ActionMenu().setName("关机").setValue("0").setSelected(true);
        onOffList.add(offMenu);
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        containerNewWind.setVisibility(View.GONE);
        containerAssistWind.setVisibility(View.GONE);
    }
}
