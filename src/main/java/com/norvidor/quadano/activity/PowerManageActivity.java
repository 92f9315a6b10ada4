/*
 * Shows the energy-management buttons for the device stored in AuxApplaction.mControlDevice and
 * decides which of them may open their screens. onCreate loads the layout, takes the shared
 * device, wires every button to this activity's onClick, then calls refreshViews once to show or
 * hide a tip line. The tip and the click handlers for the peak-valley and e-power buttons apply
 * the same test on devicePe and the local version. The wastage and charge buttons open their
 * activities with no test.
 */
package com.norvidor.quadano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.db.data.ManageDevice;

/**
 * 能耗管理
 * 
 */
public class PowerManageActivity extends TitleActivity implements View.OnClickListener {

    private Button    mBtnWastage       = null;
    private Button    mBtnwastageCharge = null;
    private Button    mBtnEManager      = null;
    private Button    mBtnFengudian     = null;
    private TextView  mNotSupportTips   = null;
    private SettingUnit mSettings       = null;
    /**
     * Shared device object; onClick reads its AcInfo, version and AuxInfo at each click, so gating
     * follows whatever state it holds at that moment.
     */
    private ManageDevice mControlDevice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_manager_layout);
        setBackVisible();
        setTitle(R.string.power_manager);
        mControlDevice = AuxApplaction.mControlDevice;
        findView();
        init();
        // Runs last so the views and mControlDevice are already set; it runs only at creation, so
        // the tip is not re-evaluated on resume.
        refreshViews();
    }

    /*
     * find views
     */
    private void findView() {

        mBtnWastage = (Button) this.findViewById(R.id.btn_wastage_title);
        mBtnwastageCharge = (Button) this.findViewById(R.id.btn_wastage_charge);
        mBtnEManager = (Button) this.findViewById(R.id.btn_e_power);
        mBtnFengudian = (Button)findViewById(R.id.btn_fenggudian);
        mNotSupportTips = (TextView)findViewById(R.id.power_not_support);
        mBtnWastage.setOnClickListener(this);
        mBtnwastageCharge.setOnClickListener(this);
        mBtnEManager.setOnClickListener(this);
        mBtnFengudian.setOnClickListener(this);
    }

    /**
     * Picks one of four tip states. A negative devicePe shows device_not_support; otherwise a
     * version below 10000 shows the short message, 10000 to 10019 shows the longer message, and
     * 10020 or above hides the tip. For example, version 10015 with devicePe 0 shows the longer
     * message.
     */
    private void refreshViews() {
        try {
            if(mControlDevice.getAcInfo().devicePe >= 0){
                if(mControlDevice.getLocalVersion() < 10000){
                    mNotSupportTips.setText("\u56fa\u4ef6\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
                    mNotSupportTips.setVisibility(View.VISIBLE);
                }else if(mControlDevice.getLocalVersion() < 10020){
                    mNotSupportTips.setText("\u56fa\u4ef6\u4e0d\u652f\u6301\u6b64\u529f\u80fd,\u8bf7\u5728\u7248\u672c\u4fe1\u606f\u4e2d\u5347\u7ea7\u56fa\u4ef6\u7248\u672c");
                    mNotSupportTips.setVisibility(View.VISIBLE);
                }else{
                    mNotSupportTips.setVisibility(View.GONE);
                }
            }else{
                mNotSupportTips.setText(getString(R.string.device_not_support));
                mNotSupportTips.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }
    /*
     * initialize
     */
    private void init() {
        mSettings = new SettingUnit(this);
        mControlDevice = AuxApplaction.mControlDevice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens the wastage query screen without any device or version check.
        case R.id.btn_wastage_title:
            CommonUnit.toActivity(this, QueryWastageActivity.class);
            break;

        // Opens the charge-percentage screen without any device or version check.
        case R.id.btn_wastage_charge:
            CommonUnit.toActivity(this, SetChargeActivity.class);
            break;
            
        // Applies the same devicePe and version thresholds as refreshViews, but reports through a
        // toast instead of the tip line.
        case R.id.btn_fenggudian:
            if(mControlDevice.getAcInfo().devicePe >= 0){
                if(mControlDevice.getLocalVersion() < 10000){
                    CommonUnit.toastShow(this, "\u56fa\u4ef6\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
                }else if(mControlDevice.getLocalVersion() < 10020){
                    CommonUnit.toastShow(this, "\u56fa\u4ef6\u4e0d\u652f\u6301\u6b64\u529f\u80fd,\u8bf7\u5728\u7248\u672c\u4fe1\u606f\u4e2d\u5347\u7ea7\u56fa\u4ef6\u7248\u672c");
                }else{
                    // Past the version check, the device must be on (open non-zero) and in mode
                    // exactly 1; each failed condition shows its own toast and returns before the
                    // screen is opened.
                    if (mControlDevice.getAuxInfo().open == 0) {
                        CommonUnit.toastShow(this, R.string.feng_gu_operate_off_state_error);
                        return;
                    }
                    if (mControlDevice.getAuxInfo().mode != 1) {
                        CommonUnit.toastShow(this, R.string.feng_gu_operate_state_error);
                        return;
                    }
                    CommonUnit.toActivity(this, PeakValleyActivity.class);
                }
            }else{
                CommonUnit.toastShow(this, R.string.device_not_support);
            }
            break;
            
        case R.id.btn_e_power:
            // Uses the same gate as the peak-valley button. The only difference is the mode test
            // below, which accepts mode 1 or 4.
            if(mControlDevice.getAcInfo().devicePe >= 0){
                if(mControlDevice.getLocalVersion() < 10000){
                    CommonUnit.toastShow(this, "\u56fa\u4ef6\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
                }else if(mControlDevice.getLocalVersion() < 10020){
                    CommonUnit.toastShow(this, "\u56fa\u4ef6\u4e0d\u652f\u6301\u6b64\u529f\u80fd,\u8bf7\u5728\u7248\u672c\u4fe1\u606f\u4e2d\u5347\u7ea7\u56fa\u4ef6\u7248\u672c");
                }else{
                    if (mControlDevice.getAuxInfo().open == 0) {
                        CommonUnit.toastShow(this, R.string.smart_elec_operate_off_state_error);
                        return;
                    }
                    // Mode 4 passes here but would be rejected by the peak-valley button, which
                    // accepts only mode 1; any other mode, such as 2, is rejected here.
                    if (mControlDevice.getAuxInfo().mode != 4&&mControlDevice.getAuxInfo().mode != 1) {
                        CommonUnit.toastShow(this, R.string.smart_elec_operate_state_error);
                        return;
                    }
                    CommonUnit.toActivity(this, EManagerActivity.class);
                }
            }else{
                CommonUnit.toastShow(this, R.string.device_not_support);
            }
            
            break;
        default:
            break;
        }
    }
}
