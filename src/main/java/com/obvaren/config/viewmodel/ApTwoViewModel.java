/*
 * Drives the late stages of a device network-configuration screen as an abstract lifecycle
 * observer. On create it registers a connectivity receiver and observes the parent's config-state
 * and bind-result LiveData. A 90-second countdown reports the remaining time, starts polling the
 * config-info API every 5 seconds from second 20, and fails the run at the end unless a result has
 * already arrived. Config notices and poll responses cancel any bind retry and call bindDevice;
 * bind results lead to the success page, the failure page or a 5-second retry loop. While paused,
 * the outcome is stored in isFinish and replayed by onResume.
 */
package com.obvaren.config.viewmodel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.device.MyToast;
import com.dormelor.event.FineEventBus;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.event.CloseWifiPageEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.utils.UUIDUtil;
import com.obvaren.config.dialog.ConfigProcessDialog;
import com.obvaren.config.fragment.ConfigSuccessFragment;
import com.obvaren.config.model.ConfigNotifyBean;
import com.obvaren.config.process.ConfigInfoBean;
import com.obvaren.config.util.ConfigHelp;
import com.velrodex.rxlife1.RxLife;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import zz.base.lib.log.Finelog;

public abstract class ApTwoViewModel extends ApThreeViewModel {
	/**
	 * 监听wifi通断变化广播
	 */
	protected BroadcastReceiver mNetWorkChangReceiver;
	/**
	 * 判断当前需要配网的设备类型
	 */
	protected int currentConfigHardware;
	/**
	 * 绑定失败后每5秒重试绑定的订阅
	 */
	private Subscription bindDeviceSubscribe;

	protected CancelConfirmDialog cancelConfirmDialog;
	protected ConfigProcessDialog configProcessDialog;

	protected boolean hasStartConfig = false;
	/**
	 * Set to true once a device result arrives or the failure step is shown; after that configFail
	 * does nothing and the timeout branch is skipped.
	 */
	protected boolean isConfigFail = false;
	protected boolean isPause = false;
	/**
	 * Written only while paused, so onResume can replay the outcome that arrived in the
	 * background.
	 */
	protected int isFinish = 0;// 0未结束，1配网失败，2配网完成，3绑定失败
	//只允许开启一次定时器
	protected boolean isStartQuery = false;

	/**
	 * Step codes passed to onStepProcessed; they are instance finals set in the constructor (0 to
	 * 5).
	 */
	public final int STATE_CONFIG_PROGRESS;
	public final int STATE_CONFIG_START;
	public final int STATE_CONFIGURING;
	public final int STATE_CONFIG_SUCCESS;
	public final int STATE_BIND_SUCCESS;
	public final int STATE_CONFIG_FAILED;

	public ApTwoViewModel() {
		STATE_CONFIG_PROGRESS = 0;
		STATE_CONFIG_START = 1;
		STATE_CONFIGURING = 2;
		STATE_CONFIG_SUCCESS = 3;
		STATE_BIND_SUCCESS = 4;
		STATE_CONFIG_FAILED = 5;
	}

	@OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
	void onCreate() {
		registerReceiver();

		// context must be a LifecycleOwner, or this cast throws; both observers stop with that
		// owner.
		configStateLiveData.observe((LifecycleOwner) context, this::dealConfigNotify);
		bindResultLiveData.observe((LifecycleOwner) context, this::configResult);
	}

	@OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
	void onDestory() {
		unregisterWifiReceiver();
		// Stops device notices and the bind retry, then clears context so later calls skip
		// finishing the activity.
		AUXACNetwork.getInstance().closeConfigureListener();
		if (bindDeviceSubscribe != null) {
			bindDeviceSubscribe.unsubscribe();
			bindDeviceSubscribe = null;
		}
		context=null;
	}

	@OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
	void onResume() {
		Finelog.i(TAG, "onResume");
		isPause = false;
		if (hasStartConfig) {
			// Outcome 0 means the run is still going, so there is nothing to replay.
			if (isFinish == 0) {

				return;
			}
			if (isFinish == 1) {
				configFail();
				return;
			}
			if (isFinish == 2) {
				// The success page is built from bindDevice, so without it the failure step is
				// shown instead.
				if (bindDevice != null) {
					configSuccess();
				} else {
					configFail();
				}

				return;
			}
			if (isFinish == 3) {
				if (bindDevice != null) {
					bindFail();
				} else {
					configFail();
				}

			}
		}
	}

	@OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
	void onPAUSE() {
		Finelog.i(TAG, "onPAUSE");
		isPause = true;
		if(configNotify!=null){
			// Marks the report so it shows that the user left the screen during configuration.
			configNotify.is_enter_background = 1;
		}
	}

