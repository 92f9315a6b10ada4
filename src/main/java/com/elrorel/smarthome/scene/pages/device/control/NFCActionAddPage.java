/*
 * Edits one air-conditioner function for a scene action that runs when a phone taps an NFC tag,
 * then returns the edited function to the calling activity. It reads a SceneItem and a
 * DeviceFunction from the page arguments. It shows power, mode, temperature, wind-speed and
 * special-function controls according to the scene's nfcSubType and to what every device in the
 * scene supports. The init steps run once in a fixed order. initWindSpeed builds the adapter and
 * the per-mode speed lists, and initCustom subscribes to psMode before initMode makes the first
 * initModeView call, which emits on psMode. The title button calls save, which turns the
 * selections into protocol codes.
 */
package com.elrorel.smarthome.scene.pages.device.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.enumdata.WindSpeedEnum;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.protocol.MutexProtocol;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.DeviceFunction;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.comp.RvSceneSpecial;
import com.mcxtzhang.commonadapter.viewgroup.VGUtil;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quick.adapter.recycler.AdapterHelper;

import zz.base.lib.log.Finelog;

/**
 * @Desc nfc控制添加设备场景页面
 */
@TitlebarStyle("white")
public class NFCActionAddPage extends PageAction {

    /**
     * Scene passed under "data". Its nfcSubType chooses which controls appear, and the devices in
     * deviceActionVoList are checked for supported modes, speeds and temperature.
     */
    private SceneItem sceneItem1;

    /**
     * Function passed under "default". Its stored values seed the controls, save writes the
     * selections back into it, and it is returned as the result.
     */
    private DeviceFunction deviceFunction;
    /**
     * Mode index set by initModeView: 1 "制冷", 2 "制热", 3 "除湿", 4 "送风", 0 "自动". The numbers differ
     * from the mode codes that save writes.
     */
    private int currentMode;
    /**
     * Rows shown in the special-function list for the "ventilate" case. initCustomRoundWind uses a
     * local list of the same name instead.
     */
    private List<RvSceneSpecial> specialList;

    /**
     * Special-function rows built by the initCustom helpers. Each holds its selected option in
     * value, and the handlers subscribed to its publishSubject receive the newly chosen value.
     */
    private RvSceneSpecial specialNewWind;
    private RvSceneSpecial specialMom;
    private RvSceneSpecial specialLight;
    private RvSceneSpecial specialSupportWind;
    private RvSceneSpecial specialRoundWind;
    private RvSceneSpecial specialSmartWind;
    private RvSceneSpecial specialComfort;

    /**
     * Wind-speed buttons. initModeView swaps the data between the per-mode lists below.
     */
    private SingleAdapter<WindSpeedEnum> windSpeedAdapter;
    /**
     * Selected wind speed as a net value. It starts from deviceFunction.windSpeed and is written
     * back by save unless nfcSubType is 4.
     */
    private int windType;

    /**
     * Per-mode speed lists, filled by initWindSpeed and shown by initModeView.
     */
    private ArrayList<WindSpeedEnum> cold_hot;
    private ArrayList<WindSpeedEnum> wet;
    private ArrayList<WindSpeedEnum> auto;
    private ArrayList<WindSpeedEnum> wind;

