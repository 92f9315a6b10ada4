/*
 * Turns a scene page's option lists into a DeviceAction and navigates back, and keeps mutually
 * exclusive wind options in step while the user picks. Most click handlers mark the chosen entry,
 * update an on flag, then call show/hide methods. Those methods read the flags and currentMode to
 * decide whether a container may open and what to preselect. On save, selections are copied into
 * the action and into a SpecialMode, which GsonManager serializes to JSON before the action goes
 * back to the view model and the back stack is popped.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action;

import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;

import com.dormelor.device.GsonManager;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.DeviceFunction;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.AutoSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.ManualSceneEnum;

public abstract class ActionBaseFragment extends ActionBaseViewFragment {

    /**
     * Each flag is set by its click handler and checked by the show/hide methods, so a container
     * stays closed while a conflicting option is on. Infant, breeze and new wind count as on only
     * for value "1"; ring and smart wind count as on for any value but "0".
     */
    protected boolean
            isInfantWindOn,
            isBreezeWindOn,
            isNewWindOn,
            isSmartWingOn,
            isRingWindOn;

    /**
     * Compared with equals by the comfort, infant, breeze and smart wind checks, so it must be
     * non-null before they run.
     */
    protected String currentMode;

    /**
     * recommendType must be non-null, since equals is called on it. A non-numeric selected value
     * makes Integer.parseInt throw, which aborts before setDeviceAction and the pop.
     */
    @Override
    protected void save() {
        DeviceAction deviceAction = viewModel.getDeviceAction();
        DeviceFunction.SpecialMode specialMode = new DeviceFunction.SpecialMode();
        String recommendType = viewModel.getSceneItem().getRecommendType();

        //开关
        for (ActionMenu onOffMenu : onOffList) {
            // Only the first selected on/off entry counts; with none selected the action keeps its
            // earlier on/off value, and that value drives the gate below.
            if (onOffMenu.isSelected()) {
                deviceAction.setOnOff(String.valueOf(onOffMenu.getValue()));
                break;
            }
        }

        //开
        if (deviceAction.getOnOff() != null &&
                (deviceAction.getOnOff().equals("1") || deviceAction.getOnOff().equals("2"))) {
            // 新风
            if (newWindList.size() > 0) {
                // This whole block runs only when on/off is "1" or "2"; otherwise mode, speed,
                // swing, special-mode fields and temperature are not read here.
                for (ActionMenu newWindMenu : newWindList) {
                    if (newWindMenu.isSelected()) {
                        specialMode.ventilate = Integer.parseInt(newWindMenu.getValue());

                        break;
                    }
                }
            }
            //辅助风
            if (assistWindList.size() > 0 && specialMode.ventilate != 0) {
                // Auxiliary ventilation depends on the new-wind value read just above, so the two
                // blocks must stay in this order; with ventilate at 0 any assist selection is
                // ignored.
                for (ActionMenu assistWindMenu : assistWindList) {
                    if (assistWindMenu.isSelected()) {
                        specialMode.ventilateAuxiliary = Integer.parseInt(assistWindMenu.getValue());
                        break;
                    }
                }
            }

            //模式
            if (modeList.size() > 0) {
                for (ActionMenu modeMenu : modeList) {
                    if (modeMenu.isSelected()) {
                        // This loop has no break, so if several entries are selected the last one
                        // wins; the same holds for wind speed and both swing lists.
                        deviceAction.setMode(String.valueOf(modeMenu.getValue()));
                    }
                }
            }

            //风速
            if (windSpeedList.size() > 0) {
                for (ActionMenu windSpeedMenu : windSpeedList) {
                    if (windSpeedMenu.isSelected()) {
                        deviceAction.setWindSpeed(String.valueOf(windSpeedMenu.getValue()));
                    }
                }
            }

            // 上下摆风
            if (upDownSwingList.size() > 0) {
                for (ActionMenu upDownSwingMenu : upDownSwingList) {
                    if (upDownSwingMenu.isSelected()) {
                        deviceAction.setUpDownSwing(String.valueOf(upDownSwingMenu.getValue()));
                    }
                }
            }

            // 左右摆风
            if (leftRightSwingList.size() > 0) {
                for (ActionMenu leftRightSwingMenu : leftRightSwingList) {
                    if (leftRightSwingMenu.isSelected()) {
                        deviceAction.setLeftRightSwing(String.valueOf(leftRightSwingMenu.getValue()));
                    }
                }
            }

            // 舒适风
            if (comfortWindList.size() > 0) {
                for (ActionMenu comfortWindMenu : comfortWindList) {
                    if (comfortWindMenu.isSelected()) {
                        specialMode.comfortWind = Integer.parseInt(comfortWindMenu.getValue());
                        break;
                    }
                }
            }

            // 徐风
            if (breezeWindList.size() > 0) {
                for (ActionMenu breezeWindMenu : breezeWindList) {
                    if (breezeWindMenu.isSelected()) {
                        specialMode.zeroWindFeeling = Integer.parseInt(breezeWindMenu.getValue());
                        break;
                    }
                }
            }

            // 环流风
            if (ringWindList.size() > 0) {
                for (ActionMenu ringWindMenu : ringWindList) {
                    if (ringWindMenu.isSelected()) {
                        specialMode.windRing = Integer.parseInt(ringWindMenu.getValue());
                        break;
                    }
                }
            }

            // 智感风
            if (smartWindList.size() > 0) {
                for (ActionMenu smartWindMenu : smartWindList) {
                    if (smartWindMenu.isSelected()) {
                        specialMode.windSmart = Integer.parseInt(smartWindMenu.getValue());
                        break;
                    }
                }
            }

            // 婴风
            if (infantWindList.size() > 0) {
                for (ActionMenu infantWindMenu : infantWindList) {
                    if (infantWindMenu.isSelected()) {
                        specialMode.windChild = Integer.parseInt(infantWindMenu.getValue());
                        break;
                    }
                }
            }

            //温度
            deviceAction.setTemperature(containerTemperature.getValue());

        }

        // 深度睡眠 通用睡眠名，id
        if (recommendType.equals(ManualSceneEnum.QuietSleep.getRecommendType())) {
            // For quiet sleep the mode is read again outside the on/off gate, so it is saved even
            // when the device is set off.
            if (modeList.size() > 0) {
                for (ActionMenu modeMenu : modeList) {
                    if (modeMenu.isSelected()) {
                        deviceAction.setMode(String.valueOf(modeMenu.getValue()));
                    }
                }
            }

            // Name and id are written only as a pair; if either is empty, the action keeps its
            // earlier values for both.
            if (!TextUtils.isEmpty(commonSleepDiyName) && !TextUtils.isEmpty(commonSleepDiyId)) {
                deviceAction.setCommonSleepDiyName(commonSleepDiyName);
                deviceAction.setCommonSleepDiyId(commonSleepDiyId);
            }
        }


        // For midnight off, ventilation and its auxiliary setting are read regardless of on/off,
        // so they reach specialMode even when the gate was skipped.
        if (recommendType.equals(AutoSceneEnum.MidnightOff.getRecommendType())) {
            if (newWindList.size() > 0) {
                for (ActionMenu newWindMenu : newWindList) {
                    if (newWindMenu.isSelected()) {
                        specialMode.ventilate = Integer.parseInt(newWindMenu.getValue());
                        break;
                    }
                }
            }

            // 辅助风
            if (assistWindList.size() > 0) {
                for (ActionMenu assistWindMenu : assistWindList) {
                    // With ventilate at 0 this loop passes over every entry without taking one.
                    if (assistWindMenu.isSelected() && specialMode.ventilate != 0) {
                        specialMode.ventilateAuxiliary = Integer.parseInt(assistWindMenu.getValue());
                        break;
                    }
                }
            }

            // SpecialMode fields that no selection set keep whatever new SpecialMode() gave them,
            // and the whole object is serialized.
            deviceAction.specialMode = GsonManager.toJson(specialMode);
            viewModel.setDeviceAction(deviceAction);
            Navigation.findNavController(getView()).popBackStack();
            return;
        }

        deviceAction.specialMode = GsonManager.toJson(specialMode);
        viewModel.setDeviceAction(deviceAction);
        Navigation.findNavController(getView()).popBackStack();
    }


    /**
     * Shows temperature for every mode except "0" and "6"; mode "1" shows it, "6" hides it.
     */
    protected void showHideTemperature(String mode) {
        if (!mode.equals("0") && !mode.equals("6")) {
            containerTemperature.setVisible(true);
        } else {
            containerTemperature.setVisible(false);
        }
    }


    /**
     * Show acts only from GONE and hide only from VISIBLE, so a repeated show keeps the current
     * selection. The container is hidden outside modes "1", "2" and "6". When hasInitial is false,
     * opening preselects index 1, so the list needs at least two entries.
     */
    protected void showHideComfortWind(boolean show, boolean hasInitial) {
        if (!viewModel.supportComfortWind()) return;
        if (currentMode.equals("1") || currentMode.equals("2") || currentMode.equals("6")) {
            int visibility = containerComfortWind.getVisibility();
            if (show && visibility == View.GONE) {
                containerComfortWind.setVisibility(View.VISIBLE);
                if (!hasInitial) {
                    comfortWindList.get(1).setSelected(true);
                }
            } else if (!show && visibility == View.VISIBLE) {
                containerComfortWind.setVisibility(View.GONE);
            }
        } else {
            containerComfortWind.setVisibility(View.GONE);
        }
    }

    /**
     * Allowed mode is "1", or "1" or "4" when isAllGuiDevice is true; any other mode hides the
     * container.
     */
    protected void showHideInfantWind(boolean show, boolean hasInitial) {
        if (!viewModel.supportInfantWind()) return;
        if ((!viewModel.isAllGuiDevice() && !currentMode.equals("1"))
                || (viewModel.isAllGuiDevice() && !currentMode.equals("1") && !currentMode.equals("4"))) {
            containerInfantWind.setVisibility(View.GONE);
        } else {
            int visibility = containerInfantWind.getVisibility();
            if (show && visibility == View.GONE) {
                // Stays closed while new wind or breeze wind is on, since these options exclude
                // each other.
                if (isNewWindOn || isBreezeWindOn) return;
                containerInfantWind.setVisibility(View.VISIBLE);

                if (!hasInitial) {
                    infantWindList.get(1).setSelected(true);
                }
            } else if (!show && visibility == View.VISIBLE) {
                containerInfantWind.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens only in mode "1" and not while new or infant wind is on.
     */
    protected void showHideBreezeWind(boolean show, boolean hasInitial) {
        if (!viewModel.supportBreezeWind()) return;
        if (!currentMode.equals("1")) {
            containerBreezeWind.setVisibility(View.GONE);
        } else {
            int visibility = containerBreezeWind.getVisibility();
            if (show && visibility == View.GONE) {
                if (isNewWindOn || isInfantWindOn) return;

                containerBreezeWind.setVisibility(View.VISIBLE);

                if (!hasInitial) {
                    breezeWindList.get(1).setSelected(true);
                }
            } else if (!show && visibility == View.VISIBLE) {
                containerBreezeWind.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gated by supportNewWind returning nonzero, not by mode; blocked while infant or breeze wind
     * is on.
     */
    protected void showHideNewWind(boolean show, boolean hasInitial) {
        if (viewModel.supportNewWind() == 0) return;
        int visibility = containerNewWind.getVisibility();
        if (show && visibility == View.GONE) {
            if (isInfantWindOn || isBreezeWindOn) return;
            containerNewWind.setVisibility(View.VISIBLE);
            if (!hasInitial) {
                // Opening with a default also closes the auxiliary container, which
                // onNewWindClicked reopens when a nonzero value is chosen.
                newWindList.get(1).setSelected(true);
                containerAssistWind.setVisibility(View.GONE);
            }
        } else if (!show && visibility == View.VISIBLE) {
            containerNewWind.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the supportNewWind gate, as auxiliary options only apply alongside ventilation.
     */
    protected void showHideAssistWind(boolean show) {
        if (viewModel.supportNewWind() == 0) return;
        int visibility = containerAssistWind.getVisibility();
        if (show && visibility == View.GONE) {
            containerAssistWind.setVisibility(View.VISIBLE);
        } else if (!show && visibility == View.VISIBLE) {
            containerAssistWind.setVisibility(View.GONE);
        }
    }

    protected void showHideRingWind(boolean show, boolean hasInitial) {
        if (!viewModel.supportRingWind()) return;
        int visibility = containerRingWind.getVisibility();
        if (show && visibility == View.GONE) {
            // Mode does not matter here; only an active smart wind blocks opening.
            if (isSmartWingOn) return;

            containerRingWind.setVisibility(View.VISIBLE);
            if (!hasInitial) {
                // Ring wind's default is index 2, so its list needs at least three entries.
                ringWindList.get(2).setSelected(true);
            }
        } else if (!show && visibility == View.VISIBLE) {
            containerRingWind.setVisibility(View.GONE);
        }
    }

    protected void showHideSmartWind(boolean show, boolean hasInitial) {
        if (!viewModel.supportSmartWind()) return;
        // Modes that hide smart wind depend on device class: "4" or "6" when isAllGuaDevice is
        // true; "0" or "6" when only isAllGuiDevice is true; "0", "4" or "6" when neither is. A
        // device that is neither, in mode "4", hides it.
        if ((viewModel.isAllGuaDevice() && (currentMode.equals("4") || currentMode.equals("6")))
                || (!viewModel.isAllGuaDevice() && viewModel.isAllGuiDevice()
                && (currentMode.equals("0") || currentMode.equals("6")))
                || (!viewModel.isAllGuiDevice() && !viewModel.isAllGuaDevice()
                && (currentMode.equals("0") || currentMode.equals("4") || currentMode.equals("6")))) {
            containerSmartWind.setVisibility(View.GONE);
        } else {
            int visibility = containerSmartWind.getVisibility();
            if (show && visibility == View.GONE) {
                // Smart wind and ring wind exclude each other.
                if (isRingWindOn) return;

                containerSmartWind.setVisibility(View.VISIBLE);
                if (!hasInitial) {
                    smartWindList.get(1).setSelected(true);
                }
            } else if (!show && visibility == View.VISIBLE) {
                containerSmartWind.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects the entry equal to windMode and clears the rest. The flag is set before the
     * show/hide calls so their guards see the new state. With "1", isInfantWindOn becomes true and
     * breeze and new wind close; with "0", both may reopen, subject to mode and their own guards.
     */
    protected void onInfantWindClicked(String windMode) {
        for (ActionMenu infantWindMenu : infantWindList) {
            if (infantWindMenu.getValue().equals(windMode)) {
                infantWindMenu.setSelected(true);
                isInfantWindOn = windMode.equals("1");

                showHideBreezeWind(infantWindMenu.getValue().equals("0"), false);
                showHideNewWind(!infantWindMenu.getValue().equals("1"), false);
            } else {
                infantWindMenu.setSelected(false);
            }
            infantWindAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors onInfantWindClicked with breeze and infant swapped: "0" may reopen infant wind, "1"
     * closes infant and new wind.
     */
    protected void onBreezeWindClicked(String windMode) {
        for (ActionMenu breezeWindMenu : breezeWindList) {
            if (breezeWindMenu.getValue().equals(windMode)) {
                breezeWindMenu.setSelected(true);
                isBreezeWindOn = windMode.equals("1");

                showHideInfantWind(breezeWindMenu.getValue().equals("0"), false);
                showHideNewWind(!breezeWindMenu.getValue().equals("1"), false);
            } else {
                breezeWindMenu.setSelected(false);
            }
            breezeWindAdapter.notifyDataSetChanged();
        }
    }

    protected void onNewWindClicked(String windMode) {
        for (ActionMenu newWindMenu : newWindList) {
            if (newWindMenu.getValue().equals(windMode)) {
                newWindMenu.setSelected(true);
                // Set first so that after choosing "0" the isNewWindOn guard no longer blocks
                // breeze and infant wind from reopening. Value "0" reopens them and closes the
                // auxiliary container; any other value closes them and opens it.
                isNewWindOn = windMode.equals("1");

                // 收缩与展开
                showHideBreezeWind(newWindMenu.getValue().equals("0"), false);
                showHideInfantWind(newWindMenu.getValue().equals("0"), false);

                // 辅助风
                showHideAssistWind(!newWindMenu.getValue().equals("0"));
            } else {
                newWindMenu.setSelected(false);
            }
            newWindAdapter.notifyDataSetChanged();
        }
    }


    protected void onRingWindClicked(String windMode) {
        for (ActionMenu ringWindMenu : ringWindList) {
            if (ringWindMenu.getValue().equals(windMode)) {
                ringWindMenu.setSelected(true);
                // Any nonzero ring value closes smart wind; "0" may reopen it with its default
                // preselected.
                isRingWindOn = !windMode.equals("0");
                showHideSmartWind(ringWindMenu.getValue().equals("0"), false);
            } else {
                ringWindMenu.setSelected(false);
            }
            ringWindAdapter.notifyDataSetChanged();
        }
    }

    protected void onSmartWindClicked(String windMode) {
        for (ActionMenu smartWindMenu : smartWindList) {
            if (smartWindMenu.getValue().equals(windMode)) {
                smartWindMenu.setSelected(true);
                // Same rule as ring wind, with the two roles swapped.
                isSmartWingOn = !windMode.equals("0");
                showHideRingWind(smartWindMenu.getValue().equals("0"), false);
            } else {
                smartWindMenu.setSelected(false);
            }
            smartWindAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No option conflicts with comfort wind, so only the selection moves.
     */
    protected void onComfortWindClicked(String windMode) {
        for (ActionMenu comfortWindMenu : comfortWindList) {
            if (comfortWindMenu.getValue().equals(windMode)) {
                comfortWindMenu.setSelected(true);
            } else {
                comfortWindMenu.setSelected(false);
            }
            comfortWindAdapter.notifyDataSetChanged();
        }
    }
}
