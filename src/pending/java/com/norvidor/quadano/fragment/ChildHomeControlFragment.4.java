package com.norvidor.quadano.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.SetWeekTimeActivity;
import com.norvidor.quadano.activity.SleepLineListActivity;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.view.MySoundControlDialog;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.TemTextView;
import com.norvidor.quadano.view.TempTouchView;
import com.norvidor.quadano.view.onItemSingleClickListener;
import com.norvidor.blauxparse.AuxInfo;
import com.iflytek.cloud.SpeechRecognizer;

import java.sql.SQLException;

// Home control screen for child-mode air conditioners.
public class ChildHomeControlFragment extends BaseFragment {

    private ImageButton mGirlSoundBtn;
    private ImageButton mSoundBtn;

    private GridView mModeGridView;
    private GridView mGirlModeGridView;

    private GridView mMoreGridView;
    private GridView mGirlMoreGridView;

    private Button mOpenButton;
    private Button mCloseButton;
    private Button mGirlCloseButton;

    public static ImageButton mMoreUpButton;
    public static ImageButton mGirlMoreUpButton;

    public static ImageButton mMoreDownButton;
    public static ImageButton mGirlMoreDownButton;

    private LinearLayout mMoreLayout;
    private LinearLayout mGirlMoreLayout;

    private Button mMildewButton;
    private Button mScreenButton;
    private Button mAirErrorBtn;
    private Button mGirlAirErrorBtn;

    private SeekBar mWindSeekBar;
    private SeekBar mGirlWindSeekBar;

    private TemTextView mAcSetTemView;
    private TemTextView mGirlAcSetTemView;

    private View mOpenAnimView;
    private Animation mBigInAnim;

    private LinearLayout mWindLayout;
    private LinearLayout mGirlWindLayout;

    private TextView mGirlShowWindView;
    private TextView mShowWindView;
    private TextView mWindSpeedView;
    private TextView mGirlWindSpeedView;

    private ImageView mgirlPeak;
    private ImageView mboyPeak;
    private ImageView mgirlAI;
    private ImageView mboyAI;
    private ImageButton mCloseSoundBtn;
    private ScrollView mGirlScrollView;
    private ImageView mgirl_love_heart;
    private ImageView mboy_love_heart;

    private volatile AuxInfo mAuxInfo;
    private volatile AuxInfo mconAuxInfo;

    private ControlTools mControlTool = null;

    private ScrollView mScrollView;

    private String[] mAirErrorArray;

    private String[] mWind1StringArray;
    private String[] mWind2StringArray;

    private boolean isClean = false;
    private int clean = 0;

    private TempTouchView mTempTouchView;
    private TempTouchView mGirlTempTouchView;

    private Button mCleanButton;

    private Button mLockBtn;
    private Button mGirlLockBtn;

    private ManageDevice mControlDevice;
    private SettingUnit mSettingUnit;
    private SleepLineDao sleepLineDao;

    private ImageButton mBoyChangeLayout;
    private ImageButton mGirlChangeLayout;
    private Context mContext;
    private Handler mHand;
    private SpeechRecognizer mIat;
    private MySoundControlDialog mySoundControlDialog;
    private Runnable runnable;
    private boolean firstCome = true;
    private boolean isOpenByUser = false;


