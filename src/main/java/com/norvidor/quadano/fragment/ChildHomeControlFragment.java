/*
 * Drives the child-room air-conditioner control screen, which has two mirrored open panels
 * (setting value 2 for boy, 3 for girl) and a shared closed panel. mAuxInfo holds the last known
 * device state. Each touch, grid, seek-bar and voice handler edits a clone of it, mconAuxInfo, and
 * hands that clone to controlEair, which encodes it with BLAuxParse and sends it through
 * ControlTools. A Timer poll (startRefresh, then refreshAir every 5 s) reads the state back off
 * the UI thread, drops replies that a send overtook, and repaints both panels through initView on
 * the UI thread. onResume starts the poll, the more-button frame timers and a weather timer, and
 * onPause cancels all of them.
 */
package com.norvidor.quadano.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.norvidor.quadano.adapter.ModeCabinetHpAdapter;
import com.norvidor.quadano.adapter.ModeCabinetKfAdapter;
import com.norvidor.quadano.adapter.ModeHangHpAdapter;
import com.norvidor.quadano.adapter.ModeHangKfAdapter;
import com.norvidor.quadano.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.quadano.adapter.MoreTypeHangThreeAdapter;
import com.norvidor.quadano.common.GPSUnit;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.view.AuxTouchProgress;
import com.norvidor.quadano.view.MySoundControlDialog;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TempTouchView;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.SpeechRecognizer;
import java.util.Timer;
import android.util.Log;
import android.widget.Toast;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.JsonParser;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.activity.HomeControlMenuActivity;
import com.norvidor.quadano.data.QuadaNoConstant;
import java.sql.SQLException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import com.norvidor.quadano.activity.SetWeekTimeActivity;
import com.norvidor.quadano.activity.SleepLineListActivity;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.onItemSingleClickListener;
import com.norvidor.quadano.common.CheckSerDataUnit;
import com.norvidor.quadano.data.TokenResult;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.net.data.WeatherInfo;
import com.norvidor.blauxparse.AcInfo;
import com.iflytek.cloud.SpeechUtility;
import java.util.Locale;
import java.util.TimerTask;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.db.data.CityInfo;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;

/**
 * Home control screen for the child room, covering the boy and girl control
 * panels, temperature and wind widgets, mode and more-option grids, timers,
 * and device and control state.
 */
public class ChildHomeControlFragment extends BaseFragment {

	//儿童房
	private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;
	/**
	 * moreTypeHangAdapter is built when acType is 1 and moreTypeCabinetAdapter otherwise.
	 * Whichever one exists backs both more grids, so one notifyDataSetChanged repaints both
	 * panels.
	 */
	private MoreTypeHangThreeAdapter moreTypeHangAdapter;
	/**
	 * setContentView creates exactly one of these four mode adapters, chosen by acType and
	 * acModel, and that one instance backs both the boy and the girl mode grid. initView and
	 * refresh_adpater pick the adapter by the same acType and acModel tests, so the other three
	 * stay null and are never dereferenced.
	 */
	private ModeHangKfAdapter modeHangKfAdapter;
	private ModeCabinetKfAdapter modeCabinetKfAdapter;
	private ModeHangHpAdapter modeHangHpAdapter;
	private ModeCabinetHpAdapter modeCabinetHpAdapter;
	private Context mContext;
	private SettingUnit mSettingUnit;
	private GridView mMoreGridView;
	private GridView mModeGridView;
	private GridView mGirlMoreGridView;
	private GridView mGirlModeGridView;

	private GPSUnit mGPSUnit;
	/**
	 * Working copy that the handlers edit. Most handlers clone it from mAuxInfo before changing
	 * fields, so an edit starts from the last known device state, and then pass it to controlEair.
	 * It becomes the confirmed state only when a send succeeds. It is volatile because the poll
	 * thread reads it through initView.
	 */
	private volatile AuxInfo mconAuxInfo;
	/**
	 * Last known device state. refreshAir replaces it with the parsed poll result on the Timer
	 * thread, and controlEair replaces it with a clone of the sent copy on success. The
	 * temperature drag handlers also write tem and setTem05 into it directly, so the display
	 * follows the finger before anything is sent.
	 */
	private volatile AuxInfo mAuxInfo;
	private BLAuxParse mBlAuxParse;
	/**
	 * Shared by both seek bars. The first onProgressChanged delivered to either bar only clears
	 * this flag. Every later call rebuilds mconAuxInfo from the progress.
	 */
	private boolean firstCome = true;

	// ---定时刷新
	private Handler mHand;
	/**
	 * Delayed sender posted on mHand 200 ms after a wind drag ends, or 100 ms after a temperature
	 * touch ends. removeCallbacks runs before each post, so only the newest one stays pending.
	 * While a custom sleep curve is active (sleepMode 1) it sends nothing: it shows a toast and
	 * restarts the poll that the touch had stopped.
	 */
	private Runnable runnable;
	/**
	 * Non-null only while a poll is scheduled. startRefresh creates it only when it is null, and
	 * stopRefresh cancels and clears it, so at most one poll timer exists at a time.
	 */
	private Timer mRefreshEairTimer;
	/**
	 * Follows the same pattern for the weather download: startPM25 creates it only when it is
	 * null, and stopPM25 cancels and clears it.
	 */
	private Timer mRefreshPM25Timer;

	/**
	 * True from the moment controlEair starts a send until one of its callbacks runs. While it is
	 * set, further sends are dropped and each poll tick skips refreshAir.
	 */
	private boolean isControl = false;
	/**
	 * Counts commands sent. A poll that started before a send does not apply its result.
	 */
	private volatile int controlCount = 0;

	private Button mLockBtn, mGirlLockBtn;

	private Animation mAlphaOutAnim;
	private Animation mAlphaInAnim;
	private Animation mBigInAnim;
	private View mOpenAnimView;

	/**
	 * Panel selector, 2 or 3. It is read from SettingUnit at creation and changed by
	 * refresh_adpater. The more-button frame timers animate only the panel it names.
	 */
	private int sex;
	/**
	 * Frame index for the more-button animation, cycling 0, 1, 2 and back to 0. Both frame timers
	 * read and advance this one field.
	 */
	private int count;

	// -----讯飞语音识别业务,
	private SpeechRecognizer mIat;

	/**
	 * Text collected across the recognizer's partial results. It is matched only when the last
	 * part arrives. Each path that ends an utterance empties it, so the next utterance starts from
	 * nothing.
	 */
	private StringBuffer soundResult = new StringBuffer();

	/**
	 * Set only by the heart buttons just before a send. controlEair consumes it, and when it is
	 * not set, controlEair forces wise_eye to 0 in the outgoing copy.
	 */
	private boolean isOpenByUser = false;

	private Button mAirErrorBtn, mGirlAirErrorBtn;
	/**
	 * Error texts indexed directly by device error codes 1 to 24. Codes outside that range show
	 * the last entry.
	 */
	private String[] mAirErrorArray;
	private String[] mAirErrorFlagArray;

	private LinearLayout mWindLayout, mGirlWindLayout;
	private SeekBar mWindSeekBar, mGirlWindSeekBar;
	private TextView mShowWindView, mGirlShowWindView;
	private TextView mWindSpeedView, mGirlWindSpeedView;
	private String[] mWind1StringArray;
	private String[] mWind2StringArray;

	private ScrollView mScrollView, mGirlScrollView;

	// 立即控制 --ControlTools
	private ControlTools mControlTool = null;
	/**
	 * These buttons are static, so they outlive this instance and are shared by every instance of
	 * the class. onDestroy clears them only while they still belong to this fragment's context.
	 */
	public static ImageButton mMoreUpButton, mGirlMoreUpButton;
	public static ImageButton mMoreDownButton, mGirlMoreDownButton;
	private Timer mMoreUpAnimationTimer;
	private Timer mMoreDownAnimationTimer;

	/**
	 * Tracks a self-clean request made from the closed panel. The clean button sets isClean and
	 * stores the requested hasClean in clean. initView reports charge_no_support once the device
	 * shows hasClean 0 for a request of 1. A failed send rolls clean back to the device value.
	 */
	private boolean isClean = false;
	private int clean = 0;
	/**
	 * True while a closeSmart request is in flight. refreshAir checks it so a second switch-off is
	 * not started on top of the first.
	 */
	private boolean isSmart = false;
	/**
	 * Set by closePeakVally. It is true while that method's request is in flight, and also when
	 * peak-valley is left on because the mode is 1.
	 */
	private boolean isPeakVally = false;

	private ManageDevice mControlDevice;

	/**
	 * Self reference checked with isAdded inside the token runnable, so closeSmart and
	 * closePeakVally run only while the fragment is attached.
	 */
	private ChildHomeControlFragment mFragment = null;

	//儿童房
	private LinearLayout mMoreLayout, mGirlMoreLayout;

	// 儿童房
	private RelativeLayout mCloseLayout,

	mOpenLayout, mGirlOpenLayout;

	// 儿童房
	private RelativeLayout mBoyOpenLayout;
	private TextView mAcTemView, mGirlAcTemView, maAcAirView, maGirlAcAirView;
	private ImageView mboy_love_heart, mgirl_love_heart;
	private SleepLineDao sleepLineDao;
	private TemTextView mAcSetTemView, mGirlAcSetTemView;
	private ImageView mboyPeak, mboyAI, mgirlPeak, mgirlAI;
	private ImageView mboyBrush, mGirlBrush;

	private ImageButton mCloseSoundBtn, mSoundBtn, mGirlSoundBtn;

	private MySoundControlDialog mySoundControlDialog;

	private ImageButton mBoyChangeLayout, mGirlChangeLayout;

	// 儿童房
	private Button mCloseButton, mGirlCloseButton, mMildewButton;

	// 儿童房
	private AuxTouchProgress boy_tem_progress, girl_tem_progress;

 /**
  * True when the last poll reported a different mode from the state before it. The token runnable
  * in refreshAir uses it to switch smart power off after a mode change.
  */
 private boolean hasmode = false;

	//儿童房
	private TempTouchView mTempTouchView;

	private TempTouchView mGirlTempTouchView;

	private Button mOpenButton;

	private Button mCleanButton, mScreenButton;

