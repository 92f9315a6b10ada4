/*
 * Drives the air-conditioner control screen. It shows the unit's last confirmed state and turns
 * button taps, grid picks, slider drags, temperature-dial gestures and recognized voice phrases
 * into control commands. Most changes follow one path: clone the confirmed AuxInfo into
 * mconAuxInfo, edit the copy, then pass it to controlEair. controlEair encodes the copy with
 * BLAuxParse and sends it through ControlTools; on success the copy becomes the confirmed state
 * and initView redraws. A Timer-driven poll in refreshAir reads device, aux and token data off the
 * UI thread and redraws on the UI thread, while isControl and controlCount stop a poll from
 * overwriting a command in flight. onResume starts the polling, arrow-animation and weather timers
 * and onPause stops them; setContentView picks layout and adapters once from acType and acModel.
 */
package com.norvidor.quadano.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.activity.HomeControlMenuActivity;
import com.norvidor.quadano.activity.SetWeekTimeActivity;
import com.norvidor.quadano.activity.SleepLineListActivity;
import com.norvidor.quadano.adapter.ModeCabinetHpAdapter;
import com.norvidor.quadano.adapter.ModeCabinetKfAdapter;
import com.norvidor.quadano.adapter.ModeHangHpAdapter;
import com.norvidor.quadano.adapter.ModeHangKfAdapter;
import com.norvidor.quadano.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.quadano.adapter.MoreTypeHangThreeAdapter;
import com.norvidor.quadano.common.CheckSerDataUnit;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.GPSUnit;
import com.norvidor.quadano.common.GPSUnit.GPSLocationListener;
import com.norvidor.quadano.common.JsonParser;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.controltools.ControlTools.ControlCallBack;
import com.norvidor.quadano.controltools.ControlTools.GetTokenCallBack;
import com.norvidor.quadano.controltools.OperateCMD;
import com.norvidor.quadano.data.QuadaNoConstant;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.data.TokenResult;
import com.norvidor.quadano.data.TokenResult.Data.PeakVally;
import com.norvidor.quadano.data.TokenResult.Data.Smartelec;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.db.data.CityInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.net.data.WeatherInfo;
import com.norvidor.quadano.view.MySoundControlDialog;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TempTouchView;
import com.norvidor.quadano.view.TempTouchView.OnActionUpListener;
import com.norvidor.quadano.view.TempTouchView.OnRoundListener;
import com.norvidor.quadano.view.onItemSingleClickListener;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.sql.SQLException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Needs AuxApplaction.mControlDevice to be chosen before the view is built. Without a device or
 * its AcInfo, setContentView returns no view, and onResume sends the user to DeviceActivity when
 * the application's activity list is not empty.
 */
public class ClassicHomeControlFragment extends BaseFragment {

	/**
	 * Made visible at the start of mBigInAnim and hidden again when it ends, so it only shows
	 * while the power-on animation runs.
	 */
	private View mOpenAnimView;
	private ManageDevice mControlDevice;
	/**
	 * Last state confirmed by the device, from either a successful send or a poll. The poll
	 * replaces it on a Timer thread and the UI thread reads it, hence volatile.
	 */
	private volatile AuxInfo mAuxInfo;
	/**
	 * Working copy that handlers edit before sending. Each handler reclones it from mAuxInfo
	 * first, so edits start from the newest confirmed state, and the debounced runnable sends
	 * whatever it holds at that moment.
	 */
	private volatile AuxInfo mconAuxInfo;
	private BLAuxParse mBlAuxParse;

	private Context mContext;
	private SeekBar mWindSeekBar;
	private GridView mModeGridView;
	private GridView mMoreGridView;

	private RelativeLayout mOpenLayout;
	private RelativeLayout mCloseLayout;

	private Button mOpenButton;
	private Button mCleanButton;
	private Button mCloseButton;
	private Button mScreenButton;
	private Button mMildewButton;
	private Button mLockBtn;
	private Button mAirErrorBtn;

	/**
	 * Static, so every instance shares these two buttons; the arrow-animation timers swap their
	 * images once per second.
	 */
	public static ImageButton mMoreUpButton;
	public static ImageButton mMoreDownButton;
	private ImageButton mSoundBtn;
	private ImageButton mCloseSoundBtn;

	private LinearLayout mWindLayout;
	private LinearLayout mMoreLayout;

	private ScrollView mScrollView;

	private TextView maAcAirView;
	private TextView mAcTemView;
	private TextView mWindSpeedView;
	private TextView mShowWindView;
	private TemTextView mAcSetTemView;
	private ImageView mAcSmart;
	private ImageView mAcPeak;
	/**
	 * Wind labels are read by index: 1 goes with the lowest bar (8_2), 2 with 8_4, 3 with 8_6 and
	 * 0 with the full bar (8_8).
	 */
	private String[] mWind1StringArray;
	private String[] mWind2StringArray;
	private String[] mAirErrorArray;

	private Animation mBigInAnim;
	private Animation mAlphaInAnim;
	private Animation mAlphaOutAnim;

	/**
	 * The first onProgressChanged call after the listener is set is skipped; every later one edits
	 * mconAuxInfo.
	 */
	private boolean firstCome = true;
	/**
	 * True from the moment controlEair starts a send until its callback runs. While it is set,
	 * polls skip their work and further controlEair calls are dropped with no message.
	 */
	private boolean isControl = false;
	/**
	 * Counts commands sent. A poll that started before a send does not apply its result.
	 */
	private volatile int controlCount = 0;

	private ModeHangHpAdapter modeHangHpAdapter;
	private ModeHangKfAdapter modeHangKfAdapter;
	private ModeCabinetHpAdapter modeCabinetHpAdapter;
	private ModeCabinetKfAdapter modeCabinetKfAdapter;

	private MoreTypeHangThreeAdapter moreTypeHangAdapter;
	private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;
	private SleepLineDao sleepLineDao;
	/**
	 * Frame index 0, 1 or 2, shared by both arrow-animation timers; each tick shows one frame and
	 * moves to the next, wrapping from 2 back to 0.
	 */
	private int count;

	// 语音控制
	private SpeechRecognizer mIat;
	private MySoundControlDialog mySoundControlDialog;
	/**
	 * Holds partial recognizer text until the final result arrives; every exit path of onResult
	 * and onError empties it so the next utterance starts clean.
	 */
	private StringBuffer soundResult = new StringBuffer();

	private ControlTools mControlTool = null;
	/**
	 * isClean marks a clean request in progress and clean holds the hasClean value asked for.
	 * initView uses both to tell the user when the device reports clean off after a request to
	 * turn it on.
	 */
	private boolean isClean = false;
	private int clean = 0;
	/**
	 * Set while a smart-electricity request is out; refreshAir will not start another one until
	 * the callback clears it.
	 */
	private boolean isSmarting = false;
	private boolean isPeakValling = false;

	private Timer mRefreshEairTimer;
	private ClassicHomeControlFragment mFragment = null;
	/**
	 * Set by refreshAir when a poll finds a mode other than the confirmed one; the token step then
	 * turns smart electricity off.
	 */
	private boolean hasmode = false;

	private Timer mRefreshPM25Timer;
	/**
	 * Debounced sender posted by the slider and the temperature dial. In sleepMode 1 it only warns
	 * and restarts polling after 300 ms; otherwise it sends mconAuxInfo.
	 */
	private Runnable runnable;
	private Handler mHand;
	private TempTouchView mTempTouchView;

	private Timer mMoreUpAnimationTimer;
	private Timer mMoreDownAnimationTimer;
	private GPSUnit mGPSUnit;

