/*
 * Drives an air-conditioner control screen. A dial (TurnplateView) with mode, temperature and wind
 * menus, a grid of extra functions, power, lock and off-state buttons, and a speech recognizer all
 * edit the working AuxInfo copy mAuxInfo, and changes to the unit's running state go out through
 * controlEair, which encodes them with BLAuxParse and sends them via ControlTools. While the
 * screen is resumed, a 5-second timer runs refreshAir on a background thread; it replaces mAuxInfo
 * and the device's stored state with what the unit reports, then redraws through initView on the
 * UI thread. Sending stops that poll and sets isControl so a poll cannot overwrite a command in
 * flight, and the callbacks clear the flag and restart polling. The same poll fetches a token
 * whose smart-electricity and peak-valley settings drive two icons and may switch those features
 * off, while a second 5-second timer fetches weather for the PM2.5 label.
 */
package com.norvidor.quadano.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.net.data.WeatherInfo;
import com.norvidor.quadano.view.MySoundControlDialog;
import com.norvidor.quadano.view.NumericTempWheelAdapter;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.StringWheelAdapter;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TurnplateView;
import com.norvidor.quadano.view.TurnplateView.OnActionUpListener;
import com.norvidor.quadano.view.TurnplateView.OnPointAngleChangeListener;
import com.norvidor.quadano.view.TurnplateView.OnTurnplateListener;
import com.norvidor.quadano.view.WheelView;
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
 * Lifecycle: setContentView builds the views and the two copies of the state once. onResume
 * re-reads the device and starts the status poll, the up-arrow animation and the weather timer.
 * onPause cancels every timer this class starts, including the down-arrow one, so none of them
 * keeps running while the screen is paused.
 */
public class TechnologyHomeControlFragment extends BaseFragment {

	private Button mOpenButton;
	private Button mCloseButton;
	private ImageButton mSoundBtn;
	private ImageButton mCloseSoundBtn;
	private Button mLockBtn;

	private Button mAirErrorBtn;
	private SeekBar mCloseSeekBar;
	private RelativeLayout mOpenLayout;
	private RelativeLayout mCloseLayout;
	private TextView mAcTemView;
	private TextView maAcAirView;
	private TemTextView mAcSetTemView;
	private TextView mShowModeView;
	private TextView mShowWindView;

	private LinearLayout mAirLayout;
	private ImageView mAcPeak;
	private ImageView mAcSmart;

	private Button mCleanButton;
	private Button mMildewButton;
	private Button mScreenButton;

	private Timer mMoreUpAnimationTimer;
	private Timer mMoreDownAnimationTimer;
	/**
	 * Public static, so these two buttons and mSlideCloseLayout hold the views of whichever
	 * instance ran findView last; the more-up and more-down handlers toggle them against each
	 * other.
	 */
	public static ImageButton mMoreUpButton;
	public static ImageButton mMoreDownButton;
	private LinearLayout mMoreLayout;

	private View mOpenAnimView;

	private GridView mMoreGridView;
	public static FrameLayout mSlideCloseLayout;

	private MoreTypeHangThreeAdapter moreTypeHangAdapter;
	private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;

	private TurnplateView mTurnplateView;

	private WheelView mTempWheel;
	private WheelView mModeHangHpWheel;
	private WheelView mModeHangKfWheel;
	private WheelView mModeCabinetHpWheel;
	private WheelView mModeCabinetKfWheel;
	private WheelView mWind1Wheel;
	private WheelView mWind1WheelSmall;
	private WheelView mWind2Wheel;

	private Animation mBigInAnim;
	private Animation mAlphaInAnim;
	private Animation mAlphaOutAnim;

	private BLAuxParse mBlAuxParse;
	private String[] mWind1StringArray;
	private String[] mWind2StringArray;
	private String[] mAirErrorArray;

	private MySoundControlDialog mySoundControlDialog;
	private GPSUnit mGPSUnit;
	private SleepLineDao sleepLineDao;
	private SleepLinePointDao sleepLinePointDao;
	private Timer mRefreshPM25Timer;

	private ManageDevice mControlDevice = null;

	/**
	 * Working copy of the unit's settings: controls edit it and controlEair sends it. It is
	 * volatile because refreshAir replaces it from the poll timer's thread while the UI thread
	 * reads and edits it.
	 */
	private volatile AuxInfo mAuxInfo;
	/**
	 * Snapshot of the settings. It is taken before a dial touch or a clean request and reset after
	 * every successful send and every poll. The sleep-curve grid item reads its sleepMode, and
	 * initView clears its hasSleep in fan mode.
	 */
	private volatile AuxInfo mconAuxInfo;

	/**
	 * True while a command from controlEair awaits its callback. A second controlEair call in that
	 * window returns without sending, and poll ticks skip refreshAir.
	 */
	private boolean isControl = false;

	private SpeechRecognizer mIat;

	// 语音听写result
	private StringBuffer soundResult = new StringBuffer();

	/**
	 * Dial menu touched last: 0 mode, 1 temperature, 2 wind, -1 for anything else. onActionUp
	 * reads it to decide whether and how to send.
	 */
	private int selectedMenu = 3;

	/**
	 * Static, so it is shared by every instance. It holds the mode at build time, or after the
	 * last dial mode change the unit accepted. onActionUp sends a mode change only when the dial
	 * has moved mode away from this value.
	 */
	private static int mSaveLastMode = -1;

	/**
	 * Animation frame index 0 to 2, shared by the up-arrow and down-arrow timers. Each tick shows
	 * the frame for the current value and advances it, wrapping from 2 back to 0.
	 */
	private int count;
	private Timer mRefreshEairTimer;

	private ControlTools mControlTool = null;

	/**
	 * isClean marks that a clean toggle was sent, and clean holds the requested hasClean value.
	 * initView uses the pair to report once when the unit, though off, still reads hasClean 0
	 * after a request for 1.
	 */
	private boolean isClean = false;

	private int clean = 0;

	/**
	 * Set while a request to switch smart electricity off is outstanding, so refreshAir does not
	 * start a second one.
	 */
	private boolean isSmart = false;

	/**
	 * Set by closePeakVally while its request is outstanding, or when it leaves the feature
	 * running; either callback clears it.
	 */
	private boolean isPeakVally = false;

	private TechnologyHomeControlFragment mFragment = null;

	/**
	 * Whether the last poll found a mode different from the one held before it. A change makes
	 * refreshAir switch smart electricity off even in cool or heat mode.
	 */
	private boolean hasmode = false;

	private Context mContext;

	/**
	 * Builds the screen once. If no device or no AcInfo is selected it returns null, after a toast
	 * and a jump to DeviceActivity when other activities are open. Otherwise it clones the
	 * device's AuxInfo into the working copy and the snapshot, then wires views, listeners, the
	 * grid adapter and the wheels before the first initView.
	 */
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mFragmentAirOneLayout = inflater.inflate(
				R.layout.air_control_two_layout, container, false);
		mControlDevice = AuxApplaction.mControlDevice;

		mContext = getActivity();

		mFragment = this;

		// Takes the clean-request flags held by the hosting menu activity; any other host leaves
		// them at false and 0.
		if (mContext instanceof HomeControlMenuActivity) {
			isClean = ((HomeControlMenuActivity) mContext).isClean;
			clean = ((HomeControlMenuActivity) mContext).clean;
		}

