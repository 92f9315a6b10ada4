/*
 * Builds the main screen. onCreate sets up a left-side sliding menu around the content_frame
 * layout, fills that frame with a ClassicFictitiousFragment and wires the menu button to slide the
 * menu open. A new intent slides the menu shut again, and saving state stores the application's
 * current control device under the "device" key.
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
import com.norvidor.quadano.fragment.ClassicFictitiousFragment;
import com.norvidor.quadano.net.UpdateUnit;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 主界面活动
 *
 */
public class HomeFictitiousActivity extends MenuFictitiousActivity {
	private AuxApplaction mApplaction = null;
	private ControlTools mControlTool = null;
	private SettingUnit mSettingUnit = null;

	private ClassicFictitiousFragment mHomeFragment = null;

	private Context mContext = null;
	public boolean isClean = false;
	public int     clean = 0;

    /**
     * 版本升级操作类
     */
	private UpdateUnit mUpdateUnit = null;
	public SlidingMenu slidingMenu = null;

	/**
	 * 菜单按钮
	 */
	private ImageButton btnMenu = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The public slidingMenu field holds the same menu that the following calls configure; its
		// offset comes from the slidingmenu_offset dimension.
		slidingMenu = getSlidingMenu();
        getSlidingMenu().setMode(SlidingMenu.LEFT);
        getSlidingMenu().setTouchModeAbove(0);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSettingUnit = new SettingUnit(this);

		// The layout has to be set before the fragment transaction and findView, because both look
		// up views (content_frame and btn_menu) inside it.
		setContentView(R.layout.content_frame);
		mHomeFragment = new ClassicFictitiousFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mHomeFragment).commit();
		findView();
		setListener();
		// The control tool is fetched after the views are wired, so it plays no part in building
		// the screen.
		mControlTool=ControlTools.getInstance(this);
	}

	public ClassicFictitiousFragment getmHomeFragment() {
		return mHomeFragment;
	}

	public void setmHomeFragment(ClassicFictitiousFragment mHomeFragment) {
		this.mHomeFragment = mHomeFragment;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each intent that reaches the running activity brings the content back into view, so a
		// menu left open is closed.
		getSlidingMenu().showContent();
	}



	/**
	 * 控件初始化
	 */
	private void findView() {
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
	}

	/**
	 * 控件事件设置
	 */
	private void setListener() {
		btnMenu.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				getSlidingMenu().showMenu();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The device is put into the bundle before the superclass call, so it is saved along with
		// the framework's own state.
		outState.putSerializable("device", AuxApplaction.mControlDevice);
		super.onSaveInstanceState(outState);
	}

}
