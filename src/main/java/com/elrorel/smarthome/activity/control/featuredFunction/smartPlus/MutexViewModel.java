/*
 * Loads a map of SpeechControlBean entries keyed by string and publishes it through mutexLiveData.
 * tryRequestMutex calls the API only while no config is held. The success path and both failure
 * paths end in initJson. initJson takes the entries from the fetched config when there is one.
 * Otherwise it parses the asset file all_function.json, turning each top-level key's object into a
 * SpeechControlBean.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dormelor.AuxApp;
import com.dormelor.device.GsonManager;
import com.dormelor.utils.AuxFileUtils;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.bean.MutexConfigBean;
import com.elrorel.smarthome.bean.SpeechControlBean;
import com.velrodex.rxlife1.RxLife;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import zz.base.lib.log.Finelog;

/**
 * 获取互斥逻辑，接口无数据时使用本地文件
 */
public class MutexViewModel extends ViewModel {

	/**
	 * Last config returned by the API; it stays null until a request succeeds, which is all
	 * hasMutexData checks.
	 */
	private MutexConfigBean mutexConfigBean;
	public MutableLiveData<Map<String, SpeechControlBean>> mutexLiveData = new MutableLiveData<>();

	public void tryRequestMutex(LifecycleOwner lifecycleOwner) {
		if (!hasMutexData()) {
			getDeviceMutex(lifecycleOwner);
		} else {
			Finelog.i("已有互斥数据，无需再次请求接口");
		}
	}

	public void getDeviceMutex(LifecycleOwner lifecycleOwner) {
		// On failure, initJson still runs with whatever config is held, which on a first request
		// means the asset file. The subscription is bound to the owner's destroy event.
		AuxApi.getApi().getMutexConfig().compose(ComposeHelper.response(null, new OnDataFail() {
			@Override
			public void onFail(String code) {
				super.onFail(code);
				MutexViewModel.this.initJson();
			}
		})).compose(RxLife.with(lifecycleOwner).bindOnDestroy()).subscribe(bean -> {
			mutexConfigBean = bean;
			initJson();
		}, throwable -> {
			initJson();
		});
	}

	public boolean hasMutexData() {
		return mutexConfigBean != null;
	}

	public void initJson() {
		String json;
		Map<String, SpeechControlBean> paramMap = new HashMap<>();
		// When API content is used, json is set to empty so the parsing step below is skipped and
		// the map holds only that content.
		if (mutexConfigBean == null) {//接口数据为空，读取本地文件
			json = AuxFileUtils.readAssetsFile(AuxApp.getApp(), "all_function.json");
		} else {
			json = "";
			paramMap.putAll(mutexConfigBean.getConfigContent());
		}
		if (!TextUtils.isEmpty(json)) {
			JsonObject jsonObject = GsonManager.fromJson(json, JsonObject.class);
			for (String key : jsonObject.keySet()) {
				String value = jsonObject.getAsJsonObject(key).toString();
				paramMap.put(key, GsonManager.fromJson(value, SpeechControlBean.class));
			}
		}
		// The map may be empty when neither source yields entries; LiveData.setValue must be
		// called on the main thread.
		mutexLiveData.setValue(paramMap);
	}
}