		if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
			// With no activity in the list it returns null without a toast or navigation.
			if (AuxApplaction.getInstance().mActivityList.size() == 0) {
				return null;
			} else {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
				return null;
			}
		}

		mAuxInfo = mControlDevice.getAuxInfo().clone();
		mconAuxInfo = mControlDevice.getAuxInfo().clone();
		mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
		mWind2StringArray = getResources().getStringArray(R.array.wind_array1);
		mAirErrorArray = getResources().getStringArray(R.array.air_error_array);
		mBlAuxParse = new BLAuxParse();

		// 初始化识别无UI识别对象
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(mContext, null);

		loadAnim();

		findView(mFragmentAirOneLayout);

		setListener();

		// acType 1 gets the hang grid adapter. Any other value gets the cabinet adapter, with its
		// item array chosen by acModel, and makes the lock button visible.
		if (mControlDevice.getAcInfo().acType == 1) {
			moreTypeHangAdapter = new MoreTypeHangThreeAdapter(mContext,
					mAuxInfo, 1);
			mMoreGridView.setAdapter(moreTypeHangAdapter);
		} else {
			if (mControlDevice.getAcInfo().acModel == 0) {
				moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(
						mContext, mAuxInfo, 1,
						R.array.more_cabinet_array_two_addeco_kf);
			} else {
				moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(
						mContext, mAuxInfo, 1,
						R.array.more_cabinet_array_two_addeco);
			}
			mMoreGridView.setAdapter(moreTypeCabinetAdapter);
			mLockBtn.setVisibility(View.VISIBLE);
		}

		// The seek bar runs 0 to 100; only a release at 100 powers the unit off, as its listener
		// below shows.
		mCloseSeekBar.setMax(100);
		initWheelView();

		initView();

		// Baseline for onActionUp: a dial release sends a mode change only when the mode differs
		// from this.
		mSaveLastMode = mAuxInfo.mode;

		mControlTool = ControlTools.getInstance(getActivity());

		return mFragmentAirOneLayout;

	}

	/**
	 * Looks up every view from the inflated layout. It must run before setListener, initWheelView
	 * and initView, which use these fields without null checks.
	 */
	private void findView(View view) {

		mOpenLayout = (RelativeLayout) view.findViewById(R.id.open_layout);
		mCloseLayout = (RelativeLayout) view.findViewById(R.id.close_layout);

		mSoundBtn = (ImageButton) view.findViewById(R.id.btn_sound_control);
		mCloseSoundBtn = (ImageButton) view
				.findViewById(R.id.btn_close_sound_control);

		mLockBtn = (Button) view.findViewById(R.id.btn_lock);
		mAirErrorBtn = (Button) view.findViewById(R.id.btn_error_air);
		mAirLayout = (LinearLayout) view.findViewById(R.id.air_layout);

		mTurnplateView = (TurnplateView) view
				.findViewById(R.id.menu_turnplateview);
		mTempWheel = (WheelView) view.findViewById(R.id.wheel_temp);
		mModeHangHpWheel = (WheelView) view.findViewById(R.id.wheel_mode_hp_hang);
		mModeHangKfWheel = (WheelView) view.findViewById(R.id.wheel_mode_kf_hang);
		mModeCabinetHpWheel = (WheelView) view.findViewById(R.id.wheel_mode_hp_cabinet);
		mModeCabinetKfWheel = (WheelView) view.findViewById(R.id.wheel_mode_kf_cabinet);
		mWind1Wheel = (WheelView) view.findViewById(R.id.wheel_wind1);
		mWind1WheelSmall = (WheelView) view.findViewById(R.id.wheel_wind1_small);
		mWind2Wheel = (WheelView) view.findViewById(R.id.wheel_wind2);
		mAcPeak = (ImageView) view.findViewById(R.id.air_iv_fengu);
		mAcSmart = (ImageView) view.findViewById(R.id.air_iv_ai);

		mOpenButton = (Button) view.findViewById(R.id.btn_open);
		mCloseButton = (Button) view.findViewById(R.id.btn_close);

		mCleanButton = (Button) view.findViewById(R.id.btn_clean);
		mMildewButton = (Button) view.findViewById(R.id.btn_mildew);
		mScreenButton = (Button) view.findViewById(R.id.btn_screen);

		mMoreUpButton = (ImageButton) view
				.findViewById(R.id.btn_more_up_function);
		mMoreDownButton = (ImageButton) view
				.findViewById(R.id.btn_more_down_function);

		mCloseSeekBar = (SeekBar) view.findViewById(R.id.close_seekbar);
		mSlideCloseLayout = (FrameLayout) view
				.findViewById(R.id.slide_close_layout);

		mAcTemView = (TextView) view.findViewById(R.id.view_ac_tem);
		maAcAirView = (TextView) view.findViewById(R.id.view_ac_air);
		mShowModeView = (TextView) view.findViewById(R.id.show_mode_view);
		mShowWindView = (TextView) view.findViewById(R.id.show_wind_view);
		mAcSetTemView = (TemTextView) view.findViewById(R.id.ac_tem);

		mOpenAnimView = (View) view.findViewById(R.id.open_view);

		mMoreGridView = (GridView) view.findViewById(R.id.more_grilview);

		mMoreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
	}

	/**
	 * Sets the wheel ranges. The temperature wheel covers 0 to 32, one index per half degree from
	 * 16.0 to 32.0, so index = (tem - 16) * 2 + setTem05; for 24.5 that is 8 * 2 + 1 = 17. Mode
	 * and wind wheels hold array labels, and the dial handlers below move them by index.
	 */
	private void initWheelView() {
		mTempWheel.setAdapter(new NumericTempWheelAdapter(0, 32, "%02d"));
		mModeHangHpWheel.setAdapter(new StringWheelAdapter(0, 4, getResources()
				.getStringArray(R.array.mode_hang_hp_array)));
		mModeHangKfWheel.setAdapter(new StringWheelAdapter(0, 3, getResources()
				.getStringArray(R.array.mode_hang_kf_array)));
		mModeCabinetHpWheel.setAdapter(new StringWheelAdapter(0, 3, getResources()
				.getStringArray(R.array.mode_cabinet_hp_array)));
		mModeCabinetKfWheel.setAdapter(new StringWheelAdapter(0, 2, getResources()
				.getStringArray(R.array.mode_cabinet_kf_array)));
		mWind1Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources()
				.getStringArray(R.array.wind_array1)));
		mWind1WheelSmall.setAdapter(new StringWheelAdapter(0, 2, getResources()
				.getStringArray(R.array.wind_array1_small)));
		mWind2Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources()
				.getStringArray(R.array.wind_array1)));

		mTempWheel.setCyclic(true);
		mModeHangHpWheel.setCyclic(true);
		mModeHangKfWheel.setCyclic(true);
		mModeCabinetHpWheel.setCyclic(true);
		mModeCabinetKfWheel.setCyclic(true);
		mWind1Wheel.setCyclic(true);
		mWind1WheelSmall.setCyclic(true);
		mWind2Wheel.setCyclic(true);

		mTempWheel.setVisibleItems(5);
		mModeHangHpWheel.setVisibleItems(5);
		mModeHangKfWheel.setVisibleItems(3);
		mModeCabinetHpWheel.setVisibleItems(3);
		mModeCabinetKfWheel.setVisibleItems(3);
		mWind1Wheel.setVisibleItems(3);
		mWind1WheelSmall.setVisibleItems(3);
		mWind2Wheel.setVisibleItems(3);
	}

	/**
	 * Only the open animation drives a view: it shows mOpenAnimView while it plays and hides it at
	 * the end. The two alpha animations get listeners that do nothing.
	 */
	private void loadAnim() {
		mBigInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
		mAlphaInAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.alpha_in_anim);
		mAlphaOutAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.alpha_out_anim);

		mBigInAnim.setAnimationListener(new AnimationListener() {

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

		mAlphaInAnim.setAnimationListener(new AnimationListener() {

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

		mAlphaOutAnim.setAnimationListener(new AnimationListener() {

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

	/**
	 * The air layout is hidden whenever the dial shows a wheel, and shown again for dial menu 3.
	 */
	private void setAirViewGone() {
		mAirLayout.setVisibility(View.GONE);
	}

	private void setAirViewVisible() {
		mAirLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Attaches every handler. Most handlers edit mAuxInfo in place and finish with controlEair;
	 * those that only open another screen or show a message return before that call.
	 */
	private void setListener() {
		// The smart and peak icons only show a message here; refreshAir sets their visibility from
		// the token.
		mAcSmart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "智能用电功能已开启", Toast.LENGTH_SHORT)
						.show();

			}
		});

		mAcPeak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(mContext, "峰谷节电功能已开启", Toast.LENGTH_SHORT)
						.show();
			}
		});

		// Toggles electronicLock between 0 and 1, updates the lock icon and the enabled states at
		// once, then sends. This handler has no lock check of its own, so the lock can always be
		// toggled.
		mLockBtn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					mAuxInfo.electronicLock = 0;
					setAllViewEnable();
				} else {
					mAuxInfo.electronicLock = 1;
					setAllViewUnable();
				}

				controlEair(mAuxInfo);
			}
		});

		mAirErrorBtn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Error codes 0 to 24 index mAirErrorArray directly; any other code, negative or
				// above 24, shows the array's last entry. Error 0 shows nothing.
				if (mControlDevice.getAcInfo().error != 0) {
					String error = "";
					if (mControlDevice.getAcInfo().error >= 0
							&& mControlDevice.getAcInfo().error <= 24) {
						error = mAirErrorArray[mControlDevice.getAcInfo().error];
					} else {
						error = mAirErrorArray[mAirErrorArray.length - 1];
					}

					Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
				}
			}
		});

		// Refused while locked. Otherwise it opens the voice dialog, whose button toggles
		// recognition: stopping resets the button image and the animation, and starting calls
		// soundControl. Dismissing the dialog stops listening.
		mSoundBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air,
							Toast.LENGTH_SHORT).show();
				} else {
					mySoundControlDialog = MySoundControlDialog
							.createDialog(mContext);
					mySoundControlDialog
							.setBtnSoundControlListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {

									if (mySoundControlDialog.isListening()) {
										mIat.stopListening();
										mySoundControlDialog
												.setBtnSoundBackGround(R.drawable.sound_control_normal1);
										mySoundControlDialog.stopSoundAnim();
									} else {
										mySoundControlDialog
												.setBtnSoundBackGround(R.drawable.sound_control_pressed);
										soundControl();
									}
								}
							});
					mySoundControlDialog.show();
					mySoundControlDialog
							.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									mIat.stopListening();
								}
							});
				}

			}
		});

		// Same dialog flow from the power-off layout, built with createOpenAirDialog and with no
		// lock check here; onResult checks the lock when it hears a power-on phrase.
		mCloseSoundBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mySoundControlDialog = MySoundControlDialog
						.createOpenAirDialog(mContext);
				mySoundControlDialog
						.setBtnSoundControlListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {

								if (mySoundControlDialog.isListening()) {
									mIat.stopListening();
									mySoundControlDialog
											.setBtnSoundBackGround(R.drawable.sound_control_normal1);
									mySoundControlDialog.stopSoundAnim();
								} else {
									mySoundControlDialog
											.setBtnSoundBackGround(R.drawable.sound_control_pressed);
									soundControl();
								}
							}
						});
				mySoundControlDialog.show();
				mySoundControlDialog
						.setOnDismissListener(new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								mIat.stopListening();
							}
						});
			}
		});

		// Maps a grid position to a feature toggle. For acModel 0, positions 2 and up shift by
		// one, so position 2 runs case 3 and case 2 is never reached. Two branches share one
		// switch: hang units whose acChild is not 1, and cabinet or acChild 1 units, where the
		// switch is first refused while locked.
		mMoreGridView
				.setOnItemClickListener(new onItemSingleClickListener() {

					@Override
					public void doOnItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						if (mControlDevice.getAcInfo().acModel == 0) {
							if (position > 1) {
								position = position + 1;
							}
						}
						setDelay(100);

						// The edits below land on the object clone() returns, not on the one held
						// before.
						if (mAuxInfo != null) {
							mAuxInfo = mAuxInfo.clone();
						}

						if (mControlDevice.getAcInfo().acType == 1
								&& (AuxApplaction.mControlDevice.getAcInfo().acChild != 1)) {
							switch (position) {
							case 0:
								mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0
										: 1;
								break;
							case 1:
								// Eco toggles only in cool mode (1); in any other mode a toast
								// explains and nothing is sent.
								if (mAuxInfo.mode == 1) {
									mAuxInfo.hasEco = mAuxInfo.hasEco == 1 ? 0
											: 1;
								} else {
									setDelay(2000);
									CommonUnit.toastShow(mContext,
											R.string.eco_cool_use);
									return;
								}
								break;
							case 2:
								// Electric heat toggles only in heat mode (4).
								if (mAuxInfo.mode == 4) {
									if (mAuxInfo.hasElectHeat == 1) {
										mAuxInfo.hasElectHeat = 0;
									} else {
										mAuxInfo.hasElectHeat = 1;
									}
								} else {
									setDelay(2000);
									CommonUnit.toastShow(mContext,
											R.string.heat_hot_use);
									return;
								}
								break;
							// Sleep is refused in fan mode (6). Turning it off always goes
							// through; turning it on is refused while sleepMode is 1.
							case 3:
								if (mAuxInfo.mode == 6) {
									setDelay(2000);
									CommonUnit.toastShow(mContext,
											R.string.blast_un_use);
									return;
								} else {
									if (mAuxInfo.hasSleep == 1) {
										mAuxInfo.hasSleep = 0;
										break;
									}

									if (mAuxInfo.sleepMode == 1) {
										CommonUnit.toastShow(mContext,
												R.string.use_diysleep);
										return;
									}

									mAuxInfo.hasSleep = 1;
								}

								break;
							case 4:
								// panMode 0 or 6 becomes 7, and any other value, 7 included,
								// becomes 0. panType flips between 0 and 7, and any non-zero value
								// goes to 0.
								if (mAuxInfo.panMode == 0
										|| mAuxInfo.panMode == 6) {
									mAuxInfo.panMode = 7;
								} else {
									mAuxInfo.panMode = 0;
								}
								break;
							case 5:
								mAuxInfo.panType = mAuxInfo.panType == 0 ? 7
										: 0;
								break;
							// Fetches the device timer list and opens SetWeekTimeActivity only on
							// success; a failure is silent. Nothing is sent to the unit here.
							case 6:
								mControlTool.getTimerList(mControlDevice,
										mContext,
										new ControlCallBack() {

											@Override
											public void success(
													ResultInfo resultInfo) {
												Intent i = new Intent();
												i.setClass(
														mContext,
														SetWeekTimeActivity.class);
												startActivity(i);
											}

											@Override
											public void failed(
													ResultInfo resultInfo) {

											}
										});

								return;
							case 7:
								// voice 1 toggles only in cool or heat mode, and voice 2 toggles
								// in any mode. Either one replaces the other: item 8 pressed while
								// voice is 1 gives 2.
								if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4) {
									mAuxInfo.voice = (mAuxInfo.voice == 1) ? 0
											: 1;
								} else {
									CommonUnit.toastShow(mContext,
											R.string.cool_hot_use);
									return;
								}

								break;
							case 8:
								mAuxInfo.voice = (mAuxInfo.voice == 2) ? 0 : 2;
								break;
							case 9:
								// acChild 1 units cycle through three display states: board 0,
								// then board 1 mode 0, then board 1 mode 1, then back to board 0
								// mode 0. Other units just flip showDisplyBoard. In the acChild
								// cycle, values outside 0 and 1 are left unchanged.
								if (AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
									if (mAuxInfo.showDisplyBoard == 0) {
										mAuxInfo.showDisplyBoard = 1;
										mAuxInfo.displyBoardMode = 0;
									} else if (mAuxInfo.showDisplyBoard == 1) {
										if (mAuxInfo.displyBoardMode == 0) {
											mAuxInfo.displyBoardMode = 1;
										} else if (mAuxInfo.displyBoardMode == 1) {
											mAuxInfo.showDisplyBoard = 0;
											mAuxInfo.displyBoardMode = 0;
										}
									}
								} else {
									mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0
											: 1;
								}
								break;
							// Sleep curve: refused while plain sleep is on and the snapshot's
							// sleepMode is 0, and also outside cool and heat. On a successful
							// sleep-list fetch it opens SleepLineListActivity with the mode and
							// the stored curve name for this MAC, falling back to the sleep_line
							// string. On failure it asks for a poll 300 ms out.
							case 10:
								if (mAuxInfo.hasSleep == 1
										&& mconAuxInfo.sleepMode == 0) {
									CommonUnit.toastShow(mContext,
											R.string.use_sleep);
									return;
								}
								if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4) {

									mControlTool.getSleepList(mControlDevice,
											mContext,
											new ControlCallBack() {

												@Override
												public void success(
														ResultInfo resultInfo) {

													try {
														String name = getString(R.string.sleep_line);
														if (sleepLineDao == null) {
															sleepLineDao = new SleepLineDao(
																	getHelper());
														}
														SleepLine mSleepline = sleepLineDao
																.getSleepLineByMac(mControlDevice
																		.getDeviceMac());
														if (mSleepline != null) {
															name = mSleepline
																	.getName();
														}
														Intent mIntent = new Intent();
														mIntent.setClass(
																mContext,
																SleepLineListActivity.class);
														mIntent.putExtra(
																"mode",
																mAuxInfo.mode);
														mIntent.putExtra(
																"INTENT_DATA",
																name);
														startActivity(mIntent);
													} catch (SQLException e) {
														// A database error is only logged, and the list
														// screen is not opened.
														e.printStackTrace();
													}

												}

												@Override
												public void failed(
														ResultInfo resultInfo) {
													// startRefresh does nothing if the poll timer
													// already exists, so this matters only when polling
													// was stopped.
													startRefresh(300);

												}
											});

								} else {
									Toast.makeText(mContext,
											R.string.cool_hot_use,
											Toast.LENGTH_LONG).show();
									return;
								}

								return;
							}
						} else if (mControlDevice.getAcInfo().acType == 0
								|| (AuxApplaction.mControlDevice.getAcInfo().acChild == 1)) {
							// Cabinet and acChild 1 units block every grid item while locked; the
							// switch below matches the hang branch case for case.
							if (mAuxInfo.electronicLock == 1) {
								Toast.makeText(mContext,
										R.string.hint_lock_air,
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								switch (position) {
								case 0:
									mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0
											: 1;
									break;
								case 1:
									if (mAuxInfo.mode == 1) {
										mAuxInfo.hasEco = mAuxInfo.hasEco == 1 ? 0
												: 1;
									} else {
										setDelay(2000);
										CommonUnit.toastShow(mContext,
												R.string.eco_cool_use);
										return;
									}
									break;
								case 2:
									if (mAuxInfo.mode == 4) {
										if (mAuxInfo.hasElectHeat == 1) {
											mAuxInfo.hasElectHeat = 0;
										} else {
											mAuxInfo.hasElectHeat = 1;
										}
									} else {
										setDelay(2000);
										CommonUnit.toastShow(mContext,
												R.string.heat_hot_use);
										return;
									}
									break;
								case 3:
									if (mAuxInfo.mode == 6) {
										setDelay(2000);
										CommonUnit.toastShow(mContext,
												R.string.blast_un_use);
										return;
									} else {
										if (mAuxInfo.hasSleep == 1) {
											mAuxInfo.hasSleep = 0;
											break;
										}

										if (mAuxInfo.sleepMode == 1) {
											CommonUnit.toastShow(mContext,
													R.string.use_diysleep);
											return;
										}

										mAuxInfo.hasSleep = 1;
									}

									break;
								case 4:
									if (mAuxInfo.panMode == 0
											|| mAuxInfo.panMode == 6) {
										mAuxInfo.panMode = 7;
									} else {
										mAuxInfo.panMode = 0;
									}
									break;
								case 5:
									mAuxInfo.panType = mAuxInfo.panType == 0 ? 7
											: 0;
									break;
								case 6:
									mControlTool.getTimerList(mControlDevice,
											mContext,
											new ControlCallBack() {

												@Override
												public void success(
														ResultInfo resultInfo) {
													Intent i = new Intent();
													i.setClass(
															mContext,
															SetWeekTimeActivity.class);
													startActivity(i);
												}

												@Override
												public void failed(
														ResultInfo resultInfo) {

												}
											});
									return;
								case 7:
									if (mAuxInfo.mode == 1
											|| mAuxInfo.mode == 4) {
										mAuxInfo.voice = (mAuxInfo.voice == 1) ? 0
												: 1;
									} else {
										CommonUnit.toastShow(mContext,
												R.string.cool_hot_use);
										return;
									}

									break;
								case 8:
									mAuxInfo.voice = (mAuxInfo.voice == 2) ? 0
											: 2;
									break;
								case 9:
									if (AuxApplaction.mControlDevice
											.getAcInfo().acChild == 1) {
										if (mAuxInfo.showDisplyBoard == 0) {
											mAuxInfo.showDisplyBoard = 1;
											mAuxInfo.displyBoardMode = 0;
										} else if (mAuxInfo.showDisplyBoard == 1) {
											if (mAuxInfo.displyBoardMode == 0) {
												mAuxInfo.displyBoardMode = 1;
											} else if (mAuxInfo.displyBoardMode == 1) {
												mAuxInfo.showDisplyBoard = 0;
												mAuxInfo.displyBoardMode = 0;
											}
										}
									} else {
										mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0
												: 1;
									}
									break;
								case 10:

									if (mAuxInfo.hasSleep == 1
											&& mconAuxInfo.sleepMode == 0) {
										CommonUnit.toastShow(mContext,
												R.string.use_sleep);
										return;
									}
									if (mAuxInfo.mode == 1
											|| mAuxInfo.mode == 4) {

										mControlTool.getSleepList(
												mControlDevice,
												mContext,
												new ControlCallBack() {

													@Override
													public void success(
															ResultInfo resultInfo) {

														try {
															String name = getString(R.string.sleep_line);
															if (sleepLineDao == null) {
																sleepLineDao = new SleepLineDao(
																		getHelper());
															}
															SleepLine mSleepline = sleepLineDao
																	.getSleepLineByMac(mControlDevice
																			.getDeviceMac());
															if (mSleepline != null) {
																name = mSleepline
																		.getName();
															}
															Intent mIntent = new Intent();
															mIntent.setClass(
																	mContext,
																	SleepLineListActivity.class);
															mIntent.putExtra(
																	"mode",
																	mAuxInfo.mode);
															mIntent.putExtra(
																	"INTENT_DATA",
																	name);
															startActivity(mIntent);
														} catch (SQLException e) {
															e.printStackTrace();
														}

													}

													@Override
													public void failed(
															ResultInfo resultInfo) {
														startRefresh(300);

													}
												});

									} else {
										Toast.makeText(mContext,
												R.string.cool_hot_use,
												Toast.LENGTH_LONG).show();
										return;
									}

									return;
								}
							}
						}

						// Only the toggling cases reach this call. A position above 10 also lands
						// here and resends the unchanged state.
						controlEair(mAuxInfo);
					}
				});

		// Runs when a dial menu is touched. It is refused on a locked cabinet, and the temperature
		// and wind menus are refused while the device's stored sleepMode is 1. Otherwise it
		// snapshots the settings, records selectedMenu and shows only that menu's wheel,
		// positioned at the current value.
		mTurnplateView.setOnTurnplateListener(new OnTurnplateListener() {

			@Override
			public void onPointTouch(int visibleMenu) {

				if (mControlDevice.getAcInfo().acType == 0
						&& mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext,
							getString(R.string.hint_lock_air),
							Toast.LENGTH_SHORT).show();
				} else if (mControlDevice.getAuxInfo().sleepMode == 1
						&& (visibleMenu == 1 || visibleMenu == 2)) {
					Toast.makeText(mContext,
							getString(R.string.sleep_diy_temp_wind),
							Toast.LENGTH_SHORT).show();
				} else {
					// Snapshot taken before any dial edit. Menu 3 and unknown menus leave
					// selectedMenu at -1, so onActionUp sends only while mTurnplateView.isOnTouch
					// is set.
					mconAuxInfo = mAuxInfo.clone();
					selectedMenu = -1;
					switch (visibleMenu) {
					case 0:
						selectedMenu = 0;
						mTurnplateView.setPointNum(1);
						mTurnplateView.setVisibleMenu(0);
						setAirViewGone();
						mWind1Wheel.setVisibility(View.GONE);
						mWind1WheelSmall.setVisibility(View.GONE);
						mWind2Wheel.setVisibility(View.GONE);
						mTempWheel.setVisibility(View.GONE);
						// Opening the mode menu drops eco, electric heat and sleep from the
						// working copy; the unit gets them only if onActionUp finds a new mode.
						mAuxInfo.hasEco = 0;
						mAuxInfo.hasElectHeat = 0;
						mAuxInfo.hasSleep = 0;

						// Hang acModel 1 uses the five-item wheel: cool 0, heat 1, dry 2, fan 3,
						// auto 4. Other hang models use the four-item wheel without heat. A mode
						// the wheel lacks leaves its position unchanged.
						if (mControlDevice.getAcInfo().acType == 1) {
							mModeCabinetHpWheel.setVisibility(View.GONE);
							mModeCabinetKfWheel.setVisibility(View.GONE);
							if (mControlDevice.getAcInfo().acModel == 1) {
								mModeHangHpWheel.setVisibility(View.VISIBLE);
								mModeHangKfWheel.setVisibility(View.GONE);
								switch (mAuxInfo.mode) {
								case 0:
									mModeHangHpWheel.setCurrentItem(4);
									break;
								case 1:
									mModeHangHpWheel.setCurrentItem(0);
									break;
								case 2:
									mModeHangHpWheel.setCurrentItem(2);
									break;
								case 4:
									mModeHangHpWheel.setCurrentItem(1);
									break;
								case 6:
									// Fan mode has no auto wind, so hang speed 5 drops to 3. The
									// cabinet branches do the same for their auto code 7.
									if (mAuxInfo.windSpeed == 5) {
										mAuxInfo.windSpeed = 3;
									}
									mModeHangHpWheel.setCurrentItem(3);
									break;

								default:
									break;
								}
							} else {
								mModeHangHpWheel.setVisibility(View.GONE);
								mModeHangKfWheel.setVisibility(View.VISIBLE);
								switch (mAuxInfo.mode) {
								case 0:
									mModeHangKfWheel.setCurrentItem(3);
									break;
								case 1:
									mModeHangKfWheel.setCurrentItem(0);
									break;
								case 2:
									mModeHangKfWheel.setCurrentItem(1);
									break;
								case 6:
									mModeHangKfWheel.setCurrentItem(2);

									if (mAuxInfo.windSpeed == 5) {
										mAuxInfo.windSpeed = 3;
									}
									break;

								default:
									break;
								}
							}
						} else {
							mModeHangHpWheel.setVisibility(View.GONE);
							mModeHangKfWheel.setVisibility(View.GONE);

							// Cabinet wheels have no auto. acModel 1 shows cool 0, heat 1, dry 2,
							// fan 3; other models show cool 0, dry 1, fan 2.
							if (mControlDevice.getAcInfo().acModel == 1) {
								mModeCabinetHpWheel.setVisibility(View.VISIBLE);
								mModeCabinetKfWheel.setVisibility(View.GONE);
								switch (mAuxInfo.mode) {
								case 1:
									mModeCabinetHpWheel.setCurrentItem(0);
									break;
								case 2:
									mModeCabinetHpWheel.setCurrentItem(2);
									break;
								case 4:
									mModeCabinetHpWheel.setCurrentItem(1);
									break;
								case 6:
									mModeCabinetHpWheel.setCurrentItem(3);

									if (mAuxInfo.windSpeed == 7) {
										mAuxInfo.windSpeed = 3;
									}
									break;

								default:
									break;
								}
							} else {
								mModeCabinetHpWheel.setVisibility(View.GONE);
								mModeCabinetKfWheel.setVisibility(View.VISIBLE);
								switch (mAuxInfo.mode) {
								case 1:
									mModeCabinetKfWheel.setCurrentItem(0);
									break;
								case 2:
									mModeCabinetKfWheel.setCurrentItem(1);
									break;
								case 6:

									if (mAuxInfo.windSpeed == 7) {
										mAuxInfo.windSpeed = 3;
									}

									mModeCabinetKfWheel.setCurrentItem(2);
									break;

								default:
									break;
								}
							}
						}

						break;
					case 1:
						selectedMenu = 1;
						// Auto and fan modes have no set temperature, so the menu is refused and
						// selectedMenu stays 1, which makes onActionUp send nothing.
						if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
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
							return;
						}

						mTurnplateView.setPointNum(1);
						mTurnplateView.setVisibleMenu(1);
						setAirViewGone();
						mWind1Wheel.setVisibility(View.GONE);
						mWind1WheelSmall.setVisibility(View.GONE);
						mWind2Wheel.setVisibility(View.GONE);
						mModeHangHpWheel.setVisibility(View.GONE);
						mModeHangKfWheel.setVisibility(View.GONE);
						mModeCabinetHpWheel.setVisibility(View.GONE);
						mModeCabinetKfWheel.setVisibility(View.GONE);
						mTempWheel.setVisibility(View.VISIBLE);
						// Index from the set temperature: 26.5 gives (26 - 16) * 2 + 1 = 21.
						mTempWheel.setCurrentItem((mAuxInfo.tem - 16) * 2
								+ mAuxInfo.setTem05);
						break;
					case 2:
						selectedMenu = 2;
						mTurnplateView.setPointNum(1);
						mTurnplateView.setVisibleMenu(2);
						setAirViewGone();
						// Hang wind codes map to wheel items 5 to 0, 3 to 1, 2 to 2 and 1 to 3. In
						// fan mode the short wheel maps 3 to 0, 2 to 1 and 1 to 2.
						if (mControlDevice.getAcInfo().acType == 1) {
							mWind2Wheel.setVisibility(View.GONE);
							mTempWheel.setVisibility(View.GONE);
							mModeHangHpWheel.setVisibility(View.GONE);
							mModeHangKfWheel.setVisibility(View.GONE);
							mModeCabinetHpWheel.setVisibility(View.GONE);
							mModeCabinetKfWheel.setVisibility(View.GONE);

							if (mAuxInfo.mode != 6) {
								mWind1WheelSmall.setVisibility(View.GONE);
								mWind1Wheel.setVisibility(View.VISIBLE);
								switch (mAuxInfo.windSpeed) {
								case 1:
									mWind1Wheel.setCurrentItem(3);
									break;
								case 2:
									mWind1Wheel.setCurrentItem(2);
									break;
								case 3:
									mWind1Wheel.setCurrentItem(1);
									break;
								case 5:
									mWind1Wheel.setCurrentItem(0);
									break;
								default:
									break;
								}
							} else {
								mWind1Wheel.setVisibility(View.GONE);
								mWind1WheelSmall.setVisibility(View.VISIBLE);
								switch (mAuxInfo.windSpeed) {
								case 1:
									mWind1WheelSmall.setCurrentItem(2);
									break;
								case 2:
									mWind1WheelSmall.setCurrentItem(1);
									break;
								case 3:
									mWind1WheelSmall.setCurrentItem(0);
									break;
								default:
									break;
								}
							}

						} else if (mControlDevice.getAcInfo().acType == 0) {
							// Cabinet wind codes use another scale: 7 to 0, 3 to 1, 1 to 2 and 5
							// to 3. In fan mode the short wheel maps 3 to 0, 1 to 1 and 5 to 2.
							mWind1Wheel.setVisibility(View.GONE);
							mWind1WheelSmall.setVisibility(View.GONE);
							mTempWheel.setVisibility(View.GONE);
							mModeHangHpWheel.setVisibility(View.GONE);
							mModeHangKfWheel.setVisibility(View.GONE);
							mModeCabinetHpWheel.setVisibility(View.GONE);
							mModeCabinetKfWheel.setVisibility(View.GONE);
							mWind2Wheel.setVisibility(View.VISIBLE);

							if (mAuxInfo.mode != 6) {
								mWind1WheelSmall.setVisibility(View.GONE);
								mWind2Wheel.setVisibility(View.VISIBLE);
								switch (mAuxInfo.windSpeed) {
								case 1:
									mWind2Wheel.setCurrentItem(2);
									break;
								case 3:
									mWind2Wheel.setCurrentItem(1);
									break;
								case 5:
									mWind2Wheel.setCurrentItem(3);
									break;
								case 7:
									mWind2Wheel.setCurrentItem(0);
									break;

								default:
									break;
								}
							} else {
								mWind2Wheel.setVisibility(View.GONE);
								mWind1WheelSmall.setVisibility(View.VISIBLE);
								switch (mAuxInfo.windSpeed) {
								case 1:
									mWind1WheelSmall.setCurrentItem(1);
									break;
								case 3:
									mWind1WheelSmall.setCurrentItem(0);
									break;
								case 5:
									mWind1WheelSmall.setCurrentItem(2);
									break;
								default:
									break;
								}

							}

						}

						break;
					}

				}

			}
		});
		// Runs as the dial turns. It converts the angle into a code for the open menu and moves
		// the wheel to match; it only edits mAuxInfo, and onActionUp decides whether to send.
		mTurnplateView
				.setOnPointAngleChangeListener(new OnPointAngleChangeListener() {

					@Override
					public void onPointAngleChange(int angle, int visibleMenu) {
						switch (visibleMenu) {
						case 0:
							// A mode turn always resets sleep, the sleep curve flag, voice and eco
							// first, even when the angle ends in the same mode.
							changeModeSettings();
							if (mControlDevice.getAcInfo().acType == 1) {
								if (mControlDevice.getAcInfo().acModel == 1) {
									// Hang acModel 1 splits the dial into five 72-degree bands:
									// cool below 72, heat with electric heat from 72, dry from
									// 144, fan from 216, and auto with 24.0 set from 288. For
									// example, angle 230 gives fan and turns wind 5 into 3.
									if (angle >= 288) {
										mAuxInfo.mode = 0;
										mAuxInfo.tem = 24;
										mAuxInfo.setTem05 = 0;
										mModeHangHpWheel.setCurrentItem(4);
									} else if (angle >= 216) {
										mAuxInfo.mode = 6;
										if (mAuxInfo.windSpeed == 5) {
											mAuxInfo.windSpeed = 3;
										}
										mModeHangHpWheel.setCurrentItem(3);
									} else if (angle >= 144) {
										mAuxInfo.mode = 2;
										mModeHangHpWheel.setCurrentItem(2);
									} else if (angle >= 72) {
										mAuxInfo.mode = 4;
										mAuxInfo.hasElectHeat = 1;
										mModeHangHpWheel.setCurrentItem(1);
									} else {
										mAuxInfo.mode = 1;
										mModeHangHpWheel.setCurrentItem(0);
									}
								} else {
									// Other hang models use four 90-degree bands: cool, dry, fan,
									// then auto from 270.
									if (angle >= 270) {
										mAuxInfo.mode = 0;
										mAuxInfo.tem = 24;
										mAuxInfo.setTem05 = 0;
										mModeHangKfWheel.setCurrentItem(3);
									} else if (angle >= 180) {
										mAuxInfo.mode = 6;
										if (mAuxInfo.windSpeed == 5) {
											mAuxInfo.windSpeed = 3;
										}
										mModeHangKfWheel.setCurrentItem(2);
									} else if (angle >= 90) {
										mAuxInfo.mode = 2;
										mModeHangKfWheel.setCurrentItem(1);
									} else {
										mAuxInfo.mode = 1;
										mModeHangKfWheel.setCurrentItem(0);
									}
								}
							} else {
								// Cabinet acModel 1 uses four 90-degree bands: cool, heat, dry,
								// fan. Other cabinets use three 120-degree bands: cool, dry, fan.
								// Neither offers auto.
								if (mControlDevice.getAcInfo().acModel == 1) {
									if (angle >= 270) {
										mAuxInfo.mode = 6;
										if (mAuxInfo.windSpeed == 7) {
											mAuxInfo.windSpeed = 3;
										}
										mModeCabinetHpWheel.setCurrentItem(3);
									} else if (angle >= 180) {
										mAuxInfo.mode = 2;
										mModeCabinetHpWheel.setCurrentItem(2);
									} else if (angle >= 90) {
										mAuxInfo.mode = 4;
										mModeCabinetHpWheel.setCurrentItem(1);
									} else {
										mAuxInfo.mode = 1;
										mModeCabinetHpWheel.setCurrentItem(0);
									}
								} else {
									if (angle >= 240) {
										mAuxInfo.mode = 6;
										if (mAuxInfo.windSpeed == 7) {
											mAuxInfo.windSpeed = 3;
										}
										mModeCabinetKfWheel.setCurrentItem(2);
									} else if (angle >= 120) {
										mAuxInfo.mode = 2;
										mModeCabinetKfWheel.setCurrentItem(1);
									} else {
										mAuxInfo.mode = 1;
										mModeCabinetKfWheel.setCurrentItem(0);
									}
								}
							}

							break;
						case 1:
							if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
								// Each item covers 11 degrees. Angle 198 gives item 18, which
								// reads back as tem 18 / 2 + 16 = 25 and setTem05 18 % 2 = 0, that
								// is 25.0. This is skipped in auto and fan.
								mTempWheel.setCurrentItem(angle / 11);
								mAuxInfo.tem = mTempWheel.getCurrentItem() / 2 + 16;
								mAuxInfo.setTem05 = mTempWheel.getCurrentItem() % 2;
							}
							break;
						case 2:
							// Turning the wind dial clears voice, so a chosen speed replaces
							// either voice override.
							mAuxInfo.voice = 0;
							if (mControlDevice.getAcInfo().acType == 1) {
								if (mAuxInfo.mode != 6) {
									// Hang uses 90-degree bands: auto 5 below 90, then 3, then 2,
									// and speed 1 from 270. In fan mode, 120-degree bands give 3,
									// 2, 1. For example, angle 200 gives speed 2.
									if (angle >= 270) {
										mAuxInfo.windSpeed = 1;
										mWind1Wheel.setCurrentItem(3);
									} else if (angle >= 180) {
										mAuxInfo.windSpeed = 2;
										mWind1Wheel.setCurrentItem(2);
									} else if (angle >= 90) {
										mAuxInfo.windSpeed = 3;
										mWind1Wheel.setCurrentItem(1);
									} else {
										mAuxInfo.windSpeed = 5;
										mWind1Wheel.setCurrentItem(0);
									}
								} else {
									if (angle >= 240) {
										mAuxInfo.windSpeed = 1;
										mWind1WheelSmall.setCurrentItem(2);
									} else if (angle >= 120) {
										mAuxInfo.windSpeed = 2;
										mWind1WheelSmall.setCurrentItem(1);
									} else {
										mAuxInfo.windSpeed = 3;
										mWind1WheelSmall.setCurrentItem(0);
									}

								}
							} else if (mControlDevice.getAcInfo().acType == 0) {
								if (mAuxInfo.mode != 6) {
									// Cabinet bands: auto 7 below 90, then 3, then 1, and speed 5
									// from 270. In fan mode, 120-degree bands give 3, 1, 5.
									if (angle >= 270) {
										mAuxInfo.windSpeed = 5;
										mWind2Wheel.setCurrentItem(3);
									} else if (angle >= 180) {
										mAuxInfo.windSpeed = 1;
										mWind2Wheel.setCurrentItem(2);
									} else if (angle >= 90) {
										mAuxInfo.windSpeed = 3;
										mWind2Wheel.setCurrentItem(1);
									} else {
										mAuxInfo.windSpeed = 7;
										mWind2Wheel.setCurrentItem(0);
									}
								} else {
									if (angle >= 240) {
										mAuxInfo.windSpeed = 5;
										mWind1WheelSmall.setCurrentItem(2);
									} else if (angle >= 120) {
										mAuxInfo.windSpeed = 1;
										mWind1WheelSmall.setCurrentItem(1);
									} else {
										mAuxInfo.windSpeed = 3;
										mWind1WheelSmall.setCurrentItem(0);
									}

								}
							}
							break;
						default:
							break;
						}

						// Menu 3 hides every wheel and brings back the air layout.
						if (visibleMenu == 3) {
							mWind1Wheel.setVisibility(View.GONE);
							mWind1WheelSmall.setVisibility(View.GONE);
							mWind2Wheel.setVisibility(View.GONE);
							mModeHangHpWheel.setVisibility(View.GONE);
							mModeHangKfWheel.setVisibility(View.GONE);
							mModeCabinetHpWheel.setVisibility(View.GONE);
							mModeCabinetKfWheel.setVisibility(View.GONE);
							mTempWheel.setVisibility(View.GONE);
							setAirViewVisible();
						}
					}
				});

		// Decides what a dial release sends. Temperature in auto or fan sends nothing. A mode
		// release sends only if the mode now differs from mSaveLastMode, after resetting the sleep
		// curve and pan settings, switching smart electricity off and turning electric heat on for
		// heat; saveLastMode true moves the baseline on success. Anything else sends only while
		// the dial reports a touch.
		mTurnplateView.setOnActionUpListener(new OnActionUpListener() {

			@Override
			public void onActionUp() {
				if (selectedMenu == 1
						&& (mAuxInfo.mode == 0 || mAuxInfo.mode == 6)) {

				} else if (selectedMenu == 0) {
					if (mAuxInfo.mode != mSaveLastMode) {
						mAuxInfo.sleepMode = 0;
						mAuxInfo.panMode = 7;
						mAuxInfo.panType = 7;
						closeSmart();
						if (mAuxInfo.mode == 4) {
							mAuxInfo.hasElectHeat = 1;
						}
						mAuxInfo.sleepMode = 0;
						controlEair(mAuxInfo, true);
					}

				} else {
					if (mTurnplateView.isOnTouch) {
						controlEair(mAuxInfo);
					}
				}
			}
		});

		// Refused while locked. Otherwise it plays the open animation, applies power-on defaults,
		// re-arms the slide bar at 0 and sends.
		mOpenButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air,
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					mOpenAnimView.startAnimation(mBigInAnim);
					powerOnSettings();
					mCloseSeekBar.setEnabled(true);
					mCloseSeekBar.setProgress(0);
					controlEair(mAuxInfo);
				}
			}
		});

		// Unlike the open button, this has no lock check: power-off defaults are applied and sent,
		// and any pending clean check is dropped.
		mCloseButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mAuxInfo.open = 0;
				powerOffSettings();
				isClean = false;
				mCloseSeekBar.setProgress(0);
				controlEair(mAuxInfo);
			}
		});

		// Expands the extra-function panel, hiding the slide-to-close area and the lock and error
		// buttons. It starts the down-arrow animation only if none is running; collapsing does not
		// stop it, and onPause cancels it.
		mMoreUpButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mMoreUpButton.setVisibility(View.GONE);
				mSlideCloseLayout.setVisibility(View.GONE);
				mLockBtn.setVisibility(View.GONE);
				mAirErrorBtn.setVisibility(View.GONE);
				mMoreLayout.setVisibility(View.VISIBLE);

				if (mMoreDownAnimationTimer == null) {

					mMoreDownAnimationTimer = new Timer();
					mMoreDownAnimationTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							// TimerTask runs off the UI thread, so image changes are posted with
							// runOnUiThread.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (count == 0) {
										mMoreDownButton
												.setImageResource(R.drawable.to_hidden_1);
										count = 1;
									} else if (count == 1) {
										mMoreDownButton
												.setImageResource(R.drawable.to_hidden_2);
										count = 2;
									} else if (count == 2) {
										mMoreDownButton
												.setImageResource(R.drawable.to_hidden_3);
										count = 0;
									}
								}
							});

						}
					}, 0, 1000);
				}

			}
		});

		// Collapses the panel and restores the slide area. The error button returns only when
		// AcInfo reports an error, and the lock button only for acType 0.
		mMoreDownButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mMoreUpButton.setVisibility(View.VISIBLE);
				mMoreLayout.setVisibility(View.GONE);
				mSlideCloseLayout.setVisibility(View.VISIBLE);
				if (mControlDevice.getAcInfo().error != 0) {
					mAirErrorBtn.setVisibility(View.VISIBLE);
				}
				if (mControlDevice.getAcInfo().acType == 0) {
					mLockBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		// The slide area itself only explains the lock; while unlocked a tap does nothing.
		mSlideCloseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Releasing short of 100 snaps the bar back to 0, so only a full slide powers off. At 100
		// the bar is disabled, power-off defaults are applied, the charge fields are zeroed and
		// the state is sent. initView and the open button later reset progress.
		mCloseSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBar.getProgress() < 100) {
					seekBar.setProgress(0);
				} else {
					mCloseSeekBar.setEnabled(false);
					powerOffSettings();
					mAuxInfo.charge = 0;
					mAuxInfo.charge_percent = 0;
					controlEair(mAuxInfo);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		// Works only while the unit is off; with it on, nothing happens. It flips hasClean on a
		// fresh snapshot instead of mAuxInfo, records the request in clean and isClean, and sends
		// that snapshot. initView then reports if the unit still reads hasClean 0.
		mCleanButton.setOnClickListener(new OnSingleClickListener(500) {

			@Override
			public void doOnClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air,
							Toast.LENGTH_SHORT).show();
				} else {
					mconAuxInfo = mAuxInfo.clone();
					if (mconAuxInfo.open != 1) {
						mconAuxInfo.hasClean = mconAuxInfo.hasClean == 1 ? 0
								: 1;
						clean = mconAuxInfo.hasClean;
						isClean = true;
						controlEair(mconAuxInfo);
					}
				}

			}
		});

		// Toggles mouldProof: 1 becomes 0, and any other value becomes 1.
		mMildewButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air,
							Toast.LENGTH_SHORT).show();
				} else {
					mAuxInfo.mouldProof = mAuxInfo.mouldProof == 1 ? 0 : 1;
					controlEair(mAuxInfo);
				}
			}
		});

		// Toggles showDisplyBoard the same way on a fresh clone and sends it.
		mScreenButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				if (mAuxInfo.electronicLock == 1) {
					Toast.makeText(mContext, R.string.hint_lock_air,
							Toast.LENGTH_SHORT).show();
				} else {
					mAuxInfo = mAuxInfo.clone();
					mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0
							: 1;
					controlEair(mAuxInfo);
				}
			}
		});
	}

	/**
	 * Restores the lock-off icon and the slide bar that setAllViewUnable changed. It also enables
	 * sound, close and both more buttons, which setAllViewUnable never disables.
	 */
	private void setAllViewEnable() {
		mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
		mSoundBtn.setEnabled(true);
		mCloseButton.setEnabled(true);
		mMoreUpButton.setEnabled(true);
		mMoreDownButton.setEnabled(true);
		mCloseSeekBar.setEnabled(true);

	}

	/**
	 * The locked state shows the lock-on icon and disables only the slide bar; the other buttons
	 * stay enabled and check electronicLock themselves.
	 */
	private void setAllViewUnable() {
		mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
		mCloseSeekBar.setEnabled(false);
	}

	/**
	 * Configures the recognizer before each session: a Chinese default locale listens in zh_cn,
	 * any other locale in en_us, and results go to mRecoListener.
	 */
	private void soundControl() {
		// 设置参数
		mIat.setParameter("domain", "iat");
		if (Locale.getDefault().getLanguage().equals("zh")) {
			mIat.setParameter("language", "zh_cn");
		} else {
			mIat.setParameter("language", "en_us");
		}
		mIat.setParameter("accent", "mandarin");
		// 开始语音识别
		mIat.startListening(mRecoListener);
	}

	/**
	 * 语音识别监听者
	 */
	private RecognizerListener mRecoListener = new RecognizerListener() {
		// 音量改变
		@Override
		public void onVolumeChanged(int arg0) {
		}

		// 识别结束回调
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Partial results accumulate in soundResult. The command is read only when isLast is
			// true, from the whole lowercased text, so English phrases match in any letter case.
			String text = JsonParser.parseIatResult(results.getResultString());
			soundResult.append(text);

			text = soundResult.toString().toLowerCase();

			// Phrases are tested in a fixed order and the first match wins; text holding both the
			// power-off and a cooling phrase only powers off.
			if (isLast) {
				// With the unit on, power, mode, temperature and wind phrases are handled; with it
				// off, only a power-on phrase is.
				if (mAuxInfo.open == 1) {
					if (text.contains("关机") || text.contains("power off")) {
						powerOffSettings();
					} else if (text.contains("自动模式")
							|| text.contains("auto mode")) {
						// Asking for the current mode only shows a message and resets the dialog
						// button; nothing is sent.
						if (mAuxInfo.mode == 0) {
							CommonUnit
									.toastShow(
											getActivity(),
											String.format(
													getString(R.string.speak_same_mode),
													"自动"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							// Auto mode is refused unless acType is 1. Otherwise it sets 24.0 and
							// clears eco, electric heat, sleep and voice.
							if (mControlDevice.getAcInfo().acType != 1) {
								CommonUnit
										.toastShow(
												getActivity(),
												R.string.cabinet_not_set);
								soundResult.delete(0, soundResult.length());
								return;
							}
							mAuxInfo.mode = 0;
							mAuxInfo.tem = 24;
							mAuxInfo.setTem05 = 0;
							mAuxInfo.hasEco = 0;
							mAuxInfo.hasElectHeat = 0;
							mAuxInfo.hasSleep = 0;
							mAuxInfo.voice = 0;
						}
					} else if (text.contains("除湿模式")
							|| text.contains("dry mode")) {
						if (mAuxInfo.mode == 2) {
							CommonUnit
									.toastShow(
											getActivity(),
											String.format(
													getString(R.string.speak_same_mode),
													"除湿"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							mAuxInfo.mode = 2;
							changeModeSettings();
						}
					} else if (text.contains("冷气模式")
							|| text.contains("开冷气")
							|| text.contains("cooling mode")
							|| text.contains("start cooling")) {
						if (mAuxInfo.mode == 1) {
							CommonUnit
									.toastShow(
											getActivity(),
											String.format(
													getString(R.string.speak_same_mode),
													"制冷"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							mAuxInfo.mode = 1;
							mAuxInfo.hasEco = 0;
							changeModeSettings();
						}
					} else if (text.contains("加热模式") || text.contains("开加热")
							|| text.contains("heating mode")
							|| text.contains("start heating")) {
						// Heat is refused when acModel is 0.
						if (mControlDevice.getAcInfo().acModel == 0) {
							CommonUnit.toastShow(getActivity(), String.format(
									"单冷机型无法设置制热模式", "制热"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}

						if (mAuxInfo.mode == 4) {
							CommonUnit
									.toastShow(
											getActivity(),
											String.format(
													getString(R.string.speak_same_mode),
													"制热"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							mAuxInfo.mode = 4;
							mAuxInfo.hasElectHeat = 1;
							changeModeSettings();
						}
					} else if (text.contains("送风模式")
							|| text.contains("fan mode")) {
						if (mAuxInfo.mode == 6) {
							CommonUnit
									.toastShow(
											getActivity(),
											String.format(
													getString(R.string.speak_same_mode),
													"送风"));
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							mAuxInfo.mode = 6;
							// Fan mode cannot keep an auto wind code: hang units move 5 or 7 to 3,
							// and other units move 7 to 3.
							if (mControlDevice.getAcInfo().acType == 1) {
								if (mAuxInfo.windSpeed == 5) {
									mAuxInfo.windSpeed = 3;
								} else if (mAuxInfo.windSpeed == 7) {
									mAuxInfo.windSpeed = 3;
								}
							} else if (mAuxInfo.windSpeed == 7) {
								mAuxInfo.windSpeed = 3;
							}
							changeModeSettings();
						}
					} else if (text.contains("加一度")
							|| text.contains("increase one degree")) {
						// Temperature and wind phrases are refused while sleepMode is 1, and
						// temperature phrases also in auto and fan.
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}

						if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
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

							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Whole-degree step capped at 32.0: 31.5 becomes 32 and the cap clears the
						// half, giving 32.0, while 30.5 becomes 31.5.
						mAuxInfo.tem++;
						if (mAuxInfo.tem >= 32) {
							mAuxInfo.tem = 32;
							mAuxInfo.setTem05 = 0;
						}
					} else if (text.contains("减一度")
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

						if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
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

							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}
						// Floor at 16.0: 16.5 becomes 15, which the floor turns into 16.0, while
						// 20.5 becomes 19.5.
						mAuxInfo.tem--;

						if (mAuxInfo.tem < 16) {
							mAuxInfo.tem = 16;
							mAuxInfo.setTem05 = 0;
						}
					} else if (text.contains("自动风量")
							|| text.contains("auto air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}

						// Auto wind is refused in fan mode; otherwise hang units get 5 and other
						// units 7.
						if (mControlDevice.getAcInfo().acType == 1) {
							if (mAuxInfo.mode == 6) {
								Toast.makeText(mContext, R.string.blast_un_use,
										Toast.LENGTH_SHORT).show();
								mySoundControlDialog.stopSoundAnim();
								soundResult.delete(0, soundResult.length());
								return;
							}
							mAuxInfo.windSpeed = 5;
						} else {
							if (mAuxInfo.mode == 6) {
								Toast.makeText(mContext, R.string.blast_un_use,
										Toast.LENGTH_SHORT).show();
								mySoundControlDialog.stopSoundAnim();
								soundResult.delete(0, soundResult.length());
								return;
							}
							mAuxInfo.windSpeed = 7;
						}

					} else if (text.contains("最低风量")
							|| text.contains("lowest air volume")) {
						if (mAuxInfo.sleepMode == 1) {
							CommonUnit.toastShow(mContext,
									R.string.sleep_diy_temp_wind);
							mySoundControlDialog
									.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							mySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						}

						// Both types use 3 for the lowest speed. Middle is 2 on hang and 1 on
						// other units; highest is 1 on hang and 5 on others.
						if (mControlDevice.getAcInfo().acType == 1) {
							mAuxInfo.windSpeed = 3;
						} else {
							mAuxInfo.windSpeed = 3;
						}

					} else if (text.contains("中等风量")
							|| text.contains("middle air volume")) {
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
							mAuxInfo.windSpeed = 2;
						} else {
							mAuxInfo.windSpeed = 1;
						}

					} else if (text.contains("最高风量")
							|| text.contains("highest air volume")) {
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
							mAuxInfo.windSpeed = 1;
						} else {
							mAuxInfo.windSpeed = 5;
						}

					} else {
						// Unrecognised speech is echoed back as a toast, and nothing is sent.
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
								.show();
						mySoundControlDialog.stopSoundAnim();
						soundResult.delete(0, soundResult.length());
						return;
					}
				} else {
					// With the unit off, only a power-on phrase is accepted, and not while locked;
					// an open value other than 0 or 1 lands in the echo branch.
					if (mAuxInfo.open == 0
							&& (text.contains("开机") || text
									.contains("power on"))) {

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
						mySoundControlDialog.stopSoundAnim();
						soundResult.delete(0, soundResult.length());
						return;
					}
				}

				// Every accepted command clears the buffer, sends the edited working copy and
				// closes the dialog if it is still showing.
				soundResult.delete(0, soundResult.length());
				controlEair(mAuxInfo);

				if (mySoundControlDialog.isShowing()) {
					Toast.makeText(mContext, R.string.end_talking,
							Toast.LENGTH_SHORT).show();
					mySoundControlDialog
							.setBtnSoundBackGround(R.drawable.sound_control_normal1);
					mySoundControlDialog.stopSoundAnim();
					mySoundControlDialog.dismiss();
				}
			}
		}

		// 结束说话
		@Override
		public void onEndOfSpeech() {
		}

		// 开始说话
		@Override
		public void onBeginOfSpeech() {
			// Detected speech starts the dialog's sound animation.
			mySoundControlDialog.startSoundAnim();
			Toast.makeText(mContext, R.string.begin_talking, Toast.LENGTH_SHORT)
					.show();

		}

		// 扩展用接口
		@Override
		public void onEvent(int arg0, int arg1, int arg2, String arg3) {

		}

		@Override
		public void onError(SpeechError error) {
			// Error code 10118 gets the no-words message, and every other code gets the network
			// message. Either way the buffer is cleared and the dialog button is reset.
			if (error.getErrorCode() == 10118) {
				Toast.makeText(mContext, R.string._speech_no_word_err,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, R.string._speech_net_err,
						Toast.LENGTH_SHORT).show();
			}
			soundResult.delete(0, soundResult.length());
			mySoundControlDialog
					.setBtnSoundBackGround(R.drawable.sound_control_normal1);
			mySoundControlDialog.stopSoundAnim();
		}
	};

	/**
	 * Reset applied on every mode change: sleep, the sleep curve flag, voice and eco are all
	 * cleared.
	 */
	private void changeModeSettings() {
		mAuxInfo.sleepMode = 0;
		mAuxInfo.hasSleep = 0;
		mAuxInfo.voice = 0;
		mAuxInfo.hasEco = 0;
	}

	/**
	 * Power-on defaults: clean and sleep off, voice cleared, and electric heat back on when heat
	 * mode is set. Mode, temperature and wind stay as they were.
	 */
	private void powerOnSettings() {
		mAuxInfo.open = 1;
		mAuxInfo.hasClean = 0;
		mAuxInfo.hasSleep = 0;
		mAuxInfo.voice = 0;
		if (mAuxInfo.mode == 4) {
			mAuxInfo.hasElectHeat = 1;
		}
	}

	/**
	 * Power-off clears sleep, the sleep curve flag, voice, eco and health along with open. Clean
	 * and mouldProof are left for the off-state buttons.
	 */
	private void powerOffSettings() {
		mAuxInfo.open = 0;
		mAuxInfo.hasSleep = 0;
		mAuxInfo.sleepMode = 0;
		mAuxInfo.voice = 0;
		mAuxInfo.hasEco = 0;
		mAuxInfo.hasHealth = 0;
	}


	/**
	 * Opens the weekly timer screen with the working copy as the INTENT_ADD_TIME_NEW extra.
	 */
	public void onTimerButton(View view) {
		Intent i = new Intent();
		i.setClass(mContext, SetWeekTimeActivity.class);
		i.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
		startActivity(i);

	}

	/**
	 * Sends without moving the mode baseline.
	 */
	private void controlEair(final AuxInfo mAuxInfo) {
		controlEair(mAuxInfo, false);
	}

	/**
	 * Sends one settings object to the unit. The parameter shadows the field, so inside this
	 * method mAuxInfo is the object being sent and TechnologyHomeControlFragment.this.mAuxInfo is
	 * the field. A call made while another command is outstanding is dropped without a message.
	 */
	private void controlEair(final AuxInfo mAuxInfo, final boolean saveLastMode) {
		if (isControl) {
			return;
		}

		isControl = true;

		// Every command goes out with tempUnit 0 and wise_eye cleared, whatever the object held.
		mAuxInfo.tempUnit = 0;

		if (mAuxInfo.wise_eye == 1) {
			mAuxInfo.wise_eye = 0;
		}

		// Polling is stopped before the send so a refresh cannot overwrite mAuxInfo with stale
		// device state while the command is outstanding; both callbacks restart it while the
		// screen shows (a screen left meanwhile polls again from onResume).
		stopRefresh();
		// Encoded after the adjustments above, so they are part of the payload.
		byte[] data = mBlAuxParse.controlAux(mAuxInfo);
		mControlTool.controlAir(mControlDevice, data, new ControlCallBack() {

			@Override
			public void success(ResultInfo resultInfo) {
				if (mControlDevice.getTokenResult() != null) {
					mControlDevice.getTokenResult().getData().getSmart_elec();
					mControlDevice.getTokenResult().getData().getPeek_vally();

				}

				// On success the sent values become both the working copy and the snapshot and are
				// pushed to the device record before the redraw. isControl is cleared only after
				// initView, so initView's clean check waits for the next poll.
				TechnologyHomeControlFragment.this.mAuxInfo = mAuxInfo.clone();
				mconAuxInfo = mAuxInfo.clone();
				mControlDevice.setAuxInfo(TechnologyHomeControlFragment.this.mAuxInfo);
				initView();
				if (isResumed()) {
					startRefresh(5000);
				}
				isControl = false;
				if (saveLastMode) {
					mSaveLastMode = TechnologyHomeControlFragment.this.mAuxInfo.mode;
				}
			}

			// A null result gets the generic send error; otherwise ErrCodeParseUnit turns the code
			// into a message. The field keeps any in-place edits until the poll 300 ms later
			// replaces it with the unit's state. A pending clean check is dropped, with clean
			// reset to the held hasClean.
			@Override
			public void failed(ResultInfo resultInfo) {
				if (resultInfo == null) {
					CommonUnit.toastShow(
							mContext,
							mContext.getString(R.string.send_data_error));
				} else {
					int code = resultInfo.getCode();
					CommonUnit.toastShow(
							mContext,
							ErrCodeParseUnit.parser(
									mContext,
									code));
				}

				isControl = false;

				if (isClean) {
					isClean = false;
					clean = TechnologyHomeControlFragment.this.mAuxInfo.hasClean;
				}
				if (isResumed()) {
					startRefresh(300);
				}
			}
		});
	}

	/**
	 * Re-reads AuxApplaction.mControlDevice on each resume. It takes the device's AuxInfo as the
	 * working copy and a clone as the snapshot, then starts polling after 300 ms, the up-arrow
	 * animation and the PM2.5 timer. With no device it sends the user to DeviceActivity when
	 * activities are open.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 首次使用必须检查...
		SpeechUtility.getUtility().checkServiceInstalled();
		// No screen was built (setContentView returned early): there are no wheels to colour.
		if (getView() == null) {
			return;
		}

		// Wheel colours: the selected value is white, and the other items use the green colour
		// resource.
		mTempWheel.setValueTextColor(mContext, Color.WHITE);
		mModeHangHpWheel.setValueTextColor(mContext, Color.WHITE);
		mModeHangKfWheel.setValueTextColor(mContext, Color.WHITE);
		mModeCabinetHpWheel.setValueTextColor(mContext, Color.WHITE);
		mModeCabinetKfWheel.setValueTextColor(mContext, Color.WHITE);
		mWind1Wheel.setValueTextColor(mContext, Color.WHITE);
		mWind1WheelSmall.setValueTextColor(mContext, Color.WHITE);
		mWind2Wheel.setValueTextColor(mContext, Color.WHITE);

		mTempWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
		mModeHangHpWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
		mModeHangKfWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
		mModeCabinetHpWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
		mModeCabinetKfWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
		mWind1Wheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
		mWind1WheelSmall.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
		mWind2Wheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
		mControlDevice = AuxApplaction.mControlDevice;
		// mAuxInfo is read only after the null check below, so a missing device takes the else
		// branch.
		if (mControlDevice != null && mControlDevice.getAcInfo() != null) {

			// Unlike setContentView, this takes getAuxInfo()'s result directly, without clone.
			this.mAuxInfo = mControlDevice.getAuxInfo();
			this.mconAuxInfo = this.mAuxInfo.clone();
			// 刷新状态
			startRefresh(300);

			// Started only if not already running; onPause cancels and nulls it.
			if (mMoreUpAnimationTimer == null) {

				mMoreUpAnimationTimer = new Timer();
				mMoreUpAnimationTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (count == 0) {
									mMoreUpButton
											.setImageResource(R.drawable.to_show_1);
									count = 1;
								} else if (count == 1) {
									mMoreUpButton
											.setImageResource(R.drawable.to_show_2);
									count = 2;
								} else if (count == 2) {
									mMoreUpButton
											.setImageResource(R.drawable.to_show_3);
									count = 0;
								}
							}
						});

					}
				}, 0, 1000);
			}
			startPM25();
		} else if (AuxApplaction.getInstance().mActivityList.size() != 0) {
			CommonUnit.toastShow(mContext, R.string._select_another_deivce);
			CommonUnit.toActivity(mContext, DeviceActivity.class);
		}
	}

	/**
	 * 开始刷新
	 * 
	 */
	private void startRefresh(long time) {
		// Creates the poll timer only if none exists, so the delay applies only to a fresh timer.
		// Ticks then come every 5 s and skip refreshAir while a command is outstanding.
		if (mRefreshEairTimer == null) {
			mRefreshEairTimer = new Timer();

			mRefreshEairTimer.schedule(new TimerTask() {
				public void run() {
					// refreshAir runs on this timer's thread, so its ControlTools calls, which
					// return their results directly, stay off the UI thread; UI work inside it is
					// posted back.
					if (!isControl) {
						refreshAir();
					}
				}
			}, time, 5000);
		}
	}

	/**
	 * 停止刷新
	 * 
	 */
	private void stopRefresh() {
		// Cancels and forgets the timer. A cancelled java.util.Timer accepts no new tasks, so
		// startRefresh must build a new one.
		if (mRefreshEairTimer != null) {
			mRefreshEairTimer.cancel();
			mRefreshEairTimer = null;
		}
	}

	/**
	 * Shows the PM2.5 value from the device's stored weather; the text is parsed as an int before
	 * formatting.
	 */
	private void initWeatherView() {
		if (mControlDevice.getWeatherInfo() != null) {
			WeatherInfo mWeatherInfo = mControlDevice.getWeatherInfo();
			if (mWeatherInfo.getPm25().getPm25() != null) {
				int temp = Integer.parseInt(mWeatherInfo.getPm25().getPm25());
				maAcAirView.setText(getString(R.string.format_pm25, temp));
			}
		}
	}

	/**
	 * Stops the status poll, the weather timer and both arrow animations.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// 停止刷新
		stopRefresh();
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

	/**
	 * 刷新空调信息
	 * 
	 */
	private void refreshAir() {
		// One poll on the poll timer's thread. It fetches schedule tasks, the unit status (AcInfo)
		// and the settings (AuxInfo), replaces the working copy and redraws on the UI thread,
		// then, for new enough firmware, fetches the token and updates the energy features. A null
		// parse of either status ends the poll early.
		AcInfo mAcInfo;

		new CheckSerDataUnit().getSerDateDiff();

		// Device type 20132 skips the period task fetch; for other types, a result with code 0
		// replaces the device's task list.
		if (AuxApplaction.mControlDevice.getDeviceType() != 20132) {

			ResultInfo temp = mControlTool.getPeriodTask(AuxApplaction.mControlDevice);

			if (temp != null && temp.getCode() == 0) {
				AuxApplaction.mControlDevice.setPeriodTaskList(mBlAuxParse.parsePeriodTaskList(temp.getDatas()));
			}

		}

		// Fixed request strings pick what the unit reports: the first reply is parsed as AcInfo,
		// the second as AuxInfo.
		ResultInfo resultInfo = mControlTool.getDeviceData(this.mControlDevice,
				"BB0006800000020021011B7E");

		if (resultInfo != null && resultInfo.getCode() == 0) {

			// Units with a sub-device use the parseAcComInfo layout. A failed request keeps the
			// previous AcInfo, and a null parse ends the poll.
			if (mControlDevice.getSubDevice() > 0) {
				mAcInfo = this.mBlAuxParse
						.parseAcComInfo(resultInfo.getDatas());
			} else {
				mAcInfo = this.mBlAuxParse.parseAcInfo(resultInfo.getDatas());
			}

			if (mAcInfo == null) {
				return;
			} else {
				this.mControlDevice.setAcInfo(mAcInfo);
			}

		}

		resultInfo = mControlTool.getDeviceInfo(this.mControlDevice,
				"BB0006800000020011012B7E");

		if (resultInfo != null && resultInfo.getCode() == 0) {

			AuxInfo mAuxInfo = mBlAuxParse.parseAuxInfo(resultInfo.getDatas());

			if (mAuxInfo == null) {
				return;
			}

			// Records whether the unit changed mode since the last known state, then replaces the
			// working copy and the snapshot with the unit's values, including any edit not yet
			// sent.
			if (this.mAuxInfo.mode == mAuxInfo.mode) {
				hasmode = false;
			} else {
				hasmode = true;
			}

			this.mAuxInfo = mAuxInfo;
			// Here the snapshot is the same object as the working copy, not a clone.
			mconAuxInfo = mAuxInfo;
			this.mControlDevice.setAuxInfo(this.mAuxInfo);

			// Redraws on the UI thread only while attached. isClean is dropped after this redraw,
			// so initView's clean check sees exactly one poll result.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initView();
						if (isClean) {
							isClean = false;
						}
					}
				});

			}
		}

		// The token step runs only for devicePe of 0 or more and a local version of 10000 or
		// above; versions 10000 to 10019 end the poll here.
		if (mControlDevice.getAcInfo().devicePe >= 0
				&& mControlDevice.getLocalVersion() >= 10000) {
			if (mControlDevice.getLocalVersion() < 10020) {
				return;
			}

			final TokenResult result = mControlTool
					.getToken(mControlDevice.getDeviceMac());
			if (result != null && result.getData() != null) {
				mControlDevice.setTokenResult(result);
				if (getActivity() != null) {
					// On the UI thread, while the fragment is added, closePeakVally runs first.
					// Smart electricity is then switched off when the unit is on, the feature is
					// enabled, no close is pending, and the mode changed or is neither cool nor
					// heat. Each icon follows its feature's enable flag.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							if (mFragment != null && mFragment.isAdded()) {
								closePeakVally(mAuxInfo);
								if (!isSmart) {
									if ((hasmode || mAuxInfo.mode != 1 && mAuxInfo.mode != 4)
											&& mAuxInfo.open == 1
											&& result.getData().getSmart_elec().enable == 1) {
										closeSmart();
									}
								}
							}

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

	}

	/**
	 * 实例化页面
	 * 
	 */
	private void initView() {
		// Redraws from mAuxInfo and the device's AcInfo after sends, after polls and at build
		// time. Any exception ends the redraw and is swallowed, leaving the views partly updated.
		try {
			if (mControlDevice.getAcInfo() != null) {
				mAcTemView.setText(getString(R.string.format_tem,
						mControlDevice.getAcInfo().roomEnvironTem));
				// The error button shows only while the more panel is collapsed, which is when the
				// up button is visible.
				if (mControlDevice.getAcInfo().error != 0
						&& mMoreUpButton.getVisibility() == View.VISIBLE) {
					mAirErrorBtn.setVisibility(View.VISIBLE);
				} else {
					mAirErrorBtn.setVisibility(View.GONE);
				}
			}
			if (mAuxInfo != null) {
				mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 1);
				// Switches between the on and off layouts. The off layout's clean, mildew and
				// screen buttons turn blue when their flag is set and gray otherwise.
				if (mAuxInfo.open == 1) {
					mCloseSeekBar.setProgress(0);
					mOpenLayout.setVisibility(View.VISIBLE);
					mCloseLayout.setVisibility(View.GONE);
				} else {
					mOpenLayout.setVisibility(View.GONE);
					mCloseLayout.setVisibility(View.VISIBLE);
					mCloseSeekBar.setProgress(0);

					if (mAuxInfo.hasClean == 0) {
						mCleanButton.setTextColor(getResources().getColor(
								R.color.color_gray));
						mCleanButton
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.clean_valid, 0, 0);
						// Clean check: the unit is off and reports hasClean 0 although 1 was
						// requested and no command is pending, so the not-supported message shows
						// and the request is forgotten.
						if (!isControl && isClean && clean == 1) {

							CommonUnit.toastShow(mContext,
									R.string.charge_no_support);
							isClean = false;
							clean = 0;
						}
					} else {
						mCleanButton.setTextColor(getResources().getColor(
								R.color.color_blue));
						mCleanButton
								.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.clean_valid_pressed, 0, 0);
					}
					if (mAuxInfo.mouldProof == 0) {
						mMildewButton.setTextColor(getResources().getColor(
								R.color.color_gray));
						mMildewButton.setCompoundDrawablesWithIntrinsicBounds(
								0, R.drawable.mildew_invalid, 0, 0);
					} else {
						mMildewButton.setTextColor(getResources().getColor(
								R.color.color_blue));
						mMildewButton.setCompoundDrawablesWithIntrinsicBounds(
								0, R.drawable.mildew_valid, 0, 0);
					}
					if (mAuxInfo.showDisplyBoard == 0) {
						mScreenButton.setTextColor(getResources().getColor(
								R.color.color_gray));
						mScreenButton.setCompoundDrawablesWithIntrinsicBounds(
								0, R.drawable.show_invalid, 0, 0);
					} else {
						mScreenButton.setTextColor(getResources().getColor(
								R.color.color_blue));
						mScreenButton.setCompoundDrawablesWithIntrinsicBounds(
								0, R.drawable.show_valid, 0, 0);
					}
				}

				switch (mAuxInfo.mode) {
				case 6:
					// Fan mode has no set temperature, so the large number shows the room
					// temperature instead.
					mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 1);
					mShowModeView.setText(getString(R.string.format_mode,
							getString(R.string.mode_blast)));
					break;
				case 4:
					mShowModeView.setText(getString(R.string.format_mode,
							getString(R.string.mode_hot)));
					break;
				case 2:
					mShowModeView.setText(getString(R.string.format_mode,
							getString(R.string.mode_arefaction)));
					break;
				case 1:
					mShowModeView.setText(getString(R.string.format_mode,

					getString(R.string.mode_cool)));
					break;
				case 0:
					mShowModeView.setText(getString(R.string.format_mode,

					getString(R.string.mode_auto)));
					break;
				default:
					mShowModeView.setText("");
					break;
				}

				// Hang labels: in fan mode, speeds 3, 2, 1 show wind array items 1, 2, 3;
				// otherwise 5 shows item 0 and 1, 2, 3 show items 3, 2, 1. Unknown codes show item
				// 1.
				if (mControlDevice.getAcInfo().acType == 1) {
					moreTypeHangAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeHangAdapter.notifyDataSetChanged();
					if (mAuxInfo.mode == 6) {
						// Fan mode clears hasSleep on the snapshot only; the working copy keeps
						// its value.
						if (mconAuxInfo.hasSleep == 1) {
							mconAuxInfo.hasSleep = 0;
						}
						switch (mAuxInfo.windSpeed) {
						case 3:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind1StringArray[1]));
							break;
						case 2:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind1StringArray[2]));
							break;
						case 1:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind1StringArray[3]));
							break;

						default:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind1StringArray[1]));
							break;

						}
					} else {
						switch (mAuxInfo.windSpeed) {
						case 1:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind1StringArray[3]));
							break;
						case 2:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind1StringArray[2]));
							break;
						case 3:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind1StringArray[1]));
							break;
						case 5:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind1StringArray[0]));
							break;
						default:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind1StringArray[1]));
							break;

						}

					}
				} else if (mControlDevice.getAcInfo().acType == 0) {
					// The cabinet redraw also applies the lock state to the buttons.
					if (mAuxInfo.electronicLock == 1) {
						setAllViewUnable();
					} else {
						setAllViewEnable();
					}
					moreTypeCabinetAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeCabinetAdapter.notifyDataSetChanged();

					// Cabinet labels: 7 shows item 0, 3 item 1, 1 item 2 and 5 item 3. Fan mode
					// has no 7, and unknown codes show item 2.
					if (mAuxInfo.mode == 6) {
						if (mconAuxInfo.hasSleep == 1) {
							mconAuxInfo.hasSleep = 0;
						}
						switch (mAuxInfo.windSpeed) {
						case 3:

							mShowWindView.setText(getString(R.string.format_wind,
									mWind2StringArray[1]));
							break;
						case 1:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind2StringArray[2]));
							break;

						case 5:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind2StringArray[3]));
							break;

						default:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind2StringArray[2]));
							break;

						}
					} else {
						switch (mAuxInfo.windSpeed) {
						case 3:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind2StringArray[1]));
							break;
						case 1:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind2StringArray[2]));
							break;
						case 7:

							mShowWindView.setText(getString(R.string.format_wind,
									mWind2StringArray[0]));
							break;
						case 5:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind2StringArray[3]));
							break;
						default:
							mShowWindView.setText(getString(R.string.format_wind,
									mWind2StringArray[2]));
							break;

						}

					}
				}

				// A voice value of 1 or 2 replaces the wind label set above.
				if (mAuxInfo.voice == 1) {
					mShowWindView.setText(getString(R.string.format_wind,
							getString(R.string.wind_voice_high)));
				} else if (mAuxInfo.voice == 2) {
					mShowWindView.setText(getString(R.string.format_wind,
							getString(R.string.wind_voice_off)));
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Called from the PM2.5 timer thread every 5 s. With a stored city code it fetches weather at
	 * once. Without one it starts GPS location only the first time and fetches for the located
	 * city; the result then stores the code for later calls.
	 */
	@SuppressWarnings("deprecation")
	private void downLoadWeather() {
		if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
			if (mGPSUnit == null) {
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

	/**
	 * Fetches the weather for one city code in the background. In onPostExecute it stores the
	 * result on the device and refreshes the PM2.5 label.
	 */
	class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

		@Override
		protected WeatherInfo doInBackground(String... params) {
			JSONAccessor mWeather360JSONAccessor = new JSONAccessor(mContext,
					2);

			mWeather360JSONAccessor.enableJsonLog(true);

			// The city code is appended to a fixed URL; a null result leaves the stored weather
			// unchanged.
			return mWeather360JSONAccessor.execute(
					"http://tqapi.mobile.360.cn/app/meizu/city/"
							+ params[0], null, WeatherInfo.class);
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);

			if (result != null) {
					try {
						mControlDevice.setWeatherInfo(result);
						initWeatherView();

						// With no city code yet, row 2 of the result's area supplies the city name
						// (column 0) and code (column 1). The device is then saved so later
						// fetches use the code. Any exception here is swallowed.
						if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
							mControlDevice.setCity(result.getArea()[2][0]);
							mControlDevice.setCityCode(result.getArea()[2][1]);
							ManageDeviceDao mManageDeviceDao = ManageDeviceDao
									.getInstace(mContext);
							mManageDeviceDao.createOrUpdate(mControlDevice);
						}
					} catch (Exception e) {

					}
			}
		}
	}

	/**
	 * Cancels any recognition in progress and releases the recognizer created in setContentView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
	}

	/**
	 * Sends the parser's clear-flag command and ignores the outcome. It is called once both smart
	 * electricity and peak-valley are disabled.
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
	 * Switches smart electricity off through setEControl, passing the stored schedule, quantity
	 * and mode with 0 and the current token; without a token result it does nothing. The device id
	 * fills the feng_gu_did format with the MAC stripped of colons, so AA:BB becomes AABB. On
	 * success the local copy is marked disabled, followed by clearFlag if peak-valley is off too.
	 */
	private void closeSmart() {
		if (mControlDevice.getTokenResult() != null) {
			final String did = String.format(getString(R.string.feng_gu_did),
					mControlDevice.getDeviceMac().replace(":", ""));
			final Smartelec smartelec = mControlDevice.getTokenResult()
					.getData().getSmart_elec();
			// Stays true until either callback runs, which keeps refreshAir from issuing a second
			// close.
			isSmart = true;
			mControlTool.setEControl(
					true,
					mContext,
					"0000000000000000000000002a4e0000",
					did,
					mControlDevice.getDeviceMac(),
					smartelec.start_time,
					smartelec.end_time,
					smartelec.elec_quantity,
					smartelec.mode,
					0, new GetTokenCallBack() {

						@Override
						public void success(TokenResult result) {
							smartelec.enable = 0;
							mControlDevice.getTokenResult().getData().smart_elec = smartelec;
							final PeakVally peakVally = mControlDevice
									.getTokenResult().getData().getPeek_vally();
							if (peakVally.enable == 0) {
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
	 * Called from every poll that gets a token. While the unit is on (the field's open),
	 * peak-valley is enabled and the given object's mode is cool, it only sets isPeakVally and
	 * leaves the feature alone. Otherwise it sends setPeakValley with the stored peak and valley
	 * times and 0. On success it marks peak-valley disabled locally, then calls clearFlag if smart
	 * electricity is off too.
	 */
	private void closePeakVally(final AuxInfo auxInfo) {
		if (mControlDevice.getTokenResult() != null) {
			final String did = String.format(getString(R.string.feng_gu_did),
					mControlDevice.getDeviceMac().replace(":", ""));
			final PeakVally peakVally = mControlDevice.getTokenResult()
					.getData().getPeek_vally();

			if (mAuxInfo.open == 1 && peakVally.enable == 1
					&& auxInfo.mode == 1) {
				isPeakVally = true;
			} else {
				mControlTool.setPeakValley(true, mContext,
						"0000000000000000000000002a4e0000", did,
						mControlDevice.getDeviceMac(),
						peakVally.start_time_fen, peakVally.end_time_fen,
						peakVally.start_time_gu, peakVally.end_time_gu, 0,
						new GetTokenCallBack() {

							@Override
							public void success(TokenResult result) {
								peakVally.enable = 0;
								mControlDevice.getTokenResult().getData().peek_vally = peakVally;
								final Smartelec smartelec = mControlDevice
										.getTokenResult().getData()
										.getSmart_elec();
								if (smartelec.enable == 0) {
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
	 * Weather is fetched at once and then every 5 s on its own timer, started only if none is
	 * running.
	 */
	private void startPM25() {
		if (mRefreshPM25Timer == null) {
			mRefreshPM25Timer = new Timer();
			mRefreshPM25Timer.schedule(new TimerTask() {
				public void run() {
					downLoadWeather();
				}
			}, 0, 5000);
		}
	}

	/**
	 * purge drops cancelled tasks from the queue, and the field is nulled so startPM25 builds a
	 * new timer.
	 */
	private void stopPM25() {
		if (mRefreshPM25Timer != null) {
			mRefreshPM25Timer.cancel();
			mRefreshPM25Timer.purge();
			mRefreshPM25Timer = null;
		}
	}

}
