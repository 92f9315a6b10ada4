/*
 * Drives the control screen for one air-conditioner unit. It shows the state of the device held in
 * AuxApplaction.mControlDevice and lets the user change power, mode, set temperature, wind speed,
 * lock and extra functions through a rotary dial, buttons, a slide-to-close bar, a grid and voice
 * commands. Each input edits the shared AuxInfo in mAuxInfo in place, then controlEair encodes it
 * with BLAuxParse and sends it through ControlTools; on success the sent state is cloned back and
 * initView redraws. A Timer polls the unit every five seconds (refreshAir), replaces mAuxInfo with
 * the reply and redraws on the UI thread; polling stops during each send and on pause. onResume
 * restarts polling and the blink timer and starts a weather fetch, which may also store the
 * device's city.
 */
package com.norvidor.quadano.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.activity.SetWeekTimeActivity;
import com.norvidor.quadano.adapter.MoreMulitAdapter;
import com.norvidor.quadano.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.quadano.adapter.MoreTypeHangThreeAdapter;
import com.norvidor.quadano.common.CheckSerDataUnit;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.DataPassthroughtUnit;
import com.norvidor.quadano.common.GPSUnit;
import com.norvidor.quadano.common.JsonParser;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.db.data.CityInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.net.UpdateUnit;
import com.norvidor.quadano.net.data.WeatherInfo;
import com.norvidor.quadano.parse.AcPeriodTaskUnit;
import com.norvidor.quadano.view.MySoundControlDialog;
import com.norvidor.quadano.view.NumericTempWheelAdapter;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.StringWheelAdapter;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TurnplateView;
import com.norvidor.quadano.view.WheelView;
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

/**
 * Lifecycle order matters: setContentView builds and wires the views once, onResume reloads the
 * device state and starts the timers, onPause cancels every timer, and onDestroy releases the
 * speech recognizer.
 */
public class TechnologyHomeControl4Mulit extends BaseFragment {

    /**
     * Adapter for the grid of extra toggles; initView hands it the current AuxInfo and refreshes
     * it after each redraw, so the grid follows both sends and polls.
     */
    private MoreMulitAdapter    moreMulitAdapter;
    /**
     * Send-in-flight flag for controlEair: set before the request and cleared in both callbacks,
     * so at most one send is pending at any time.
     */
    private boolean             isControl            = false;
    private SleepLineDao        sleepLineDao;
    private SleepLinePointDao   sleepLinePointDao;
    private AcPeriodTaskUnit    mAcPeriodTaskUnit;
    private RelativeLayout      mOpenLayout;
    private RelativeLayout      mCloseLayout;
    private ImageButton         mSoundBtn;
    private ImageButton         mCloseSoundBtn;
    private Button              mLockBtn;
    private Button              mAirErrorBtn;
    private LinearLayout        mAirLayout;
    private WheelView           mTempWheel;
    private WheelView           mModeHangHpWheel;
    private WheelView           mModeHangKfWheel;
    private WheelView           mModeCabinetHpWheel;
    private WheelView           mModeCabinetKfWheel;
    private WheelView           mWind1Wheel;
    private WheelView           mWind1WheelSmall;
    private WheelView           mWind2Wheel;
    private Button              mOpenButton;
    private Button              mCloseButton;
    private Button              mCleanButton;
    private Button              mMildewButton;
    private Button              mScreenButton;
    private SeekBar             mCloseSeekBar;
    private LinearLayout        mMoreLayout;
    private TextView            mAcTemView;
    private TextView            maAcAirView;
    private TextView            mShowModeView;
    private TextView            mShowWindView;
    private Animation           mBigInAnim;
    private Animation           mAlphaInAnim;
    private Animation           mAlphaOutAnim;
    private View            mOpenAnimView;
    /**
     * Which dial side was last touched: 0 mode, 1 temperature, 2 wind, -1 a side with no menu. It
     * starts at 3, so a release before any side touch still passes the checks in onActionUp and
     * sends the state.
     */
    private int                 selectedMenu         = 3;
    /**
     * Five-second poll timer; null whenever polling is stopped, which startRefresh uses to avoid
     * starting a second timer.
     */
    private Timer               mRefreshEairTimer;
    /**
     * These two blink timers swap the arrow images once a second; each is created only when null
     * and both are cancelled and nulled in onPause.
     */
    private Timer               mMoreUpAnimationTimer;
    private Timer               mMoreDownAnimationTimer;

    /**
     * Current unit state that every control edits. It is volatile because refreshAir replaces it
     * from the poll timer's thread while the UI thread reads and edits it; edits not yet sent are
     * replaced by the next poll reply.
     */
    private volatile AuxInfo           mAuxInfo;
    private BLAuxParse          mBlAuxParse;
    private TemTextView         mAcSetTemView;
    /**
     * Wind labels used by initView for the wind text: index 0 auto, 1 low, 2 middle, 3 high,
     * matching the four items on mWind1Wheel.
     */
    private String[]            mWind1StringArray;
    private String[]            mWind2StringArray;
    private TurnplateView       mTurnplateView;
    // 语音
    private MySoundControlDialog mySoundControlDialog;
    private SpeechRecognizer    mIat;
    /**
     * Collects partial speech results until the last one arrives; each path that finishes a
     * command clears it so the next utterance starts empty.
     */
    private StringBuffer        soundResult          = new StringBuffer();
    // 更多按钮
    private GridView     mMoreGridView;
    /**
     * These three views are static, so other classes can reach them through the class name, and
     * the field points at the views of the most recently built instance.
     */
    public static ImageButton   mMoreUpButton;
    public static ImageButton   mMoreDownButton;
    public static FrameLayout   mSlideCloseLayout;         // 关机
    private Context             mContext;
    private String[]            mAirErrorArray;
    private GPSUnit             mGPSUnit;
    private UpdateUnit          mUpdateUnit;
    private MoreTypeHangThreeAdapter moreTypeHangAdapter;
    private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;

    private ManageDevice        mControlDevice;
    private ControlTools        mControlTool         = null;

    /**
     * Frame counter shared by both blink timers: it cycles 0, 1, 2 and back to 0, picking the
     * first, second or third arrow image.
     */
    private int count;// 更多选项的闪动变量

    /**
     * Copy of the state taken just before a grid toggle changes mAuxInfo.
     */
    private volatile AuxInfo           mconAuxInfo;       //  原来的数据信息

    private DataPassthroughtUnit mDataPassthroughtUnit;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Returns null instead of a view when no device or AcInfo is available; with no activities
        // open it does so silently, otherwise it toasts and opens the device list.
        View v = inflater.inflate(R.layout.air_control_two_layout, container, false);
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

        // Everything below needs a valid device, which is why the early returns come first.
        mUpdateUnit = new UpdateUnit(mControlDevice, mContext);

