/*
 * Builds the action editor for an off scene that still lets new-wind and assist-wind settings be
 * chosen. initOnOffMenu offers only a pre-selected off entry. setCustomView reads
 * viewModel.supportNewWind() and the stored specialMode: 1 or 3 gives a two-entry new-wind list, 2
 * gives a four-entry list, anything else hides both sections, and every nonzero value also builds
 * the assist-wind list. Assist-wind visibility follows whether new wind is on, both at setup and
 * after each onNewWindClicked.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.auto;

import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SpecialModeUtil;

public class MidnightOffActionFragment extends ActionBaseFragment {
    @Override
    protected void initOnOffMenu() {
        ActionMenu offMenu = new ActionMenu().setName("关机").setValue("0").setSelected(true);
        onOffList.add(offMenu);
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        DeviceAction deviceAction = viewModel.getDeviceAction();

        // Values 1 and 3 share the two-option layout; the stored ventilate value selects 开启 for
        // "1" or 关闭 for "0", and any other value leaves neither selected.
        if (viewModel.supportNewWind() == 1 || viewModel.supportNewWind() == 3) {
            // parse newWind value
            containerNewWind.setVisibility(View.VISIBLE);
            String newWindValue = SpecialModeUtil.getSpecialModeValue(deviceAction.specialMode, "ventilate");
            ActionMenu onMenu = new ActionMenu().setName("开启").setValue("1").setSelected(newWindValue.equals("1"))
                    .setOnClickListener(v -> onNewWindClicked("1"));
            ActionMenu offMenu = new ActionMenu().setName("关闭").setValue("0").setSelected(newWindValue.equals("0"))
                    .setOnClickListener(v -> onNewWindClicked("0"));
            newWindList.add(onMenu);
            newWindList.add(offMenu);

            // Only an exact "1" counts as on in this layout and shows the assist-wind section.
            if (newWindValue.equals("1")) {
                containerAssistWind.setVisibility(View.VISIBLE);
            } else {
                containerAssistWind.setVisibility(View.GONE);
            }


        } else if (viewModel.supportNewWind() == 2) {
            // parse new newWind value
            containerNewWind.setVisibility(View.VISIBLE);
            String newWindValue = SpecialModeUtil.getSpecialModeValue(deviceAction.specialMode, "ventilate");
            ActionMenu off = new ActionMenu().setName("关闭").setValue("0").setSelected(newWindValue.equals("0"))
                    .setOnClickListener(v -> onNewWindClicked("0"));
            ActionMenu exhaust = new ActionMenu().setName("排风").setValue("1").setSelected(newWindValue.equals("1"))
                    .setOnClickListener(v -> onNewWindClicked("1"));
            ActionMenu fresh = new ActionMenu().setName("新风").setValue("2").setSelected(newWindValue.equals("2"))
                    .setOnClickListener(v -> onNewWindClicked("2"));
            ActionMenu smart = new ActionMenu().setName("智慧").setValue("3").setSelected(newWindValue.equals("3"))
                    .setOnClickListener(v -> onNewWindClicked("3"));

            // Entries are added in reverse order of their values, so the list runs "3", "2", "1",
            // "0" from first to last.
            newWindList.add(smart);
            newWindList.add(fresh);
            newWindList.add(exhaust);
            newWindList.add(off);

            // isNewWindOn is inherited from the base fragment; any of the three nonzero values
            // counts as on, so "2" shows the assist-wind section while "0" or an unlisted value
            // hides it.
            isNewWindOn = newWindValue.equals("1") || newWindValue.equals("2") || newWindValue.equals("3");
            if (isNewWindOn) {
                containerAssistWind.setVisibility(View.VISIBLE);
            } else {
                containerAssistWind.setVisibility(View.GONE);
            }

        } else {
            containerNewWind.setVisibility(View.GONE);
            containerAssistWind.setVisibility(View.GONE);
        }

        // parse assist wind value
        if (viewModel.supportNewWind() != 0) {
            // A stored "0" is replaced before the menus are built: by "4" when isAllGuiDevice
            // holds, otherwise by "1". Either default exists in the list built below, so one entry
            // ends up selected.
            String assisWindValue = SpecialModeUtil.getSpecialModeValue(deviceAction.specialMode, "ventilateAuxiliary");
            if (assisWindValue.equals("0")) {
                if (viewModel.isAllGuiDevice()) {
                    assisWindValue = "4";
                } else {
                    assisWindValue = "1";
                }
            }

            ActionMenu lowMenu = new ActionMenu().setName("低风").setValue("1").setSelected(assisWindValue.equals("1"))
                    .setOnClickListener(v -> onAssistWindClicked("1"));
            ActionMenu mediumMenu = new ActionMenu().setName("中风").setValue("2").setSelected(assisWindValue.equals("2"))
                    .setOnClickListener(v -> onAssistWindClicked("2"));
            ActionMenu highMenu = new ActionMenu().setName("高风").setValue("3").setSelected(assisWindValue.equals("3"))
                    .setOnClickListener(v -> onAssistWindClicked("3"));
            assistWindList.add(lowMenu);
            assistWindList.add(mediumMenu);
            assistWindList.add(highMenu);

            // The fourth entry, value "4" (自动), is added only when isAllGuiDevice holds, which is
            // the same case where "4" is the default above.
            if (viewModel.isAllGuiDevice()) {
                ActionMenu autoMenu = new ActionMenu().setName("自动").setValue("4").setSelected(assisWindValue.equals("4"))
                        .setOnClickListener(v -> onAssistWindClicked("4"));
                assistWindList.add(autoMenu);
            }
        }
    }

    /**
     * Any selected value other than "0" shows the assist-wind section and "0" hides it, so in the
     * four-entry list "1", "2" and "3" all count as on, as with isNewWindOn in setCustomView.
     */
    @Override
    protected void onNewWindClicked(String value) {
        for (ActionMenu menu : newWindList) {
            if (menu.getValue().equals(value)) {
                menu.setSelected(true);
                showHideAssistWind(!value.equals("0"));
            } else {
                menu.setSelected(false);
            }
            newWindAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Radio-style selection over assistWindList; a value that matches no entry clears every
     * selection.
     */
    private void onAssistWindClicked(String value) {
        for (ActionMenu menu : assistWindList) {
            if (menu.getValue().equals(value)) {
                menu.setSelected(true);
            } else {
                menu.setSelected(false);
            }
            assisWindAdapter.notifyDataSetChanged();
        }
    }
}
