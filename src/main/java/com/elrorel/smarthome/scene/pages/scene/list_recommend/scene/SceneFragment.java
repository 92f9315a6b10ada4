/*
 * Hosts one scene editing page. In onCreate it reads the launching activity's extras, stores them
 * in the activity-scoped SceneViewModel, and swaps in a child fragment chosen by the scene's
 * recommend type. That type comes from the RecommendBean when one was passed, otherwise from the
 * SceneItem. The banner, title, description and manual-flag getters follow the same precedence.
 * Child fragments and ScenePresenter share state only through that view model, so it is filled
 * before any child fragment is committed.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.RecommendBean;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneViewModel;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.AutoSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.ManualSceneEnum;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.auto.BackHomeOnFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.auto.DeHumidFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.auto.LeaveHomeOffFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.auto.MidnightOffFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.auto.WinterMorningFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.manual.ChildrenModeFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.manual.NFCCustomFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.manual.OnOffFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.manual.QuietSleepFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.manual.SummerCoolingFragment;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_device.DeviceSelect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneFragment extends Fragment {

    /**
     * Comes from the activity's ViewModelProvider, so any fragment that asks the same activity's
     * provider for SceneViewModel gets this same instance; it stays null until onCreate runs.
     */
    protected SceneViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = requireActivity().getIntent();
        Bundle extras = intent.getExtras();

        // 控制是直接跳到选择设备的界面
        boolean toDeviceSelect = extras.getBoolean("toDeviceSelect", false);
        boolean isEditMode = extras.getBoolean("isEditMode", false);
        // At least one of sceneItem and recommendBean must be present, because the type lookup
        // below reads sceneItem whenever recommendBean is null.
        SceneItem sceneItem = (SceneItem) extras.getSerializable("sceneItem");
        RecommendBean recommendBean = (RecommendBean) extras.getSerializable("recommendBean");

        String type;
        if (recommendBean != null) {
            type = recommendBean.getType();
        } else {
            type = sceneItem.getRecommendType();
        }
        // Filled before navigateTo, so the child fragment chosen below finds the flags, item and
        // bean already set.
        viewModel = new ViewModelProvider(requireActivity()).get(SceneViewModel.class);
        viewModel.toDeviceSelect = toDeviceSelect;
        viewModel.setEditMode(isEditMode);
        viewModel.setSceneItem(sceneItem);
        viewModel.recommendBean = recommendBean;

        // Only a saved item of type "15" opened without a recommendBean has its device actions
        // turned into selections here.
        if (recommendBean == null && type.equals("15")) {
            initSelectMap(sceneItem);
        }
        // One child fragment is picked by testing type against each enum's recommend type in
        // order, then the literals "15", "1" and "0". A type matching none of them leaves the
        // container empty.
        if (type.equals(AutoSceneEnum.LeaveHomeOff.getRecommendType())) {
            navigateTo(new LeaveHomeOffFragment());
        } else if (type.equals(AutoSceneEnum.MidnightOff.getRecommendType())) {
            navigateTo(new MidnightOffFragment());
        } else if (type.equals(AutoSceneEnum.WinterMorningHeating.getRecommendType())) {
            navigateTo(new WinterMorningFragment());
        } else if (type.equals(AutoSceneEnum.BackHomeOn.getRecommendType())) {
            navigateTo(new BackHomeOnFragment());
        } else if (type.equals(AutoSceneEnum.DeHumid.getRecommendType())) {
            navigateTo(new DeHumidFragment());
        } else if (type.equals(ManualSceneEnum.QuietSleep.getRecommendType())) {
            navigateTo(new QuietSleepFragment());
        } else if (type.equals(ManualSceneEnum.OnOff.getRecommendType())) {
            navigateTo(new OnOffFragment());
        } else if (type.equals(ManualSceneEnum.ChildrenMode.getRecommendType())) {
            navigateTo(new ChildrenModeFragment());
        } else if (type.equals(ManualSceneEnum.SummerCooling.getRecommendType())) {
            navigateTo(new SummerCoolingFragment());
        } else if (type.equals("15")) {
            navigateTo(new SceneBaseFragment2());
        } else if (type.equals("1") || type.equals("0")) {
            navigateTo(new NFCCustomFragment());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene, container, false);
        // When the launch asked to go straight to device selection, the presenter navigates while
        // the view is being created. For a recommendation of type "15" without an action time, it
        // shows a toast instead and stays.
        if (viewModel.toDeviceSelect) {
            new ScenePresenter(this, viewModel).toSelectDevicePage();
        }
        return view;
    }

    /**
     * Replaces whatever sits in container_fragment, so a later call swaps the page instead of
     * stacking it. commitAllowingStateLoss lets the commit proceed even after state has been
     * saved.
     */
    public void navigateTo(Fragment fragment) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_fragment, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Builds a map from deviceId to a DeviceSelect list. Each alias of the device's auxacDevice
     * becomes one entry whose address is the alias key, marked selected when that key appears in
     * the action's comma-separated dst. Example: dst "1,3" with aliases {1:A, 2:B, 3:C} gives A
     * and C selected and B not. Two actions for the same device keep only the later list, because
     * map.put replaces it.
     */
    private void initSelectMap(SceneItem sceneItem) {
        List<DeviceAction> deviceActionVoList = sceneItem.deviceActionVoList;
        HashMap<String, List<DeviceSelect>> map = new HashMap<>();
        for (DeviceAction deviceAction : deviceActionVoList) {
            VDevice vDevice = VDeviceManager.findByDeviceId(deviceAction.getDeviceId());
            List<String> andSplitList = Arrays.asList(deviceAction.getDst().split(","));
            List<DeviceSelect> list = new ArrayList<>();
            // One unknown device, or one without auxacDevice, is skipped; the other devices are
            // still mapped.
            if (vDevice == null || vDevice.auxacDevice == null) {
                continue;
            }
            for (Map.Entry<Integer, String> entry : vDevice.auxacDevice.aliasMap.entrySet()) {
                DeviceSelect deviceSelect = new DeviceSelect();
                deviceSelect.setDeviceId(vDevice.getDeviceId());
                deviceSelect.setName(entry.getValue());
                deviceSelect.setAddress(String.valueOf(entry.getKey()));
                deviceSelect.setSelected(andSplitList.contains(String.valueOf(entry.getKey())));
                list.add(deviceSelect);
            }
            map.put(vDevice.getDeviceId(), list);
        }
        // The new map replaces any earlier selectMap wholesale rather than merging into it.
        viewModel.selectMap = map;
    }

    /**
     * Uses the recommendation's image whenever recommendBean is set, and falls back to the saved
     * scene item only otherwise.
     */
    public String getBanner() {
        if (viewModel.recommendBean != null) {
            return viewModel.recommendBean.getBackgroundImage();
        } else {
            return viewModel.getSceneItem().backgroundImage;
        }
    }

    public String getTitle() {
        if (viewModel.recommendBean != null) {
            return viewModel.recommendBean.getTitle();
        } else {
            return viewModel.getSceneItem().sceneName;
        }
    }

    public String getDescribe() {
        if (viewModel.recommendBean != null) {
            return viewModel.recommendBean.getDescribe();
        } else {
            return viewModel.getSceneItem().describe;
        }
    }

    /**
     * True when the active source's sceneType equals 3. It reads recommendBean when present,
     * otherwise the scene item.
     */
    public boolean isSceneTypeManual() {
        if (viewModel.recommendBean != null) {
            return viewModel.recommendBean.getSceneType() == 3;
        } else {
            return viewModel.getSceneItem().sceneType == 3;
        }

    }
}
