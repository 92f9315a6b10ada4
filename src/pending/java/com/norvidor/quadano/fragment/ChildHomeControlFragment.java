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

/**
 * Home control screen for the child room, covering the boy and girl control
 * panels, temperature and wind widgets, mode and more-option grids, timers,
 * and device and control state.
 */
public class ChildHomeControlFragment extends BaseFragment {

	//儿童房
	private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;
	private MoreTypeHangThreeAdapter moreTypeHangAdapter;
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
	 * Volatile so that a reference written on one thread, such as a timer callback, is seen by
	 * other threads without extra locking; the fields inside the object get no such guarantee.
	 */
	private volatile AuxInfo mconAuxInfo;
	/**
	 * Also volatile, for the same visibility reason; replace the whole reference rather than
	 * changing the shared object in place.
	 */
	private volatile AuxInfo mAuxInfo;
	private BLAuxParse mBlAuxParse;
	/**
	 * Starts true for each new fragment instance, so any first-pass-only handling runs once per
	 * instance, not once per app run.
	 */
	private boolean firstCome = true;

	// ---定时刷新
	private Handler mHand;
	private Runnable runnable;
	/**
	 * Timer runs its tasks on a background thread, so any view update from these tasks has to be
	 * posted back to the main thread.
	 */
	private Timer mRefreshEairTimer;
	private Timer mRefreshPM25Timer;

	private boolean isControl = false;

	private Button mLockBtn, mGirlLockBtn;

	private Animation mAlphaOutAnim;
	private Animation mAlphaInAnim;
	private Animation mBigInAnim;
	private View mOpenAnimView;

	private int sex;
	private int count;

	// -----讯飞语音识别业务,
	private SpeechRecognizer mIat;

	/**
	 * StringBuffer synchronizes its methods, so appends from different threads do not interleave
	 * within a single call.
	 */
	private StringBuffer soundResult = new StringBuffer();

	private boolean isOpenByUser = false;

	private Button mAirErrorBtn, mGirlAirErrorBtn;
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
	 * These are static, so every instance of this fragment shares the same buttons, and the last
	 * instance to assign them wins.
	 */
	public static ImageButton mMoreUpButton, mGirlMoreUpButton;
	public static ImageButton mMoreDownButton, mGirlMoreDownButton;
	/**
	 * Also background timers; a Timer that is not cancelled keeps its thread alive.
	 */
	private Timer mMoreUpAnimationTimer;
	private Timer mMoreDownAnimationTimer;

	private boolean isClean = false;
	private int clean = 0;
	private boolean isSmart = false;
	private boolean isPeakVally = false;

	private ManageDevice mControlDevice;

	/**
	 * Starts null and is never set to this instance in the code shown here.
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

 private boolean hasmode = false;

	//儿童房
	private TempTouchView mTempTouchView;

	private TempTouchView mGirlTempTouchView;

	private Button mOpenButton;

	private Button mCleanButton, mScreenButton;

}
