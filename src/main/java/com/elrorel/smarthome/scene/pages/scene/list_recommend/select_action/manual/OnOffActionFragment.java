/*
 * Builds the editor for a plain on/off scene action. It reads the stored DeviceAction from
 * viewModel and fills the inherited lists: on/off, mode and wind speed, plus each special-wind
 * option (new wind, assist, infant, comfort, breeze, ring, smart) that the selected devices
 * support. Each item is pre-selected from the stored value and gets a click handler. The handlers
 * keep single selection and notify adapters. They also update the shared currentMode and
 * currentWindSpeed. onStatusOn and onStatusOff show or hide the containers. Changing mode resets
 * the special winds to off and rebuilds the wind-speed list for the new mode.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.manual;

import android.text.TextUtils;
import android.view.View;

import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionBaseFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action.ActionMenu;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SpecialModeUtil;

import java.util.List;

/**
 * Adds only currentWindSpeed to what ActionBaseFragment provides; currentMode, the menu lists,
 * adapters, containers and viewModel are inherited.
 */
public class OnOffActionFragment extends ActionBaseFragment {



    // <editor-fold desc="数据">

    private String currentWindSpeed;

    // </editor-fold>

    @Override
    protected void initOnOffMenu() {
        // Each item is selected by comparing with the stored on/off string, so getOnOff() must not
        // be null; "1" selects on, "0" selects off, and any other value leaves both unselected.
        DeviceAction action = viewModel.getDeviceAction();
        ActionMenu on = new ActionMenu()
                .setName("开机")
                .setValue("1")
                .setSelected(action.getOnOff().equals("1"))
                .setOnClickListener(v -> onOnOffClicked("1"));

        ActionMenu off = new ActionMenu()
                .setName("关机")
                .setValue("0")
                .setSelected(action.getOnOff().equals("0"))
                .setOnClickListener(v -> onOnOffClicked("0"));

        onOffList.add(on);
        onOffList.add(off);
    }

    @Override
    protected void setCustomView() {
        // The base setup runs first; every list below is appended to with add or addAll and never
        // cleared, so each call adds entries.
        super.setCustomView();
        DeviceAction action = viewModel.getDeviceAction();
        containerMode.setVisibility(View.VISIBLE);
        containerWindSpeed.setVisibility(View.VISIBLE);

        //更新模式的数据
        currentMode = action.getMode();
        // The stored mode is passed so the helper can mark the current choice; the null filter
        // allows every mode, while QuietSleepActionFragment passes a cool/heat-only list here.
        List<ActionMenu> menuList_mode_getModeList = SceneProtocolUtil.getModeList(action.getMode(), viewModel.getSelectedDevices(), null);
        for (ActionMenu item : menuList_mode_getModeList) {
            // Each lambda captures its own item, so a tap sends that item's value to
            // onModeClicked.
            item.setOnClickListener(v -> onModeClicked(item.getValue()));
        }
        modeList.addAll(menuList_mode_getModeList);
        //更新风速的数据
        currentWindSpeed = action.getWindSpeed();
        // Speed options depend on the stored mode as well as the devices; onModeClicked rebuilds
        // this list whenever the mode changes.
        List<ActionMenu> menuList_windSpeed_getWindSpeedListByMode = SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(), action.getMode(), action.getWindSpeed());
        for (ActionMenu item : menuList_windSpeed_getWindSpeedListByMode) {
            item.setOnClickListener(v -> onWindSpeedClicked(item.getValue()));
        }

        windSpeedList.addAll(menuList_windSpeed_getWindSpeedListByMode);

        //新风开关：开启时显示辅助风
        if (viewModel.supportNewWind() == 1 || viewModel.supportNewWind() == 3) {
            // Support level 1 or 3 gives a two-item ventilate on/off menu, level 2 gives the
            // four-item menu below, and 0 builds neither menu and no assist-wind menu.
            String ventilate = SpecialModeUtil.getSpecialModeValue(action.specialMode, "ventilate");
            ActionMenu item_ventilate_on = new ActionMenu()
                    .setName("开启")
                    .setValue("1")
                    .setSelected(ventilate.equals("1"))
                    .setOnClickListener(v -> onNewWindClicked("1"));

            ActionMenu item_ventilate_off = new ActionMenu()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(ventilate.equals("0"))
                    .setOnClickListener(v -> onNewWindClicked("0"));

            newWindList.add(item_ventilate_on);
            newWindList.add(item_ventilate_off);
            // Only "1" counts as on here, and the assist-wind row is shown only in that case.
            isNewWindOn = ventilate.equals("1");

            if (ventilate.equals("1")) {
                containerAssistWind.setVisibility(View.VISIBLE);
            } else {
                containerAssistWind.setVisibility(View.GONE);
            }
        }