	// 定义监听wifi网络变化的广播
	protected void registerReceiver() {
		mNetWorkChangReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) return;
				Finelog.e(TAG, "接收到广播" + "=" + intent.getAction());
				// Each connectivity change re-runs bindDevice with the current bindDevice, so a
				// bind tried while the network was switching is attempted again.
				if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
					Finelog.d("NetworkConnectChangedReceiver CONNECTIVITY_ACTION");
					if (null != bindDevice) {
						bindDevice(bindDevice);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		// 接收网络变化的广播
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 动态注册BroadcastReceiver
		if (context != null) {
			context.registerReceiver(mNetWorkChangReceiver, filter);
		}
		Finelog.e(TAG, "注册广播");
	}

	// 解除监听wifi网络变化的广播
	protected void unregisterWifiReceiver() {
		Finelog.e(TAG, "解除广播");
		if (context == null) return;
		// unregisterReceiver throws when the receiver is not registered; that case is ignored.
		try {
			context.unregisterReceiver(mNetWorkChangReceiver);
		} catch (Exception ignored) {
		}
	}

	// 设置配网参数
	protected void createConfigInfo() {
		// configInfo is built only once, and then arguments must be non-null; configNotify is
		// reset on every call with a new start time. The hardware type defaults to 3 when nothing
		// is stored.
		if (configInfo == null) {
			String deviceId = (String) arguments.get("deviceId");
			String alias = (String) arguments.get("alias");
			int configHardware = SpHelper.getInstance().getIntValue("config_hardware_type",
																										  3);
			configInfo = new
			ConfigInfoBean(Constant.lastConfigWifi,
										 Constant.password,
										 configHardware,
										 Constant.isSoftAp,
										 Constant.appCode,
										 deviceId,
										 alias);
		}
		configNotify = new ConfigNotifyBean();
		configNotify.startTimestamp = new Date().getTime();
	}

	// 查询配网结果
	protected void queryConfigResult() {
		// Each poll sends the app code, mac and a new UUID; a null response is ignored, so polling
		// goes on.
		AuxApi.getApi()
					.getConfigInfo(configInfo.appCode, mac, UUIDUtil.getUUID())
					.compose(ComposeHelper.response(null, null))
					.compose(RxLife.with((LifecycleOwner) context).bindOnDestroy())
					.subscribe(rep -> {
						if (null != rep) {
							isConfigFail = true;
							if (bindDeviceSubscribe != null) {
								Finelog.d("收到配网通知，关闭定时绑定，重新绑定");
								bindDeviceSubscribe.unsubscribe();
								bindDeviceSubscribe = null;
							}
							// Drops any virtual device with the same mac before the real one is
							// bound.
							VDeviceManager.removeVDeviceByMac(rep.getMac());
							BindDevice auxBindDevice = getAuxBindDevice(rep);
							configNotify.setMac(auxBindDevice.mac);
							configNotify.did = auxBindDevice.did;
							// Only a 10-character passcode is reported, and only its last four
							// characters: "ABCDEF1234" gives "1234".
							if(!TextUtils.isEmpty(auxBindDevice.passCode) && auxBindDevice.passCode.length() == 10){
								configNotify.setPasscode(auxBindDevice.passCode.substring(6));
							}
							configNotify.notify_network_request_cycle=true;
							bindDevice(auxBindDevice);
							}
					});
	}

	// 处理配网数据
	private void dealConfigNotify(Message message) {
		try {
			Finelog.d("dealConfigNotify: " + message.what);
			// what 1 carries a result code in arg1 and the device in obj, and 0 means success; 3
			// and 4 only advance the step display; other codes are ignored.
			if (message.what == 1) {
				int result = message.arg1;
				AUXACDevice host = (AUXACDevice) message.obj;
				if (result == 0) {
					isConfigFail = true;

					if (bindDeviceSubscribe != null) {
						Finelog.d("收到配网通知，关闭定时绑定，重新绑定");
						bindDeviceSubscribe.unsubscribe();
						bindDeviceSubscribe = null;
					}
					bindDevice(host);
				}
			} else if (message.what == 3) {
				onStepProcessed(STATE_CONFIGURING, null);
			} else if (message.what == 4) {
				onStepProcessed(STATE_CONFIG_SUCCESS, null);
			}
		} catch (Exception e) {
			Finelog.i(TAG, "报错-dealConfigNotify=" + e);
		}
	}

	// 处理配网结果
	protected void configResult(Boolean aBoolean) {
		try {
			// A null Boolean fails on unboxing and ends up in the catch, which shows a toast.
			if (aBoolean) {
				onStepProcessed(STATE_BIND_SUCCESS, null);
				if (!isPause) {
					configSuccess();
				} else {
					isFinish = 2;
				}
			} else {
				if (!isPause) {
					// With no bindFailDevice the failure page opens at once. Otherwise one retry
					// loop binds it every 5 seconds, starting 5 seconds later, until a config
					// notice, a poll response or destroy cancels it.
					if (null == bindFailDevice) {
						bindFail();
					} else {
						if (bindDeviceSubscribe == null) {
							Finelog.d("开始定时5秒绑定");
							bindDeviceSubscribe =
										Observable.interval(5000, 5000, TimeUnit.MILLISECONDS)
															.observeOn(AndroidSchedulers.mainThread())
															.compose(RxLife.with((LifecycleOwner) context).bindOnDestroy())
															.subscribe(t -> {
																Finelog.d("进行一次定时绑定");
																requestBindDevice(bindFailDevice);
															});
						}
					}
				} else {
					isFinish = 3;
				}
			}
		} catch (Exception e) {
			Finelog.i(TAG, "configResult-报错=" + e);
			MyToast.show("configResult-报错=" + e);
		}
	}

