/*
 * Edits which sub-devices of one parent device are selected, working directly on the DeviceSelect
 * list that the view model's selectMap holds for that device id. The device id and the title name
 * come from the fragment arguments. Row clicks and select-all change the shared entries at once.
 * onCreate records the starting flags and onDestroy writes them back unless save ran, so leaving
 * without saving undoes the edits. Save refuses unless at least one entry is selected.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_device;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.SceneViewModel;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.scene.ScenePresenter;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zz.base.lib.log.Finelog;

public class SelectSubDeviceFragment extends Fragment {
    private SceneViewModel viewModel;
    protected ScenePresenter presenter;
    private SceneSelectSubDeviceAdapter subDeviceAdapter;
    private List<DeviceSelect> deviceSelects;
    private IImageView imvSelectAll;
    public String currentDeviceId;
    public String name;
    private TextView tvSelectInfo;
    /**
     * Snapshot of each entry's flag by position, taken once in onCreate.
     */
    private final List<Boolean> originalSelected = new ArrayList<>();
    /**
     * Set only by a save that passes its check; onDestroy reads it to decide whether to restore
     * the snapshot.
     */
    private boolean saved;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(SceneViewModel.class);
        presenter = new ScenePresenter(this, viewModel);
        viewModel.updateEditStatus();
        initData();
    }

    private void initData() {
        deviceSelects = new ArrayList<>();
        // The arguments must carry "deviceId" and "name". An id with no selectMap entry leaves
        // deviceSelects as the new empty list.
        currentDeviceId = getArguments().getString("deviceId");
        name = getArguments().getString("name");
        Set<Map.Entry<String, List<DeviceSelect>>> entries = viewModel.selectMap.entrySet();
        for (Map.Entry<String, List<DeviceSelect>> entry : entries) {
            if(entry.getKey().equals(currentDeviceId)){
                // Shares the list stored in selectMap instead of copying it, so row clicks change
                // the view model before save and are undone on leaving unless saved; with no
                // matching key the list stays empty.
                deviceSelects = entry.getValue();
            }
        }
        for (DeviceSelect s : deviceSelects) {
            originalSelected.add(s.getSelected());
        }
    }

    @Override
    public void onDestroy() {
        if (!saved) {
            // The loop is bounded by both sizes and restores by index, which relies on the entry
            // order being unchanged since onCreate.
            for (int i = 0; i < deviceSelects.size() && i < originalSelected.size(); i++) {
                deviceSelects.get(i).setSelected(originalSelected.get(i));
            }
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_subdevices, container, false);
        View headView = view.findViewById(R.id.head_view);
        headView.setPadding(0, SystemBarHelper.getStatusBarHeight(requireContext()), 0, 0);
        SuperTitlebar titlebar = view.findViewById(R.id.titlebar);
        titlebar.getCenterTV().getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        titlebar.getCenterTV().getPaint().setStrokeWidth(1f);
        titlebar.getCenterTV().setText(name);
        titlebar.getRightTV().setOnClickListener(v -> save());
        titlebar.getLeftPane().setOnClickListener(v -> Navigation.findNavController(getView()).popBackStack());

        tvSelectInfo = view.findViewById(R.id.tv_select_info);
        imvSelectAll = view.findViewById(R.id.iv_all_select);
        view.findViewById(R.id.ll_bottom).setOnClickListener(v -> {
            selectAll();
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        subDeviceAdapter = new SceneSelectSubDeviceAdapter(deviceSelects, () -> checkSelectAll());
        recyclerView.setAdapter(subDeviceAdapter);
        checkSelectAll();
        return view;
    }

    private void save() {

        boolean selectNone = true;
        for (DeviceSelect s : deviceSelects
        ) {
            if (s.getSelected()) {
                selectNone = false;
                break;
            }
        }
        // When no entry is selected, including when the list is empty, the toast shows and nothing
        // changes.
        if(selectNone){
            MyToast.show("请选择设备");
            return;
        }


        // The entries were already changed in place. Setting saved is what stops onDestroy from
        // rolling them back.
        viewModel.selectMap.put(currentDeviceId,deviceSelects);
        saved = true;

        Navigation.findNavController(getView()).popBackStack();
    }

    /**
     * <p>全选</p>
     */
    private void selectAll() {
        imvSelectAll.setSelected(!imvSelectAll.isSelected());
        boolean selected = imvSelectAll.isSelected();
        for (DeviceSelect s : deviceSelects
        ) {
            s.setSelected(selected);
        }

        subDeviceAdapter.notifyDataSetChanged();
        // Select-all sets every row the same way, so the count is either all or none. Example:
        // with 4 rows the info reads 4/4 or 0/4.
        int selectedNumbs = 0;
        if (selected) {
            selectedNumbs = deviceSelects.size();
        }

        tvSelectInfo.setText(String.format("选择子设备情况：%s/%s", selectedNumbs, deviceSelects.size()));
    }

    private void checkSelectAll() {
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
        Finelog.e("selectedList.size()" + selectedList.size());
        Finelog.e("unSelectedList.size()" + unSelectedList.size());
        // The count is compared with the total, not with zero. An empty list gives 0 equal to 0,
        // so the icon is set and the info reads 0/0.
        if (selectedList.size() == deviceSelects.size()) {
            imvSelectAll.setSelected(true);
        } else {
            imvSelectAll.setSelected(false);
        }
        // The info line shows the selected count over the total and is refreshed on every row
        // click.
        int selectedNumbs = selectedList.size();

        tvSelectInfo.setText(String.format("选择子设备情况：%s/%s", selectedNumbs, deviceSelects.size()));
    }

}