        if (viewModel.supportNewWind() == 2) {
            // In this variant "0" is off and "1", "2" and "3" are three running choices read from
            // the same ventilate key.
            String newventilate_supportIntelligentVentilation = SpecialModeUtil.getSpecialModeValue(action.specialMode, "ventilate");

            ActionMenu item_newventilate_supportIntelligentVentilation_int = new ActionMenu()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(newventilate_supportIntelligentVentilation.equals("0"))
                    .setOnClickListener(v -> onNewWindClicked("0"));
            ActionMenu item_newventilate_supportIntelligentVentilation_ex = new ActionMenu()
                    .setName("排风")
                    .setValue("1")
                    .setSelected(newventilate_supportIntelligentVentilation.equals("1"))
                    .setOnClickListener(v -> onNewWindClicked("1"));
            ActionMenu item_newventilate_supportIntelligentVentilation_fresh = new ActionMenu()
                    .setName("新风")
                    .setValue("2")
                    .setSelected(newventilate_supportIntelligentVentilation.equals("2"))
                    .setOnClickListener(v -> onNewWindClicked("2"));
            ActionMenu item_newventilate_supportIntelligentVentilation_smart = new ActionMenu()
                    .setName("智慧")
                    .setValue("3")
                    .setSelected(newventilate_supportIntelligentVentilation.equals("3"))
                    .setOnClickListener(v -> onNewWindClicked("3"));

            // The list order is 3, 2, 1, 0, the reverse of the values, so the off item comes last.
            newWindList.add(item_newventilate_supportIntelligentVentilation_smart);
            newWindList.add(item_newventilate_supportIntelligentVentilation_fresh);
            newWindList.add(item_newventilate_supportIntelligentVentilation_ex);
            newWindList.add(item_newventilate_supportIntelligentVentilation_int);
            // Any of "1", "2" or "3" counts as on; for example, "2" sets isNewWindOn and shows the
            // assist-wind row, while "0" or an unknown value hides it.
            isNewWindOn = newventilate_supportIntelligentVentilation.equals("1") || newventilate_supportIntelligentVentilation.equals("2") || newventilate_supportIntelligentVentilation.equals("3");
            if (isNewWindOn) {
                containerAssistWind.setVisibility(View.VISIBLE);
            } else {
                containerAssistWind.setVisibility(View.GONE);
            }
        }

        // The assist-wind menu is built for every nonzero support level, 1 through 3.
        if (viewModel.supportNewWind() != 0) {
            //辅助风
            String specialModeValue = SpecialModeUtil.getSpecialModeValue(action.specialMode, "ventilateAuxiliary");

            // The replacement changes only the local selection value and not the stored action: a
            // stored "0" becomes "4" for all-GUI selections and "1" otherwise.
            if (specialModeValue.equals("0")) {    //防止一开始进入页面，为0，此时要给个默认选项待选择
                if (viewModel.isAllGuiDevice()) {
                    specialModeValue = "4";
                } else {
                    specialModeValue = "1";
                }
            }

            ActionMenu item_low = new ActionMenu()
                    .setName("低风")
                    .setValue("1")
                    .setSelected(specialModeValue.equals("1"))
                    .setOnClickListener(v -> onAssistWindClicked("1"));

            ActionMenu item_middle = new ActionMenu()
                    .setName("中风")
                    .setValue("2")
                    .setSelected(specialModeValue.equals("2"))
                    .setOnClickListener(v -> onAssistWindClicked("2"));

            ActionMenu item_high = new ActionMenu()
                    .setName("高风")
                    .setValue("3")
                    .setSelected(specialModeValue.equals("3"))
                    .setOnClickListener(v -> onAssistWindClicked("3"));


            //只有全部为GUI设备时才显示"自动"选项
            assistWindList.add(item_low);
            assistWindList.add(item_middle);
            assistWindList.add(item_high);

            // The "4" item exists only when every device is GUI, which matches the "4" default
            // above; otherwise the default "1" selects the low item.
            if (viewModel.isAllGuiDevice()) {
                ActionMenu item_auto = new ActionMenu()
                        .setName("自动")
                        .setValue("4")
                        .setSelected(specialModeValue.equals("4"))
                        .setOnClickListener(v -> onAssistWindClicked("4"));
                assistWindList.add(item_auto);
            }

        }

