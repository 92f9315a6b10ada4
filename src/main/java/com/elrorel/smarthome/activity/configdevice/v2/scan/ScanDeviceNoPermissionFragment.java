/*
 * Shown when a nearby-device Bluetooth scan cannot start. It shares ScanNearByDeviceViewModel with
 * its host activity and redraws image, prompt and button text each time stateLiveData emits. Its
 * button hands back to tryStartBLEScan to try again.
 */
package com.elrorel.smarthome.activity.configdevice.v2.scan;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.FragmentScanDeviceNoPermissionBinding;

public class ScanDeviceNoPermissionFragment extends BaseAuxPage<NoViewModel, FragmentScanDeviceNoPermissionBinding> {
    private ScanNearByDeviceViewModel viewModel;

    @Override
    protected int getLayout() {
        return R.layout.fragment_scan_device_no_permission;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity so that state set by the activity or sibling fragments reaches
        // this fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(ScanNearByDeviceViewModel.class);
        // LiveData delivers values only once the owner is started, which comes after
        // onViewCreated, so bindingView exists when setViewByState runs.
        viewModel.stateLiveData.observe(ScanDeviceNoPermissionFragment.this, this::setViewByState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindingView.btnNext.setOnClickListener(v -> viewModel.tryStartBLEScan(ScanDeviceNoPermissionFragment.this, null));
    }

    // 0: permissions missing, 1: bluetooth turned off
    private void setViewByState(int state) {
        if (state == 0) {
            // From Android 12 (API S), Bluetooth scanning uses Bluetooth permissions; earlier
            // versions require location permission, so the prompt and image differ.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                bindingView.imvBackground.setBackgroundResource(com.elrorel.widget.R.mipmap.background_enable_ble);
                bindingView.setPromptText(getString(R.string.authorise_ble_to_search_device));
            } else {
                bindingView.imvBackground.setBackgroundResource(com.elrorel.widget.R.mipmap.background_scan);
                bindingView.setPromptText(getString(R.string.authorise_location_to_search_device));
            }
            bindingView.setBtnText(getString(R.string.now_authorise));
        } else if (state == 1) {
            bindingView.imvBackground.setBackgroundResource(com.elrorel.widget.R.mipmap.background_enable_ble);
            bindingView.setPromptText(getString(R.string.enable_ble_to_search_device));
            bindingView.setBtnText(getString(R.string.now_turn_on));
        }

    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
