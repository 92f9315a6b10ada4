/*
 * Builds the left slide-out menu for a HomeControlMenuActivity host, driving the currently
 * selected device in AuxApplaction.mControlDevice. setContentView inflates menu_left_layout,
 * resolves the host and a SettingUnit, finds the buttons, copies the host's cached home fragments
 * in init, then attaches listeners. The change-style button advances a style number stored per
 * device MAC, and per sub-device for sub devices. It then swaps the matching home fragment into
 * the host's content_frame and slides the menu closed. The other buttons launch their activities,
 * and the device-list button also finishes the host.
 */
package com.norvidor.quadano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.AboutActivity;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.activity.HomeControlMenuActivity;
import com.norvidor.quadano.activity.HomeFictitiousActivity;
import com.norvidor.quadano.activity.PowerManageActivity;
import com.norvidor.quadano.activity.VesionInfoActivity;
import com.norvidor.quadano.activity.WechatControlActivity;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.view.OnSingleClickListener;

public class MenuLeftFragment extends BaseFragment {

	private Button mBtnChangeStyle;
	private Button mBtnDeviceList;

	private Button mBtnAboutAux;

	private Button mBtnVesionInfo;
	private Button mBtnPowerManager;
	private Button mBtnWechatControl;
	private SettingUnit mSettingUnit;
	private ClassicHomeControlFragment mClassicHomeFragment;
	private TechnologyHomeControlFragment mTechnologyHomeFragment;
	private ChildHomeControlFragment mchildhomecontrolFragment;

