/*
 * Remote-control screen for one air conditioner. It holds the unit's wanted state in mAuxInfo and
 * lets the user change it with a rotary turnplate and wheels, buttons, a feature grid and voice
 * commands. After each change it sends the whole state through SetAuxControlStaus. While the
 * screen is resumed, a timer runs GetAuxDeviceStatus every two seconds: it renews the login token
 * when needed, reads the running and control status, and replaces mAuxInfo before initView
 * redraws. The device and its starting state are read from AuxApplaction.mControlDevice in both
 * onCreate and onResume. The acType field picks one of two layouts with their own mode and wind
 * codes: 1 for the hang layout and 0 for the cabinet layout.
 */
package com.norvidor.quadano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.quadano.adapter.MoreTypeHangThreeAdapter;
import com.norvidor.quadano.common.AutoUnit;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.DataPassthroughtUnit;
import com.norvidor.quadano.common.GPSUnit;
import com.norvidor.quadano.common.JsonParser;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.data.AsyncTaskCallBack;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.data.http.JSONAccessorHttps;
import com.norvidor.quadano.data.http.JSONAccessorHttpsLongConnect;
import com.norvidor.quadano.db.data.CityInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.net.DataPassthroughNetUnit;
import com.norvidor.quadano.net.EairSendDataUnit;
import com.norvidor.quadano.net.data.GetBindDeviceAirStatusResultInfo;
import com.norvidor.quadano.net.data.GetNewTokenResultInfo;
import com.norvidor.quadano.net.data.QueryAirStatusParams;
import com.norvidor.quadano.net.data.WeatherInfo;
import com.norvidor.quadano.view.BLMoreTypeCabinetTwoAlert;
import com.norvidor.quadano.view.BLMoreTypeHangTwoAlert;
import com.norvidor.quadano.view.NumericTempWheelAdapter;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.StringWheelAdapter;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TurnplateView;
import com.norvidor.quadano.view.WheelView;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every control path edits the shared mAuxInfo fields first and then calls controlEair. No diff is
 * sent: the device always gets the complete state.
 */
public class AirRemoteControlTwoActivity extends BaseActivity {

	/**
	 * Encodes mAuxInfo into a control frame and decodes status frames back into AcInfo and AuxInfo
	 * objects.
	 */
	private BLAuxParse mBlAuxParse;

	private ManageDevice mControlDevice;

	/**
	 * Volatile because background tasks and timer threads replace it, and UI handlers then read
	 * and change it.
	 */
	private volatile AuxInfo mAuxInfo;

	private TurnplateView mTurnplateView;

	private RelativeLayout mOpenLayout;

	private RelativeLayout mCloseLayout;

	private Button mChangeBtn;

	private Button mOpenButton;

	private Button mCloseButton;

	private Button mCleanButton;

	private Button mMildewButton;

	public static ImageButton mMoreUpButton;

	public static ImageButton mMoreDownButton;

	private WheelView mTempWheel;

	private WheelView mModeHangWheel;

	private WheelView mModeCabinetWheel;

	private WheelView mWind1Wheel;

	private WheelView mWind1WheelSmall;

	private WheelView mWind2Wheel;

	private TextView mAcTemView;

	private TextView maAcAirView;

	private TemTextView mAcSetTemView;

	private TextView mShowModeView;

	private TextView mShowWindView;

	private GridView mMoreGridView;

	private LinearLayout mAirLayout;
	
	private LinearLayout mMoreLayout;

	/**
	 * Frame counter for the show-more arrow animation. It cycles 0, 1, 2 and back to 0, one step
	 * per second.
	 */
	private int count;

	/**
	 * Frame counter for the hide-more arrow animation. It cycles through the same three values as
	 * count.
	 */
	private int downCount;

	private String[] mAirGradeArray;

	private String[] mWind1StringArray;

	private String[] mWind2StringArray;

	/**
	 * Two-second status poll. It is created in onResume only when null, and cancelled and set to
	 * null in onPause, so at most one timer per resume is running.
	 */
	private Timer mRefreshEairTimer;

	private SeekBar mCloseSeekBar;

	public static FrameLayout mSlideCloseLayout;

	private View mOpenAnimView;

	private Animation mBigInAnim;

	private Animation mAlphaInAnim;

	private Animation mAlphaOutAnim;

	/**
	 * Loop flag for RefreshAirThread. onPause clears it so the loop stops after its current round.
	 */
	private boolean mInRefreshIng;

	private AutoUnit mAutoUnit;

	private boolean isControl = false;

	private ImageButton mSoundBtn;

	private DataPassthroughNetUnit mOldModuleAuthUnit;

	private Timer mTemProgressAlphaTimer;

	private Timer mMoreUpAnimationTimer;

	private Timer mMoreDownAnimationTimer;

	private GPSUnit mGPSUnit;

	private SpeechRecognizer mIat;

	private SettingUnit mSettingUnit;

	private MoreTypeHangThreeAdapter moreTypeHangAdapter;

	private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;

	/**
	 * Handler and runnable that debounce turnplate releases before a control command is sent.
	 */
	private Handler mHand;

