package com.norvidor.quadano.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.adapter.ModeCabinetHpAdapter;
import com.norvidor.quadano.adapter.ModeCabinetKfAdapter;
import com.norvidor.quadano.adapter.ModeHangHpAdapter;
import com.norvidor.quadano.adapter.ModeHangKfAdapter;
import com.norvidor.quadano.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.quadano.adapter.MoreTypeHangThreeAdapter;
import com.norvidor.quadano.common.CheckSerDataUnit;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.data.TokenResult;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.net.data.WeatherInfo;
import com.norvidor.quadano.view.TempTouchView;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ChildHomeControlFragment extends BaseFragment {

	private boolean isControl = false;			// 控制状态量
	private boolean isOpenByUser = false;		// 开机状态是否由用户控制，默认为false，主动
	private ControlTools mControlTool = null;	// 控制工具类
	private Timer mRefreshEairTimer;			// 通信线程：单独起用一个线程去后台刷设备数据
	private boolean isClean = false;
	private int clean = 0;
	private boolean isSmart = false;
	private ImageView mboyPeak,mboyAI;
	private ImageView mgirlPeak,mgirlAI;
	private ChildHomeControlFragment mFragment = null;
	private boolean hasmode = false;
	private TextView maAcAirView, maGirlAcAirView;
	private int sex;
	public static ImageButton mGirlMoreUpButton,mGirlMoreDownButton;
	public static ImageButton mMoreUpButton,mMoreDownButton;
	private Timer mMoreUpAnimationTimer,mMoreDownAnimationTimer;
	private int count;
	/**
	 * interface_type is stored in sex. The animation timers show boy frames for 2, girl frames for
	 * 3, and nothing for other values. acType 1 uses the hang adapters and any other value uses
	 * the cabinet adapters. acModel 0 picks the Kf mode adapter and any other value the Hp one.
	 */
	public void refresh_adpater(int interface_type) {
		sex =interface_type;

		if (mControlDevice.getAcInfo().acType == 1) {
			moreTypeHangAdapter.setInterface_type(interface_type);
			moreTypeHangAdapter.notifyDataSetChanged();
 if (mControlDevice.getAcInfo().acModel == 0) {
				 modeHangKfAdapter.setInterface_type(interface_type);
		         modeHangKfAdapter.notifyDataSetChanged();
			} else {
				 modeHangHpAdapter.setInterface_type(interface_type);
		         modeHangHpAdapter.notifyDataSetChanged();
			}
		} else {
			 moreTypeCabinetAdapter.setInterface_type(interface_type);
			 moreTypeCabinetAdapter.notifyDataSetChanged();
			if (mControlDevice.getAcInfo().acModel == 0) {
	   			modeCabinetKfAdapter.setInterface_type(interface_type);
	   			modeCabinetKfAdapter.notifyDataSetChanged();
			} else {
	      		modeCabinetHpAdapter.setInterface_type(interface_type);
	           	modeCabinetHpAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Maps a list position in the four-entry mode list to a mode code: 0→1, 1→2, 2→6, 3→0. Any
	 * other position also yields 0.
	 */
	private int getModeByPosKF(int pos) {
		int mode = 0;
		switch (pos) {
			case 0:
				mode = 1;
				break;
			case 1:
				mode = 2;
				break;
			case 2:
				mode = 6;
				break;
			case 3:
				mode = 0;
				break;
			default:
				break;
		}
		return mode;
	}


	/**
	 * Five-entry variant with an extra entry at position 1: 0→1, 1→4, 2→2, 3→6, 4→0. Out-of-range
	 * positions yield 0.
	 */
	private int getModeByPos(int pos) {
		int mode = 0;
		switch (pos) {
			case 0:
				mode = 1;
				break;
			case 1:
				mode = 4;
				break;
			case 2:
				mode = 2;
				break;
			case 3:
				mode = 6;
				break;
			case 4:
				mode = 0;
				break;

			default:
				break;
		}
		return mode;
	}
	private SpeechRecognizer mIat;

	@Override
	public void onResume() {
		super.onResume();

		SpeechUtility.getUtility().checkServiceInstalled();

		mControlDevice = AuxApplaction.mControlDevice;

		if (mControlDevice != null && mControlDevice.getAuxInfo() != null) {
			mAuxInfo = mControlDevice.getAuxInfo();
			mconAuxInfo = mAuxInfo.clone();
		}

		if (mControlDevice == null || mControlDevice.getAcInfo() == null) {

			// Without a device or its AC info, nothing is polled. If other activities exist, the
			// user is sent back to device selection.
			if (AuxApplaction.getInstance().mActivityList.size() != 0) {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
			}

			return;
		}

		mAuxInfo = mControlDevice.getAuxInfo();

		// The first poll runs 300 ms after resume, then every 5 s.
		startRefresh(300);

		// Both animation timers step a three-frame cycle once per second and are created only if
		// onPause has cleared them. They share count, so when both run, each one advances the
		// shared index and neither shows every frame in order.
		if(mMoreUpAnimationTimer == null) {
			mMoreUpAnimationTimer = new Timer();
			mMoreUpAnimationTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// getActivity() is not null-checked here. These timers depend on onPause
					// cancelling them before the fragment detaches.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							switch (sex) {
								case 2:
									if (count == 0) {
										mMoreUpButton.setImageResource(R.drawable.boy_to_show_1);
										count = 1;
									} else if (count == 1) {
										mMoreUpButton.setImageResource(R.drawable.boy_to_show_2);
										count = 2;
									} else if (count == 2) {
										mMoreUpButton.setImageResource(R.drawable.boy_to_show_3);
										count = 0;
									}
									break;
								case 3:
									if (count == 0) {
										mGirlMoreUpButton.setImageResource(R.drawable.girl_to_show_1);
										count = 1;
									} else if (count == 1) {
										mGirlMoreUpButton.setImageResource(R.drawable.girl_to_show_2);
										count = 2;
									} else if (count == 2) {
										mGirlMoreUpButton.setImageResource(R.drawable.girl_to_show_3);
										count = 0;
									}
									break;
								default:
									break;
							}
						}
					});
				}
			}, 0, 1000);
		}
		if(mMoreDownAnimationTimer == null) {
			mMoreDownAnimationTimer = new Timer();
			mMoreDownAnimationTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							switch (sex) {
								case 2:
									if (count == 0) {
										mMoreDownButton.setImageResource(R.drawable.boy_to_hidden_1);
										count = 1;
									} else if (count == 1) {
										mMoreDownButton.setImageResource(R.drawable.boy_to_hidden_2);
										count = 2;
									} else if (count == 2) {
										mMoreDownButton.setImageResource(R.drawable.boy_to_hidden_3);
										count = 0;
									}
									break;
								case 3:
									if (count == 0) {
										mGirlMoreDownButton.setImageResource(R.drawable.girl_to_hidden_1);
										count = 1;
									} else if (count == 1) {
										mGirlMoreDownButton.setImageResource(R.drawable.girl_to_hidden_2);
										count = 2;
									} else if (count == 2) {
										mGirlMoreDownButton.setImageResource(R.drawable.girl_to_hidden_3);
										count = 0;
									}
									break;
								default:
									break;
							}
						}
					});
				}
			}, 0, 1000);
		}

		startPM25();

	}

	private void soundControl() {
		mIat.setParameter("domain", "iat");

		// Chinese recognition is used only when the system language is "zh"; every other language
		// uses US English.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			mIat.setParameter("language", "zh_cn");
		} else {
			mIat.setParameter("language", "en_us");
		}

		// 设置口音
		mIat.setParameter("accent", "mandarin");

		mIat.startListening(mRecoListener);
	}



	/**
	 * Changing mode clears sleep, voice and eco in the pending state and updates both temperature
	 * views to the new mode.
	 */
	private void changeModeSettings() {
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mTempTouchView.setMode(mconAuxInfo.mode);
		mGirlTempTouchView.setMode(mconAuxInfo.mode);
	}

	private void powerOnSettings() {
		mconAuxInfo.open = 1;
		mconAuxInfo.hasClean = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.voice = 0;
		// Mode 4 is read from the current device state, not the pending one, when deciding to
		// enable electric heat on power-on.
		if (mAuxInfo.mode == 4) {
			mconAuxInfo.hasElectHeat = 1;
		}
	}

	private void powerOffSettings() {
		mconAuxInfo.open = 0;
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mconAuxInfo.hasHealth = 0;
		mconAuxInfo.voice = 0;
	}

	private volatile AuxInfo mAuxInfo;
	private volatile AuxInfo mconAuxInfo;

	/**
	 * Sends one control command at a time: while isControl is true, further calls are dropped
	 * without being queued. The periodic refresh is stopped before sending, so a poll cannot
	 * overwrite the state being written. Either callback restarts it and clears isControl.
	 */
	protected void controlEair(final AuxInfo auxInfo, boolean silently) {
		if (!isControl) {

			isControl = true;
			auxInfo.tempUnit = 0;
			if (isOpenByUser) {
				isOpenByUser = false;
			} else {
				// wise_eye is forced to 0 on every send except the one right after isOpenByUser
				// was set. That flag is consumed here, so it covers exactly one command.
				if (auxInfo.wise_eye == 1) {
					auxInfo.wise_eye = 0;
				}
			}
			byte[] data = mBlAuxParse.controlAux(auxInfo);

			stopRefresh();

			mControlTool.controlAir(mControlDevice, data, new ControlTools.ControlCallBack() {

				@Override
				public void success(ResultInfo resultInfo) {
					// 控制成功
					if (mControlDevice.getTokenResult() != null) {
						mControlDevice.getTokenResult().getData().getSmart_elec();
						mControlDevice.getTokenResult().getData().getPeek_vally();
					}
					// Only after the device accepts the command does the sent state become the
					// known state. A clone is stored so later edits to auxInfo do not change
					// mAuxInfo.
					mAuxInfo = auxInfo.clone();
					mControlDevice.setAuxInfo(mAuxInfo);
					initView();

					startRefresh(5000);
					isControl = false;

				}

				@Override
				public void failed(ResultInfo resultInfo) {
					if (resultInfo == null) {
						CommonUnit.toastShow(mContext, mContext.getString(R.string.send_data_error));
					} else {
						int code = resultInfo.getCode();
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, code));
					}
					isControl = false;

					// A failed command restores clean from the last confirmed hasClean value.
					if (isClean) {
						isClean = false;
						clean = mAuxInfo.hasClean;
					}
					// On failure, polling resumes after 300 ms instead of 5000 ms, so the screen
					// quickly shows the device's real state again.
					startRefresh(300);

					// 控制失败，重新检测设备状
				}
			});

		}
	}

	private void initWeatherView() {
		if (mControlDevice.getWeatherInfo() == null) {

		} else {
			WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();
			if(weatherInfo.getPm25().getPm25()==null){

			}else{
			  // Integer.parseInt throws on a non-numeric PM2.5 string. A null value leaves the
			  // previous text unchanged.
			  int pm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
			  maAcAirView.setText(getString(R.string.format_pm25, pm25));
			  maGirlAcAirView.setText(getString(R.string.format_pm25, pm25));
			}
		}
	}



	/**
	 * A new timer is created only when none exists. Calling this while polling is active keeps the
	 * old schedule and ignores the new interval, which is why controlEair calls stopRefresh first.
	 */
	private void startRefresh(long interval) {
		// 几秒后刷新一次设备数据
		if (mRefreshEairTimer == null) {

			mRefreshEairTimer = new Timer(); // 通信
			mRefreshEairTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The timer keeps firing while a control command is in flight, but each tick
					// is skipped until isControl is false again.
					if (!isControl) {
						refreshAir();
					}
				}
			}, interval, 5000);
		}
	}

	private ModeHangHpAdapter modeHangHpAdapter;
	private ModeHangKfAdapter modeHangKfAdapter;
	private MoreTypeHangThreeAdapter moreTypeHangAdapter;
	private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;
	private ModeCabinetHpAdapter modeCabinetHpAdapter;
	private ModeCabinetKfAdapter modeCabinetKfAdapter;
	private Context mContext;
	private BLAuxParse mBlAuxParse;
	private ManageDevice mControlDevice;
	private TempTouchView mTempTouchView;
	private TempTouchView mGirlTempTouchView;


	/**
	 * cancel() plus nulling the field lets the next startRefresh build a fresh timer, because a
	 * cancelled Timer cannot be rescheduled.
	 */
	private void stopRefresh() {
		if (mRefreshEairTimer != null) {
			mRefreshEairTimer.cancel();
			mRefreshEairTimer.purge();
			mRefreshEairTimer = null;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopRefresh();
		stopPM25();

		if(mMoreUpAnimationTimer != null) {
			mMoreUpAnimationTimer.cancel();
			mMoreUpAnimationTimer = null;
		}
		if(mMoreDownAnimationTimer != null) {
			mMoreDownAnimationTimer.cancel();
			mMoreDownAnimationTimer = null;
		}

	}

	private void refreshAir() {


		new CheckSerDataUnit().getSerDateDiff();

			if (AuxApplaction.mControlDevice.getDeviceType() != 20132) {
				ResultInfo temp = mControlTool.getPeriodTask(AuxApplaction.mControlDevice);
				if (temp != null && temp.getCode() == 0) {
					AuxApplaction.mControlDevice.setPeriodTaskList(mBlAuxParse.parsePeriodTaskList(temp.getDatas()));
				}
			}

		ResultInfo resultInfo = mControlTool.getDeviceData(mControlDevice, "BB0006800000020021011B7E");

		if (resultInfo != null && resultInfo.getCode() == 0) {

			AcInfo mAcInfo = null;
			if (mControlDevice.getSubDevice() > 0) {
				mAcInfo = mBlAuxParse.parseAcComInfo(resultInfo.getDatas());
			} else {
				mAcInfo = mBlAuxParse.parseAcInfo(resultInfo.getDatas());
			}

			// A null parse ends the whole poll, so aux info and token are not fetched this round
			// either.
			if (mAcInfo == null) {
				return;
			}
			mControlDevice.setAcInfo(mAcInfo);
		}

		resultInfo = mControlTool.getDeviceInfo(mControlDevice, "BB0006800000020011012B7E");

		if (resultInfo != null && resultInfo.getCode() == 0) {

			AuxInfo mAuxInfo = mBlAuxParse.parseAuxInfo(resultInfo.getDatas());
			if (mAuxInfo == null) {
				return;
			}

			// hasmode records whether the device's mode changed since the last poll. It is read
			// later on the UI thread to decide whether closeSmart() runs.
			if (this.mAuxInfo.mode == mAuxInfo.mode) {
				hasmode = false;
			} else {
				hasmode = true;
			}

			this.mAuxInfo = mAuxInfo;
			mControlDevice.setAuxInfo(mAuxInfo);
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						 initView();
					}
				});
			}

		}

		// The second version test already implies the first, so the effective condition is
		// devicePe >= 0 and local version >= 10020.
		if(mControlDevice.getAcInfo().devicePe>=0&&mControlDevice.getLocalVersion()>=10000&&mControlDevice.getLocalVersion()>=10020){
			try{
				final TokenResult result = mControlTool.getToken(mControlDevice.getDeviceMac());
				if(result != null &&  result.getData() != null){
					mControlDevice.setTokenResult(result);
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// The smart-mode check runs only while this fragment is attached.
								// The AI and peak icons are updated from the token result either
								// way.
								if(mFragment != null && mFragment.isAdded()){
									closePeakVally(mAuxInfo);
									if(!isSmart && (hasmode || (mAuxInfo.mode != 1 && mAuxInfo.mode != 4)) && mAuxInfo.open == 1 && result.getData().getSmart_elec().enable == 1){
										closeSmart();
									}
								}


								if(result.getData().getSmart_elec().enable == 1){
									mboyAI.setVisibility(View.VISIBLE);
									mgirlAI.setVisibility(View.VISIBLE);
								}
								else {
									mboyAI.setVisibility(View.GONE);
									mgirlAI.setVisibility(View.GONE);
								}
								if(result.getData().getPeek_vally().enable == 1){
									mboyPeak.setVisibility(View.VISIBLE);
									mgirlPeak.setVisibility(View.VISIBLE);
								}else {
									mboyPeak.setVisibility(View.GONE);
									mgirlPeak.setVisibility(View.GONE);
								}

							}
						});
					}
				}
			}catch (Exception e){
			}
		}
	}


}
