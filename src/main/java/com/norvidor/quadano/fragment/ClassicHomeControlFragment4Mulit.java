/*
 * Shows and controls one air conditioner, the device selected in AuxApplaction, drawing its state
 * in initView. The control buttons, mode and extra grids, wind slider, temperature dial and voice
 * commands each clone the current state, change the clone and send it through controlEair. Two
 * AuxInfo values are shared between threads: mAuxInfo is the last known device state, written by
 * the 5-second polling in refreshAir and by a successful send, and mconAuxInfo is the pending copy
 * the handlers edit. A send stops polling, and its reply restarts polling after 500 ms while the
 * fragment is resumed, so no new poll starts while a command waits. onResume starts polling, the
 * arrow animation and a weather lookup by city code (found by GPS when none is stored); onPause
 * cancels the timers and onDestroy releases the speech recognizer.
 */
package com.norvidor.quadano.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.adapter.ModeMulitAdapter;
import com.norvidor.quadano.adapter.MoreMulitAdapter;
import com.norvidor.quadano.common.CheckSerDataUnit;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.GPSUnit;
import com.norvidor.quadano.common.JsonParser;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.QuadaNoConstant;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.db.data.CityInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.net.data.WeatherInfo;
import com.norvidor.quadano.parse.AcPeriodTaskUnit;
import com.norvidor.quadano.view.MySoundControlDialog;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TempTouchView;
import com.norvidor.quadano.view.onItemSingleClickListener;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ClassicHomeControlFragment4Mulit extends BaseFragment {

	private GridView mModeGridView, mMoreGridView;

	private SeekBar mWindSeekBar;

	private TextView mShowWindView, mAcTemView, mWindSpeedView, maAcAirView;

	private Button mLockBtn, mCleanButton, mMildewButton, mScreenButton, mOpenButton, mCloseButton, mAirErrorBtn;

	private LinearLayout mMoreLayout;

	/**
	 * Static, so these two references are shared by every instance of this fragment and point at
	 * the buttons of the view inflated last.
	 */
	public static ImageButton mMoreDownButton, mMoreUpButton;

	private ScrollView mScrollView;

	private View mOpenAnimView;

	private Context mContext;

	private TempTouchView mTempTouchView;

	/**
	 * Loaded by loadAnim; mBigInAnim plays on the open overlay when the power-on button is tapped.
	 */
	private Animation mBigInAnim, mAlphaInAnim, mAlphaOutAnim;

	// 空调状态
	private volatile AuxInfo mAuxInfo;

	// 空调修改状态
	private volatile AuxInfo mconAuxInfo;

	/**
	 * Encodes an AuxInfo into control bytes in controlEair and decodes the polled replies in
	 * refreshAir.
	 */
	private BLAuxParse mBlAuxParse;

	private ModeMulitAdapter modeMulitAdapter;

	private MoreMulitAdapter moreMulitAdapter;

	/**
	 * Indexes of mWind1StringArray used for the wind label: 0 for windSpeed 5, 1 for 3, 2 for 2
	 * and 3 for 1, in both the slider handler and initView.
	 */
	private String[] mAirErrorArray, mWind1StringArray, mWind2StringArray;

	// 开还是关
	private RelativeLayout mOpenLayout, mCloseLayout;

	/**
	 * Makes the first onProgressChanged call of the wind slider build nothing; it is cleared at
	 * the end of that first call.
	 */
	private boolean firstCome = true;

	/**
	 * Sends whatever mconAuxInfo holds when it runs. Slider release and dial release remove any
	 * pending copy before posting it again, so a burst of gestures produces one send.
	 */
	private Runnable runnable;

	private Handler mHand;

	private TemTextView mAcSetTemView;

	/**
	 * The refresh timer polls every 5000 ms; the two animation timers swap arrow images every 1000
	 * ms. A null field means the timer is not running, which the start code relies on.
	 */
	private Timer mRefreshEairTimer, mMoreUpAnimationTimer, mMoreDownAnimationTimer;

	private ControlTools mControlTool = null;

	// 语音按钮
	private ImageButton mSoundBtn, mCloseSoundBtn;

	private SpeechRecognizer mIat;

	private MySoundControlDialog mySoundControlDialog;

	/**
	 * Collects the text of each partial recognition result until the last one arrives; the
	 * combined, lower-cased text is matched against the voice commands.
	 */
	private StringBuffer soundResult = new StringBuffer();

	private GPSUnit mGPSUnit;

	/**
	 * Frame counter shared by both arrow animations: each tick shows the frame for the current
	 * value and advances it 0→1→2→0.
	 */
	private int count;

	private AcPeriodTaskUnit mAcPeriodTaskUnit;

	/**
	 * Device being controlled, read from AuxApplaction.mControlDevice here and again in onResume;
	 * its AcInfo supplies room temperature, error code and model flags, and its AuxInfo the
	 * starting state.
	 */
	private ManageDevice mControlDevice;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.air_control_three_layout, container, false);
		mContext = getActivity();
		mControlDevice = AuxApplaction.mControlDevice;

		if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
			if (AuxApplaction.getInstance().mActivityList.size() == 0) {
				return null;
			} else {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
				return null;
			}

		}

		// 设备状态
		mAuxInfo = mControlDevice.getAuxInfo();
		// Starts the pending copy equal to the device state, so a delayed runnable always has a
		// full state to send.
		mconAuxInfo = mAuxInfo.clone();

		mAirErrorArray = getResources().getStringArray(R.array.mult_error_code);
		mControlTool = ControlTools.getInstance(getActivity());

		mBlAuxParse = new BLAuxParse();
		mWind1StringArray = getResources().getStringArray(R.array.wind_array1);

		mWind2StringArray = getResources().getStringArray(R.array.wind_array1);
		// 语音初始化
		mIat = SpeechRecognizer.createRecognizer(mContext, null);
		// Handler bound to the creating thread; runnable is posted to it for the delayed sends.
		mHand = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				controlEair(mconAuxInfo, true);
			}
		};
		loadAnim();
		findView(view);
		setListener();
		mAcPeriodTaskUnit = new AcPeriodTaskUnit(getActivity());
		// SaveFirstMode takes the device mode only while it still holds -1, so later screens leave
		// it unchanged.
		if (QuadaNoConstant.SaveFirstMode == -1) {
			QuadaNoConstant.SaveFirstMode = mAuxInfo.mode;
		}
		mTempTouchView.setMode(mAuxInfo.mode);
		// Slider range 0..120, which onProgressChanged divides into the wind-speed bands.
		mWindSeekBar.setMax(120);
		mMoreGridView.setNumColumns(3);
		moreMulitAdapter = new MoreMulitAdapter(mContext, mAuxInfo, 1);
		mMoreGridView.setAdapter(moreMulitAdapter);
		mModeGridView.setNumColumns(5);
		modeMulitAdapter = new ModeMulitAdapter(mContext, mAuxInfo, 1);
		mModeGridView.setAdapter(modeMulitAdapter);
		initView();
		return view;
	}

	/**
	 * Looks up every widget; must run before setListener and initView, which use these fields
	 * without null checks.
	 */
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
		// The PM2.5 text starts hidden; initWeatherView changes only its text, not its visibility.
		maAcAirView.setVisibility(View.GONE);
		mAcSetTemView = (TemTextView) view.findViewById(R.id.ac_tem);
		mOpenAnimView = (View) view.findViewById(R.id.open_view);
		mModeGridView = (GridView) view.findViewById(R.id.mode_grilview);
		mMoreGridView = (GridView) view.findViewById(R.id.more_grilview);
		mMoreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
	}

	/**
	 * Only mBigInAnim's listener does any work: it makes the open overlay visible for the length
	 * of the animation and invisible again at its end.
	 */
	private void loadAnim() {

		mBigInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
		mAlphaInAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in_anim);
		mAlphaOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out_anim);

		mBigInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {
				mOpenAnimView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {

			}

			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
				mOpenAnimView.setVisibility(View.INVISIBLE);
			}
		});

		mAlphaInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {
			}

			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {

			}

			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
			}
		});

		mAlphaOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {
			}

			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {

			}

			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
			}
		});
	}

	/**
	 * Each sending handler follows the same steps: clone mAuxInfo into mconAuxInfo, edit the
	 * clone, then call controlEair. The dial's drag listener is the one place that writes mAuxInfo
	 * directly.
	 */
	private void setListener() {
		// Each tap builds a fresh dialog. Its button toggles listening, and closing the dialog
		// stops the recognizer.
		mSoundBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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

				// 监听对话框的消失事件
				mySoundControlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						mIat.stopListening();
					}
				});
			}
		});

		// Same listening flow as the sound button, but the dialog comes from createOpenAirDialog.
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

				// 监听对话框的消失事件
				mySoundControlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						mIat.stopListening();
					}
				});
			}
		});
		// The choice is made from mAuxInfo, and the controls are enabled or disabled at once,
		// before the reply. Lock 1 disables the sound, close, slider, arrow buttons and dial.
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
		// Does nothing when the error code is 0; 0xa9 gets its own message, and any other code is
		// shown as formatted by CommonUnit.to16.
		mAirErrorBtn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				if (mControlDevice.getAcInfo().error != 0) {
					String error = CommonUnit.to16(mControlDevice.getAcInfo().error);
					if (mControlDevice.getAcInfo().error == 0xa9) {
						CommonUnit.toastShow(mContext, getString(R.string.error_a9));
					} else {
						CommonUnit.toastShow(mContext, String.format(getString(R.string.device_error_toast), error));
					}
				}

			}
		});

		// Positions map to modes 0→1, 1→4, 2→2, 3→6, 4→0, the same table as getModeByPos. Tapping
		// the mode that is already active sends nothing.
		mModeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mconAuxInfo = mAuxInfo.clone();
				if (mAuxInfo.mode == getModeByPos(position)) {
					return;
				} else {
					switch (position) {
					case 0:
						mconAuxInfo.mode = 1;
						break;
					case 1:
						mconAuxInfo.mode = 4;
						break;
					case 2:
						mconAuxInfo.mode = 2;
						break;
					case 3:
						mconAuxInfo.mode = 6;
						// Neither the mode-6 slider bands nor the mode-6 display have windSpeed 5,
						// so an auto speed of 5 becomes 3, the lowest band.
						if (mconAuxInfo.windSpeed == 5) {
							mconAuxInfo.windSpeed = 3;
						}
						break;
					case 4:
						// Mode 0 fixes the set point at 24 with no half degree; the dial ignores
						// input in this mode.
						mconAuxInfo.mode = 0;
						mconAuxInfo.tem = 24;
						mconAuxInfo.setTem05 = 0;
						break;
					default:
						break;
					}
					// Clears the sleep, electric heat, voice and eco flags of the pending copy and
					// moves the dial to the new mode before the reply.
					changeModeSettings();
					controlEair(mconAuxInfo, true);
				}
			}
		});

		mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {

			@Override
			public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				setDelay(100);
				mconAuxInfo = mAuxInfo.clone();
				switch (position) {
				case 0:
					// In mode 6 the sleep toggle is refused with a toast, and nothing is sent.
					if (mconAuxInfo.mode == 6) {
						setDelay(2000);
						CommonUnit.toastShow(mContext, R.string.blast_un_use);
						return;
					} else {
						mconAuxInfo.hasSleep = mconAuxInfo.hasSleep == 1 ? 0 : 1;
					}
					break;
				case 1:
					// Positions 1 and 2 toggle panMode and panType between 7 and 0; any other
					// value, for example 3, also becomes 7.
					mconAuxInfo.panMode = mconAuxInfo.panMode == 7 ? 0 : 7;
					break;
				case 2:
					mconAuxInfo.panType = mconAuxInfo.panType == 7 ? 0 : 7;
					break;
				case 3:
					mconAuxInfo.showDisplyBoard = mconAuxInfo.showDisplyBoard == 1 ? 0 : 1;
					break;
				default:
					break;
				}
				controlEair(mconAuxInfo, true);
			}

		});

		// Same fields as powerOnSettings: open set, clean and sleep cleared, plus the overlay
		// animation.
		mOpenButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mOpenAnimView.startAnimation(mBigInAnim);
				mconAuxInfo = mAuxInfo.clone();
				mconAuxInfo.open = 1;
				mconAuxInfo.hasClean = 0;
				mconAuxInfo.hasSleep = 0;
				controlEair(mconAuxInfo, true);
			}
		});

		// powerOffSettings edits mconAuxInfo, so the clone must come first.
		mCloseButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mconAuxInfo = mAuxInfo.clone();
				powerOffSettings();
				controlEair(mconAuxInfo, true);
			}
		});

		// Shows the extra-function area and scrolls to its bottom. The down-arrow animation starts
		// only if its timer is not already running.
		mMoreUpButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				mMoreUpButton.setVisibility(View.GONE);
				mMoreLayout.setVisibility(View.VISIBLE);

				// Posted so the scroll runs after the pending layout pass and reaches the newly
				// shown area.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});

				if (mMoreDownAnimationTimer == null) {
					mMoreDownAnimationTimer = new Timer();
					mMoreDownAnimationTimer.schedule(new TimerTask() {

						@Override
						public void run() {

							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Shares count with the up-arrow animation in onResume, so
									// running both together interleaves their frame order.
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

				mMoreUpButton.setVisibility(View.VISIBLE);
				mMoreLayout.setVisibility(View.GONE);
			}
		});

		mWindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Restarts the 200 ms delay on each release, so the last release within that time
				// decides what runnable sends.
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable, 200);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Polling stops while dragging so a poll cannot redraw the wind label mid-gesture;
				// the send on release restarts it.
				stopRefresh();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (!firstCome) {
					mconAuxInfo = mAuxInfo.clone();
					// voice is cleared so initView's voice override does not hide the chosen speed
					// once the reply is adopted.
					mconAuxInfo.voice = 0;
					// Mode 6 uses three bands, other modes four. For example, progress 45 gives
					// windSpeed 2 in both (31..90 and 21..60), while 110 gives 1 in mode 6 and 5
					// elsewhere.
					if (mAuxInfo.mode == 6) {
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
				}
				firstCome = false;
			}
		});

		// 监听touchView
		mTempTouchView.setOnTempTouchister(new TempTouchView.OnRoundListener() {

			// While dragging, the temperature goes straight into mAuxInfo and the label, and
			// nothing is sent. Position 11 gives 11/2+16 = 21 by integer division. Modes 0 and 6
			// ignore the dial.
			@Override
			public void onRoundListener(int position) {
				if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
					return;
				}
				stopRefresh();
				if (mAuxInfo.mode != 6) {
					mAcSetTemView.setTem(position / 2 + 16, 0, 1);
				}
				mAuxInfo.tem = position / 2 + 16;
			}
		});

		mTempTouchView.setOnTempTouchActionUpListener(new TempTouchView.OnActionUpListener() {

			@Override
			public void onActionUpListener(int position) {
				// On release, the whole-degree value is sent after a 100 ms debounce. setTem05 is
				// cleared, so the dial never sets a half degree.
				mconAuxInfo = mAuxInfo.clone();
				if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
					return;
				}
				stopRefresh();
				if (mAuxInfo.mode != 6) {
					mAcSetTemView.setTem(position / 2 + 16, 0, 1);
				}
				mconAuxInfo.tem = position / 2 + 16;
				mconAuxInfo.setTem05 = 0;
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable, 100);
			}
		});

		mCleanButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				mconAuxInfo = mAuxInfo.clone();
				// Toggles from the pending copy's value; values other than 1 become 1.
				mconAuxInfo.hasClean = mconAuxInfo.hasClean == 1 ? 0 : 1;
				controlEair(mconAuxInfo, true);
			}
		});

		mScreenButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				mconAuxInfo = mAuxInfo.clone();
				mconAuxInfo.showDisplyBoard = mconAuxInfo.showDisplyBoard == 1 ? 0 : 1;
				controlEair(mconAuxInfo, true);
			}
		});

		mMildewButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				mconAuxInfo = mAuxInfo.clone();
				// Decided from mAuxInfo; any value other than 1 turns mould proofing on.
				if (mAuxInfo.mouldProof == 1) {
					mconAuxInfo.mouldProof = 0;
				} else {
					mconAuxInfo.mouldProof = 1;
				}

				controlEair(mconAuxInfo, true);
			}
		});
	}

	// 语音识别
	private void soundControl() {

		// 设置参数
		mIat.setParameter("domain", "iat");
		
		//选择识别语言
		if(Locale.getDefault().getLanguage().equals("zh"))
		{
			// Chinese system locales recognise Mandarin Chinese; every other language is
			// recognised as US English. The accent parameter is set either way.
			mIat.setParameter("language", "zh_cn");
		}
		else
		{
			mIat.setParameter("language", "en_us");
		}
		
		mIat.setParameter("accent", "mandarin");

		// Results and errors arrive in mRecoListener, which also drives the dialog's button and
		// animation.
		mIat.startListening(mRecoListener);
	}

	private RecognizerListener mRecoListener = new RecognizerListener() {

		@Override
		public void onVolumeChanged(int volume) {

		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {

			// Partial results keep being appended until isLast, so the commands see the whole
			// utterance.
			String text = JsonParser.parseIatResult(results.getResultString());
			soundResult.append(text);
			text = soundResult.toString().toLowerCase();

			// Only the final result is acted on; earlier calls only add to soundResult.
			if (isLast) {
				mconAuxInfo = mAuxInfo.clone();

				// With the unit on, the phrases are tested in this order and the first match wins.
				// For example, "cooling mode highest air volume" changes only the mode to 1.
				if (mAuxInfo.open == 1) {
					if (text.contains("关机") || text.contains("power off")) {
						powerOffSettings();
					} else if (mAuxInfo.open == 0 && (text.contains("开机") || text.contains("power on"))) {
						powerOnSettings();
					} else if (text.contains("自动模式") || text.contains("auto mode")) {
						if (mconAuxInfo.mode == 0) {
							CommonUnit.toastShow(getActivity(),
								String.format(getString(R.string.speak_same_mode), "自动"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();

							return;
						}
						mconAuxInfo.mode = 0;
						mconAuxInfo.tem = 24;
						mconAuxInfo.setTem05 = 0;
						mconAuxInfo.panMode = 7;
						mconAuxInfo.panType = 7;
						changeModeSettings();
					} else if (text.contains("除湿模式") || text.contains("dry mode")) {
						if (mconAuxInfo.mode == 2) {
							CommonUnit.toastShow(getActivity(),
								String.format(getString(R.string.speak_same_mode), "除湿"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							return;
						}
						mconAuxInfo.mode = 2;
						mconAuxInfo.panMode = 7;
						mconAuxInfo.panType = 7;
						changeModeSettings();
					} else if (text.contains("冷气模式") || text.contains("开冷气") || text.contains("cooling mode")
						|| text.contains("start cooling")) {
						if (mconAuxInfo.mode == 1) {
							CommonUnit.toastShow(getActivity(),
								String.format(getString(R.string.speak_same_mode), "制冷"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							return;
						}
						mconAuxInfo.mode = 1;
						mconAuxInfo.panMode = 7;
						mconAuxInfo.panType = 7;
						changeModeSettings();

					} else if (text.contains("加热模式") || text.contains("开加热") || text.contains("heating mode")
						|| text.contains("start heating")) {
						// Heating is refused when acModel is 0.
						if (mControlDevice.getAcInfo().acModel == 0) {
							CommonUnit.toastShow(getActivity(),
								String.format("单冷机型无法设置制热模式", "制热"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							return;
						}

						if (mconAuxInfo.mode == 4) {
							CommonUnit.toastShow(getActivity(),
								String.format(getString(R.string.speak_same_mode), "制热"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							return;
						}
						mconAuxInfo.mode = 4;
						// Heating by voice turns electric heat on after changeModeSettings would
						// have cleared it. That is why it is set after the call, so the call
						// cannot reset it. The resulting value depends on this ordering.
						mconAuxInfo.panMode = 7;
						mconAuxInfo.panType = 7;
						changeModeSettings();
						mconAuxInfo.hasElectHeat = 1;

					} else if (text.contains("送风模式") || text.contains("fan mode")) {
						if (mconAuxInfo.mode == 6) {
							CommonUnit.toastShow(getActivity(),
								String.format(getString(R.string.speak_same_mode), "送风"));
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							return;
						}
						mconAuxInfo.mode = 6;
						// When acType is 1, fan mode turns windSpeed 5 or 7 into 3, since the
						// mode-6 display has no band for them.
						if (mControlDevice.getAcInfo().acType == 1) {
							if (mconAuxInfo.windSpeed == 5) {
								mconAuxInfo.windSpeed = 3;
							} else if (mconAuxInfo.windSpeed == 7) {
								mconAuxInfo.windSpeed = 3;
							}
						}
						mconAuxInfo.panMode = 7;
						mconAuxInfo.panType = 7;
						changeModeSettings();
					} else if (text.contains("加一度") || text.contains("increase one degree")) {

						// A raise is refused while sleepMode is 1; modes 0 and 6 refuse any
						// temperature step, with a message chosen by acType.
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext, R.string.sleep_diy_temp_wind);
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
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
							return;
						}
						mconAuxInfo.tem = mconAuxInfo.tem + 1;

						// Clamped at 32 with the half degree cleared: 31.5 becomes 32 and then
						// 32.0, and 32 becomes 33 and then 32.
						if (mconAuxInfo.tem >= 32) {
							mconAuxInfo.tem = 32;
							mconAuxInfo.setTem05 = 0;
						}
					} else if (text.contains("减一度") || text.contains("decrease one degree")) {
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
							return;
						}
						mconAuxInfo.tem = mconAuxInfo.tem - 1;

						// Clamped at 16 with the half degree cleared: 16 becomes 15 and then 16.0.
						if (mconAuxInfo.tem < 16) {
							mconAuxInfo.tem = 16;
							mconAuxInfo.setTem05 = 0;
						}

					} else if (text.contains("自动风量") || text.contains("auto air volume")) {
						// In mode 6 the phrase matches but changes nothing, and the unchanged
						// state is still sent.
						if (mconAuxInfo.mode != 6) {
							mconAuxInfo.windSpeed = 5;
						}
					} else if (text.contains("最低风量") || text.contains("lowest air volume")) {
						mconAuxInfo.windSpeed = 3;
					} else if (text.contains("中等风量") || text.contains("middle air volume")) {
						mconAuxInfo.windSpeed = 2;
					} else if (text.contains("最高风量") || text.contains("highest air volume")) {
						mconAuxInfo.windSpeed = 1;
					} else {
						// Unrecognised text is echoed in a toast, the buffer is emptied and
						// nothing is sent.
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
						mySoundControlDialog.stopSoundAnim();
						soundResult.delete(0, soundResult.length());
						return;
					}
				} else if (mAuxInfo.open == 0 && (text.contains("开机") || text.contains("power on"))) {
					powerOnSettings();
				} else {
					Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
					mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
					mySoundControlDialog.stopSoundAnim();
					soundResult.delete(0, soundResult.length());
					return;
				}
				// Emptied before sending, so the next utterance starts from empty text.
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
		public void onEvent(int eventType, int arg1, int arg2, String msg) {

		}

		@Override
		public void onError(SpeechError error) {

			// One specific error code selects the no-speech message; every other code shows the
			// network message. Both paths empty the buffer.
			if (error.getErrorCode() == 10118) {
				Toast.makeText(mContext, R.string._speech_no_word_err, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, R.string._speech_net_err, Toast.LENGTH_SHORT).show();
			}
			soundResult.delete(0, soundResult.length());
			mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
			mySoundControlDialog.stopSoundAnim();

		}

		// Closing the dialog also triggers its dismiss listener, which stops the recognizer.
		@Override
		public void onEndOfSpeech() {

			Toast.makeText(mContext, R.string.end_talking, Toast.LENGTH_SHORT).show();
			mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
			mySoundControlDialog.stopSoundAnim();

			if (mySoundControlDialog.isShowing()) {
				mySoundControlDialog.dismiss();
			}
		}

		// Starts the dialog's sound animation as the recognizer hears speech.
		@Override
		public void onBeginOfSpeech() {

			mySoundControlDialog.startSoundAnim();
			Toast.makeText(mContext, R.string.begin_talking, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Edits only mconAuxInfo; the caller clones first and sends after.
	 */
	private void powerOnSettings() {
		mconAuxInfo.open = 1;
		mconAuxInfo.hasClean = 0;
		mconAuxInfo.hasSleep = 0;
	}

	/**
	 * Same table as the mode grid's switch; any other position yields 0.
	 */
	private int getModeByPos(int position) {
		int mode = 0;
		switch (position) {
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

	/**
	 * Changes the dial's mode immediately, before the device confirms the new mode.
	 */
	private void changeModeSettings() {
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.hasElectHeat = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mTempTouchView.setMode(mconAuxInfo.mode);
	}

	/**
	 * Unlike changeModeSettings, this also clears hasHealth and leaves the dial alone.
	 */
	private void powerOffSettings() {
		mconAuxInfo.open = 0;
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.hasElectHeat = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mconAuxInfo.hasHealth = 0;
	}

	/**
	 * Every user action ends here. It stops polling, sends the command, and on success adopts the
	 * sent state as current. Polling resumes after 500 ms either way, while the screen shows.
	 */
	protected void controlEair(final AuxInfo auxInfo, boolean siliently) {
		// Cleared on the passed object itself, so both the pending copy and, after success,
		// mAuxInfo hold 0.
		if (auxInfo.wise_eye == 1) {
			auxInfo.wise_eye = 0;
		}

		// The sub-device index is encoded with the state, and the bytes are built before polling
		// stops.
		byte[] data = mBlAuxParse.controlAuxBySub(mControlDevice.getSubDevice(), auxInfo);
		// 停止刷新
		stopRefresh();
		// 发送控制数据
		mControlTool.controlAir(mControlDevice, data, new ControlTools.ControlCallBack() {

			@Override
			public void success(ResultInfo resultInfo) {
				// Adopts a clone, so later edits to mconAuxInfo do not change what is shown; the
				// next poll replaces it with the device's own report.
				mAuxInfo = auxInfo.clone();
				initView();
				if (isResumed()) {
					startRefresh(500);
				}
			}

			@Override
			public void failed(ResultInfo resultInfo) {
				// A null result gets the generic send error; otherwise the code is turned into
				// text by ErrCodeParseUnit.
				if (resultInfo == null) {
					CommonUnit.toastShow(mContext, mContext.getString(R.string.send_data_error));
				} else {
					int code = resultInfo.getCode();
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, code));
				}
				// Polling resumes even on failure, so the screen comes back to the real device
				// state; a screen left meanwhile polls again from onResume.
				if (isResumed()) {
					startRefresh(500);
				}
			}
		});
	}

	/**
	 * Re-reads the selected device, with the same null handling as setContentView, collapses the
	 * extra area, polls at once, and starts the up-arrow animation and the weather lookup.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mControlDevice = AuxApplaction.mControlDevice;
		if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
			if (AuxApplaction.getInstance().mActivityList.size() == 0) {
				return;
			} else {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
				return;
			}
		}
		mMoreUpButton.setVisibility(View.VISIBLE);
		mMoreLayout.setVisibility(View.GONE);
		// Only mAuxInfo is refreshed here; every handler clones it into mconAuxInfo before
		// editing.
		mAuxInfo = mControlDevice.getAuxInfo();
		startRefresh(0);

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
		downLoadWeather();
	}

	/**
	 * Only the PM2.5 figure of the stored weather is used, parsed to an int and shown through
	 * format_pm25.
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
	 * Does nothing when a timer already exists, so a second call neither changes the delay nor
	 * adds a poller. After controlEair, startRefresh(500) polls at 500 ms, then at 5500, 10500 and
	 * so on.
	 */
	private void startRefresh(long time) {
		if (mRefreshEairTimer == null) {
			mRefreshEairTimer = new Timer();
			mRefreshEairTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					refreshAir();
				}

			}, time, 5000);
		}
	}

	/**
	 * Nulling the field is what lets startRefresh create a new timer. Timer.cancel does not
	 * interrupt a poll that is already running, so that one still completes.
	 */
	private void stopRefresh() {
		if (mRefreshEairTimer != null) {
			// stop refresh
			mRefreshEairTimer.cancel();
			mRefreshEairTimer.purge();
			mRefreshEairTimer = null;
		}
	}

	/**
	 * The timers are nulled so onResume and the up-button click can create new ones.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopRefresh();
		if (mMoreUpAnimationTimer != null) {
			mMoreUpAnimationTimer.cancel();
			mMoreUpAnimationTimer = null;
		}

		if (mMoreDownAnimationTimer != null) {
			mMoreDownAnimationTimer.cancel();
			mMoreDownAnimationTimer = null;
		}
	}

	/**
	 * Runs on the refresh timer's thread: it queries device data for AcInfo, then device info for
	 * AuxInfo, and posts initView to the UI thread. The local mAuxInfo shadows the field, which is
	 * written through this.
	 */
	private void refreshAir() {
		AcInfo mAcInfo;
		AuxInfo mAuxInfo;
		// 请求设备相关信息
		CheckSerDataUnit mCheckSerDataUnit = new CheckSerDataUnit();
		mCheckSerDataUnit.getSerDateDiff();

		// Fixed query sent to getDeviceData; its reply is parsed as AcInfo.
		String cmd_query = "BB0006800000020021011B7E";
		ResultInfo resultInfo = mControlTool.getDeviceData(mControlDevice, cmd_query);
		if (resultInfo != null && resultInfo.getCode() == 0) {
			// A sub-device index above 0 selects parseAcComInfo for the reply.
			if (mControlDevice.getSubDevice() > 0) {
				mAcInfo = mBlAuxParse.parseAcComInfo(resultInfo.getDatas());
			} else {
				mAcInfo = mBlAuxParse.parseAcInfo(resultInfo.getDatas());
			}
			// An unparsable AcInfo reply ends this poll before the state query; a failed request
			// does not, and the state query still runs.
			if (mAcInfo == null) {
				return;
			}
			mControlDevice.setAcInfo(mAcInfo);
		}

		cmd_query = "BB0006800000020011012B7E";
		resultInfo = mControlTool.getDeviceInfo(mControlDevice, cmd_query);
		if (resultInfo != null && resultInfo.getCode() == 0) {
			mAuxInfo = mBlAuxParse.parseAuxInfo(resultInfo.getDatas());
			if (mAuxInfo != null) {

				// Written before the redraw is posted, so initView on the UI thread reads the new
				// state through the volatile field.
				this.mAuxInfo = mAuxInfo;
				mControlDevice.setAuxInfo(mAuxInfo);

				// A detached fragment still stores the state but skips the redraw.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							initView();
						}
					});
				}
			}
		}
	}

	/**
	 * Redraws everything from mAuxInfo and the device's AcInfo; it is called from setContentView,
	 * a successful send and each poll. Any exception silently ends the redraw at that point,
	 * leaving later widgets unchanged.
	 */
	private void initView() {

		// These three buttons stay hidden on this screen; their colours and icons are still kept
		// in step below.
		mCleanButton.setVisibility(View.GONE);
		mMildewButton.setVisibility(View.GONE);
		mScreenButton.setVisibility(View.GONE);
		try {
			if (mControlDevice.getAcInfo() != null) {
				mAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
				if(mControlDevice.getAcInfo().error != 0)
				{
					mAirErrorBtn.setVisibility(View.VISIBLE);
				}
				else
				{
					mAirErrorBtn.setVisibility(View.GONE);
				}
			}
			if (mAuxInfo != null) {
				if (mAuxInfo.open == 1) {
					mOpenLayout.setVisibility(View.VISIBLE);
					mCloseLayout.setVisibility(View.GONE);
				} else {
					mOpenLayout.setVisibility(View.GONE);
					mCloseLayout.setVisibility(View.VISIBLE);
				}
				// 模式
				moreMulitAdapter.RefreshAuxInfo(mAuxInfo);
				moreMulitAdapter.notifyDataSetChanged();
				modeMulitAdapter.RefreshAuxInfo(mAuxInfo);
				modeMulitAdapter.notifyDataSetChanged();
				// 风速
				if (mAuxInfo.mode == 6) {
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
				// A voice value of 1 or 2 replaces the wind label and image chosen above.
				if (mAuxInfo.voice == 1) {
					mShowWindView.setText(R.string.wind_voice_high);
					mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
				} else if (mAuxInfo.voice == 2) {
					mShowWindView.setText(R.string.wind_voice_off);
					mWindSpeedView.setBackgroundResource(R.drawable.air_volume_invalid_8);
				}

				// 是否为 制热模式
				if (mAuxInfo.mode == 4) {
					mOpenLayout.setBackgroundResource(R.drawable.mode_heat_bg);
				} else {
					mOpenLayout.setBackgroundResource(R.drawable.air_bg);
				}

				// Two lines below, the dial level is (tem-16)*2 + setTem05, the inverse of the
				// dial's position/2+16: 21.5 gives level 11.
				mTempTouchView.setMode(mAuxInfo.mode);
				// 温度
				mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 1);
				// 温度图片
				mTempTouchView.setBackgroundAccoridtoLevel((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);
				// 清洁,屏显,防霉
				mCleanButton.setVisibility(View.GONE);
				mMildewButton.setVisibility(View.GONE);
				mScreenButton.setVisibility(View.GONE);
				
				// In mode 6 the set-temperature label is overwritten with the room temperature
				// from AcInfo.
				if (mAuxInfo.mode == 6) {
					mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 1);
				}
				if (mAuxInfo.hasClean == 0) {
					mCleanButton.setTextColor(this.getResources().getColor(R.color.color_gray));
					mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid, 0, 0);
				} else {
					mCleanButton.setTextColor(this.getResources().getColor(R.color.color_blue));
					mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid_pressed, 0, 0);
				}

				if (mAuxInfo.showDisplyBoard == 0) {
					mScreenButton.setTextColor(this.getResources().getColor(R.color.color_gray));
					mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0);
				} else {
					mScreenButton.setTextColor(this.getResources().getColor(R.color.color_blue));
					mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
				}

				if (mAuxInfo.mouldProof == 0) {
					mMildewButton.setTextColor(this.getResources().getColor(R.color.color_gray));
					mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_invalid, 0, 0);
				} else {
					mMildewButton.setTextColor(this.getResources().getColor(R.color.color_blue));
					mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_valid, 0, 0);
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Counterpart of setAllViewUnable; the two must touch the same controls or the lock leaves
	 * some enabled.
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

	private void setAllViewUnable() {
		mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
		mSoundBtn.setEnabled(false);
		mCloseButton.setEnabled(false);
		mWindSeekBar.setEnabled(false);
		mMoreUpButton.setEnabled(false);
		mMoreDownButton.setEnabled(false);
		mTempTouchView.setLock(true);
	}

	private void downLoadWeather() {

		// With no stored city code, GPS finds the city first and the task is started from its
		// callback.
		if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
			mGPSUnit = new GPSUnit(mContext);
			mGPSUnit.startLocation(new GPSUnit.GPSLocationListener() {
				@Override
				public void gpsEnd(CityInfo cityInfo) {
					new GetWeatherTask().execute(cityInfo.getCode());
				}
			});
		} else {
			new GetWeatherTask().execute(mControlDevice.getCityCode());
		}
	}

	/**
	 * Cancels any recognition in progress before destroying the recognizer.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy(); // 释放内存资源
		}
	}

	/**
	 * Fetches weather for one city code off the UI thread; onPostExecute runs on the UI thread and
	 * stores the result on the device.
	 */
	class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {
		@Override
		protected WeatherInfo doInBackground(String... p) {
			JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
			jsonAccessor.enableJsonLog(true);
			WeatherInfo weatherInfo = jsonAccessor.execute("http://tqapi.mobile.360.cn/app/meizu/city/" + p[0], null,
				WeatherInfo.class);
			return weatherInfo;
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);
			// A null result is ignored; exceptions while storing are swallowed.
			if (result != null) {
				try {
					mControlDevice.setWeatherInfo(result);
					initWeatherView();
					// The city is saved only when the device has no code yet, so the GPS path
					// fills it once. Row 2 of getArea holds the name at index 0 and the code at
					// index 1.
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

}