	private ClassicHomeControlFragment4Mulit classicHomeControlFragment4Mulit;
	private TechnologyHomeControl4Mulit technologyHomeControl4Mulit;
	private HomeControlMenuActivity homeControlMenuActivity;
	private HomeFictitiousActivity homeFictitiousActivity;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_left_layout, container, false);
		// This must precede init, which reads the host's home fragments; a different host activity
		// makes the cast throw ClassCastException.
		homeControlMenuActivity = (HomeControlMenuActivity) getActivity();
		mSettingUnit = new SettingUnit(getActivity());
		findView(view);
		init();
		setListener();
		return view;
	}

	private void init() {
		// Any of these may still be null if the host has not built them; the change-style listener
		// creates a missing one lazily and keeps it for later clicks.
		mClassicHomeFragment = homeControlMenuActivity.getmHomeFragment();
		mTechnologyHomeFragment = homeControlMenuActivity.getmHomeFragment2();
		mchildhomecontrolFragment = homeControlMenuActivity.getmHomeFragment3();
	}

	private void findView(View view) {
		mBtnChangeStyle = (Button) view.findViewById(R.id.btn_change_style);
		mBtnDeviceList = (Button) view.findViewById(R.id.btn_device_list);
		mBtnAboutAux = (Button) view.findViewById(R.id.btn_about);
		mBtnVesionInfo = (Button) view.findViewById(R.id.btn_vesion_info);
		mBtnWechatControl = (Button) view.findViewById(R.id.btn_wechat_control); 
		mBtnPowerManager = (Button) view.findViewById(R.id.btn_power_manager);
		// For this device type, both the power-manager button and its energy_line divider are
		// hidden. The button's listener is still attached, but it cannot be tapped while gone.
		if (AuxApplaction.mControlDevice.getDeviceType() == 0x4ea4) {
			mBtnPowerManager.setVisibility(View.GONE);
			view.findViewById(R.id.energy_line).setVisibility(View.GONE);
		}
	}

	private void setListener() {

		// cycles the home page style: 1 -> 2 -> 3 -> 1 (sub devices: 1 <-> 2)
		mBtnChangeStyle.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// A sub-device value of 0 means the main device, whose style is keyed by MAC
				// alone. Any other value uses the per-sub-device key.
				if (AuxApplaction.mControlDevice.getSubDevice() == 0) {
					// The stored style is re-read for each branch test. Example: a stored 2
					// becomes 3 and shows ChildHomeControlFragment. A value outside 1–3 matches no
					// branch, so the click does nothing.
					if (mSettingUnit.getClassicStyle(AuxApplaction.mControlDevice.getDeviceMac()) == 2) {
						mSettingUnit.setClassicStyle(3, AuxApplaction.mControlDevice.getDeviceMac());
						if (mchildhomecontrolFragment == null) {
							mchildhomecontrolFragment = new ChildHomeControlFragment();
						}
						// The stored style is written before the fragment swap, and showContent
						// then closes the sliding menu to reveal the new page.
						homeControlMenuActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mchildhomecontrolFragment).commit();
						homeControlMenuActivity.slidingMenu.showContent();
					} else if (mSettingUnit.getClassicStyle(AuxApplaction.mControlDevice.getDeviceMac()) == 3) {
						mSettingUnit.setClassicStyle(1, AuxApplaction.mControlDevice.getDeviceMac());
						if (mClassicHomeFragment == null) {
							mClassicHomeFragment = new ClassicHomeControlFragment();
						}
						homeControlMenuActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mClassicHomeFragment).commit();
						homeControlMenuActivity.slidingMenu.showContent();
					} else if (mSettingUnit.getClassicStyle(AuxApplaction.mControlDevice.getDeviceMac()) == 1) {
						mSettingUnit.setClassicStyle(2, AuxApplaction.mControlDevice.getDeviceMac());
						if (mTechnologyHomeFragment == null) {
							mTechnologyHomeFragment = new TechnologyHomeControlFragment();
						}
						homeControlMenuActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mTechnologyHomeFragment).commit();
						homeControlMenuActivity.slidingMenu.showContent();
					}
				} else {
					// The sub-device index is converted to a string key, for example sub device 2
					// becomes "2". Only styles 1 and 2 are handled, and any other stored value
					// leaves the screen unchanged.
					if (mSettingUnit.getSubClassicStyle(AuxApplaction.mControlDevice.getDeviceMac(), AuxApplaction.mControlDevice.getSubDevice() + "") == 2) {
						mSettingUnit.setSubClassicStyle(1, AuxApplaction.mControlDevice.getDeviceMac(), AuxApplaction.mControlDevice.getSubDevice() + "");
						if (classicHomeControlFragment4Mulit == null) {
							classicHomeControlFragment4Mulit = new ClassicHomeControlFragment4Mulit();

						}
						homeControlMenuActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, classicHomeControlFragment4Mulit).commit();
						homeControlMenuActivity.slidingMenu.showContent();
					} else if (mSettingUnit.getSubClassicStyle(AuxApplaction.mControlDevice.getDeviceMac(), AuxApplaction.mControlDevice.getSubDevice() + "") == 1) {
						mSettingUnit.setSubClassicStyle(2, AuxApplaction.mControlDevice.getDeviceMac(), AuxApplaction.mControlDevice.getSubDevice() + "");
						if (technologyHomeControl4Mulit == null) {
							technologyHomeControl4Mulit = new TechnologyHomeControl4Mulit();
						}
						homeControlMenuActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, technologyHomeControl4Mulit).commit();
						homeControlMenuActivity.slidingMenu.showContent();
					}
				}

			}
		});

		mBtnDeviceList.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), DeviceActivity.class);
				startActivity(mIntent);
				// The host is finished so that back from DeviceActivity does not return to the
				// control screen for the previous device.
				getActivity().finish();
			}
		});
		mBtnVesionInfo.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), VesionInfoActivity.class);
				startActivity(mIntent);

			}
		});
		mBtnAboutAux.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), AboutActivity.class);
				startActivity(mIntent);
			}
		});
		
		mBtnWechatControl.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), WechatControlActivity.class);
				startActivity(mIntent);
			}
		});
		mBtnPowerManager.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {

				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), PowerManageActivity.class);
				startActivity(mIntent);
			}
		});
		
	}
	

}