    /**
     * Decides whether the temperature pane is shown in "自动" mode. It is set once by
     * initTemperature.
     */
    private boolean supportTempControl;


    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Both arguments must be present. If either is missing, the page closes before any control
        // is set up and sets no result.
        Bundle bundle = getArguments();
        sceneItem1 = (SceneItem) bundle.getSerializable("data");
        deviceFunction = (DeviceFunction) bundle.getSerializable("default");
        if (sceneItem1 ==null || deviceFunction ==null){
            finish();
            return;
        }
        // The order matters: initModeView needs windSpeedAdapter and the lists from initWindSpeed,
        // and initCustom must subscribe to psMode before initMode selects the stored mode.
        initTitle();
        initOnOffView();
        initTemperature();
        initWindSpeed();
        initCustom();
        initMode();
    }

    private void initTitle() {
        // Sets the subtitle to the trigger description, hides the temperature icon and disables
        // its row.
        AdapterHelper adapterHelper = new AdapterHelper(mainView);
        findViewById(R.id.subtitlePane).setVisibility(View.VISIBLE);
        adapterHelper.setText(R.id.subtitleInfo, "执行条件：手机碰一碰执行");
        adapterHelper.setVisible(R.id.iv_sub_title, true);
        adapterHelper.setVisible(R.id.iv_temp, false);
        adapterHelper.setEnabled(R.id.ll_temp, false);
        adapterHelper.setVisible(R.id.view_alpha, false);
        superTitlebar.setTitle(getString(zz.base.lib.R.string.title_scene_action));
        // In this page, only save sets a result.
        superTitlebar.getRightTV().setOnClickListener((View v) -> save());
    }

    private void initOnOffView() {
        // Subtype 1 adds a third power option (tvPowerOnOff, onOff 2). For subtypes 1, 2, 4 and 5,
        // openPane is shown when onOff is 1 or 2.
        if (sceneItem1.nfcSubType == 1) {
            spaceOnOff.setVisibility(View.VISIBLE);
            tvPowerOnOff.setVisibility(View.VISIBLE);
            tvPowerOn.setSelected(deviceFunction.onOff == 1);
            tvPowerOff.setSelected(deviceFunction.onOff == 0);
            tvPowerOnOff.setSelected(deviceFunction.onOff == 2);
            openPane.setVisible(deviceFunction.onOff == 1 || deviceFunction.onOff == 2);
        } else if (sceneItem1.nfcSubType == 2) {
            tvPowerOn.setSelected(deviceFunction.onOff == 1);
            tvPowerOff.setSelected(deviceFunction.onOff == 0);
            openPane.setVisible(deviceFunction.onOff == 1 || deviceFunction.onOff == 2);
        } else if (sceneItem1.nfcSubType == 3) {
            // Subtype 3 hides the power-on button, so only power-off can be chosen, and openPane
            // stays hidden.
            spaceOn.setVisibility(View.GONE);
            tvPowerOn.setVisibility(View.GONE);
            tvPowerOff.setSelected(deviceFunction.onOff == 0);
            openPane.setVisible(false);
        } else if (sceneItem1.nfcSubType == 4) {
            tvPowerOn.setSelected(deviceFunction.onOff == 1);
            // Subtype 4 hides the on/off row and the temperature pane and instead shows a
            // sleep-curve picker, seeded with the stored curve name.
            llOnOff.setVisibility(View.GONE);
            tvPowerOff.setSelected(deviceFunction.onOff == 0);
            openPane.setVisible(deviceFunction.onOff == 1 || deviceFunction.onOff == 2);
            llGoldSleep.setVisibility(View.VISIBLE);
            tempPaneDetail.setVisible(false);
            tvSleepName.setText(deviceFunction.commonSleepDiyName);
            llGoldSleep.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // The mode is read when the picker is clicked: cool if "制冷" is selected, and heat
                // in every other case, including when no mode is selected.
                if (tvModeCool.isSelected()) {
                    bundle.putInt("mode", FunctionEnum.MODECOOL.getValue());
                } else {
                    bundle.putInt("mode", FunctionEnum.MODEHEAT.getValue());
                }
                if (!TextUtils.isEmpty(deviceFunction.commonSleepDiyName)) {
                    bundle.putString("name", deviceFunction.commonSleepDiyName);
                }
                AuxRouter.toAuxFineActivityForResult(NfcSleepDiyListPage.class, bundle, context)
                        .subscribe(data -> {
                            // Only a successful result replaces the stored curve name and id. A
                            // cancelled pick leaves both unchanged.
                            if (data.isOk()) {
                                Bundle bundle1 = data.getBundle();
                                deviceFunction.commonSleepDiyName = bundle1.getString("name");
                                deviceFunction.commonSleepDiyId = bundle1.getString("id");
                                tvSleepName.setText(deviceFunction.commonSleepDiyName);
                            }
                        });
            });
        } else if (sceneItem1.nfcSubType == 5) {
            tvPowerOn.setSelected(deviceFunction.onOff == 1);
            tvPowerOff.setSelected(deviceFunction.onOff == 0);
            openPane.setVisible(deviceFunction.onOff == 1 || deviceFunction.onOff == 2);
        }
    }

    public void initTemperature() {
        // A stored temperature of -1 means none was set, so the pane shows 26. save writes -1
        // again when the pane is hidden.
        if (deviceFunction.temperature == -1) {
            tempPaneDetail.render(26);
        } else {
            tempPaneDetail.render(deviceFunction.temperature);
        }
        // Starts true, so if no device is found the pane may be shown in auto mode.
        boolean isGuaDevice = true;
        for (DeviceAction action : sceneItem1.deviceActionVoList) {
            VDevice vDevice = VDeviceManager.findByDeviceId(action.deviceId);
            if (vDevice == null) {
                continue;
            }
            MutexProtocol mutexProtocol = MutexProtocol.getInstance();
            List<String> modesJson = mutexProtocol.executeShowMutex(vDevice, "air_con_func",
                    String.valueOf(FunctionEnum.MODEAUTO.getValue()));
            // The flag is overwritten for each found device, and the loop stops at the first
            // device whose auto-mode mutex list contains "temperature". For example, device A
            // without it and device B with it gives false, while only devices without it give
            // true.
            isGuaDevice = !modesJson.contains("temperature");
            if (modesJson.contains("temperature")) {
                break;
            }
        }
        supportTempControl = isGuaDevice;
    }

    public void initWindSpeed() {
        windType = deviceFunction.windSpeed;
        // The adapter starts with null data, and initModeView later supplies the list for the
        // selected mode.
        windSpeedAdapter = new SingleAdapter<WindSpeedEnum>(getContext(), null, R.layout.menu_wind_action_item) {
            @Override
            public void onBindViewHolder(final ViewGroup parent, ViewHolder holder, final WindSpeedEnum item, int position) {
                holder.setText(R.id.info, item.getWindSpeedName());
                holder.setSelected(R.id.info, windType == item.getNetValue());
                holder.setOnClickListener(R.id.info, (View v) -> {
                    // A click stores the item's net value and rebinds every item, so the highlight
                    // moves to the clicked speed.
                    windType = item.getNetValue();
                    windSpeedAdapter.notifyDatasetChanged();
                });
            }
        };
        final ViewGroup viewGroup = (ViewGroup) findViewById(R.id.windPane);
        // Subtype 4 keeps the wind pane hidden, and save then leaves windSpeed unchanged.
        if (sceneItem1.nfcSubType != 4) {
            findViewById(R.id.windPaneTitle).setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.VISIBLE);
        }
        VGUtil vgUtil = new VGUtil(viewGroup, windSpeedAdapter);
        vgUtil.bind();

        // Starts from six speeds and removes every speed that any found device reports as
        // unsupported, so the result is what all of those devices share.
        List<WindSpeedEnum> windSpeedList = new ArrayList<>();
        windSpeedList.add(WindSpeedEnum.WindSpeedMin);
        windSpeedList.add(WindSpeedEnum.WindSpeedMid);
        windSpeedList.add(WindSpeedEnum.WindSpeedMax);
        windSpeedList.add(WindSpeedEnum.Silence);
        windSpeedList.add(WindSpeedEnum.WindSpeedAuto);
        windSpeedList.add(WindSpeedEnum.Turbo);
        for (DeviceAction action : sceneItem1.deviceActionVoList) {
            VDevice vDevice = VDeviceManager.findByDeviceId(action.deviceId);
            if (vDevice == null) {
                continue;
            }
            //隐藏非支持项
            windSpeedList.removeAll(vDevice.getNotSupportWindFunc());
        }

        cold_hot = new ArrayList<>();
        wet = new ArrayList<>();
        auto = new ArrayList<>();
        wind = new ArrayList<>();

        // Cool and heat get every remaining speed. Dehumidify always gets only WindSpeedMin, even
        // if a device lacks it. Auto drops Turbo, and fan drops Turbo and Auto. For example, if a
        // device lacks Silence, the fan list is Min, Mid and Max.
        cold_hot.addAll(windSpeedList);
        wet.add(WindSpeedEnum.WindSpeedMin);
        auto.addAll(windSpeedList);
        auto.remove(WindSpeedEnum.Turbo);
        wind.addAll(windSpeedList);
        wind.remove(WindSpeedEnum.Turbo);
        wind.remove(WindSpeedEnum.WindSpeedAuto);
    }

    private boolean isWindInList() {
        // Linear search of the adapter's current data by net value. It is used after a mode switch
        // to check whether the selected speed is still offered.
        for (WindSpeedEnum item : windSpeedAdapter.getDatas()) {
            if (item.getNetValue() == windType) {
                return true;
            }
        }
        return false;
    }

    private void initMode() {
        List<DeviceAction> deviceActionList = sceneItem1.deviceActionVoList;
        // Collects each mode that at least one found device does not support, with repeats. A mode
        // button is then made visible only if no found device lacks that mode.
        List<FunctionEnum> isSupport = new ArrayList<>();
        for (DeviceAction action : deviceActionList) {
            VDevice vDevice = VDeviceManager.findByDeviceId(action.deviceId);
            if (vDevice == null) {
                continue;
            }
            if (!vDevice.isSupport(FunctionEnum.MODECOOL)) {
                isSupport.add(FunctionEnum.MODECOOL);
            }
            if (!vDevice.isSupport(FunctionEnum.MODEHEAT)) {
                isSupport.add(FunctionEnum.MODEHEAT);
            }
            if (!vDevice.isSupport(FunctionEnum.MODEWET)) {
                isSupport.add(FunctionEnum.MODEWET);
            }
            if (!vDevice.isSupport(FunctionEnum.MODEFAN)) {
                isSupport.add(FunctionEnum.MODEFAN);
            }
            if (!vDevice.isSupport(FunctionEnum.MODEAUTO)) {
                isSupport.add(FunctionEnum.MODEAUTO);
            }
        }
        if (!isSupport.contains(FunctionEnum.MODECOOL)) {
            tvModeCool.setVisibility(View.VISIBLE);
        }
        if (!isSupport.contains(FunctionEnum.MODEHEAT)) {
            tvModeHeat.setVisibility(View.VISIBLE);
            spaceInfo1.setVisibility(View.VISIBLE);
        }
        if (!isSupport.contains(FunctionEnum.MODEWET)) {
            tvModeDehumid.setVisibility(View.VISIBLE);
            spaceInfo2.setVisibility(View.VISIBLE);
        }
        if (!isSupport.contains(FunctionEnum.MODEFAN)) {
            tvModeVentilate.setVisibility(View.VISIBLE);
            spaceInfo3.setVisibility(View.VISIBLE);
        }
        if (!isSupport.contains(FunctionEnum.MODEAUTO)) {
            tvModeAuto.setVisibility(View.VISIBLE);
            spaceInfo4.setVisibility(View.VISIBLE);
        }

        // The clicked button's label is passed to initModeView, so the labels must match its
        // switch cases exactly.
        View.OnClickListener onClickListener = v -> {
            TextView textView = (TextView) v;
            initModeView(textView.getText().toString());
        };
        tvModeCool.setOnClickListener(onClickListener);
        tvModeHeat.setOnClickListener(onClickListener);
        tvModeDehumid.setOnClickListener(onClickListener);
        tvModeVentilate.setOnClickListener(onClickListener);
        tvModeAuto.setOnClickListener(onClickListener);
        // The first two characters of the stored mode description select the initial mode. For
        // example, a description starting with "制冷" selects cool. With an empty description, no
        // mode is selected and psMode gets no first value.
        if (!TextUtils.isEmpty(deviceFunction.getModeDesc())) { //选中相应的item
            initModeView(deviceFunction.getModeDesc().substring(0, 2));
        }
        // Subtype 4 offers only cool and heat. This runs after the initial selection.
        if (sceneItem1.nfcSubType == 4) {
            tvModeDehumid.setVisibility(View.GONE);
            spaceInfo3.setVisibility(View.GONE);
            tvModeVentilate.setVisibility(View.GONE);
            spaceInfo4.setVisibility(View.GONE);
            tvModeAuto.setVisibility(View.GONE);
        }

    }

    private void initModeView(String mode) {
        // Stays -1 for a label matching no case. All mode buttons are then deselected, and -1 is
        // emitted on psMode.
        int selectedMode = -1; //基于选中View根据占位的模式，显示内部内容
        switch (mode) {
            case "制冷":
                currentMode = 1;
                selectedMode = 1;
                // The temperature pane is shown for cool, heat and dehumidify except under subtype
                // 4. It is hidden for fan, and in auto it follows supportTempControl.
                if (sceneItem1.nfcSubType != 4) {
                    tempPaneDetail.setVisible(true);
                }
                // Cool and heat keep windType as it is. Their list has every supported speed, so
                // no reset check runs.
                windSpeedAdapter.setDatas(cold_hot);
                windSpeedAdapter.notifyDatasetChanged();
                break;
            case "制热":
                currentMode = 2;
                selectedMode = 2;
                if (sceneItem1.nfcSubType != 4) {
                    tempPaneDetail.setVisible(true);
                }
                windSpeedAdapter.setDatas(cold_hot);
                windSpeedAdapter.notifyDatasetChanged();
                break;
            case "除湿":
                currentMode = 3;
                selectedMode = 3;
                if (sceneItem1.nfcSubType != 4) {
                    tempPaneDetail.setVisible(true);
                }
                windSpeedAdapter.setDatas(wet);
                // A net value that no speed of the list maps to is reset to 0.
                if (!isWindInList()) {
                    windType = 0;
                }
                windSpeedAdapter.notifyDatasetChanged();
                break;
            case "送风":
                currentMode = 4;
                selectedMode = 4;
                tempPaneDetail.setVisible(false);
                windSpeedAdapter.setDatas(wind);
                if (!isWindInList()) {
                    windType = 0;
                }
                windSpeedAdapter.notifyDatasetChanged();
                break;
            case "自动":
                currentMode = 0;
                selectedMode = 0;
                tempPaneDetail.setVisible(supportTempControl);
                windSpeedAdapter.setDatas(auto);
                if (!isWindInList()) {
                    windType = 0;
                }
                windSpeedAdapter.notifyDatasetChanged();
                break;
            default:
                break;
        }
        // Emitted before the buttons' selected states are updated, so a psMode subscriber that
        // reads button selection sees the previous mode.
        psMode.onNext(selectedMode);
        tvModeCool.setSelected(selectedMode == 1);
        tvModeHeat.setSelected(selectedMode == 2);
        tvModeDehumid.setSelected(selectedMode == 3);
        tvModeVentilate.setSelected(selectedMode == 4);
        tvModeAuto.setSelected(selectedMode == 0);
    }

    /**
     * 其他项的独立展示
     */
    private void initCustom() {
        specialList = new ArrayList<>();
        // Logs the stored special map. Its keys decide which helper runs below.
        Finelog.e(deviceFunction.specialMode.toString());
        // For subtype 1, only the first key found, checked in this order, gets its own
        // special-function list. Other subtypes besides 5 build no special rows.
        if (sceneItem1.nfcSubType == 1) {
            if (deviceFunction.specialMode.containsKey("ventilate")) { //新风
                initCustomNewWind();
            } else if (deviceFunction.specialMode.containsKey("zeroWindFeeling")) { //零风感
                initCustomZeroWindFeeling();
            } else if (deviceFunction.specialMode.containsKey("comfortWind")) { //舒风模式
                initCustomComfortWind();
            } else if (deviceFunction.specialMode.containsKey("windRing")) { //环域
                initCustomRoundWind();
            }
        } else if (sceneItem1.nfcSubType == 5) {
            //母婴
            initMomInfantMode();
        }
    }


    /**
     * 零风感
     */
    private void initCustomZeroWindFeeling() {
        // A missing key counts as 0, and the value seeds the row's selected option.
        Integer finalSpecial = deviceFunction.specialMode.get("zeroWindFeeling");
        if (finalSpecial == null) {
            finalSpecial = 0;
        }
        // The special list is shown only while mode 1 ("制冷") is selected.
        psMode.subscribe((s)->{
            if(s == 1){
                recyclerview.setVisibility(View.VISIBLE);
            }else{
                recyclerview.setVisibility(View.GONE);
            }
        });
        List<RvSceneSpecial> specialsModel1 = new ArrayList<>();
        specialLight = new RvSceneSpecial("轻风", "zeroWindFeeling",new String[]{"开启","关闭"}, finalSpecial);
        specialsModel1.add(specialLight);
        recyclerAdapter.setData(specialsModel1);
    }

    /**
     * 舒风模式
     */
    private void initCustomComfortWind() {
        Integer finalSpecial = deviceFunction.specialMode.get("comfortWind");
        if (finalSpecial == null) {
            finalSpecial = 0;
        }
        // Shown for modes 1, 3 and 4 (cool, dehumidify and fan) and hidden for heat, auto and no
        // selection.
        psMode.subscribe((s) -> {
            if (s == 1 || s == 3|| s == 4) {
                recyclerview.setVisibility(View.VISIBLE);
            } else {
                recyclerview.setVisibility(View.GONE);
            }
        });
        List<RvSceneSpecial> specialsModel1 = new ArrayList<>();
        specialComfort = new RvSceneSpecial("舒风", "comfortWind",new String[]{"开启","关闭"}, finalSpecial);
        specialsModel1.add(specialComfort);
        recyclerAdapter.setData(specialsModel1);
    }

    /**
     * 新风
     */
    private void initCustomNewWind() {
        // Builds the mother-and-baby, fresh-air and light-breeze rows, each seeded from the stored
        // map with 0 when the key is missing.
        Integer specialMomInt = deviceFunction.specialMode.get("windChild");
        if (specialMomInt == null) {
            specialMomInt = 0;
        }
        this.specialMom=new RvSceneSpecial("母婴风", "windChild",new String[]{"开启","关闭"}, specialMomInt);
        specialList.add(specialMom);
        Integer specialNewWindInt = deviceFunction.specialMode.get("ventilate");
        if (specialNewWindInt == null) {
            specialNewWindInt = 0;
        }
        specialNewWind = new RvSceneSpecial("新风", "ventilate",new String[]{"开启","关闭"}, specialNewWindInt);
        specialList.add(specialNewWind);
        Integer specialLightInt = deviceFunction.specialMode.get("zeroWindFeeling");
        if (specialLightInt == null) {
            specialLightInt = 0;
        }
        specialLight =new RvSceneSpecial("轻风", "zeroWindFeeling",new String[]{"开启","关闭"}, specialLightInt);
        specialList.add(specialLight);
        Integer airAuxiliary = deviceFunction.specialMode.get("ventilateAuxiliary");
        if (airAuxiliary == null) {
            airAuxiliary = 0;
        }
        // Turns the stored ventilateAuxiliary code into an option index: 1 to 1, 2 to 0, 3 to 2,
        // and anything else to -1. save turns it back: index 1 to 1, 0 to 2, 2 to 3, and otherwise
        // 0. For example, stored 2 becomes index 0 and is saved again as 2.
        int supportWindIndex = -1;
        if (airAuxiliary == 1) {
            supportWindIndex = 1;
        } else if (airAuxiliary == 2) {
            supportWindIndex = 0;
        } else if (airAuxiliary == 3) {
            supportWindIndex = 2;
        }
        specialSupportWind = new RvSceneSpecial("新风速", "ventilateAuxiliary",new String[]{"低风","中风","高风"}, supportWindIndex);
        // The fresh-air speed row is listed only while fresh air is on.
        if (specialNewWindInt == 1) {
            specialList.add(specialSupportWind);
        }
        recyclerAdapter.setData(specialList);
        // On each mode change: in mode 1, the light-breeze row is kept only while the
        // mother-and-baby and fresh-air values are 0, and the mother-and-baby row only while the
        // light-breeze and fresh-air values are 0. Outside mode 1, both rows are removed and fresh
        // air is put back.
        psMode.subscribe((s) -> {
            if (s == 1 && specialMom.value == 0 && specialNewWind.value == 0) {
                if (!specialList.contains(specialLight)) {
                    specialList.add(0, specialLight);
                }
            } else {
                specialList.remove(specialLight);
            }
            if (s == 1 && specialLight.value == 0 && specialNewWind.value == 0) {
                if (!specialList.contains(specialMom)) {
                    specialList.add(0, specialMom);
                }
            } else {
                specialList.remove(specialMom);
            }
            if (s != 1) {
                if (!specialList.contains(specialNewWind)) {
                    specialList.add(specialNewWind);
                }
            } else {
                // In cool mode, turning on mother-and-baby or light breeze removes fresh air and
                // its speed row.
                if (specialMom.value == 1 || specialLight.value == 1) {
                    specialList.remove(specialNewWind);
                    specialList.remove(specialSupportWind);
                }
            }
            recyclerAdapter.setData(specialList);
        });
        // These three handlers keep mother-and-baby, light breeze and fresh air exclusive. Turning
        // one on zeroes the others' values and removes their rows, and turning one off puts the
        // others back where their own rules allow.
        specialMom.publishSubject.subscribe((s) -> {
            Finelog.d("点击特殊功能位置：", s);
            if (s ==1) {
                specialLight.value =0;
                specialNewWind.value = 0;
                specialList.remove(specialLight);
                specialList.remove(specialNewWind);
                specialList.remove(specialSupportWind);
            } else {
                // Off puts light breeze back at index 1 and fresh air at index 2, and adds the
                // speed row at index 3 when fresh air is on.
                specialList.add(1, specialLight);
                specialList.add(2, specialNewWind);
                if (specialNewWind.value == 1) {
                    specialList.add(3, specialSupportWind);
                }
            }
            recyclerAdapter.setData(specialList);
        });
        specialLight.publishSubject.subscribe((s) -> {
            Finelog.d("点击特殊功能位置：", s);
            if (s == 0) {
                // Light breeze off puts mother-and-baby back at the top only if fresh air is off
                // and cool is selected. It puts fresh air back at the end if mother-and-baby is
                // off.
                if (specialNewWind.value == 0 && tvModeCool.isSelected()) {
                    if (!specialList.contains(specialMom)) {
                        specialList.add(0, specialMom);
                    }
                }
                if (specialMom.value == 0) {
                    if (!specialList.contains(specialNewWind)) {
                        specialList.add(specialNewWind);
                    }
                }
            } else {
                specialMom.value = 0;
                specialNewWind.value = 0;
                specialList.remove(specialMom);
                specialList.remove(specialNewWind);
            }
            recyclerAdapter.setData(specialList);
        });
        specialNewWind.publishSubject.subscribe((s) -> {
            Finelog.d("点击特殊功能位置：", s);
            // Fresh air off in cool mode puts back the rows whose partner is off. Any other case,
            // including fresh air off outside cool mode, zeroes and removes mother-and-baby and
            // light breeze.
            if (s == 0 && tvModeCool.isSelected()) {
                if (specialLight.value == 0) {
                    if (!specialList.contains(specialMom)) {
                        specialList.add(0, specialMom);
                    }
                }
                if (specialMom.value == 0) {
                    if (!specialList.contains(specialLight)) {
                        specialList.add(1, specialLight);
                    }
                }
            } else {
                specialMom.value =0;
                specialLight.value = 0;
                specialList.remove(specialMom);
                specialList.remove(specialLight);
            }
            // The fresh-air speed row follows the fresh-air value: removed at 0 and appended
            // otherwise.
            if (s == 0) {
                specialList.remove(specialSupportWind);
            } else {
                specialList.add(specialSupportWind);
            }
            recyclerAdapter.setData(specialList);
        });
        specialSupportWind.publishSubject.subscribe((s) -> {
            Finelog.d("点击特殊功能位置：", s);
        });
    }


    /**
     * 环域
     */
    private void initCustomRoundWind() {
        // isGuaDevice is the flag that save stored from getDeviceType, and it may be missing for a
        // function that save never wrote.
        Integer isGuaDevice = deviceFunction.specialMode.get("isGuaDevice");
        Integer specialInt = deviceFunction.specialMode.get("windRing");
        if (specialInt == null) {
            specialInt = 0;
        }
        // -1 marks a missing windSmart key. The psMode handler then always removes the smart row,
        // and the smart handler does not restore the ring row.
        Integer windSmart = deviceFunction.specialMode.get("windSmart");
        if (windSmart == null) {
            windSmart = -1;
        }
        List<RvSceneSpecial> specialList = new ArrayList<>();
        // Turns the stored windRing code into an option index: 2 to 1, 1 to 0, and anything else
        // to 2 ("关闭"). save turns it back: index 1 to 2, 0 to 1, and otherwise 0. For example,
        // stored 1 becomes index 0 and is saved as 1.
        int selected = -1;
        if (specialInt == 2) {
            selected = 1;
        } else if (specialInt == 1) {
            selected = 0;
        } else {
            selected = 2;
        }
        specialRoundWind = new RvSceneSpecial("环域", "windRing",new String[]{"上环域","下环域","关闭"}, selected);
        specialSmartWind = new RvSceneSpecial("智享", "windSmart",new String[]{"开启","关闭"},windSmart);
        Finelog.e("智享", "" + windSmart);

        // At first the smart row is listed only with ring code 2, and the ring row is hidden while
        // smart is 1.
        if (specialInt == 2) {
            specialList.add(specialSmartWind);
        }
        if (!(windSmart == 1)) {
            specialList.add(specialRoundWind);
        }
        Integer finalWindSmart = windSmart;
        // Runs on each mode change. For "柜机" (isGuaDevice 0), the ring item is always restored.
        // Otherwise the ring item is restored unless smart is on, and smart is removed. Smart is
        // also removed when no windSmart key was stored (-1). A missing isGuaDevice key is
        // treated as not "柜机".
        psMode.subscribe((s) -> {
            if (isGuaDevice != null && isGuaDevice == 0) {
                Finelog.e("场景是柜机");
                if (!specialList.contains(specialRoundWind)) {
                    specialList.add(0, specialRoundWind);
                }
            } else {
                Finelog.e("场景是挂机或混合");
                if (!specialList.contains(specialRoundWind) && finalWindSmart != 1) {
                    specialList.add(0, specialRoundWind);

                }
                specialList.remove(specialSmartWind);
            }
            if (finalWindSmart == -1) {
                specialList.remove(specialSmartWind);
            }
            recyclerAdapter.setData(specialList);
        });
        specialRoundWind.publishSubject.subscribe((s) -> {
            Finelog.d("点击特殊功能位置：", s);
            // When isGuaDevice is 0, ring choices do not change the rows and the list is only
            // refreshed.
            if (isGuaDevice != null && isGuaDevice == 0) {
                //是柜机 不出现
            } else {
                // Choosing either ring position (index 0 or 1) turns smart off and removes its
                // row. Choosing "关闭" offers smart again unless heat or fan is selected.
                if (s == 1 || s == 0) {
                    specialSmartWind.value = 0;
                    specialList.remove(specialSmartWind);
                } else {
                    if (!tvModeHeat.isSelected() && !tvModeVentilate.isSelected()) {
                        if (!specialList.contains(specialSmartWind)) {
                            specialList.add(specialSmartWind);
                        }
                    }
                }
            }
            recyclerAdapter.setData(specialList);
        });
        specialSmartWind.publishSubject.subscribe((s) -> {
            Finelog.d("点击特殊功能位置：", s);
            // Turning smart on sets the ring to "关闭" (index 2) and hides the ring row. Turning it
            // off puts the ring row back at the top.
            if (s == 1) {
                specialRoundWind.value = 2;
                specialList.remove(specialRoundWind);
            } else {
                if (!specialList.contains(specialRoundWind) && finalWindSmart != -1) {
                    specialList.add(0, specialRoundWind);
                }
            }
            recyclerAdapter.setData(specialList);
        });
        // Initial rows. The psMode value from initMode's first selection runs the handler above
        // and rebuilds them.
        recyclerAdapter.setData(specialList);
    }

    /**
     * 母婴健康
     */
    private void initMomInfantMode() {
        // Subtype 5 shows one special function in the llNewFunc row in place of the on/off row,
        // chosen by the first key found: windChild, then zeroWindFeeling, then windRing. With none
        // of these keys, nothing is shown.
        if (deviceFunction.specialMode.containsKey("windChild")) {
            tvNewFunction.setText("母婴风");
            llNewFunc.setVisibility(View.VISIBLE);
            llOnOff.setVisibility(View.GONE);
            llMode.setVisibility(View.GONE);
            Integer customInt = deviceFunction.specialMode.get("windChild");
            if (customInt == null) {
                customInt = 0;
            }
            tvNewOpen.setSelected(customInt==1);
            tvNewClose.setSelected(customInt==0);
            // customFuncValue holds the chosen value that save writes. Here it is copied from the
            // stored value, with 0 when the key is missing.
            customFuncValue = customInt;
            // The psNewFunc subscribers keep the mode row hidden for mother-and-baby and light
            // breeze and show it for the ring case.
            psNewFunc.subscribe((s)->{
                llMode.setVisibility(View.GONE);
            });
        } else if (deviceFunction.specialMode.containsKey("zeroWindFeeling")) {
            tvNewFunction.setText("轻风");
            llNewFunc.setVisibility(View.VISIBLE);
            llOnOff.setVisibility(View.GONE);
            llMode.setVisibility(View.GONE);
            Integer customInt = deviceFunction.specialMode.get("zeroWindFeeling");
            if (customInt == null) {
                customInt = 0;
            }
            tvNewOpen.setSelected(customInt==1);
            tvNewClose.setSelected(customInt==0);
            customFuncValue = customInt;
            psNewFunc.subscribe((s)->{
                llMode.setVisibility(View.GONE);
            });
        } else if (deviceFunction.specialMode.containsKey("windRing")) {
            tvNewFunction.setText("环域");
            llNewFunc.setVisibility(View.VISIBLE);
            llOnOff.setVisibility(View.GONE);
            spaceNewOther.setVisibility(View.VISIBLE);
            tvNewOther.setVisibility(View.VISIBLE);
            Integer windRing = deviceFunction.specialMode.get("windRing");
            if (windRing == null) {
                windRing = 0;
            }
            tvNewOpen.setText("上环域");
            tvNewOpen.setSelected(windRing==2);
            tvNewClose.setText("下环域");
            tvNewClose.setSelected(windRing==1);
            tvNewOther.setText("关闭");
            tvNewOther.setSelected(windRing==0 || windRing==-1);
            // Stored ring code 2 becomes 1, 1 becomes 0, and anything else becomes 2. save maps 1
            // to 2, 2 to 0 and 0 to 1, so stored 2 is saved again as 2.
            if (windRing == 2) {
                customFuncValue = 1;
            } else if (windRing == 1) {
                customFuncValue = 0;
            }else{
                customFuncValue = 2;
            }
            psNewFunc.subscribe((s)->{
                llMode.setVisibility(View.VISIBLE);
            });
        }
    }

    private void save() {
        // With neither on nor off selected, including the subtype 1 on/off option, power is saved
        // as 2.
        if (tvPowerOn.isSelected()) {
            deviceFunction.onOff = 1;
        } else if (tvPowerOff.isSelected()) {
            deviceFunction.onOff = 0;
        } else {
            deviceFunction.onOff = 2;
        }

        // Protocol mode codes: cool 1, heat 4, dehumidify 2, fan 6, and 0 for auto or no
        // selection.
        if (tvModeCool.isSelected()) {
            deviceFunction.mode = 1;
        } else if (tvModeHeat.isSelected()) {
            deviceFunction.mode = 4;
        } else if (tvModeDehumid.isSelected()) {
            deviceFunction.mode = 2;
        } else if (tvModeVentilate.isSelected()) {
            deviceFunction.mode = 6;
        } else {
            deviceFunction.mode = 0;
        }

        // The temperature comes from the pane only while it is visible. Otherwise -1 is written,
        // the same marker initTemperature reads as not set.
        if (tempPaneDetail.getVisible()) {
            deviceFunction.temperature = Integer.parseInt(tempPaneDetail.getValue());
        } else {
            deviceFunction.temperature = -1;
        }

        if (sceneItem1.nfcSubType != 4) {
            deviceFunction.windSpeed = windType;
        }


        // Computed before the special map is replaced. Its result goes into the isGuaDevice key at
        // the end.
        boolean hasNonGuaDevice = getDeviceType();
        // The original map is kept so its keys can be compared, and a new map replaces it. In the
        // end, keys that are not rewritten are dropped, except under subtype 1.
        Map<String, Integer> originSpecial = deviceFunction.specialMode;
        deviceFunction.specialMode = new HashMap<>();

        if (sceneItem1.nfcSubType == 1) { //保存特殊功能配置
            // Rows are saved only while the special list is visible. Option indexes are turned
            // back into codes for ventilateAuxiliary and windRing, and other rows store their
            // value as it is.
            if (recyclerview.getVisibility() == View.VISIBLE) {
                for (RvSceneSpecial special : recyclerAdapter.getData()) {
                    if ("ventilateAuxiliary".equals(special.desc)) {
                        deviceFunction.specialMode.put(special.desc, (special.value == 1) ? 1 : (special.value == 0) ? 2 : (special.value == 2) ? 3 : 0);
                    }else if( "windRing".equals(special.desc)){
                        deviceFunction.specialMode.put(special.desc, (special.value == 1) ? 2 : (special.value == 0) ? 1 : 0);
                    } else {
                        deviceFunction.specialMode.put(special.desc, special.value);
                    }
                }
            }
            // Under subtype 1, every original key missing from the new map is saved as 0. For
            // example, a hidden list turns {ventilate:1, windChild:0} into {ventilate:0,
            // windChild:0}. This also re-adds isGuaDevice, which is then overwritten below.
            for (String key : originSpecial.keySet()) {
                if (!deviceFunction.specialMode.containsKey(key)) {
                    deviceFunction.specialMode.put(key, 0);
                }
            }
        } else if (sceneItem1.nfcSubType == 5) {// 保存母婴等特殊功能配置
            // Light breeze and mother-and-baby force mode 1 (cool) whatever the mode buttons show.
            // The ring case keeps the mode chosen above and turns its option index back into a
            // stored code.
            if ("轻风".equals(tvNewFunction.getText().toString())) {
                deviceFunction.mode = 1;
                deviceFunction.specialMode.put("zeroWindFeeling", customFuncValue);
            } else if ("母婴风".equals(tvNewFunction.getText().toString())) {
                deviceFunction.mode = 1;
                deviceFunction.specialMode.put("windChild", customFuncValue);
            } else if ("环域".equals(tvNewFunction.getText().toString())) {
                if (customFuncValue == 1) {
                    customFuncValue = 2;
                } else if (customFuncValue == 2) {
                    customFuncValue = 0;
                } else if (customFuncValue == 0) {
                    customFuncValue = 1;
                }
                deviceFunction.specialMode.put("windRing", customFuncValue);
            }
        }
        // 1 when no found device is non-Gua, including an empty action list, and 0 otherwise.
        // initCustomRoundWind reads this key the next time the page opens.
        if (!hasNonGuaDevice) {
            deviceFunction.specialMode.put("isGuaDevice", 1);
        } else {
            deviceFunction.specialMode.put("isGuaDevice", 0);
        }
        Intent intent = new Intent();
        // The edited function goes back under "data" with RESULT_OK, and the host activity is
        // finished.
        intent.putExtra("data", deviceFunction);
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }

    /**
     * Returns true as soon as one action's device is not a Gua device. An empty action list gives
     * false. As in the other loops, a device that is not found is skipped.
     */
    private boolean getDeviceType() {
        boolean hasNonGuaDevice = false;
        for (DeviceAction action : sceneItem1.deviceActionVoList) {
            VDevice vDevice = VDeviceManager.findByDeviceId(action.deviceId);
            if (vDevice == null || vDevice.isGuaDevice()) {
                continue;
            }
            hasNonGuaDevice = true;
            break;
        }
        return hasNonGuaDevice;
    }
}