        // This block and the infant, comfort, breeze, ring and smart blocks after it follow one
        // pattern: read a specialMode key, build items selected by its value, and set the matching
        // on-flag where the block has one.
        if (viewModel.supportInfantWind()) {
            String windChild = SpecialModeUtil.getSpecialModeValue(action.specialMode, "windChild");
            ActionMenu item_windChild_on = new ActionMenu()
                    .setName("开启")
                    .setValue("1")
                    .setSelected(windChild.equals("1"))
                    .setOnClickListener(v -> onInfantWindClicked("1"));

            ActionMenu item_windChild_off = new ActionMenu()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(windChild.equals("0"))
                    .setOnClickListener(v -> onInfantWindClicked("0"));

            infantWindList.add(item_windChild_on);
            infantWindList.add(item_windChild_off);
            isInfantWindOn = windChild.equals("1");
        }

        if (viewModel.supportComfortWind()) {
            String comfortWind = SpecialModeUtil.getSpecialModeValue(action.specialMode, "comfortWind");
            ActionMenu item_comfortWind_on = new ActionMenu()
                    .setName("开启")
                    .setValue("1")
                    .setSelected(comfortWind.equals("1"))
                    .setOnClickListener(v -> onComfortWindClicked("1"));

            ActionMenu item_comfortWind_off = new ActionMenu()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(comfortWind.equals("0"))
                    .setOnClickListener(v -> onComfortWindClicked("0"));

            comfortWindList.add(item_comfortWind_on);
            comfortWindList.add(item_comfortWind_off);
        }

        if (viewModel.supportBreezeWind()) {
            String zeroWindFeeling = SpecialModeUtil.getSpecialModeValue(action.specialMode, "zeroWindFeeling");
            ActionMenu item_best_on = new ActionMenu()
                    .setName("开启")
                    .setValue("1")
                    .setSelected(zeroWindFeeling.equals("1"))
                    .setOnClickListener(v -> onBreezeWindClicked("1"));

            ActionMenu item_best_off = new ActionMenu()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(zeroWindFeeling.equals("0"))
                    .setOnClickListener(v -> onBreezeWindClicked("0"));

            breezeWindList.add(item_best_on);
            breezeWindList.add(item_best_off);
            isBreezeWindOn = zeroWindFeeling.equals("1");
        }

        if (viewModel.supportRingWind()) {
            String windRing = SpecialModeUtil.getSpecialModeValue(action.specialMode, "windRing");

            ActionMenu item_supportSelectUpDownAir_up = new ActionMenu()
                    .setName("上环域")
                    .setValue("1")
                    .setSelected(windRing.equals("1"))
                    .setOnClickListener(v -> onRingWindClicked("1"));

            ActionMenu item_supportSelectUpDownAir_down = new ActionMenu()
                    .setName("下环域")
                    .setValue("2")
                    .setSelected(windRing.equals("2"))
                    .setOnClickListener(v -> onRingWindClicked("2"));

            ActionMenu item_supportSelectUpDownAir_off = new ActionMenu()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(windRing.equals("0"))
                    .setOnClickListener(v -> onRingWindClicked("0"));

            ringWindList.add(item_supportSelectUpDownAir_up);
            ringWindList.add(item_supportSelectUpDownAir_down);
            ringWindList.add(item_supportSelectUpDownAir_off);

            // The ring feature counts as on for any value other than "0", so both "1" (upper) and
            // "2" (lower) set it.
            isRingWindOn = !windRing.equals("0");
        }

        if (viewModel.supportSmartWind()) {
            String windSmart = SpecialModeUtil.getSpecialModeValue(action.specialMode, "windSmart");

            ActionMenu item_windSmart_on = new ActionMenu()
                    .setName("开启")
                    .setValue("1")
                    .setSelected(windSmart.equals("1"))
                    .setOnClickListener(v -> onSmartWindClicked("1"));

            ActionMenu item_windSmart_off = new ActionMenu()
                    .setName("关闭")
                    .setValue("0")
                    .setSelected(windSmart.equals("0"))
                    .setOnClickListener(v -> onSmartWindClicked("0"));

            smartWindList.add(item_windSmart_on);
            smartWindList.add(item_windSmart_off);
            isSmartWingOn = windSmart.equals("1");
        }


