/*
 * Screen for choosing which voice devices join a device's voice distribution, with an on/off
 * switch and an alias per device. The view model owns the switch state, the joined and unjoined
 * lists and the alias choices. This page observes them, redraws the two RecyclerViews and forwards
 * row actions and button clicks back to the view model. Every edit first passes validateOwner, so
 * non-owners get a toast and nothing changes. Saving hands the data to the view model and closes
 * the activity at once.
 */
package com.elrorel.smarthome.ui.voice;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.utils.ViewUtils;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.adapter.VoiceDeviceAdapter;
import com.elrorel.smarthome.bean.voice.VoiceDevice;
import com.elrorel.smarthome.databinding.FragmentVoiceDistributionBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 音响配置
 */
public class VoiceDistributionFragment extends BaseAuxPage<VoiceDistributionViewModel, FragmentVoiceDistributionBinding> {

    private VoiceDeviceAdapter joinDevicesAdapter;
    private VoiceDeviceAdapter unJoinDevicesAdapter;
    /**
     * Required argument; if it is missing or empty, onCreate stops before any observer is
     * registered.
     */
    private String deviceId;
    private boolean isOwner;

    @Override
    protected int getLayout() {
        return R.layout.fragment_voice_distribution;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null == bundle) {
            onReceiveBadArgument();
            return;
        }
        deviceId = bundle.getString("deviceId", "");
        // Defaults to true when the argument is absent, so only an explicit false blocks edits.
        isOwner = bundle.getBoolean("isOwner", true);
        if (TextUtils.isEmpty(deviceId)) {
            onReceiveBadArgument();
            return;
        }
        // Observers are registered before the views exist. LiveData delivers only once the
        // fragment is started, after onViewCreated has built the bindings and adapters the update
        // methods use.
        viewModel.switchLiveData.observe(this, this::updateSwitchView);
        viewModel.joinDevicesLiveData.observe(this, this::updateJoinDevices);
        viewModel.unJoinDevicesLiveData.observe(this, this::updateUnJoinDevices);
        viewModel.toastLiveData.observe(this, MyToast::show);
        // Alias choices load once per creation, while the distribution info reloads in onResume.
        viewModel.fetchAlias();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.setStrokeWidth(bindingView.titleBar.centerTV, 0.8f);
        bindingView.recyclerviewDeviceAdded.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Both lists share the alias handler. Their first callback differs: joined rows remove a
        // device, unjoined rows add one.
        joinDevicesAdapter = new VoiceDeviceAdapter(new ArrayList<>(), true, this::removeDevice, this::showSetAliasDialog);
        bindingView.recyclerviewDeviceAdded.setAdapter(joinDevicesAdapter);

        bindingView.recyclerviewDeviceNotAdded.setLayoutManager(new LinearLayoutManager(requireContext()));
        unJoinDevicesAdapter = new VoiceDeviceAdapter(new ArrayList<>(), false, this::addDevice, this::showSetAliasDialog);
        bindingView.recyclerviewDeviceNotAdded.setAdapter(unJoinDevicesAdapter);

        bindingView.imvSwitch.setOnClickListener(view1 -> switchOnOff());
        bindingView.btnComplete.setOnClickListener(view12 -> saveInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page returns to the foreground, not only on first show.
        viewModel.fetchVoiceDistributionInfo(deviceId);
    }

    private boolean validateOwner() {
        if (isOwner) {
            return true;
        }
        MyToast.show(getString(R.string.common_only_master_can_modify));
        return false;
    }

    private void showSetAliasDialog(VoiceDevice voiceDevice) {
        if (!validateOwner()) {
            return;
        }
        SelectAliasBottomDialog dialog = new SelectAliasBottomDialog(requireContext());
        dialog.setData(viewModel.aliases, voiceDevice.getVoiceAlias());
        dialog.setConfirm(alias -> {
            voiceDevice.setVoiceAlias(alias);
            // The alias is changed on the device object in place. Setting each LiveData to its own
            // value fires the observers again, so both lists redraw, since the device may be in
            // either list.
            viewModel.joinDevicesLiveData.setValue(viewModel.joinDevicesLiveData.getValue());
            viewModel.unJoinDevicesLiveData.setValue(viewModel.unJoinDevicesLiveData.getValue());
        });
        dialog.show();
    }

    private void switchOnOff() {
        if (!validateOwner()) {
            return;
        }
        Boolean visible = viewModel.switchLiveData.getValue();
        // Null means the switch state has not loaded yet, so taps do nothing until it has.
        if (visible != null) {
            viewModel.switchLiveData.setValue(!visible);
        }
    }

    private void addDevice(VoiceDevice voiceDevice) {
        if (!validateOwner()) {
            return;
        }
        viewModel.addDevice(voiceDevice);
    }

    private void removeDevice(VoiceDevice voiceDevice) {
        if (!validateOwner()) {
            return;
        }
        viewModel.removeDevice(voiceDevice);
    }

    private void saveInfo() {
        if (!validateOwner()) {
            return;
        }
        viewModel.saveDistributionInfo(deviceId);
        // Finishes right after asking the view model to save, without waiting for the result.
        requireActivity().finish();
    }

    private void updateSwitchView(@Nullable Boolean switchOn) {
        if (switchOn != null) {
            bindingView.imvSwitch.setImageResource(switchOn ? com.elrorel.widget.R.mipmap.icon_turn_on_v2 : com.elrorel.widget.R.mipmap.icon_turn_off_v2);
            // Switching off hides the whole device area; the lists keep their data.
            bindingView.containerDevices.setVisibility(switchOn ? View.VISIBLE : View.GONE);
        }
    }

    private void updateJoinDevices(List<VoiceDevice> joinDevices) {
        if (joinDevices != null) {
            bindingView.tvDeviceAdded.setVisibility(joinDevices.isEmpty() ? View.GONE : View.VISIBLE);
            joinDevicesAdapter.updateList(joinDevices);
        }
    }

    private void updateUnJoinDevices(List<VoiceDevice> unJoinDevices) {
        if (unJoinDevices != null) {
            bindingView.tvDeviceNotAdded.setVisibility(unJoinDevices.isEmpty() ? View.GONE : View.VISIBLE);
            unJoinDevicesAdapter.updateList(unJoinDevices);
        }
    }
}
