package com.norvidor.quadano.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvidor.quadano.R;
import com.norvidor.quadano.adapter.ModeCabinetHpAdapter;
import com.norvidor.quadano.adapter.ModeCabinetKfAdapter;
import com.norvidor.quadano.adapter.ModeHangHpAdapter;
import com.norvidor.quadano.adapter.ModeHangKfAdapter;
import com.norvidor.quadano.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.quadano.adapter.MoreTypeHangThreeAdapter;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TempTouchView;
import com.norvidor.blauxparse.AuxInfo;

/**
 * 儿童模式控制主页
 */
public class ChildHomeControlFragment extends BaseFragment {

    private Context mContext;

    private TextView mAcTemView;
    private TextView mGirlAcTemView;

    private Button mAirErrorBtn;
    private Button mGirlAirErrorBtn;

    private TemTextView mAcSetTemView;
    private TemTextView mGirlAcSetTemView;

    private TextView mShowWindView;
    private TextView mGirlShowWindView;

    private ImageView mgirl_love_heart;
    private ImageView mboy_love_heart;

    private ImageView mboyBrush;
    private ImageView mGirlBrush;

    private TempTouchView mTempTouchView;
    private TempTouchView mGirlTempTouchView;

    private TextView mWindSpeedView, mGirlWindSpeedView;
    private RelativeLayout mOpenLayout, mBoyOpenLayout, mGirlOpenLayout, mCloseLayout;

    private Button mCleanButton;
    private Button mMildewButton;
    private Button mScreenButton;

    private SettingUnit mSettingUnit;

    private String[] mWind1StringArray;
    private String[] mWind2StringArray;

    private boolean isControl = false;

    private ModeHangKfAdapter modeHangKfAdapter;
    private ModeHangHpAdapter modeHangHpAdapter;
    private MoreTypeHangThreeAdapter moreTypeHangAdapter;

    private ModeCabinetKfAdapter modeCabinetKfAdapter;
    private ModeCabinetHpAdapter modeCabinetHpAdapter;
    private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;

    private volatile AuxInfo mAuxInfo;
    private volatile AuxInfo mconAuxInfo;
    private ManageDevice mControlDevice;
    private boolean isClean = false;
    private int clean = 0;