	// 语音识别回调：把识别出的语音命令转换为空调控制
	private RecognizerListener mRecoListener = new RecognizerListener() {
		// Starts the dialog's sound animation and the talking hint as soon as the recognizer
		// detects speech.
		@Override
		public void onBeginOfSpeech() {
			mySoundControlDialog.startSoundAnim();
			CommonUnit.toastShow(mContext, R.string.begin_talking);
		}

		@Override
		public void onError(SpeechError error) {
			// Code 10118 gets the _speech_no_word_err toast and any other code gets
			// _speech_net_err. In either case the button image, the animation and the buffered
			// text are reset, so the dialog can listen again.
			if (error.getErrorCode() == 10118) {

				Toast.makeText(mContext, R.string._speech_no_word_err, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, R.string._speech_net_err, Toast.LENGTH_SHORT).show();

			}
			mySoundControlDialog
					.setBtnSoundBackGround(R.drawable.sound_control_normal1);
			mySoundControlDialog.stopSoundAnim();
			soundResult.delete(0, soundResult.length());
		}

		@Override
		public void onEndOfSpeech() {

		}

		@Override
		public void onEvent(int eventType, int param1, int param2, String message) {

		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each partial result is parsed from the recognizer's JSON and appended to
			// soundResult. The text is acted on only once isLast is true.
			String text = JsonParser.parseIatResult(results.getResultString());

			soundResult.append(text);
			// Lower-casing the whole buffer lets the English phrases match however the recognizer
			// capitalises them. The Chinese phrases are unaffected.
			text = soundResult.toString().toLowerCase();
			if (isLast) {
				// Fresh clone of the last known state. Only the branch whose phrase matches
				// changes it, and the shared tail at the end sends it. The branches are tried in
				// order, so text containing two phrases runs only the first one.
				mconAuxInfo = mAuxInfo.clone();
				// 当空调开着时
				if (mconAuxInfo.open == 1) {
					// 关机
					if (text.contains("关机") || text.contains("power off")) {
						powerOffSettings();
					}
					// 自动模式
					else if (text.contains("自动模式") || text.contains("auto mode")) {
						// Saying the current mode again only shows speak_same_mode and resets the
						// dialog. No command is sent.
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
						// Voice auto mode is accepted only for acType 1. Other types get
						// cabinet_not_set and nothing is sent.
						if (mControlDevice.getAcInfo().acType != 1) {
							CommonUnit.toastShow(getActivity(),
									R.string.cabinet_not_set);
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Auto mode resets the target to 24.0 and clears economy, electric heat,
						// sleep and voice before the common mode follow-up in changeModeSettings.
						mconAuxInfo.mode = 0;
						mconAuxInfo.tem = 24;
						mconAuxInfo.setTem05 = 0;
						mconAuxInfo.hasEco = 0;
						mconAuxInfo.hasElectHeat = 0;
						mconAuxInfo.hasSleep = 0;
						mconAuxInfo.voice = 0;
						changeModeSettings();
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
						// Heating also switches electric heat on, as the heating entry of the mode
						// grid does.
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
							if (mconAuxInfo.windSpeed == 5) {
								mconAuxInfo.windSpeed = 3;
							} else if (mconAuxInfo.windSpeed == 7) {
								mconAuxInfo.windSpeed = 3;
							}
						}
						changeModeSettings();
					}
					// 温度加一度
					else if (text.contains("加一度")
							|| text.contains("increase one degree")) {
						// A custom sleep curve (sleepMode 1) refuses temperature and wind
						// commands. The test reads mAuxInfo, the device state, not the working
						// copy.
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Modes 0 and 6 have no adjustable target temperature. The refusal text
						// depends on acType.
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
						// Raises the target by one and caps it at 32, dropping the half degree at
						// the cap. For example, 31.5 becomes 32.5 and is cut to 32.0, while 30.5
						// becomes 31.5.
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
						// Lowers the target by one with a floor of 16, where the half degree is
						// dropped. For example, 16.5 becomes 15.5 and is reset to 16.0, while 17.5
						// becomes 16.5.
						mconAuxInfo.tem = mconAuxInfo.tem - 1;
						if (mconAuxInfo.tem < 16) {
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
						// Automatic wind is code 5 on acType 1 and code 7 on other types. These
						// are the values the wind seek bar gives above 100 outside fan mode. Fan
						// mode (6) refuses the command on both.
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
						// Lowest wind is 3 on every type, the code the seek bar gives at its low
						// end.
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
						// Middle wind is 2 on acType 1 and 1 on other types, the same codes the
						// seek bar and initView use for the middle band.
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
						// Highest wind is 1 on acType 1 and 5 on other types. initView labels both
						// with index 3 of the wind array.
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 1;
						} else {
							mconAuxInfo.windSpeed = 5;
						}
					} else {
						// Unrecognised text is echoed back as a toast and nothing is sent.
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
						// With the unit off, only power-on is understood, and it is refused while
						// electronicLock is 1 in the device state.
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

				// Shared tail for every command that matched: the buffer is cleared, the edited
				// copy is sent, and an open dialog is closed with the end hint.
				soundResult.delete(0, soundResult.length());
				controlEair(mconAuxInfo, true);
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

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout holds both open panels and the closed panel. findView binds all of them
        // before any listener or adapter is set.
        View view = inflater.inflate(R.layout.child_control_three_layout, container, false);
        mContext = this.getActivity();
        mFragment = this;
        // When hosted by HomeControlMenuActivity, a clean request started there carries over
        // through isClean and clean.
        if (mContext instanceof HomeControlMenuActivity) {
            isClean = ((HomeControlMenuActivity) mContext).isClean;
            clean = ((HomeControlMenuActivity) mContext).clean;
        }
        mControlDevice = AuxApplaction.mControlDevice;
        mSettingUnit = new SettingUnit(getActivity());
        sex = mSettingUnit.getBoyOrGirl();
        try {
            // A SQLException leaves sleepLineDao null. The sleep-line callbacks in the more grids
            // create it again on demand.
            sleepLineDao = new SleepLineDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With no selected device or no AC info, a null view is returned. When activities are
        // still open, the user first sees a toast and is sent to DeviceActivity to pick another
        // device.
        if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
            if (AuxApplaction.getInstance().mActivityList.size() == 0) {
                view = null;
            } else {

                CommonUnit.toastShow(mContext,
                        R.string._select_another_deivce);
                CommonUnit.toActivity(mContext,
                        DeviceActivity.class);
                view = null;
            }
            return view;
        }
        mAuxInfo = mControlDevice.getAuxInfo();
        // Both copies start from the device's stored state, before any poll has run.
        mconAuxInfo = mAuxInfo.clone();
        mAirErrorArray = getResources().getStringArray(R.array.air_error_array);

        mBlAuxParse = new BLAuxParse();

        mControlTool = ControlTools.getInstance(getActivity());
        mWind1StringArray = getResources().getStringArray(
                R.array.wind_array1);
        mWind2StringArray = getResources().getStringArray(
                R.array.wind_array1);


        // Speech recognizer created once here and released in onDestroy. soundControl sets its
        // parameters before each listening session.
        mIat = SpeechRecognizer.createRecognizer(mContext, null);


        // A Handler built without a Looper binds to the current thread, here the UI thread, so the
        // delayed runnable runs there.
        mHand = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {

                if (mAuxInfo.sleepMode == 1) {
                    CommonUnit.toastShow(mContext,
                            R.string.sleep_diy_temp_wind);
                    startRefresh(300);
                } else {

                    controlEair(mconAuxInfo, true);
                }
            }
        };
        // Order matters: listeners and adapters need the views found by findView, and initView
        // runs last because it repaints through both the views and the adapters created below.
        loadAnim();
        findView(view);
        setListener();
        mTempTouchView.setInterface_type(2);//男孩设置
        mGirlTempTouchView.setInterface_type(3);//女孩设置
        // SaveFirstMode is written only while it still holds -1, so it keeps the first mode seen
        // rather than the latest.
        if (QuadaNoConstant.SaveFirstMode == -1) {
            QuadaNoConstant.SaveFirstMode = mAuxInfo.mode;
        }
        mTempTouchView.setMode(mAuxInfo.mode);
        mGirlTempTouchView.setMode(mAuxInfo.mode);

        // acType 1 gets the Hang adapters, with 4 mode columns for acModel 0 and 5 otherwise,
        // matching the four and five positions of getModeByPosKF and getModeByPos. Other types get
        // the Cabinet adapters with 3 or 4 columns, a visible lock button, and dials locked to
        // match electronicLock. Each adapter backs both panels.
        if (mControlDevice.getAcInfo().acType == 1) {

            mWindSeekBar.setMax(120);
            mGirlWindSeekBar.setMax(120);


            moreTypeHangAdapter = new MoreTypeHangThreeAdapter(mContext, mAuxInfo, sex);


            mMoreGridView.setAdapter(moreTypeHangAdapter);
            mGirlMoreGridView.setAdapter(moreTypeHangAdapter);


            if (mControlDevice.getAcInfo().acModel == 0) {

                mModeGridView.setNumColumns(4);
                mGirlModeGridView.setNumColumns(4);
                modeHangKfAdapter = new ModeHangKfAdapter(mContext, mAuxInfo, sex);


                mModeGridView.setAdapter(modeHangKfAdapter);
                mGirlModeGridView.setAdapter(modeHangKfAdapter);
            } else {

                mModeGridView.setNumColumns(5);
                mGirlModeGridView.setNumColumns(5);

                modeHangHpAdapter = new ModeHangHpAdapter(mContext, mAuxInfo, sex);
                mModeGridView.setAdapter(modeHangHpAdapter);
                mGirlModeGridView.setAdapter(modeHangHpAdapter);
            }


        } else {

            mWindSeekBar.setMax(120);
            mGirlWindSeekBar.setMax(120);
            if (mControlDevice.getAcInfo().acModel == 0) {
                // For acModel 0, the cabinet more grid is built from a different array resource.
                // Both choices use the same adapter class.
                moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(mContext, mAuxInfo, sex, R.array.more_cabinet_array_two_kf);
            } else {
                moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(mContext, mAuxInfo, sex, R.array.more_cabinet_array_two);
            }
            mMoreGridView.setAdapter(moreTypeCabinetAdapter);
            mGirlMoreGridView.setAdapter(moreTypeCabinetAdapter);


            if (mControlDevice.getAcInfo().acModel == 0) {
                mModeGridView.setNumColumns(3);
                mGirlModeGridView.setNumColumns(3);

                modeCabinetKfAdapter = new ModeCabinetKfAdapter(mContext, mAuxInfo, sex);
                mModeGridView.setAdapter(modeCabinetKfAdapter);
                mGirlModeGridView.setAdapter(modeCabinetKfAdapter);
            } else {
                mModeGridView.setNumColumns(4);
                mGirlModeGridView.setNumColumns(4);
                modeCabinetHpAdapter = new ModeCabinetHpAdapter(mContext, mAuxInfo, sex);
                mModeGridView.setAdapter(modeCabinetHpAdapter);
                mGirlModeGridView.setAdapter(modeCabinetHpAdapter);
            }
            mLockBtn.setVisibility(View.VISIBLE);
            mGirlLockBtn.setVisibility(View.VISIBLE);
            if (mAuxInfo.electronicLock == 1) {
                mTempTouchView.setLock(true);
                mGirlTempTouchView.setLock(true);
            } else {
                mTempTouchView.setLock(false);
                mGirlTempTouchView.setLock(false);
            }


        }

        initView();
        return view;

    }

    /**
     * Binds every view of both panels and the closed panel to fields. setListener, initView and
     * the adapter setup in setContentView use these fields directly, so this must run first.
     */
    private void findView(View view) {

        mBoyOpenLayout = (RelativeLayout) view.findViewById(R.id.boy_open_layout);
        mGirlOpenLayout = (RelativeLayout) view.findViewById(R.id.girl_open_layout);

        mScrollView = (ScrollView) view
                .findViewById(R.id.boy_scrollview);
        mGirlScrollView = (ScrollView) view.findViewById(R.id.girl_scrollview);
        mCloseLayout = (RelativeLayout) view
                .findViewById(R.id.close_layout);

        mSoundBtn = (ImageButton) view.findViewById(R.id.boy_btn_sound_control);
        mGirlSoundBtn = (ImageButton) view.findViewById(R.id.girl_btn_sound_control);
        mCloseSoundBtn = (ImageButton) view.findViewById(R.id.btn_close_sound_control);
        mLockBtn = (Button) view.findViewById(R.id.boy_btn_lock);
        mGirlLockBtn = (Button) view.findViewById(R.id.girl_btn_lock);
        mAirErrorBtn = (Button) view.findViewById(R.id.boy_btn_error_air);
        mGirlAirErrorBtn = (Button) view.findViewById(R.id.girl_btn_error_air);
        mTempTouchView = (TempTouchView) view.findViewById(R.id.boy_temp_touch_view);
        mGirlTempTouchView = (TempTouchView) view.findViewById(R.id.girl_temp_touch_view);
        mOpenButton = (Button) view.findViewById(R.id.btn_open);
        mCloseButton = (Button) view.findViewById(R.id.boy_btn_close);
        mGirlCloseButton = (Button) view.findViewById(R.id.girl_btn_close);


        mMoreUpButton = (ImageButton) view.findViewById(R.id.boy_btn_more_up_function);
        mGirlMoreUpButton = (ImageButton) view.findViewById(R.id.girl_btn_more_up_function);
        mMoreDownButton = (ImageButton) view.findViewById(R.id.boy_btn_more_down_function);
        mGirlMoreDownButton = (ImageButton) view.findViewById(R.id.girl_btn_more_down_function);
        mCleanButton = (Button) view.findViewById(R.id.btn_clean);
        mMildewButton = (Button) view.findViewById(R.id.btn_mildew);
        mScreenButton = (Button) view.findViewById(R.id.btn_screen);


        mWindSeekBar = (SeekBar) view.findViewById(R.id.boy_seek_bar_wind);
        mGirlWindSeekBar = (SeekBar) view.findViewById(R.id.girl_seek_bar_wind);
        mWindLayout = (LinearLayout) view.findViewById(R.id.boy_set_wind_layout);
        mGirlWindLayout = (LinearLayout) view.findViewById(R.id.girl_set_wind_layout);
        mWindSpeedView = (TextView) view.findViewById(R.id.boy_wind_speed_bg);
        mGirlWindSpeedView = (TextView) view.findViewById(R.id.girl_wind_speed_bg);
        mShowWindView = (TextView) view.findViewById(R.id.boy_show_wind_view);
        mGirlShowWindView = (TextView) view.findViewById(R.id.girl_show_wind_view);
        mAcTemView = (TextView) view.findViewById(R.id.boy_view_ac_tem);
        mGirlAcTemView = (TextView) view.findViewById(R.id.girl_view_ac_tem);


        maAcAirView = (TextView) view.findViewById(R.id.boy_view_ac_air);
        maGirlAcAirView = (TextView) view.findViewById(R.id.girl_view_ac_air);
        mAcSetTemView = (TemTextView) view.findViewById(R.id.boy_ac_tem);
        mGirlAcSetTemView = (TemTextView) view.findViewById(R.id.girl_ac_tem);

        mOpenAnimView = view.findViewById(R.id.open_view);
        mModeGridView = (GridView) view.findViewById(R.id.boy_mode_grilview);
        mGirlModeGridView = (GridView) view.findViewById(R.id.girl_mode_grilview);
        mMoreGridView = (GridView) view.findViewById(R.id.boy_more_grilview);
        mGirlMoreGridView = (GridView) view.findViewById(R.id.girl_more_grilview);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.boy_more_layout);
        mGirlMoreLayout = (LinearLayout) view.findViewById(R.id.girl_more_layout);
        //控制主界面=====背景更换================
        mboyBrush = (ImageView) view.findViewById(R.id.boy_iv_boy_brush);
        mGirlBrush = (ImageView) view.findViewById(R.id.girl_iv_boy_brush);
        mboyPeak = (ImageView) view.findViewById(R.id.boy_iv_fengu);
        mgirlPeak = (ImageView) view.findViewById(R.id.girl_iv_fengu);
        mboyAI = (ImageView) view.findViewById(R.id.boy_iv_ai);
        mgirlAI = (ImageView) view.findViewById(R.id.girl_iv_ai);
        mboy_love_heart = (ImageView) view.findViewById(R.id.boy_iv_love_heart);
        mgirl_love_heart = (ImageView) view.findViewById(R.id.girl_iv_love_heart);
        //面板更换布局
        mBoyChangeLayout = (ImageButton) view.findViewById(R.id.boy_change_layout);
        mGirlChangeLayout = (ImageButton) view.findViewById(R.id.girl_change_layout);

    }

    /**
     * Loads three animations. Only the zoom-in one has a listener that does work: it shows
     * mOpenAnimView while the animation plays and hides it at the end, so the power-on effect
     * leaves nothing behind.
     */
    private void loadAnim() {
        mBigInAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.dialog_enter);
        mAlphaInAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.alpha_in_anim);
        mAlphaOutAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.alpha_out_anim);
        mBigInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mOpenAnimView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mOpenAnimView.setVisibility(View.INVISIBLE);

            }
        });

        mAlphaInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        mAlphaOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }


    // Wires up the click, seek bar and touch listeners for the controls.
    private void setListener() {
        // The peak-valley and smart-power icons only show a fixed message when tapped. refreshAir
        // makes them visible when the device token reports the feature enabled.
        mgirlPeak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "峰谷节电功能已开启", Toast.LENGTH_SHORT).show();

            }
        });

        mboyPeak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "峰谷节电功能已开启", Toast.LENGTH_SHORT).show();

            }
        });

        mboyAI.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "智能用电功能已开启", Toast.LENGTH_SHORT).show();

            }
        });

        mgirlAI.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Toast.makeText(mContext, "智能用电功能已开启", Toast.LENGTH_SHORT).show();
            }
        });
        // Voice control is refused while the working copy's lock flag is set. Otherwise a new
        // dialog is built on every tap. Its button toggles between stopping and starting
        // recognition, and dismissing the dialog stops listening.
        mSoundBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mconAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {

                    mySoundControlDialog = MySoundControlDialog.createDialog(mContext);

                    mySoundControlDialog.setBtnSoundControlListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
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
                        public void onDismiss(DialogInterface dialog) {
                            mIat.stopListening();
                        }
                    });

                }
            }
        });
        // Same voice flow for the girl panel. Both panels share mIat and the single mRecoListener.
        mGirlSoundBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mconAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {

                    mySoundControlDialog = MySoundControlDialog.createDialog(mContext);

                    mySoundControlDialog.setBtnSoundControlListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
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
                        public void onDismiss(DialogInterface dialog) {
                            mIat.stopListening();
                        }
                    });

                }
            }
        });
        // On the closed panel the dialog comes from createOpenAirDialog and no lock check is made
        // here. With the unit off, mRecoListener itself refuses power-on while electronicLock is
        // 1.
        mCloseSoundBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mySoundControlDialog = MySoundControlDialog.createOpenAirDialog(mContext);

                mySoundControlDialog.setBtnSoundControlListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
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
                    public void onDismiss(DialogInterface dialog) {
                        mIat.stopListening();
                    }
                });

            }
        });


        //儿童模式锁控
        mLockBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                // The toggle reads the device state, not the working copy, and switches the views
                // at once instead of waiting for the reply. For acType 0, initView later
                // re-applies the lock to the views from the reported state.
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

        mGirlLockBtn.setOnClickListener(new OnSingleClickListener() {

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
            public void doOnClick(View arg0) {

                // Codes 1 to 24 index the error array directly, so code 5 shows entry 5. Any other
                // non-zero code, such as 30 or a negative one, shows the last entry.
                if (mControlDevice.getAcInfo().error != 0) {
                    String error = "";
                    if (mControlDevice.getAcInfo().error > 0 && mControlDevice.getAcInfo().error <= 24) {
                        error = mAirErrorArray[mControlDevice.getAcInfo().error];
                    } else {
                        error = mAirErrorArray[mAirErrorArray.length - 1];
                    }

                    CommonUnit.toastShow(mContext, error);
                }
            }
        });
        mGirlAirErrorBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {

                // Code 0 is already excluded by the outer test, so the girl button covers the same
                // codes as the boy button.
                if (mControlDevice.getAcInfo().error != 0) {
                    String error = "";
                    if (mControlDevice.getAcInfo().error >= 0 && mControlDevice.getAcInfo().error <= 24) {
                        error = mAirErrorArray[mControlDevice.getAcInfo().error];
                    } else {
                        error = mAirErrorArray[mAirErrorArray.length - 1];
                    }

                    CommonUnit.toastShow(mContext, error);
                }
            }
        });
        mModeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The lock blocks mode changes only on acType 0. On acType 1 the mode grid stays
                // usable while locked.
                if (mControlDevice.getAcInfo().acType == 0 && mAuxInfo.electronicLock == 1) {
                    CommonUnit.toastShow(mContext, R.string.hint_lock_air);
                    return;
                }

                mconAuxInfo = mAuxInfo.clone();

                // Electric heat is cleared for every mode and set again only for heating, so
                // leaving heating also switches electric heat off.
                mconAuxInfo.hasElectHeat = 0;
                // acModel 1 grids list five modes and other grids four, so the tapped position is
                // mapped through getModeByPos or getModeByPosKF. Tapping the current mode sends
                // nothing. For example, position 1 is heating (4) on acModel 1 but dry (2)
                // otherwise.
                if (mControlDevice.getAcInfo().acModel == 1) {
                    if (mAuxInfo.mode == getModeByPos(position)) {
                        return;
                    }
                    switch (position) {
                        case 0:
                            mconAuxInfo.mode = 1;
                            closeSmart();
                            break;
                        case 1:
                            mconAuxInfo.mode = 4;

                            // 制热模式联动电加热
                            mconAuxInfo.hasElectHeat = 1;
                            closeSmart();
                            break;
                        case 2:
                            mconAuxInfo.mode = 2;
                            closeSmart();
                            break;
                        case 3:
                            mconAuxInfo.mode = 6;
                            closeSmart();
                            // For acType 1, fan mode turns wind codes 5 and 7 into 3. Code 3 falls
                            // within the three fan-mode bands of its seek bar (3, 2, 1).
                            if (mControlDevice.getAcInfo().acType == 1) {
                                if (mconAuxInfo.windSpeed == 5) {
                                    mconAuxInfo.windSpeed = 3;
                                } else if (mconAuxInfo.windSpeed == 7) {
                                    mconAuxInfo.windSpeed = 3;
                                }
                            }
                            break;
                        case 4:
                            // Auto mode also fixes the target at 24.0, as the voice command does.
                            mconAuxInfo.mode = 0;
                            closeSmart();
                            mconAuxInfo.tem = 24;
                            mconAuxInfo.setTem05 = 0;
                            break;

                        default:
                            break;
                    }
                } else {
                    if (mAuxInfo.mode == getModeByPosKF(position)) {
                        return;
                    }
                    switch (position) {
                        case 0:
                            mconAuxInfo.mode = 1;
                            closeSmart();
                            break;

                        case 1:
                            mconAuxInfo.mode = 2;
                            closeSmart();
                            break;

                        case 2:
                            mconAuxInfo.mode = 6;
                            closeSmart();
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
                            closeSmart();
                            mconAuxInfo.tem = 24;
                            mconAuxInfo.setTem05 = 0;
                            break;
                        default:
                            break;
                    }
                }
                // changeModeSettings clears sleep, voice and economy and moves both dials to the
                // new mode before the command is sent.
                changeModeSettings();
                controlEair(mconAuxInfo, true);
            }
        });

        // Girl-panel mode grid with the same position mapping and sending. Here closeSmart runs
        // only for the dry, fan and auto entries.
        mGirlModeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (mControlDevice.getAcInfo().acType == 0 && mAuxInfo.electronicLock == 1) {
                    CommonUnit.toastShow(mContext, R.string.hint_lock_air);
                    return;
                }

                mconAuxInfo = mAuxInfo.clone();

                mconAuxInfo.hasElectHeat = 0;
                if (mControlDevice.getAcInfo().acModel == 1) {
                    if (mAuxInfo.mode == getModeByPos(position)) {
                        return;
                    }
                    switch (position) {
                        case 0:
                            mconAuxInfo.mode = 1;
                            break;
                        case 1:
                            mconAuxInfo.mode = 4;
                            // 制热模式联动电加热
                            mconAuxInfo.hasElectHeat = 1;
                            break;
                        case 2:
                            mconAuxInfo.mode = 2;
                            closeSmart();
                            break;
                        case 3:
                            mconAuxInfo.mode = 6;
                            closeSmart();
                            if (mControlDevice.getAcInfo().acType == 1) {
                                if (mconAuxInfo.windSpeed == 5) {
                                    mconAuxInfo.windSpeed = 3;
                                } else if (mconAuxInfo.windSpeed == 7) {
                                    mconAuxInfo.windSpeed = 3;
                                }
                            }
                            break;
                        case 4:
                            mconAuxInfo.mode = 0;
                            closeSmart();
                            mconAuxInfo.tem = 24;
                            mconAuxInfo.setTem05 = 0;
                            break;

                        default:
                            break;
                    }
                } else {
                    if (mAuxInfo.mode == getModeByPosKF(position)) {
                        return;
                    }
                    switch (position) {
                        case 0:
                            mconAuxInfo.mode = 1;
                            break;

                        case 1:
                            mconAuxInfo.mode = 2;
                            closeSmart();
                            break;

                        case 2:
                            mconAuxInfo.mode = 6;
                            closeSmart();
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
                            closeSmart();
                            mconAuxInfo.tem = 24;
                            mconAuxInfo.setTem05 = 0;
                            break;
                        default:
                            break;
                    }
                }
                changeModeSettings();
                controlEair(mconAuxInfo, true);
            }
        });

        mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {

            @Override
            public void doOnItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // acModel 0 grids show one item fewer, so positions from 2 up shift by one. Case 2
                // is never reached, and a tap on position 2 runs case 3.
                if (mControlDevice.getAcInfo().acModel == 0) {
                    if (position > 1) {
                        position++;
                    }
                }
                setDelay(100);

                // When mAuxInfo is null the clone is skipped and the previous working copy stays
                // in place.
                if (mAuxInfo != null)
                    mconAuxInfo = mAuxInfo.clone();

                // There are two branches. acType 1 without acChild skips the lock check, while
                // acType 0 or any acChild 1 device is refused while locked. A device matching
                // neither branch sends the clone unchanged.
                if (AuxApplaction.mControlDevice.getAcInfo().acType == 1 && AuxApplaction.mControlDevice.getAcInfo().acChild != 1) {
                    switch (position) {
                        case 0:
                            mconAuxInfo.hasHealth = (mconAuxInfo.hasHealth == 1 ? 0 : 1);
                            break;
                        case 1:
                            // Economy toggles only in mode 1, and electric heat only in mode 4. In
                            // other modes the tap shows a hint and sends nothing.
                            if (mconAuxInfo.mode == 1) {
                                mconAuxInfo.hasEco = (mconAuxInfo.hasEco == 1 ? 0 : 1);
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
                            // Sleep is refused in fan mode. Switching sleep on is also refused
                            // while a custom sleep curve (sleepMode 1) is active, but switching an
                            // active sleep off is allowed here even then.
                            if (mAuxInfo.mode == 6) {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.blast_un_use);
                                return;
                            }
                            if (mconAuxInfo.hasSleep == 1) {
                                mconAuxInfo.hasSleep = 0;
                            } else if (mconAuxInfo.sleepMode == 1) {
                                CommonUnit.toastShow(mContext, R.string.use_diysleep);
                                return;
                            } else {
                                mconAuxInfo.hasSleep = 1;
                            }
                            break;
                        case 4:

                            // panMode 0 or 6 becomes 7, and any other value becomes 0. panType
                            // simply flips between 0 and 7.
                            if (mconAuxInfo.panMode == 0 || mconAuxInfo.panMode == 6) {
                                mconAuxInfo.panMode = 7;
                            } else {
                                mconAuxInfo.panMode = 0;

                            }

                            break;
                        case 5:
                            mconAuxInfo.panType = (mconAuxInfo.panType == 0 ? 7 : 0);
                            break;
                        case 6:
                            // Timer entry: the timer list is fetched first, and
                            // SetWeekTimeActivity opens only on success. The case returns, so no
                            // control command is sent.
                            mControlTool.getTimerList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {
                                    //获取定时成功
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, SetWeekTimeActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void failed(ResultInfo result) {
                                }
                            });
                            return;
                        case 7:
                            // Voice modes 1 and 2 share one field, so choosing one replaces the
                            // other. Voice 1 is allowed only in modes 1 and 4, while voice 2
                            // toggles in any mode.
                            if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4) {
                                mconAuxInfo.voice = (mconAuxInfo.voice == 1 ? 0 : 1);
                            } else {
                                CommonUnit.toastShow(mContext, R.string.cool_hot_use);
                                return;
                            }
                            break;
                        case 8:
                            mconAuxInfo.voice = (mconAuxInfo.voice == 2 ? 0 : 2);
                            break;
                        case 9:
                            // acChild devices cycle the display through three states: off, on with
                            // displyBoardMode 0, on with displyBoardMode 1, then off again. Other
                            // devices just flip showDisplyBoard.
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
                                mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1 ? 0 : 1);
                            }
                            break;
                        case 10:
                            // Sleep-line entry: refused while plain sleep is on (hasSleep 1 with
                            // sleepMode 0) or outside modes 1 and 4. Otherwise the sleep list is
                            // fetched and SleepLineListActivity opens with the mode and the line
                            // name stored for this MAC, or the default name when none is stored.
                            if (mconAuxInfo.hasSleep == 1 && mconAuxInfo.sleepMode == 0) {
                                CommonUnit.toastShow(mContext, R.string.use_sleep);
                                return;
                            }
                            if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
                            } else {
                                CommonUnit.toastShow(mContext, R.string.cool_hot_use);
                                return;
                            }
                            mControlTool.getSleepList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {
                                    try {
                                        String sleepLineName = getString(R.string.sleep_line);
                                        if (sleepLineDao == null) {
                                            sleepLineDao = new SleepLineDao(getHelper());
                                        }

                                        SleepLine sleepline = sleepLineDao.getSleepLineByMac(mControlDevice.getDeviceMac());
                                        if (sleepline != null)
                                            sleepLineName = sleepline.getName();

                                        Intent intent = new Intent();
                                        intent.setClass(mContext, SleepLineListActivity.class);
                                        intent.putExtra("mode", mAuxInfo.mode);
                                        intent.putExtra("INTENT_DATA", sleepLineName);
                                        startActivity(intent);

                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failed(ResultInfo result) {
                                    // On failure the poll is restarted. startRefresh does nothing
                                    // if a poll timer already exists.
                                    startRefresh(0L);
                                }
                            });
                            return;
                        default:
                            break;
                    }
                } else if (AuxApplaction.mControlDevice.getAcInfo().acType == 0 || AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
                    // The lock is checked on the working copy, which was just cloned from the
                    // device state.
                    if (mconAuxInfo.electronicLock == 1) {
                        CommonUnit.toastShow(mContext, R.string.hint_lock_air);
                        return;
                    }
                    switch (position) {
                        case 0:
                            mconAuxInfo.hasHealth = (mconAuxInfo.hasHealth == 1 ? 0 : 1);
                            break;
                        case 1:
                            if (mconAuxInfo.mode == 1) {
                                mconAuxInfo.hasEco = (mconAuxInfo.hasEco == 1 ? 0 : 1);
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
                            }
                            if (mconAuxInfo.hasSleep == 1) {
                                mconAuxInfo.hasSleep = 0;
                            } else if (mconAuxInfo.sleepMode == 1) {
                                CommonUnit.toastShow(mContext, R.string.use_diysleep);
                                return;
                            } else {
                                mconAuxInfo.hasSleep = 1;
                            }
                            break;
                        case 4:

                            if (mconAuxInfo.panMode == 0 || mconAuxInfo.panMode == 6) {
                                mconAuxInfo.panMode = 7;
                            } else {
                                mconAuxInfo.panMode = 0;
                            }

                            break;
                        case 5:
                            mconAuxInfo.panType = (mconAuxInfo.panType == 0 ? 7 : 0);
                            break;
                        case 6:
                            mControlTool.getTimerList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {
                                    //获取定时成功
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, SetWeekTimeActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void failed(ResultInfo result) {

                                }
                            });
                            return;

                        case 7:
                            if (mconAuxInfo.mode == 1 || mAuxInfo.mode == 4) {
                                mconAuxInfo.voice = (mconAuxInfo.voice == 1 ? 0 : 1);
                            } else {
                                CommonUnit.toastShow(mContext, R.string.cool_hot_use);
                                return;
                            }
                            break;
                        case 8:
                            mconAuxInfo.voice = (mconAuxInfo.voice == 2 ? 0 : 2);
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
                                mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1 ? 0 : 1);
                            }
                            break;
                        case 10:

                            if (mconAuxInfo.hasSleep == 1 && mconAuxInfo.sleepMode == 0) {
                                CommonUnit.toastShow(mContext, R.string.use_sleep);
                                return;
                            }
                            if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
                            } else {
                                CommonUnit.toastShow(mContext, R.string.cool_hot_use);
                                return;
                            }
                            mControlTool.getSleepList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {


                                    try {
                                        String sleepLineName = getString(R.string.sleep_line);
                                        if (sleepLineDao == null) {
                                            sleepLineDao = new SleepLineDao(getHelper());
                                        }
                                        SleepLine sleepline = sleepLineDao.getSleepLineByMac(mControlDevice.getDeviceMac());
                                        if (sleepline != null)
                                            sleepLineName = sleepline.getName();

                                        Intent intent = new Intent();
                                        intent.setClass(mContext, SleepLineListActivity.class);
                                        intent.putExtra("mode", mAuxInfo.mode);
                                        intent.putExtra("INTENT_DATA", sleepLineName);
                                        startActivity(intent);

                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }


                                }

                                @Override
                                public void failed(ResultInfo result) {
                                    startRefresh(300L);
                                }
                            });
                            return;

                        default:
                            break;
                    }
                }

                // Every case that did not return sends the edited copy.
                controlEair(mconAuxInfo, true);
            }
        });


        mGirlMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {

            @Override
            public void doOnItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // As in the boy grid, acModel 0 has one item fewer, so positions from 2 on move up
                // by one.
                if (mControlDevice.getAcInfo().acModel == 0) {
                    if (position > 1) {
                        position++;
                    }
                }
                setDelay(100);
                if (mAuxInfo != null)
                    mconAuxInfo = mAuxInfo.clone();

                if (AuxApplaction.mControlDevice.getAcInfo().acType == 1 && AuxApplaction.mControlDevice.getAcInfo().acChild != 1) {
                    switch (position) {
                        case 0:
                            mconAuxInfo.hasHealth = (mconAuxInfo.hasHealth == 1 ? 0 : 1);
                            break;
                        case 1:
                            if (mconAuxInfo.mode == 1) {
                                mconAuxInfo.hasEco = (mconAuxInfo.hasEco == 1 ? 0 : 1);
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
                            }
                            // In the girl grid, sleepMode 1 refuses the sleep tap even when sleep
                            // is already on. Otherwise sleep simply flips.
                            if (mconAuxInfo.sleepMode == 1) {
                                CommonUnit.toastShow(mContext, R.string.use_diysleep);
                                return;
                            } else {
                                mconAuxInfo.hasSleep = (mconAuxInfo.hasSleep == 1 ? 0 : 1);
                            }
                            break;
                        case 4:

                            if (mconAuxInfo.panMode == 0 || mconAuxInfo.panMode == 6) {
                                mconAuxInfo.panMode = 7;
                            } else {
                                mconAuxInfo.panMode = 0;
                            }

                            break;
                        case 5:
                            mconAuxInfo.panType = (mconAuxInfo.panType == 0 ? 7 : 0);
                            break;
                        case 6:
                            mControlTool.getTimerList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {
                                    //获取定时成功
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, SetWeekTimeActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void failed(ResultInfo result) {

                                }
                            });
                            return;

                        case 7:
                            if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
                                mconAuxInfo.voice = (mconAuxInfo.voice == 1 ? 0 : 1);
                            } else {
                                CommonUnit.toastShow(mContext, R.string.cool_hot_use);
                                return;
                            }

                            break;
                        case 8:
                            mconAuxInfo.voice = (mconAuxInfo.voice == 2 ? 0 : 2);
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
                                mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1 ? 0 : 1);
                            }
                            break;
                        case 10:
                            // The girl grid refuses the sleep-line entry whenever hasSleep is 1,
                            // whatever sleepMode holds.
                            if (mconAuxInfo.hasSleep == 1) {
                                CommonUnit.toastShow(mContext, R.string.use_sleep);
                                return;
                            }
                            if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
                            } else {
                                CommonUnit.toastShow(mContext, R.string.cool_hot_use);
                                return;
                            }
                            mControlTool.getSleepList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {
                                    try {
                                        String sleepLineName = getString(R.string.sleep_line);
                                        if (sleepLineDao == null) {
                                            sleepLineDao = new SleepLineDao(getHelper());
                                        }
                                        SleepLine sleepline = sleepLineDao.getSleepLineByMac(mControlDevice.getDeviceMac());
                                        if (sleepline != null)
                                            sleepLineName = sleepline.getName();

                                        Intent intent = new Intent();
                                        intent.setClass(mContext, SleepLineListActivity.class);
                                        intent.putExtra("mode", mAuxInfo.mode);
                                        intent.putExtra("INTENT_DATA", sleepLineName);
                                        startActivity(intent);

                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failed(ResultInfo result) {
                                    startRefresh(300L);
                                }
                            });
                            return;

                        default:
                            break;
                    }
                } else if (AuxApplaction.mControlDevice.getAcInfo().acType == 0 || AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
                    if (mconAuxInfo.electronicLock == 1) {
                        CommonUnit.toastShow(mContext, R.string.hint_lock_air);
                        return;
                    }
                    switch (position) {
                        case 0:
                            mconAuxInfo.hasHealth = (mconAuxInfo.hasHealth == 1 ? 0 : 1);
                            break;
                        case 1:
                            if (mconAuxInfo.mode == 1) {
                                mconAuxInfo.hasEco = (mconAuxInfo.hasEco == 1 ? 0 : 1);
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
                            }
                            if (mconAuxInfo.sleepMode == 1) {
                                CommonUnit.toastShow(mContext, R.string.use_diysleep);
                                return;
                            } else {
                                mconAuxInfo.hasSleep = (mconAuxInfo.hasSleep == 1 ? 0 : 1);
                            }
                            break;
                        case 4:

                            if (mconAuxInfo.panMode == 0 || mconAuxInfo.panMode == 6) {
                                mconAuxInfo.panMode = 7;
                            } else {
                                mconAuxInfo.panMode = 0;
                            }

                            break;
                        case 5:
                            mconAuxInfo.panType = (mconAuxInfo.panType == 0 ? 7 : 0);
                            break;
                        case 6:
                            mControlTool.getTimerList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {
                                    //获取定时成功
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, SetWeekTimeActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void failed(ResultInfo result) {

                                }
                            });
                            return;

                        case 7:
                            if (mconAuxInfo.mode == 1 || mAuxInfo.mode == 4) {
                                mconAuxInfo.voice = (mconAuxInfo.voice == 1 ? 0 : 1);
                            } else {
                                CommonUnit.toastShow(mContext, R.string.cool_hot_use);
                                return;
                            }

                            break;
                        case 8:
                            mconAuxInfo.voice = (mconAuxInfo.voice == 2 ? 0 : 2);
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
                                mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1 ? 0 : 1);
                            }
                            break;
                        case 10:


                            if (mconAuxInfo.hasSleep == 1) {
                                CommonUnit.toastShow(mContext, R.string.use_sleep);
                                return;
                            }
                            if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
                            } else {
                                CommonUnit.toastShow(mContext, R.string.cool_hot_use);
                                return;
                            }
                            mControlTool.getSleepList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {

                                    try {
                                        String sleepLineName = getString(R.string.sleep_line);
                                        if (sleepLineDao == null) {
                                            sleepLineDao = new SleepLineDao(getHelper());
                                        }
                                        SleepLine sleepline = sleepLineDao.getSleepLineByMac(mControlDevice.getDeviceMac());
                                        if (sleepline != null)
                                            sleepLineName = sleepline.getName();

                                        Intent intent = new Intent();
                                        intent.setClass(mContext, SleepLineListActivity.class);
                                        intent.putExtra("mode", mAuxInfo.mode);
                                        intent.putExtra("INTENT_DATA", sleepLineName);
                                        startActivity(intent);

                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failed(ResultInfo result) {
                                    startRefresh(300L);
                                }
                            });
                            return;

                        default:
                            break;
                    }
                }

                controlEair(mconAuxInfo, true);
            }
        });

        // Power on sets the same flags as powerOnSettings and plays the zoom animation. The lock
        // test reads the device state.
        mOpenButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                if (mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {
                    mconAuxInfo = mAuxInfo.clone();
                    mOpenAnimView.startAnimation(mBigInAnim);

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


        // Clearing isClean keeps initView from reporting an earlier self-clean request. The charge
        // fields are zeroed along with the powerOffSettings flags.
        mCloseButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                if (mconAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {
                    isClean = false;
                    mconAuxInfo = mAuxInfo.clone();
                    powerOffSettings();
                    mconAuxInfo.charge = 0;
                    mconAuxInfo.charge_percent = 0;
                    controlEair(mconAuxInfo, true);
                }
            }
        });


        // Girl close sends the same power-off command but leaves isClean as it is.
        mGirlCloseButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                if (mconAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {
                    mconAuxInfo = mAuxInfo.clone();
                    powerOffSettings();
                    mconAuxInfo.charge = 0;
                    mconAuxInfo.charge_percent = 0;
                    controlEair(mconAuxInfo, true);
                }
            }
        });

        mMoreUpButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                mMoreUpButton.setVisibility(View.GONE);
                mMoreLayout.setVisibility(View.VISIBLE);

                // The scroll is posted so it runs after the newly visible layout has been laid
                // out, which lets fullScroll reach the real bottom.
                new Handler().post(new Runnable() {
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });


        mGirlMoreUpButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mGirlMoreUpButton.setVisibility(View.GONE);
                mGirlMoreLayout.setVisibility(View.VISIBLE);

                new Handler().post(new Runnable() {
                    public void run() {
                        mGirlScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });

        mMoreDownButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                mMoreUpButton.setVisibility(View.VISIBLE);
                mMoreLayout.setVisibility(View.GONE);
            }
        });

        mGirlMoreDownButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mGirlMoreUpButton.setVisibility(View.VISIBLE);
                mGirlMoreLayout.setVisibility(View.GONE);
            }
        });


        // 先生爱心点击
        mboy_love_heart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting isOpenByUser lets controlEair send wise_eye as toggled here. Sends
                // without the flag force wise_eye to 0.
                isOpenByUser = true;
                mconAuxInfo = mAuxInfo.clone();

                mconAuxInfo.wise_eye = mconAuxInfo.wise_eye == 1 ? 0 : 1;
                controlEair(mconAuxInfo, true);
            }
        });


        // 女士爱心点击
        mgirl_love_heart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isOpenByUser = true;
                mconAuxInfo = mAuxInfo.clone();

                mconAuxInfo.wise_eye = mconAuxInfo.wise_eye == 1 ? 0 : 1;
                controlEair(mconAuxInfo, true);
            }
        });

        /**
         * 先生风速拖动控制
         */
        mWindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar mWindSeekBar) {
                // The send is deferred 200 ms after release and replaces any pending send, so the
                // last value chosen is the one sent.
                mHand.removeCallbacks(runnable);
                mHand.postDelayed(runnable, 200);
            }

            @Override
            public void onStartTrackingTouch(SeekBar mWindSeekBar) {
                // The poll is stopped for the drag so a reply cannot repaint the bar under the
                // finger. It restarts after the send, or in the runnable's sleep branch.
                stopRefresh();
            }

            @Override
            public void onProgressChanged(SeekBar mWindSeekBar, int progress, boolean fromUser) {
                // Progress from 0 to 120 is mapped to a wind code and label without sending; the
                // send happens on release. For acType 1 outside fan mode, 20 or less gives 3, up
                // to 60 gives 2, up to 100 gives 1, and above 100 gives 5, so 45 gives 2. Fan mode
                // has three bands split at 30 and 90.
                if (firstCome != true) {
                    if (mAuxInfo.sleepMode == 1) {
                        return;
                    }
                    mconAuxInfo = mAuxInfo.clone();

                    mconAuxInfo.voice = 0;

                    if (mControlDevice.getAcInfo().acType == 1) {
                        if (mconAuxInfo.mode == 6) {
                            if (progress <= 30) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mShowWindView.setText(mWind1StringArray[1]);

                            } else if (progress > 30 && progress <= 90) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 2;
                                mShowWindView.setText(mWind1StringArray[2]);

                            } else {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 1;
                                mShowWindView.setText(mWind1StringArray[3]);

                            }

                        } else {
                            if (progress <= 20) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mShowWindView.setText(mWind1StringArray[1]);

                            } else if (progress > 20 && progress <= 60) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 2;
                                mShowWindView.setText(mWind1StringArray[2]);

                            } else if (progress > 60 && progress <= 100) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 1;
                                mShowWindView.setText(mWind1StringArray[3]);

                            } else {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                                mconAuxInfo.windSpeed = 5;
                                mShowWindView.setText(mWind1StringArray[0]);

                            }
                        }
                    } else {
                        // Other types use codes 3, 1, 5 and 7 for the same four bands, and 3, 1
                        // and 5 in fan mode. For example, progress 110 outside fan mode gives 7.
                        if (mconAuxInfo.mode == 6) {
                            if (progress <= 30) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mShowWindView.setText(mWind2StringArray[1]);

                            } else if (progress > 30 && progress <= 90) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 1;
                                mShowWindView.setText(mWind2StringArray[2]);

                            } else {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 5;
                                mShowWindView.setText(mWind2StringArray[3]);

                            }

                        } else {
                            if (progress <= 20) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mShowWindView.setText(mWind2StringArray[1]);

                            } else if (progress > 20 && progress <= 60) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 1;
                                mShowWindView.setText(mWind2StringArray[2]);
                            } else if (progress > 60 && progress <= 100) {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 5;
                                mShowWindView.setText(mWind2StringArray[3]);
                            } else {
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                                mconAuxInfo.windSpeed = 7;
                                mShowWindView.setText(mWind2StringArray[0]);
                            }
                        }
                    }
                }
                firstCome = false;
            }
        });

        // The wind area only explains the lock and changes nothing.
        mWindLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mconAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                }
            }
        });

        mGirlWindLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mconAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                }
            }
        });

        /**
         * 女士风速拖动控制
         */
        mGirlWindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHand.removeCallbacks(runnable);
                mHand.postDelayed(runnable, 200);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopRefresh();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same banding as the boy bar, painting the girl drawables. It shares firstCome
                // and mconAuxInfo with the boy bar.
                if (firstCome != true) {

                    if (mAuxInfo.sleepMode == 1) {
                        return;
                    }
                    mconAuxInfo = mAuxInfo.clone();
                    mconAuxInfo.voice = 0;
                    if (mControlDevice.getAcInfo().acType == 1) {
                        if (mconAuxInfo.mode == 6) {
                            if (progress <= 30) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mGirlShowWindView.setText(mWind1StringArray[1]);

                            } else if (progress > 30 && progress <= 90) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 2;
                                mGirlShowWindView.setText(mWind1StringArray[2]);

                            } else {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 1;
                                mGirlShowWindView.setText(mWind1StringArray[3]);

                            }

                        } else {
                            if (progress <= 20) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mGirlShowWindView.setText(mWind1StringArray[1]);

                            } else if (progress > 20 && progress <= 60) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 2;
                                mGirlShowWindView.setText(mWind1StringArray[2]);

                            } else if (progress > 60 && progress <= 100) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 1;
                                mGirlShowWindView.setText(mWind1StringArray[3]);

                            } else {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                                mconAuxInfo.windSpeed = 5;
                                mGirlShowWindView.setText(mWind1StringArray[0]);

                            }
                        }
                    } else {
                        if (mconAuxInfo.mode == 6) {
                            if (progress <= 30) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mGirlShowWindView.setText(mWind2StringArray[1]);

                            } else if (progress > 30 && progress <= 90) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 1;
                                mGirlShowWindView.setText(mWind2StringArray[2]);

                            } else {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 5;
                                mGirlShowWindView.setText(mWind2StringArray[3]);

                            }

                        } else {
                            if (progress <= 20) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mGirlShowWindView.setText(mWind2StringArray[1]);

                            } else if (progress > 20 && progress <= 60) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 1;
                                mGirlShowWindView.setText(mWind2StringArray[2]);
                            } else if (progress > 60 && progress <= 100) {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 5;
                                mGirlShowWindView.setText(mWind2StringArray[3]);
                            } else {
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                                mconAuxInfo.windSpeed = 7;
                                mGirlShowWindView.setText(mWind2StringArray[0]);
                            }
                        }
                    }
                }
                firstCome = false;
            }
        });


        mTempTouchView.setOnTempTouchister(new TempTouchView.OnRoundListener() {

            @Override
            public void onRoundListener(int value) {
                // While the dial is dragged, the scroll views may not intercept the touch. The
                // value is written straight into mAuxInfo: value v gives tem v/2+16 and setTem05
                // v%2, so 17 shows 24.5.
                mScrollView.requestDisallowInterceptTouchEvent(true);
                mGirlScrollView.requestDisallowInterceptTouchEvent(true);

                // Modes 0 and 6 ignore the dial entirely.
                if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                    return;
                }

                // Stopping the poll keeps a reply from overwriting mAuxInfo while it holds the
                // dragged value.
                stopRefresh();
                if (mAuxInfo.mode != 6) {
                    mAcSetTemView.setTem(value / 2 + 16, value % 2, 2);
                }
                mAuxInfo.tem = value / 2 + 16;
                mAuxInfo.setTem05 = value % 2;

            }
        });

        mGirlTempTouchView.setOnTempTouchister(new TempTouchView.OnRoundListener() {

            @Override
            public void onRoundListener(int value) {
                mScrollView.requestDisallowInterceptTouchEvent(true);
                mGirlScrollView.requestDisallowInterceptTouchEvent(true);

                if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                    return;
                }

                stopRefresh();
                if (mAuxInfo.mode != 6) {
                    mGirlAcSetTemView.setTem(value / 2 + 16, value % 2, 3);
                }
                mAuxInfo.tem = value / 2 + 16;
                mAuxInfo.setTem05 = value % 2;
            }
        });

        mTempTouchView.setOnTempTouchActionUpListener(new TempTouchView.OnActionUpListener() {

            @Override
            public void onActionUpListener(int value) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
                mGirlScrollView.requestDisallowInterceptTouchEvent(false);

                // On release, mAuxInfo (which already holds the dragged value) is cloned, and the
                // release value is set on the copy. The runnable sends it 100 ms later, replacing
                // any pending send.
                mconAuxInfo = mAuxInfo.clone();

                if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                    return;
                }

                stopRefresh();
                if (mAuxInfo.mode != 6) {
                    mAcSetTemView.setTem(value / 2 + 16, value % 2, 2);
                }
                mconAuxInfo.tem = value / 2 + 16;
                mconAuxInfo.setTem05 = value % 2;
                mHand.removeCallbacks(runnable);
                mHand.postDelayed(runnable, 100);
            }
        });

        mGirlTempTouchView.setOnTempTouchActionUpListener(new TempTouchView.OnActionUpListener() {

            @Override
            public void onActionUpListener(int value) {

                mconAuxInfo = mAuxInfo.clone();
                mScrollView.requestDisallowInterceptTouchEvent(false);
                mGirlScrollView.requestDisallowInterceptTouchEvent(false);
                if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                    return;
                }

                stopRefresh();
                if (mAuxInfo.mode != 6) {
                    mGirlAcSetTemView.setTem(value / 2 + 16, value % 2, 3);
                }
                mconAuxInfo.tem = value / 2 + 16;
                mconAuxInfo.setTem05 = value % 2;

                mHand.removeCallbacks(runnable);
                mHand.postDelayed(runnable, 100);
            }
        });


        mCleanButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                if (mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {
                    mconAuxInfo = mAuxInfo.clone();
                    // Self-clean is offered only while the unit is off. The requested value is
                    // kept in clean so initView can report when the device does not take it.
                    if (mconAuxInfo.open != 1) {
                        mconAuxInfo.hasClean = (mconAuxInfo.hasClean == 1 ? 0 : 1);
                        clean = mconAuxInfo.hasClean;
                        isClean = true;
                        controlEair(mconAuxInfo, true);
                    }
                }
            }
        });

        mMildewButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                if (mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {
                    mconAuxInfo = mAuxInfo.clone();
                    if (mconAuxInfo.mouldProof == 1) {
                        mconAuxInfo.mouldProof = 0;
                    } else {
                        mconAuxInfo.mouldProof = 1;
                    }
                    controlEair(mconAuxInfo, true);
                }
            }
        });


        mScreenButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                if (mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {
                    mconAuxInfo = mAuxInfo.clone();
                    mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1 ? 0 : 1);
                    controlEair(mconAuxInfo, true);
                }
            }
        });

        mGirlChangeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The girl panel's switch button changes to panel 2. It stores the choice,
                // repaints the shared adapters and both panels, and carries the girl more-layout's
                // open state over to the boy panel.
                mSettingUnit.putBoyOrGirl(2);
                refresh_adpater(2);
                initView();
                if (mGirlMoreLayout.getVisibility() == View.VISIBLE) {
                    mMoreUpButton.setVisibility(View.GONE);
                    mMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    mMoreUpButton.setVisibility(View.VISIBLE);
                    mMoreLayout.setVisibility(View.GONE);
                }
            }
        });

        mBoyChangeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reverse switch to panel 3, copying the boy more-layout's open state to the girl
                // panel.
                mSettingUnit.putBoyOrGirl(3);
                refresh_adpater(3);
                initView();
                if (mMoreLayout.getVisibility() == View.VISIBLE) {
                    mGirlMoreUpButton.setVisibility(View.GONE);
                    mGirlMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    mGirlMoreUpButton.setVisibility(View.VISIBLE);
                    mGirlMoreLayout.setVisibility(View.GONE);
                }
            }
        });

    }
	/**
	 * Pushes the panel type to whichever adapters exist for this device; each adapter backs both
	 * grids, so one notify repaints both panels. Its acType and acModel tests must match those in
	 * setContentView, or it would reach an adapter that was never created.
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
	 * Maps a position in the four-entry grid to a mode: 0 gives 1, 1 gives 2, 2 gives 6 and 3
	 * gives 0. Any other position also returns 0, so it compares equal to auto mode.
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
	 * Five-entry version that adds heating: 0 gives 1, 1 gives 4, 2 gives 2, 3 gives 6 and 4 gives
	 * 0. Positions outside 0 to 4 return 0.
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

	@Override
	public void onResume() {
		super.onResume();

		SpeechUtility.getUtility().checkServiceInstalled();

		// Re-reads the selected device from AuxApplaction and resets both state copies from its
		// stored state, before any timer starts.
		mControlDevice = AuxApplaction.mControlDevice;

		if (mControlDevice != null && mControlDevice.getAuxInfo() != null) {
			mAuxInfo = mControlDevice.getAuxInfo();
			mconAuxInfo = mAuxInfo.clone();
		}

		// Without a device or AC info nothing is started. When activities are still open, the user
		// is sent to DeviceActivity.
		if (mControlDevice == null || mControlDevice.getAcInfo() == null) {

			if (AuxApplaction.getInstance().mActivityList.size() != 0) {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
			}

			return;
		}

		mAuxInfo = mControlDevice.getAuxInfo();

		// The first poll runs after 300 ms, then every 5 s.
		startRefresh(300);

		// Each frame timer ticks every second on its own thread and posts the frame change to the
		// UI thread. Both step the shared count, and only the panel named by sex changes; other
		// values of sex change nothing.
		if(mMoreUpAnimationTimer == null) {
			mMoreUpAnimationTimer = new Timer();
			mMoreUpAnimationTimer.schedule(new TimerTask() {
				@Override
				public void run() {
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

		// The weather download runs at once and then every 5 s until onPause.
		startPM25();

	}

	/**
	 * Sets the recognizer parameters and starts a session whose results go to mRecoListener. A
	 * default locale language of zh selects zh_cn and any other language en_us, with the accent
	 * set to mandarin either way.
	 */
	private void soundControl() {
		mIat.setParameter("domain", "iat");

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
	 * Common follow-up to a mode change on mconAuxInfo: sleep curve, sleep, voice and economy are
	 * cleared, and both dials follow the new mode before the reply arrives.
	 */
	private void changeModeSettings() {
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mTempTouchView.setMode(mconAuxInfo.mode);
		mGirlTempTouchView.setMode(mconAuxInfo.mode);
	}

	/**
	 * Edits mconAuxInfo for power on. Heating mode (4) also switches electric heat back on. The
	 * mode test reads mAuxInfo, from which the voice path has just cloned the working copy.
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
	 * The power-off command carries the sleep curve, sleep, voice, economy and health flags
	 * cleared.
	 */
	private void powerOffSettings() {
		mconAuxInfo.open = 0;
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mconAuxInfo.hasHealth = 0;
		mconAuxInfo.voice = 0;
	}

	/**
	 * Sends one control command at a time: while isControl is true, further calls are dropped
	 * without being queued. The periodic refresh is stopped before sending, so a poll cannot
	 * overwrite the state being written. Either callback clears isControl and restarts it while
	 * the screen shows (a screen left meanwhile polls again from onResume).
	 */
	protected void controlEair(final AuxInfo auxInfo, boolean silently) {
		if (!isControl) {

			// isControl and controlCount change before anything else, so a poll already running
			// discards its reply when it compares the count.
			isControl = true;
			controlCount++;
			// The temperature unit is always sent as 0, whatever the device reported.
			auxInfo.tempUnit = 0;
			// isOpenByUser is consumed here: a heart tap keeps wise_eye, and any other send forces
			// it to 0.
			if (isOpenByUser) {
				isOpenByUser = false;
			} else {
				if (auxInfo.wise_eye == 1) {
					auxInfo.wise_eye = 0;
				}
			}
			// The working copy is encoded into the device payload. Polling stops before the
			// network call, so no tick fires during the send.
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
					// On success, a clone of the sent copy becomes the device state both here and
					// in the shared device object, and the panels repaint. Polling resumes after 5
					// s, and isControl is cleared last.
					mAuxInfo = auxInfo.clone();
					mControlDevice.setAuxInfo(mAuxInfo);
					initView();

					if (isResumed()) {
						startRefresh(5000);
					}
					isControl = false;

				}

				@Override
				public void failed(ResultInfo resultInfo) {
					// A null result gets the generic send error. A coded result gets the text from
					// ErrCodeParseUnit.
					if (resultInfo == null) {
						CommonUnit.toastShow(mContext, mContext.getString(R.string.send_data_error));
					} else {
						int code = resultInfo.getCode();
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, code));
					}
					isControl = false;

					// A failed self-clean request is rolled back to the device value, so initView
					// does not report it.
					if (isClean) {
						isClean = false;
						clean = mAuxInfo.hasClean;
					}
					if (isResumed()) {
						startRefresh(300);
					}

					// 控制失败，重新检测设备状
				}
			});

		}
	}

	/**
	 * Shows the stored weather's PM2.5 value on both panels. A missing weather object or value
	 * leaves the text unchanged. A non-numeric value makes parseInt throw, which the only caller,
	 * GetWeatherTask, swallows.
	 */
	private void initWeatherView() {
		if (mControlDevice.getWeatherInfo() == null) {

		} else {
			WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();
			if(weatherInfo.getPm25().getPm25()==null){

			}else{
			  int pm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
			  maAcAirView.setText(getString(R.string.format_pm25, pm25));
			  maGirlAcAirView.setText(getString(R.string.format_pm25, pm25));
			}
		}
	}



	/**
	 * The first run comes after interval ms and later runs every 5000 ms on the Timer thread. A
	 * timer is created only when none exists, so a call while one runs keeps the old schedule:
	 * startRefresh(5000) right after startRefresh(300) still polls first at 300 ms.
	 */
	private void startRefresh(long interval) {
		// 几秒后刷新一次设备数据
		if (mRefreshEairTimer == null) {

			mRefreshEairTimer = new Timer(); // 通信
			mRefreshEairTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// A send in progress skips this tick instead of polling.
					if (!isControl) {
						refreshAir();
					}
				}
			}, interval, 5000);
		}
	}


	/**
	 * Cancels the timer and drops it so the next startRefresh schedules a new one. A refreshAir
	 * already running is not interrupted, and it relies on controlCount to drop a stale reply.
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
		// Stops everything onResume started: the device poll, the weather timer and both frame
		// timers.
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

	/**
	 * Runs on the poll Timer thread and calls ControlTools synchronously. It refreshes period
	 * tasks, AC info, the control state and then the token, posting every screen update to the UI
	 * thread.
	 */
	private void refreshAir() {

		// Snapshot of the send counter. If it has changed by the time the state reply is parsed, a
		// send happened during the poll and the reply may predate it, so the reply is dropped.
		int startCount = controlCount;
		new CheckSerDataUnit().getSerDateDiff();

			// Period tasks are read for every device type except 20132, and stored only when the
			// call returns code 0.
			if (AuxApplaction.mControlDevice.getDeviceType() != 20132) {
				ResultInfo temp = mControlTool.getPeriodTask(AuxApplaction.mControlDevice);
				if (temp != null && temp.getCode() == 0) {
					AuxApplaction.mControlDevice.setPeriodTaskList(mBlAuxParse.parsePeriodTaskList(temp.getDatas()));
				}
			}

		// AC info for sub-devices (getSubDevice above 0) is parsed with parseAcComInfo, and for
		// other devices with parseAcInfo. A null parse ends the whole poll, skipping the state and
		// token steps.
		ResultInfo resultInfo = mControlTool.getDeviceData(mControlDevice, "BB0006800000020021011B7E");

		if (resultInfo != null && resultInfo.getCode() == 0) {

			AcInfo mAcInfo = null;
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

		resultInfo = mControlTool.getDeviceInfo(mControlDevice, "BB0006800000020011012B7E");

		if (resultInfo != null && resultInfo.getCode() == 0) {

			// The local AuxInfo shadows the field, so this.mAuxInfo is the previous state in the
			// comparison below.
			AuxInfo mAuxInfo = mBlAuxParse.parseAuxInfo(resultInfo.getDatas());
			if (mAuxInfo == null) {
				return;
			}
			// Checked only after the network call and the parse, right before the field is
			// replaced, so a send started at any point during the poll wins.
			if (isControl || startCount != controlCount) {
				return;
			}

			// hasmode records whether the mode changed since the previous state; for example, a
			// previous mode 1 and a new mode 4 set it.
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

		// Token features need devicePe of 0 or more and a local version of at least 10020. The
		// 10000 test is covered by the second one.
		if(mControlDevice.getAcInfo().devicePe>=0&&mControlDevice.getLocalVersion()>=10000&&mControlDevice.getLocalVersion()>=10020){
			try{
				// Any exception in the token step is swallowed, leaving the previous token and
				// icons in place.
				final TokenResult result = mControlTool.getToken(mControlDevice.getDeviceMac());
				if(result != null &&  result.getData() != null){
					mControlDevice.setTokenResult(result);
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// Only while the fragment is attached: peak-valley is checked
								// first. Smart power is then switched off when it is enabled, no
								// closeSmart request is pending, the unit is on, and either the
								// mode just changed or it is neither 1 nor 4. For example, a poll
								// showing a switch from 1 to 6 turns it off.
								if(mFragment != null && mFragment.isAdded()){
									closePeakVally(mAuxInfo);
									if(!isSmart && (hasmode || (mAuxInfo.mode != 1 && mAuxInfo.mode != 4)) && mAuxInfo.open == 1 && result.getData().getSmart_elec().enable == 1){
										closeSmart();
									}
								}


								// The icons follow the token flags on every poll that gets a
								// token.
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

    /**
     * Repaints both panels from the device's AC info and mAuxInfo. Any exception is swallowed,
     * leaving the screen partly updated. It is called after creation, after each accepted poll or
     * successful send, and on a panel switch.
     */
    private void initView() {
        try {
            if (mControlDevice.getAcInfo() != null) {
                // Room temperature and the error and heart indicators come from AC info. The heart
                // is shown only on acChild devices.
                mAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
                mGirlAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));

                if (mControlDevice.getAcInfo().error != 0x00) { // 报错
                    mAirErrorBtn.setVisibility(View.VISIBLE);
                    mGirlAirErrorBtn.setVisibility(View.VISIBLE);
                } else {
                    mAirErrorBtn.setVisibility(View.GONE);
                    mGirlAirErrorBtn.setVisibility(View.GONE);
                }
                if (mControlDevice.getAcInfo().acChild == 1) {
                    mboy_love_heart.setVisibility(View.VISIBLE);
                    mgirl_love_heart.setVisibility(View.VISIBLE);
                } else {
                    mboy_love_heart.setVisibility(View.INVISIBLE);
                    mgirl_love_heart.setVisibility(View.INVISIBLE);
                }

            }

            if (mAuxInfo != null) {

                // acType 1 and acType 0 label wind codes differently. Other types skip the
                // adapter, heart and wind painting.
                if (mControlDevice.getAcInfo().acType == 1) { // 挂机
                    if (mControlDevice.getAcInfo().acModel == 0) { // kf挂机
                        // 挂机kf模式
                        modeHangKfAdapter.RefreshAuxInfo(mAuxInfo);
                        modeHangKfAdapter.notifyDataSetChanged();
                    } else {
                        // 挂机hp模式
                        modeHangHpAdapter.RefreshAuxInfo(mAuxInfo);
                        modeHangHpAdapter.notifyDataSetChanged();
                    }
                    moreTypeHangAdapter.RefreshAuxInfo(mAuxInfo);
                    moreTypeHangAdapter.notifyDataSetChanged();

                    if (mAuxInfo.wise_eye == 1) {
                        mboy_love_heart.setImageResource(R.drawable.boy_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.girl_love_heart);
                    } else {
                        mboy_love_heart.setImageResource(R.drawable.common_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.common_love_heart);
                    }

                    if (mAuxInfo.mode == 6) { // 送风模式
                        // Sleep is dropped in fan mode: both copies get hasSleep 0, so the next
                        // send carries it cleared.
                        if (mAuxInfo.hasSleep == 1 || mconAuxInfo.hasSleep == 1) {
                            mAuxInfo.hasSleep = 0;
                            mconAuxInfo.hasSleep = 0;
                        }
                        // acType 1 wind codes map to label index and drawable as follows: 3 gives
                        // index 1, 2 gives index 2 and 1 gives index 3. In fan mode any other code
                        // shows as 3.
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mShowWindView.setText(mWind1StringArray[3]);
                                mGirlShowWindView.setText(mWind1StringArray[3]);
                                break;
                            case 2:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind1StringArray[2]);
                                mGirlShowWindView.setText(mWind1StringArray[2]);
                                break;
                            case 3:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind1StringArray[1]);
                                mGirlShowWindView.setText(mWind1StringArray[1]);
                                break;
                            default:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind1StringArray[1]);
                                mGirlShowWindView.setText(mWind1StringArray[1]);
                                break;
                        }
                    } else {
                        // Outside fan mode, code 5 adds index 0 with the top drawable. The labels
                        // come from mWind1StringArray.
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mShowWindView.setText(mWind1StringArray[3]);
                                mGirlShowWindView.setText(mWind1StringArray[3]);
                                break;
                            case 2:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind1StringArray[2]);
                                mGirlShowWindView.setText(mWind1StringArray[2]);
                                break;
                            case 3:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind1StringArray[1]);
                                mGirlShowWindView.setText(mWind1StringArray[1]);
                                break;
                            case 5:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                                mShowWindView.setText(mWind1StringArray[0]);
                                mGirlShowWindView.setText(mWind1StringArray[0]);
                                break;
                            default:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind1StringArray[1]);
                                mGirlShowWindView.setText(mWind1StringArray[1]);
                                break;
                        }
                    }

                } else if (mControlDevice.getAcInfo().acType == 0) { // 柜机
                    //判断童锁
                    if (mAuxInfo.electronicLock == 1) { // 电子童锁
                        // Only acType 0 re-applies the lock to the views here, from the device
                        // state.
                        setAllViewUnable();
                    } else {
                        setAllViewEnable();
                    }

                    if (mControlDevice.getAcInfo().acModel == 0) { // kf柜机
                        // 柜机kf模式
                        modeCabinetKfAdapter.RefreshAuxInfo(mAuxInfo);
                        modeCabinetKfAdapter.notifyDataSetChanged();
                    } else {
                        modeCabinetHpAdapter.RefreshAuxInfo(mAuxInfo);
                        modeCabinetHpAdapter.notifyDataSetChanged();
                    }
                    moreTypeCabinetAdapter.RefreshAuxInfo(mAuxInfo);
                    moreTypeCabinetAdapter.notifyDataSetChanged();
                    if (mAuxInfo.wise_eye == 1) {
                        mboy_love_heart.setImageResource(R.drawable.boy_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.girl_love_heart);
                    } else {
                        mboy_love_heart.setImageResource(R.drawable.common_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.common_love_heart);
                    }
                    if (mAuxInfo.mode == 6) { // 送风
                        // acType 0 wind codes map as follows: 3 gives index 1, 1 gives index 2 and
                        // 5 gives index 3, and outside fan mode 7 gives index 0 with the top
                        // drawable. Unknown codes show as index 2.
                        switch (mAuxInfo.windSpeed) {
                            case 1: // 中风
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind2StringArray[2]);
                                mGirlShowWindView.setText(mWind2StringArray[2]);
                                break;
                            case 3: // 弱风
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind2StringArray[1]);
                                mGirlShowWindView.setText(mWind2StringArray[1]);
                                break;
                            case 5:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mShowWindView.setText(mWind2StringArray[3]);
                                mGirlShowWindView.setText(mWind2StringArray[3]);
                                break;
                            default:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind2StringArray[2]);
                                mGirlShowWindView.setText(mWind2StringArray[2]);
                                break;
                        }
                        if (mAuxInfo.hasSleep == 1 || mconAuxInfo.hasSleep == 1) {
                            mAuxInfo.hasSleep = 0;
                            mconAuxInfo.hasSleep = 0;
                        }
                    } else {
                        switch (mAuxInfo.windSpeed) {
                            case 1: // 中风
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind2StringArray[2]);
                                mGirlShowWindView.setText(mWind2StringArray[2]);
                                break;
                            case 3: // 弱风
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind2StringArray[1]);
                                mGirlShowWindView.setText(mWind2StringArray[1]);
                                break;
                            case 5:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mShowWindView.setText(mWind2StringArray[3]);
                                mGirlShowWindView.setText(mWind2StringArray[3]);
                                break;
                            case 7: // 强风
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                                mShowWindView.setText(mWind2StringArray[0]);
                                mGirlShowWindView.setText(mWind2StringArray[0]);
                                break;
                            default:
                                mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind2StringArray[2]);
                                mGirlShowWindView.setText(mWind2StringArray[2]);
                                break;
                        }
                    }

                }

                // 静音模式
                if (mAuxInfo.voice == 1) {
                    // Voice overrides the wind display: 1 shows wind_voice_high with the top
                    // drawable, and 2 shows wind_voice_off with the invalid drawable.
                    mShowWindView.setText(R.string.wind_voice_high);
                    mGirlShowWindView.setText(R.string.wind_voice_high);
                    mWindSpeedView.setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                    mGirlWindSpeedView.setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                } else if (mAuxInfo.voice == 2) {
                    mShowWindView.setText(R.string.wind_voice_off);
                    mGirlShowWindView.setText(R.string.wind_voice_off);
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_invalid_8);
                    mGirlWindSpeedView.setBackgroundResource(R.drawable.air_volume_invalid_8);
                }


                // 空调开关
                if (mAuxInfo.open == 1) { // 空调打开
                    // When the unit is on, the closed panel hides and the stored panel choice
                    // decides which open panel shows. That panel is remembered in mOpenLayout for
                    // the background step below.
                    mCloseLayout.setVisibility(View.GONE);
                    if (mSettingUnit.getBoyOrGirl() == 2) {  //男孩
                        mBoyOpenLayout.setVisibility(View.VISIBLE);
                        mOpenLayout = mBoyOpenLayout;
                        mGirlOpenLayout.setVisibility(View.GONE);
                    } else if (mSettingUnit.getBoyOrGirl() == 3) { //女孩
                        mGirlOpenLayout.setVisibility(View.VISIBLE);
                        mOpenLayout = mGirlOpenLayout;
                        mBoyOpenLayout.setVisibility(View.GONE);
                    }
                } else {
                    // When the unit is off, mOpenLayout falls back to the boy panel so the
                    // background step below has a target. The closed panel shows the clean, mildew
                    // and screen states.
                    if (mOpenLayout == null) {
                        mOpenLayout = mBoyOpenLayout;
                    }
                    mBoyOpenLayout.setVisibility(View.GONE);
                    mGirlOpenLayout.setVisibility(View.GONE);
                    mCloseLayout.setVisibility(View.VISIBLE);
                    if (mAuxInfo.hasClean == 0) { // 自清洁
                        mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
                        mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid, 0, 0);
                        // A clean request of 1 that the device reports as 0, with no send pending,
                        // shows charge_no_support once and clears the request.
                        if (!isControl && isClean && clean == 1) {
                            CommonUnit.toastShow(mContext, R.string.charge_no_support);
                            isClean = false;
                            clean = 0;
                        }
                    } else {
                        mCleanButton.setTextColor(getResources().getColor(R.color.color_blue));
                        mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid_pressed, 0, 0);
                    }
                    if (mAuxInfo.mouldProof == 0) { // 防霉
                        mMildewButton.setTextColor(getResources().getColor(R.color.color_gray));
                        mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_invalid, 0, 0);
                    } else {
                        mMildewButton.setTextColor(getResources().getColor(R.color.color_blue));
                        mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_valid, 0, 0);
                    }

                    if (mAuxInfo.showDisplyBoard == 0) { // 屏显
                        mScreenButton.setTextColor(getResources().getColor(R.color.color_gray));
                        mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0);
                    } else {
                        mScreenButton.setTextColor(getResources().getColor(R.color.color_blue));
                        mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
                    }
                }

                // The background follows the stored panel type. Other values leave it unchanged.
                switch (mSettingUnit.getBoyOrGirl()) {
                    case 2:
                        mOpenLayout.setBackgroundResource(R.drawable.boy_bg);
                        break;
                    case 3:
                        mOpenLayout.setBackgroundResource(R.drawable.girl_bg);
                        break;
                }

                mTempTouchView.setMode(mAuxInfo.mode);
                mGirlTempTouchView.setMode(mAuxInfo.mode);

                mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 2);
                mGirlAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 3);

                // The dial level is the inverse of the touch mapping, (tem - 16) * 2 + setTem05,
                // so 24.5 gives 17. It is skipped while a finger is on the dial, so a repaint does
                // not make it jump.
                if (!mTempTouchView.isOnTouching()) {
                    mTempTouchView.setBackgroundAccoridtoLevel((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);
                }

                if (!mGirlTempTouchView.isOnTouching()) {
                    mGirlTempTouchView.setBackgroundAccoridtoLevel((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);
                }

                // In fan mode the set-temperature text shows the room temperature, and the dial is
                // parked at level 16, which is 24.0 by the same formula.
                if (mAuxInfo.mode == 6) {
                    mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 2);
                    mGirlAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 3);
                    mTempTouchView.setBackgroundAccoridtoLevel(16);
                    mGirlTempTouchView.setBackgroundAccoridtoLevel(16);
                }
                // The brush icon follows the AC info dedusting flag.
                if (mControlDevice.getAcInfo().dedusting == 1) {
                    mboyBrush.setVisibility(View.VISIBLE);
                    mGirlBrush.setVisibility(View.VISIBLE);
                } else {
                    mboyBrush.setVisibility(View.INVISIBLE);
                    mGirlBrush.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }
	
	/**
	 * Lock-off state for both panels: re-enables voice, close, wind, the more buttons and the
	 * dials.
	 */
	private void setAllViewEnable(){
		mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
		mGirlLockBtn.setBackgroundResource(R.drawable.air_lock_off);
		
		mSoundBtn.setEnabled(true);
		mGirlSoundBtn.setEnabled(true);
		
		mCloseButton.setEnabled(true);
		mGirlCloseButton.setEnabled(true);
		
		mWindSeekBar.setEnabled(true);
		mGirlWindSeekBar.setEnabled(true);
		
		mMoreUpButton.setEnabled(true);	
		mGirlMoreUpButton.setEnabled(true);	
		
		mMoreDownButton.setEnabled(true);		
		mGirlMoreDownButton.setEnabled(true);	
		
		mTempTouchView.setLock(false);
		mGirlTempTouchView.setLock(false);
	}
	
	/**
	 * Lock-on state: only the wind bars and dials are disabled. The voice and close buttons stay
	 * enabled and refuse the tap themselves while electronicLock is 1.
	 */
	private void setAllViewUnable(){
		mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
		mGirlLockBtn.setBackgroundResource(R.drawable.air_lock_on);
		
		mWindSeekBar.setEnabled(false);
		mGirlWindSeekBar.setEnabled(false);
		
		mTempTouchView.setLock(true);
		mGirlTempTouchView.setLock(true);
	}
	
	/**
	 * Runs every 5 s from the weather timer. Without a city code, a GPSUnit is created once and
	 * the located city's weather is fetched when it reports; while that unit exists, later ticks
	 * do nothing. With a city code, each tick starts a weather task.
	 */
	private void downLoadWeather(){
		if(TextUtils.isEmpty(mControlDevice.getCityCode())){
			if(mGPSUnit == null){
				mGPSUnit = new GPSUnit(mContext);
				mGPSUnit.startLocation(new GPSUnit.GPSLocationListener() {
					
					@Override
					public void gpsEnd(CityInfo cityInfo) {
						new GetWeatherTask().execute(cityInfo.getCode());
					}
				});
			}
		}else{
			new GetWeatherTask().execute(mControlDevice.getCityCode());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The recognizer is cancelled before it is destroyed, so no session stays open.
		if (null != mIat) {
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
		// The static buttons are cleared only if they still hold this fragment's views. A newer
		// instance that has since run findView keeps its own.
		if (mMoreUpButton != null && mMoreUpButton.getContext() == mContext) {
			mMoreUpButton = null;
			mGirlMoreUpButton = null;
			mMoreDownButton = null;
			mGirlMoreDownButton = null;
		}
	}
	
	/**
	 * Sends the BLAuxParse clear-flag payload and ignores the outcome. closeSmart and
	 * closePeakVally call it once both token features are off.
	 */
	private void clearFlag(){
		byte[] data = mBlAuxParse.clearFlag();
		mControlTool.controlAir(mControlDevice, data, new ControlTools.ControlCallBack() {
			
			@Override
			public void success(ResultInfo resultInfo) {
				
			}
			
			@Override
			public void failed(ResultInfo resultInfo) {
				
			}
		});
	}
	
	/**
	 * Switches smart power off through setEControl, keeping the stored start, end, quantity and
	 * mode and passing 0; without a token nothing happens. The device id is the feng_gu_did format
	 * filled with the MAC with its colons removed. On success the token copy is marked disabled,
	 * and clearFlag is sent if peak-valley is off too. isSmart is true only while the request
	 * runs.
	 */
	private void closeSmart() {
		if (mControlDevice.getTokenResult() != null) {
			String did = String.format(getString(R.string.feng_gu_did), mControlDevice.getDeviceMac().replace(":", ""));
			final TokenResult.Data.Smartelec smartelec = mControlDevice.getTokenResult().getData().getSmart_elec();
			isSmart = true;
			mControlTool.setEControl(true,
					mContext, "0000000000000000000000002a4e0000", did, mControlDevice.getDeviceMac(),
					smartelec.start_time, smartelec.end_time,smartelec.elec_quantity,
					smartelec.mode, 0, new ControlTools.GetTokenCallBack() {
						@Override
						public void success(TokenResult result) {
							smartelec.enable = 0;
							mControlDevice.getTokenResult().getData().smart_elec = smartelec;
							
							final TokenResult.Data.PeakVally peakVally = mControlDevice.getTokenResult().getData().getPeek_vally();
							if(peakVally.enable == 0){
								clearFlag();
							}
							isSmart = false;
						}

						@Override
						public void failed(TokenResult result) {
							isSmart = false;
						}
					}, mControlDevice.getTokenResult());
		}
	}
	
	/**
	 * Leaves peak-valley on only when it is enabled and the mode is 1, marking isPeakVally. In
	 * every other case, including when it is already off, it sends setPeakValley with the stored
	 * peak and valley times and 0. On success the token copy is marked disabled, and clearFlag
	 * follows when smart power is off too.
	 */
	private void closePeakVally(final AuxInfo auxInfo) {
		if (mControlDevice.getTokenResult() != null) {
			String did = String.format(getString(R.string.feng_gu_did), mControlDevice.getDeviceMac().replace(":", ""));
			final TokenResult.Data.PeakVally peakVally = mControlDevice.getTokenResult().getData().getPeek_vally();
			if(peakVally.enable == 1 && auxInfo.mode == 1){
				isPeakVally = true;
			}else{
				mControlTool.setPeakValley(true,
						mContext, "0000000000000000000000002a4e0000", did, mControlDevice.getDeviceMac(),
						peakVally.start_time_fen, peakVally.end_time_fen,
						peakVally.start_time_gu, peakVally.end_time_gu,
						0, 
						new ControlTools.GetTokenCallBack() {
					@Override
					public void success(TokenResult result) {
						peakVally.enable = 0;
						mControlDevice.getTokenResult().getData().peek_vally = peakVally;
						
						final TokenResult.Data.Smartelec smartelec = mControlDevice.getTokenResult().getData().getSmart_elec();
						if(smartelec.enable == 0){
							clearFlag();
						}
						isPeakVally = false;
					}

					@Override
					public void failed(TokenResult result) {
						isPeakVally = false;
					}
				}, mControlDevice.getTokenResult());
			}
		}
	}
	/**
	 * The first download starts at once, and later ones every 5 s on the timer thread.
	 */
	private void startPM25(){
		if(mRefreshPM25Timer == null){
			mRefreshPM25Timer = new Timer();
			mRefreshPM25Timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					downLoadWeather();
				}
				
			}, 0, 1000 * 5);
		}
	}
	
	private void stopPM25(){
		if(mRefreshPM25Timer != null){
			mRefreshPM25Timer.cancel();
			mRefreshPM25Timer.purge();
			mRefreshPM25Timer = null;
		}
	}

	
	/**
	 * Fetches weather for a city code off the UI thread and applies it on the UI thread.
	 */
	class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

		@Override
		protected WeatherInfo doInBackground(String... params) {
			// JSONAccessor maps the JSON reply onto WeatherInfo. A null result leaves the device
			// and screen unchanged.
			JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
			jsonAccessor.enableJsonLog(true);
			WeatherInfo weatherInfo = jsonAccessor
					.execute(
							"http://tqapi.mobile.360.cn/app/meizu/city/"
									+ params[0], null, WeatherInfo.class);
			return weatherInfo;
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);
			// Stores the weather and shows PM2.5. When the device has no city code yet, the third
			// area row gives the city name and code, which are saved with the device. Any
			// exception, such as a short area table or a non-numeric PM2.5, is swallowed and stops
			// the remaining steps.
			if (result != null) {
				try {
					mControlDevice.setWeatherInfo(result);
					initWeatherView();
					
					if(TextUtils.isEmpty(mControlDevice.getCityCode())){
						mControlDevice.setCity(result.getArea()[2][0]);
						mControlDevice.setCityCode(result.getArea()[2][1]);
						
						ManageDeviceDao manageDeviceDao = ManageDeviceDao.getInstace(mContext);
						manageDeviceDao.createOrUpdate(mControlDevice);
					}
					
				} catch (Exception e) {
				}
			}
		}
	}
}
