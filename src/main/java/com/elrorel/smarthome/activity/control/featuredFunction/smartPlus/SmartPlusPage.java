/*
 * Shows a device's smart functions as a list and opens the page for each one. onCreate gets
 * SmartPlusViewModel and observes its function list. onFinishedCreate sets up the immersive status
 * bar and a title bar that turns opaque after scrolling past 100dp. It also builds the
 * RecyclerView adapter, then asks the view model for the local entries and, for non-virtual
 * devices, for the server's voice features. A click must first pass the online, virtual, lock and
 * BLE checks, and is then routed by matching its title against string resources.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionAdapter;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionBean;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl.SpeechControlFragment;
import com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint.VoicePrintRecognitionFragment;
import com.elrorel.smarthome.activity.control.v2.control.BaseControlPage;
import com.elrorel.smarthome.activity.control.v2.control.DeviceControlUtil;
import com.elrorel.utils.DPUtil;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能模块
 */
public class SmartPlusPage extends BaseControlPage {

	private ExtendFunctionAdapter adapter;
	/**
	 * True while the title bar is in its opaque white style, so colours change only when the
	 * scroll crosses the threshold, not on every scroll event.
	 */
	private boolean hideFlag = false;
	private SmartPlusViewModel viewModel;


	@Override
	public int getlayout() {
		return R.layout.fragment_smart_plus;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = new ViewModelProvider(this).get(SmartPlusViewModel.class);
		// Observed with the fragment as owner, so updates are delivered only while it is at least
		// started.
		viewModel.functionLiveData.observe(this, this::onFunctionListUpdate);
	}

	@Override
	protected void onFinishedCreate() {
		super.onFinishedCreate();
		//沉浸式状态栏
		SystemBarHelper.immersiveStatusBar(context, 0);
		SystemBarHelper.setStatusBarDarkMode(context);
		SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
		View titleContainer = findViewById(R.id.container_title);
		titleContainer.setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);
		NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
		nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			// The threshold is 100dp in pixels; at density 3 that is 300px, so a scrollY of 301
			// switches to a white bar with black text and a black back icon. At exactly the
			// threshold neither branch fires and the current style stays.
			if (scrollY > DPUtil.dp2px(requireContext(), 100) && !hideFlag) {
				hideFlag = true;
				titlebar.setBackgroundColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_white));
				titleContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_white));
				titlebar.getCenterTV().setTextColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_black));
				titlebar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), com.elrorel.widget.R.mipmap.common_btn_back_black_3x, null));
			}
			if (scrollY < DPUtil.dp2px(requireContext(), 100) && hideFlag) {
				hideFlag = false;
				titlebar.setBackgroundColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.trans));
				titleContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.trans));
				titlebar.getCenterTV().setTextColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_white));
				titlebar.setLeftIcon(ResourcesCompat.getDrawable(getResources(), com.elrorel.widget.R.mipmap.common_btn_back_white_3x, null));
			}
		});

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		// The adapter starts empty and is filled by onFunctionListUpdate.
		adapter = new ExtendFunctionAdapter(new ArrayList<>(), this::onFunctionClicked);
		recyclerView.setAdapter(adapter);

		// The local entries are published before the voice request, so the voice entries that
		// arrive later are placed in front of them.
		viewModel.init(vDevice);
		if (!vDevice.isVirtual()) {
			viewModel.requestVoiceSupport(this, vDevice);
		}
	}

	@Override
	public void dealStatus() {
		// Pushes each device status change to the adapter.
		adapter.update(vDevice);
	}

	private void onFunctionListUpdate(List<ExtendFunctionBean> list) {
		// An empty list only shows the no-support text; the adapter keeps whatever it already
		// holds.
		if (list.isEmpty()) {
			findViewById(R.id.tv_no_support).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_no_support).setVisibility(View.GONE);
			adapter.updateList(list);
		}
	}

	private void onFunctionClicked(ExtendFunctionBean bean) {
		if (!vDevice.isOnLine()) {
			MyToast.show(R.string.common_device_offline);
			return;
		}
		if (vDevice.isVirtual()) {
			MyToast.show(R.string.common_device_control_virtual_alert_message);
			return;
		}
		if (vDevice.isLock()) {
			MyToast.show(R.string.common_device_control_lock_message);
			return;
		}
		DeviceControlUtil deviceControlUtil = new DeviceControlUtil(requireContext(), vDevice);
		// If the BLE filter rejects this function by its title, the click stops here.
		if (!deviceControlUtil.bleControlFilter(bean.getTitle())) {
			return;
		}
		// The page's own arguments are forwarded unchanged to whichever page opens.
		Bundle bundle = getArguments();
		// Routing compares displayed titles, so these strings must match the titles set in
		// SmartPlusViewModel.
		if (bean.getTitle().equals(getString(R.string.voice_function))) {
			//语音设置
			AuxRouter.toAuxFineActivityForResult(SpeechSettingPage.class, bundle, requireActivity()).subscribe(data -> {
				// Result code 5000 from the speech settings page closes this page as well.
				if (data.resultCode == 5000) {
					finish();
				}
			});
		} else if (bean.getTitle().equals(getString(R.string.voice_schedule))) {
			//语音情景
			AuxRouter.toAuxActivity(SpeechControlFragment.class, bundle);
		} else if (bean.getTitle().equals(getString(R.string.ac_examination))) {
			//体检入口
			AuxRouter.toAuxFineActivity(ExaminationPage.class, bundle);
		} else if (bean.getTitle().equals(getString(R.string.voice_print_setting_power_on))) {
			//声纹识别开机
			if (vDevice.netDevice.userTag != 0) {
				// A non-zero userTag blocks voice-print setup and shows a toast.
				MyToast.show(R.string.common_device_family_not_show_voice_print);
				return;
			}
			AuxRouter.toAuxActivity(VoicePrintRecognitionFragment.class, bundle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports "page_smart" on resume, paired with the pause report below.
		UmengDataTagManager.onPageResume("page_smart");
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengDataTagManager.onPagePause("page_smart");
	}

}
