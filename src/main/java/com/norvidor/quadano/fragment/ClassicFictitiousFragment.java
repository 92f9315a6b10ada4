/*
 * Drives an air-conditioner control screen whose whole state lives in one AuxInfo held by the
 * fragment and seeded with fixed values when the view is built. Each touch handler writes into
 * that AuxInfo, and most then call controlEair, which only calls initView. initView pushes the
 * state into mControlDevice and the two grid adapters, then redraws the wind bar, the background,
 * the power layouts and the close-screen buttons. The wind slider, temperature dial and power
 * buttons update views and fields directly without a redraw, while the sound buttons, two grid
 * positions and the smart and peak icons only show a toast. A timer, started once, animates the
 * collapse arrow on the UI thread until onPause cancels it.
 */
package com.norvidor.quadano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.quadano.R;
import com.norvidor.quadano.adapter.ModeCabinetHpAdapter;
import com.norvidor.quadano.adapter.ModeCabinetKfAdapter;
import com.norvidor.quadano.adapter.ModeHangHpAdapter;
import com.norvidor.quadano.adapter.ModeHangKfAdapter;
import com.norvidor.quadano.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.quadano.adapter.MoreTypeHangFictitiousAdapter;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.GPSUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.view.MySoundControlDialog;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TempTouchFictitiousView;
import com.norvidor.quadano.view.onItemSingleClickListener;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * All screen state sits in instance fields, so every listener reads and writes the same mAuxInfo
 * and views. setContentView must run before any listener fires, because it creates the views,
 * adapters and seed state they use.
 */
public class ClassicFictitiousFragment extends BaseFragment {

    private Context mContext;

    private RelativeLayout mOpenLayout, mCloseLayout;

    private LinearLayout mWindLayout, mMoreLayout;

    private TempTouchFictitiousView mTempTouchView;
    private TemTextView mAcSetTemView;
    private TextView mAcTemView;
    private TextView maAcAirView;
    private ImageView mAcPeak;
    private ImageView mAcSmart;
    private SeekBar mWindSeekBar;
    private Button mOpenButton, mCloseButton;
    private Button mCleanButton;
    private Button mMildewButton;
    private Button mScreenButton;
    private ImageButton mSoundBtn, mCloseSoundBtn;
    private Button mLockBtn;
    private Button mAirErrorBtn;
    private TextView mWindSpeedView, mShowWindView;

    private View mOpenAnimView;

    /**
     * Static, so these arrow buttons are shared by every instance of this fragment, and a later
     * instance's findView overwrites them.
     */
    public static ImageButton mMoreUpButton;
    public static ImageButton mMoreDownButton;

    /**
     * Receives the current AuxInfo on every initView pass; the error button reads its
     * getAcInfo().error to pick a message.
     */
    private ManageDevice mControlDevice = new ManageDevice();

    private GridView mModeGridView, mMoreGridView;

    private GPSUnit mGPSUnit;

    /**
     * The single state record edited by every handler and drawn by initView. The more-grid handler
     * swaps it for the result of clone() before changing it, so code should read this field afresh
     * rather than keep an old reference.
     */
    private volatile AuxInfo mAuxInfo = new AuxInfo();

    private BLAuxParse mBlAuxParse;

    private boolean firstCome = true;

    private boolean isControl = false;

    private SpeechRecognizer mIat;
    private StringBuffer soundResult = new StringBuffer();

    /**
     * Wind labels are indexed by level: index 1 for windSpeed 3, 2 for windSpeed 2, 3 for
     * windSpeed 1 and 0 for windSpeed 5, the same mapping in the slider listener and in initView.
     */
    private String[] mWind1StringArray;
    private String[] mWind2StringArray;
    /**
     * Error messages indexed by error code; the last entry serves any code outside 0 to 24.
     */
    private String[] mAirErrorArray;

    private Handler mHand;
    /**
     * Frame index of the collapse-arrow animation, cycling 0, 1, 2 and back to 0 on each timer
     * tick.
     */
    private int count;

    private Timer mMoreUpAnimationTimer;
    /**
     * Created on the first tap of the expand arrow and nulled in onPause, so only one animation
     * timer exists while resumed, and a tap after resuming starts a new one.
     */
    private Timer mMoreDownAnimationTimer;