	/**
	 * Turns recognized speech into changes on mconAuxInfo and sends them once the final result
	 * arrives.
	 */
	private RecognizerListener mRecoListener = new RecognizerListener() {

		@Override
		public void onVolumeChanged(int volume) {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each partial result is parsed and appended, then the whole buffer is rechecked, so a
			// phrase split across several results still matches.
			String text = JsonParser.parseIatResult(results.getResultString());
			soundResult.append(text);
			// Lowercasing lets the English phrases match whatever case the recognizer returns;
			// Chinese text is unchanged by it.
			text = soundResult.toString().toLowerCase();
			// Only the final result acts; earlier results just add to the buffer.
			if (isLast) {
				mconAuxInfo = mAuxInfo.clone();
				// While the unit is on, the phrases are tried in order and the first match wins;
				// power off is checked before any mode or wind phrase.
				if (mAuxInfo.open == 1) {
					if (text.contains("关机") || text.contains("power off")) {
						powerOffSettings();
					} else if (text.contains("自动模式") || text.contains("auto mode")) {
						if (mconAuxInfo.mode == 0) {
							CommonUnit.toastShow(getActivity(),
									String.format(getString(R.string.speak_same_mode), "自动"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							// Auto mode by voice is accepted only for acType 1; other types get a
							// toast and nothing is sent.
							if (mControlDevice.getAcInfo().acType != 1) {
								CommonUnit.toastShow(getActivity(), R.string.cabinet_not_set);
								soundResult.delete(0, soundResult.length());
								return;
							}
							// Auto mode also resets the set point to 24.0 and clears eco, electric
							// heat, sleep and voice before the common mode reset.
							mconAuxInfo.mode = 0;
							mconAuxInfo.tem = 24;
							mconAuxInfo.setTem05 = 0;
							mconAuxInfo.hasEco = 0;
							mconAuxInfo.hasElectHeat = 0;
							mconAuxInfo.hasSleep = 0;
							mconAuxInfo.voice = 0;
							changeModeSettings();
						}
					} else if (text.contains("除湿模式") || text.contains("dry mode")) {
						if (mconAuxInfo.mode == 2) {
							CommonUnit.toastShow(getActivity(),
									String.format(getString(R.string.speak_same_mode), "除湿"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							mconAuxInfo.mode = 2;
							mconAuxInfo.hasElectHeat = 0;
							changeModeSettings();
						}
					} else if (text.contains("冷气模式") || text.contains("开冷气") || text.contains("cooling mode")
							|| text.contains("start cooling")) {
						if (mconAuxInfo.mode == 1) {
							CommonUnit.toastShow(getActivity(),
									String.format(getString(R.string.speak_same_mode), "制冷"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							mconAuxInfo.mode = 1;
							mconAuxInfo.hasEco = 0;
							changeModeSettings();
						}
					} else if (text.contains("加热模式") || text.contains("开加热") || text.contains("heating mode")
							|| text.contains("start heating")) {
						// acModel 0 cannot take heating mode, so the request is refused before the
						// same-mode check.
						if (mControlDevice.getAcInfo().acModel == 0) {
							CommonUnit.toastShow(getActivity(), String.format("单冷机型无法设置制热模式", "制热"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						if (mconAuxInfo.mode == 4) {
							CommonUnit.toastShow(getActivity(),
									String.format(getString(R.string.speak_same_mode), "制热"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							mconAuxInfo.mode = 4;
							mconAuxInfo.hasElectHeat = 1;
							changeModeSettings();
						}
					} else if (text.contains("送风模式") || text.contains("fan mode")) {
						if (mconAuxInfo.mode == 6) {
							CommonUnit.toastShow(getActivity(),
									String.format(getString(R.string.speak_same_mode), "送风"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							mconAuxInfo.mode = 6;
							// On acType 1, fan mode has no wind speed 5 or 7, so either one falls
							// back to 3, as the mode grid does.
							if (mControlDevice.getAcInfo().acType == 1) {
								if (mconAuxInfo.windSpeed == 5) {
									mconAuxInfo.windSpeed = 3;
								} else if (mconAuxInfo.windSpeed == 7) {
									mconAuxInfo.windSpeed = 3;
								}
							}
							mconAuxInfo.hasElectHeat = 0;
							changeModeSettings();
						}
					} else if (text.contains("加一度") || text.contains("increase one degree")) {
						// In sleepMode 1 the sleep curve owns temperature and wind, so every
						// temperature and wind phrase is refused with the same toast.
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext, R.string.sleep_diy_temp_wind);
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Modes 0 and 6 have no set point, so a voice change is refused; acType 1
						// and other types get different messages.
						if (mconAuxInfo.mode == 0 || mconAuxInfo.mode == 6) {
							if (mControlDevice.getAcInfo().acType == 1) {
								Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry,
										Toast.LENGTH_SHORT).show();
							}
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Raising 31.5 (tem 31, setTem05 1) gives 32, which reaches the cap: tem
						// stays 32 and the half step is cleared, giving 32.0; raising 32 gives 33,
						// which is clamped back to 32.0.
						mconAuxInfo.tem = mconAuxInfo.tem + 1;
						if (mconAuxInfo.tem >= 32) {
							mconAuxInfo.tem = 32;
							mconAuxInfo.setTem05 = 0;
						}
					} else if (text.contains("减一度") || text.contains("decrease one degree")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext, R.string.sleep_diy_temp_wind);
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						if (mconAuxInfo.mode == 0 || mconAuxInfo.mode == 6) {
							if (mControlDevice.getAcInfo().acType == 1) {
								Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry,
										Toast.LENGTH_SHORT).show();
							}
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Lowering 16.5 (tem 16, setTem05 1) gives 15, which is below the floor,
						// so tem becomes 16 and the half step is cleared, giving 16.0.
						mconAuxInfo.tem = mconAuxInfo.tem - 1;
						if (mconAuxInfo.tem < 16) {
							mconAuxInfo.tem = 16;
							mconAuxInfo.setTem05 = 0;
						}
					} else if (text.contains("自动风量") || text.contains("auto air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext, R.string.sleep_diy_temp_wind);
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Automatic wind is 5 on acType 1 and 7 otherwise, matching the full bar
						// on the slider; fan mode (6) refuses it on both types.
						if (mControlDevice.getAcInfo().acType == 1) {
							if (mconAuxInfo.mode == 6) {
								Toast.makeText(mContext, R.string.blast_un_use, Toast.LENGTH_SHORT).show();
								mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
								mySoundControlDialog.stopSoundAnim();
								soundResult.delete(0, soundResult.length());
								return;
							}
							mconAuxInfo.windSpeed = 5;
						} else {
							if (mconAuxInfo.mode == 6) {
								Toast.makeText(mContext, R.string.blast_un_use, Toast.LENGTH_SHORT).show();
								mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
								mySoundControlDialog.stopSoundAnim();
								soundResult.delete(0, soundResult.length());
								return;
							}
							mconAuxInfo.windSpeed = 7;
						}
					} else if (text.contains("最低风量") || text.contains("lowest air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext, R.string.sleep_diy_temp_wind);
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Lowest wind is 3 on both types, the same value the slider uses for its
						// lowest bar.
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 3;
						} else {
							mconAuxInfo.windSpeed = 3;
						}
					} else if (text.contains("中等风量") || text.contains("middle air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext, R.string.sleep_diy_temp_wind);
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Middle wind is 2 on acType 1 and 1 otherwise, following each type's own
						// speed codes.
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 2;
						} else {
							mconAuxInfo.windSpeed = 1;
						}
					} else if (text.contains("最高风量") || text.contains("highest air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext, R.string.sleep_diy_temp_wind);
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Highest wind is 1 on acType 1 and 5 otherwise; the codes differ by type,
						// so a shared number would pick a different speed on the other type.
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 1;
						} else {
							mconAuxInfo.windSpeed = 5;
						}
					} else {
						// An unrecognized phrase is echoed back as a toast so the user sees what
						// was heard; nothing is sent.
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
						mySoundControlDialog.stopSoundAnim();
						soundResult.delete(0, soundResult.length());
						return;
					}
				} else {
					// While the unit is off only the power-on phrase is accepted, and the
					// electronic lock blocks even that.
					if ((mAuxInfo.open == 0) && (text.contains("开机") || text.contains("power on"))) {
						if (mAuxInfo.electronicLock == 1) {
							Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						powerOnSettings();
					} else {
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
						mySoundControlDialog.stopSoundAnim();
						soundResult.delete(0, soundResult.length());
						return;
					}
				}
				// Common tail for accepted commands: empty the buffer, send the edited copy, then
				// close the dialog if it is still open.
				soundResult.delete(0, soundResult.length());
				controlEair(mconAuxInfo, true);
				if (mySoundControlDialog.isShowing()) {
					Toast.makeText(mContext, R.string.end_talking, Toast.LENGTH_SHORT).show();
					mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
					mySoundControlDialog.stopSoundAnim();
					mySoundControlDialog.dismiss();
				}
			}
		}

		@Override
		public void onError(SpeechError error) {
			// Error code 10118 gets its own message; every other recognizer error is reported with
			// the network message.
			if (error.getErrorCode() == 10118) {
				Toast.makeText(mContext, R.string._speech_no_word_err, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, R.string._speech_net_err, Toast.LENGTH_SHORT).show();
			}

			mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
			mySoundControlDialog.stopSoundAnim();
			soundResult.delete(0, soundResult.length());
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onBeginOfSpeech() {
			// Starts the dialog animation when the recognizer detects speech, not when listening
			// starts.
			mySoundControlDialog.startSoundAnim();
			Toast.makeText(mContext, R.string.begin_talking, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}
	};

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads the clean flags from HomeControlMenuActivity when that is the host, so a clean
		// request begun there carries into this screen.
		View view = inflater.inflate(R.layout.air_control_three_layout, container, false);
		mContext = getActivity();
		mFragment = this;
		if (mContext instanceof HomeControlMenuActivity) {
			isClean = ((HomeControlMenuActivity) mContext).isClean;
			clean = ((HomeControlMenuActivity) mContext).clean;
		}
		mControlDevice = AuxApplaction.mControlDevice;
		// If the DAO cannot be made, sleepLineDao stays null; the sleep-curve handlers create it
		// again on demand.
		try {
			sleepLineDao = new SleepLineDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// The whole screen setup runs only when a device with AcInfo is selected; otherwise the
		// user is sent to pick another device and no view is returned.
		if ((null != mControlDevice) && (null != mControlDevice.getAcInfo())) {
			mAuxInfo = mControlDevice.getAuxInfo();
			// The working copy starts equal to the confirmed state, so a send before any edit
			// carries the device's own values.
			mconAuxInfo = mAuxInfo.clone();

			mAirErrorArray = getResources().getStringArray(R.array.air_error_array);
			mBlAuxParse = new BLAuxParse();
			mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
			mWind2StringArray = getResources().getStringArray(R.array.wind_array1);

			// One recognizer per view; onDestroy cancels and destroys it.
			mIat = SpeechRecognizer.createRecognizer(mContext, null);
			mHand = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					if (mAuxInfo.sleepMode == 1) {
						CommonUnit.toastShow(mContext, R.string.sleep_diy_temp_wind);
						startRefresh(300);
					} else {
						controlEair(mconAuxInfo, true);
					}
				}
			};

			loadAnim();
			findView(view);
			setListener();

			// SaveFirstMode is static and set only while it is still -1, so it keeps the mode seen
			// by the first instance to get this far.
			if (QuadaNoConstant.SaveFirstMode == -1) {
				QuadaNoConstant.SaveFirstMode = mAuxInfo.mode;
			}
			mTempTouchView.setMode(mAuxInfo.mode);

			// acType 1 uses the hang adapters and more-grid adapter; acModel 0 gets a four-column
			// mode grid and other models five.
			if (mControlDevice.getAcInfo().acType == 1) {
				mWindSeekBar.setMax(120);
				moreTypeHangAdapter = new MoreTypeHangThreeAdapter(mContext, mAuxInfo, 1);
				mMoreGridView.setAdapter(moreTypeHangAdapter);
				if (mControlDevice.getAcInfo().acModel == 0) {
					mModeGridView.setNumColumns(4);
					modeHangKfAdapter = new ModeHangKfAdapter(mContext, mAuxInfo, 1);
					mModeGridView.setAdapter(modeHangKfAdapter);
				} else {
					mModeGridView.setNumColumns(5);
					modeHangHpAdapter = new ModeHangHpAdapter(mContext, mAuxInfo, 1);
					mModeGridView.setAdapter(modeHangHpAdapter);
				}
			} else {
				// Other types use the cabinet adapters. The more-grid item list depends on
				// acModel, and the mode grid has three columns for acModel 0 and four otherwise.
				mWindSeekBar.setMax(120);
				if (mControlDevice.getAcInfo().acModel == 0) {
					moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(mContext, mAuxInfo, 1,
							R.array.more_cabinet_array_two_addeco_kf);
				} else {
					moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(mContext, mAuxInfo, 1,
							R.array.more_cabinet_array_two_addeco);
				}
				mMoreGridView.setAdapter(moreTypeCabinetAdapter);
				if (mControlDevice.getAcInfo().acModel == 0) {
					mModeGridView.setNumColumns(3);
					modeCabinetKfAdapter = new ModeCabinetKfAdapter(mContext, mAuxInfo, 1);
					mModeGridView.setAdapter(modeCabinetKfAdapter);
				} else {
					mModeGridView.setNumColumns(4);
					modeCabinetHpAdapter = new ModeCabinetHpAdapter(mContext, mAuxInfo, 1);
					mModeGridView.setAdapter(modeCabinetHpAdapter);
				}
				// Only the cabinet layout shows the lock button; the dial's lock state is taken
				// from the device's electronicLock at start.
				mLockBtn.setVisibility(View.VISIBLE);
				if (mAuxInfo.electronicLock == 1) {
					mTempTouchView.setLock(true);
				} else {
					mTempTouchView.setLock(false);
				}
			}
			// initView runs before mControlTool is assigned; it only redraws views and does not
			// touch ControlTools.
			initView();
			mControlTool = ControlTools.getInstance(mContext);
		} else {
			// With an empty activity list the fragment returns no view and shows nothing;
			// otherwise the user is sent to DeviceActivity.
			if (AuxApplaction.getInstance().mActivityList.size() == 0) {
				return null;
			} else {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
				return null;
			}
		}
		return view;
	}

	private void findView(View view) {
		mScrollView = (ScrollView) view.findViewById(R.id.scrollview);
		mOpenLayout = (RelativeLayout) view.findViewById(R.id.open_layout);
		mCloseLayout = (RelativeLayout) view.findViewById(R.id.close_layout);
		mSoundBtn = (ImageButton) view.findViewById(R.id.btn_sound_control);
		mCloseSoundBtn = (ImageButton) view.findViewById(R.id.btn_close_sound_control);
		mLockBtn = (Button) view.findViewById(R.id.btn_lock);
		mAirErrorBtn = (Button) view.findViewById(R.id.btn_error_air);
		mTempTouchView = (TempTouchView) view.findViewById(R.id.temp_touch_view);

		mOpenButton = (Button) view.findViewById(R.id.btn_open);
		mCloseButton = (Button) view.findViewById(R.id.btn_close);
		mScreenButton = (Button) view.findViewById(R.id.btn_screen);
		mMoreUpButton = (ImageButton) view.findViewById(R.id.btn_more_up_function);
		mMoreDownButton = (ImageButton) view.findViewById(R.id.btn_more_down_function);
		mCleanButton = (Button) view.findViewById(R.id.btn_clean);
		mMildewButton = (Button) view.findViewById(R.id.btn_mildew);
		mWindSeekBar = (SeekBar) view.findViewById(R.id.seek_bar_wind);
		mWindSpeedView = (TextView) view.findViewById(R.id.wind_speed_bg);
		mShowWindView = (TextView) view.findViewById(R.id.show_wind_view);
		mAcTemView = (TextView) view.findViewById(R.id.view_ac_tem);
		maAcAirView = (TextView) view.findViewById(R.id.view_ac_air);
		mAcPeak = (ImageView) view.findViewById(R.id.air_iv_fengu);
		mAcSmart = (ImageView) view.findViewById(R.id.air_iv_ai);
		mAcSetTemView = (TemTextView) view.findViewById(R.id.ac_tem);
		mOpenAnimView = view.findViewById(R.id.open_view);
		mModeGridView = (GridView) view.findViewById(R.id.mode_grilview);
		mMoreGridView = (GridView) view.findViewById(R.id.more_grilview);
		mWindLayout = (LinearLayout) view.findViewById(R.id.set_wind_layout);
		mMoreLayout = (LinearLayout) view.findViewById(R.id.more_layout);

	}

	/**
	 * Only mBigInAnim's listener changes anything: it shows mOpenAnimView at start and hides it at
	 * the end. The two alpha listeners do nothing.
	 */
	private void loadAnim() {
		mBigInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
		mAlphaInAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in_anim);
		mAlphaOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out_anim);
		mBigInAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				mOpenAnimView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				mOpenAnimView.setVisibility(View.INVISIBLE);
			}
		});

		mAlphaInAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});

		mAlphaOutAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
	}

	private void setListener() {
		// Both indicator icons only show a fixed toast; their visibility is set in refreshAir from
		// the token data.
		mAcSmart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(mContext, "智能用电功能已开启", Toast.LENGTH_SHORT).show();
			}
		});

		mAcPeak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(mContext, "峰谷节电功能已开启", Toast.LENGTH_SHORT).show();
			}
		});

		// The lock is checked before the dialog is built. Tapping the dialog's button toggles
		// between stop listening and start listening, based on the dialog's isListening state.
		mSoundBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
				} else {
					mySoundControlDialog = MySoundControlDialog.createDialog(mContext);
					mySoundControlDialog.setBtnSoundControlListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (mySoundControlDialog.isListening()) {
								mIat.stopListening();
								mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
								mySoundControlDialog.stopSoundAnim();
							} else {
								mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
								soundControl();
							}
						}
					});
					mySoundControlDialog.show();
					// Dismissing the dialog by any means stops the recognizer, so a hidden dialog
					// does not keep listening.
					mySoundControlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mIat.stopListening();
						}
					});
				}
			}
		});

		// The power-off layout's voice button builds the open-air dialog; unlike the powered-on
		// button it does not check the lock here, because onResult does when power-on is heard.
		mCloseSoundBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mySoundControlDialog = MySoundControlDialog.createOpenAirDialog(mContext);
				mySoundControlDialog.setBtnSoundControlListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (mySoundControlDialog.isListening()) {
							mIat.stopListening();
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
						} else {
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
							soundControl();
						}
					}
				});
				mySoundControlDialog.show();
				mySoundControlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						mIat.stopListening();
					}
				});
			}
		});

		// The lock state of the views changes at once, before the send is confirmed; a failed send
		// leaves them that way until the next poll redraws through initView.
		mLockBtn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mconAuxInfo = mAuxInfo.clone();
				if (mAuxInfo.electronicLock == 1) {
					mconAuxInfo.electronicLock = 0;
					setAllViewEnable();
				} else {
					mconAuxInfo.electronicLock = 1;
					setAllViewUnable();
				}
				controlEair(mconAuxInfo, true);
			}
		});

		mAirErrorBtn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Error codes 0 to 24 index the message array directly; any other non-zero code,
				// for example 30, shows the array's last entry.
				if (mControlDevice.getAcInfo().error != 0) {
					String error;
					if ((mControlDevice.getAcInfo().error >= 0) && (mControlDevice.getAcInfo().error <= 24)) {
						error = mAirErrorArray[mControlDevice.getAcInfo().error];
					} else {
						error = mAirErrorArray[mAirErrorArray.length - 1];
					}

					CommonUnit.toastShow(mContext, error);
				}
			}
		});

		mModeGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The working copy is recloned before any check, so even a refused tap drops
				// earlier unsent edits.
				if (null == mAuxInfo) {
					return;
				}
				mconAuxInfo = mAuxInfo.clone();
				// The lock blocks mode changes only for acType 0.
				if ((mControlDevice.getAcInfo().acType == 0) && (mAuxInfo.electronicLock == 1)) {
					CommonUnit.toastShow(mContext, R.string.hint_lock_air);
					return;
				}

				// For acModel other than 0, positions 0 to 4 map to modes 1, 4, 2, 6 and 0;
				// tapping the current mode returns early so no redundant command goes out.
				if (mControlDevice.getAcInfo().acModel == 1) {
					if (mAuxInfo.mode == getModeByPos(position)) {
						return;
					}
					// Electric heat is cleared first and set again only for heating, so leaving
					// heating always turns it off.
					mconAuxInfo.hasElectHeat = 0;
					switch (position) {
					case 0:
						mconAuxInfo.mode = 1;
						// Every mode change also asks to turn smart electricity off (enable 0)
						// when a token is present.
						controlSmart(0);
						break;
					case 1:
						mconAuxInfo.mode = 4;
						mconAuxInfo.hasElectHeat = 1;
						controlSmart(0);
						break;
					case 2:
						mconAuxInfo.mode = 2;
						controlSmart(0);
						break;
					case 3:
						mconAuxInfo.mode = 6;
						controlSmart(0);

						// Fan mode on acType 1 has no automatic speed, so 5 or 7 drops to 3, the
						// lowest fan speed on the slider.
						if (mControlDevice.getAcInfo().acType == 1) {
							if (mconAuxInfo.windSpeed == 5) {
								mconAuxInfo.windSpeed = 3;
							} else if (mconAuxInfo.windSpeed == 7) {
								mconAuxInfo.windSpeed = 3;
							}
						}
						break;
					case 4:
						// Auto mode has no usable set point, so it is sent as 24.0.
						mconAuxInfo.mode = 0;
						controlSmart(0);
						mconAuxInfo.tem = 24;
						mconAuxInfo.setTem05 = 0;
						break;
					default:
						break;
					}
				} else {
					// acModel 0 has no heating item, so positions 0 to 3 map to modes 1, 2, 6 and
					// 0.
					if (mAuxInfo.mode == getModeByPosKF(position)) {
						return;
					}
					switch (position) {
					case 0:
						mconAuxInfo.mode = 1;
						controlSmart(0);
						break;
					case 1:
						mconAuxInfo.mode = 2;
						controlSmart(0);
						break;
					case 2:
						mconAuxInfo.mode = 6;
						controlSmart(0);
						if (mControlDevice.getAcInfo().acType == 1) {
							if (mconAuxInfo.windSpeed == 5) {
								mconAuxInfo.windSpeed = 3;
							} else if (mconAuxInfo.windSpeed == 7) {
								mconAuxInfo.windSpeed = 3;
							}
						}
						break;
					case 3:
						mconAuxInfo.mode = 0;
						controlSmart(0);
						mconAuxInfo.tem = 24;
						mconAuxInfo.setTem05 = 0;
						break;
					default:
						break;
					}
				}
				// Clears sleep, voice and eco and points the dial at the new mode before the send.
				changeModeSettings();
				controlEair(mconAuxInfo, true);
			}
		});

		mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {

			@Override
			public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				// acModel 0 grids lack one item, so positions from 2 up shift by one to reach the
				// same cases; tapping position 2 there runs case 3 (sleep), and case 2 (electric
				// heat) is never reached.
				if ((mControlDevice.getAcInfo().acModel == 0) && (position > 1)) {
					position = position + 1;
				}
				setDelay(100);
				// Cloned after the delay call and before the switch, so each case toggles from the
				// confirmed state.
				mconAuxInfo = mAuxInfo.clone();
				
				// The first branch serves acType 1 units that are not children; the second serves
				// acType 0 or any child unit and also checks the lock first.
				if ((mControlDevice.getAcInfo().acType == 1) && (AuxApplaction.mControlDevice.getAcInfo().acChild != 1)) {
					switch (position) {
					case 0:
						// Each toggle flips between 0 and 1; cases that return early send nothing.
						mconAuxInfo.hasHealth = (mconAuxInfo.hasHealth == 1) ? 0 : 1;
						break;
					case 1:
						// Eco can only change in mode 1 and electric heat only in mode 4;
						// otherwise a toast explains and nothing is sent.
						if (mconAuxInfo.mode == 1) {
							mconAuxInfo.hasEco = (mconAuxInfo.hasEco == 1) ? 0 : 1;
						} else {
							setDelay(2000);
							CommonUnit.toastShow(mContext, R.string.eco_cool_use);
							return;
						}
						break;
					case 2:
						if (mconAuxInfo.mode == 4) {
							if (mconAuxInfo.hasElectHeat == 1) {
								mconAuxInfo.hasElectHeat = 0;
							} else {
								mconAuxInfo.hasElectHeat = 1;
							}
						} else {
							setDelay(2000);
							CommonUnit.toastShow(mContext, R.string.heat_hot_use);
							return;
						}
						break;
					case 3:
						if (mconAuxInfo.mode == 6) {
							setDelay(2000);
							CommonUnit.toastShow(mContext, R.string.blast_un_use);
							return;
						} else {
							// Sleep turns off freely, but turning it on is refused while sleepMode
							// is 1, and fan mode refuses both.
							if ((mconAuxInfo.hasSleep == 1)) {
								mconAuxInfo.hasSleep = 0;
							} else if ((mconAuxInfo.sleepMode != 1)) {
								mconAuxInfo.hasSleep = 1;
							} else {
								CommonUnit.toastShow(mContext, R.string.use_diysleep);
								return;
							}
						}
						break;
					case 4:
						// panMode 0 or 6 becomes 7; any other value goes back to 0, so a third
						// value also returns to 0 on the next tap.
						if ((mconAuxInfo.panMode == 0) || (mconAuxInfo.panMode == 6)) {
							mconAuxInfo.panMode = 7;
						} else {
							mconAuxInfo.panMode = 0;
						}
						break;
					case 5:
						// panType toggles between 0 and 7; any value other than 0 becomes 0.
						mconAuxInfo.panType = (mconAuxInfo.panType == 0) ? 7 : 0;
						break;
					case 6:
						// Loads the timer list and opens the weekly timer screen only on success;
						// this item sends no command.
						mControlTool.getTimerList(mControlDevice, mContext, new ControlCallBack() {

							@Override
							public void success(ResultInfo resultInfo) {
								Intent intent = new Intent();
								intent.setClass(mContext, SetWeekTimeActivity.class);
								startActivity(intent);
							}

							@Override
							public void failed(ResultInfo resultInfo) {
							}
						});
						return;
					case 7:
						// voice 1 is allowed only in modes 1 and 4; voice 2 toggles in any mode,
						// and choosing either one replaces the other.
						if ((mconAuxInfo.mode == 1) || (mconAuxInfo.mode == 4)) {
							mconAuxInfo.voice = (mconAuxInfo.voice == 1) ? 0 : 1;
						} else {
							CommonUnit.toastShow(mContext, R.string.cool_hot_use);
							return;
						}
						break;
					case 8:
						mconAuxInfo.voice = (mconAuxInfo.voice == 2) ? 0 : 2;
						break;
					case 9:
						// A child unit steps through three states: board off, then on with mode 0,
						// then on with mode 1, then off again. Other units just toggle the board.
						if (AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
							if (mAuxInfo.showDisplyBoard == 0) {
								mconAuxInfo.showDisplyBoard = 1;
								mconAuxInfo.displyBoardMode = 0;
							} else if (mAuxInfo.showDisplyBoard == 1) {
								if (mconAuxInfo.displyBoardMode == 0) {
									mconAuxInfo.displyBoardMode = 1;
								} else if (mconAuxInfo.displyBoardMode == 1) {
									mconAuxInfo.showDisplyBoard = 0;
									mconAuxInfo.displyBoardMode = 0;
								}
							}
						} else {
							mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1) ? 0 : 1;
						}
						break;
					case 10:
						// The sleep-curve screen is refused while plain sleep is on (hasSleep 1
						// with sleepMode 0), and is allowed only in modes 1 and 4.
						if ((mconAuxInfo.hasSleep == 1) && (mconAuxInfo.sleepMode == 0)) {
							CommonUnit.toastShow(mContext, R.string.use_sleep);
							return;
						}
						if ((mconAuxInfo.mode == 1) || (mconAuxInfo.mode == 4)) {
							mControlTool.getSleepList(mControlDevice, mContext, new ControlCallBack() {
								@Override
								public void success(ResultInfo resultInfo) {
									// The screen gets the current mode and the saved curve name
									// for this MAC, or the default name when none is saved.
									try {
										String oldName = getString(R.string.sleep_line);
										if (sleepLineDao == null) {
											sleepLineDao = new SleepLineDao(getHelper());
										}
										SleepLine sleepLine = sleepLineDao.getSleepLineByMac(mControlDevice.getDeviceMac());
										if (sleepLine != null) {
											oldName = sleepLine.getName();
										}
										Intent intent = new Intent();
										intent.setClass(mContext, SleepLineListActivity.class);
										intent.putExtra("mode", mAuxInfo.mode);
										intent.putExtra("INTENT_DATA", oldName);
										startActivity(intent);
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void failed(ResultInfo resultInfo) {
									// A failed list load restarts polling after 300 ms; the stop
									// that would make this needed happens elsewhere, since this
									// handler never stops it.
									startRefresh(300);
								}
							});
						} else {
							CommonUnit.toastShow(mContext, R.string.cool_hot_use);
							return;
						}
						return;
					default:
						break;
					}
				} else if ((mControlDevice.getAcInfo().acType == 0) || (AuxApplaction.mControlDevice.getAcInfo().acChild == 1)) {
					// Locked units refuse every item in this branch, including the timer and
					// sleep-curve screens.
					if (mconAuxInfo.electronicLock == 1) {
						CommonUnit.toastShow(mContext, R.string.hint_lock_air);
						return;
					}

					switch (position) {
					case 0:
						mconAuxInfo.hasHealth = (mconAuxInfo.hasHealth == 1) ? 0 : 1;
						break;
					case 1:
						if (mconAuxInfo.mode == 1) {
							mconAuxInfo.hasEco = (mconAuxInfo.hasEco == 1) ? 0 : 1;
						} else {
							setDelay(2000);
							CommonUnit.toastShow(mContext, R.string.eco_cool_use);
							return;
						}
						break;
					case 2:
						if (mconAuxInfo.mode == 4) {
							if (mconAuxInfo.hasElectHeat == 1) {
								mconAuxInfo.hasElectHeat = 0;
							} else {
								mconAuxInfo.hasElectHeat = 1;
							}

						} else {
							setDelay(2000);
							CommonUnit.toastShow(mContext, R.string.heat_hot_use);
							return;
						}
						break;
					case 3:
						if (mconAuxInfo.mode == 6) {
							setDelay(2000);
							CommonUnit.toastShow(mContext, R.string.blast_un_use);
							return;
						} else {
							if ((mconAuxInfo.hasSleep == 1)) {
								mconAuxInfo.hasSleep = 0;
							} else if ((mconAuxInfo.sleepMode != 1)) {
								mconAuxInfo.hasSleep = 1;
							} else {
								CommonUnit.toastShow(mContext, R.string.use_diysleep);
								return;
							}
						}
						break;
					case 4:
						if ((mconAuxInfo.panMode == 0) || (mconAuxInfo.panMode == 6)) {
							mconAuxInfo.panMode = 7;
						} else {
							mconAuxInfo.panMode = 0;
						}
						break;
					case 5:
						mconAuxInfo.panType = (mconAuxInfo.panType == 0) ? 7 : 0;
						break;
					case 6:
						mControlTool.getTimerList(mControlDevice, mContext, new ControlCallBack() {

							@Override
							public void success(ResultInfo resultInfo) {
								Intent intent = new Intent();
								intent.setClass(mContext, SetWeekTimeActivity.class);
								startActivity(intent);
							}

							@Override
							public void failed(ResultInfo resultInfo) {
							}
						});
						return;
					case 7:
						if ((mconAuxInfo.mode == 1) || (mconAuxInfo.mode == 4)) {
							mconAuxInfo.voice = (mconAuxInfo.voice == 1) ? 0 : 1;
						} else {
							CommonUnit.toastShow(mContext, R.string.cool_hot_use);
							return;
						}
						break;
					case 8:
						mconAuxInfo.voice = (mconAuxInfo.voice == 2) ? 0 : 2;
						break;
					case 9:
						if (AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
							if (mAuxInfo.showDisplyBoard == 0) {
								mconAuxInfo.showDisplyBoard = 1;
								mconAuxInfo.displyBoardMode = 0;
							} else if (mAuxInfo.showDisplyBoard == 1) {
								if (mconAuxInfo.displyBoardMode == 0) {
									mconAuxInfo.displyBoardMode = 1;
								} else if (mconAuxInfo.displyBoardMode == 1) {
									mconAuxInfo.showDisplyBoard = 0;
									mconAuxInfo.displyBoardMode = 0;
								}
							}
						} else {
							mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1) ? 0 : 1;
						}
						break;
					case 10:
						if ((mconAuxInfo.hasSleep == 1) && (mconAuxInfo.sleepMode == 0)) {
							CommonUnit.toastShow(mContext, R.string.use_sleep);
							return;
						}
						if ((mconAuxInfo.mode == 1) || (mconAuxInfo.mode == 4)) {
							mControlTool.getSleepList(mControlDevice, mContext, new ControlCallBack() {
								@Override
								public void success(ResultInfo resultInfo) {
									try {
										String oldName = getString(R.string.sleep_line);
										if (sleepLineDao == null) {
											sleepLineDao = new SleepLineDao(getHelper());
										}
										SleepLine sleepLine = sleepLineDao.getSleepLineByMac(mControlDevice.getDeviceMac());
										if (sleepLine != null) {
											oldName = sleepLine.getName();
										}
										Intent intent = new Intent();
										intent.setClass(mContext, SleepLineListActivity.class);
										intent.putExtra("mode", mAuxInfo.mode);
										intent.putExtra("INTENT_DATA", oldName);
										startActivity(intent);
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void failed(ResultInfo resultInfo) {
									startRefresh(300);
								}
							});
						} else {
							CommonUnit.toastShow(mContext, R.string.cool_hot_use);
							return;
						}
						return;
					default:
						break;
					}
				}
				controlEair(mconAuxInfo, true);
			}
		});

		mOpenButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The lock check comes first; only an unlocked tap runs the power-on animation and
				// sends.
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
				} else {
					mOpenAnimView.startAnimation(mBigInAnim);
					// Power on clears voice, clean and sleep, and turns electric heat on when the
					// last mode was heating (4).
					mconAuxInfo = mAuxInfo.clone();
					mconAuxInfo.open = 1;
					mconAuxInfo.voice = 0;
					mconAuxInfo.hasClean = 0;
					mconAuxInfo.hasSleep = 0;
					if (mAuxInfo.mode == 4) {
						mconAuxInfo.hasElectHeat = 1;
					}
					controlEair(mconAuxInfo, true);
				}
			}
		});

		mCloseButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					CommonUnit.toastShow(mContext, R.string.hint_lock_air);
				} else {
					// Power off drops any pending clean request so initView will not later report
					// clean as unsupported.
					isClean = false;
					mconAuxInfo = mAuxInfo.clone();
					powerOffSettings();
					// charge and charge_percent are zeroed only by this button; the voice
					// power-off path keeps them.
					mconAuxInfo.charge = 0;
					mconAuxInfo.charge_percent = 0;
					controlEair(mconAuxInfo, true);
				}
			}
		});

		mMoreUpButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mMoreUpButton.setVisibility(View.GONE);
				mMoreLayout.setVisibility(View.VISIBLE);
				// The scroll is posted so it runs after the newly shown layout is measured; called
				// at once it would scroll to the old bottom.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				// The down-arrow timer is made only once and cancelled in onPause; it shares the
				// frame counter with the up-arrow timer.
				if (mMoreDownAnimationTimer == null) {
					mMoreDownAnimationTimer = new Timer();
					mMoreDownAnimationTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (count == 0) {
										mMoreDownButton.setImageResource(R.drawable.to_hidden_1);
										count = 1;
									} else if (count == 1) {
										mMoreDownButton.setImageResource(R.drawable.to_hidden_2);
										count = 2;
									} else if (count == 2) {
										mMoreDownButton.setImageResource(R.drawable.to_hidden_3);
										count = 0;
									}
								}
							});
						}
					}, 0, 1000);
				}
			}
		});

		mMoreDownButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Hiding the panel does not stop the down-arrow animation; only onPause does.
				mMoreUpButton.setVisibility(View.VISIBLE);
				mMoreLayout.setVisibility(View.GONE);
			}
		});

		mWindLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lock only triggers a message here; the seek bar itself is disabled by
				// setAllViewUnable.
				if ((mAuxInfo.electronicLock == 1)) {
					Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
				}
			}
		});

		mWindSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sending waits 200 ms after the finger lifts, and any earlier pending send is
				// removed, so a burst of drags sends once.
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable, 200);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Polling stops while dragging so a poll redraw cannot move the labels under the
				// finger.
				stopRefresh();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only mconAuxInfo and the labels change here; the send waits for
				// onStopTrackingTouch. sleepMode 1 ignores the slider.
				if (!firstCome) {
					if ((mAuxInfo.sleepMode == 1) || (mAuxInfo == null)) {
						return;
					}

					mconAuxInfo = mAuxInfo.clone();
					mconAuxInfo.voice = 0;
					// acType 1 outside fan mode, on the range 0 to 120: up to 20 gives speed 3, 21
					// to 60 gives 2, 61 to 100 gives 1, above 100 gives 5. For example, progress
					// 75 gives speed 1 with label index 3.
					if (mControlDevice.getAcInfo().acType == 1) {
						if (mAuxInfo.mode == 6) {
							// Fan mode on acType 1 uses three bands: up to 30 is 3, 31 to 90 is 2,
							// above 90 is 1; there is no automatic band.
							if (progress <= 30) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
								mconAuxInfo.windSpeed = 3;
								mShowWindView.setText(mWind1StringArray[1]);
							} else if (progress > 30 && progress <= 90) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
								mconAuxInfo.windSpeed = 2;
								mShowWindView.setText(mWind1StringArray[2]);
							} else {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
								mconAuxInfo.windSpeed = 1;
								mShowWindView.setText(mWind1StringArray[3]);
							}
						} else {
							if (progress <= 20) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
								mconAuxInfo.windSpeed = 3;
								mShowWindView.setText(mWind1StringArray[1]);
							} else if (progress > 20 && progress <= 60) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
								mconAuxInfo.windSpeed = 2;
								mShowWindView.setText(mWind1StringArray[2]);
							} else if (progress > 60 && progress <= 100) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
								mconAuxInfo.windSpeed = 1;
								mShowWindView.setText(mWind1StringArray[3]);
							} else {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
								mconAuxInfo.windSpeed = 5;
								mShowWindView.setText(mWind1StringArray[0]);
							}
						}
					} else {
						// Other types use the same bands with their own codes: fan mode gives 3,
						// 1, 5; other modes give 3, 1, 5 and 7 for the top band above 100.
						if (mAuxInfo.mode == 6) {
							if (progress <= 30) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
								mconAuxInfo.windSpeed = 3;
								mShowWindView.setText(mWind2StringArray[1]);
							} else if (progress > 30 && progress <= 90) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
								mconAuxInfo.windSpeed = 1;
								mShowWindView.setText(mWind2StringArray[2]);
							} else {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
								mconAuxInfo.windSpeed = 5;
								mShowWindView.setText(mWind2StringArray[3]);
							}
						} else {
							if (progress <= 20) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
								mconAuxInfo.windSpeed = 3;
								mShowWindView.setText(mWind2StringArray[1]);
							} else if (progress > 20 && progress <= 60) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
								mconAuxInfo.windSpeed = 1;
								mShowWindView.setText(mWind2StringArray[2]);
							} else if (progress > 60 && progress <= 100) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
								mconAuxInfo.windSpeed = 5;
								mShowWindView.setText(mWind2StringArray[3]);
							} else {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
								mconAuxInfo.windSpeed = 7;
								mShowWindView.setText(mWind2StringArray[0]);
							}
						}
					}
				}
				firstCome = false;
			}
		});

		mTempTouchView.setOnTempTouchister(new OnRoundListener() {
			@Override
			public void onRoundListener(int position) {
				// Stops the scroll view from taking the drag while the dial is turned; action-up
				// gives it back.
				mScrollView.requestDisallowInterceptTouchEvent(true);
				// Modes 0 and 6 have no set point, so dial moves are ignored there.
				if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
					return;
				}
				stopRefresh();
				if (mAuxInfo.mode != 6) {
					// Each dial step is half a degree from 16: position 17 gives 17/2+16 = 24 and
					// 17%2 = 1, so 24.5.
					mAcSetTemView.setTem(position / 2 + 16, position % 2, 1);
				}
				// Writes straight into the confirmed state so the clone taken on action-up already
				// holds the dragged value.
				mAuxInfo.tem = position / 2 + 16;
				mAuxInfo.setTem05 = position % 2;
			}
		});

		mTempTouchView.setOnTempTouchActionUpListener(new OnActionUpListener() {

			@Override
			public void onActionUpListener(int position) {
				mconAuxInfo = mAuxInfo.clone();
				mScrollView.requestDisallowInterceptTouchEvent(false);
				if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
					return;
				}
				stopRefresh();
				if (mAuxInfo.mode != 6) {
					mAcSetTemView.setTem(position / 2 + 16, position % 2, 1);
				}
				// Same step math as during the drag; the value is sent 100 ms after release
				// through the debounced runnable.
				mconAuxInfo.tem = position / 2 + 16;
				mconAuxInfo.setTem05 = position % 2;
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable, 100);
			}
		});

		mCleanButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
				} else {
					mconAuxInfo = mAuxInfo.clone();
					// Clean can only be toggled while the unit is off; when it is on, the tap does
					// nothing.
					if (mconAuxInfo.open != 1) {
						// Records the requested value and marks the request so initView can report
						// a device that turns clean back off.
						mconAuxInfo.hasClean = mconAuxInfo.hasClean == 1 ? 0 : 1;
						clean = mconAuxInfo.hasClean;
						isClean = true;
						controlEair(mconAuxInfo, true);
					}
				}
			}
		});

		mScreenButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
				} else {
					mconAuxInfo = mAuxInfo.clone();
					// Flips the display board flag between 0 and 1; any other value becomes 1.
					mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1) ? 0 : 1;
					controlEair(mconAuxInfo, true);
				}
			}
		});

		mMildewButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mconAuxInfo = mAuxInfo.clone();
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
				} else {
					// Mould-proofing is read from the confirmed state and written into the fresh
					// copy, flipping between 0 and 1.
					if (mAuxInfo.mouldProof == 1) {
						mconAuxInfo.mouldProof = 0;
					} else {
						mconAuxInfo.mouldProof = 1;
					}
					controlEair(mconAuxInfo, true);
				}
			}
		});
	}

	/**
	 * Mirrors the grid order for acModel other than 0. Positions outside 0 to 4 return 0, so an
	 * unknown position counts as mode 0.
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
		}
		return mode;
	}

	/**
	 * Grid order for acModel 0 without heating; positions outside 0 to 3 also return 0.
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
		}
		return mode;
	}

	/**
	 * Chooses Chinese recognition when the device language is zh and US English for any other
	 * language, then starts listening with the shared listener.
	 */
	private void soundControl() {
		mIat.setParameter("domain", "iat");
		if (Locale.getDefault().getLanguage().equals("zh")) {
			mIat.setParameter("language", "zh_cn");
		} else {
			mIat.setParameter("language", "en_us");
		}
		mIat.setParameter("accent", "mandarin");
		mIat.startListening(mRecoListener);
	}

	/**
	 * Leaving a mode clears sleep, sleep curve, voice and eco, and points the dial at the new mode
	 * so its range matches.
	 */
	private void changeModeSettings() {
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mTempTouchView.setMode(mconAuxInfo.mode);
	}

	/**
	 * Heating is decided from the confirmed mode, not from the working copy.
	 */
	private void powerOnSettings() {
		mconAuxInfo.open = 1;
		mconAuxInfo.hasClean = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.voice = 0;
		if (mAuxInfo.mode == 4) {
			mconAuxInfo.hasElectHeat = 1;
		}
	}

	/**
	 * Clears power, sleep, voice, eco and health; charge fields are left to the caller.
	 */
	private void powerOffSettings() {
		mconAuxInfo.open = 0;
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mconAuxInfo.hasHealth = 0;
	}

	/**
	 * 下发空调控制指令，成功后刷新界面
	 */
	protected void controlEair(final AuxInfo auxInfo, boolean silently) {
		// A call made while another send is out is dropped; counting the send lets polls that
		// began earlier discard their results.
		if (!isControl) {
			isControl = true;
			controlCount++;
			// wise_eye is always sent as 0 and the temperature unit as 0, whatever the caller set.
			if (auxInfo.wise_eye == 1) {
				auxInfo.wise_eye = 0;
			}
			auxInfo.tempUnit = 0;
			byte[] data = mBlAuxParse.controlAux(auxInfo);
			// Polling stops before the send, so a poll running alongside it cannot redraw stale
			// values in the meantime.
			stopRefresh();
			mControlTool.controlAir(mControlDevice, data, new ControlCallBack() {

				@Override
				public void success(ResultInfo resultInfo) {
					if (mControlDevice.getTokenResult() != null) {
						mControlDevice.getTokenResult().getData().getSmart_elec();
						mControlDevice.getTokenResult().getData().getPeek_vally();
					}

					// On success the sent state becomes the confirmed state, and polling starts
					// again after 5 s so the device has time to apply it. A failure polls after
					// 300 ms to read the real state back. A screen left meanwhile polls again
					// from onResume.
					mAuxInfo = auxInfo.clone();
					mControlDevice.setAuxInfo(mAuxInfo);
					initView();
					// Polling restarts only while the fragment is resumed; otherwise the timer
					// would run on after onPause.
					if (isResumed()) {
						startRefresh(5000);
					}
					isControl = false;
				}

				@Override
				public void failed(ResultInfo resultInfo) {
					// A null result means the command could not be sent; otherwise the code is
					// mapped to a readable message.
					if (resultInfo == null) {
						CommonUnit.toastShow(mContext, mContext.getString(R.string.send_data_error));
					} else {
						int code = resultInfo.getCode();
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, code));
					}
					if (isResumed()) {
						startRefresh(300);
					}
					isControl = false;
					// A failed clean request is dropped and clean goes back to the confirmed
					// value, so initView will not report it.
					if (isClean) {
						isClean = false;
						clean = mAuxInfo.hasClean;
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume asks the speech utility to check its service is installed.
		SpeechUtility.getUtility().checkServiceInstalled();
		mControlDevice = AuxApplaction.mControlDevice;
		// mControlDevice is checked for null below before it is dereferenced.
		if ((null != mControlDevice) && (null != mControlDevice.getAcInfo())) {
			// Reloads the state from the shared device so edits made on another screen show here.
			mAuxInfo = mControlDevice.getAuxInfo();
			mconAuxInfo = mAuxInfo.clone();
			// The first poll comes 300 ms after resume.
			startRefresh(300);
			// The up-arrow timer is made once per resume and cancelled in onPause; it shares the
			// frame counter with the down-arrow timer.
			if (mMoreUpAnimationTimer == null) {
				mMoreUpAnimationTimer = new Timer();
				mMoreUpAnimationTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (count == 0) {
									mMoreUpButton.setImageResource(R.drawable.to_show_1);
									count = 1;
								} else if (count == 1) {
									mMoreUpButton.setImageResource(R.drawable.to_show_2);
									count = 2;
								} else if (count == 2) {
									mMoreUpButton.setImageResource(R.drawable.to_show_3);
									count = 0;
								}
							}
						});
					}
				}, 0, 1000);
			}
			// Weather polling starts with the first fetch right away.
			startPM25();
		} else {
			if (AuxApplaction.getInstance().mActivityList.size() != 0) {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
			}
		}
	}

	/**
	 * The PM2.5 value must be an integer string; any other text makes parseInt throw, and the
	 * catch in onPostExecute absorbs it.
	 */
	private void initWeatherView() {
		if (mControlDevice.getWeatherInfo() != null) {
			WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();
			if (weatherInfo.getPm25().getPm25() != null) {
				int pm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
				maAcAirView.setText(getString(R.string.format_pm25, pm25));

			}
		}
	}

	/**
	 * Does nothing while a timer exists, so a second call with another delay keeps the first
	 * schedule. After the delay it polls every 5 s.
	 */
	private void startRefresh(long delay) {
		if (mRefreshEairTimer == null) {
			mRefreshEairTimer = new Timer();
			mRefreshEairTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread; a tick that falls during a send is skipped.
					if (!isControl)
						refreshAir();
				}
			}, delay, 5000);
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so the field is cleared and startRefresh builds
	 * a new one.
	 */
	private void stopRefresh() {
		if (mRefreshEairTimer != null) {
			mRefreshEairTimer.cancel();
			mRefreshEairTimer.purge();
			mRefreshEairTimer = null;
		}
	}

	/**
	 * Stopping every timer here keeps polls and animations from touching views after the screen
	 * leaves.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.stopRefresh();
		stopPM25();
		if (mMoreUpAnimationTimer != null) {
			mMoreUpAnimationTimer.cancel();
			mMoreUpAnimationTimer = null;
		}
		if (mMoreDownAnimationTimer != null) {
			mMoreDownAnimationTimer.cancel();
			mMoreDownAnimationTimer = null;
		}
	}

	private void refreshAir() {
		// Records the send count at the start; if a send begins while the blocking calls below
		// run, the aux result is dropped.
		int startCount = controlCount;
		new CheckSerDataUnit().getSerDateDiff();
		ResultInfo resultInfo = mControlTool.getDeviceData(mControlDevice, "BB0006800000020021011B7E");
		if ((resultInfo != null) && (resultInfo.getCode() == 0)) {
			AcInfo mAcInfo;
			// Sub-devices use a different AcInfo parser; a null parse ends the poll before the aux
			// and token steps.
			if (mControlDevice.getSubDevice() > 0) {
				mAcInfo = mBlAuxParse.parseAcComInfo(resultInfo.getDatas());
			} else {
				mAcInfo = mBlAuxParse.parseAcInfo(resultInfo.getDatas());
			}
			if (mAcInfo == null) {
				return;
			}
			mControlDevice.setAcInfo(mAcInfo);
		}

		// Period tasks are loaded for any device type other than 20132.
		if (AuxApplaction.mControlDevice.getDeviceType() != 20132) {
			ResultInfo temp = mControlTool.getPeriodTask(AuxApplaction.mControlDevice);
			if ((null != temp) && (temp.getCode() == 0)) {
				AuxApplaction.mControlDevice.setPeriodTaskList(mBlAuxParse.parsePeriodTaskList(temp.getDatas()));
			}
		}

		resultInfo = mControlTool.getDeviceInfo(mControlDevice, "BB0006800000020011012B7E");
		if ((resultInfo != null) && (resultInfo.getCode() == 0)) {
			AuxInfo mAuxInfo = mBlAuxParse.parseAuxInfo(resultInfo.getDatas());
			if (mAuxInfo == null) {
				return;
			}
			// Discards the poll if a send is out or one began after this poll started, so the
			// fresher sent state is not overwritten.
			if (isControl || startCount != controlCount) {
				return;
			}

			// Records whether the device is in a different mode from the confirmed state, for the
			// smart-electricity step.
			if (this.mAuxInfo.mode == mAuxInfo.mode) {
				hasmode = false;
			} else {
				hasmode = true;
			}
			this.mAuxInfo = mAuxInfo;
			mControlDevice.setAuxInfo(mAuxInfo);
			// getActivity is null once the fragment is detached; in that case the state is stored
			// but not redrawn.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initView();
					}
				});
			}
		}
		// Token data is fetched only when devicePe is at least 0 and the local version is at least
		// 10020.
		if (mControlDevice.getAcInfo().devicePe >= 0 && mControlDevice.getLocalVersion() >= 10000 && mControlDevice.getLocalVersion() >= 10020) {
			try {
				final TokenResult result = mControlTool.getToken(mControlDevice.getDeviceMac());
				if (null != result) {
					if (null != result.getData()) {
						mControlDevice.setTokenResult(result);
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									OperateCMD mOperatUtils = OperateCMD.getInstance(mContext);
									mOperatUtils.getResToken(mControlDevice.getDeviceMac());
									// The peak-valley and smart-electricity steps run only while
									// this fragment is still added to its activity.
									if (null != mFragment && mFragment.isAdded()) {
										closePeakVally(mAuxInfo, 0);
										if (!isSmarting) {
											// && binds tighter than ||: smart electricity is
											// turned off when the mode changed, or when the mode
											// is neither 1 nor 4, and then only if the unit is on
											// and the feature is enabled. Example: unchanged mode
											// 2 qualifies, unchanged mode 1 does not.
											if (hasmode || mAuxInfo.mode != 1 && mAuxInfo.mode != 4) {
												if (mAuxInfo.open == 1 && result.getData().getSmart_elec().enable == 1) {
													controlSmart(0);
												}
											}
										}
									}

									// The indicator icons follow the token's enable flags on every
									// poll.
									if (result.getData().getSmart_elec().enable == 1) {
										mAcSmart.setVisibility(View.VISIBLE);
									} else {
										mAcSmart.setVisibility(View.GONE);
									}

									if (result.getData().getPeek_vally().enable == 1) {
										mAcPeak.setVisibility(View.VISIBLE);
									} else {
										mAcPeak.setVisibility(View.GONE);
									}
								}
							});
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Redraws everything from mAuxInfo and the device AcInfo; it is called on the UI thread. Any
	 * exception ends the redraw at once without a message, and views not yet reached keep their
	 * previous state.
	 */
	private void initView() {
		try {
			if (null != mControlDevice.getAcInfo()) {
				mAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
				if (mControlDevice.getAcInfo().error != 0) {
					mAirErrorBtn.setVisibility(View.VISIBLE);
				} else {
					mAirErrorBtn.setVisibility(View.GONE);
				}
			}

			if (null != mAuxInfo) {
				// Adapters matching the type and model made in setContentView get the new state
				// before the wind labels are set.
				if (mControlDevice.getAcInfo().acType == 1) {
					if (mControlDevice.getAcInfo().acModel == 0) {
						modeHangKfAdapter.RefreshAuxInfo(mAuxInfo);
						modeHangKfAdapter.notifyDataSetChanged();
					} else {
						modeHangHpAdapter.RefreshAuxInfo(mAuxInfo);
						modeHangHpAdapter.notifyDataSetChanged();
					}
					moreTypeHangAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeHangAdapter.notifyDataSetChanged();

					if (mAuxInfo.mode == 6) {// 送风
						// Fan mode cannot hold sleep, so the flag is cleared in both copies and a
						// later send will not turn it back on.
						if (mAuxInfo.hasSleep == 1 || mconAuxInfo.hasSleep == 1) {
							mAuxInfo.hasSleep = 0;
							mconAuxInfo.hasSleep = 0;
						}
						// acType 1 fan mode shows codes 1, 2, 3 as bars 8_6, 8_4, 8_2; any other
						// code shows as the lowest bar.
						switch (mAuxInfo.windSpeed) {
						case 1:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mShowWindView.setText(mWind1StringArray[3]);
							break;
						case 2:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind1StringArray[2]);
							break;
						case 3:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind1StringArray[1]);
							break;
						default:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind1StringArray[1]);
							break;
						}
					} else {
						switch (mAuxInfo.windSpeed) {
						case 1:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mShowWindView.setText(mWind1StringArray[3]);
							break;
						case 2:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind1StringArray[2]);
							break;
						case 3:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind1StringArray[1]);
							break;
						// Outside fan mode, acType 1 also shows 5 as the full bar; unknown codes
						// show as the lowest.
						case 5:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
							mShowWindView.setText(mWind1StringArray[0]);
							break;
						default:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind1StringArray[1]);
							break;
						}
					}
				} else if (mControlDevice.getAcInfo().acType == 0) {
					// The cabinet layout refreshes its lock state on every redraw, so a lock
					// changed on the unit itself shows here.
					if (mAuxInfo.electronicLock == 1) {
						setAllViewUnable();
					} else {
						setAllViewEnable();
					}
					if (mControlDevice.getAcInfo().acModel == 0) {
						modeCabinetKfAdapter.RefreshAuxInfo(mAuxInfo);
						modeCabinetKfAdapter.notifyDataSetChanged();
					} else {
						modeCabinetHpAdapter.RefreshAuxInfo(mAuxInfo);
						modeCabinetHpAdapter.notifyDataSetChanged();
					}
					moreTypeCabinetAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeCabinetAdapter.notifyDataSetChanged();

					if (mAuxInfo.mode == 6) {// 送风
						if (mAuxInfo.hasSleep == 1 || mconAuxInfo.hasSleep == 1) {
							mAuxInfo.hasSleep = 0;
							mconAuxInfo.hasSleep = 0;
						}
						// Other types map 1 to 8_4, 3 to 8_2 and 5 to 8_6, and outside fan mode 7
						// to the full bar; unknown codes show as 8_4.
						switch (mAuxInfo.windSpeed) {
						case 1:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind2StringArray[2]);
							break;
						case 3:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind2StringArray[1]);
							break;
						case 5:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mShowWindView.setText(mWind2StringArray[3]);
							break;
						default:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind2StringArray[2]);
							break;
						}
					} else {
						switch (mAuxInfo.windSpeed) {
						case 1:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind2StringArray[2]);
							break;
						case 3:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind2StringArray[1]);
							break;
						case 5:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mShowWindView.setText(mWind2StringArray[3]);
							break;
						case 7:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
							mShowWindView.setText(mWind2StringArray[0]);
							break;
						default:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind2StringArray[2]);
							break;
						}
					}
				}
				// An active voice setting replaces the wind label: 1 shows the full bar and 2 the
				// empty bar.
				if (mAuxInfo.voice == 1) {
					mShowWindView.setText(R.string.wind_voice_high);
					mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
				} else if (mAuxInfo.voice == 2) {
					mShowWindView.setText(R.string.wind_voice_off);
					mWindSpeedView.setBackgroundResource(R.drawable.air_volume_invalid_8);
				}

				if (mAuxInfo.mode == 4) {
					mOpenLayout.setBackgroundResource(R.drawable.mode_heat_bg);
				} else {
					mOpenLayout.setBackgroundResource(R.drawable.air_bg);
				}

				mTempTouchView.setMode(mAuxInfo.mode);
				mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 1);
				// The dial is not moved while touched. Its level is the reverse of the touch math:
				// 24.5 gives (24-16)*2+1 = 17.
				if (!mTempTouchView.isOnTouching()) {
					mTempTouchView.setBackgroundAccoridtoLevel((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);
				}
				// The on and off layouts are exclusive; clean, screen and mildew buttons are
				// styled only while the unit is off.
				if (mAuxInfo.open == 1) {
					mOpenLayout.setVisibility(View.VISIBLE);
					mCloseLayout.setVisibility(View.GONE);
				} else {
					mOpenLayout.setVisibility(View.GONE);
					mCloseLayout.setVisibility(View.VISIBLE);
					if (mAuxInfo.hasClean == 0) {
						mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
						mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid, 0, 0);
						// A clean request that the device reports as off, with no send out, means
						// the unit did not accept it; the user is told once and the flags reset.
						if (!isControl && isClean && clean == 1) {
							CommonUnit.toastShow(mContext, R.string.charge_no_support);
							isClean = false;
							clean = 0;
						}
					} else {
						mCleanButton.setTextColor(getResources().getColor(R.color.color_blue));
						mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid_pressed, 0, 0);
					}

					if (mAuxInfo.showDisplyBoard == 0) {
						mScreenButton.setTextColor(getResources().getColor(R.color.color_gray));
						mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0);
					} else {
						mScreenButton.setTextColor(getResources().getColor(R.color.color_blue));
						mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
					}

					if (mAuxInfo.mouldProof == 0) {
						mMildewButton.setTextColor(getResources().getColor(R.color.color_gray));
						mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_invalid, 0, 0);
					} else {
						mMildewButton.setTextColor(getResources().getColor(R.color.color_blue));
						mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_valid, 0, 0);
					}
				}

				// Fan mode shows room temperature instead of a set point and puts the dial at
				// level 16, the same level as 24.0.
				if (mAuxInfo.mode == 6) {
					mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 1);
					mTempTouchView.setBackgroundAccoridtoLevel(16);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Unlocking enables more controls than locking disables, so the sound, close and arrow buttons
	 * end up enabled whatever their earlier state.
	 */
	private void setAllViewEnable() {
		mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
		mSoundBtn.setEnabled(true);
		mCloseButton.setEnabled(true);
		mWindSeekBar.setEnabled(true);
		mMoreUpButton.setEnabled(true);
		mMoreDownButton.setEnabled(true);
		mTempTouchView.setLock(false);
	}

	/**
	 * Locking disables only the seek bar and the dial; most other handlers check electronicLock
	 * themselves and show a toast.
	 */
	private void setAllViewUnable() {
		mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
		mWindSeekBar.setEnabled(false);
		mTempTouchView.setLock(true);
	}

	/**
	 * Fetches weather for a city code off the UI thread and stores it on the device; a null result
	 * changes nothing.
	 */
	class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

		@Override
		protected WeatherInfo doInBackground(String... params) {
			JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
			jsonAccessor.enableJsonLog(true);
			return jsonAccessor.execute("http://tqapi.mobile.360.cn/app/meizu/city/" + params[0], null, WeatherInfo.class);
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					mControlDevice.setWeatherInfo(result);
					initWeatherView();
					// When the device has no city code yet, the name and code come from the third
					// area entry of the response, and the device is saved so later fetches skip
					// GPS.
					if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
						mControlDevice.setCity(result.getArea()[2][0]);
						mControlDevice.setCityCode(result.getArea()[2][1]);
						ManageDeviceDao dao = ManageDeviceDao.getInstace(mContext);
						dao.createOrUpdate(mControlDevice);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Runs on the PM2.5 Timer thread every 5 s. With a saved city code it starts a fetch on every
	 * tick; without one it starts a single GPS lookup whose result triggers the fetch.
	 */
	private void downLoadWeather() {
		if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
			// mGPSUnit is made once and never cleared, so at most one lookup starts during the
			// fragment's life.
			if (null == mGPSUnit) {
				mGPSUnit = new GPSUnit(mContext);
				mGPSUnit.startLocation(new GPSLocationListener() {
					@Override
					public void gpsEnd(CityInfo cityInfo) {
						new GetWeatherTask().execute(cityInfo.getCode());
					}

				});
			}
		} else {
			new GetWeatherTask().execute(mControlDevice.getCityCode());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the recognizer; mIat is null when setContentView returned early.
		if (null != mIat) {
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
	}

	/**
	 * Sends the clear-flag command and ignores its result.
	 */
	private void clearFlag() {
		byte[] data = mBlAuxParse.clearFlag();
		mControlTool.controlAir(mControlDevice, data, new ControlCallBack() {

			@Override
			public void success(ResultInfo resultInfo) {
			}

			@Override
			public void failed(ResultInfo resultInfo) {
			}
		});
	}

	/**
	 * Asks the service to set smart electricity; without a token it does nothing. isSmarting stays
	 * set until either callback runs.
	 */
	private void controlSmart(final int enable) {
		if (mControlDevice.getTokenResult() != null) {
			// The id is built by formatting the device MAC, with colons removed, into a string
			// resource.
			String did = String.format(getString(R.string.feng_gu_did), mControlDevice.getDeviceMac().replace(":", ""));
			final Smartelec smartelec = mControlDevice.getTokenResult().getData().getSmart_elec();
			isSmarting = true;
			mControlTool.setEControl(true, mContext, "0000000000000000000000002a4e0000", did, mControlDevice.getDeviceMac(), smartelec.start_time, smartelec.end_time, smartelec.elec_quantity, smartelec.mode, enable,
					new GetTokenCallBack() {

						@Override
						public void success(TokenResult result) {
							// On success the feature is recorded as off locally, and the flag is
							// cleared only when peak-valley is off too, so one feature still on
							// keeps the flag.
							smartelec.enable = 0;
							mControlDevice.getTokenResult().getData().smart_elec = smartelec;
							PeakVally peakVally = mControlDevice.getTokenResult().getData().getPeek_vally();
							if (peakVally.enable == 0) {
								clearFlag();
							}
							isSmarting = false;
						}

						@Override
						public void failed(TokenResult result) {
							isSmarting = false;
						}
					}, mControlDevice.getTokenResult());
		}
	}

	/**
	 * Without a token nothing happens. When peak-valley is on and the state is mode 1, it is left
	 * on and only the flag is set; otherwise the request goes out with the given enable value.
	 */
	private void closePeakVally(final AuxInfo auxInfo, final int enable) {
		if (mControlDevice.getTokenResult() != null) {
			String did = String.format(getString(R.string.feng_gu_did), mControlDevice.getDeviceMac().replace(":", ""));
			final PeakVally peakVally = mControlDevice.getTokenResult().getData().getPeek_vally();
			if (peakVally.enable == 1 && auxInfo.mode == 1) {
				isPeakValling = true;
			} else {
				mControlTool.setPeakValley(true, mContext, "0000000000000000000000002a4e0000", did, mControlDevice.getDeviceMac(), peakVally.start_time_fen, peakVally.end_time_fen, peakVally.start_time_gu,
						peakVally.end_time_gu, enable, new GetTokenCallBack() {

							@Override
							public void success(TokenResult result) {
								// Success records peak-valley as off and clears the flag when
								// smart electricity is off as well, the mirror of controlSmart.
								peakVally.enable = 0;
								mControlDevice.getTokenResult().getData().peek_vally = peakVally;
								Smartelec smartelec = mControlDevice.getTokenResult().getData().getSmart_elec();
								if (smartelec.enable == 0) {
									clearFlag();
								}
								isPeakValling = false;
							}

							@Override
							public void failed(TokenResult result) {
								isPeakValling = false;
							}
						}, mControlDevice.getTokenResult());
			}
		}
	}

	/**
	 * Creates the weather timer once; the first fetch runs at once, then every 5 s until stopPM25
	 * cancels it in onPause.
	 */
	private void startPM25() {
		if (mRefreshPM25Timer == null) {
			mRefreshPM25Timer = new Timer();
			mRefreshPM25Timer.schedule(new TimerTask() {
				@Override
				public void run() {
					downLoadWeather();
				}
			}, 0, 5000);
		}
	}

	/**
	 * Cancels and clears the timer so the next startPM25 can build a fresh one.
	 */
	private void stopPM25() {
		if (mRefreshPM25Timer != null) {
			mRefreshPM25Timer.cancel();
			mRefreshPM25Timer.purge();
			mRefreshPM25Timer = null;
		}
	}

}
