/*
 * Hosts three child pages, QR scan, model choice and config record, stacked in one container, and
 * switches them by showing one and hiding the other two rather than replacing. onCreate looks each
 * child up by tag in the child fragment manager and builds a new one only if none is found, so a
 * recreated page reuses the restored instances. onFinishedCreate adds any child not yet attached,
 * wires the three tabs and selects the current position. changeItem keeps the visible child, the
 * tab icons and the tab label selection in step.
 */
package com.elrorel.smarthome.activity.configdevice.v2;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.scan.ConfigDeviceRecordPage;
import com.elrorel.smarthome.activity.configdevice.v2.scan.HomeQrScanPage;
import com.elrorel.smarthome.activity.configdevice.v2.start.ChooseDeviceFragment;
import com.elrorel.smarthome.databinding.ActivityHomeConfigStartBinding;

/**
 * 配网启动页：扫码、选择型号、配网记录三个子页切换.
 */
public class HomeConfigFragment extends BaseAuxPage<NoViewModel, ActivityHomeConfigStartBinding> {
    private HomeQrScanPage scanFragment;
    private ChooseDeviceFragment modelFragment;
    private ConfigDeviceRecordPage deviceFragment;
    private FragmentManager fragmentManager;
    /**
     * 0 is scan, 1 is model, 2 is record; reset to 0 on every onCreate, so a recreated page opens
     * on scan.
     */
    private int currentPosition;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentManager childManager = getChildFragmentManager();
        scanFragment = (HomeQrScanPage) childManager.findFragmentByTag("scan");
        if (scanFragment == null) {
            scanFragment = new HomeQrScanPage();
        }
        modelFragment = (ChooseDeviceFragment) childManager.findFragmentByTag("model");
        if (modelFragment == null) {
            modelFragment = new ChooseDeviceFragment();
        }
        deviceFragment = (ConfigDeviceRecordPage) childManager.findFragmentByTag("record");
        if (deviceFragment == null) {
            deviceFragment = new ConfigDeviceRecordPage();
        }
        currentPosition=0;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        bindingView.llScan.setOnClickListener(view -> changeItem(0));
        bindingView.llModel.setOnClickListener(view -> changeItem(1));
        bindingView.llRecord.setOnClickListener(view -> changeItem(2));
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding an instance that is already attached would throw, and restored children are
        // already attached, so each add is guarded.
        if (!scanFragment.isAdded()) {
            transaction.add(R.id.fragment, scanFragment, "scan");
        }
        if (!modelFragment.isAdded()) {
            transaction.add(R.id.fragment, modelFragment, "model");
        }
        if (!deviceFragment.isAdded()) {
            transaction.add(R.id.fragment, deviceFragment, "record");
        }
        transaction.show(scanFragment)
                .hide(modelFragment)
                .hide(deviceFragment);
        transaction.commit();
        // currentPosition is always 0 here, so this commits a second transaction with the same
        // show and hide and sets the scan tab's icon and label as selected.
        changeItem(currentPosition);
    }


    /**
     * Any position outside 0 to 2 commits an empty transaction, leaving the previous child visible
     * while every tab icon and label shows unselected.
     */
    private void changeItem(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (position==0){
            currentPosition=0;
            transaction.show(scanFragment)
                    .hide(modelFragment)
                    .hide(deviceFragment);
        }else if (position==1){
            currentPosition=1;
            transaction.show(modelFragment)
                    .hide(scanFragment)
                    .hide(deviceFragment);
        }else if (position==2){
            currentPosition=2;
            transaction.show(deviceFragment)
                    .hide(scanFragment)
                    .hide(modelFragment);
        }
        transaction.commit();

        bindingView.ivScan.setImageResource(position==0? R.mipmap.scan_btn_scan_select:R.mipmap.scan_btn_scan);
        bindingView.ivModel.setImageResource(position==1? R.mipmap.scan_btn_model_select:R.mipmap.scan_btn_model);
        bindingView.ivRecord.setImageResource(position==2? R.mipmap.scan_btn_record_select:R.mipmap.scan_btn_record);
        bindingView.tvScan.setSelected(position==0);
        bindingView.tvModel.setSelected(position==1);
        bindingView.tvRecord.setSelected(position==2);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_home_config_start;
    }


    @Override
    protected boolean hasContainer() {
        return false;
    }
}