    private Timer mRefreshEairTimer;

    private ControlTools mControlTool = null;

    private Animation mBigInAnim;
    private Animation mAlphaInAnim;
    private Animation mAlphaOutAnim;

    private boolean isClean = false;
    /**
     * Mirrors mAuxInfo.hasClean after each tap of the clean button.
     */
    private int clean = 0;

    private boolean isSmarting = false;
    private boolean isPeakValling = false;

    private ModeCabinetHpAdapter modeCabinetHpAdapter;
    private ModeCabinetKfAdapter modeCabinetKfAdapter;
    private ModeHangHpAdapter modeHangHpAdapter;
    private ModeHangKfAdapter modeHangKfAdapter;

    private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;
    private MoreTypeHangFictitiousAdapter moreTypeHangAdapter;
    private ClassicFictitiousFragment mFragment = null;
    private SleepLineDao sleepLineDao;

    private boolean hasmode = false;

    private ScrollView mScrollView;

    private MySoundControlDialog mySoundControlDialog;

    private Runnable runnable;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: findView must fill the view fields before setListener attaches to them
        // and before the adapters go onto the grids, and the adapters must exist before initView
        // refreshes them.
        View view = inflater.inflate(R.layout.air_control_three_layout, container, false);
        mContext = getActivity();
        mFragment = this;
        mAirErrorArray = getResources().getStringArray(R.array.air_error_array);
        mBlAuxParse = new BLAuxParse();
        mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
        mWind2StringArray = getResources().getStringArray(R.array.wind_array1);
        // The recognizer created here is cancelled and destroyed in onDestroy.
        mIat = SpeechRecognizer.createRecognizer(mContext, null);
        loadAnim();
        findView(view);
        setListener();

        initWeatherView();
        // A range of 0 to 120 matches the four bands in the seek bar listener: 0-20, 21-60, 61-100
        // and 101-120.
        mWindSeekBar.setMax(120);
        // Seed state: powered on with the extras off, and panMode and panType at 7, the non-zero
        // value the more-grid toggles switch back to. sleepMode starts at 1 and voice at 0.
        mAuxInfo.open = 1;
        mAuxInfo.hasHealth = 0;
        mAuxInfo.hasElectHeat = 0;
        mAuxInfo.hasSleep = 0;
        mAuxInfo.panMode = 7;
        mAuxInfo.panType = 7;
        mAuxInfo.voice = 0;
        mAuxInfo.showDisplyBoard = 0;
        mAuxInfo.sleepMode = 1;
        mAuxInfo.hasEco = 0;
        mAuxInfo.hasClean = 0;
        mAuxInfo.showDisplyBoard = 0;
        mAuxInfo.mouldProof = 0;
        // Both adapters take the same mAuxInfo object; the mode grid has five columns, matching
        // the five cases in its click handler.
        moreTypeHangAdapter = new MoreTypeHangFictitiousAdapter(mContext, mAuxInfo, 1);
        mMoreGridView.setAdapter(moreTypeHangAdapter);
        mModeGridView.setNumColumns(5);
        modeHangHpAdapter = new ModeHangHpAdapter(mContext, mAuxInfo, 1);
        mModeGridView.setAdapter(modeHangHpAdapter);
        // The lock button is shown and the lock starts off, so the wind layout's lock toast stays
        // silent until the button is tapped.
        mLockBtn.setVisibility(View.VISIBLE);
        mAuxInfo.electronicLock = 0;

        // First redraw from the seeded state; it also hands mAuxInfo to mControlDevice.
        initView();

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

        mTempTouchView = (TempTouchFictitiousView) view.findViewById(R.id.temp_touch_viewfictitious);
        mOpenButton = (Button) view.findViewById(R.id.btn_open);
        mCloseButton = (Button) view.findViewById(R.id.btn_close);
        mScreenButton = (Button) view.findViewById(R.id.btn_screen);

        // Assigns the static arrow fields, replacing any left by an earlier instance of this
        // fragment.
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


        mTempTouchView.setVisibility(View.VISIBLE);

