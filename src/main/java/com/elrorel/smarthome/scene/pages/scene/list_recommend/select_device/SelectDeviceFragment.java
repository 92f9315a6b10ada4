/*
 * Lets the user choose which devices a recommended scene applies to. onCreate builds one
 * DeviceSelect per device that SceneProtocolUtil allows for the scene's recommend type,
 * preselecting those already in the view model; the adapter and select-all then edit these flags
 * in place. Saving writes the chosen ids back to the shared SceneViewModel, rebuilds the
 * sub-device map for suit type 1 devices, resets the special-mode values and updates the mode by
 * recommend type before popping back. Which save path and back action the title bar uses depends
 * on the toDeviceSelect flag captured when the fragment is first created.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_device;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.GsonManager;
import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.bean.scene.DeviceAction;
import com.elrorel.smarthome.bean.scene.DeviceFunction;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneViewModel;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.util.SceneProtocolUtil;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectDeviceFragment extends Fragment {
    private SceneViewModel viewModel;
    private SceneSelectDeviceAdapter deviceAdapter;
    /**
     * Built in onCreate before any view exists. The adapter receives this same list, so row
     * clicks, selectAll and save all work on one set of objects.
     */
    private List<DeviceSelect> deviceSelects;
    private IImageView imvSelectAll;
    private boolean toDeviceSelect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(SceneViewModel.class);
        // On recreation the saved value takes priority, because the first onCreate already cleared
        // the view model flag. Without it, a recreated page would fall back to the normal title
        // bar actions.
        toDeviceSelect = savedInstanceState != null ? savedInstanceState.getBoolean("toDeviceSelect") : viewModel.toDeviceSelect;
        viewModel.toDeviceSelect = false;
        viewModel.updateEditStatus();
        initDeviceData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("toDeviceSelect", toDeviceSelect);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_devices, container, false);
        View headView = view.findViewById(R.id.head_view);
        headView.setPadding(0, SystemBarHelper.getStatusBarHeight(requireContext()), 0, 0);
        View llTitle = view.findViewById(R.id.container_condition);
        // Only recommend type "1" makes the condition container visible; other types keep the
        // layout's own visibility.
        if(viewModel.getSceneItem().getRecommendType().equals("1")){
            llTitle.setVisibility(View.VISIBLE);
        }
        SuperTitlebar titlebar = view.findViewById(R.id.titlebar);
        titlebar.getCenterTV().getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        titlebar.getCenterTV().getPaint().setStrokeWidth(1f);
        // toDeviceSelect is a one-shot flag: it is read and cleared in onCreate so a later entry
        // uses the normal save and back behaviour.
        if (toDeviceSelect) {
            titlebar.getRightTV().setOnClickListener(v -> saveAndToScenePage());
            titlebar.getLeftPane().setOnClickListener(v -> requireActivity().finish());
        } else {
            titlebar.getRightTV().setOnClickListener(v -> save());
            titlebar.getLeftPane().setOnClickListener(v -> Navigation.findNavController(getView()).popBackStack());
        }
        imvSelectAll = view.findViewById(R.id.iv_all_select);
        view.findViewById(R.id.ll_bottom).setOnClickListener(v -> {
            selectAll();
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // After each row click the select-all icon is recomputed from the updated flags.
        deviceAdapter = new SceneSelectDeviceAdapter(deviceSelects, () -> checkSelectAll());
        recyclerView.setAdapter(deviceAdapter);
        // Sets the initial icon from the preselected flags before the page first shows.
        checkSelectAll();
        return view;
    }

    /**
     * Preselection matches by id. Ids in the view model's list with no device in the filtered list
     * are not carried into this list, so a later save replaces them.
     */
    private void initDeviceData() {
        deviceSelects = new ArrayList<>();
        List<String> selectedDevices = viewModel.getSelectedDevices();
        List<VDevice> deviceList = SceneProtocolUtil.filterDeviceByScene(viewModel.getSceneItem().getRecommendType());
        for (VDevice device : deviceList) {
            DeviceSelect deviceSelect = new DeviceSelect();
            deviceSelect.setDeviceId(device.getDeviceId());
            boolean contains = selectedDevices.contains(device.getDeviceId());
            if (contains) {
                deviceSelect.setSelected(true);
            } else {
                deviceSelect.setSelected(false);
            }
            deviceSelects.add(deviceSelect);
        }
    }

    /**
     * Collects the selected ids. For each selected suit type 1 device it builds one child entry
     * per alias map entry, with the key as address and the alias as name. Example: alias map
     * {1:"A", 2:"B"} with an earlier selectMap entry for address "2" unselected gives children "1"
     * selected and "2" unselected.
     */
    private void save() {
        List<String> selectList = new ArrayList<>();
        HashMap<String, List<DeviceSelect>> selectMap = new HashMap<>();
        for (DeviceSelect deviceSelect : deviceSelects) {
            if (deviceSelect.getSelected()) {
                selectList.add(deviceSelect.getDeviceId());

                VDevice device = VDeviceManager.findByDeviceId(deviceSelect.getDeviceId());

                if (device != null && device.getSuitType() == 1) {
                    List<DeviceSelect> deviceSelectList = new ArrayList<>();
                    Set<Map.Entry<Integer, String>> entries = device.auxacDevice.aliasMap.entrySet();
                    for (Map.Entry<Integer, String> entry : entries) {
                        DeviceSelect deviceSelectChild = new DeviceSelect();
                        deviceSelectChild.setDeviceId(device.getDeviceId());
                        deviceSelectChild.setName(entry.getValue());
                        deviceSelectChild.setAddress(String.valueOf(entry.getKey()));
                        deviceSelectChild.setSelected(true);
                        deviceSelectList.add(deviceSelectChild);
                    }
                    // Earlier choices are carried over by matching address. Addresses new to the
                    // alias map stay selected, and earlier entries with no matching address are
                    // dropped.
                    List<DeviceSelect> deviceSelectListTemp = viewModel.selectMap.get(device.getDeviceId());
                    if (deviceSelectListTemp != null) {
                        for (DeviceSelect deviceSelectTemp : deviceSelectListTemp) {
                            for (DeviceSelect deviceSelect2 : deviceSelectList) {
                                if (TextUtils.equals(deviceSelectTemp.getAddress(), deviceSelect2.getAddress())) {
                                    deviceSelect2.setSelected(deviceSelectTemp.getSelected());
                                }
                            }
                        }

                    }

                    selectMap.put(device.getDeviceId(), deviceSelectList);
                }
            }
        }
        // With nothing selected, the toast shows and the method returns before any view model
        // change, so the page stays open and nothing is stored.
        if (selectList.size() == 0) {
            MyToast.show(R.string.common_scene_pls_select_device);
            return;
        }
        viewModel.setSelectedDevices(selectList);
        // The whole map is replaced, so a device that was deselected loses its stored sub-device
        // choices.
        viewModel.selectMap = selectMap;

        DeviceAction lastAction = viewModel.getDeviceAction();
        // Every supported mode is set to 0 in a fresh SpecialMode; fields for unsupported modes
        // keep whatever a new SpecialMode starts with. The JSON then overwrites specialMode on the
        // action object the view model returns.
        DeviceFunction.SpecialMode nowFunction = new DeviceFunction.SpecialMode();

        if (viewModel.supportNewWind() != 0) {
            nowFunction.ventilate = 0;
        }
        if (viewModel.supportComfortWind()) {
            nowFunction.comfortWind = 0;
        }
        if (viewModel.supportInfantWind()) {
            nowFunction.windChild = 0;
        }
        if (viewModel.supportBreezeWind()) {
            nowFunction.zeroWindFeeling = 0;
        }
        if (viewModel.supportRingWind()) {
            nowFunction.windRing = 0;
        }
        if (viewModel.supportSmartWind()) {
            nowFunction.windSmart = 0;
        }
        lastAction.specialMode = GsonManager.toJson(nowFunction);
        // Recommend types 6, 10, 11, 1 and 15 call updateMode(true), type 3 calls
        // updateMode(false), and any other type leaves the mode as it was.
        String currentSceneType = viewModel.getSceneItem().getRecommendType();
        if (currentSceneType.equals("6")
                || currentSceneType.equals("10")
                || currentSceneType.equals("11")
                || currentSceneType.equals("1")
                || currentSceneType.equals("15")
        ) {
            viewModel.updateMode(true);
        } else if (currentSceneType.equals("3")) {
            viewModel.updateMode(false);
        }
        Navigation.findNavController(getView()).popBackStack();
    }

    /**
     * <p>全选</p>
     */
    private void selectAll() {
        // The icon is toggled first and its new state is then applied to every row. Example: with
        // 3 of 5 selected the icon is clear, so a tap selects all 5; a second tap clears all 5.
        imvSelectAll.setSelected(!imvSelectAll.isSelected());
        boolean selected = imvSelectAll.isSelected();
        for (DeviceSelect s : deviceSelects
        ) {
            s.setSelected(selected);
        }

        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Syncs the select-all icon from the rows: none selected clears it, all selected sets it, and
     * a mixed state clears it.
     */
    private void checkSelectAll() {
        // An empty device list counts as none selected, so the icon stays cleared.
        List<String> selectedList = new ArrayList<>();
        List<String> unSelectedList = new ArrayList<>();
        for (DeviceSelect s : deviceSelects
        ) {
            if (s.getSelected()) {
                selectedList.add(s.getDeviceId());
            } else {
                unSelectedList.add(s.getDeviceId());
            }
        }
        if (selectedList.size() == 0) {
            imvSelectAll.setSelected(false);

        } else if (unSelectedList.size() == 0) {
            imvSelectAll.setSelected(true);
        } else {
            imvSelectAll.setSelected(false);
        }
    }

    /**
     * Unlike save, this stores only the selected ids and the mode update. It leaves selectMap and
     * the device action's special mode as they were, and it still pops back rather than finishing
     * the activity.
     */
    private void saveAndToScenePage() {
        List<String> selectList = new ArrayList<>();
        for (DeviceSelect deviceSelect : deviceSelects) {
            if (deviceSelect.getSelected()) {
                selectList.add(deviceSelect.getDeviceId());
            }
        }
        if (selectList.size() == 0) {
            MyToast.show(R.string.common_scene_pls_select_device);
            return;
        }

        String currentSceneType = viewModel.getSceneItem().getRecommendType();
        if (currentSceneType.equals("6")
                || currentSceneType.equals("10")
                || currentSceneType.equals("11")
                || currentSceneType.equals("1")
                || currentSceneType.equals("15")
        ) {
            viewModel.updateMode(true);
        } else if (currentSceneType.equals("3")) {
            viewModel.updateMode(false);
        }
        viewModel.setSelectedDevices(selectList);
        Navigation.findNavController(getView()).popBackStack();
    }
}
