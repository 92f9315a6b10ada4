/*
 * Runs a remote-control screen for one air conditioner, the device held in
 * AuxApplaction.mControlDevice, and keeps that unit's control state in one AuxInfo object that
 * every control path edits in place. The mode and feature grids, the power buttons, the airflow
 * bar, the temperature dial and spoken Chinese commands all change AuxInfo fields and then hand
 * the object to controlEair. controlEair posts the encoded state to a remote HTTPS endpoint from a
 * background task. While the screen is resumed, a timer polls device status every two seconds, and
 * each successful poll replaces mAuxInfo and calls initView to redraw the screen from it. Drags on
 * the airflow bar and the dial stop polling and schedule a 500 ms debounced send, after which
 * polling restarts if the screen is still resumed.
 */
package com.norvidor.quadano.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.lifecycle.Lifecycle;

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
import com.norvidor.quadano.view.BLMoreTypeCabinetThreeAlert;
import com.norvidor.quadano.view.BLMoreTypeHangThreeAlert;
import com.norvidor.quadano.view.BLWind1Alert;
import com.norvidor.quadano.view.BLWind2Alert;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TempTouchView;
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
 * Only acType 1 and acType 0 get adapters and per-type airflow drawing. For any other acType both
 * grids stay empty, and initView skips the adapter and airflow steps but still draws voice, mode,
 * temperature, power and button state.
 */
public class AirRemoteControlThreeActivity extends BaseActivity {

    /**
     * Main-thread handler used to debounce sends. Airflow and dial changes remove the pending
     * runnable and post it again 500 ms later, so a burst of changes ends in a single command.
     */
    private Handler mHand;
    private Runnable runnable;
    // 更多向上跳动箭头
    public static ImageButton mMoreUpButton;
    /**
     * Created in onResume, and cancelled and set to null in onPause. The null check in onResume
     * stops a second timer from being started while one exists.
     */
    private Timer mMoreUpAnimationTimer;
    // 整个窗口关闭时的视图内容
    private RelativeLayout mCloseLayout;
    // 整个窗口打开时的视图内容
    private RelativeLayout mOpenLayout;
    // 温度文字
    private TemTextView mAcSetTemView;
    // 室内温度
    private TextView mAcTemView;
    // 风量选择
    private SeekBar mWindSeekBar;
    // 风量显示
    private TextView mWindSpeedView;
    // 显示风量文字
    private TextView mShowWindView;
    // 开关按键
    private Button mOpenButton;
    private Button mCloseButton;
    // 更多视图内容
    private LinearLayout mMoreLayout;
    /**
     * Static like the up arrow and cleared under the same ownership check in onDestroy.
     */
    public static ImageButton mMoreDownButton;
    /**
     * Started on the first tap of the up arrow and cancelled only in onPause, so it keeps running
     * after the more panel has been hidden again.
     */
    private Timer mMoreDownAnimationTimer;

    private TempTouchView mTempTouchView;
    // 模式
    private LinearLayout mModeLayout;
    private GridView mModeGridView;
    private Button mChangeBtn;
    // 更多
    private GridView mMoreGridView;
    // 清洗，防霉按键
    private Button mCleanButton;
    private Button mMildewButton;
    // 空气质量
    private TextView maAcAirView;

    /**
     * Volatile because refreshAir and RefreshAirThread can assign a newly parsed object off the
     * main thread while the UI thread reads this field. Polls replace the object rather than its
     * fields.
     */
    private volatile AuxInfo mAuxInfo;
    /**
     * Same object as AuxApplaction.mControlDevice. It is read again in onResume, and status polls
     * store the parsed AcInfo on it, which initView reads for the room temperature and acType.
     */
    private ManageDevice mControlDevice;
    // 箭头动画帧序号
    private int count;
    /**
     * Frame index for the down-arrow animation, cycling 0, 1, 2 in the same way as count.
     */
    private int downCount;
    private TextView mAirErrorView;
    private SettingUnit mSettingUnit;
    private String[] mAirGradeArray;
    private String[] mAirErrorArray;
    private DataPassthroughNetUnit mOldModuleAuthUnit;
    private AutoUnit mAutoUnit;
    private BLAuxParse mBlAuxParse;
    /**
     * Loop flag for RefreshAirThread, which keeps polling for as long as this is true.
     */
    private boolean mInRefreshIng;
    private String[] mWind1StringArray;
    private String[] mWind2StringArray;
    private GPSUnit mGPSUnit;
    /**
     * Non-null exactly while polling is active. startRefresh and stopRefresh use the null check so
     * that at most one polling timer exists at a time.
     */
    private Timer mRefreshEairTimer;
    private ImageButton mSoundBtn;
    /**
     * Makes the airflow listener ignore the first progress callback it receives, whatever its
     * source. Every later callback is treated as a real change and leads to a send.
     */
    private boolean firstCome = true;
    // 动画
    private Animation mBigInAnim;
    private Animation mAlphaInAnim;
    private Animation mAlphaOutAnim;
    // 动画视图
    private View mOpenAnimView;
    private ModeHangAdapter modeHangAdapter;
    private ModeCabinetAdapter modeCabinetAdapter;

    private MoreTypeHangThreeAdapter moreTypeHangAdapter;
    private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;
    // 科大讯飞
    private SpeechRecognizer mIat;
    // 语音是否控制
    private boolean isControl = false;
    // 语音识别结果字符串
    private StringBuffer soundResult = new StringBuffer();

