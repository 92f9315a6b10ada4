package com.norvidor.quadano.fragment;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.JsonParser;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.view.MySoundControlDialog;
import com.norvidor.blauxparse.AuxInfo;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public class ChildHomeControlFragment extends BaseFragment {
    private Context mContext;

	private ManageDevice mControlDevice;
	private volatile AuxInfo mAuxInfo, mconAuxInfo;
	private MySoundControlDialog mySoundControlDialog;
	private StringBuffer soundResult = new StringBuffer();

	// 语音识别回调：把识别出的语音命令转换为空调控制
	private RecognizerListener mRecoListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			mySoundControlDialog.startSoundAnim();
			CommonUnit.toastShow(mContext, R.string.begin_talking);
		}

		@Override
		public void onError(SpeechError error) {
			// Error code 10118 gets the no-words message; any other error code is reported as a
			// network error.
			if (error.getErrorCode() == 10118) {

				Toast.makeText(mContext, R.string._speech_no_word_err, 0).show();
			} else {
				Toast.makeText(mContext, R.string._speech_net_err, 0).show();

			}
			mySoundControlDialog
					.setBtnSoundBackGround(R.drawable.sound_control_normal1);
			mySoundControlDialog.stopSoundAnim();
		}

		@Override
		public void onEndOfSpeech() {

		}

		@Override
		public void onEvent(int eventType, int param1, int param2, String message) {

		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());

			// Partial results arrive over several callbacks, so text is accumulated and only acted
			// on when isLast is true; every exit path below must clear soundResult or the next
			// utterance would be matched against stale words.
			soundResult.append(text);
			// Lowercased so English phrases such as "power off" match whatever casing the
			// recognizer returns; Chinese text is unaffected.
			text = soundResult.toString().toLowerCase();
			if (isLast) {
				// Work on a clone so the shown state in mAuxInfo stays unchanged until controlEair
				// sends the new settings; early returns then leave nothing half-applied.
				mconAuxInfo = mAuxInfo.clone();
				// 当空调开着时
				if (mconAuxInfo.open == 1) {
					// 关机
					if (text.contains("关机") || text.contains("power off")) {
						powerOffSettings();
					}
					// 自动模式
					else if (text.contains("自动模式") || text.contains("auto mode")) {
						if (mconAuxInfo.mode == 0) {
							CommonUnit.toastShow(
									getActivity(),
									String.format(
											getString(R.string.speak_same_mode),
											"自动"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Auto mode is only allowed when acType is 1; otherwise the user is told
						// and the request is dropped.
						if (mControlDevice.getAcInfo().acType != 1) {
							CommonUnit.toastShow(getActivity(),
									R.string.cabinet_not_set);
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Entering auto mode forces 24 degrees and clears the half-degree flag and
						// the eco, electric-heat, sleep and voice options.
						mconAuxInfo.mode = 0;
						mconAuxInfo.tem = 24;
						mconAuxInfo.setTem05 = 0;
						mconAuxInfo.hasEco = 0;
						mconAuxInfo.hasElectHeat = 0;
						mconAuxInfo.hasSleep = 0;
						mconAuxInfo.voice = 0;
					}
					// 除湿模式
					else if (text.contains("除湿模式") || text.contains("dry mode")) {

						if (mconAuxInfo.mode == 2) {
							CommonUnit.toastShow(
									getActivity(),
									String.format(
											getString(R.string.speak_same_mode),
											"除湿"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						mconAuxInfo.mode = 2;
						changeModeSettings();
					}
					// 冷气模式
					else if (text.contains("冷气模式") || text.contains("开冷气")
							|| text.contains("cooling mode")
							|| text.contains("start cooling")) {

						if (mconAuxInfo.mode == 1) {
							CommonUnit.toastShow(
									getActivity(),
									String.format(
											getString(R.string.speak_same_mode),
											"制冷"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						mconAuxInfo.mode = 1;
						// Cooling turns eco off.
						mconAuxInfo.hasEco = 0;
						changeModeSettings();
					}
					// 加热模式
					else if (text.contains("加热模式") || text.contains("开加热")
							|| text.contains("heating mode")
							|| text.contains("start heating")) {
						// 判断是否为单冷机型
						if (mControlDevice.getAcInfo().acModel == 0) {
							CommonUnit.toastShow(
									getActivity(),
									String.format(
											"单冷机型无法设置制热模式",
											"制热"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// 先判断当前的模式是否为加热
						if (mconAuxInfo.mode == 4) {
							CommonUnit.toastShow(
									getActivity(),
									String.format(getString(R.string.speak_same_mode), "制热"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Heating also switches electric heat on.
						mconAuxInfo.mode = 4;
						mconAuxInfo.hasElectHeat = 1;
						changeModeSettings();

					}
					// 送风
					else if (text.contains("送风模式") || text.contains("fan mode")) {
						if (mconAuxInfo.mode == 6) {
							CommonUnit.toastShow(
									getActivity(),
									String.format(
											getString(R.string.speak_same_mode),
											"送风"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						mconAuxInfo.mode = 6;
						// 送风模式下风速5和7都改为风速3
						if (mControlDevice.getAcInfo().acType == 1) {
							// Fan mode cannot keep wind speeds 5 or 7, so both fall back to 3 when
							// acType is 1.
							if (mAuxInfo.windSpeed == 5) {
								mAuxInfo.windSpeed = 3;
							} else if (mAuxInfo.windSpeed == 7) {
								mAuxInfo.windSpeed = 3;
							}
						}
						changeModeSettings();
					}
					// 温度加一度
					else if (text.contains("加一度")
							|| text.contains("increase one degree")) {
						// Temperature and wind changes are refused while sleepMode is 1, checked
						// on the live state rather than the clone.
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Modes 0 and 6 have no target temperature, so plus or minus one degree is
						// refused there; the message differs by acType.
						if (mconAuxInfo.mode == 0 || mconAuxInfo.mode == 6) {
							if (mControlDevice.getAcInfo().acType == 1) {
								Toast.makeText(getActivity(),
										R.string.auto_blast_un_use_temp,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										getActivity(),
										R.string.auto_blast_un_use_temp_cabinetry,
										Toast.LENGTH_SHORT).show();
							}
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Clamped to 32, and the half-degree flag is cleared at the limit, so 31.5
						// plus one gives 32, not 32.5.
						mconAuxInfo.tem = mconAuxInfo.tem + 1;
						if (mconAuxInfo.tem >= 32) {
							mconAuxInfo.tem = 32;
							mconAuxInfo.setTem05 = 0;
						}
					}
					// 温度减一度
					else if (text.contains("减一度")
							|| text.contains("decrease one degree")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						if (mconAuxInfo.mode == 0 || mconAuxInfo.mode == 6) {
							if (mControlDevice.getAcInfo().acType == 1) {
								Toast.makeText(getActivity(),
										R.string.auto_blast_un_use_temp,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										getActivity(),
										R.string.auto_blast_un_use_temp_cabinetry,
										Toast.LENGTH_SHORT).show();
							}
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Clamped to 16 with the half-degree flag cleared, so 16.5 minus one gives
						// 16.
						mconAuxInfo.tem = mconAuxInfo.tem - 1;
						if (mconAuxInfo.tem <= 16) {
							mconAuxInfo.tem = 16;
							mconAuxInfo.setTem05 = 0;
						}
					}
					
					// 自动风量
					else if (text.contains("自动风量") || text.contains("auto air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// The value for "auto" wind differs by device type: 5 when acType is 1, 7
						// otherwise; it is refused in fan mode for both.
						if (mControlDevice.getAcInfo().acType == 1) {
							if (mconAuxInfo.mode == 6) {
								Toast.makeText(mContext, R.string.blast_un_use,
										Toast.LENGTH_SHORT).show();
								mySoundControlDialog
										.setBtnSoundBackGround(R.drawable.sound_control_normal1);
								mySoundControlDialog.stopSoundAnim();
								soundResult.delete(0, soundResult.length());
								return;
							}
							mconAuxInfo.windSpeed = 5;
						} else {
							if (mconAuxInfo.mode == 6) {
								Toast.makeText(mContext, R.string.blast_un_use,
										Toast.LENGTH_SHORT).show();
								mySoundControlDialog
										.setBtnSoundBackGround(R.drawable.sound_control_normal1);
								mySoundControlDialog.stopSoundAnim();
								soundResult.delete(0, soundResult.length());
								return;
							}
							mconAuxInfo.windSpeed = 7;
						}

					}
					// 最低风量
					else if (text.contains("最低风量") || text.contains("lowest air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 3;
						} else {
							mconAuxInfo.windSpeed = 3;
						}

					}
					// 中等风量
					else if (text.contains("中等风量") || text.contains("middle air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Wind speed codes differ by device type: middle is 2 or 1, highest is 1
						// or 5, lowest is 3 for both.
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 2;
						} else {
							mconAuxInfo.windSpeed = 1;
						}

					}
					// 最高风量
					else if (text.contains("最高风量") || text.contains("highest air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 1;
						} else {
							mconAuxInfo.windSpeed = 5;
						}
					} else {
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
								.show();
						mySoundControlDialog
								.setBtnSoundBackGround(R.drawable.sound_control_normal1);
						mySoundControlDialog.stopSoundAnim();
						soundResult.delete(0, soundResult.length());
						return;
					}
				} else {
					// 开机
					if (mAuxInfo.open == 0
							&& (text.contains("开机") || text.contains("power on"))) {
						// An electronically locked unit cannot be powered on by voice.
						if (mAuxInfo.electronicLock == 1) {
							Toast.makeText(mContext, R.string.hint_lock_air,
									Toast.LENGTH_SHORT).show();
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						powerOnSettings();
					} else {
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
								.show();
						mySoundControlDialog
								.setBtnSoundBackGround(R.drawable.sound_control_normal1);
						mySoundControlDialog.stopSoundAnim();
						soundResult.delete(0, soundResult.length());
						return;
					}
				}

				// Cleared before sending so a later callback starts with an empty buffer even if
				// controlEair takes a while.
				soundResult.delete(0, soundResult.length());
				// Reached only for a recognized command that passed its checks; the clone with the
				// new settings is sent.
				controlEair(mconAuxInfo, true);
				// The dialog may already be closed by the user, so feedback and dismissal happen
				// only while it is showing.
				if (mySoundControlDialog.isShowing()) {
					Log.e("shmshmshm", "ssssssssssssssssssssssss");
					Toast.makeText(mContext, R.string.end_talking,
							Toast.LENGTH_SHORT).show();
					mySoundControlDialog
							.setBtnSoundBackGround(R.drawable.sound_control_normal1);
					mySoundControlDialog.stopSoundAnim();
					mySoundControlDialog.dismiss();
				}

			}
		}

		@Override
		public void onVolumeChanged(int volume) {

		}

	};
}
