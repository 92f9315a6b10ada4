/*
 * Hosts the nearby-device scan page and keeps three child fragments in one container, showing one
 * of them for each of states 0 to 3 from ScanNearByDeviceViewModel. Each onResume attaches the
 * state observer, registers an adapter-state receiver, recomputes the state and may start the
 * permission-and-enable flow. onPause undoes those steps, stops scanning and clears the list, so
 * every resume starts from an empty list. BleStateChangeEvent messages, handled on the main
 * thread, restart or stop scanning.
 */
package com.elrorel.smarthome.activity.configdevice.v2.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.finefragment.anno.EventEnable;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.event.BleStateChangeEvent;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.databinding.FragmentScanNearbyDeviceBinding;
import com.elrorel.smarthome.receiver.BleStateChangedReceiver;
import com.elrorel.smarthome.utils.BleUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zz.base.lib.log.Finelog;

@EventEnable
public class ScanNearbyDeviceFragment extends BaseAuxPage<ScanNearByDeviceViewModel, FragmentScanNearbyDeviceBinding> {

    private ScanDeviceNoPermissionFragment scanDeviceNoPermissionFragment;
    private ScanDeviceOngoingFragment scanDeviceOngoingFragment;
    private ScanDeviceResultFragment scanDeviceResultFragment;
    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires; a scan after the user turns Bluetooth on is started by
     * onBleAdapterChanged.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        int resultCode = result.getResultCode();

    });

    @Override
    protected int getLayout() {
        return R.layout.fragment_scan_nearby_device;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false makes the permission manager show this page's own settings-redirect text
        // instead of the empty one used by the home page.
        viewModel.initData(launcher,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindingView.btnBack.setOnClickListener(v -> {
            requireActivity().finish();
        });
        bindingView.btnConfigHelp.setOnClickListener(v -> {
            // The help URL is percent-encoded so that it stays a single value after "&url=" in the
            // route.
            String target = "&url=" +  Uri.encode("https://help.example/views/help/normalQuestion.html");
            AuxRouter.toAuxFineWeb("/feedback/webpage"+target);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must run before the observer is attached, because onStateChanged shows and hides these
        // children and would fail on null fields.
        loadDefaultFragments();
        // Added on each resume and removed in onPause, so only one observer is active; LiveData
        // hands it any current state as soon as it is attached.
        viewModel.stateLiveData.observe(this, this::onStateChanged);
        bleStateChangedReceiver = new BleStateChangedReceiver();
        IntentFilter itFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Paired with the unregister in onPause; moving either one breaks the pairing.
        requireActivity().registerReceiver(bleStateChangedReceiver, itFilter);
        BleManager.getInstance().disconnectBle();

        viewModel.setCurrentState();
        // On the first visit the flow runs unless permission was denied before, so a user who
        // refused is not asked again on entry; later resumes start only when permission and
        // Bluetooth are both in place, e.g. after coming back from settings with both granted.
        if (firstTimeVisit) {
            firstTimeVisit = false;
            boolean hasDeniedPermission = BleUtil.hasDeniedBlePermission();
            Finelog.e(simpleName + "firstTimeVisit: " + firstTimeVisit + ", hasDeniedPermission: " + hasDeniedPermission);
            if (!hasDeniedPermission) {
                viewModel.tryStartBLEScan(this, null);
            }
        } else {
            Finelog.e(simpleName + "firstTimeVisit: " + firstTimeVisit + "开始扫");
            if (BleUtil.hasBlePermission() && BleUtil.isBleEnabled()) {
                viewModel.tryStartBLEScan(this, null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.stateLiveData.removeObservers(this);
        viewModel.stopScanBLE();
        // setValue also resets latestList through the model's override, so results arriving after
        // the stop build on an empty list.
        viewModel.deviceListLiveData.setValue(new ArrayList<>());
        requireActivity().unregisterReceiver(bleStateChangedReceiver);
    }


    /**
     * Reuses children found by tag after recreation, and otherwise adds all three at once; the
     * null check on the first child stands for all three because they are always created together
     * here.
     */
    private void loadDefaultFragments() {
        if (scanDeviceNoPermissionFragment == null) {
            scanDeviceNoPermissionFragment = (ScanDeviceNoPermissionFragment) getChildFragmentManager().findFragmentByTag("noPermission");
            scanDeviceOngoingFragment = (ScanDeviceOngoingFragment) getChildFragmentManager().findFragmentByTag("ongoing");
            scanDeviceResultFragment = (ScanDeviceResultFragment) getChildFragmentManager().findFragmentByTag("result");
        }
        if (scanDeviceNoPermissionFragment == null) {
            scanDeviceNoPermissionFragment = new ScanDeviceNoPermissionFragment();
            scanDeviceOngoingFragment = new ScanDeviceOngoingFragment();
            scanDeviceResultFragment = new ScanDeviceResultFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_fragment, scanDeviceNoPermissionFragment, "noPermission")
                    .add(R.id.container_fragment, scanDeviceOngoingFragment, "ongoing")
                    .add(R.id.container_fragment, scanDeviceResultFragment, "result")
                    .show(scanDeviceNoPermissionFragment)
                    .hide(scanDeviceOngoingFragment)
                    .hide(scanDeviceResultFragment)
                    .commitAllowingStateLoss();
        }
    }

    private boolean firstTimeVisit = true;

    /**
     * 0 提示打开蓝牙权限 / 扫描权限
     * 1 提示打开蓝牙开关
     * 2 开始扫描
     * 3 扫描到设备
     */
    private void onStateChanged(int state) {
        // State 4 and any other value leave the visible child unchanged; commitAllowingStateLoss
        // lets the switch run even after the state has been saved.
        if (state == 0 || state == 1) {
            getChildFragmentManager()
                    .beginTransaction()
                    .show(scanDeviceNoPermissionFragment)
                    .hide(scanDeviceOngoingFragment)
                    .hide(scanDeviceResultFragment)
                    .commitAllowingStateLoss();
        } else if (state == 2) {
            getChildFragmentManager()
                    .beginTransaction()
                    .show(scanDeviceOngoingFragment)
                    .hide(scanDeviceNoPermissionFragment)
                    .hide(scanDeviceResultFragment)
                    .commitAllowingStateLoss();
        } else if (state == 3) {
            getChildFragmentManager()
                    .beginTransaction()
                    .show(scanDeviceResultFragment)
                    .hide(scanDeviceNoPermissionFragment)
                    .hide(scanDeviceOngoingFragment)
                    .commitAllowingStateLoss();
        }
    }


    private BleStateChangedReceiver bleStateChangedReceiver;

    /**
     * Runs on the main thread, which the setValue calls in scanBle and setCurrentState need. A
     * switch to on rescans only when permission is held, and every other adapter state stops the
     * scan and rebuilds the page state from the permission and adapter checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleAdapterChanged(BleStateChangeEvent event) {
        Finelog.i(simpleName + "监听到蓝牙状态改变，state : " + event.getState());
        if (event.getState() == BluetoothAdapter.STATE_ON) {
            if (BleUtil.hasBlePermission()) {
                viewModel.scanBle();
            }
        } else if (event.getState() != BluetoothAdapter.STATE_ON) {
            viewModel.stopScanBLE();
            viewModel.setCurrentState();
        }
    }


}