    /**
     * Setup order matters here. The device and its AuxInfo are read first, views are found before
     * listeners are attached, and the per-type adapters exist before initView, which calls methods
     * on them for acType 1 and 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.air_control_three_layout);
        // The device to control comes through a static field on the application object. If that
        // field is null, the getAuxInfo call on the next line throws.
        mControlDevice = AuxApplaction.mControlDevice;
        mAuxInfo = mControlDevice.getAuxInfo();
        mSettingUnit = new SettingUnit(AirRemoteControlThreeActivity.this);

        mAirGradeArray = getResources().getStringArray(R.array.air_array);
        mAirErrorArray = getResources().getStringArray(R.array.air_error_array);

        // Wraps the application-wide network unit. softReset is its only user in this screen, and
        // it sends command 119 through it.
        mOldModuleAuthUnit = new DataPassthroughNetUnit(new DataPassthroughtUnit(AuxApplaction.mBlNetworkUnit));
        mAutoUnit = new AutoUnit(AirRemoteControlThreeActivity.this);
        mBlAuxParse = new BLAuxParse();

        mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
        mWind2StringArray = getResources().getStringArray(R.array.wind_array2);
        // 创建语音识别器
        mIat = SpeechRecognizer.createRecognizer(AirRemoteControlThreeActivity.this, null);
        mHand = new Handler();
        // Debounced send shared by the airflow bar and the temperature dial. It sends the current
        // mAuxInfo first and only then restarts polling. Because AsyncTask.execute queues tasks
        // serially, the send runs before the first new poll can overwrite the values just chosen.
        runnable = new Runnable() {

            @Override
            public void run() {
                controlEair(mAuxInfo);
                // A send that lands after onPause leaves polling to the next onResume.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    startRefresh();
                }
            }
        };
        // findView must run before setListener and before the adapter setup below, since both
        // dereference the views it fills in.
        loadAnim();
        findView();
        setListener();
        // The dial needs the current mode before it is first drawn. initView sets the mode again
        // on every redraw.
        mTempTouchView.setMode(mAuxInfo.mode);
        // Both acType branches use a bar range of 0 to 40. The thresholds 5, 15 and 25 in the
        // airflow listener divide that range into four bands.
        if (mControlDevice.getAcInfo().acType == 1) {
            mWindSeekBar.setMax(40);
            moreTypeHangAdapter = new MoreTypeHangThreeAdapter(AirRemoteControlThreeActivity.this, mAuxInfo);
            mMoreGridView.setAdapter(moreTypeHangAdapter);
            modeHangAdapter = new ModeHangAdapter(AirRemoteControlThreeActivity.this);
            mModeGridView.setAdapter(modeHangAdapter);

        } else if (mControlDevice.getAcInfo().acType == 0) {
            mWindSeekBar.setMax(40);
            moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(AirRemoteControlThreeActivity.this, mAuxInfo);
            mMoreGridView.setAdapter(moreTypeCabinetAdapter);
            modeCabinetAdapter = new ModeCabinetAdapter(AirRemoteControlThreeActivity.this);
            mModeGridView.setAdapter(modeCabinetAdapter);
        }
        // Draws the screen once from the AuxInfo cached on the device, before the first poll
        // result arrives.
        initView();
    }

    /**
     * Looks up every view the screen uses. The two ImageButton assignments write the static arrow
     * fields and replace any views set there by an earlier instance.
     */
    private void findView() {

        mOpenLayout = (RelativeLayout) findViewById(R.id.open_layout);
        mCloseLayout = (RelativeLayout) findViewById(R.id.close_layout);
        mSoundBtn = (ImageButton) findViewById(R.id.btn_sound_control);
        mChangeBtn = (Button) findViewById(R.id.btn_change);
        mAirErrorView = (TextView) findViewById(R.id.air_error_view);
        mTempTouchView = (TempTouchView) findViewById(R.id.temp_touch_view);

        // 打开和关闭按键
        mOpenButton = (Button) findViewById(R.id.btn_open);
        mCloseButton = (Button) findViewById(R.id.btn_close);

        // 更多滑动按键
        mMoreUpButton = (ImageButton) findViewById(R.id.btn_more_up_function);
        mMoreDownButton = (ImageButton) findViewById(R.id.btn_more_down_function);

        // 干燥清洁按键
        mCleanButton = (Button) findViewById(R.id.btn_clean);
        // 防霉按键
        mMildewButton = (Button) findViewById(R.id.btn_mildew);

        // 风量选择段
        mWindSeekBar = (SeekBar) findViewById(R.id.seek_bar_wind);
        // 风量拖动背景值
        mWindSpeedView = (TextView) findViewById(R.id.wind_speed_bg);
        // 显示风量文字左边和右边数值
        mShowWindView = (TextView) findViewById(R.id.show_wind_view);

        // 显示室内温度
        mAcTemView = (TextView) findViewById(R.id.view_ac_tem);
        // 显示空气质量
        maAcAirView = (TextView) findViewById(R.id.view_ac_air);
        // 设定温度
        mAcSetTemView = (TemTextView) findViewById(R.id.ac_tem);
        mOpenAnimView = (View) findViewById(R.id.open_view);

        mModeLayout = (LinearLayout) findViewById(R.id.mode_layout);
        mModeGridView = (GridView) findViewById(R.id.mode_grilview);
        mMoreGridView = (GridView) findViewById(R.id.more_grilview);
        mMoreLayout = (LinearLayout) findViewById(R.id.more_layout);

    }