        // The starting display uses fixed values, set temperature 26 and dial level 20, and does
        // not read them from mAuxInfo.
        mAcSetTemView.setTem(26, 0, 1);
        mTempTouchView.setBackgroundAccoridtoLevel(20);
    }


    /**
     * Loads the three animations and attaches listeners; only the big-in listener acts, while both
     * alpha listeners have empty bodies.
     */
    private void loadAnim() {
        mBigInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
        mAlphaInAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in_anim);
        mAlphaOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out_anim);

        // The big-in animation shows mOpenAnimView only while it runs and hides it again at the
        // end.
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

    private void setListener() {

        // The smart and peak icons only show a fixed toast; they do not change mAuxInfo.
        mAcSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(mContext, "智能用电功能已开启", Toast.LENGTH_SHORT).show();
            }
        });

        mAcPeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "峰谷节电功能已开启", Toast.LENGTH_SHORT).show();

            }
        });

        // Both sound buttons only prompt the user to add a device.
        mSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUnit.toastShow(mContext, "请添加设备，以显示更多的功能.");
            }
        });
        mCloseSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUnit.toastShow(mContext, "请添加设备，以显示更多的功能.");

            }
        });
        // Toggles electronicLock and swaps the lock drawable directly, without a redraw through
        // initView. Within this class, the wind layout's click toast is the only other reader of
        // the flag.
        mLockBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mAuxInfo.electronicLock == 1) {
                    mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
                    mAuxInfo.electronicLock = 0;
                } else {
                    mAuxInfo.electronicLock = 1;
                    mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
                }
            }
        });

        mAirErrorBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Code 0 means no error and shows nothing. Codes 1 to 24 index the array directly,
                // and any other code, such as 30 or -1, shows the last entry.
                if (mControlDevice.getAcInfo().error != 0) {
                    String error;
                    if (mControlDevice.getAcInfo().error >= 0
                            && mControlDevice.getAcInfo().error <= 24) {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Maps grid position to mode code: 0 gives 1; 1 gives 4 and turns electric heat
                // on; 2 gives 2; 3 gives 6; 4 gives 0 and resets the set point to a whole 24. Any
                // other position leaves the mode unchanged but still redraws.
                switch (position) {
                    case 0:
                        mAuxInfo.mode = 1;
                        break;
                    case 1:
                        mAuxInfo.mode = 4;
                        mAuxInfo.hasElectHeat = 1;
                        break;
                    case 2:
                        mAuxInfo.mode = 2;
                        break;
                    case 3:
                        mAuxInfo.mode = 6;
                        break;
                    case 4:
                        mAuxInfo.mode = 0;
                        mAuxInfo.tem = 24;
                        mAuxInfo.setTem05 = 0;
                        break;
                }
                controlEair(mAuxInfo, true);


            }
        });

        mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {
            @Override
            public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDelay(100);
                // The toggles below change the object returned by clone(), which becomes mAuxInfo;
                // initView then passes that new object to both adapters through RefreshAuxInfo.
                mAuxInfo = mAuxInfo.clone();
                switch (position) {
                    case 0:
                        // Each of these cases flips one flag between 0 and 1. Because the test
                        // checks only for 1, a value such as 2 becomes 1.
                        mAuxInfo.hasHealth = (mAuxInfo.hasHealth == 1 ? 0 : 1);
                        break;
                    case 1:
                        mAuxInfo.hasEco = (mAuxInfo.hasEco == 1 ? 0 : 1);
                        break;
                    case 2:
                        if (mAuxInfo.hasElectHeat == 1) {
                            mAuxInfo.hasElectHeat = 0;
                        } else {
                            mAuxInfo.hasElectHeat = 1;
                        }
                        break;
                    case 3:
                        if (mAuxInfo.hasSleep == 1) {
                            mAuxInfo.hasSleep = 0;
                        } else {
                            mAuxInfo.hasSleep = 1;
                        }
                        break;
                    case 4:
                        // panMode 0 and 6 both go to 7, and any other value goes to 0, so taps
                        // starting from the seeded 7 cycle 7, 0, 7.
                        if (mAuxInfo.panMode == 0 || mAuxInfo.panMode == 6) {
                            mAuxInfo.panMode = 7;
                        } else {
                            mAuxInfo.panMode = 0;
                        }
                        break;
                    case 5:
                        mAuxInfo.panType = (mAuxInfo.panType == 0 ? 7 : 0);
                        break;
                    // Positions 6 and 10 only prompt the user to add a device and return before
                    // the redraw, though clone() has already replaced mAuxInfo.
                    case 6:
                        CommonUnit.toastShow(mContext, R.string.add_deivce);
                        return;
                    case 7:
                        // Positions 7 and 8 share voice: each sets its own value, or clears voice
                        // to 0 if that value is already set. So tapping 7 while voice is 2 gives
                        // 1, not 0.
                        mAuxInfo.voice = (mAuxInfo.voice == 1 ? 0 : 1);
                        break;
                    case 8:
                        mAuxInfo.voice = (mAuxInfo.voice == 2 ? 0 : 2);
                        break;
                    case 9:
                        mAuxInfo.showDisplyBoard = (mAuxInfo.showDisplyBoard == 1 ? 0 : 1);
                        break;
                    case 10:
                        CommonUnit.toastShow(mContext, R.string.add_deivce);
                        return;
                }

                controlEair(mAuxInfo, true);
            }
        });

        mOpenButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The power buttons set open and swap the layouts themselves without calling
                // controlEair, so the close-screen buttons are not restyled here.
                mAuxInfo.open = 1;
                mOpenLayout.setVisibility(View.VISIBLE);
                mCloseLayout.setVisibility(View.GONE);

            }
        });

        mCloseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mAuxInfo.open = 0;
                mOpenLayout.setVisibility(View.GONE);
                mCloseLayout.setVisibility(View.VISIBLE);
            }
        });

        mMoreUpButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mMoreUpButton.setVisibility(View.GONE);
                mMoreLayout.setVisibility(View.VISIBLE);
                // Posted rather than called directly, so fullScroll runs after this handler
                // returns and the newly visible more layout can be laid out first.
                new Handler().post(new Runnable() {
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                // The null check keeps a second tap from starting a second timer; the timer fires
                // at once and then every 1000 ms.
                if (mMoreDownAnimationTimer == null) {
                    mMoreDownAnimationTimer = new Timer();
                    mMoreDownAnimationTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's own thread, so the image change is
                            // sent to the UI thread; with three frames, one full cycle takes three
                            // seconds.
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

        // Collapsing hides the more layout but leaves the arrow timer running; only onPause stops
        // it.
        mMoreDownButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mMoreUpButton.setVisibility(View.VISIBLE);
                mMoreLayout.setVisibility(View.GONE);
            }
        });

        mWindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the wind area only warn, and only when the lock is on.
                if (mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Both callbacks apply the same four bands and reset voice to 0, so the label follows the
        // thumb while dragging. For example, progress 75 falls in 61-100 and gives windSpeed 1
        // with label index 3, and 110 gives windSpeed 5 with index 0. Neither callback redraws
        // through initView.
        mWindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int i = seekBar.getProgress();
                mAuxInfo.voice = 0;
                // Each band includes its upper edge: progress 20 still gives windSpeed 3, and 21
                // gives windSpeed 2.
                if (i <= 20) {
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
                    mAuxInfo.windSpeed = 3;
                    mShowWindView.setText(mWind1StringArray[1]);
                } else if (i > 20 && i <= 60) {
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
                    mAuxInfo.windSpeed = 2;
                    mShowWindView.setText(mWind1StringArray[2]);
                } else if (i > 60 && i <= 100) {
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
                    mAuxInfo.windSpeed = 1;
                    mShowWindView.setText(mWind1StringArray[3]);
                } else {
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
                    mAuxInfo.windSpeed = 5;
                    mShowWindView.setText(mWind1StringArray[0]);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int i = progress;
                mAuxInfo.voice = 0;
                if (i <= 20) {
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
                    mAuxInfo.windSpeed = 3;
                    mShowWindView.setText(mWind1StringArray[1]);
                } else if (i > 20 && i <= 60) {
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
                    mAuxInfo.windSpeed = 2;
                    mShowWindView.setText(mWind1StringArray[2]);
                } else if (i > 60 && i <= 100) {
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
                    mAuxInfo.windSpeed = 1;
                    mShowWindView.setText(mWind1StringArray[3]);
                } else {
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
                    mAuxInfo.windSpeed = 5;
                    mShowWindView.setText(mWind1StringArray[0]);
                }
            }
        });

        mTempTouchView.setOnTempTouchister(new TempTouchFictitiousView.OnRoundListener() {
            @Override
            public void onRoundListener(int progress) {
                // Stops the scroll view from taking the drag while the dial turns; the action-up
                // listener hands touch handling back.
                mScrollView.requestDisallowInterceptTouchEvent(true);
                // Dial progress counts half degrees from 16: tem is progress/2 + 16 and setTem05
                // is the remainder. So progress 21 gives tem 26 with setTem05 1, and progress 0
                // gives 16 with setTem05 0.
                mAcSetTemView.setTem(progress / 2 + 16, progress % 2, 1);
                mAuxInfo.tem = progress / 2 + 16;
                mAuxInfo.setTem05 = progress % 2;
            }
        });

        mTempTouchView.setOnTempTouchActionUpListener(new TempTouchFictitiousView.OnActionUpListener() {
            @Override
            public void onActionUpListener(int progress) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
                // Same conversion as while dragging, so the value kept on release matches the last
                // drag step.
                mAcSetTemView.setTem(progress / 2 + 16, progress % 2, 1);
                mAuxInfo.tem = progress / 2 + 16;
                mAuxInfo.setTem05 = progress % 2;

            }
        });

        mCleanButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Flips hasClean and mirrors it into clean before redrawing; the clean button's
                // look changes only while the screen is in the closed state, since initView styles
                // it only then.
                mAuxInfo.hasClean = (mAuxInfo.hasClean == 1 ? 0 : 1);
                clean = mAuxInfo.hasClean;
                controlEair(mAuxInfo, true);
            }
        });


        mScreenButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mAuxInfo.showDisplyBoard = (mAuxInfo.showDisplyBoard == 1 ? 0 : 1);
                controlEair(mAuxInfo, true);
            }
        });

        mMildewButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mAuxInfo.mouldProof = (mAuxInfo.mouldProof == 1 ? 0 : 1);
                controlEair(mAuxInfo, true);
            }
        });
    }

    /**
     * Same position-to-mode table as the mode grid's click handler, without its changes to heat
     * and set point; positions outside 0 to 4 give 0.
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
        }

        return mode;
    }

    /**
     * Four-position table: 0 gives 1, 1 gives 2, 2 gives 6 and 3 gives 0. Unlike getModeByPos, it
     * has no position for mode 4, and any other position also gives 0.
     */
    private int getModeByPosKF(int position) {
        int mode = 0;

        switch (position) {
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

    private void changeModeSettings() {
        //模式改变,关闭节能 睡眠 语音
        mAuxInfo.sleepMode = 0;
        mAuxInfo.hasSleep = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
    }

    private void powerOnSettings() {
        //开启，关闭干燥
        mAuxInfo.open = 1;

        mAuxInfo.hasClean = 0;
        mAuxInfo.hasSleep = 0;
        mAuxInfo.voice = 0;
        // Mode 4 runs with electric heat on, as the mode grid sets for position 1.
        if (mAuxInfo.mode == 4) {
            mAuxInfo.hasElectHeat = 1;
        }
    }

    /**
     * Clears the same sleep, voice and eco fields as changeModeSettings, plus hasHealth, and
     * leaves mode, wind and temperature as they were.
     */
    private void powerOffSettings() {
        mAuxInfo.open = 0;

        mAuxInfo.sleepMode = 0;
        mAuxInfo.hasSleep = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
        mAuxInfo.hasHealth = 0;
    }

    /**
     * The redraw works from the field mAuxInfo, which this parameter of the same name shadows, so
     * a change must already be in the field; every caller here passes the field itself.
     */
    protected void controlEair(AuxInfo mAuxInfo, boolean isPerform) {
        initView();

    }


    private void initWeatherView() {
        // Shows a fixed value of 20 through the format_pm25 string.
        maAcAirView.setText(getString(R.string.format_pm25, 20));
    }


    @Override
    public void onPause() {
        super.onPause();
        // The timers are cancelled so no tick touches views while paused, and nulled so the next
        // tap on the expand arrow starts a fresh timer.
        if (mMoreUpAnimationTimer != null) {
            mMoreUpAnimationTimer.cancel();
            mMoreUpAnimationTimer = null;
        }
        if (mMoreDownAnimationTimer != null) {
            mMoreDownAnimationTimer.cancel();
            mMoreDownAnimationTimer = null;
        }
    }

    private void initView() {

        // Hands the current object to mControlDevice before anything else, so mControlDevice holds
        // the latest state even if a later step throws.
        mControlDevice.setAuxInfo(mAuxInfo);
        // The room temperature text is fixed at 24.
        mAcTemView.setText(getString(R.string.format_tem, 24));
        // Any exception inside this block is caught and dropped, so a failure partway through
        // leaves the earlier views updated and the rest as they were.
        try {
            if (mAuxInfo != null) {
                // Both adapters get the current object, which matters after the more grid has
                // replaced mAuxInfo with a clone.
                modeHangHpAdapter.RefreshAuxInfo(mAuxInfo);
                modeHangHpAdapter.notifyDataSetChanged();

                moreTypeHangAdapter.RefreshAuxInfo(mAuxInfo);
                moreTypeHangAdapter.notifyDataSetChanged();

                //显示新风模式下的风速滑动条的颜色品质
                if (mAuxInfo.mode == 6) {
                    // In mode 6 the redraw also clears hasSleep, so sleep cannot stay on in that
                    // mode. Its wind switch has no case for 5, so windSpeed 5 shows the same bar
                    // and label as windSpeed 3.
                    if (mAuxInfo.hasSleep == 1 || mAuxInfo.hasSleep == 1) {
                        mAuxInfo.hasSleep = 0;
                        mAuxInfo.hasSleep = 0;
                    }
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
                    // Outside mode 6, windSpeed 5 gets the full bar and label index 0, and any
                    // code without a case falls back to the windSpeed 3 look.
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


                // Voice settings override the wind display drawn above: voice 1 shows the
                // high-voice label with the full bar, and voice 2 shows the off label with the
                // invalid bar.
                if (mAuxInfo.voice == 1) {
                    mShowWindView.setText(R.string.wind_voice_high);
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
                } else if (mAuxInfo.voice == 2) {
                    mShowWindView.setText(R.string.wind_voice_off);
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_invalid_8);
                }

                // Mode 4 switches the open layout to the heat background; every other mode uses
                // the plain one.
                if (mAuxInfo.mode == 4) {
                    mOpenLayout.setBackgroundResource(R.drawable.mode_heat_bg);
                } else {
                    mOpenLayout.setBackgroundResource(R.drawable.air_bg);
                }
                if (mAuxInfo.open == 1) {
                    mOpenLayout.setVisibility(View.VISIBLE);
                    mCloseLayout.setVisibility(View.GONE);
                } else {
                    mOpenLayout.setVisibility(View.GONE);
                    mCloseLayout.setVisibility(View.VISIBLE);
                    // The clean, screen and mildew buttons are styled only in the closed state:
                    // gray for 0 and blue otherwise, each with its matching drawable.
                    if (mAuxInfo.hasClean == 0) {
                        mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
                        mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid, 0, 0);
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
            }
        } catch (Exception e) {
        }
    }

    /**
     * Re-enables the controls and unlocks the dial. setAllViewUnable disables only the slider and
     * dial, so the other controls enabled here are not switched off by it.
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
        mWindSeekBar.setEnabled(false);
        mTempTouchView.setLock(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any running recognition session before destroying the recognizer created in
        // setContentView.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        // The static buttons are cleared only while they still belong to this fragment's views.
        if (mMoreUpButton != null && mMoreLayout != null
                && mMoreUpButton.getRootView() == mMoreLayout.getRootView()) {
            mMoreUpButton = null;
        }
        if (mMoreDownButton != null && mMoreLayout != null
                && mMoreDownButton.getRootView() == mMoreLayout.getRootView()) {
            mMoreDownButton = null;
        }
    }
}
