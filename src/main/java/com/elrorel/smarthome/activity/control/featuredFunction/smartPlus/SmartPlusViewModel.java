/*
 * Builds the function entries that SmartPlusPage lists. init publishes a list holding the
 * examination entry only for devices that are not a multi group, not a sub-device and not an old
 * device. requestVoiceSupport queries voice capabilities only when productKey is 8 characters
 * long. parseVoiceSupportData then builds up to three voice entries and publishes them ahead of
 * the list already held.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.elrorel.base.BaseViewModel;
import com.elrorel.device.VDevice;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.SupportVoiceBean;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.featuredFunction.ExtendFunctionBean;
import com.elrorel.smarthome.app.MyApplication;
import com.velrodex.rxlife1.RxLife;

import java.util.ArrayList;
import java.util.List;

public class SmartPlusViewModel extends BaseViewModel {

	public MutableLiveData<List<ExtendFunctionBean>> functionLiveData = new MutableLiveData<>();

	public void init(VDevice vDevice) {
		List<ExtendFunctionBean> list = new ArrayList<>();
		// All three conditions must hold; otherwise the published list is empty and the page shows
		// its no-support text.
		if (!vDevice.isGroupMulti() && !vDevice.isSubDevice() && !vDevice.isOldDevice()) {
			list.add(new ExtendFunctionBean()
					.setTitle(MyApplication.getInstance().getString(R.string.ac_examination))
					.setContentEnabled(MyApplication.getInstance().getString(R.string.auto_exam_health))
					.setTitleAlphaEnabled(1f)
					.setBackgroundEnabled(R.drawable.bg_oval_blue)
					.setSrcEnabled(com.elrorel.widget.R.mipmap.icon_examination_selected));
		}
		functionLiveData.setValue(list);
	}

	public void requestVoiceSupport(Fragment fragment, VDevice vDevice) {
		String productKey = vDevice.netDevice.productKey;
		// For any other key length no request is made, and the list stays as init left it.
		if (productKey.length() == 8) {
			String sn = vDevice.getDeviceId();
			// The device id is sent as the serial number, with a progress dialog shown during the
			// request.
			AuxApi.getApi().requestVoiceSupport(sn)
					.compose(ComposeHelper.response(new IProgressImpl(fragment.requireContext()), new OnDataFail()))
					.compose(RxLife.with(fragment).bindToLifecycle())
					.subscribe(bean -> parseVoiceSupportData(bean, vDevice), new MyThrowableAction1());
		}
	}

	private void parseVoiceSupportData(SupportVoiceBean bean, VDevice vDevice) {
		Context context = MyApplication.getInstance();
		List<ExtendFunctionBean> list = new ArrayList<>();
		// Each flag is independent, and the entries are added in a fixed order: voice function,
		// voice scenario, voice print.
		if (bean.isSupport()) {
			list.add(new ExtendFunctionBean()
					.setTitle(context.getString(R.string.voice_function))
					.setContentEnabled(context.getString(R.string.set_voice_function_detail))
					.setTitleAlphaEnabled(1f)
					.setBackgroundEnabled(R.drawable.bg_oval_blue)
					.setSrcEnabled(com.elrorel.widget.R.mipmap.icon_voice_selected));
		}
		if (bean.isSceneSupport()) {
			list.add(new ExtendFunctionBean()
					.setTitle(context.getString(R.string.voice_schedule))
					.setContentEnabled(context.getString(R.string.set_voice_schedule))
					.setTitleAlphaEnabled(1f)
					.setBackgroundEnabled(R.drawable.bg_oval_blue)
					.setSrcEnabled(com.elrorel.widget.R.mipmap.icon_voice_scene_selected));
		}
		if (bean.isVoicePrint()) {
			list.add(new ExtendFunctionBean()
					.setTitle(context.getString(R.string.voice_print_setting_power_on))
					.setContentEnabled(context.getString(R.string.voice_print_power_on_detail))
					.setTitleAlphaEnabled(1f)
					.setBackgroundEnabled(R.drawable.bg_oval_blue)
					.setSrcEnabled(com.elrorel.widget.R.mipmap.icon_voiceprint_selected));
		}
		// New entries are placed first. For example, isSupport and isVoicePrint true with the
		// examination entry already held gives [voice function, voice print, examination]; a null
		// current value is treated as empty.
		List<ExtendFunctionBean> oldList = functionLiveData.getValue();
		if (oldList == null) {
			oldList = new ArrayList<>();
		}
		list.addAll(oldList);
		functionLiveData.setValue(list);
	}
}