	private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_control_two_layout);
		// The selected device must already be set on the application object; the code reads its
		// AuxInfo and AcInfo without a null check.
		mControlDevice = AuxApplaction.mControlDevice;
		mAuxInfo = mControlDevice.getAuxInfo();
		mAirGradeArray = getResources().getStringArray(R.array.air_array);
		mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
		// Both wind label arrays are indexed by wheel position, not by the device's windSpeed
		// code. initView does that translation.
		mWind2StringArray = getResources().getStringArray(R.array.wind_array1);
		mAutoUnit = new AutoUnit(this);
		mOldModuleAuthUnit = new DataPassthroughNetUnit(new DataPassthroughtUnit(AuxApplaction.mBlNetworkUnit));
		mBlAuxParse = new BLAuxParse();
		mSettingUnit = new SettingUnit(this);
		mIat = SpeechRecognizer.createRecognizer(this, null);
		mHand = new Handler();
		// The shared runnable sends the mAuxInfo current at the time it runs, not the value at the
		// time it was posted.
		runnable = new Runnable() {
			
			@Override
			public void run() {
				controlEair(mAuxInfo);
			}
		};

		// Animations must be loaded and views found before setListener, because the listeners
		// capture these fields.
		loadAnim();
		findView();
		setListener();

		// Only one grid adapter is built, chosen by acType. initView later refreshes the adapter
		// that matches the same acType.
		if(mControlDevice.getAcInfo().acType == 1) {
			moreTypeHangAdapter = new MoreTypeHangThreeAdapter(this,mAuxInfo);
			mMoreGridView.setAdapter(moreTypeHangAdapter);
		} else if(mControlDevice.getAcInfo().acType == 0) {
			moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(this,mAuxInfo);
			mMoreGridView.setAdapter(moreTypeCabinetAdapter);
		}

		// A range of 0 to 100 lets the slide-to-close listener treat exactly 100 as the full
		// slide.
		mCloseSeekBar.setMax(100);
		initWheelView();
		// Draws the state loaded from the application object at once, before the first poll
		// returns.
		initView();
	}

	private void findView() {
		mOpenLayout = (RelativeLayout) findViewById(R.id.open_layout);
		mCloseLayout = (RelativeLayout) findViewById(R.id.close_layout);
		mChangeBtn = (Button) findViewById(R.id.btn_change);
		mSoundBtn = (ImageButton) findViewById(R.id.btn_sound_control); 
		mAirLayout =(LinearLayout) findViewById(R.id.air_layout); 
		mTurnplateView = (TurnplateView) findViewById(R.id.menu_turnplateview);

		mTempWheel = (WheelView) findViewById(R.id.wheel_temp);
		mModeHangWheel = (WheelView) findViewById(R.id.wheel_mode_hp_hang);
		mModeCabinetWheel = (WheelView) findViewById(R.id.wheel_mode_hp_cabinet);
		mWind1Wheel = (WheelView) findViewById(R.id.wheel_wind1);
		mWind1WheelSmall = (WheelView) findViewById(R.id.wheel_wind1_small);
		mWind2Wheel = (WheelView) findViewById(R.id.wheel_wind2);

		mOpenButton = (Button) findViewById(R.id.btn_open);
		mCloseButton = (Button) findViewById(R.id.btn_close);
		mCleanButton = (Button) findViewById(R.id.btn_clean);
		mMildewButton = (Button) findViewById(R.id.btn_mildew);
		mMoreUpButton = (ImageButton) findViewById(R.id.btn_more_up_function);
		mMoreDownButton = (ImageButton) findViewById(R.id.btn_more_down_function);
		mCloseSeekBar = (SeekBar) findViewById(R.id.close_seekbar);
		mSlideCloseLayout = (FrameLayout)findViewById(R.id.slide_close_layout);
		mAcTemView = (TextView) findViewById(R.id.view_ac_tem);
		maAcAirView = (TextView) findViewById(R.id.view_ac_air);
		mShowModeView = (TextView) findViewById(R.id.show_mode_view);
		mShowWindView = (TextView) findViewById(R.id.show_wind_view);
		mAcSetTemView = (TemTextView) findViewById(R.id.ac_tem);
		mOpenAnimView = findViewById(R.id.open_view);
		mMoreGridView = (GridView) findViewById(R.id.more_grilview);
		mMoreLayout = (LinearLayout) findViewById(R.id.more_layout);

	}

	/**
	 * Each wheel's item count matches the positions that the turnplate handlers set. For example,
	 * the hang mode wheel uses items 0 to 4 for five modes, and the small wind wheel uses 0 to 2
	 * for three speeds.
	 */
	private void initWheelView() {

		// Items 0 to 32 stand for half-degree steps from 16. Item 32 is therefore 32 degrees, and
		// item 17 is 24.5.
		mTempWheel.setAdapter(new NumericTempWheelAdapter(0, 32, "%02d"));

		mModeHangWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(R.array.mode_hang_hp_array)));
		mModeCabinetWheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(R.array.mode_cabinet_hp_array)));

		mWind1Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(R.array.wind_array1)));
		mWind1WheelSmall.setAdapter(new StringWheelAdapter(0, 2, getResources().getStringArray(R.array.wind_array1_small)));
		mWind2Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(R.array.wind_array1)));


		// Cyclic wheels wrap around, so scrolling past the last item goes back to the first.
		mTempWheel.setCyclic(true);
		mModeHangWheel.setCyclic(true);
		mModeCabinetWheel.setCyclic(true);
		mWind1Wheel.setCyclic(true);
		mWind1WheelSmall.setCyclic(true);
		mWind2Wheel.setCyclic(true);

		mTempWheel.setVisibleItems(5);
		mModeHangWheel.setVisibleItems(5);
		mModeCabinetWheel.setVisibleItems(4);
		mWind1Wheel.setVisibleItems(3);
		mWind1WheelSmall.setVisibleItems(3);
		mWind2Wheel.setVisibleItems(4);

	}

	/**
	 * The grow-in animation shows the open overlay view only while it plays and hides it again at
	 * the end.
	 */
	private void loadAnim() {
		mBigInAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
		mAlphaInAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_in_anim);
		mAlphaOutAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_out_anim);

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

	private void setAirViewGone() {
		mAirLayout.setVisibility(View.GONE);
	}

	private void setAirViewVisible() {
		mAirLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires all input controls. Every handler here writes into mAuxInfo and then sends it through
	 * controlEair, directly or through the debounced runnable.
	 */
	private void setListener() {

		mSoundBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundControl();
			}
		});

		// Grid positions differ between the two layouts. Hang has eco at 1, so every later feature
		// sits one slot higher than in cabinet. Cabinet has electronic lock at 9. Both put soft
		// reset at 10 and auto-home at 11.
		mMoreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// A branch that refuses a change returns before controlEair, so nothing is sent.
				// Every other position, including timer, soft reset and auto-home, falls through
				// and resends the full state.
				if(mControlDevice.getAcInfo().acType == 1) {
					switch (position) {
					case 0:
						mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0 :1;
						break;
					case 1:
						// Eco toggles only in mode 1, the mode that initView labels as cool. In
						// any other mode the user sees a toast and no change.
						if(mAuxInfo.mode == 1) {
							mAuxInfo.hasEco = mAuxInfo.hasEco == 1 ? 0 : 1;
						} else {
							CommonUnit.toastShow(AirRemoteControlTwoActivity.this,R.string.eco_cool_use);
							return;
						}
						break;
					case 2:
						// Electric heat toggles only in mode 4, the mode that initView labels as
						// hot.
						if(mAuxInfo.mode == 4) {
							mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0 : 1;
						} else {
							CommonUnit.toastShow(AirRemoteControlTwoActivity.this,R.string.heat_hot_use);
							return;
						}
						break;
					case 3:
						// Sleep is refused in mode 6, the blast mode, and toggles in every other
						// mode.
						if(mAuxInfo.mode == 6) {
							CommonUnit.toastShow(AirRemoteControlTwoActivity.this,R.string.blast_un_use);
							return;
						} else {
							mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
						}
						break;
					case 4:
						// panMode switches between 0 and 7. Any other stored value also becomes 7
						// on the first tap.
						mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
						break;
					case 5:
						// panType goes to 7 only when it is 0. Any other value, 7 included, goes
						// back to 0.
						mAuxInfo.panType = mAuxInfo.panType ==0 ? 7 : 0;
						break;
					case 6:
						Intent intent = new Intent();
						intent.setClass(AirRemoteControlTwoActivity.this, SetWeekTimeActivity.class);
						// AuxInfo is passed as an Intent extra, so the timer screen works on its
						// own copy of the state.
						intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
						startActivity(intent);
						break;
					case 7:
						// The two voice positions work only in modes 1 and 4. voice 1 and voice 2
						// exclude each other because each toggle sets the field outright.
						if(mAuxInfo.mode != 1&&mAuxInfo.mode != 4) {
							Toast.makeText(AirRemoteControlTwoActivity.this,R.string.cool_hot_use,Toast.LENGTH_LONG).show();
							return;
						}
						mAuxInfo.voice = mAuxInfo.voice == 1 ? 0 : 1;
						break;
					case 8:
						if(mAuxInfo.mode != 1&&mAuxInfo.mode != 4) {
							Toast.makeText(AirRemoteControlTwoActivity.this,R.string.cool_hot_use,Toast.LENGTH_LONG).show();
							return;
						}
						// Pressing this when voice is 1 replaces it with 2, not with 0.
						mAuxInfo.voice = mAuxInfo.voice == 2 ? 0 : 2;
						break;
					case 9:
						mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 :1;
						break;
					case 10:
						// Highlights the tapped grid cell at once. The reset itself waits for the
						// confirmation dialog in softReset.
						TextView itemView = (TextView) view.findViewById(R.id.item);
						itemView.setTextColor(getResources().getColor(R.color.color_blue));
						itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.soft_reset_valid, 0, 0);
						softReset();
						break;
					case 11:
						// Auto-home is a local setting kept by AutoUnit. It is not part of
						// AuxInfo, but controlEair still resends the current state afterwards.
						if(mAutoUnit.getOpenAutoHome()) {
							mAutoUnit.openAutoHome(false);
						} else {
							mAutoUnit.openAutoHome(true);
						}
						break;
					default:
						break;
					}
				} else if(mControlDevice.getAcInfo().acType == 0) {
					switch (position) {
					case 0:
						mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0 :1;
						break;
					case 1:
						if(mAuxInfo.mode == 4) {
							mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0 : 1;
						} else {
							CommonUnit.toastShow(AirRemoteControlTwoActivity.this,R.string.heat_hot_use);
							return;
						}
						break;
					case 2:
						if(mAuxInfo.mode == 6) {
							CommonUnit.toastShow(AirRemoteControlTwoActivity.this,R.string.blast_un_use);
							return;
						} else {
							mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
						}
						break;
					case 3:
						mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
						break;
					case 4:
						mAuxInfo.panType = mAuxInfo.panType ==0 ? 7 : 0;
						break;
					case 5:
						Intent intent = new Intent();
						intent.setClass(AirRemoteControlTwoActivity.this, SetWeekTimeActivity.class);
						intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
						startActivity(intent);
						break;
					case 6:
						if(mAuxInfo.mode != 1&&mAuxInfo.mode != 4) {
							Toast.makeText(AirRemoteControlTwoActivity.this,R.string.cool_hot_use,Toast.LENGTH_LONG).show();
							return;
						}
						mAuxInfo.voice = mAuxInfo.voice == 1 ? 0 : 1;
						break;
					case 7:
						if(mAuxInfo.mode != 1&&mAuxInfo.mode != 4) {
							Toast.makeText(AirRemoteControlTwoActivity.this,R.string.cool_hot_use,Toast.LENGTH_LONG).show();
							return;
						}
						mAuxInfo.voice = mAuxInfo.voice == 2 ? 0 : 2;
						break;
					case 8:
						mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 :1;
						break;
					case 9:
						mAuxInfo.electronicLock = mAuxInfo.electronicLock == 1 ? 0 : 1;
						break;
					case 10:
						TextView itemView = (TextView) view.findViewById(R.id.item);
						itemView.setTextColor(getResources().getColor(R.color.color_blue));
						itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.soft_reset_valid, 0, 0);
						softReset();
						break;
					case 11:
						if(mAutoUnit.getOpenAutoHome()) {
							mAutoUnit.openAutoHome(false);
						} else {
							mAutoUnit.openAutoHome(true);
						}
						break;
					default:
						break;
					}
				}
				controlEair(mAuxInfo);
			}
		});

		// A touch on one of the three turnplate points opens its menu. 0 is mode, 1 is temperature
		// and 2 is wind. Only the wheel for that menu is shown, positioned to match the current
		// mAuxInfo.
		mTurnplateView.setOnTurnplateListener(new TurnplateView.OnTurnplateListener() {

			@Override
			public void onPointTouch(int flag) {
				switch (flag) {
				case 0:
					mTurnplateView.setPointNum(1);  
					mTurnplateView.setVisibleMenu(0);
					setAirViewGone();
					mWind1Wheel.setVisibility(View.GONE);
					mWind1WheelSmall.setVisibility(View.GONE);
					mWind2Wheel.setVisibility(View.GONE);
					mTempWheel.setVisibility(View.GONE);

					// Opening the mode menu clears eco, electric heat and sleep in the local state
					// before any new mode is chosen.
					mAuxInfo.hasEco = 0;
					mAuxInfo.hasElectHeat = 0;
					mAuxInfo.hasSleep = 0;
					if(mControlDevice.getAcInfo().acType == 1) {
						mModeCabinetWheel.setVisibility(View.GONE);
						mModeHangWheel.setVisibility(View.VISIBLE);
						// Maps hang mode codes to wheel items: 1 to 0, 4 to 1, 2 to 2, 6 to 3, and
						// 0 to 4. Unknown codes leave the wheel where it was.
						switch (mAuxInfo.mode) {
						case 0:
							mModeHangWheel.setCurrentItem(4);
							break;
						case 1:
							mModeHangWheel.setCurrentItem(0);
							break;
						case 2:
							mModeHangWheel.setCurrentItem(2);
							break;
						case 4:
							mModeHangWheel.setCurrentItem(1);
							break;
						case 6:
							mModeHangWheel.setCurrentItem(3);
							break;

						default:
							break;
						}
					} else {
						mModeHangWheel.setVisibility(View.GONE);
						mModeCabinetWheel.setVisibility(View.VISIBLE);
						// The cabinet wheel has no auto item, so mode 0 and unknown codes leave
						// the wheel unchanged.
						switch (mAuxInfo.mode) {
						case 1:
							mModeCabinetWheel.setCurrentItem(0);
							break;
						case 2:
							mModeCabinetWheel.setCurrentItem(2);
							break;
						case 4:
							mModeCabinetWheel.setCurrentItem(1);
							break;
						case 6:
							mModeCabinetWheel.setCurrentItem(3);
							break;

						default:
							break;
						}
					}
					break;
				case 1:
					// Temperature can't be set in modes 0 and 6. The menu does not open and the
					// local state is not changed.
					if(mAuxInfo.mode == 0||mAuxInfo.mode == 6){
						Toast.makeText(AirRemoteControlTwoActivity.this, R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
						return;
					}
					
					mTurnplateView.setPointNum(1);  
					mTurnplateView.setVisibleMenu(1);
					setAirViewGone();
					mWind1Wheel.setVisibility(View.GONE);
					mWind1WheelSmall.setVisibility(View.GONE);
					mWind2Wheel.setVisibility(View.GONE);
					mModeHangWheel.setVisibility(View.GONE);
					mModeCabinetWheel.setVisibility(View.GONE);
					// For example, tem 24 with setTem05 1 selects item (24 - 16) * 2 + 1 = 17.
					mTempWheel.setVisibility(View.VISIBLE);
					// Wheel index counts half-degree steps from 16
					mTempWheel.setCurrentItem((mAuxInfo.tem-16) * 2 + mAuxInfo.setTem05);
					break;
				case 2:
					mTurnplateView.setPointNum(1);  
					mTurnplateView.setVisibleMenu(2);
					setAirViewGone();

					// In mode 6 the hang layout uses the three-item small wheel, and in other
					// modes the four-item wheel. The cabinet layout always uses mWind2Wheel with
					// its own speed codes.
					if(mControlDevice.getAcInfo().acType == 1) {
						mWind2Wheel.setVisibility(View.GONE);
						mTempWheel.setVisibility(View.GONE);
						mModeHangWheel.setVisibility(View.GONE);
						mModeCabinetWheel.setVisibility(View.GONE);
						if(mAuxInfo.mode != 6) {
							mWind1WheelSmall.setVisibility(View.GONE);
							mWind1Wheel.setVisibility(View.VISIBLE);
							// Hang wind codes map to wheel items in reverse order: 5 goes to 0, 3
							// to 1, 2 to 2, and 1 to 3.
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
						} else  {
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
					} else if(mControlDevice.getAcInfo().acType == 0) {
						mWind1Wheel.setVisibility(View.GONE);
						mWind1WheelSmall.setVisibility(View.GONE);
						mTempWheel.setVisibility(View.GONE);
						mModeHangWheel.setVisibility(View.GONE);
						mModeCabinetWheel.setVisibility(View.GONE);
						mWind2Wheel.setVisibility(View.VISIBLE);
						// Cabinet codes map to items as 7 to 0, 3 to 1, 1 to 2, and 5 to 3, so the
						// order differs from hang.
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
					}
					break;
				}
			}
		});

		// Turning the pointer converts the angle into a state value for the open menu and moves
		// the matching wheel. Nothing is sent here; the device gets the value only when onActionUp
		// fires.
		mTurnplateView.setOnPointAngleChangeListener(new TurnplateView.OnPointAngleChangeListener() {
			@Override
			public void onPointAngleChange(int angle,int visibleMenu) {
				Log.i("angle", angle + "************");
				switch (visibleMenu) {
				// Any mode change from the dial clears sleep, electric heat, voice and eco, even
				// if the angle lands on the current mode.
				case 0:
					mAuxInfo.hasSleep = 0;
					mAuxInfo.hasElectHeat = 0;
					mAuxInfo.voice = 0;
					mAuxInfo.hasEco = 0;
					if (mControlDevice.getAcInfo().acType == 1) {

						// Hang layout uses five 72-degree sectors. For example, 100 degrees falls
						// in 72 to 143 and gives mode 4 on item 1; 300 degrees gives mode 0 and
						// also resets the target to 24.0.
						if (angle >= 288) {
							mAuxInfo.mode = 0;
							mAuxInfo.tem = 24;
							mAuxInfo.setTem05 = 0;
							mModeHangWheel.setCurrentItem(4);
						} else if (angle >= 216) {
							// Choosing mode 6 also forces windSpeed 3, a code valid for the small
							// three-speed wheel.
							mAuxInfo.mode = 6;
							mAuxInfo.windSpeed = 3;
							mModeHangWheel.setCurrentItem(3);
						} else if (angle >= 144) {
							mAuxInfo.mode = 2;
							mModeHangWheel.setCurrentItem(2);
						} else if (angle >= 72) {
							mAuxInfo.mode = 4;
							mModeHangWheel.setCurrentItem(1);
						} else {
							mAuxInfo.mode = 1;
							mModeHangWheel.setCurrentItem(0);
						}
					} else {
						// Cabinet layout uses four 90-degree sectors for modes 1, 4, 2 and 6.
						// There is no auto sector.
						if (angle >= 270) {
							mAuxInfo.mode = 6;
							mModeCabinetWheel.setCurrentItem(3);
						} else if (angle >= 180) {
							mAuxInfo.mode = 2;
							mModeCabinetWheel.setCurrentItem(2);
						} else if (angle >= 90) {
							mAuxInfo.mode = 4;
							mModeCabinetWheel.setCurrentItem(1);
						} else {
							mAuxInfo.mode = 1;
							mModeCabinetWheel.setCurrentItem(0);
						}
					}
					break;
				case 1:
					if(mAuxInfo.mode != 0 && mAuxInfo.mode !=6) {
						// Integer math maps the angle onto the half-degree wheel. For example, 200
						// degrees gives 200 * 32 / 360 = 17, which is tem 24 and setTem05 1; 180
						// degrees gives item 16, which is 24.0.
						mTempWheel.setCurrentItem(angle * 32 / 360);
						mAuxInfo.tem = (mTempWheel.getCurrentItem() / 2 ) + 16;
						mAuxInfo.setTem05 = mTempWheel.getCurrentItem() % 2;
					}
					break;
				case 2:
					// Any wind change turns off voice 1 or 2, because initView lets voice override
					// the wind label.
					mAuxInfo.voice = 0;
					if (mControlDevice.getAcInfo().acType == 1) {
						if(mAuxInfo.mode != 6) {
							// Hang with four speeds uses 90-degree sectors: 0 to 89 gives 5, 90 to
							// 179 gives 3, 180 to 269 gives 2, and 270 or more gives 1.
							if (angle >=270) {
								mAuxInfo.windSpeed = 1;
								mWind1Wheel.setCurrentItem(3);
							} else if (angle >=180) {
								mAuxInfo.windSpeed = 2;
								mWind1Wheel.setCurrentItem(2);
							} else if (angle >=90) {
								mAuxInfo.windSpeed = 3;
								mWind1Wheel.setCurrentItem(1);
							} else {
								mAuxInfo.windSpeed = 5;
								mWind1Wheel.setCurrentItem(0);
							}
						} else {
							// In mode 6 the hang layout has three 120-degree sectors: below 120
							// gives 3, 120 to 239 gives 2, and 240 or more gives 1.
							if(angle >= 240) {
								mAuxInfo.windSpeed = 1;
								mWind1WheelSmall.setCurrentItem(2);
							} else if (angle >=120) {
								mAuxInfo.windSpeed = 2;
								mWind1WheelSmall.setCurrentItem(1);		
							} else {
								mAuxInfo.windSpeed = 3;
								mWind1WheelSmall.setCurrentItem(0);
							}
						}
					} else if(mControlDevice.getAcInfo().acType == 0) {
						// Cabinet sectors in rising angle order give codes 7, 3, 1 and 5. For
						// example, 200 degrees gives code 1 on item 2.
						if (angle >=270) {
							mAuxInfo.windSpeed = 5;
							mWind2Wheel.setCurrentItem(3);
						} else if (angle >=180) {
							mAuxInfo.windSpeed = 1;
							mWind2Wheel.setCurrentItem(2);
						} else if (angle >=90) {
							mAuxInfo.windSpeed = 3;
							mWind2Wheel.setCurrentItem(1);
						} else {
							mAuxInfo.windSpeed = 7;
							mWind2Wheel.setCurrentItem(0);
						}
					}

					break;
				default:
					break;
				}
				// Menu index 3 hides every wheel and shows the air-quality panel again.
				if(visibleMenu == 3) {
					mWind1Wheel.setVisibility(View.GONE);
					mWind1WheelSmall.setVisibility(View.GONE);
					mWind2Wheel.setVisibility(View.GONE);
					mModeHangWheel.setVisibility(View.GONE);
					mModeCabinetWheel.setVisibility(View.GONE);
					mTempWheel.setVisibility(View.GONE);			
					setAirViewVisible();
				}
			}
		});

		mTurnplateView.setOnActionUpListener(new TurnplateView.OnActionUpListener() {

			@Override
			public void onActionUp() {
				// Removing the pending runnable first means a burst of releases within 100 ms
				// sends only one command, built from the state at the last release.
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable, 100);
			}
		});

		mOpenButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Powering on also clears clean, mould-proof and sleep, the same as
				// powerOnSettings. It also resets the close slider so it is ready for the next
				// slide.
				mOpenAnimView.startAnimation(mBigInAnim);
				mAuxInfo.open = 1;
				mAuxInfo.hasClean = 0;
				mAuxInfo.mouldProof = 0;
				mAuxInfo.hasSleep = 0;
				mCloseSeekBar.setProgress(0);
				controlEair(mAuxInfo);
			}
		});

		mCloseButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Same field changes as powerOffSettings. Clean and mould-proof keep their values.
				mAuxInfo.open = 0;
				mAuxInfo.hasSleep = 0;
				mAuxInfo.hasElectHeat = 0;
				mAuxInfo.voice = 0;
				mAuxInfo.hasEco = 0;
				mAuxInfo.hasHealth = 0;
				controlEair(mAuxInfo);
			}
		});

		mMoreUpButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Shows the feature grid in place of the show-more arrow and the slide-to-close
				// control, and starts the hide-arrow animation.
				mMoreUpButton.setVisibility(View.GONE);
				mSlideCloseLayout.setVisibility(View.GONE);
				mMoreLayout.setVisibility(View.VISIBLE);
				// The hide-arrow animation timer is created once and only cancelled in onPause. It
				// cycles three frames each second and keeps its own frame counter.
				if (mMoreDownAnimationTimer == null) {
					mMoreDownAnimationTimer = new Timer();
					mMoreDownAnimationTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(downCount == 0) {
										mMoreDownButton.setImageResource(R.drawable.to_hidden_1);
										downCount = 1;
									} else if(downCount ==1) {
										mMoreDownButton.setImageResource(R.drawable.to_hidden_2);
										downCount = 2;
									} else if(downCount ==2) {
										mMoreDownButton.setImageResource(R.drawable.to_hidden_3);
										downCount = 0;
									}
								}
							});
						}
					}, 0, 1000);
				}
			}
		});

		// Undoes the show-more click. The hide-arrow timer keeps running until onPause.
		mMoreDownButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mMoreUpButton.setVisibility(View.VISIBLE);
				mMoreLayout.setVisibility(View.GONE);
				mSlideCloseLayout.setVisibility(View.VISIBLE);
			}
		});

		mCloseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A slide let go before the end snaps back to 0, so only a full slide powers the
				// unit off.
				if(seekBar.getProgress() < 100) {
					seekBar.setProgress(0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Fires when progress reaches 100, whether dragged by the user or set in code. The
				// off state is sent once each time 100 is reached.
				if(progress == 100) {
					powerOffSettings();
					controlEair(mAuxInfo);
				}
			}
		});

		mCleanButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Clean and mould-proof are plain toggles with no mode check. initView updates
				// their icons after the next poll.
				mAuxInfo.hasClean = mAuxInfo.hasClean == 1 ? 0 : 1;
				controlEair(mAuxInfo);
			}
		});

		mMildewButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mAuxInfo.mouldProof = mAuxInfo.mouldProof == 1 ? 0 : 1;
				controlEair(mAuxInfo);
			}
		});



	}

	/**
	 * Speech results may come in parts. Each part is added to soundResult, and the command is read
	 * only when isLast is true, from the whole joined text.
	 */
	private RecognizerListener mRecoListener = new RecognizerListener() {
		@Override
		public void onVolumeChanged(int arg0) {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			soundResult.append(text);
			text = soundResult.toString();
			if(isLast) {	
				// Phrases are checked in a fixed order and only the first match is applied. A
				// sentence holding two phrases uses whichever branch comes earlier here.
				if(text.contains("开机")) {
					powerOnSettings();
				}else if(text.contains("关机")) {
					powerOffSettings();
				}else if(text.contains("自动模式")) {
					mAuxInfo.mode = 0;
					changeModeSettings();
				}else if(text.contains("除湿模式")) {
					mAuxInfo.mode = 2;
					changeModeSettings();
				}else if(text.contains("冷气模式") || text.contains("开冷气")) {
					mAuxInfo.mode = 1;
					changeModeSettings();
				}else if(text.contains("加热模式") || text.contains("开加热")) {
					mAuxInfo.mode = 4;
					changeModeSettings();
				}else if(text.contains("送风模式")) {
					mAuxInfo.mode = 6;
					changeModeSettings();
				}else if(text.contains("加一度")) {
					// Step changes are refused in modes 0 and 6, as on the dial. These early
					// returns skip controlEair.
					if(mAuxInfo.mode == 0 || mAuxInfo.mode ==6) {
						Toast.makeText(AirRemoteControlTwoActivity.this, R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
						return ;
					}else{
						// Changes whole degrees only, kept within 16 to 32, and setTem05 stays as
						// it was. For example, 32.5 plus one is clamped to 32 with the half still
						// set.
						mAuxInfo.tem += 1;
						if(mAuxInfo.tem > 32) {
							mAuxInfo.tem = 32;
						}
					}
				}else if(text.contains("减一度")) {
					if(mAuxInfo.mode == 0 || mAuxInfo.mode ==6) {
						Toast.makeText(AirRemoteControlTwoActivity.this, R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
						return ;
					}else{
						mAuxInfo.tem -=1;
						if(mAuxInfo.tem < 16) {
							mAuxInfo.tem = 16;
						}
					}
				}else if(text.contains("自动风量")) {
					// On the hang layout this phrase sets code 5, but in mode 6 it only shows a
					// toast, since code 5 is not on the small wheel. The state is still sent.
					if(mControlDevice.getAcInfo().acType == 1) {
						if(mAuxInfo.mode != 6) {
							mAuxInfo.windSpeed = 5;
						} else {
							Toast.makeText(AirRemoteControlTwoActivity.this, R.string.blast_un_use, Toast.LENGTH_SHORT).show();
						}
					} else {
						mAuxInfo.windSpeed = 7;
					}
				}else if(text.contains("最低风量")) {
					// Both layouts use code 3 here; it sits at wheel item 1 in each.
					if(mControlDevice.getAcInfo().acType == 1) {
						mAuxInfo.windSpeed = 3;
					} else {
						mAuxInfo.windSpeed = 3;
					}
				}else if(text.contains("中等风量")) {
					if(mControlDevice.getAcInfo().acType == 1) {
						mAuxInfo.windSpeed = 2;
					} else {
						mAuxInfo.windSpeed = 1;
					}
				}else if(text.contains("最高风量")) {
					if(mControlDevice.getAcInfo().acType == 1) {
						mAuxInfo.windSpeed = 1;
					} else {
						mAuxInfo.windSpeed = 5;
					}
				}else {
					Toast.makeText(AirRemoteControlTwoActivity.this, text, Toast.LENGTH_SHORT).show();
					soundResult.delete(0, soundResult.length());
					return;
				}
				soundResult.delete(0, soundResult.length());
				controlEair(mAuxInfo);
			}
		}

		@Override
		public void onError(SpeechError error) {
			// Clears the joined text so a failed session does not add to the next one.
			soundResult.delete(0, soundResult.length());
			Toast.makeText(AirRemoteControlTwoActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onEndOfSpeech() {
			Toast.makeText(AirRemoteControlTwoActivity.this,"结束说话", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onBeginOfSpeech() {
			Toast.makeText(AirRemoteControlTwoActivity.this,"开始说话", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, String arg3) {
		}
	};


	/**
	 * Declared after the listener but still set up before any callback can use it, because all
	 * instance field initialisers run when the object is built.
	 */
	private StringBuffer soundResult = new StringBuffer();

	/**
	 * Configures recognition for Mandarin Chinese dictation before each session. The results go to
	 * mRecoListener.
	 */
	private void soundControl() {
		mIat.setParameter("domain", "iat");
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		mIat.startListening(mRecoListener);
	}


	/**
	 * Used when voice sets a mode, so the same four flags are cleared as when the mode is changed
	 * on the dial.
	 */
	private void changeModeSettings() {
		mAuxInfo.hasSleep = 0;
		mAuxInfo.hasElectHeat = 0;
		mAuxInfo.voice = 0;
		mAuxInfo.hasEco = 0;
	}


	private void powerOnSettings() {
		mAuxInfo.open = 1;
		mAuxInfo.hasClean = 0;
		mAuxInfo.mouldProof = 0;
		mAuxInfo.hasSleep = 0;
	}


	private void powerOffSettings() {
		mAuxInfo.open = 0;
		mAuxInfo.hasSleep = 0;
		mAuxInfo.hasElectHeat = 0;
		mAuxInfo.voice = 0;
		mAuxInfo.hasEco = 0;
		mAuxInfo.hasHealth = 0;
	}

	public void onTimerButton(View view) {
		Intent intent = new Intent();
		intent.setClass(AirRemoteControlTwoActivity.this, SetWeekTimeActivity.class);
		intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
		startActivity(intent);
	}

	/**
	 * Opens the hang or cabinet options dialog by acType. The dialog's AuxInfo replaces mAuxInfo
	 * before it is sent.
	 */
	private void showMore() {
		if(mControlDevice.getAcInfo().acType == 1) {
			BLMoreTypeHangTwoAlert.showAlert(this, mAuxInfo, new BLMoreTypeHangTwoAlert.OnAlertSelectId() {
				@Override
				public void onClick(AuxInfo auxInfo) {
					mAuxInfo = auxInfo;
					controlEair(auxInfo);
				}
			});
		} else if(mControlDevice.getAcInfo().acType == 0) {
			BLMoreTypeCabinetTwoAlert.showAlert(this, mAuxInfo, new BLMoreTypeCabinetTwoAlert.OnAlertSelectId() {
				@Override
				public void onClick(AuxInfo auxInfo) {
					mAuxInfo = auxInfo;
					controlEair(auxInfo);
				}
			});
		}
	}

	/**
	 * Each call starts a new AsyncTask. With the default serial executor, quick commands are sent
	 * one after another in call order.
	 */
	private void controlEair(AuxInfo auxInfo) {
		new SetAuxControlStaus(auxInfo).execute(new ManageDevice[]{mControlDevice});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i(">>>>>>>>>>>>>>>>>>>>>>>onTouchEvent", "");
		return super.onTouchEvent(event);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The timers and views are rebuilt here on every resume, so the screen restarts cleanly
		// after onPause cancelled them.
		SpeechUtility.getUtility().checkServiceInstalled();
		mTempWheel.setValueTextColor(this, Color.WHITE);
		mModeHangWheel.setValueTextColor(this, Color.WHITE);
		mModeCabinetWheel.setValueTextColor(this, Color.WHITE);
		mWind1Wheel.setValueTextColor(this, Color.WHITE);
		mWind1WheelSmall.setValueTextColor(this, Color.WHITE);
		mWind2Wheel.setValueTextColor(this, Color.WHITE);
		mTempWheel.setItemTextColor(this, getResources().getColor(R.color.color_green));
		mModeHangWheel.setItemTextColor(this, getResources().getColor(R.color.color_green));
		mModeCabinetWheel.setItemTextColor(this, getResources().getColor(R.color.color_green));
		mWind1Wheel.setItemTextColor(this, getResources().getColor(R.color.color_green));
		mWind1WheelSmall.setItemTextColor(this, getResources().getColor(R.color.color_green));
		mWind2Wheel.setItemTextColor(this, getResources().getColor(R.color.color_green));
		mMoreUpButton.setVisibility(View.VISIBLE);
		mMoreLayout.setVisibility(View.GONE);
		// Reloads the device and state, picking up changes from other screens such as the timer
		// screen.
		mControlDevice =AuxApplaction.mControlDevice;
		mAuxInfo = mControlDevice.getAuxInfo();
		if(mRefreshEairTimer == null) {
			mRefreshEairTimer = new Timer();
			mRefreshEairTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Fires straight away and then every 2000 ms. Each tick starts a new status
					// task, whether or not the last one has finished.
					new GetAuxDeviceStatus().execute(mControlDevice);
				}
			}, 0, 2000);
		}

		if(mMoreUpAnimationTimer == null) {
			mMoreUpAnimationTimer = new Timer();
			mMoreUpAnimationTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(count == 0) {
								mMoreUpButton.setImageResource(R.drawable.to_show_1);
								count = 1;
							} else if(count ==1) {
								mMoreUpButton.setImageResource(R.drawable.to_show_2);
								count = 2;
							} else if(count ==2) {
								mMoreUpButton.setImageResource(R.drawable.to_show_3);
								count = 0;
							}
						}
					});
				}
			}, 0, 1000);
		}
		// Fetches weather only when the device has none cached. The PM2.5 view is then filled from
		// the cached data.
		downLoadWeather();
		initWeatherView();
	}


	/**
	 * Shows PM2.5 only when the weather data has a numeric value. For example, "85" is shown as 85
	 * through the format_pm25 string.
	 */
	private void initWeatherView() {
		if(mControlDevice.getWeatherInfo() != null) {
			WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();
			if(weatherInfo.getPm25() != null && weatherInfo.getPm25().getPm25() != null) {
				// The PM2.5 string must be an integer, or parseInt throws and the view is left as is.
				try {
					int pm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
					maAcAirView.setText(getString(R.string.format_pm25, pm25));
				} catch (NumberFormatException e) {
				}
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		Log.i(">>>>>>>>>>>>>>>>>>>>>>>onPause", "");
		// Stops any RefreshAirThread loop, and cancels and clears each timer so that onResume and
		// the more button can create new ones.
		mInRefreshIng = false;
		if(mRefreshEairTimer != null) {
			mRefreshEairTimer.cancel();
			mRefreshEairTimer = null;
		}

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
	 * Sends the two fixed query frames through the local network unit and blocks until each
	 * replies. It must run off the UI thread. Each successful reply updates AcInfo or mAuxInfo and
	 * posts a redraw.
	 */
	private void refreshAir() {
		byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
		byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
		SendDataResultInfo sendDataResultInfo = AuxApplaction.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac() ,querAcinfoData, (short) 101,
				1, 3, 3);
		if(sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
			mControlDevice.setAcInfo(mBlAuxParse.parseAcInfo(sendDataResultInfo.data));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initView();
				}
			});
		}
		SendDataResultInfo auxInfo = AuxApplaction.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac() ,queryAuxinfo, (short) 101,
				1, 3, 3);
		if(auxInfo != null && auxInfo.resultCode == 0) {
			mAuxInfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
			Log.i("query", mAuxInfo.open + "&&&&&&&&&&&&&&&&&&&&");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initView();
				}
			});
		}
	}

	/**
	 * Redraws every status view from mControlDevice and mAuxInfo. Any exception is logged and the
	 * views not yet updated keep their old content.
	 */
	private void initView() {
		try {
			if(mControlDevice.getAcInfo() != null) {
				mAcTemView.setText(getString(R.string.format_tem,mControlDevice.getAcInfo().roomEnvironTem));
			}
			if(mAuxInfo != null) {
				mAcSetTemView.setTem(mAuxInfo.tem,mAuxInfo.setTem05);
				// When the unit is off, any open options dialog is closed and the close layout is
				// shown.
				if(mAuxInfo.open == 1) {
					mOpenLayout.setVisibility(View.VISIBLE);
					mCloseLayout.setVisibility(View.GONE);
				}else{
					if(BLMoreTypeHangTwoAlert.isDlgShow()) {
						BLMoreTypeHangTwoAlert.setDialogGone();
					}
					if(BLMoreTypeCabinetTwoAlert.isDlgShow()) {
						BLMoreTypeCabinetTwoAlert.setDialogGone();
					}
					mOpenLayout.setVisibility(View.GONE);
					mCloseLayout.setVisibility(View.VISIBLE);
				}
				switch (mAuxInfo.mode) {
				case 0:
					mShowModeView.setText(getString(R.string.format_mode,getString(R.string.mode_auto)));
					break;
				case 1:
					mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_cool)));
					break;
				case 2:
					mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_arefaction)));
					break;
				case 4:
					mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_hot)));
					break;
				case 6:
					mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_blast)));
					break;
				default:
					mShowModeView.setText("");
					break;
				}
				// Hang wind codes map to label indexes 5 to 0, 3 to 1, 2 to 2 and 1 to 3. In mode
				// 6 an unknown code falls back to index 1, the code-3 label.
				if(mControlDevice.getAcInfo().acType == 1) {
					moreTypeHangAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeHangAdapter.notifyDataSetChanged();
					if(mAuxInfo.mode == 6) {
						switch (mAuxInfo.windSpeed) {
						case 1:
							mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[3]));
							break;
						case 2:
							mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[2]));
							break;
						case 3:
							mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
							break;
						default:
							mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
							break;
						}
					}else {
						switch (mAuxInfo.windSpeed) {
						case 1:
							mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[3]));
							break;
						case 2:
							mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[2]));
							break;
						case 3:
							mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
							break;
						case 5:
							mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[0]));
							break;
						default:
							break;
						}
					}
				} else if(mControlDevice.getAcInfo().acType == 0) {
					moreTypeCabinetAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeCabinetAdapter.notifyDataSetChanged();
					// Cabinet codes map to label indexes 7 to 0, 3 to 1, 1 to 2 and 5 to 3,
					// matching the cabinet wheel items.
					switch (mAuxInfo.windSpeed) {
					case 1:
						mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[2]));
						break;
					case 3:
						mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[1]));
						break;
					case 5:
						mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[3]));
						break;
					case 7:
						mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[0]));
						break;
					default:
						break;
					}
				}

				// Runs after the wind label is set, so an active voice setting replaces the wind
				// speed text.
				if(mAuxInfo.voice == 1) {
					mShowWindView.setText(getString(R.string.format_wind, getString(R.string.wind_voice_high)));
				} else if(mAuxInfo.voice == 2) {
					mShowWindView.setText(getString(R.string.format_wind, getString(R.string.wind_voice_off)));
				}
				if(mAuxInfo.hasClean == 0) {
					mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
					mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid, 0, 0);
				}else{
					mCleanButton.setTextColor(getResources().getColor(R.color.color_blue));
					mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid_pressed, 0, 0);
				}
				if(mAuxInfo.mouldProof == 0){
					mMildewButton.setTextColor(getResources().getColor(R.color.color_gray));
					mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_invalid, 0, 0);
				}else{
					mMildewButton.setTextColor(getResources().getColor(R.color.color_blue));
					mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_valid, 0, 0);
				}
				// Open options dialogs are refreshed with the new state so they match the device.
				if(BLMoreTypeHangTwoAlert.isDlgShow()) {
					BLMoreTypeHangTwoAlert.refresh(this,mAuxInfo);
				}
				if(BLMoreTypeCabinetTwoAlert.isDlgShow()) {
					BLMoreTypeCabinetTwoAlert.refresh(this,mAuxInfo);
				}
			}
		}catch (Exception e) {
			Log.i("error", e.getMessage(), e);
		}
	}

	/**
	 * With no stored city code, the city comes from a GPS lookup, and GetWeatherTask then saves
	 * the code it gets back.
	 */
	private void downLoadWeather() {
		if(mControlDevice.getWeatherInfo() == null) {
			if(TextUtils.isEmpty(mControlDevice.getCityCode())) {
				mGPSUnit = new GPSUnit(this);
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
	}

	/**
	 * Downloads weather for a city code in the background. On success it caches the result on the
	 * device and shows PM2.5.
	 */
	class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo>{

		@Override
		protected WeatherInfo doInBackground(String... params) {
			JSONAccessor jsonAccessor = new JSONAccessor(AirRemoteControlTwoActivity.this, 2);
			jsonAccessor.enableJsonLog(true);
			return jsonAccessor.execute("http://tqapi.mobile.360.cn/app/meizu/city/" + params[0], null, WeatherInfo.class);
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);
			if(result != null) {
				try {
					mControlDevice.setWeatherInfo(result);
					initWeatherView();
					// Fills city name and code from result.getArea()[2]: entry 0 is the name and
					// entry 1 the code. It then saves the device so later launches skip GPS. Any
					// exception is ignored.
					if(TextUtils.isEmpty(mControlDevice.getCityCode())) {
						mControlDevice.setCity(result.getArea()[2][0]);
						mControlDevice.setCityCode(result.getArea()[2][1]);
						ManageDeviceDao dao = new ManageDeviceDao(getHelper());
						dao.createOrUpdate(mControlDevice);
					}
				} catch (Exception e) {
				}
			}
		}

	}




	/**
	 * A thread version of refreshAir. It sleeps two seconds before each round and sends the same
	 * two queries until mInRefreshIng is false.
	 */
	class RefreshAirThread extends Thread {

		@Override
		public void run() {
			super.run();
			byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
			byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
			while (mInRefreshIng) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SendDataResultInfo sendDataResultInfo = AuxApplaction.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac() ,querAcinfoData, (short) 101,
						1, 3, 3);
				if(sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
					mControlDevice.setAcInfo(mBlAuxParse.parseAcInfo(sendDataResultInfo.data));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initView();
						}
					});
				}
				SendDataResultInfo auxInfo = AuxApplaction.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac() ,queryAuxinfo, (short) 101,
						1, 3, 3);
				if(auxInfo != null && auxInfo.resultCode == 0) {
					mAuxInfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initView();
						}
					});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Aborts the long-connection request held in a static field, so that no status poll keeps
		// running for a destroyed screen.
		if(JSONAccessorHttpsLongConnect.mHttpRequest != null) {
			JSONAccessorHttpsLongConnect.mHttpRequest.abort();
		}

		mIat.cancel();
		mIat.destroy();

		// The buttons and layout are static. They are cleared only if they belong to this
		// instance, so views that a newer instance has already set are kept.
		if(mMoreUpButton != null && mMoreUpButton.getContext() == this) {
			mMoreUpButton = null;
			mMoreDownButton = null;
			mSlideCloseLayout = null;
		}
	}

	/**
	 * Asks for confirmation before sending command 119 with no payload through the
	 * data-passthrough unit. Cancel sends nothing.
	 */
	private void softReset() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.hint)
		.setMessage(R.string.soft_reset_hint)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mOldModuleAuthUnit.sendData(mControlDevice, null, (short) 119,
						new AsyncTaskCallBack() {

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExecute(ManageDevice manageDevice, SendDataResultInfo resultData) {
						if(resultData!= null) {
							resultData.getResultCode();
						}
					}
				});
			}
		})
		.setNegativeButton(R.string.cancel,null)
		.show();
	}




	/**
	 * 获取空调状态. <br />
	 * 
	 */
	class GetAuxDeviceStatus extends AsyncTask<ManageDevice, Void, GetBindDeviceAirStatusResultInfo> {

		/**
		 * Kept so doInBackground can read the device and vendor ids of the device it was started
		 * for.
		 */
		ManageDevice manageDevice;

		@Override
		protected GetBindDeviceAirStatusResultInfo doInBackground(ManageDevice... params) {
			manageDevice = params[0];
			JSONAccessorHttpsLongConnect jsonAccessorHttpsLongConnect = new JSONAccessorHttpsLongConnect(AirRemoteControlTwoActivity.this,1);
			jsonAccessorHttpsLongConnect.enableJsonLog(true);
			QueryAirStatusParams queryParams = new QueryAirStatusParams();
			queryParams.setApp_id("YOUR_APP_ID");
			// Token age is compared in milliseconds, with the expiry stored in seconds. For
			// example, an expiry of 7200 allows 7,200,000 ms before a renewal is tried.
			if(System.currentTimeMillis() - mSettingUnit.getLoginTokenTime() > mSettingUnit.getLoginTokenExpire() * 1000) {
				JSONAccessor jsonAccessor = new JSONAccessor(AirRemoteControlTwoActivity.this, 2);
				jsonAccessor.enableJsonLog(true);
				GetNewTokenResultInfo resultInfo = jsonAccessor.execute("https://api.aircond.sc.360.cn/api/user/getdevicelist?token=" + mSettingUnit.getLoginToken() , null, GetNewTokenResultInfo.class);
				if(resultInfo != null) {
					if(resultInfo.getCode() == 0){
						mSettingUnit.putLoginToken(resultInfo.getData().getAccess_token());
						mSettingUnit.putLoginTokenExpire(resultInfo.getData().getExpires_in());
						mSettingUnit.putLoginTokenTime(System.currentTimeMillis());
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent();
								intent.setClass(AirRemoteControlTwoActivity.this, LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
					}
				}
			}
			queryParams.setToken(mSettingUnit.getLoginToken());
			queryParams.setDevice_id(manageDevice.getDevice_id());
			queryParams.setVendor_id(manageDevice.getVendor_id());
			queryParams.setQuery("BB0006800000020021011B7E");
			GetBindDeviceAirStatusResultInfo deviceInfo = jsonAccessorHttpsLongConnect.execute("https://api.aircond.sc.360.cn/api/device/getrunningstatus", queryParams, GetBindDeviceAirStatusResultInfo.class);
			// If the first status read fails it is tried once more. The control-status read
			// follows only a successful status read.
			if(deviceInfo == null || deviceInfo.getCode() != 0) {
				deviceInfo = jsonAccessorHttpsLongConnect.execute("https://api.aircond.sc.360.cn/api/device/getrunningstatus", queryParams, GetBindDeviceAirStatusResultInfo.class);
			}
			if(deviceInfo != null && deviceInfo.getCode() == 0) {
				// Decodes the running-status reply into AcInfo, which holds room temperature and
				// acType. The same params object is then reused with the control query.
				mControlDevice.setAcInfo(mBlAuxParse.parseAcInfo(CommonUnit.parseStringToByte(deviceInfo.getData().getResp())));
				queryParams.setQuery("BB0006800000020011012B7E");
				deviceInfo = jsonAccessorHttpsLongConnect.execute("https://api.aircond.sc.360.cn/api/device/getcontrolstatus", queryParams, GetBindDeviceAirStatusResultInfo.class);
			}
			// Returns the control-status result when the first read worked. Otherwise it returns
			// the failed running-status result.
			return deviceInfo;
		}

		@Override
		protected void onPostExecute(GetBindDeviceAirStatusResultInfo result) {
			super.onPostExecute(result);
			if(result !=null) {
				if(result.getCode() == 0) {
					// Replaces mAuxInfo with the device's reported state, so local changes not yet
					// confirmed are overwritten on each poll.
					mAuxInfo = mBlAuxParse.parseAuxInfo(CommonUnit.parseStringToByte(result.getData().getResp()));
					initView();
				} else {
					Toast.makeText(AirRemoteControlTwoActivity.this, result.getCode() + "****" + result.getData(), Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(AirRemoteControlTwoActivity.this, "***未成功", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends a full AuxInfo snapshot. The object given to the constructor is encoded in the
	 * background, so later changes to it can still be picked up if they happen before encoding.
	 */
	class SetAuxControlStaus extends AsyncTask<ManageDevice, Void, GetBindDeviceAirStatusResultInfo> {

		ManageDevice manageDevice;

		AuxInfo auxInfo;

		public SetAuxControlStaus(AuxInfo auxInfo) {
			this.auxInfo = auxInfo;
		}

		@Override
		protected GetBindDeviceAirStatusResultInfo doInBackground(ManageDevice... params) {
			manageDevice = params[0];
			JSONAccessorHttps jsonAccessorHttps = new JSONAccessorHttps(AirRemoteControlTwoActivity.this,1);
			jsonAccessorHttps.enableJsonLog(true);
			QueryAirStatusParams queryParams = new QueryAirStatusParams();
			queryParams.setApp_id("YOUR_APP_ID");
			queryParams.setToken(mSettingUnit.getLoginToken());
			queryParams.setDevice_id(manageDevice.getDevice_id());
			queryParams.setVendor_id(manageDevice.getVendor_id());
			// controlAux turns the state into a control frame, and parseData turns it into the
			// string form the endpoint expects in the query field.
			queryParams.setQuery(CommonUnit.parseData(mBlAuxParse.controlAux(auxInfo)));
			GetBindDeviceAirStatusResultInfo deviceInfo = jsonAccessorHttps.execute("https://api.aircond.sc.360.cn/api/device/setcontrolstatus", queryParams, GetBindDeviceAirStatusResultInfo.class);
			return deviceInfo;
		}

		@Override
		protected void onPostExecute(GetBindDeviceAirStatusResultInfo result) {
			super.onPostExecute(result);
			// A null result shows nothing. A non-zero code shows a generic failure toast, and
			// success shows the response text.
			if(result !=null) {
				if(result.getCode() == 0) {
					Toast.makeText(AirRemoteControlTwoActivity.this, result.getData().getResp(), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(AirRemoteControlTwoActivity.this, "***未成功", Toast.LENGTH_LONG).show();
				}
			}
		}
	}



}