    // Wires up the click, seek bar and touch listeners for the controls.
    private void setListener() {
        mgirlPeak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These peak and AI items only show a message and send nothing to the device.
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
        mSoundBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the lock from the last clone, not from mAuxInfo, so a lock change not yet
                // confirmed still blocks voice control.
                if (mconAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {

                    // A new dialog is made on each tap and replaces the field. Its listeners use
                    // the field, so they act on the newest dialog.
                    mySoundControlDialog = MySoundControlDialog.createDialog(mContext);

                    mySoundControlDialog.setBtnSoundControlListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The same button both starts and stops recognition, depending on
                            // whether the dialog is listening.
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

                    // Closing the dialog in any way stops recognition so the recognizer does not
                    // keep listening.
                    mySoundControlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mIat.stopListening();
                        }
                    });

                }
            }
        });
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
        mCloseSoundBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shown from the powered-off screen, so there is no lock check before voice
                // control.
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
                // The lock state to send is taken from mAuxInfo, not from the last clone, so a
                // pending unsent edit is thrown away.
                mconAuxInfo = mAuxInfo.clone();
                if (mAuxInfo.electronicLock == 1) {
                    mconAuxInfo.electronicLock = 0;
                    // The controls are enabled or disabled locally right away, before the device
                    // confirms.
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

                // error 0 means no fault, so nothing is shown. Codes 1 to 24 index the message
                // array directly, and any other code uses the last entry.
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

                if (mControlDevice.getAcInfo().error != 0) {
                    String error = "";
                    // This check also accepts 0, but the outer test has already ruled 0 out.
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
                // Only acType 0 devices check the lock before a mode change; other types may
                // change mode while locked.
                if (mControlDevice.getAcInfo().acType == 0 && mAuxInfo.electronicLock == 1) {
                    CommonUnit.toastShow(mContext, R.string.hint_lock_air);
                    return;
                }

                // Electric heat is cleared on every mode change and set again only for the heat
                // item, so leaving mode 4 turns it off.
                mconAuxInfo = mAuxInfo.clone();

                mconAuxInfo.hasElectHeat = 0;
                // acModel 1 shows five mode items, and other models four without mode 4. Each path
                // compares the tap to the current mode through its own position table and ignores
                // a re-tap.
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
                            // For acType 1, entering mode 6 lowers windSpeed 5 or 7 to 3, because
                            // the mode 6 bands of the slider never produce 5 or 7 for this type.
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
                            // Mode 0 always sends a fixed 24 with no half degree, because the dial
                            // ignores input in this mode.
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
                // The UI is switched to the new mode before the command goes out.
                changeModeSettings();
                controlEair(mconAuxInfo, true);
            }
        });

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
                        // The girl grid does not call closeSmart() for the first two modes, unlike
                        // the boy grid.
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

                // For acModel 0 the grid has one item fewer, so positions from 2 on are moved up
                // by one to line up with the full case list. For example, tapped position 2 is
                // handled as case 3.
                if (mControlDevice.getAcInfo().acModel == 0) {
                    if (position > 1) {
                        position++;
                    }
                }
                // A short delay before the action; the failure branches below raise it to 2000
                // while their hint toast shows.
                setDelay(100);

                // Without a current state, mConAuxInfo keeps its previous contents and the edits
                // below apply to that older copy.
                if (mAuxInfo != null)
                    mconAuxInfo = mAuxInfo.clone();

                // Devices with acType 1 that are not child models skip the electronic-lock check.
                // The branch below checks the lock first.
                if (AuxApplaction.mControlDevice.getAcInfo().acType == 1 && AuxApplaction.mControlDevice.getAcInfo().acChild != 1) {
                    switch (position) {
                        case 0:
                            // Toggles between 0 and 1, so any value other than 1 becomes 1.
                            mconAuxInfo.hasHealth = (mconAuxInfo.hasHealth == 1 ? 0 : 1);
                            break;
                        case 1:
                            // Eco can only be toggled while mode is 1; otherwise a hint is shown
                            // and nothing is sent.
                            if (mconAuxInfo.mode == 1) {
                                mconAuxInfo.hasEco = (mconAuxInfo.hasEco == 1 ? 0 : 1);
                            } else {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.eco_cool_use);
                                return;
                            }
                            break;
                        case 2:
                            // Electric heat can only be toggled in mode 4, the same mode in which
                            // the mode grid turns it on.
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
                            // Sleep is refused in mode 6. This branch reads mode from mAuxInfo,
                            // while the lock-checked branch reads the clone; both hold the same
                            // value right after cloning.
                            if (mAuxInfo.mode == 6) {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.blast_un_use);
                                return;
                            }
                            // Turning sleep off is always allowed. Turning it on is refused while
                            // sleepMode 1 is active, so the two sleep kinds cannot run at once.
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

                            // panMode 0 and 6 both count as off and switch to 7; any other value
                            // switches back to 0.
                            if (mconAuxInfo.panMode == 0 || mconAuxInfo.panMode == 6) {
                                mconAuxInfo.panMode = 7;
                            } else {
                                mconAuxInfo.panMode = 0;

                            }

                            break;
                        case 5:
                            // panType switches between 0 and 7; any non-zero value goes to 0.
                            mconAuxInfo.panType = (mconAuxInfo.panType == 0 ? 7 : 0);
                            break;
                        case 6:
                            // The timer screen opens only after the timer list loads. Nothing is
                            // sent to the device, so the case returns instead of breaking.
                            mControlTool.getTimerList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {
                                    //获取定时成功
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, SetWeekTimeActivity.class);
                                    startActivity(intent);
                                }

                                // A failed timer fetch gives no message and opens nothing.
                                @Override
                                public void failed(ResultInfo result) {
                                }
                            });
                            return;
                        case 7:
                            // voice 1 is only allowed in modes 1 and 4. voice 2 in case 8 has no
                            // such check and replaces voice 1, so the two values exclude each
                            // other.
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
                            // Child models step the display board through three states: off, then
                            // on with mode 0, then on with mode 1, then off again. Other models
                            // just switch it on and off.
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
                            // The sleep-curve screen is refused while the plain sleep function
                            // (hasSleep 1, sleepMode 0) is on.
                            if (mconAuxInfo.hasSleep == 1 && mconAuxInfo.sleepMode == 0) {
                                CommonUnit.toastShow(mContext, R.string.use_sleep);
                                return;
                            }
                            if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
                            } else {
                                CommonUnit.toastShow(mContext, R.string.cool_hot_use);
                                return;
                            }
                            // The sleep-curve list is fetched before opening its screen. The
                            // activity gets the current mode and the stored curve name for this
                            // device's MAC, or the default sleep_line string when none is stored.
                            mControlTool.getSleepList(mControlDevice, mContext, new ControlTools.ControlCallBack() {

                                @Override
                                public void success(ResultInfo result) {
                                    try {
                                        String sleepLineName = getString(R.string.sleep_line);
                                        // The DAO is created lazily on first use and then reused
                                        // by every later success callback.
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

                                // On failure this branch restarts refresh at once, while the other
                                // branches wait 300 ms.
                                @Override
                                public void failed(ResultInfo result) {
                                    startRefresh(0L);
                                }
                            });
                            return;
                        default:
                            break;
                    }
                } else if (AuxApplaction.mControlDevice.getAcInfo().acType == 0 || AuxApplaction.mControlDevice.getAcInfo().acChild == 1) {
                    // The lock check sits before the switch, so while locked no grid item works,
                    // the timer and sleep screens included.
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
                            // Checks the clone's mode for 1 and the live state's mode for 4; right
                            // after cloning the two are the same.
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

                // Only toggle cases reach this send; the cases that open screens or show hints
                // have already returned.
                controlEair(mconAuxInfo, true);
            }
        });


        mGirlMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {

            @Override
            public void doOnItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The girl grid has no acModel position shift, so its positions go to the cases
                // unchanged.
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
                            // Unlike the boy grid, sleepMode 1 blocks both turning sleep on and
                            // turning it off here.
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
                            // Here any active hasSleep blocks the curve screen, whatever sleepMode
                            // is.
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

        mOpenButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View arg0) {
                // Power-on checks the lock on mAuxInfo, while the close buttons check the last
                // clone.
                if (mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {
                    mconAuxInfo = mAuxInfo.clone();
                    // The animation starts before the command is sent, so it plays even if the
                    // device does not answer.
                    mOpenAnimView.startAnimation(mBigInAnim);

                    // Power-on always clears voice, clean and sleep, and turns on electric heat
                    // again when the current mode is 4.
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
            public void doOnClick(View arg0) {
                if (mconAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                } else {
                    // Clears the clean-pending flag so a power-off is not taken as a clean toggle.
                    isClean = false;
                    mconAuxInfo = mAuxInfo.clone();
                    // powerOffSettings() runs on the fresh clone, and charge is then reset on top
                    // of it.
                    powerOffSettings();
                    mconAuxInfo.charge = 0;
                    mconAuxInfo.charge_percent = 0;
                    controlEair(mconAuxInfo, true);
                }
            }
        });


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

                // The scroll is posted so it runs after the newly shown layout has been measured;
                // scrolling at once would stop short of the new bottom.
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
                // Marks the wise_eye change as user-made before sending.
                isOpenByUser = true;
                mconAuxInfo = mAuxInfo.clone();

                // Toggles between 0 and 1; any value other than 1 becomes 1.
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
                // Debounces the send: only the runnable posted at the last release runs, 200 ms
                // after it. The slider callbacks only edit mConAuxInfo.
                mHand.removeCallbacks(runnable);
                mHand.postDelayed(runnable, 200);
            }

            @Override
            public void onStartTrackingTouch(SeekBar mWindSeekBar) {
                // Refresh is stopped while dragging so device updates do not move the slider or
                // overwrite the pending clone.
                stopRefresh();
            }

            @Override
            public void onProgressChanged(SeekBar mWindSeekBar, int progress, boolean fromUser) {
                // The first onProgressChanged after setup only clears firstCome and sends nothing.
                // The progress set while building the screen must not be taken as a user change.
                if (firstCome != true) {
                    // Wind speed is not changed from the slider while sleepMode is 1. The early
                    // return also leaves firstCome as it was.
                    if (mAuxInfo.sleepMode == 1) {
                        return;
                    }
                    mconAuxInfo = mAuxInfo.clone();

                    mconAuxInfo.voice = 0;

                    // Device speed codes depend on acType. Type 1 uses 3/2/1/5 for rising bands,
                    // and other types use 3/1/5/7, so a band maps to different windSpeed values.
                    if (mControlDevice.getAcInfo().acType == 1) {
                        // In mode 6 there are only three bands, split at 30 and 90: progress 25 is
                        // the lowest band and 95 the highest. Other modes use four bands split at
                        // 20, 60 and 100.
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

        // A locked unit blocks the seek bar elsewhere; this tap only explains why.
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
                // Same 200 ms debounce as the boy slider; both share one runnable, so the latest
                // release wins.
                mHand.removeCallbacks(runnable);
                mHand.postDelayed(runnable, 200);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopRefresh();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same first-call skip as the boy slider. firstCome is shared, so whichever slider
                // reports first uses it up.
                if (firstCome != true) {

                    if (mAuxInfo.sleepMode == 1) {
                        return;
                    }
                    mconAuxInfo = mAuxInfo.clone();
                    mconAuxInfo.voice = 0;
                    // Mirrors the boy slider's band and speed-code tables, but updates the girl
                    // views and drawables.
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
                // Both scroll views are blocked at once because only one layout is visible, and
                // this listener does not check which one.
                mScrollView.requestDisallowInterceptTouchEvent(true);
                mGirlScrollView.requestDisallowInterceptTouchEvent(true);

                // Same mode 0 / mode 6 guard as on release. It runs after the scroll views are
                // told to stop intercepting, so the dial still keeps the gesture in these modes.
                if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                    return;
                }

                stopRefresh();
                if (mAuxInfo.mode != 6) {
                    // The touch value counts half-degree steps from 16. For example, value 17
                    // shows 17/2+16 = 24 with remainder 1, and value 0 shows 16 with remainder 0.
                    mAcSetTemView.setTem(value / 2 + 16, value % 2, 2);
                }
                // Writes straight into mAuxInfo during the drag rather than into a clone, so the
                // live state and the set-temperature view agree until the device state is
                // refreshed. stopRefresh() above keeps a refresh from overwriting the value
                // mid-drag.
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
                // Gives touch handling back to both scroll views that were blocked while dragging.
                mScrollView.requestDisallowInterceptTouchEvent(false);
                mGirlScrollView.requestDisallowInterceptTouchEvent(false);

                // Cloned before the mode check, so even on the early return mConAuxInfo is reset
                // to the current state.
                mconAuxInfo = mAuxInfo.clone();

                // Mode 0 and mode 6 take no temperature from the dial. Mode 0 is forced to tem 24
                // when chosen from the mode grid.
                if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                    return;
                }

                stopRefresh();
                if (mAuxInfo.mode != 6) {
                    mAcSetTemView.setTem(value / 2 + 16, value % 2, 2);
                }
                // Same half-step mapping as while dragging: value 9 gives tem 20 and setTem05 1.
                // Only the clone is changed here; it is sent later by the posted runnable.
                mconAuxInfo.tem = value / 2 + 16;
                mconAuxInfo.setTem05 = value % 2;
                // Removing first keeps only one pending send, so a quick second release replaces
                // the earlier one. The send then waits 100 ms after the finger lifts.
                mHand.removeCallbacks(runnable);
                mHand.postDelayed(runnable, 100);
            }
        });

        mGirlTempTouchView.setOnTempTouchActionUpListener(new TempTouchView.OnActionUpListener() {

            @Override
            public void onActionUpListener(int value) {

                // The clone happens before the scroll views get their touch interception back,
                // unlike the boy view. Either order leaves both views intercepting again on every
                // path.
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
                    // Clean can only be toggled while the unit is not on. The new value is kept in
                    // clean and flagged by isClean so the response can be matched to this request.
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
                    // Toggles between 0 and 1; any value other than 1 becomes 1.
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
                    // Toggles between 0 and 1 without the child-model three-step cycle used in the
                    // more grid.
                    mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1 ? 0 : 1);
                    controlEair(mconAuxInfo, true);
                }
            }
        });

        mGirlChangeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 2 and 3 are the stored layout choices. After switching, the boy more-panel is
                // set to match the girl panel's state, so the expanded state carries over.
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
                mSettingUnit.putBoyOrGirl(3);
                refresh_adpater(3);
                initView();
                // Copies the boy panel's expanded state to the girl panel so switching keeps it
                // open or closed.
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


}
