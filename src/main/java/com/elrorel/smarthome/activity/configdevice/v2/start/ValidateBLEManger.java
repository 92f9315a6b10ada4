/*
 * Runs an action only when Bluetooth is enabled. validateBLE calls the Action0 at once if the
 * default adapter is on; otherwise a dialog's confirm button launches the system request to enable
 * Bluetooth. The constructor registers the result launcher on the given fragment, so this object
 * must be built before that fragment is created. A RESULT_OK result runs the action, and any other
 * result shows a refusal toast.
 */
package com.elrorel.smarthome.activity.configdevice.v2.start;

import android.bluetooth.BluetoothAdapter;
import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.dormelor.device.MyToast;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.utils.DialogNewUtils;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class ValidateBLEManger {
    private final Fragment fragment;
    private final Action0 action;
    private final BluetoothAdapter bluetoothAdapter;

    public ValidateBLEManger(Fragment fragment, Action0 action) {
        this.fragment = fragment;
        this.action = action;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        launcher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        action.call();
                    } else {
                        MyToast.show(R.string.common_ble_use_refuse_open);
                    }
                }
        );
    }

    private final ActivityResultLauncher<Intent> launcher;

    /**
     * 校验Ble是否开启
     */
    public void validateBLE() {
        if (!bluetoothAdapter.isEnabled()) {
            showBleTipDialog();
        } else {
            action.call();
        }
    }

    // 确保蓝牙开启dialog
    private void showBleTipDialog() {
        DialogNewUtils.showCommonDialog(
                fragment.requireActivity(),
                R.string.common_device_config_pls_open_ble,
                "开启",
                "取消",
                false,
                () -> {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    launcher.launch(intent);
                },
                () -> Finelog.d("用户未前往打开蓝牙")
        );
    }
}