        // An empty temperature falls back to 26; a non-numeric string makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(action.getTemperature())) {
            containerTemperature.render(Integer.parseInt(action.getTemperature()));
        } else {
            containerTemperature.render(26);
        }

        // This runs after every list is filled so the visibility calls see them; "1" and "2" both
        // count as on, and any other value hides the controls.
        if (action.getOnOff().equals("1") || action.getOnOff().equals("2")) {
            onStatusOn(action.getMode());
        } else {
            onStatusOff();
        }
    }

    // <editor-fold desc="事件">

    protected void onOnOffClicked(String onOff) {
        // The tapped value is selected and the other items cleared; visibility is applied when the
        // match is found, using currentMode so the temperature row follows the last chosen mode.
        for (ActionMenu item : onOffList) {
            if (item.getValue().equals(onOff)) {
                item.setSelected(true);
                if (onOff.equals("1") || onOff.equals("2")) {
                    onStatusOn(currentMode);
                } else {
                    onStatusOff();
                }
            } else {
                item.setSelected(false);
            }
            onOffAdapter.notifyDataSetChanged();
        }
    }


    // </editor-fold>

    // <editor-fold desc="功能">

    private void onStatusOn(String mode) {
        // The temperature row is left to showHideTemperature, which decides it from the mode;
        // assist wind is not touched here, unlike in onStatusOff.
        containerMode.setVisibility(View.VISIBLE);
        containerWindSpeed.setVisibility(View.VISIBLE);
        showHideTemperature(mode);
        showHideNewWind(true, true);
        showHideInfantWind(true, true);
        showHideComfortWind(true, true);
        showHideBreezeWind(true, true);
        showHideRingWind(true, true);
        showHideSmartWind(true, true);
    }

    /**
     * Hides temperature, mode and speed along with every special-wind row, including assist wind.
     */
    private void onStatusOff() {
        containerTemperature.setVisible(false);
        containerMode.setVisibility(View.GONE);
        containerWindSpeed.setVisibility(View.GONE);
        showHideInfantWind(false, true);
        showHideComfortWind(false, true);
        showHideBreezeWind(false, true);
        showHideNewWind(false, true);
        showHideAssistWind(false);
        showHideRingWind(false, true);
        showHideSmartWind(false, true);
    }

    private void onModeClicked(String mode) {
        // model defaults to the first entry so the speed lookup below always has a mode; modeList
        // must be non-empty or get(0) throws.
        ActionMenu model = modeList.get(0);
        for (ActionMenu item : modeList) {
            if (item.getValue().equals(mode)) {
                item.setSelected(true);
                this.currentMode = item.getValue();
                showHideTemperature(item.getValue());
                //切换模式时，重置特殊风
                if (newWindList.size() > 0) {
                    // Each reset runs only for a list that setCustomView built, meaning a feature
                    // the devices support; an empty list means the row was never offered.
                    onNewWindClicked("0");
                }
                if (infantWindList.size() > 0) {
                    onInfantWindClicked("0");
                }
                if (comfortWindList.size() > 0) {
                    onComfortWindClicked("0");
                }
                if (breezeWindList.size() > 0) {
                    onBreezeWindClicked("0");
                }
                if (ringWindList.size() > 0) {
                    onRingWindClicked("0");
                }
                if (smartWindList.size() > 0) {
                    onSmartWindClicked("0");
                }
                showHideNewWind(true, false);
                showHideInfantWind(true, false);
                showHideComfortWind(true, false);
                showHideBreezeWind(true, false);
                showHideRingWind(true, false);
                showHideSmartWind(true, false);
                model = item;
            } else {
                item.setSelected(false);
            }
        }
        modeAdapter.notifyDataSetChanged();

        //按新模式重新获取风速选项
        List<ActionMenu> _windSpeedList =SceneProtocolUtil.getWindSpeedListByMode(viewModel.getSelectedDevices(),model.getValue(),currentWindSpeed);

        // The rebuilt items are new objects, so listeners must be attached again; currentWindSpeed
        // is passed in the same way setCustomView passes the stored speed.
        for (ActionMenu item : _windSpeedList) {
            item.setOnClickListener(v -> onWindSpeedClicked(item.getValue()));
        }
        //删除windSpeedList的旧数据，加入新数据，并刷新数据
        windSpeedList.clear();
        windSpeedList.addAll(_windSpeedList);
        windSpeedAdapter.notifyDataSetChanged();
    }

    private void onWindSpeedClicked(String windSpeed) {
        for (ActionMenu item : windSpeedList) {
            // The tapped value is stored in currentWindSpeed so that a later mode change rebuilds
            // the speed list around it.
            item.setSelected(item.getValue().equals(windSpeed));
            if(item.getValue().equals(windSpeed)){
                currentWindSpeed=windSpeed;
            }
            windSpeedAdapter.notifyDataSetChanged();
        }
    }

    private void onAssistWindClicked(String windSpeed) {
        // Single choice: only the item whose value matches is selected; nothing here writes the
        // choice into the action.
        for (ActionMenu item : assistWindList) {
            if (item.getValue().equals(windSpeed)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            assisWindAdapter.notifyDataSetChanged();
        }
    }

    // </editor-fold>


}