    /**
     * Loads three animations. Only the listener on mBigInAnim does anything: it makes
     * mOpenAnimView visible when the animation starts and invisible when it ends, so that view
     * shows only while the power-on animation plays. The listeners on the two alpha animations
     * have empty bodies.
     */
    private void loadAnim() {
        mBigInAnim = AnimationUtils.loadAnimation(AirRemoteControlThreeActivity.this, R.anim.dialog_enter);
        mAlphaInAnim = AnimationUtils.loadAnimation(AirRemoteControlThreeActivity.this, R.anim.alpha_in_anim);
        mAlphaOutAnim = AnimationUtils.loadAnimation(AirRemoteControlThreeActivity.this, R.anim.alpha_out_anim);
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
     * Wires every control. Most handlers edit mAuxInfo in place and call controlEair at once. The
     * airflow bar and the temperature dial instead stop polling and send through the debounced
     * runnable.
     */
    private void setListener() {
        mSoundBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundControl();
            }
        });
        // 模式选择
        mModeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        mAuxInfo.mode = 1;
                        break;
                    case 1:
                        mAuxInfo.mode = 4;
                        break;
                    case 2:
                        mAuxInfo.mode = 2;
                        break;
                    case 3:
                        mAuxInfo.mode = 6;
                        break;
                    case 4:
                        // Choosing auto here also resets the set point to 24.0, meaning tem 24
                        // with the half-degree flag cleared.
                        mAuxInfo.mode = 0;
                        mAuxInfo.tem = 24;
                        mAuxInfo.setTem05 = 0;
                        break;
                }

                // Any mode change clears eco, electric heat, sleep and the voice airflow setting
                // before sending. The feature grid allows several of these only in particular
                // modes: eco in cool, electric heat in heat, and voice in cool or heat.
                mTempTouchView.setMode(mAuxInfo.mode);
                mAuxInfo.hasEco = 0;
                mAuxInfo.hasElectHeat = 0;
                mAuxInfo.hasSleep = 0;
                mAuxInfo.voice = 0;
                controlEair(mAuxInfo);
            }
        });
        // 设置更多控制键
        mMoreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mControlDevice.getAcInfo().acType == 1) {
                    switch (position) {
                        case 0:
                            // 健康开关
                            mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0 : 1;
                            break;
                        case 1:
                            // 节能模式开关
                            if (mAuxInfo.mode == 1) {
                                mAuxInfo.hasEco = mAuxInfo.hasEco == 1 ? 0 : 1;
                            } else {
                                CommonUnit.toastShow(AirRemoteControlThreeActivity.this, R.string.eco_cool_use);
                                return;
                            }
                            break;
                        case 2:
                            // 电热辅助
                            if (mAuxInfo.mode == 4) {
                                mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0 : 1;
                            } else {
                                CommonUnit.toastShow(AirRemoteControlThreeActivity.this, R.string.heat_hot_use);
                                return;
                            }

                            break;
                        case 3:
                            // Sleep is refused only in fan mode (6). Every other mode toggles it
                            // between 0 and 1.
                            if (mAuxInfo.mode == 6) {
                                CommonUnit.toastShow(AirRemoteControlThreeActivity.this, R.string.blast_un_use);
                                return;
                            }
                            // 睡眠开关
                            mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
                            break;
                        case 4:
                            // 摆风开关
                            mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
                            break;
                        case 5:
                            // 摆风类型
                            mAuxInfo.panType = mAuxInfo.panType == 0 ? 7 : 0;
                            break;
                        case 6:
                            // 定时设置
                            Intent intent = new Intent();
                            intent.setClass(AirRemoteControlThreeActivity.this, SetWeekTimeActivity.class);
                            intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
                            startActivity(intent);
                            break;
                        case 7:
                            // Both voice options require cool (1) or heat (4) mode. Other modes
                            // show a long toast and send nothing.
                            if (mAuxInfo.mode != 1 && mAuxInfo.mode != 4) {
                                Toast.makeText(AirRemoteControlThreeActivity.this, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
                                return;
                            }
                            // 语音高
                            mAuxInfo.voice = mAuxInfo.voice == 1 ? 0 : 1;
                            break;
                        case 8:
                            if (mAuxInfo.mode != 1 && mAuxInfo.mode != 4) {
                                Toast.makeText(AirRemoteControlThreeActivity.this, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
                                return;
                            }
                            // 语音低
                            mAuxInfo.voice = mAuxInfo.voice == 2 ? 0 : 2;
                            break;
                        case 9:
                            // 数码管开关
                            mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
                            break;
                        case 10:
                            // 软复位
                            TextView itemView = (TextView) view.findViewById(R.id.item);
                            itemView.setTextColor(getResources().getColor(R.color.color_blue));
                            itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.soft_reset_valid, 0, 0);
                            softReset();
                            break;
                        case 11:
                            // 自动回家
                            if (mAutoUnit.getOpenAutoHome()) {
                                mAutoUnit.openAutoHome(false);
                            } else {
                                mAutoUnit.openAutoHome(true);
                            }
                            break;
                    }
                } else {
                    if (mControlDevice.getAcInfo().acType == 0) {
                        switch (position) {
                            case 0:
                                // 健康开关
                                mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0 : 1;
                                break;
                            case 1:
                                // 电热辅助
                                if (mAuxInfo.mode == 4) {
                                    mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0 : 1;
                                } else {
                                    CommonUnit.toastShow(AirRemoteControlThreeActivity.this, R.string.heat_hot_use);
                                    return;
                                }

                                break;
                            case 2:
                                if (mAuxInfo.mode == 6) {
                                    CommonUnit.toastShow(AirRemoteControlThreeActivity.this, R.string.blast_un_use);
                                    return;
                                }
                                // 睡眠开关
                                mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
                                break;
                            case 3:
                                // 摆风开关
                                mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
                                break;
                            case 4:
                                // 摆风类型
                                mAuxInfo.panType = mAuxInfo.panType == 0 ? 7 : 0;
                                break;
                            case 5:
                                // 定时设置
                                Intent intent = new Intent();
                                intent.setClass(AirRemoteControlThreeActivity.this, SetWeekTimeActivity.class);
                                intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
                                startActivity(intent);
                                break;
                            case 6:
                                if (mAuxInfo.mode != 1 && mAuxInfo.mode != 4) {
                                    Toast.makeText(AirRemoteControlThreeActivity.this, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // 语音高
                                mAuxInfo.voice = mAuxInfo.voice == 1 ? 0 : 1;
                                break;
                            case 7:
                                if (mAuxInfo.mode != 1 && mAuxInfo.mode != 4) {
                                    Toast.makeText(AirRemoteControlThreeActivity.this, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // 语音低
                                mAuxInfo.voice = mAuxInfo.voice == 2 ? 0 : 2;
                                break;
                            case 8:
                                // 数码管开关
                                mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
                                break;
                            case 9:
                                // 电子锁开关
                                mAuxInfo.electronicLock = mAuxInfo.electronicLock == 1 ? 0 : 1;
                                break;
                            case 10:
                                // 软复位
                                TextView itemView = (TextView) view.findViewById(R.id.item);
                                itemView.setTextColor(getResources().getColor(R.color.color_blue));
                                itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.soft_reset_valid, 0, 0);
                                softReset();
                                break;
                            case 11:
                                // 自动回家
                                if (mAutoUnit.getOpenAutoHome()) {
                                    mAutoUnit.openAutoHome(false);
                                } else {
                                    mAutoUnit.openAutoHome(true);
                                }
                                break;
                        }
                    }
                }
                // Every branch that does not return early reaches this send, including the timer,
                // soft reset and auto-home items, so those also resend the current state.
                controlEair(mAuxInfo);
            }
        });
        // 开关机功能
        mOpenButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Power-on plays the enlarge animation, then clears self-clean, mould-proof and
                // sleep before sending. powerOnSettings sets the same fields for the spoken
                // command.
                mOpenAnimView.startAnimation(mBigInAnim);
                mAuxInfo.open = 1;
                mAuxInfo.hasClean = 0;
                mAuxInfo.mouldProof = 0;
                mAuxInfo.hasSleep = 0;
                controlEair(mAuxInfo);

            }
        });
        mCloseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Power-off clears the same feature flags as powerOffSettings, so a tap and a
                // voice command leave identical state.
                mAuxInfo.open = 0;
                mAuxInfo.hasSleep = 0;
                mAuxInfo.hasElectHeat = 0;
                mAuxInfo.voice = 0;
                mAuxInfo.hasEco = 0;
                mAuxInfo.hasHealth = 0;
                controlEair(mAuxInfo);
            }
        });
        // 各个设备 箭头提示指令
        mMoreUpButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Swaps the arrow for the more panel and starts the down-arrow animation once. The
                // null check stops repeat taps from adding timers until onPause clears the field.
                mMoreUpButton.setVisibility(View.GONE);
                mMoreLayout.setVisibility(View.VISIBLE);
                if (mMoreDownAnimationTimer == null) {
                    mMoreDownAnimationTimer = new Timer();
                    mMoreDownAnimationTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 切换线程到主线程
                            AirRemoteControlThreeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 要执行的代码
                                    if (downCount == 0) {
                                        mMoreDownButton.setImageResource(R.drawable.to_hidden_1);
                                        downCount = 1;
                                    } else if (downCount == 1) {
                                        mMoreDownButton.setImageResource(R.drawable.to_hidden_2);
                                        downCount = 2;
                                    } else if (downCount == 2) {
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
        mMoreDownButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Only hides the panel and shows the arrow again. The down-arrow timer keeps
                // ticking until onPause.
                mMoreUpButton.setVisibility(View.VISIBLE);
                mMoreLayout.setVisibility(View.GONE);
            }
        });

        // 风量跟随拖动
        mWindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling stops as soon as a drag starts so a poll result cannot snap the bar
                // back. Polling restarts once the debounced command has been sent.
                stopRefresh();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // voice is cleared on every real change because initView lets a voice setting
                // override the airflow label. Leaving it set would hide the newly chosen airflow.
                if (!firstCome) {
                    mAuxInfo.voice = 0;
                    // For acType 1 outside fan mode, progress 0 to 5 gives windSpeed 3, 6 to 15
                    // gives 2, 16 to 25 gives 1, and 26 to 40 gives 5. For example, progress 20
                    // sets windSpeed 1 with label index 3 and background 8_6.
                    if (mControlDevice.getAcInfo().acType == 1) {
                        // Fan mode has only three bands: 0 to 15, 16 to 25 and 26 to 40 give 3, 2
                        // and 1. Code 5 cannot be chosen here, which matches initView, whose
                        // fan-mode switch has no case for 5.
                        if (mAuxInfo.mode == 6) {
                            if (progress <= 15) {
                                mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
                                mAuxInfo.windSpeed = 3;
                                mShowWindView.setText(mWind1StringArray[1]);
                            } else if (progress > 15 && progress <= 25) {
                                mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
                                mAuxInfo.windSpeed = 2;
                                mShowWindView.setText(mWind1StringArray[2]);
                            } else {
                                mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
                                mAuxInfo.windSpeed = 1;
                                mShowWindView.setText(mWind1StringArray[3]);
                            }
                        } else {
                            if (progress <= 5) {
                                mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
                                mAuxInfo.windSpeed = 3;
                                mShowWindView.setText(mWind1StringArray[1]);
                            } else if (progress > 5 && progress <= 15) {
                                mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
                                mAuxInfo.windSpeed = 2;
                                mShowWindView.setText(mWind1StringArray[2]);
                            } else if (progress > 15 && progress <= 25) {
                                mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
                                mAuxInfo.windSpeed = 1;
                                mShowWindView.setText(mWind1StringArray[3]);
                            } else {
                                mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
                                mAuxInfo.windSpeed = 5;
                                mShowWindView.setText(mWind1StringArray[0]);
                            }
                        }
                    } else {
                        // acType 0 uses other codes for the same four bands: 0 to 5 gives 3, 6 to
                        // 15 gives 1, 16 to 25 gives 5, and 26 to 40 gives 7. initView maps each
                        // of these codes back to the same label and background.
                        if (progress <= 5) {
                            mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
                            mAuxInfo.windSpeed = 3;
                            mShowWindView.setText(mWind2StringArray[1]);
                        } else if (progress > 5 && progress <= 15) {
                            mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
                            mAuxInfo.windSpeed = 1;
                            mShowWindView.setText(mWind2StringArray[2]);
                        } else if (progress > 15 && progress <= 25) {
                            mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
                            mAuxInfo.windSpeed = 5;
                            mShowWindView.setText(mWind2StringArray[3]);
                        } else {
                            mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
                            mAuxInfo.windSpeed = 7;
                            mShowWindView.setText(mWind2StringArray[0]);
                        }
                    }
                    // Each change cancels the pending send and schedules a new one 500 ms later. A
                    // drag therefore sends only the last value, once the bar has stayed still for
                    // half a second.
                    mHand.removeCallbacks(runnable);
                    mHand.postDelayed(runnable, 500);
                }
                // Set after the first call whether or not that call was skipped. Since nothing
                // sets it back to true, only one callback per instance is ever ignored.
                firstCome = false;
            }
        });
        // 设置调节温度
        mTempTouchView.setOnTempTouchister(new TempTouchView.OnRoundListener() {
            @Override
            public void onRoundListener(int position) {
                // Auto (0) and fan (6) have no adjustable set point, so dial turns are ignored in
                // those modes and polling keeps running.
                if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                    return;
                }
                // Polling stops before the new value is stored, so a poll result cannot move the
                // dial back before the debounced send goes out.
                stopRefresh();
                if (mAuxInfo.mode != 6) {
                    mAcSetTemView.setTem(16 + position / 2, position % 2);
                }
                // Each dial step is half a degree up from 16.0. Position 9 gives 16 + 9 / 2 = 20
                // with half flag 9 % 2 = 1, which is 20.5. The text above changes at once, while
                // the send waits for the debounce.
                mAuxInfo.tem = 16 + position / 2;
                mAuxInfo.setTem05 = position % 2;
                mHand.removeCallbacks(runnable);
                mHand.postDelayed(runnable, 500);
            }
        });

        mCleanButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Self-clean toggles between 0 and 1 and is sent at once. Power-on clears it
                // again.
                mAuxInfo.hasClean = mAuxInfo.hasClean == 1 ? 0 : 1;
                controlEair(mAuxInfo);

            }
        });
        // 防霉按键
        mMildewButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Mould-proof toggles between 0 and 1 and is sent at once. Power-on also clears
                // it.
                if (mAuxInfo.mouldProof == 1) {
                    mAuxInfo.mouldProof = 0;
                } else {
                    mAuxInfo.mouldProof = 1;
                }
                controlEair(mAuxInfo);
            }
        });
    }

    /**
     * Sets the recognizer to dictation in Mandarin Chinese before every start, then begins
     * listening. Results are delivered to mRecoListener.
     */
    private void soundControl() {
        // 设置参数
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        // 开始听写
        mIat.startListening(mRecoListener);
    }

    // 监听语音识别听写器的执行
    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each partial result is parsed to plain text and appended, so the checks below see
            // the whole utterance and not only its final chunk.
            String text = JsonParser.parseIatResult(results.getResultString());
            soundResult.append(text);
            text = soundResult.toString();
            if (isLast) {
                // Phrases are tested in this order and the first one found wins. An utterance
                // containing both power on (开机) and power off (关机) is therefore treated as power
                // on.
                if (text.contains("开机")) {
                    powerOnSettings();
                } else if (text.contains("关机")) {
                    powerOffSettings();
                } else if (text.contains("自动模式")) {
                    mAuxInfo.mode = 0;
                    changeModeSettings();
                } else if (text.contains("除湿模式")) {
                    mAuxInfo.mode = 2;
                    changeModeSettings();
                } else if (text.contains("冷气模式") || text.contains("开冷气")) {
                    mAuxInfo.mode = 1;
                    changeModeSettings();
                } else if (text.contains("加热模式") || text.contains("开加热")) {
                    mAuxInfo.mode = 4;
                    changeModeSettings();
                } else if (text.contains("送风模式")) {
                    mAuxInfo.mode = 6;
                    changeModeSettings();
                } else if (text.contains("加一度")) {
                    // Auto and fan modes have no set point, so the command is rejected, the buffer
                    // is emptied, and nothing is sent.
                    if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                        Toast.makeText(AirRemoteControlThreeActivity.this, R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                    mAuxInfo.tem = mAuxInfo.tem + 1;
                    if (mAuxInfo.tem > 32)
                        mAuxInfo.tem = 32;
                } else if (text.contains("减一度")) {
                    if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                        Toast.makeText(AirRemoteControlThreeActivity.this, R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                    mAuxInfo.tem = mAuxInfo.tem - 1;
                    if (mAuxInfo.tem < 16)
                        mAuxInfo.tem = 16;
                } else if (text.contains("自动风量")) {
                    if (mControlDevice.getAcInfo().acType == 1) {
                        if (mAuxInfo.mode != 6) {
                            mAuxInfo.windSpeed = 5;
                        } else {
                            // In fan mode acType 1 has no auto airflow, so only a hint is shown
                            // and windSpeed stays as it was. Execution still continues to the send
                            // below.
                            Toast.makeText(AirRemoteControlThreeActivity.this, R.string.blast_un_use, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mAuxInfo.windSpeed = 7;
                    }

                } else if (text.contains("最低风量")) {
                    if (mControlDevice.getAcInfo().acType == 1) {
                        mAuxInfo.windSpeed = 3;
                    } else {
                        mAuxInfo.windSpeed = 3;
                    }

                } else if (text.contains("中等风量")) {
                    if (mControlDevice.getAcInfo().acType == 1) {
                        mAuxInfo.windSpeed = 2;
                    } else {
                        mAuxInfo.windSpeed = 1;
                    }
                } else if (text.contains("最高风量")) {
                    if (mControlDevice.getAcInfo().acType == 1) {
                        mAuxInfo.windSpeed = 1;
                    } else {
                        mAuxInfo.windSpeed = 5;
                    }
                } else {
                    // Unrecognised speech is shown back as a toast, the buffer is emptied, and
                    // nothing is sent.
                    Toast.makeText(AirRemoteControlThreeActivity.this, text, Toast.LENGTH_SHORT).show();
                    soundResult.delete(0, soundResult.length());
                    return;
                }
                // Every matched command empties the buffer before the updated state is sent.
                soundResult.delete(0, soundResult.length());
                controlEair(mAuxInfo);
            }
        }

        @Override
        public void onEvent(int eventType, int param1, int param2, String message) {
        }

        @Override
        public void onError(SpeechError error) {
            // Clearing here keeps partial text from a failed attempt out of the next utterance.
            // The toast shows the recognizer's own error text.
            soundResult.delete(0, soundResult.length());
            Toast.makeText(AirRemoteControlThreeActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEndOfSpeech() {
            // Toasts at the end and start of speech detection tell the user when the recognizer is
            // listening.
            Toast.makeText(AirRemoteControlThreeActivity.this, "结束说话", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onBeginOfSpeech() {
            Toast.makeText(AirRemoteControlThreeActivity.this, "开始说话", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shared by the spoken mode commands. It clears sleep, electric heat, voice and eco and
     * redraws the dial for the new mode. The caller sets mode first and sends afterwards.
     */
    private void changeModeSettings() {
        mAuxInfo.hasSleep = 0;
        mAuxInfo.hasElectHeat = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
        mTempTouchView.setMode(mAuxInfo.mode);
    }

    /**
     * Spoken power-on. It sets the same fields as the power-on button, without the animation, and
     * the caller sends afterwards.
     */
    private void powerOnSettings() {
        mAuxInfo.open = 1;
        mAuxInfo.hasClean = 0;
        mAuxInfo.mouldProof = 0;
        mAuxInfo.hasSleep = 0;
    }

    /**
     * Spoken power-off. It clears the same flags as the power-off button, and the caller sends
     * afterwards.
     */
    private void powerOffSettings() {
        mAuxInfo.open = 0;
        mAuxInfo.hasSleep = 0;
        mAuxInfo.hasElectHeat = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
        mAuxInfo.hasHealth = 0;
    }

    /**
     * 定时设置按钮
     *
     * @param view 设定文件
     */
    public void onTimerButton(View view) {
        // Starts the same weekly timer screen as the timer item in the feature grid, with the
        // current AuxInfo. It is public and takes a View, the signature a layout onClick attribute
        // requires.
        Intent intent2 = new Intent();
        intent2.setClass(AirRemoteControlThreeActivity.this, SetWeekTimeActivity.class);
        intent2.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
        startActivity(intent2);
    }

    /**
     * 显示所有方式控制
     */
    private void showMore() {
        // The dialog's callback replaces mAuxInfo with the object it hands back and sends that
        // object, so later edits on this screen go to it.
        if (mControlDevice.getAcInfo().acType == 1) {
            BLMoreTypeHangThreeAlert.showAlert(AirRemoteControlThreeActivity.this, mAuxInfo, new BLMoreTypeHangThreeAlert.OnAlertSelectId() {

                @Override
                public void onClick(AuxInfo auxInfo) {
                    mAuxInfo = auxInfo;
                    controlEair(mAuxInfo);
                }
            });
        } else {
            if (mControlDevice.getAcInfo().acType == 0) {
                BLMoreTypeCabinetThreeAlert.showAlert(AirRemoteControlThreeActivity.this, mAuxInfo, new BLMoreTypeCabinetThreeAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(AuxInfo auxInfo) {
                        mAuxInfo = auxInfo;
                        controlEair(mAuxInfo);
                    }
                });
            }
        }
    }

    /**
     * 设置风量
     */
    private void setWindSpeed() {
        // The dialog opens at the current windSpeed code and writes the chosen code straight into
        // mAuxInfo before sending. initView draws only the codes it lists for each acType, and any
        // other code leaves the airflow label as it was.
        if (mControlDevice.getAcInfo().acType == 1) {
            BLWind1Alert.showAlert(AirRemoteControlThreeActivity.this, mAuxInfo.windSpeed, new BLWind1Alert.OnAlertSelectId() {

                @Override
                public void onClick(int whichButton) {
                    mAuxInfo.windSpeed = whichButton;
                    controlEair(mAuxInfo);
                }
            });
        } else {
            if (mControlDevice.getAcInfo().acType == 0) {
                BLWind2Alert.showAlert(AirRemoteControlThreeActivity.this, mAuxInfo.windSpeed, new BLWind2Alert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        mAuxInfo.windSpeed = whichButton;
                        controlEair(mAuxInfo);
                    }
                });
            }
        }
    }

    /**
     * 联网控制
     *
     * @param auxInfo
     */
    private void controlEair(AuxInfo auxInfo) {
        // Each call starts a new task that keeps a reference to auxInfo, not a copy, so the
        // command is encoded from the field values current when doInBackground runs.
        // AsyncTask.execute runs tasks one at a time on a shared serial executor, so sends and
        // status polls queue behind one another.
        new SetAuxControlStaus(auxInfo).execute(mControlDevice);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs each touch that reaches the activity, then keeps the default handling and its
        // return value.
        Log.i(">>>>>>>>>>>>>>>>>>>>>>>onTouchEvent", "");
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the speech service each time the screen comes to the front, before the recognizer
        // can be started again.
        SpeechUtility.getUtility().checkServiceInstalled();
        // 恢复更多按钮的初始状态
        mMoreUpButton.setVisibility(View.VISIBLE);
        mMoreLayout.setVisibility(View.GONE);
        // The device and its AuxInfo are read again so that changes made elsewhere while this
        // screen was paused are used by the next send and redraw.
        mControlDevice = AuxApplaction.mControlDevice;
        mAuxInfo = mControlDevice.getAuxInfo();
        // Polling starts at once, because the timer's first run has zero delay.
        startRefresh();
        // The up-arrow frames cycle once a second like the down arrow's, with count as the frame
        // index.
        if (mMoreUpAnimationTimer == null) {
            mMoreUpAnimationTimer = new Timer();
            mMoreUpAnimationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 切换线程到主线程
                    AirRemoteControlThreeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 要执行的代码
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
        // Fetches weather only when the device has none cached, then draws whatever is cached now.
        // A fetch that succeeds later calls initWeatherView again from its onPostExecute.
        downLoadWeather();
        initWeatherView();
    }

    private void initWeatherView() {
        // Reads only the weather cached on the device and never fetches. With no cached weather
        // the PM2.5 text is left as it was.
        if (mControlDevice.getWeatherInfo() != null) {
            WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();
            // The PM2.5 value arrives as a string. A non-numeric value is skipped and the view
            // keeps its previous text.
            if (weatherInfo.getPm25() != null && weatherInfo.getPm25().getPm25() != null) {
                try {
                    int pm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
                    maAcAirView.setText(getString(R.string.format_pm25, pm25));
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Starts a timer that creates and executes a new GetAuxDeviceStatus every 2000 ms, with the
     * first run at once. onResume and the debounced runnable both call this, and the null check
     * keeps a single timer across those calls.
     */
    private void startRefresh() {
        Log.i("startrefresh", "startrefresh");
        // 定时查询设备状态
        if (mRefreshEairTimer == null) {
            mRefreshEairTimer = new Timer();
            mRefreshEairTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new GetAuxDeviceStatus().execute(mControlDevice);
                }
            }, 0, 2000);
        }
    }

    /**
     * Cancelling stops future timer runs but not a status task that has already started, so its
     * result can still arrive and redraw the screen. Setting the field to null lets startRefresh
     * create a fresh timer.
     */
    private void stopRefresh() {
        Log.i("stoprefresh", "stoprefresh");
        if (mRefreshEairTimer != null) {
            mRefreshEairTimer.cancel();
            mRefreshEairTimer = null;
        }
    }

    @Override
    protected void onPause() {
        // Stops polling and both arrow timers, and sets each field to null so onResume and the
        // up-arrow tap can start new ones.
        super.onPause();
        Log.i(">>>>>>>>>>>>>>>>>>>>>>>onPause", "");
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
     * Queries the device directly through the application's network unit with two fixed commands.
     * The first result is parsed into the device's AcInfo and the second replaces mAuxInfo.
     * oldSendData returns its result directly, so the calling thread waits for each reply, and
     * each redraw is posted to the UI thread.
     */
    private void refreshAir() {
        byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
        byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
        SendDataResultInfo sendDataResultInfo = AuxApplaction.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac(), querAcinfoData, (short) 101, 1, 3,
                3);
        // A null result or a nonzero resultCode skips that half only. The second query still runs.
        if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
            mControlDevice.setAcInfo(mBlAuxParse.parseAcInfo((sendDataResultInfo.data)));
            AirRemoteControlThreeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initView();
                }
            });
        }
        SendDataResultInfo auxInfo = AuxApplaction.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac(), queryAuxinfo, (short) 101, 1, 3, 3);
        if (auxInfo != null && auxInfo.resultCode == 0) {
            mAuxInfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
            Log.i("refresh", mAuxInfo.mouldProof + "");
            AirRemoteControlThreeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initView();
                }
            });
        }
    }

    /**
     * Redraws the screen from the device's AcInfo and mAuxInfo. Order matters: the airflow label
     * is drawn first and the voice setting may then override it, and in fan mode the
     * set-temperature text is replaced by room temperature after the set point is drawn. Any
     * exception is caught and logged, which ends the redraw at the step that failed.
     */
    private void initView() {
        try {
            if (mControlDevice.getAcInfo() != null) {
                // Room temperature comes from the device's AcInfo, which the status poll fills.
                mAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
            }
            if (mAuxInfo != null) {
                if (mControlDevice.getAcInfo().acType == 1) {
                    // acType 1 refreshes both of its adapters, handing the feature adapter the
                    // current object, then maps windSpeed back to the label and background the bar
                    // uses.
                    modeHangAdapter.notifyDataSetChanged();
                    moreTypeHangAdapter.RefreshAuxInfo(mAuxInfo);
                    moreTypeHangAdapter.notifyDataSetChanged();
                    // In fan mode codes 1, 2 and 3 map to label indexes 3, 2 and 1. Any other
                    // code, including 5, falls back to the lowest label.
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
                        // Outside fan mode an unlisted code leaves the previous label and
                        // background in place.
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
                        }
                    }
                } else if (mControlDevice.getAcInfo().acType == 0) {
                    modeCabinetAdapter.notifyDataSetChanged();
                    moreTypeCabinetAdapter.RefreshAuxInfo(mAuxInfo);
                    moreTypeCabinetAdapter.notifyDataSetChanged();
                    // acType 0 codes from lowest to highest band are 3, 1, 5 and 7. Unlisted codes
                    // leave the view as it was.
                    switch (mAuxInfo.windSpeed) {
                        case 1:
                            mShowWindView.setText(mWind2StringArray[2]);
                            mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
                            break;
                        case 3:
                            mShowWindView.setText(mWind2StringArray[1]);
                            mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
                            break;
                        case 5:
                            mShowWindView.setText(mWind2StringArray[3]);
                            mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
                            break;
                        case 7:
                            mShowWindView.setText(mWind2StringArray[0]);
                            mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
                            break;
                    }
                }
                // A voice setting overrides the airflow label drawn above. Value 1 shows the high
                // label on the full background, and value 2 shows the off label on the invalid
                // background.
                if (mAuxInfo.voice == 1) {
                    mShowWindView.setText(R.string.wind_voice_high);
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
                } else if (mAuxInfo.voice == 2) {
                    mShowWindView.setText(R.string.wind_voice_off);
                    mWindSpeedView.setBackgroundResource(R.drawable.air_volume_invalid_8);
                }
                // Heat mode (4) switches the open-state background, and every other mode uses the
                // default.
                if (mAuxInfo.mode == 4) {
                    mOpenLayout.setBackgroundResource(R.drawable.mode_heat_bg);
                } else {
                    mOpenLayout.setBackgroundResource(R.drawable.air_bg);
                }
                mTempTouchView.setMode(mAuxInfo.mode);
                mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05);
                // The dial background level reverses the dial's position formula: (tem - 16) * 2 +
                // setTem05. For 20.5 that gives (20 - 16) * 2 + 1 = 9, the same position that
                // produced it.
                mTempTouchView.getBackground().setLevel((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);
                // When the unit is off, any open feature dialog of either kind is closed before
                // the closed layout is shown.
                if (mAuxInfo.open == 1) {
                    mOpenLayout.setVisibility(View.VISIBLE);
                    mCloseLayout.setVisibility(View.GONE);
                } else {
                    if (BLMoreTypeHangThreeAlert.isDlgShow()) {
                        BLMoreTypeHangThreeAlert.setDialogGone();
                    }
                    if (BLMoreTypeCabinetThreeAlert.isDlgShow()) {
                        BLMoreTypeCabinetThreeAlert.setDialogGone();
                    }
                    mOpenLayout.setVisibility(View.GONE);
                    mCloseLayout.setVisibility(View.VISIBLE);
                }
                // Fan mode has no set point, so the large temperature text shows room temperature
                // with no half degree. This runs after the setTem above and replaces its output.
                if (mAuxInfo.mode == 6) {
                    mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0);
                }

                // 设置自清洁是否运行状态
                if (mAuxInfo.hasClean == 0) {// 未运行
                    mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
                    mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid, 0, 0);
                } else {// 运行中
                    mCleanButton.setTextColor(getResources().getColor(R.color.color_blue));
                    mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid_pressed, 0, 0);
                }

                // 设置防霉是否开启
                if (mAuxInfo.mouldProof == 0) {// 未开启
                    mMildewButton.setTextColor(getResources().getColor(R.color.color_gray));
                    mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_invalid, 0, 0);
                } else {// 已开启
                    mMildewButton.setTextColor(getResources().getColor(R.color.color_blue));
                    mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_valid, 0, 0);
                }

                // Feature dialogs that are open get the new state, so they stay in step with each
                // poll.
                if (BLMoreTypeHangThreeAlert.isDlgShow()) {
                    BLMoreTypeHangThreeAlert.refresh(AirRemoteControlThreeActivity.this, mAuxInfo);
                }
                if (BLMoreTypeCabinetThreeAlert.isDlgShow()) {
                    BLMoreTypeCabinetThreeAlert.refresh(AirRemoteControlThreeActivity.this, mAuxInfo);
                }
            }
        } catch (Exception e) {
            Log.i("error", e.getMessage(), e);
        }
    }

    /**
     * 下载天气
     */
    private void downLoadWeather() {
        // Runs only while the device has no cached weather. With a stored city code it fetches
        // directly. Otherwise it asks GPSUnit for a location and fetches with the code from the
        // CityInfo it returns.
        if (mControlDevice.getWeatherInfo() == null) {
            // 天气更新
            if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
                // 没有城市信息使用GPS定位
                mGPSUnit = new GPSUnit(AirRemoteControlThreeActivity.this);
                mGPSUnit.startLocation(new GPSUnit.GPSLocationListener() {

                    @Override
                    public void gpsEnd(CityInfo cityInfo) {
                        // 获取天气网络取值
                        new GetWeatherTask().execute(cityInfo.getCode());
                    }
                });
            } else {// 存在城市信息直接获取网络信息
                new GetWeatherTask().execute(mControlDevice.getCityCode());
            }
        }
    }

    /**
     * Asks for confirmation first. Only the positive button sends command 119 with no payload
     * through mOldModuleAuthUnit, and cancel just closes the dialog.
     */
    private void softReset() {
        new AlertDialog.Builder(AirRemoteControlThreeActivity.this).setTitle(R.string.hint).setMessage(R.string.soft_reset_hint)
                .setPositiveButton(R.string.yes, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOldModuleAuthUnit.sendData(mControlDevice, null, (short) 119, new AsyncTaskCallBack() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onPostExecute(ManageDevice manageDevice, SendDataResultInfo resultData) {
                                if (resultData != null) {
                                    if (resultData.getResultCode() == 0) {

                                    }
                                }
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Aborts the request held in JSONAccessorHttpsLongConnect's static field.
        // GetAuxDeviceStatus uses that class for its status queries.
        if (JSONAccessorHttpsLongConnect.mHttpRequest != null) {
            JSONAccessorHttpsLongConnect.mHttpRequest.abort();
        }
        // The recognizer is cancelled before it is destroyed, so an active session stops first.
        mIat.cancel();
        mIat.destroy();
        // The arrows are static, so they are cleared only while they still belong to this
        // instance. A newer instance that started before this one was destroyed keeps its own
        // views.
        if (mMoreUpButton != null && mMoreUpButton.getContext() == this) {
            mMoreUpButton = null;
            mMoreDownButton = null;
        }
    }

    /**
     * Background loop that does what refreshAir does, once per round, while mInRefreshIng is true.
     * The sleep comes before each round, so the first query waits two seconds.
     */
    class RefreshAirThread extends Thread {
        @Override
        public void run() {
            super.run();
            byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
            byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
            while (mInRefreshIng) {
                try {
                    // An interrupt is only logged and the round carries on. Clearing
                    // mInRefreshIng, not an interrupt, is what ends the loop.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SendDataResultInfo sendDataResultInfo = AuxApplaction.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac(), querAcinfoData, (short) 101, 1, 3,
                        3);
                if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
                    mControlDevice.setAcInfo(mBlAuxParse.parseAcInfo((sendDataResultInfo.data)));
                    AirRemoteControlThreeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
                SendDataResultInfo auxInfo = AuxApplaction.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac(), queryAuxinfo, (short) 101, 1, 3, 3);
                if (auxInfo != null && auxInfo.resultCode == 0) {
                    mAuxInfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
                    Log.i("refresh", mAuxInfo.mouldProof + "");
                    AirRemoteControlThreeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
            }
        }
    }

    // 查询空调状态
    class GetAuxDeviceStatus extends AsyncTask<ManageDevice, Void, GetBindDeviceAirStatusResultInfo> {
        /**
         * Set from the execute argument in doInBackground. The only caller, startRefresh, passes
         * mControlDevice.
         */
        ManageDevice manageDevice;

        /**
         * Polls the remote service. It renews the login token if it has expired, reads the running
         * status into the device's AcInfo, then reads the control status that onPostExecute turns
         * into a new mAuxInfo.
         */
        @Override
        protected GetBindDeviceAirStatusResultInfo doInBackground(ManageDevice... params) {
            manageDevice = params[0];
            JSONAccessorHttpsLongConnect jsonAccessorHttpsLongConnect = new JSONAccessorHttpsLongConnect(AirRemoteControlThreeActivity.this, 1);
            jsonAccessorHttpsLongConnect.enableJsonLog(true);

            QueryAirStatusParams queryParams = new QueryAirStatusParams();
            queryParams.setApp_id("YOUR_APP_ID");
            // token 过期则重新获取
            if (System.currentTimeMillis() - mSettingUnit.getLoginTokenTime() > mSettingUnit.getLoginTokenExpire() * 1000) {
                JSONAccessor jsonAccessor = new JSONAccessor(AirRemoteControlThreeActivity.this, 2);
                jsonAccessor.enableJsonLog(true);
                GetNewTokenResultInfo resultInfo = jsonAccessor.execute("https://api.aircon-cloud.example/api/user/getdevicelist?token=" + mSettingUnit.getLoginToken(), null, GetNewTokenResultInfo.class);
                // A null renewal result keeps the old token and carries on. A nonzero code posts a
                // jump to the login screen and finishes this one, while this task still goes on to
                // query with the old token.
                if (resultInfo != null) {
                    if (resultInfo.getCode() == 0) {
                        mSettingUnit.putLoginToken(resultInfo.getData().getAccess_token());
                        mSettingUnit.putLoginTokenExpire(resultInfo.getData().getExpires_in());
                        // The stored time is the moment the reply is saved, so the next expiry
                        // check counts from then.
                        mSettingUnit.putLoginTokenTime(System.currentTimeMillis());
                    } else {
                        AirRemoteControlThreeActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(AirRemoteControlThreeActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }
            }
            // The token is read after any renewal above, so a renewed token is the one sent.
            queryParams.setToken(mSettingUnit.getLoginToken());
            queryParams.setDevice_id(manageDevice.getDevice_id());
            queryParams.setVendor_id(manageDevice.getVendor_id());
            queryParams.setQuery("BB0006800000020021011B7E");
            GetBindDeviceAirStatusResultInfo deviceInfo = jsonAccessorHttpsLongConnect.execute("https://api.aircon-cloud.example/api/device/getrunningstatus", queryParams,
                    GetBindDeviceAirStatusResultInfo.class);
            GetBindDeviceAirStatusResultInfo info = null;
            // If the device info query fails, it is tried once more. If the second try also
            // fails, that failed result is returned; otherwise the control state is queried.
            if (deviceInfo == null || deviceInfo.getCode() != 0) {
                deviceInfo = jsonAccessorHttpsLongConnect.execute("https://api.aircon-cloud.example/api/device/getrunningstatus", queryParams, GetBindDeviceAirStatusResultInfo.class);
            }
            if (deviceInfo == null || deviceInfo.getCode() != 0) {
                info = deviceInfo;
            } else {
                // The running-status reply string is turned into bytes and parsed into AcInfo on
                // this background thread. The control-status query then reuses the same parameters
                // with only the query string changed.
                mControlDevice.setAcInfo(mBlAuxParse.parseAcInfo(CommonUnit.parseStringToByte(deviceInfo.getData().getResp())));
                queryParams.setQuery("BB0006800000020011012B7E");
                info = jsonAccessorHttpsLongConnect.execute("https://api.aircon-cloud.example/api/device/getcontrolstatus", queryParams, GetBindDeviceAirStatusResultInfo.class);
            }

            return info;
        }

        @Override
        protected void onPostExecute(GetBindDeviceAirStatusResultInfo result) {
            super.onPostExecute(result);
            // A null result and a nonzero code each show a toast, once per failed poll.
            if (result != null) {
                if (result.getCode() == 0) {
                    // A successful poll replaces mAuxInfo with a new object instead of updating
                    // its fields. initView then passes the new object to the feature adapters
                    // through RefreshAuxInfo.
                    mAuxInfo = mBlAuxParse.parseAuxInfo(CommonUnit.parseStringToByte(result.getData().getResp()));
                    initView();
                } else {
                    Toast.makeText(AirRemoteControlThreeActivity.this, result.getCode() + "****" + result.getData(), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(AirRemoteControlThreeActivity.this, "***未成功", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 控制空调状态
    class SetAuxControlStaus extends AsyncTask<ManageDevice, Void, GetBindDeviceAirStatusResultInfo> {
        ManageDevice manageDevice;
        /**
         * The state to send, held by the reference passed in from controlEair.
         */
        AuxInfo auxInfo;

        public SetAuxControlStaus(AuxInfo auxInfo) {
            this.auxInfo = auxInfo;
        }

        /**
         * Sends the encoded AuxInfo once, with the token currently stored. Unlike the status poll,
         * it neither renews the token nor retries.
         */
        @Override
        protected GetBindDeviceAirStatusResultInfo doInBackground(ManageDevice... params) {
            manageDevice = params[0];
            JSONAccessorHttps jsonAccessorHttps = new JSONAccessorHttps(AirRemoteControlThreeActivity.this, 1);
            jsonAccessorHttps.enableJsonLog(true);

            QueryAirStatusParams queryParams = new QueryAirStatusParams();
            queryParams.setApp_id("YOUR_APP_ID");
            queryParams.setToken(mSettingUnit.getLoginToken());
            queryParams.setDevice_id(manageDevice.getDevice_id());
            queryParams.setVendor_id(manageDevice.getVendor_id());
            // controlAux builds the command bytes from the AuxInfo fields, and
            // CommonUnit.parseData turns them into the query string sent with the request.
            queryParams.setQuery(CommonUnit.parseData(mBlAuxParse.controlAux(auxInfo)));
            GetBindDeviceAirStatusResultInfo deviceInfo = jsonAccessorHttps.execute("https://api.aircon-cloud.example/api/device/setcontrolstatus", queryParams, GetBindDeviceAirStatusResultInfo.class);
            return deviceInfo;
        }

        @Override
        protected void onPostExecute(GetBindDeviceAirStatusResultInfo result) {
            super.onPostExecute(result);
            // On success the response string in the reply's data is toasted. A null or nonzero
            // result shows the failure toast.
            if (result != null && result.getCode() == 0) {
                Toast.makeText(AirRemoteControlThreeActivity.this, result.getData().getResp(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AirRemoteControlThreeActivity.this, "***未成功", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches weather for the city code passed to execute and caches it on the device. When the
     * device had no city code, the city name and code come from row 2 of the reply's area table,
     * columns 0 and 1, and the device is saved through ManageDeviceDao. Any exception there is
     * swallowed, and the weather already cached stays in place.
     */
    class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

        @Override
        protected WeatherInfo doInBackground(String... params) {
            JSONAccessor jsonAccessor = new JSONAccessor(AirRemoteControlThreeActivity.this, 2);
            jsonAccessor.enableJsonLog(true);
            return jsonAccessor.execute("http://weather.aircon-cloud.example/app/city/" + params[0], null, WeatherInfo.class);
        }

        @Override
        protected void onPostExecute(WeatherInfo result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    mControlDevice.setWeatherInfo(result);
                    // 设置天气视图
                    initWeatherView();
                    if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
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
     * 挂机模式选择适配器
     */
    class ModeHangAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private String[] moreArray;

        /**
         * Item count and labels come from mode_hang_hp_array. Its order has to follow the
         * position-to-mode mapping in the mode grid listener, or a label would select a different
         * mode.
         */
        public ModeHangAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            moreArray = context.getResources().getStringArray(R.array.mode_hang_hp_array);
        }

        @Override
        public int getCount() {
            return moreArray.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, since the grid listener works from positions
            // and not from items.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView itemView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard row recycling: a new row is inflated and its TextView is cached in a
            // ViewHolder tag, and a recycled row reuses that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
                viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.itemView.setText(moreArray[position]);
            // A cell is drawn in blue with its active icon when mAuxInfo.mode equals that cell's
            // mode code, and in white otherwise. mAuxInfo is read at draw time, so initView's
            // notifyDataSetChanged keeps the highlight in step with each poll.
            switch (position) {
                case 0:
                    // 制冷
                    if (mAuxInfo.mode == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid2, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid_white, 0, 0);
                    }
                    break;
                case 1:
                    // 加热
                    if (mAuxInfo.mode == 4) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid2, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid_white, 0, 0);
                    }
                    break;
                case 2:
                    // 除湿
                    if (mAuxInfo.mode == 2) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid2, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid_white, 0, 0);
                    }
                    break;
                case 3:
                    // 送风
                    if (mAuxInfo.mode == 6) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid2, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid_white, 0, 0);
                    }
                    break;
                case 4:
                    // 自动模式
                    if (mAuxInfo.mode == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.auto_valid2, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.auto_valid_white, 0, 0);
                    }
                    break;
            }
            return convertView;
        }
    }

    // 柜机模式选择适配器
    class ModeCabinetAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private String[] moreArray;

        public ModeCabinetAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            // Built from mode_cabinet_hp_array. Its switch styles positions 0 to 3 only (cool,
            // heat, dehumidify, fan), so any further item in the array gets its label with no
            // highlight.
            moreArray = context.getResources().getStringArray(R.array.mode_cabinet_hp_array);
        }

        @Override
        public int getCount() {
            return moreArray.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView itemView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
                viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.itemView.setText(moreArray[position]);
            // Same highlight rule as ModeHangAdapter: blue with the active icon when mAuxInfo.mode
            // matches the cell's code, white otherwise.
            switch (position) {
                case 0:
                    // 制冷
                    if (mAuxInfo.mode == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid2, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid_white, 0, 0);
                    }
                    break;
                case 1:
                    // 加热
                    if (mAuxInfo.mode == 4) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid2, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid_white, 0, 0);
                    }
                    break;
                case 2:
                    // 除湿
                    if (mAuxInfo.mode == 2) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid2, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid_white, 0, 0);
                    }
                    break;
                case 3:
                    // 送风
                    if (mAuxInfo.mode == 6) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid2, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid_white, 0, 0);
                    }
                    break;
            }
            return convertView;
        }
    }
}
