/*
 * Builds the left slide-out menu for the HomeFictitiousActivity host from menu_left_layout.
 * setContentView inflates the layout, resolves the host and a SettingUnit, looks up the six
 * buttons, then wires their click handlers. In this variant, the change-style, version-info and
 * power-manager buttons only show the add_deivce toast. Device list, about and WeChat control open
 * their activities. The home-fragment fields are declared but never assigned here.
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
import com.norvidor.quadano.activity.HomeFictitiousActivity;
import com.norvidor.quadano.activity.WechatControlActivity;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.view.OnSingleClickListener;

public class MenuLeftFictitiousFragment extends BaseFragment {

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
	private HomeFictitiousActivity homeFictitiousActivity;
	
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The steps must run in this order: setListener dereferences the buttons, so findView has
		// to fill them first or every setOnClickListener call throws NullPointerException.
		View view = inflater.inflate(R.layout.menu_left_layout, container, false);
		// The cast throws ClassCastException when this fragment is hosted by any other activity.
		homeFictitiousActivity=(HomeFictitiousActivity) getActivity();
		mSettingUnit = new SettingUnit(getActivity());
		findView(view);
		init();
		setListener();
		return view;
	}

	private void init() {
	}

	private void findView(View view) {
		mBtnChangeStyle = (Button) view.findViewById(R.id.btn_change_style);
		mBtnDeviceList = (Button) view.findViewById(R.id.btn_device_list);
		mBtnAboutAux = (Button) view.findViewById(R.id.btn_about);
		mBtnVesionInfo = (Button) view.findViewById(R.id.btn_vesion_info);
		mBtnWechatControl = (Button) view.findViewById(R.id.btn_wechat_control); 
		mBtnPowerManager = (Button) view.findViewById(R.id.btn_power_manager);
	}

	private void setListener() {

		mBtnChangeStyle.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The toast uses the application context, so it does not depend on this fragment
				// still being attached.
				CommonUnit.toastShow(AuxApplaction.getInstance(), R.string.add_deivce);
			}
		});

		mBtnDeviceList.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), DeviceActivity.class);
				startActivity(mIntent);
				// The host is finished after DeviceActivity starts, so pressing back from the
				// device list does not return to this menu.
				getActivity().finish();
			}
		});
		mBtnVesionInfo.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				CommonUnit.toastShow(AuxApplaction.getInstance(), R.string.add_deivce);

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
				CommonUnit.toastShow(AuxApplaction.getInstance(), R.string.add_deivce);
			}
		});
		
	}
	

}
