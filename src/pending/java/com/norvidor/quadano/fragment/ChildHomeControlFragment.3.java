package com.norvidor.quadano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.DeviceActivity;
import com.norvidor.quadano.activity.HomeControlMenuActivity;
import com.norvidor.quadano.adapter.ModeCabinetHpAdapter;
import com.norvidor.quadano.adapter.ModeCabinetKfAdapter;
import com.norvidor.quadano.adapter.ModeHangHpAdapter;
import com.norvidor.quadano.adapter.ModeHangKfAdapter;
import com.norvidor.quadano.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.quadano.adapter.MoreTypeHangThreeAdapter;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.QuadaNoConstant;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TempTouchView;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.SpeechRecognizer;

import java.sql.SQLException;

public class ChildHomeControlFragment extends BaseFragment {


    private BLAuxParse mBlAuxParse;


    private RelativeLayout mBoyOpenLayout, mGirlOpenLayout;
    private Context mContext;
    private ControlTools mControlTool = null;
    private SettingUnit mSettingUnit;
    private int sex;
    private boolean isClean = false;
    private int clean = 0;

    private SleepLineDao sleepLineDao;
    private SpeechRecognizer mIat;

    private Animation mBigInAnim;
    private Animation mAlphaInAnim, mAlphaOutAnim;

    private Handler mHand;
    private Runnable runnable;

    private volatile AuxInfo mAuxInfo, mconAuxInfo;
    private ManageDevice mControlDevice;
    private String[] mWind1StringArray;
    private String[] mWind2StringArray;
    private String[] mAirErrorArray;


    private ScrollView mScrollView, mGirlScrollView;
    private RelativeLayout mCloseLayout;
    private ImageButton mSoundBtn, mGirlSoundBtn, mCloseSoundBtn;
    private Button mLockBtn,
            mGirlLockBtn,
            mAirErrorBtn,
            mGirlAirErrorBtn,
            mOpenButton,
            mCloseButton,
            mGirlCloseButton, mCleanButton,
            mMildewButton,
            mScreenButton;
    /**
     * These buttons are public static, so they point at the views of the most recently created
     * instance and keep that view tree alive after the fragment is gone.
     */
    public static ImageButton mMoreUpButton,
            mGirlMoreUpButton,
            mMoreDownButton,
            mGirlMoreDownButton;
    private ImageButton mGirlChangeLayout, mBoyChangeLayout;
    private SeekBar mWindSeekBar,
            mGirlWindSeekBar;
    private TemTextView mAcSetTemView,
            mGirlAcSetTemView;
    private LinearLayout mWindLayout,
            mGirlWindLayout,
            mMoreLayout,
            mGirlMoreLayout;
    private TextView mWindSpeedView,
            mGirlWindSpeedView,
            mShowWindView,
            mGirlShowWindView,
            mAcTemView,
            mGirlAcTemView,
            maAcAirView,
            maGirlAcAirView;
    private TempTouchView mTempTouchView,
            mGirlTempTouchView;
    //背景切换=================
    private ImageView mboyBrush,
    mGirlBrush,
    mboyPeak,
    mgirlPeak,
    mboyAI,
    mgirlAI,
    mboy_love_heart,
    mgirl_love_heart;


    private View mOpenAnimView;


    private GridView mModeGridView, mGirlModeGridView, mMoreGridView, mGirlMoreGridView;


    /**
     * Self-reference assigned in setContentView.
     */
    private ChildHomeControlFragment mFragment = null;

