package com.elrorel.smarthome.activity.control;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dormelor.event.FineEventBus;
import com.elrorel.device.VDevice;
import com.elrorel.event.BleStateChangeEvent;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.receiver.BleStateChangedReceiver;
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper;
import com.elrorel.smarthome.utils.BleUtil;
import com.elrorel.smarthome.utils.DialogNewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the sub-device pages of a multi-split gateway (the activity form of BaseKtBleFragment):
 * resolves the gateway from the "mac" extra, holds the sub-device view model, registers the page on
 * the event bus, and follows the Bluetooth adapter: while a gateway that is reached only over
 * Bluetooth cannot be, the page's controls are intercepted and a tip asks to switch Bluetooth on.
 */
public abstract class SubDeviceBaseBleActivity extends AppCompatActivity {

    protected VDevice vDevice;
    protected SubDeviceViewModel viewModel;
    protected boolean recentScanned;

    private BleStateChangedReceiver bleStateChangedReceiver;
    private Dialog bleTipDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        vDevice = new ControlTypeHelper(extras).getVDevice();
        if (vDevice == null) {
            finish();
            return;
        }
        recentScanned = extras != null && extras.getBoolean("recentScanned", false);
        viewModel = new ViewModelProvider(this).get(SubDeviceViewModel.class);
        viewModel.initData(vDevice);
        FineEventBus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bleStateChangedReceiver = new BleStateChangedReceiver();
        registerReceiver(bleStateChangedReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        if (needsBle() && !BleUtil.isBleEnabled()) {
            setIntercept();
        } else {
            clearIntercepted();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bleStateChangedReceiver != null) {
            try {
                unregisterReceiver(bleStateChangedReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            bleStateChangedReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FineEventBus.unregister(this);
        if (bleTipDialog != null && bleTipDialog.isShowing()) {
            bleTipDialog.dismiss();
        }
    }

    /** The gateway is reached only over Bluetooth: no remote link, or offline in the cloud. */
    private boolean needsBle() {
        return vDevice != null && vDevice.isBle() && (vDevice.isBleNoFarConnect() || !vDevice.isNetOnline());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleAdapterChanged(BleStateChangeEvent event) {
        if (event.getState() == BluetoothAdapter.STATE_ON) {
            if (bleTipDialog != null && bleTipDialog.isShowing()) {
                bleTipDialog.dismiss();
            }
            clearIntercepted();
        } else if (event.getState() == BluetoothAdapter.STATE_OFF && needsBle()) {
            setIntercept();
            showBleTipDialog();
        }
    }

    /** Lets the page's controls take taps again. */
    protected void clearIntercepted() {
    }

    /** Blocks the page's controls while the gateway cannot be reached. */
    protected void setIntercept() {
    }

    protected void showBleTipDialog() {
        if (bleTipDialog != null && bleTipDialog.isShowing()) {
            return;
        }
        if (!BleUtil.isBleEnabled()) {
            bleTipDialog = DialogNewUtils.showCommonDialog(this, R.string.common_device_config_pls_open_ble_first,
                    "去开启", "取消", false,
                    () -> startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)), () -> { });
        }
    }
}