    /**
     * Copies the latest device status into both the boy and girl widget sets. Each visual change
     * is applied to both, so the two stay in sync whichever one is visible. The whole body is
     * wrapped in a catch-all, so any null field or index error silently aborts the rest of the
     * refresh.
     */
    private void initView() {
        try {
            // Room temperature, the error button and the heart visibility depend only on the
            // device info. They update even when no parsed status has arrived yet.
            if (mControlDevice.getAcInfo() != null) {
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

            // The code below also dereferences getAcInfo() without a null check. A missing AC info
            // with a non-null mAuxInfo ends in the catch.
            if (mAuxInfo != null) {

                // acType 1 is the hang unit and acType 0 is the cabinet unit. Any other type skips
                // both branches, but the voice, power, temperature and brush updates below still
                // run.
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

                    // The wise_eye flag only swaps the heart image. Whether the hearts are visible
                    // was decided earlier from acChild.
                    if (mAuxInfo.wise_eye == 1) {
                        mboy_love_heart.setImageResource(R.drawable.boy_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.girl_love_heart);
                    } else {
                        mboy_love_heart.setImageResource(R.drawable.common_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.common_love_heart);
                    }

                    if (mAuxInfo.mode == 6) { // 送风模式
                        // Fan mode clears the sleep flag in both the status copy and the control
                        // copy. This branch reads mconAuxInfo without a null check, so a null
                        // control copy throws here. The outer catch then leaves the rest of the
                        // refresh undone.
                        if (mAuxInfo.hasSleep == 1 || mconAuxInfo.hasSleep == 1) {
                            mAuxInfo.hasSleep = 0;
                            mconAuxInfo.hasSleep = 0;
                        }
                        // Hang units in fan mode use wind codes 1, 2 and 3. Code 5 is not listed,
                        // so it falls to the default lowest bar, while outside fan mode it shows
                        // the top bar. Each case pairs a drawable with an index into
                        // mWind1StringArray, which must therefore hold at least four entries.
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
                        // Outside fan mode, hang code 5 maps to the highest level, index 0.
                        // Unknown codes fall back to the same display as code 3.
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
                        // Cabinet codes differ from hang codes: 1 is medium, 3 is weak and 5 is
                        // index 3. Code 7, the strong setting, is left out in fan mode and falls
                        // to the medium default. mWind2StringArray must hold at least four
                        // entries.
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
                        // In the cabinet branch the sleep flags are cleared after the wind display
                        // is set, the reverse of the hang branch. The effect is the same, because
                        // the wind switch does not read hasSleep.
                        if (mAuxInfo.hasSleep == 1 || mconAuxInfo.hasSleep == 1) {
                            mAuxInfo.hasSleep = 0;
                            mconAuxInfo.hasSleep = 0;
                        }
                    } else {
                        // The cabinet codes outside fan mode add 7 as the strongest level, index
                        // 0. Unknown codes show medium.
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
                    mCloseLayout.setVisibility(View.GONE);
                    if (mSettingUnit.getBoyOrGirl() == 2) {  //男孩
                        mBoyOpenLayout.setVisibility(View.VISIBLE);
                        // mOpenLayout always points at whichever open layout matches the chosen
                        // child. The background switch further down paints only that layout. A
                        // preference value other than 2 or 3 leaves mOpenLayout unchanged, so it
                        // can still be null on the first refresh.
                        mOpenLayout = mBoyOpenLayout;
                        mGirlOpenLayout.setVisibility(View.GONE);
                    } else if (mSettingUnit.getBoyOrGirl() == 3) { //女孩
                        mGirlOpenLayout.setVisibility(View.VISIBLE);
                        mOpenLayout = mGirlOpenLayout;
                        mBoyOpenLayout.setVisibility(View.GONE);
                    }
                } else {
                    // When the unit is off, a fallback to the boy layout keeps the later
                    // setBackgroundResource call from dereferencing null.
                    if (mOpenLayout == null) {
                        mOpenLayout = mBoyOpenLayout;
                    }
                    mBoyOpenLayout.setVisibility(View.GONE);
                    mGirlOpenLayout.setVisibility(View.GONE);
                    mCloseLayout.setVisibility(View.VISIBLE);
                    if (mAuxInfo.hasClean == 0) { // 自清洁
                        mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
                        mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid, 0, 0);
                        // The unsupported toast appears only if a clean request is pending
                        // (isClean with clean == 1), the latest status shows cleaning off, and the
                        // user is not in the middle of a control action. Resetting both flags
                        // makes it show once per request.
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

                // Values other than 2 and 3 leave the background untouched. If the unit is on and
                // mOpenLayout was never set, case 2 or 3 cannot occur, so there is no null
                // dereference here.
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

                if (!mTempTouchView.isOnTouching()) {
                    // Maps the set point to a slider level in half-degree steps from 16 degrees:
                    // for example tem 26 with setTem05 1 gives (26 - 16) * 2 + 1 = 21. The level
                    // is only pushed while the user is not dragging, so an incoming status report
                    // cannot snap the thumb away from the finger.
                    mTempTouchView.setBackgroundAccoridtoLevel((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);
                }

                // Same half-degree level as the boy view, with the same touch guard applied
                // separately because each view tracks its own touch state.
                if (!mGirlTempTouchView.isOnTouching()) {
                    mGirlTempTouchView.setBackgroundAccoridtoLevel((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);
                }

                // This runs after the set-temperature update so that in fan mode the display shows
                // room temperature with no half degree. The slider is forced to level 16 even
                // while it is being touched, because it overrides the guarded calls above.
                if (mAuxInfo.mode == 6) {
                    mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 2);
                    mGirlAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 3);
                    mTempTouchView.setBackgroundAccoridtoLevel(16);
                    mGirlTempTouchView.setBackgroundAccoridtoLevel(16);
                }
                // The brush icons follow the device info's dedusting flag rather than mAuxInfo,
                // yet they are updated only when mAuxInfo exists.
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

}