        mAuxInfo = mControlDevice.getAuxInfo();
        mControlTool = ControlTools.getInstance(getActivity());
        mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
        mWind2StringArray = getResources().getStringArray(R.array.wind_array1);
        mAirErrorArray = getResources().getStringArray(R.array.mult_error_code);
        // One recognizer per built view; onDestroy cancels and destroys it.
        mIat = SpeechRecognizer.createRecognizer(mContext, null);
        mBlAuxParse = new BLAuxParse();
        // Order matters: findView must run before setListener and initWheelView because they use
        // the found views, and initView runs last so the adapters and views exist when it reads
        // mAuxInfo.
        loadAnim();
        findView(v);
        setListener();
        mAcPeriodTaskUnit = new AcPeriodTaskUnit(getActivity());
        /*********************************
         * 更多按钮
         ***************************************/
        moreMulitAdapter = new MoreMulitAdapter(mContext, mAuxInfo, 1);
        mMoreGridView.setNumColumns(3);
        mMoreGridView.setAdapter(moreMulitAdapter);
        // The slide-to-close bar runs 0 to 100; only reaching exactly 100 powers the unit off.
        mCloseSeekBar.setMax(100);
        initWheelView();
        initView();
        return v;
    }

    /**
     * Looks up every view in the inflated layout; the views are then reused by listeners, initView
     * and onResume.
     */
    private void findView(View v) {
        // 开关机
        mOpenLayout = (RelativeLayout) v.findViewById(R.id.open_layout);
        mCloseLayout = (RelativeLayout) v.findViewById(R.id.close_layout);
        // 语音
        mSoundBtn = (ImageButton) v.findViewById(R.id.btn_sound_control);
        mCloseSoundBtn = (ImageButton) v.findViewById(R.id.btn_close_sound_control);
        // 锁住
        mLockBtn = (Button) v.findViewById(R.id.btn_lock);
        // 故障提示
        mAirErrorBtn = (Button) v.findViewById(R.id.btn_error_air);
        mAirLayout = (LinearLayout) v.findViewById(R.id.air_layout);
        // 转盘、温度风量风向
        mTurnplateView = (TurnplateView) v.findViewById(R.id.menu_turnplateview);
        mTempWheel = (WheelView) v.findViewById(R.id.wheel_temp);
        mModeHangHpWheel = (WheelView) v.findViewById(R.id.wheel_mode_hp_hang);
        mModeHangKfWheel = (WheelView) v.findViewById(R.id.wheel_mode_kf_hang);
        mModeCabinetHpWheel = (WheelView) v.findViewById(R.id.wheel_mode_hp_cabinet);
        mModeCabinetKfWheel = (WheelView) v.findViewById(R.id.wheel_mode_kf_cabinet);
        mWind1Wheel = (WheelView) v.findViewById(R.id.wheel_wind1);
        mWind1WheelSmall = (WheelView) v.findViewById(R.id.wheel_wind1_small);
        mWind2Wheel = (WheelView) v.findViewById(R.id.wheel_wind2);
        // 开机、关机
        mOpenButton = (Button) v.findViewById(R.id.btn_open);
        mCloseButton = (Button) v.findViewById(R.id.btn_close);
        // 更多
        mCleanButton = (Button) v.findViewById(R.id.btn_clean);
        mMildewButton = (Button) v.findViewById(R.id.btn_mildew);
        mScreenButton = (Button) v.findViewById(R.id.btn_screen);
        mMoreUpButton = (ImageButton) v.findViewById(R.id.btn_more_up_function);
        mMoreDownButton = (ImageButton) v.findViewById(R.id.btn_more_down_function);
        mCloseSeekBar = (SeekBar) v.findViewById(R.id.close_seekbar);
        mSlideCloseLayout = (FrameLayout) v.findViewById(R.id.slide_close_layout);
        // 室内温度、室外空气质量
        mAcTemView = (TextView) v.findViewById(R.id.view_ac_tem);
        maAcAirView = (TextView) v.findViewById(R.id.view_ac_air);
        // The outdoor air text starts hidden; initWeatherView later sets its text but does not
        // change its visibility.
        maAcAirView.setVisibility(View.GONE);
        // 模式、风量、温度
        mShowModeView = (TextView) v.findViewById(R.id.show_mode_view);
        mShowWindView = (TextView) v.findViewById(R.id.show_wind_view);
        mAcSetTemView = (TemTextView) v.findViewById(R.id.ac_tem);
        // 开机
        mOpenAnimView = v.findViewById(R.id.open_view);

        // 更多选项
        mMoreGridView = (GridView) v.findViewById(R.id.more_grilview);
        mMoreLayout = (LinearLayout) v.findViewById(R.id.more_layout);
    }

    /**
     * Sets up the dial's pop-up wheels. The temperature wheel has items 0 to 16 and the code adds
     * 16, so index 0 is 16 and index 16 is 32; a set temperature of 26 shows item 10. On the mode
     * wheels, by the mapping in the listeners, item 0 is cool, 1 heat, 2 dry, 3 fan and 4 auto;
     * mWind1Wheel goes auto, low, middle, strong, and the small wheel goes low, middle, high.
     */
    private void initWheelView() {
        NumericTempWheelAdapter  tempWheelAdapter = new NumericTempWheelAdapter(0, 16, "%d");
        tempWheelAdapter.setWithHalf(false);
        mTempWheel.setAdapter(tempWheelAdapter);
        mModeHangHpWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(
                R.array.mode_hang_hp_array)));
        mModeHangKfWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(
                R.array.mode_hang_hp_array)));
        mModeCabinetHpWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(
                R.array.mode_hang_hp_array)));
        mModeCabinetKfWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(
                R.array.mode_hang_hp_array)));
        mWind1Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(
                R.array.wind_array1)));
        mWind1WheelSmall.setAdapter(new StringWheelAdapter(0, 2, getResources().getStringArray(
                R.array.wind_array1_small)));
        mWind2Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(
                R.array.wind_array1)));

        // Cyclic wheels wrap, so scrolling past the last item comes back to the first.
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
     * Loads the three animations; only the power-on zoom listener does work, the two fade
     * listeners are empty.
     */
    private void loadAnim() {
        //开机
        mBigInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
        mAlphaInAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in_anim);
        mAlphaOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out_anim);
        //监听事件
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

    /**
     * The air layout and the pop-up wheels are shown in turn: a dial side with a menu hides the
     * air layout, and side 3 hides every wheel and shows it again.
     */
    private void setAirViewGone() {
        mAirLayout.setVisibility(View.GONE);
    }

    private void setAirViewVisible() {
        mAirLayout.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        // Opens a voice dialog whose button starts or stops listening; soundControl starts
        // recognition and the results arrive in mRecoListener.
        mSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mySoundControlDialog = MySoundControlDialog.createDialog(mContext);
                mySoundControlDialog.setBtnSoundControlListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button toggles listening: if the dialog reports it is listening,
                        // recognition stops and the button and animation reset; otherwise it
                        // starts.
                        if (mySoundControlDialog.isListening()) {
                            mIat.stopListening();
                            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            mySoundControlDialog.stopSoundAnim();
                        } else {
                            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
                            // 开始语音识别
                            soundControl();
                        }
                    }
                });
                mySoundControlDialog.show();
                // Closing the dialog stops the recognizer so no result arrives for a dialog that
                // is gone.
                mySoundControlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mIat.stopListening();
                    }
                });
            }
        });

        // Same listening flow as the button above, but with the dialog variant made by
        // createOpenAirDialog.
        mCloseSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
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
                            // 开始语音识别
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

        // Toggles electronicLock between 0 and 1, enables or disables the lockable controls to
        // match, and sends the state; the lock button itself stays usable so it can unlock.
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
                // Error 0 means no fault, and the tap does nothing. Code 0xA9 gets its own
                // error_a9 text; any other code is passed through CommonUnit.to16 and put into the
                // device_error_toast string.
                if (mControlDevice.getAcInfo().error != 0) {// 错误代码
                    String s16 = CommonUnit.to16(mControlDevice.getAcInfo().error);
                    if (mControlDevice.getAcInfo().error == 0xA9) {
                        Toast.makeText(mContext, getString(R.string.error_a9), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, String.format(getString(R.string.device_error_toast), s16),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Grid taps toggle one extra function each, by position: 0 sleep, 1 panMode between 0 and
        // 7, 2 panType between 0 and 7, 3 the display board; any other position sends the state
        // unchanged.
        mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {
            @Override
            public void doOnItemClick(AdapterView<?> arg0, View arg1, int position,
                                      long arg3) {
                setDelay(100);
                if (mAuxInfo != null) {
                    mconAuxInfo = mAuxInfo.clone();
                }
                switch (position) {
                    case 0:
                        // In fan mode (6) the sleep item is refused with a toast and nothing is
                        // sent.
                        if (mAuxInfo.mode == 6) {
                            setDelay(2000);// 送风模式下不可点击
                            CommonUnit.toastShow(mContext, R.string.blast_un_use);
                            return;
                        }
                        mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
                        break;
                    case 1:
                        mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
                        break;
                    case 2:
                        mAuxInfo.panType = mAuxInfo.panType == 7 ? 0 : 7;
                        break;
                    case 3:
                        mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
                        break;

                    default:
                        break;
                }
                controlEair(mAuxInfo);
            }
        });

        mTurnplateView
        .setOnTurnplateListener(new TurnplateView.OnTurnplateListener() {
            @Override
            public void onPointTouch(int side) {
                // Only for acType 0 does the lock block the dial; the return happens before
                // selectedMenu changes.
                if (mControlDevice.getAcInfo().acType == 0) {
                    if (mAuxInfo.electronicLock == 1) {
                        Toast.makeText(mContext,
                                getString(R.string.hint_lock_air),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reset so a side with no menu leaves -1, which makes onActionUp send nothing.
                selectedMenu = -1;
                switch (side) {
                    // Mode side: only the mode wheel for the unit's type is shown, eco, electric
                    // heat and sleep are cleared, and the wheel is put on the item for the current
                    // mode.
                    case 0:
                        selectedMenu = 0;
                        mTurnplateView.setPointNum(1);
                        mTurnplateView.setVisibleMenu(0);
                        setAirViewGone();
                        mWind1Wheel.setVisibility(View.GONE);
                        mWind1WheelSmall.setVisibility(View.GONE);
                        mWind2Wheel.setVisibility(View.GONE);
                        mTempWheel.setVisibility(View.GONE);
                        mAuxInfo.hasEco = 0;
                        mAuxInfo.hasElectHeat = 0;
                        mAuxInfo.hasSleep = 0;
                        if (mControlDevice.getAcInfo().acType == 1) {// 挂机
                            mModeCabinetHpWheel.setVisibility(View.GONE);
                            mModeCabinetKfWheel.setVisibility(View.GONE);
                            mModeHangHpWheel.setVisibility(View.VISIBLE);
                            mModeHangKfWheel.setVisibility(View.GONE);
                            // Mode codes map to wheel items as 1 cool to 0, 4 heat to 1, 2 dry to
                            // 2, 6 fan to 3, 0 auto to 4; any other code leaves the wheel where it
                            // was.
                            switch (mAuxInfo.mode) {
                                case 0:
                                    // 自动
                                    mModeHangHpWheel.setCurrentItem(4);
                                    break;
                                case 1:
                                    // 制冷
                                    mModeHangHpWheel.setCurrentItem(0);
                                    break;
                                case 2:
                                    // 除湿
                                    mModeHangHpWheel.setCurrentItem(2);
                                    break;
                                case 4:
                                    // 制热
                                    mModeHangHpWheel.setCurrentItem(1);
                                    break;
                                // In fan mode, wind speed 5 (auto on the wind wheel) is moved to 3
                                // (low) before the wind menu is shown.
                                case 6:
                                    // 送风
                                    if (mAuxInfo.windSpeed == 5) {// 以防万一将风量改为最低
                                        mAuxInfo.windSpeed = 3;
                                    }
                                    mModeHangHpWheel.setCurrentItem(3);
                                    break;
                            }
                        } else {// 柜机
                            mModeHangHpWheel.setVisibility(View.GONE);
                            mModeHangKfWheel.setVisibility(View.GONE);
                            mModeCabinetHpWheel.setVisibility(View.VISIBLE);
                            mModeCabinetKfWheel.setVisibility(View.GONE);
                            switch (mAuxInfo.mode) {
                                case 0:
                                    // 自动
                                    mModeCabinetHpWheel.setCurrentItem(4);
                                    break;
                                case 1:
                                    // 制冷
                                    mModeCabinetHpWheel.setCurrentItem(0);
                                    break;
                                case 2:
                                    // 除湿
                                    mModeCabinetHpWheel.setCurrentItem(2);
                                    break;
                                case 4:
                                    // 制热
                                    mModeCabinetHpWheel.setCurrentItem(1);
                                    break;
                                case 6:
                                    // 送风
                                    mModeCabinetHpWheel.setCurrentItem(3);
                                    if (mAuxInfo.windSpeed == 7) {// 以防万一将风量改为最低
                                        mAuxInfo.windSpeed = 3;
                                    }
                                    break;
                            }
                        }
                        break;
                    // Temperature side. In auto (0) or fan (6) mode it only toasts and returns,
                    // leaving selectedMenu at 1, so the release that follows sends nothing.
                    case 1:
                        selectedMenu = 1;
                        if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {// 自动、送风模式不可以设置温度
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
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

                        // Wheel item is the set temperature minus 16, for example 24 becomes item
                        // 8.
                        mTempWheel.setCurrentItem(mAuxInfo.tem - 16);
                        break;
                    // Wind side: which wheel appears depends on the unit type and on fan mode, and
                    // the wheel is put on the item for the current wind speed.
                    case 2:
                        selectedMenu = 2;
                        mTurnplateView.setPointNum(1);
                        mTurnplateView.setVisibleMenu(2);
                        setAirViewGone();
                        if (mControlDevice.getAcInfo().acType == 1) {// 挂机
                            mWind2Wheel.setVisibility(View.GONE);
                            mTempWheel.setVisibility(View.GONE);
                            mModeHangHpWheel.setVisibility(View.GONE);
                            mModeHangKfWheel.setVisibility(View.GONE);
                            mModeCabinetHpWheel.setVisibility(View.GONE);
                            mModeCabinetKfWheel.setVisibility(View.GONE);
                            // Fan mode uses the three-item small wheel: speed 1 to item 2, 2 to
                            // item 1, 3 to item 0.
                            if (mAuxInfo.mode == 6) {// 送风用1个风量滚轴
                                mWind1Wheel.setVisibility(View.GONE);
                                mWind1WheelSmall.setVisibility(View.VISIBLE);
                                switch (mAuxInfo.windSpeed) {
                                    case 1:
                                        // 高风
                                        mWind1WheelSmall.setCurrentItem(2);
                                        break;
                                    case 2:
                                        // 中风
                                        mWind1WheelSmall.setCurrentItem(1);
                                        break;
                                    case 3:
                                        // 低风
                                        mWind1WheelSmall.setCurrentItem(0);
                                        break;
                                }
                            } else {
                                mWind1WheelSmall.setVisibility(View.GONE);
                                mWind1Wheel.setVisibility(View.VISIBLE);
                                switch (mAuxInfo.windSpeed) {
                                    case 1:
                                        // 强劲
                                        mWind1Wheel.setCurrentItem(3);
                                        break;
                                    case 2:
                                        // 中风
                                        mWind1Wheel.setCurrentItem(2);
                                        break;
                                    case 3:
                                        // 低风
                                        mWind1Wheel.setCurrentItem(1);
                                        break;
                                    case 5:
                                        // 自动
                                        mWind1Wheel.setCurrentItem(0);
                                        break;
                                }
                            }

                        } else if (mControlDevice.getAcInfo().acType == 0) {// 柜机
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
                                        // 高风
                                        mWind2Wheel.setCurrentItem(3);
                                        break;
                                    case 3:
                                        // 低风
                                        mWind2Wheel.setCurrentItem(1);
                                        break;
                                    case 5:
                                        // 自动
                                        mWind2Wheel.setCurrentItem(0);
                                        break;
                                    case 7:
                                        // 强劲
                                        mWind2Wheel.setCurrentItem(0);
                                        break;
                                }

                            } else {// 送风用1个风量滚轴
                                mWind2Wheel.setVisibility(View.GONE);
                                mWind1WheelSmall.setVisibility(View.VISIBLE);
                                switch (mAuxInfo.windSpeed) {
                                    case 1:
                                        // 强劲
                                        mWind1WheelSmall.setCurrentItem(2);
                                        break;
                                    case 3:
                                        // 低风
                                        mWind1WheelSmall.setCurrentItem(0);
                                        break;
                                    case 5:
                                        // 自动
                                        mWind1WheelSmall.setCurrentItem(2);
                                        break;
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Runs while the pointer moves and only edits mAuxInfo and the wheels; nothing is sent
        // until onActionUp.
        mTurnplateView.setOnPointAngleChangeListener(new TurnplateView.OnPointAngleChangeListener() {
            @Override
            public void onPointAngleChange(int angle, int side) {
                switch (side) {
                    case 0:
                        // Any mode change clears sleep, electric heat, voice and eco first.
                        changeModeSettings();
                        if (mControlDevice.getAcInfo().acType == 1) {// 挂机
                            // The dial is cut into 72-degree bands: 0 to 71 cool, 72 to 143 heat,
                            // 144 to 215 dry, 216 to 287 fan, 288 and up auto. For example, angle
                            // 150 picks dry (mode 2) and wheel item 2.
                            if (angle >= 288) {
                                // 自动
                                mAuxInfo.mode = 0;
                                // Choosing auto also resets the set temperature to 24 and clears
                                // the half-degree flag.
                                mAuxInfo.tem = 24;
                                mAuxInfo.setTem05 = 0;
                                mModeHangHpWheel.setCurrentItem(4);
                            } else if (angle >= 216) {
                                // 送风
                                mAuxInfo.mode = 6;
                                if (mAuxInfo.windSpeed == 5) {// 以防万一将风量改为最低
                                    mAuxInfo.windSpeed = 3;
                                }
                                mModeHangHpWheel.setCurrentItem(3);
                            } else if (angle >= 144) {
                                // 除湿
                                mAuxInfo.mode = 2;
                                mModeHangHpWheel.setCurrentItem(2);
                            } else if (angle >= 72) {
                                // 制热
                                mAuxInfo.mode = 4;
                                mModeHangHpWheel.setCurrentItem(1);
                            } else {
                                // 制冷
                                mAuxInfo.mode = 1;
                                mModeHangHpWheel.setCurrentItem(0);
                            }
                        } else {// 柜机
                            // Cabinet units use the same 72-degree bands, but move the cabinet
                            // mode wheel.
                            if (angle >= 288) {
                                // 自动
                                mAuxInfo.mode = 0;
                                mAuxInfo.tem = 24;
                                mAuxInfo.setTem05 = 0;
                                mModeCabinetHpWheel.setCurrentItem(4);
                            } else if (angle >= 216) {
                                // 送风
                                mAuxInfo.mode = 6;
                                if (mAuxInfo.windSpeed == 5) {// 以防万一将风量改为最低
                                    mAuxInfo.windSpeed = 3;
                                }
                                mModeCabinetHpWheel.setCurrentItem(3);
                            } else if (angle >= 144) {
                                // 除湿
                                mAuxInfo.mode = 2;
                                mModeCabinetHpWheel.setCurrentItem(2);
                            } else if (angle >= 72) {
                                // 制热
                                mAuxInfo.mode = 4;
                                mModeCabinetHpWheel.setCurrentItem(1);
                            } else {
                                // 制冷
                                mAuxInfo.mode = 1;
                                mModeCabinetHpWheel.setCurrentItem(0);
                            }
                        }
                        break;
                    case 1:
                        if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
                            // Maps the dial angle to a wheel index with integer division: angle 180
                            // gives 2880/360 = 8, so tem = 24; a full turn (360) gives index 16, so
                            // tem = 32. Auto (0) and fan (6) modes leave tem unchanged.
                            mTempWheel.setCurrentItem((16 * angle) / 360);
                            mAuxInfo.tem = mTempWheel.getCurrentItem() + 16;
                        }
                        break;
                    // Any wind change clears voice, so the voice labels in initView stop
                    // overriding the wind text.
                    case 2:
                        mAuxInfo.voice = 0;
                        if (mControlDevice.getAcInfo().acType == 1) {// 挂机
                            if (mAuxInfo.mode == 6) {
                                // In fan mode the dial has three 120-degree bands: below 120 low
                                // (3), 120 to 239 middle (2), 240 and up high (1). Angle 200 gives
                                // middle.
                                if (angle >= 240) {
                                    // 高风
                                    mAuxInfo.windSpeed = 1;
                                    mWind1WheelSmall.setCurrentItem(2);
                                } else if (angle >= 120) {
                                    // 中风
                                    mAuxInfo.windSpeed = 2;
                                    mWind1WheelSmall.setCurrentItem(1);
                                } else {
                                    // 低风
                                    mAuxInfo.windSpeed = 3;
                                    mWind1WheelSmall.setCurrentItem(0);
                                }
                            } else {
                                // In other modes the dial has four 90-degree bands: below 90 auto
                                // (5), 90 to 179 low (3), 180 to 269 middle (2), 270 and up strong
                                // (1). Angle 95 gives low and item 1.
                                if (angle >= 270) {
                                    // 强劲
                                    mAuxInfo.windSpeed = 1;
                                    mWind1Wheel.setCurrentItem(3);
                                } else if (angle >= 180) {
                                    // 中风
                                    mAuxInfo.windSpeed = 2;
                                    mWind1Wheel.setCurrentItem(2);
                                } else if (angle >= 90) {
                                    // 低风
                                    mAuxInfo.windSpeed = 3;
                                    mWind1Wheel.setCurrentItem(1);
                                } else {
                                    // 自动
                                    mAuxInfo.windSpeed = 5;
                                    mWind1Wheel.setCurrentItem(0);
                                }
                            }
                        } else if (mControlDevice.getAcInfo().acType == 0) {// 柜机
                            if (mAuxInfo.mode == 6) {
                                if (angle >= 240) {
                                    // 高风
                                    mAuxInfo.windSpeed = 1;
                                    mWind1WheelSmall.setCurrentItem(2);
                                } else if (angle >= 120) {
                                    // 中风
                                    mAuxInfo.windSpeed = 2;
                                    mWind1WheelSmall.setCurrentItem(1);
                                } else {
                                    // 低风
                                    mAuxInfo.windSpeed = 3;
                                    mWind1WheelSmall.setCurrentItem(0);
                                }
                            } else {
                                // Cabinet units outside fan mode use the same four bands, but move
                                // mWind2Wheel.
                                if (angle >= 270) {
                                    // 强劲
                                    mAuxInfo.windSpeed = 1;
                                    mWind2Wheel.setCurrentItem(3);
                                } else if (angle >= 180) {
                                    // 中风
                                    mAuxInfo.windSpeed = 2;
                                    mWind2Wheel.setCurrentItem(2);
                                } else if (angle >= 90) {
                                    // 低风
                                    mAuxInfo.windSpeed = 3;
                                    mWind2Wheel.setCurrentItem(1);
                                } else {
                                    // 自动
                                    mAuxInfo.windSpeed = 5;
                                    mWind2Wheel.setCurrentItem(0);
                                }
                            }
                        }
                        break;
                }
                // Side 3 has no wheel: all wheels are hidden and the air layout comes back.
                if (side == 3) {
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
        // Finger release on the dial is the point where the edited state is sent.
        mTurnplateView
        .setOnActionUpListener(new TurnplateView.OnActionUpListener() {
            @Override
            public void onActionUp() {
                // Skips sending only when the temperature side was picked in auto or fan mode,
                // where the temperature cannot change.
                if (selectedMenu != 1
                        || (mAuxInfo.mode != 0 && mAuxInfo.mode != 6)) {

                    // Leaving the mode side also clears sleepMode before the send.
                    if (selectedMenu == 0) {
                        mAuxInfo.sleepMode = 0;
                    }
                    if (selectedMenu == -1) {
                        return;
                    }
                    controlEair(mAuxInfo);

                }
            }
        });

        // Plays the power-on zoom, sets open and clears clean and sleep, returns the close bar to
        // 0, then sends.
        mOpenButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mOpenAnimView.startAnimation(mBigInAnim);
                powerOnSettings();
                mCloseSeekBar.setProgress(0);
                controlEair(mAuxInfo);
            }
        });

        // Sets open to 0 and, through powerOffSettings, clears sleep, electric heat, voice, eco
        // and health before sending.
        mCloseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mAuxInfo.open = 0;
                powerOffSettings();
                controlEair(mAuxInfo);
            }
        });

        // Opens the extra-functions panel, hides the close bar, lock and error buttons, and starts
        // the down-arrow blink if it is not already running.
        mMoreUpButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mMoreUpButton.setVisibility(View.GONE);
                mSlideCloseLayout.setVisibility(View.GONE);
                mLockBtn.setVisibility(View.GONE);
                mAirErrorBtn.setVisibility(View.GONE);

                mMoreLayout.setVisibility(View.VISIBLE);
                // Only one blink timer is made; onPause cancels it, and it restarts the next time
                // the panel is opened.
                if (mMoreDownAnimationTimer == null) {
                    mMoreDownAnimationTimer = new Timer();
                    mMoreDownAnimationTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // TimerTask runs off the UI thread, so the image change is posted to
                            // it.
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

        // Closes the panel and shows the up arrow and close bar again; the lock and error buttons
        // stay hidden until the screen redraws them.
        mMoreDownButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mMoreUpButton.setVisibility(View.VISIBLE);
                mMoreLayout.setVisibility(View.GONE);
                mSlideCloseLayout.setVisibility(View.VISIBLE);
                int acType = mControlDevice.getAcInfo().acType;
            }
        });

        mCloseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing short of the end snaps the bar back: released at 80, it returns to 0
                // and nothing is sent.
                if (seekBar.getProgress() < 100) {
                    seekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Fires as soon as the drag reaches 100, before release, so the unit turns off
                // even if the finger is still down.
                if (progress == 100) {
                    powerOffSettings();
                    controlEair(mAuxInfo);
                }
            }
        });

        // These two buttons toggle a flag between 0 and 1 and send; initView keeps them hidden and
        // only recolours them.
        mCleanButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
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

        mScreenButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Toggles the display board on a fresh copy of the state, which becomes mAuxInfo,
                // then sends it.
                mAuxInfo = mAuxInfo.clone();
                mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
                controlEair(mAuxInfo);
            }
        });
    }

    /*******************************************************************************
     * 语音
     *******************************************************************************/
    private void soundControl() {
        // Sets dictation with Chinese when the device language is "zh" and US English otherwise,
        // always with the mandarin accent, then starts listening into mRecoListener.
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
     * Turns recognised speech into changes to mAuxInfo. Partial results build up in soundResult,
     * and only the last one is matched against the command phrases.
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int arg0) {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // The text is lower-cased so the English phrases match whatever case the recognizer
            // returns.
            String text = JsonParser.parseIatResult(results.getResultString());
            soundResult.append(text);
            text = soundResult.toString().toLowerCase();
            if (isLast) {
                // While the unit is on, the phrases are tested in a fixed order and the first
                // match wins; power off is tested before every mode or wind phrase.
                if (mAuxInfo.open == 1) {
                    if (text.contains("关机")
                            || text.contains("power off")) {
                        powerOffSettings();
                    } else if (text
                                    .contains("自动模式")
                               || text.contains("auto mode")) {
                        // Asking for the current mode only toasts and resets the dialog; nothing
                        // is sent.
                        if (mAuxInfo.mode == 0) {
                            CommonUnit.toastShow(getActivity(), String.format(getString(R.string.speak_same_mode), "自动"));
                            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            mySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        // Voice mode changes also set panMode and panType to 7 and clear sleep,
                        // electric heat, voice and eco; auto also resets the temperature to 24.
                        mAuxInfo.mode = 0;
                        mAuxInfo.tem = 24;
                        mAuxInfo.setTem05 = 0;
                        mAuxInfo.panMode = 7;
                        mAuxInfo.panType = 7;
                        changeModeSettings();
                    } else if (text
                                   .contains("除湿模式")
                               || text
                               .contains("dry mode")) {
                        if (mAuxInfo.mode == 2) {
                            CommonUnit.toastShow(getActivity(), String.format(getString(R.string.speak_same_mode), "除湿"));
                            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            mySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        mAuxInfo.mode = 2;
                        mAuxInfo.panMode = 7;
                        mAuxInfo.panType = 7;
                        changeModeSettings();
                    } else if (text
                                   .contains("冷气模式")
                               || text
                               .contains("开冷气")
                               || text
                               .contains("cooling mode")
                               || text
                               .contains("start cooling")) {
                        if (mAuxInfo.mode == 1) {
                            CommonUnit.toastShow(getActivity(), String.format(getString(R.string.speak_same_mode), "制冷"));
                            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            mySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        mAuxInfo.mode = 1;
                        mAuxInfo.panMode = 7;
                        mAuxInfo.panType = 7;
                        changeModeSettings();

                    } else if (text
                                   .contains("加热模式")
                               || text
                               .contains("开加热")
                               || text
                               .contains("heating mode")
                               || text
                               .contains("start heating")) {
                        // For a unit with acModel 0, heat mode is refused with a fixed toast and
                        // nothing is sent.
                        if (mControlDevice.getAcInfo().acModel == 0) {
                            CommonUnit.toastShow(getActivity(), String.format("单冷机型无法设置制热模式", "制热"));
                            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            mySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        if (mAuxInfo.mode == 4) {
                            CommonUnit.toastShow(getActivity(), String.format(getString(R.string.speak_same_mode), "制热"));
                            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            mySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        mAuxInfo.mode = 4;
                        mAuxInfo.panMode = 7;
                        mAuxInfo.panType = 7;
                        changeModeSettings();

                    } else if (text
                                   .contains("送风模式")
                               || text
                               .contains("fan mode")) {
                        if (mAuxInfo.mode == 6) {
                            CommonUnit.toastShow(getActivity(), String.format(getString(R.string.speak_same_mode), "送风"));
                            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            mySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        mAuxInfo.mode = 6;
                        // Fan mode on an acType 1 unit moves wind speed 5 or 7 down to 3.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            if (mAuxInfo.windSpeed == 5) {
                                mAuxInfo.windSpeed = 3;
                            } else if (mAuxInfo.windSpeed == 7) {// 以防万一将风量改为最低
                                mAuxInfo.windSpeed = 3;
                            }
                        }
                        mAuxInfo.panMode = 7;
                        mAuxInfo.panType = 7;
                        changeModeSettings();
                    } else if (text
                                   .contains("加一度")
                               || text
                               .contains("increase one degree")) {
                        // Raising the temperature is refused while sleepMode is 1, and so is any
                        // temperature change in auto or fan mode.
                        if (mAuxInfo.sleepMode == 1) {
                            CommonUnit.toastShow(mContext, R.string.sleep_diy_temp_wind);
                            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            mySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry, Toast.LENGTH_SHORT).show();
                            }
                            mySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        // Capped at 32 with the half-degree flag cleared: 31 becomes 32, and 32
                        // stays 32.
                        mAuxInfo.tem = mAuxInfo.tem + 1;
                        if (mAuxInfo.tem >= 32) {
                            mAuxInfo.tem = 32;
                            mAuxInfo.setTem05 = 0;
                        }
                    } else if (text
                                   .contains("减一度")
                               || text
                               .contains("decrease one degree")) {
                        if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry, Toast.LENGTH_SHORT).show();
                            }
                            mySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        // 减
                        mAuxInfo.tem = mAuxInfo.tem - 1;
                        if (mAuxInfo.tem < 16) {
                            mAuxInfo.tem = 16;
                            mAuxInfo.setTem05 = 0;
                        }
                    } else if (text
                                   .contains("自动风量")
                               || text
                               .contains("auto air volume")) {
                        // Auto wind (5) is ignored in fan mode; the fixed speeds 3, 2 and 1 are
                        // set in any mode.
                        if (mAuxInfo.mode != 6) {
                            mAuxInfo.windSpeed = 5;
                        }
                    } else if (text
                                   .contains("最低风量")
                               || text
                               .contains("lowest air volume")) {
                        mAuxInfo.windSpeed = 3;
                    } else if (text
                                   .contains("中等风量")
                               || text
                               .contains("middle air volume")) {
                        mAuxInfo.windSpeed = 2;
                    } else if (text
                                   .contains("最高风量")
                               || text
                               .contains("highest air volume")) {
                        mAuxInfo.windSpeed = 1;
                    } else {
                        // Unmatched speech is shown back to the user, the buffer is cleared and
                        // nothing is sent.
                        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                        // 当不符合语音控制标准时停止动画
                        mySoundControlDialog.stopSoundAnim();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                } else {// 空调关机
                    // While the unit is off, the power-on phrase is the one command accepted;
                    // anything else is shown back and dropped.
                    if (mAuxInfo.open == 0
                            && (text.contains("开机")
                                || text
                                .contains("power on"))) {
                        powerOnSettings();
                    } else {
                        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                        mySoundControlDialog.stopSoundAnim();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                }
                // Each matched command ends here: the buffer is cleared, the state is sent and an
                // open dialog is reset and closed.
                soundResult.delete(0, soundResult.length());
                controlEair(mAuxInfo);
                if (mySoundControlDialog.isShowing()) {
                    Toast.makeText(mContext, R.string.end_talking,
                            Toast.LENGTH_SHORT).show();
                    mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                    mySoundControlDialog.stopSoundAnim();
                    mySoundControlDialog.dismiss();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Code 10118 shows the _speech_no_word_err text; every other code shows the network
            // error text, and the buffer is cleared either way.
            if (error.getErrorCode() == 10118) {
                Toast.makeText(mContext, R.string._speech_no_word_err,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, R.string._speech_net_err, Toast.LENGTH_SHORT)
                .show();
            }
            soundResult.delete(0, soundResult.length());
            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
            mySoundControlDialog.stopSoundAnim();
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, String arg3) {

        }

        // When speech ends the dialog is reset and closed; the final result may still arrive
        // afterwards through onResult.
        @Override
        public void onEndOfSpeech() {
            Toast.makeText(mContext, R.string.end_talking, Toast.LENGTH_SHORT).show();
            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
            mySoundControlDialog.stopSoundAnim();
            if (mySoundControlDialog.isShowing()) {
                mySoundControlDialog.dismiss();
            }
        }

        @Override
        public void onBeginOfSpeech() {
            mySoundControlDialog.startSoundAnim();
            Toast.makeText(mContext, R.string.begin_talking, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * These two methods mirror each other: the lock drawable changes and the same five controls
     * are enabled or disabled, leaving the dial and lock button usable.
     */
    private void setAllViewEnable() {
        mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
        mSoundBtn.setEnabled(true);
        mCloseButton.setEnabled(true);
        mMoreUpButton.setEnabled(true);
        mMoreDownButton.setEnabled(true);
        mCloseSeekBar.setEnabled(true);
    }

    private void setAllViewUnable() {
        mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
        mSoundBtn.setEnabled(false);
        mCloseButton.setEnabled(false);
        mMoreUpButton.setEnabled(false);
        mMoreDownButton.setEnabled(false);
        mCloseSeekBar.setEnabled(false);
    }

    /**
     * Flags cleared by each mode change from the dial or voice, so a function tied to the old mode
     * is not carried into the new one.
     */
    private void changeModeSettings() {
        mAuxInfo.hasSleep = 0;
        mAuxInfo.hasElectHeat = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
    }

    /**
     * Power on sets open to 1 and clears clean and sleep; the caller sends the state.
     */
    private void powerOnSettings() {
        mAuxInfo.open = 1;
        mAuxInfo.hasClean = 0;
        mAuxInfo.hasSleep = 0;
    }

    /**
     * Power off clears every flag listed here, including both sleep fields; the caller sends the
     * state.
     */
    private void powerOffSettings() {
        mAuxInfo.open = 0;
        mAuxInfo.hasSleep = 0; // 兼容部分一到三匹的设备
        mAuxInfo.sleepMode = 0;// 兼容部分一到三匹的设备
        mAuxInfo.hasElectHeat = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
        mAuxInfo.hasHealth = 0;
    }

    /**
     * Opens the weekly timer screen with the current AuxInfo as an extra, which Intent.putExtra
     * accepts only because AuxInfo is Serializable or Parcelable.
     */
    public void onTimerButton(View view) {
        Intent intent = new Intent();
        intent.setClass(mContext, SetWeekTimeActivity.class);
        intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
        startActivity(intent);
    }

    /**
     * Sends the given state to the unit. While a send is in flight, isControl is true and any
     * further call is dropped, not queued, so a tap made during a send is lost. Polling stops
     * before the send so a poll reply cannot overwrite the pending state. Whether the send
     * succeeds or fails, the flag is cleared and polling restarts after 500 ms, unless the screen
     * has been left meanwhile (onResume starts it again); mAuxInfo becomes a clone of the sent
     * state only on success.
     */
    private void controlEair(final AuxInfo auxInfo) {
        if(!isControl){
            isControl=true;
            // wise_eye is forced to 0 on the passed object before it is encoded, so a send never
            // requests it.
            if (auxInfo.wise_eye == 1) {
                auxInfo.wise_eye = 0;
            }
            stopRefresh();
            // The encoder is given the device's sub-device number, so one AuxInfo can be sent in
            // the form for a main unit or a sub unit.
            byte[] Byte=mBlAuxParse.controlAuxBySub(mControlDevice.getSubDevice(), auxInfo);
            mControlTool.controlAir(mControlDevice, Byte, new ControlTools.ControlCallBack() {
                @Override
                public void success(ResultInfo mResultInfo) {
                    // Stores a copy, so later edits to mAuxInfo do not change the object that was
                    // just sent.
                    mAuxInfo = auxInfo.clone();
                    initView();
                    if (isResumed()) {
                        startRefresh(500);
                    }
                    isControl=false;
                }
                @Override
                public void failed(ResultInfo mResultInfo) {
                    // A null result is shown as a generic send error; otherwise the result code is
                    // turned into a message by ErrCodeParseUnit.
                    if (mResultInfo == null) {
                        CommonUnit.toastShow(mContext, mContext.getString(R.string.send_data_error));
                    } else {
                        int rc = mResultInfo.getCode();
                        String msg = ErrCodeParseUnit.parser(mContext, rc);
                        CommonUnit.toastShow(mContext, msg);
                    }
                    if (isResumed()) {
                        startRefresh(500);
                    }
                    isControl = false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No screen was built (setContentView returned early): there are no wheels to colour.
        if (getView() == null) {
            return;
        }
        // Wheel colours are set on every resume: the selected value in white and the other items
        // in the green colour resource.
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

        // Each resume starts with the extra panel closed and the up arrow showing.
        mMoreUpButton.setVisibility(View.VISIBLE);
        mMoreLayout.setVisibility(View.GONE);
        // The device is read again because it may have been replaced while the screen was hidden;
        // with none, it returns before any timer starts.
        mControlDevice = AuxApplaction.mControlDevice;
        if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
            if (AuxApplaction.getInstance().mActivityList.size() != 0) {
                CommonUnit.toastShow(mContext, R.string._select_another_deivce);
                CommonUnit.toActivity(mContext, DeviceActivity.class);
            }
            return;
        }
        mAuxInfo = mControlDevice.getAuxInfo();
        // First poll after 300 ms, then every five seconds.
        startRefresh(300);
        // 闪烁提示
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
        // Weather is fetched again on each resume.
        downLoadWeather();
    }

    /**
     * Schedules refreshAir at a fixed five-second period after the given first delay, and does
     * nothing if a poll timer already exists.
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
     * A cancelled java.util.Timer cannot take new tasks, so the field is nulled to let
     * startRefresh build a fresh one.
     */
    private void stopRefresh() {
        if (mRefreshEairTimer != null) {
            mRefreshEairTimer.cancel();
            mRefreshEairTimer = null;
        }
    }

    /**
     * Shows the PM2.5 value from the stored weather when present; a non-numeric value makes
     * Integer.parseInt throw, which the weather task's catch absorbs.
     */
    private void initWeatherView() {
        if (mControlDevice.getWeatherInfo() != null) {
            WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();
            if (weatherInfo.getPm25().getPm25() != null) {
                int lPm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
                maAcAirView.setText(getString(R.string.format_pm25, lPm25));
            }

        }

    }

    /**
     * Cancels the poll timer and both blink timers so nothing runs while the screen is hidden.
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
     * Runs on the poll timer's thread and makes two blocking requests: the first reads the unit's
     * AcInfo, the second its AuxInfo. A successful second reply replaces mAuxInfo and the device's
     * copy, then redraws on the UI thread.
     */
    private void refreshAir() {
        new CheckSerDataUnit().getSerDateDiff();
        ResultInfo resultInfo = mControlTool.getDeviceData(mControlDevice, "BB0006800000020021011B7E");
        if (resultInfo != null) {
            if (resultInfo.getCode() == 0) {
                AcInfo lACinfo;
                // A device with a sub-device number above 0 uses the sub-unit parser.
                if (mControlDevice.getSubDevice() > 0) {
                    lACinfo = mBlAuxParse.parseAcComInfo(resultInfo.getDatas());
                } else {
                    lACinfo = mBlAuxParse.parseAcInfo(resultInfo.getDatas());
                }
                // An unparsable first reply ends the whole poll, so the AuxInfo request is skipped
                // until the next tick.
                if (lACinfo == null) {
                    return;
                }
                mControlDevice.setAcInfo(lACinfo);
            }
        }
        resultInfo = mControlTool
                .getDeviceInfo(mControlDevice, "BB0006800000020011012B7E");
        if (resultInfo != null) {
            if (resultInfo.getCode() == 0) {
                AuxInfo lAuxInfo = mBlAuxParse.parseAuxInfo(resultInfo.getDatas());
                if (lAuxInfo != null) {
                    // 更新最新内部数据
                    mAuxInfo = lAuxInfo;
                    mControlDevice.setAuxInfo(lAuxInfo);
                    // Once the fragment is detached, getActivity returns null, and the redraw is
                    // skipped.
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
    }

    /**
     * Redraws the screen from mControlDevice's AcInfo and from mAuxInfo: room temperature, error
     * button, set temperature, power layouts, mode and wind text, grid and extra-button colours.
     */
    private void initView() {
        mCleanButton.setVisibility(View.GONE);
        mMildewButton.setVisibility(View.GONE);
        mScreenButton.setVisibility(View.GONE);
        // Any exception ends the redraw early with nothing shown, leaving the rest of the views as
        // they were.
        try {
            if (mControlDevice.getAcInfo() != null) {
                // 室内
                mAcTemView.setText(getString(
                        R.string.format_tem,mControlDevice.getAcInfo().roomEnvironTem));

                // The error button shows only when an error code is set and the up arrow is
                // visible, which means the extra panel is closed.
                if (mControlDevice.getAcInfo().error == 0) {
                    mAirErrorBtn.setVisibility(View.GONE);
                } else if (mControlDevice.getAcInfo().error != 0
                        && mMoreUpButton.getVisibility() == View.VISIBLE) {
                    mAirErrorBtn.setVisibility(View.VISIBLE);
                } else {
                    mAirErrorBtn.setVisibility(View.GONE);
                }
            }
            if (mAuxInfo != null) {
                mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 1);
                mScreenButton.setVisibility(View.GONE);
                mCleanButton.setVisibility(View.GONE);
                mMildewButton.setVisibility(View.GONE);

                // 空调状态
                if (mAuxInfo.open == 1) {
                    mCloseSeekBar.setProgress(0);
                    mOpenLayout.setVisibility(View.VISIBLE);
                    mCloseLayout.setVisibility(View.GONE);
                } else {
                    mOpenLayout.setVisibility(View.GONE);
                    mCloseLayout.setVisibility(View.VISIBLE);
                }

                // 模式
                switch (mAuxInfo.mode) {
                    case 0:
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_auto)));
                        break;
                    case 1:
                        // 制冷
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_cool)));
                        break;
                    case 2:
                        // 除湿
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_arefaction)));
                        break;
                    case 4:
                        // 制热
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_hot)));
                        break;
                    case 6:
                        // 送风
                        mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 1);
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_blast)));
                        break;
                    default:
                        mShowModeView.setText("");
                        break;
                }
                moreMulitAdapter.RefreshAuxInfo(mAuxInfo);
                moreMulitAdapter.notifyDataSetChanged();
                // 风量
                if (mAuxInfo.mode == 6) {
                    switch (mAuxInfo.windSpeed) {
                        case 1:
                            // 高风
                            mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[3]));
                            break;
                        case 2:
                            // 中风
                            mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[2]));
                            break;
                        case 3:
                            // 低风
                            mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
                            break;
                        default:
                            mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
                            break;
                    }
                } else {
                    switch (mAuxInfo.windSpeed) {
                        case 1:
                            // 强劲
                            mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[3]));
                            break;
                        case 2:
                            // 中风
                            mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[2]));
                            break;
                        case 3:
                            // 低风
                            mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
                            break;
                        case 5:
                            // 自动
                            mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[0]));
                            break;
                        default:
                            mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
                            break;
                    }
                }
                // A voice value of 1 or 2 replaces the wind text set just above.
                if (mAuxInfo.voice == 1) {
                    mShowWindView.setText(getString(R.string.format_wind, getString(R.string.wind_voice_high)));
                } else if (mAuxInfo.voice == 2) {
                    mShowWindView.setText(getString(R.string.format_wind, getString(R.string.wind_voice_off)));
                }
                // Each flag picks a gray or blue text colour and a matching drawable; the buttons
                // stay hidden.
                if(mAuxInfo.hasClean == 0){
                    mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
                    mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clean_valid, 0, 0);
                }else{
                    mCleanButton.setTextColor(getResources().getColor(R.color.color_blue));
                    mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clean_valid_pressed, 0, 0);
                }
                if(mAuxInfo.mouldProof == 0){
                    mMildewButton.setTextColor(getResources().getColor(R.color.color_gray));
                    mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.mildew_invalid, 0, 0);
                }else{
                    mMildewButton.setTextColor(getResources().getColor(R.color.color_blue));
                    mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.mildew_valid, 0, 0);
                }
                if(mAuxInfo.showDisplyBoard == 0){
                    mScreenButton.setTextColor(getResources().getColor(R.color.color_gray));
                    mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.show_invalid, 0, 0);
                }else{
                    mScreenButton.setTextColor(getResources().getColor(R.color.color_blue));
                    mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.show_valid, 0, 0);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * With no stored city code, the location is looked up first and the weather task runs with its
     * code; otherwise the stored code is used directly.
     */
    private void downLoadWeather() {
        if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
            mGPSUnit = new GPSUnit(mContext);
            mGPSUnit.startLocation(new GPSUnit.GPSLocationListener() {
                @Override
                public void gpsEnd(CityInfo location) {
                    new GetWeatherTask().execute(location.getCode());
                }
            });
        } else {
            new GetWeatherTask().execute(mControlDevice.getCityCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Fetches the weather for the city code in params[0] off the UI thread, then stores it on the
     * device on the UI thread.
     */
    class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {
        @Override
        protected WeatherInfo doInBackground(String... params) {
            // The reply JSON is mapped onto WeatherInfo; the result is null when nothing is
            // returned.
            JSONAccessor jsonAccessor = new JSONAccessor(mContext,
                    2);
            jsonAccessor.enableJsonLog(true);
            WeatherInfo retWeatherInfo = jsonAccessor.execute("http://tqapi.mobile.360.cn/app/meizu/city/"
                            + params[0], null, WeatherInfo.class);
            return retWeatherInfo;
        }

        @Override
        protected void onPostExecute(WeatherInfo result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Any exception from parsing or storing here is caught and dropped.
                    mControlDevice.setWeatherInfo(result);
                    initWeatherView();
                    // When the device had no city yet, the city name and code are taken from
                    // entries [2][0] and [2][1] of the reply's area table and saved through
                    // ManageDeviceDao, so later fetches skip the location lookup.
                    if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
                        mControlDevice.setCity(result.getArea()[2][0]);
                        mControlDevice.setCityCode(result.getArea()[2][1]);
                        ManageDeviceDao mDeviceDao = ManageDeviceDao
                                .getInstace(mContext);
                        mDeviceDao.createOrUpdate(mControlDevice);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
