/*
 * Makes sure Bluetooth is on before running a given callback. If it is off, a dialog offers to
 * turn it on, and confirming launches the system enable request. The callback runs when that
 * request returns RESULT_OK; otherwise a refusal toast is shown.
 */
package com.obvaren.config.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.dormelor.device.MyToast;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.obvaren.config.R;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class ValidateBLEManger {
    private final Fragment fragment;
    private final Action0 action0;
    private final BluetoothAdapter bluetoothAdapter;
    private final ActivityResultLauncher<Intent> launcher;

    public ValidateBLEManger(Fragment fragment, Action0 action0) {
        this.fragment = fragment;
        this.action0 = action0;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // AndroidX requires this registration while the fragment is being created, so build this
        // object during fragment setup, such as in onCreate or a field initializer.
        launcher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // The callback runs only on RESULT_OK; a cancelled request shows the refusal toast
                // instead.
                action0.call();
            } else {
                MyToast.show(R.string.common_ble_use_refuse_open);
            }
        });
    }

    public void validateBLE() {
        // A phone with no Bluetooth (null adapter) has nothing to switch on, so the callback runs.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            showBleTipDialog();
        } else {
            action0.call();
        }
    }

    private void showBleTipDialog() {
        // Confirming launches the system enable request through the registered launcher;
        // dismissing only logs, so action0 is not run on that path.
        DialogNewUtils.showCommonDialog(fragment.requireActivity(),
                R.string.common_device_config_pls_open_ble,
                "开启",
                "取消",
                false,
                () -> {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    launcher.launch(enableBtIntent);
                },
                () -> Finelog.d("用户未前往打开蓝牙"));
    }
}