	// 90s的配网时间
	protected void startInterval() {
				// interval emits 0 to 89, so time runs from 1 to 90. Tick 0 gives time 1 and
				// remaining 89, shown as "01:29". The last tick gives "00:00" and is the only one
				// that can time out.
				Observable.interval(0, 1, TimeUnit.SECONDS)
									.take(90)
									.observeOn(AndroidSchedulers.mainThread())
									.compose(RxLife.with((LifecycleOwner) context).bindOnDestroy())
									.subscribe(time -> {
										time += 1;
										Finelog.i(TAG, "配网计时：" + time);
										if (time == 20) {
											startTimerQueryConfigResult();
										}
										if (time >= 90 && !isConfigFail) {
											Finelog.d("配置超时");
											configNotify.endTimestamp = new Date().getTime();
											ConfigHelp.reportConnectFault(
														2, null, configNotify);
											configFail();
										}
										Finelog.i(TAG, "这里输出进度：" + time);
										Long remainTime = 90 - time;
										onStepProcessed(STATE_CONFIG_PROGRESS,
																	  String.format(Locale.getDefault(),
																						 "%02d:%02d",
																						 remainTime / 60,
																						 remainTime % 60));
									});
	}

	// 定时查询配网结果
	protected void startTimerQueryConfigResult() {
		// isStartQuery ensures that only one polling loop starts, even if the 20-second mark is
		// reached again. It polls at once and then every 5 seconds until the lifecycle binding
		// ends it.
		if(!isStartQuery) {
			isStartQuery = true;
			rx.Observable.interval(0, 5000,
						   java.util.concurrent.TimeUnit.MILLISECONDS)
								.observeOn(AndroidSchedulers.mainThread()).compose(
							RxLife.with((LifecycleOwner) context).bindToLifecycle()).subscribe(t -> {
				queryConfigResult();
			});

		}
	}

	// 配网成功页面
	protected void configSuccess() {
		try {
			configNotify.endTimestamp = new Date().getTime();
			Bundle bundle;
			// Reuses the arguments bundle, so the values put here are also seen by anything else
			// that holds arguments.
			if (arguments != null) {
				bundle = arguments;
			} else {
				bundle = new Bundle();
			}
			bundle.putString("mac", bindDevice.getMac());
			bundle.putString("alias", configInfo.alias);
			bundle.putSerializable("configNotify", configNotify);
			bundle.putString("deviceId", bindDevice.getDeviceId());
			AuxRouter.toAuxFineActivity(ConfigSuccessFragment.class,
															   bundle);
			// Posts the close event and then finishes this activity, so the flow ends on the
			// success page.
			if (context != null) {
				FineEventBus.post(new CloseWifiPageEvent());
				((Activity) context).finish();
			}
		} catch (Exception e) {
			Finelog.i(TAG, "configResultconfigSuccess-报错=" + e);
		}
	}

	// 配网失败
	protected void configFail() {
		try {
			if (!isConfigFail) {
				// While paused it only records outcome 1 and leaves isConfigFail false, so
				// onResume can still show the failure.
				if (!isPause) {
					isConfigFail = true;
					Finelog.d("配置失败");
					onStepProcessed(STATE_CONFIG_FAILED, null);
				} else {
					isFinish = 1;
				}
			}
		} catch (Exception e) {
			Finelog.i(TAG, "configFail-报错=" + e);
		}
	}

	/**
	 * Closes the progress dialog only if it is showing, then stops device config notices.
	 */
	protected void stopConfig() {
		if (null != configProcessDialog && configProcessDialog.isShowing()) {
			configProcessDialog.dismiss();
		}
		AUXACNetwork.getInstance().closeConfigureListener();
	}

	protected void bindFail() {
		try {
			// Needs configNotify, bindDevice and configInfo; if any is null the exception is
			// logged and nothing opens.
			configNotify.endTimestamp = new Date().getTime();
			AuxRouter.buildRouter("/msg/config/fail")
						 .withSerializable("bindDevice", bindDevice)
						 .withString("mac", bindDevice.getMac())
						 .withString("alias", configInfo.alias)
						 .withSerializable("configNotify", configNotify)
						 .withSerializable("configInfo", configInfo)
						 .navigation();
			if (context == null) return;
			if (context != null) {
				FineEventBus.post(new CloseWifiPageEvent());
				((Activity) context).finish();
			}
		} catch (Exception e) {
			Finelog.i(TAG, "bindFail-报错=" + e);
		}
	}

}