    private ModeHangKfAdapter modeHangKfAdapter;
    private ModeHangHpAdapter modeHangHpAdapter;
    private MoreTypeHangThreeAdapter moreTypeHangAdapter;
    private ModeCabinetKfAdapter modeCabinetKfAdapter;
    private ModeCabinetHpAdapter modeCabinetHpAdapter;
    private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.child_control_three_layout, container, false);
        mContext = this.getActivity();
        mFragment = this;
        // isClean and clean are copied from the host only when it is a HomeControlMenuActivity;
        // otherwise they stay false and 0.
        if (mContext instanceof HomeControlMenuActivity) {
            isClean = ((HomeControlMenuActivity) mContext).isClean;
            clean = ((HomeControlMenuActivity) mContext).clean;
        }
        mControlDevice = AuxApplaction.mControlDevice;
        mSettingUnit = new SettingUnit(getActivity());
        sex = mSettingUnit.getBoyOrGirl();
        // If the DAO cannot be created the exception is only printed, leaving sleepLineDao null
        // for the rest of the fragment's life.
        try {
            sleepLineDao = new SleepLineDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With no controlled device or no AC info there is nothing to render, so the method
        // returns a null view instead of building the panel; everything after this check assumes
        // mControlDevice and its AcInfo are non-null.
        if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
            // When no activities are registered the fragment returns null silently; otherwise the
            // user is told to pick another device and is sent to DeviceActivity.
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
        // mconAuxInfo is a separate copy of the device state that the delayed runnable sends, so
        // edits to it are kept apart from mAuxInfo, which is handed to the adapters and checked
        // for sleep mode.
        mconAuxInfo = mAuxInfo.clone();
        mAirErrorArray = getResources().getStringArray(R.array.air_error_array);

        mBlAuxParse = new BLAuxParse();

        mControlTool = ControlTools.getInstance(getActivity());
        mWind1StringArray = getResources().getStringArray(
                R.array.wind_array1);
        // Both wind arrays are loaded from R.array.wind_array1, so mWind1StringArray and
        // mWind2StringArray hold the same labels.
        mWind2StringArray = getResources().getStringArray(
                R.array.wind_array1);


        // The recognizer is created with a null init listener.
        mIat = SpeechRecognizer.createRecognizer(mContext, null);


        mHand = new Handler();
        // Posted on mHand to send the pending state in mconAuxInfo. While sleep mode is on
        // (sleepMode == 1) nothing is sent and a toast is shown instead.
        runnable = new Runnable() {

            @Override
            public void run() {

                if (mAuxInfo.sleepMode == 1) {
                    CommonUnit.toastShow(mContext,
                            R.string.sleep_diy_temp_wind);
                } else {

                    controlEair(mconAuxInfo, true);
                }
            }
        };
        // Order matters: animations and views must exist before listeners are attached, and
        // findView must run before any widget below is touched.
        loadAnim();
        findView(view);
        setListener();
        // The two touch views share the same state but are told apart by interface type, 2 for the
        // boy panel and 3 for the girl panel.
        mTempTouchView.setInterface_type(2);//男孩设置
        mGirlTempTouchView.setInterface_type(3);//女孩设置
        // SaveFirstMode is a shared static that is set only while it still holds -1, so the first
        // mode seen is kept across later fragment instances until something resets it to -1.
        if (QuadaNoConstant.SaveFirstMode == -1) {
            QuadaNoConstant.SaveFirstMode = mAuxInfo.mode;
        }
        mTempTouchView.setMode(mAuxInfo.mode);
        mGirlTempTouchView.setMode(mAuxInfo.mode);

        // acType 1 takes the hang layout branch; any other value takes the cabinet branch. Inside
        // each branch, acModel 0 selects the Kf adapters and any other value selects the Hp
        // adapters. Grid widths are 4 or 5 columns for hang units and 3 or 4 for cabinet units.
        if (mControlDevice.getAcInfo().acType == 1) {

            mWindSeekBar.setMax(120);
            mGirlWindSeekBar.setMax(120);


            moreTypeHangAdapter = new MoreTypeHangThreeAdapter(mContext, mAuxInfo, sex);


            // Each adapter instance is shared by the boy and girl grids, so one adapter drives
            // both panels.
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

            // The seek bar maximum is 120 in both branches.
            mWindSeekBar.setMax(120);
            mGirlWindSeekBar.setMax(120);
            if (mControlDevice.getAcInfo().acModel == 0) {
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
            // The lock button is made visible only for cabinet units, and the touch views are
            // locked only when electronicLock equals 1.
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

        // initView runs last so that every adapter, seek bar maximum and lock state above is in
        // place before views are filled.
        initView();
        return view;

    }

    /**
     * Binds every widget for both the boy and girl panels from the inflated layout; all later code
     * depends on these lookups.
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
     * Loads the open, fade-in and fade-out animations. Only the open animation has a working
     * listener: mOpenAnimView is visible only while that animation plays.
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
                // Shows the overlay for the length of the open animation.
                mOpenAnimView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the overlay's layout space once the animation
                // ends.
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


}
