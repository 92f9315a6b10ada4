/*
 * Hosts the control screen for AuxApplaction.mControlDevice inside a left-hand SlidingMenu.
 * onCreate first restores the device from saved state, stored by onSaveInstanceState under
 * "device", because everything after it reads that static field. It then places one of five
 * fragments in content_frame, chosen by whether the device has a sub-device number and by the
 * style saved in SettingUnit. Finally, it starts a silent app-update check. onResume asks
 * ControlTools for the device's run duration each time and, at or above a threshold, offers to
 * clear it.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.TokenResult;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.fragment.ChildHomeControlFragment;
import com.norvidor.quadano.fragment.ClassicHomeControlFragment;
import com.norvidor.quadano.fragment.ClassicHomeControlFragment4Mulit;
import com.norvidor.quadano.fragment.TechnologyHomeControl4Mulit;
import com.norvidor.quadano.fragment.TechnologyHomeControlFragment;
import com.norvidor.quadano.net.UpdateUnit;
import com.norvidor.quadano.view.BLAlert;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class HomeControlMenuActivity extends MenuBaseActivity {

	private ImageButton btnMenu;
	/**
	 * Public so other code can reach the same menu instance that getSlidingMenu returns.
	 */
	public SlidingMenu slidingMenu;

	private UpdateUnit mUpdateUnit;
	private AuxApplaction mApplaction = null;
	private ClassicHomeControlFragment mHomeFragment;
	private TechnologyHomeControlFragment mHomeFragment2;
	private ChildHomeControlFragment mHomeFragment3;
	private ClassicHomeControlFragment4Mulit mHomeFragment4;
	private TechnologyHomeControl4Mulit mHomeFragment5;
	private SettingUnit mSettingUnit;
	private ControlTools mControlTool = null;
	private Context mContext = null;
	public boolean isClean = false;
	public int clean = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// When the activity is recreated, the device saved in onSaveInstanceState is put back into
		// the shared static field before it is read below.
		if (savedInstanceState != null) {
			ManageDevice device = (ManageDevice) savedInstanceState.get("device");
			if (device != null) {
				AuxApplaction.mControlDevice = device;
			}
		}
		mApplaction = (AuxApplaction) getApplication();
		slidingMenu = getSlidingMenu();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// The menu uses TOUCHMODE_MARGIN, so it slides open only from the screen edge, and leaves
		// a gap set by the slidingmenu_offset dimension.
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSettingUnit = new SettingUnit(this);
		this.setContentView(R.layout.content_frame);
		// Sub-device 0 uses the per-MAC style: 1 classic, 2 technology, 3 child. Any other stored
		// value adds no fragment.
		if (AuxApplaction.mControlDevice.getSubDevice() == 0) {
			if (mSettingUnit.getClassicStyle(AuxApplaction.mControlDevice.getDeviceMac()) == 1) {
				mHomeFragment = new ClassicHomeControlFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mHomeFragment).commit();
			} else if (mSettingUnit.getClassicStyle(AuxApplaction.mControlDevice.getDeviceMac()) == 2) {
				mHomeFragment2 = new TechnologyHomeControlFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mHomeFragment2).commit();
			} else if (mSettingUnit.getClassicStyle(AuxApplaction.mControlDevice.getDeviceMac()) == 3) {
				mHomeFragment3 = new ChildHomeControlFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mHomeFragment3).commit();
			}
		} else {
			// The sub-device number becomes the style key, for example 2 becomes "2". For these
			// devices only styles 1 and 2 add a fragment.
			String subDev = new StringBuilder(String.valueOf(AuxApplaction.mControlDevice.getSubDevice())).toString();
			if (mSettingUnit.getSubClassicStyle(AuxApplaction.mControlDevice.getDeviceMac(), subDev) == 1) {
				mHomeFragment4 = new ClassicHomeControlFragment4Mulit();
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mHomeFragment4).commit();
			} else if (mSettingUnit.getSubClassicStyle(AuxApplaction.mControlDevice.getDeviceMac(), subDev) == 2) {
				mHomeFragment5 = new TechnologyHomeControl4Mulit();
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mHomeFragment5).commit();
			}
		}
		mUpdateUnit = new UpdateUnit(AuxApplaction.mControlDevice, this);
		// Silent mode is set before checkApkUpdate so that check runs with it.
		mUpdateUnit.setSilently(true);
		mUpdateUnit.checkApkUpdate();

		findView();
		setListener();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mControlTool = ControlTools.getInstance(this);
		// Fills the feng_gu_did format with the MAC minus its colons, so "AA:BB:CC:DD:EE:FF"
		// becomes "AABBCCDDEEFF".
		final String did = String.format(getString(R.string.feng_gu_did),AuxApplaction.mControlDevice.getDeviceMac().replace(":", ""));
		// Runs on every resume, so the prompt below can reappear each time the screen returns
		// until the duration is cleared.
		mControlTool.getOnlineTime("0000000000000000000000002a4e0000", did, AuxApplaction.mControlDevice, new ControlTools.GetTokenCallBack() {
			
			@Override
			public void success(TokenResult result) {
				// A run duration of 30000 or more triggers the prompt; smaller values do nothing.
				if(result.getData().getRun_duration() >= 30000){
					String tip = HomeControlMenuActivity.this.getString(R.string.strainer_tips);
					
					BLAlert.showAlert(mContext, tip, R.string.strainer_ok, R.string.strainer_cancel, new BLAlert.OnAlertSelectId() {
						
						@Override
						public void onClick(int whichButton) {
							switch(whichButton){
							// Button 0 resets the run duration; both callbacks ignore the outcome,
							// so the user gets no feedback either way.
							case 0:
								mControlTool.clearOnlineTime("0000000000000000000000002a4e0000", did, AuxApplaction.mControlDevice, new ControlTools.GetTokenCallBack() {
									
									@Override
									public void success(TokenResult result) {
									}
									
									@Override
									public void failed(TokenResult result) {
									}
								});
								break;
							case 1:
								break;
							}
						}
					});
				}
			}
			
			@Override
			public void failed(TokenResult result) {
				
			}
		});
	}
	
	/**
	 * These getters return null for every fragment that onCreate did not create.
	 */
	public ClassicHomeControlFragment getmHomeFragment() {
		return mHomeFragment;
	}

	public TechnologyHomeControlFragment getmHomeFragment2() {
		return mHomeFragment2;
	}

	public ChildHomeControlFragment getmHomeFragment3() {
		return mHomeFragment3;
	}

	public void setmHomeFragment(ClassicHomeControlFragment mHomeFragment) {
		this.mHomeFragment = mHomeFragment;
	}

	public void setmHomeFragment2(TechnologyHomeControlFragment mHomeFragment2) {
		this.mHomeFragment2 = mHomeFragment2;
	}

	public void setmHomeFragment3(ChildHomeControlFragment mHomeFragment3) {
		this.mHomeFragment3 = mHomeFragment3;
	}

	public ClassicHomeControlFragment4Mulit getmHomeFragment4() {
		return mHomeFragment4;
	}

	public void setmHomeFragment4(ClassicHomeControlFragment4Mulit mHomeFragment4) {
		this.mHomeFragment4 = mHomeFragment4;
	}

	public TechnologyHomeControl4Mulit getmHomeFragment5() {
		return mHomeFragment5;
	}

	public void setmHomeFragment5(TechnologyHomeControl4Mulit mHomeFragment5) {
		this.mHomeFragment5 = mHomeFragment5;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent to this running activity closes the side menu and shows the content.
		getSlidingMenu().showContent();
	}

	private void findView() {
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
	}

	private void setListener() {
		btnMenu.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Opens the side menu from the header button.
				getSlidingMenu().showMenu();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the current device so onCreate can restore it after recreation.
		outState.putSerializable("device", AuxApplaction.mControlDevice);
		super.onSaveInstanceState(outState);
	}
}
