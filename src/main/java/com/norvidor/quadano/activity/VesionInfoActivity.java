/*
 * Shows the app version and, when a device is selected, its firmware version, with one button that
 * opens the firmware update screen and one that runs an app update check. onCreate takes the
 * device from the static AuxApplaction.mControlDevice. Without one it only sets the title and,
 * when mActivityList is non-empty, shows a toast and opens DeviceActivity, leaving every view
 * field null. With a device it builds an UpdateUnit for it, wires the buttons and hides the
 * firmware row for device type 20132. onResume fills in the firmware version each time the screen
 * comes to the front.
 */
package com.norvidor.quadano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.net.UpdateUnit;
import com.norvidor.quadano.view.OnSingleClickListener;

public class VesionInfoActivity extends TitleActivity {
	private TextView mFirmwareVersion, mAppVersion;
	private Button mBtnUpdateFirmware, mBtnUpdateApp;
	private UpdateUnit mUpdateUnit;
	private ControlTools mControlTool = null;
	private ManageDevice mControlDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vesion_info_layout);
		setBackVisible();
		setTitle(R.string.vesion_info);
		mControlDevice = AuxApplaction.mControlDevice;
		if (mControlDevice == null) {
			if (AuxApplaction.getInstance().mActivityList.size() != 0) {
				CommonUnit.toastShow(this,R.string._select_another_deivce);
				CommonUnit.toActivity(VesionInfoActivity.this, DeviceActivity.class);
			}
		} else {
			mUpdateUnit = new UpdateUnit(mControlDevice, this);
			mFirmwareVersion = (TextView) findViewById(R.id.firmware_version);
			mBtnUpdateFirmware = (Button) findViewById(R.id.btn_update_firmware);
			mControlTool = ControlTools.getInstance(this);
			mAppVersion = (TextView) findViewById(R.id.app_version);
			mBtnUpdateApp = (Button) findViewById(R.id.btn_update_app);
			// AuxApplaction.mControlDevice is the same object as mControlDevice here, already
			// checked non-null above.
			if(AuxApplaction.mControlDevice.getDeviceType() == 20132){
				findViewById(R.id.firmware_upgrade_ll).setVisibility(View.GONE);
			}else{
				findViewById(R.id.firmware_upgrade_ll).setVisibility(View.VISIBLE);
			}
			setListener();
			mAppVersion.setText(getString(R.string.format_app_version,CommonUnit.getVersionName(this)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when there is no device, for device type 20132, or when the local version is 0;
		// the text view then keeps its layout text.
		if(mControlDevice != null && mControlDevice.getDeviceType() != 20132 && mControlDevice.getLocalVersion() != 0){
			mFirmwareVersion.setText(getString(R.string.format_firmware_version,mControlDevice.getLocalVersion()));
		}
	}

	private void setListener() {
		mBtnUpdateFirmware.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VesionInfoActivity.this, FirmwareUpdate.class);
				startActivity(intent);
				// This screen closes once the firmware update screen is started.
				finish();
			}
		});
		
		mBtnUpdateApp.setOnClickListener(new  OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// The check runs with the device and activity given to UpdateUnit in onCreate.
				mUpdateUnit.checkApkUpdate();
			}
		});
	}
}
