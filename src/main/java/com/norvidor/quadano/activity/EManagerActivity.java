/*
 * Screen for a timed energy-limit schedule on the device held in AuxApplaction.mControlDevice. Two
 * cyclic wheels pick a start hour and a stop hour, and a third wheel picks a quantity whose range
 * caculateEle recomputes from the hour span and the device's devicePe whenever either hour wheel
 * changes. Three text views choose mode 1, 2 or 3, and they are locked while the feature is
 * enabled. The switch button sends every setting through setEControl with the enable flag flipped.
 * State is first loaded by an async getToken on firmware 10020 or newer, then polled every 5
 * seconds on a Timer thread by refreshAir. That thread writes mSmartelec, mPeakVally and result
 * while holding the activity's lock; polling stops while the activity is paused or a command is in
 * flight.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.data.TokenResult;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.net.EairSendDataUnit;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.quadano.view.NumericWheelAdapter;
import com.norvidor.quadano.view.OnWheelChangedListener;
import com.norvidor.quadano.view.StringWheelAdapter;
import com.norvidor.quadano.view.WheelView;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;

import java.util.Timer;
import java.util.TimerTask;

public class EManagerActivity extends TitleActivity implements View.OnClickListener,
        OnWheelChangedListener,
        WheelView.onTouchUpCallBack {

    private WheelView           mStartWheel                  = null;
    private WheelView           mStopWheel                   = null;
    private WheelView           mWastage                     = null;

    private TextView mFastTv = null;
    private TextView mBalanceTv = null;
    private TextView mStandardTv = null;
    
    private Button              mSwitch                      = null;

    private String[]            mTimeRes                     = null;
    private ManageDevice        mControlDevice               = null;

    private ControlTools        mControlTools                = null;
    
    private MyProgressDialog    mDialog                      = null;

    private BLAuxParse          mBlAuxParse;
    private Context mContext = null;

    private TokenResult.Data.PeakVally mPeakVally = null;
    
    private TokenResult.Data.Smartelec mSmartelec = null;
    
    private int mode = 2;//1: fast, 2: balance, 3: standard
    
    /**
     * Latest token from polling; it is handed to setEControl and stays null until a poll has
     * succeeded.
     */
    private TokenResult result = null;

    private Timer               mRefreshEairTimer;

    /**
     * Records at onPause whether polling was running, so onResume restarts it only in that case.
     */
    private boolean mResumeRefresh = false;
    
    /**
     * Lower bound of the quantity wheel's current range. A wheel index plus min gives the quantity
     * that is sent.
     */
    private int min = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_manager_layout);
        setBackVisible();

        setTitle(R.string.e_power);
        findView();
        init();

        if (mControlDevice.getLocalVersion() >= 10020) {
            getToken();
        }
        
    }

    private void findView() {

        mStartWheel = (WheelView) findViewById(R.id.start_wheel);
        mStopWheel = (WheelView) findViewById(R.id.stop_wheel);
        mWastage = (WheelView) findViewById(R.id.total);

        mStartWheel.isDrawCenter(true);
        mStopWheel.isDrawCenter(true);
        mWastage.isDrawCenter(true);

        mFastTv = (TextView) findViewById(R.id.tv_fast);
        mBalanceTv = (TextView) findViewById(R.id.tv_balance);
        mStandardTv = (TextView) findViewById(R.id.tv_standard);
        mSwitch = (Button) findViewById(R.id.e_control_btn);
        mSwitch.setOnClickListener(this);

        mDialog = MyProgressDialog.createDialog(this);
        mDialog.setCancelable(false);
        mDialog.setMessage(R.string.wating);
        
        mFastTv.setOnClickListener(this);
        mBalanceTv.setOnClickListener(this);
        mStandardTv.setOnClickListener(this);

    }

    private void init() {

        mBlAuxParse = new BLAuxParse();
        
        // Placeholder objects with default field values, so caculateEle and the enable checks have
        // non-null state before any token arrives. The inner classes need enclosing instances,
        // hence the chained new calls.
        mPeakVally = new TokenResult().new Data().new PeakVally();
        mSmartelec = new TokenResult().new Data().new Smartelec();
        
        mContext = this;

        mode = 2;

        mTimeRes = getResources().getStringArray(
                R.array.e_manager_timer);

        mStartWheel.setCyclic(true);
        mStartWheel.setVisibleItems(3);
        mStartWheel.setAdapter(new StringWheelAdapter(0, mTimeRes.length - 1, mTimeRes));

        mStopWheel.setCyclic(true);
        mStopWheel.setVisibleItems(3);
        mStopWheel.setAdapter(new StringWheelAdapter(0, mTimeRes.length - 1, mTimeRes));
        // The stop wheel starts one item after the start wheel so the two hours differ and the
        // quantity range is not collapsed to 0..0.
        mStopWheel.setCurrentItem(1);

        mWastage.setCyclic(false);
        mWastage.setVisibleItems(3);
        // A temporary range; the call to caculateEle below replaces it.
        mWastage.setAdapter(new NumericWheelAdapter(1, 50));

        // Must be assigned before caculateEle reads getAcInfo below, and before onCreate checks
        // the firmware version after init returns.
        mControlDevice = AuxApplaction.mControlDevice;
        
        mControlTools = ControlTools.getInstance(this);

        mStopWheel.addChangingListener(this);
        mStartWheel.addChangingListener(this);
        
        mStopWheel.setOnTouchUpListener(this);
        mStartWheel.setOnTouchUpListener(this);
        mWastage.setOnTouchUpListener(this);
        
        caculateEle(mSmartelec);
        
        changeMode(mode);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.e_control_btn:
                
                // A negative devicePe marks a device without this feature. caculateEle treats any
                // value of 0 or less with its fallback formulas instead.
                if (mControlDevice.getAcInfo().devicePe < 0) {
                    CommonUnit.toastShow(mContext, R.string.device_not_support);
                    break;
                }
                
                // Firmware below 10000 gets a hard-coded message, 10000 to 10019 gets an upgrade
                // prompt, and only 10020 or newer goes on.
                if (mControlDevice.getLocalVersion() < 10000) {
                    CommonUnit.toastShow(mContext, "固件不支持此功能");
                    break;
                } else if (mControlDevice.getLocalVersion() < 10020) {
                    CommonUnit.toastShow(mContext, R.string.smart_elec_upgrade);
                    break;
                }
                // Equal start and stop hours are rejected, since caculateEle collapses the
                // quantity range to 0..0 in that case.
                if (mStartWheel.getCurrentItem() == mStopWheel.getCurrentItem()) {
                    CommonUnit.toastShow(mContext, R.string.device_not_time_error);
                    break;
                }
                
                // The wheel index is used directly as the hour in the feng_gu_time format.
                String start_feng = String.format(getString(R.string.feng_gu_time), mStartWheel.getCurrentItem());
                String end_feng = String.format(getString(R.string.feng_gu_time), mStopWheel.getCurrentItem());
                // i is the requested new state, the opposite of the current enable flag: 1 turns
                // the feature on and 0 turns it off.
                final int i = (mSmartelec.enable == 1) ? 0 : 1;
                
                // enabling requires the unit to be on and in mode 4 or mode 1
                if (i == 1) {
                    if (!((mControlDevice.getAuxInfo().open == 1
                            && mControlDevice.getAuxInfo().mode == 4)
                            || (mControlDevice.getAuxInfo().open == 1
                            && mControlDevice.getAuxInfo().mode == 1))) {
                        CommonUnit.toastShow(mContext, R.string.smart_elec_operate_state_error);
                        break;
                    }
                }

                // Polling is paused so a poll cannot replace mSmartelec while the command is
                // pending. Both callbacks call startRefresh again.
                stopRefresh();

                String did = String.format(getString(R.string.feng_gu_did), mControlDevice.getDeviceMac().replace( ":", "" ));
				
				// The quantity sent is the wheel index plus min; for example, min 5 and index 3
				// send "8". The mode sent is the one last picked with the mode views.
				mControlTools.setEControl(false, mContext, "0000000000000000000000002a4e0000", did, mControlDevice.getDeviceMac(), start_feng, end_feng, String.valueOf(mWastage.getCurrentItem()+min), mode, i, new ControlTools.GetTokenCallBack() {
                    
                    @Override
                    public void success(TokenResult result) {

                        // The local flag is updated right away instead of waiting for the next
                        // poll.
                        mSmartelec.enable = i;
                        if (mSmartelec.enable == 1) {
                            setWheelTouchable(false);
                            mSwitch.setBackgroundResource(R.drawable.switch_on);
                            // When enabling, charging is switched off if the last polled state
                            // shows it as on.
                            if (mControlDevice.getAuxInfo().charge == 1) {
                                closeCharge();
                            }
                        } else {
                            setWheelTouchable(true);
                            mSwitch.setBackgroundResource(R.drawable.switch_off);
                            mWastage.setCurrentItem(0);
                            // clearFlag is sent only when the peak-valley setting is absent or
                            // also disabled.
                            if (mPeakVally == null || mPeakVally.enable == 0) {
                                clearFlag();
                            }
                        }
                        startRefresh();
                    }
                    
                    @Override
                    public void failed(TokenResult result) {

                        if(result==null){
                            CommonUnit.toastShow(mContext, R.string.err_network);
                        }else{
                            // Code -4 is reported as unsupported; every other code goes through
                            // ErrCodeParseUnit.
                            if (result.getCode() == -4) {
                                CommonUnit.toastShow(mContext, R.string.device_not_support);
                            } else {
                                CommonUnit.toastShow(mContext,
                                        ErrCodeParseUnit.parser(mContext,
                                                result.getCode()));
                            }
                        }
                        startRefresh();
                    }
                }, result);
				break;
                
            case R.id.tv_fast:
                
                // Mode changes are refused while the feature is enabled. A picked mode is only
                // sent with the next toggle of the switch.
                if (mSmartelec.enable == 1) {
                    CommonUnit.toastShow(mContext, R.string.zhineng_enable_cannot_operate);
                } else {
                    mode = 1;
                    changeMode(mode);
                }
                
                break;

            case R.id.tv_balance:

                if (mSmartelec.enable == 1) {
                    CommonUnit.toastShow(mContext, R.string.zhineng_enable_cannot_operate);
                } else {
                    mode = 2;
                    changeMode(mode);
                }
            
                break;

            case R.id.tv_standard:
                
                if (mSmartelec.enable == 1) {
                    CommonUnit.toastShow(mContext, R.string.zhineng_enable_cannot_operate);
                } else {
                    mode = 3;
                    changeMode(mode);
                }
            
                break;

            default:
                    
                break;
        }
        
    }

    /**
     * Hours are the integer before the first colon of each time string, and they are used directly
     * as wheel indexes; for example, "22:00" selects item 22. Any parse or format error is caught,
     * which can leave the UI partly updated.
     */
    private void refresh(TokenResult.Data.Smartelec smartelec){
        
        try {
            if (smartelec.start_time != null && !smartelec.start_time.equals("")) {
                int start = Integer.parseInt(smartelec.start_time.split(":")[0]);
                mStartWheel.setCurrentItem(start);
                int stop = Integer.parseInt(smartelec.end_time.split(":")[0]);
                mStopWheel.setCurrentItem(stop);
                
                if (smartelec.enable == 1) {
                    mSwitch.setBackgroundResource(R.drawable.switch_on);
                    setWheelTouchable(false);
                } else {
                    mSwitch.setBackgroundResource(R.drawable.switch_off);
                    setWheelTouchable(true);
                }
                
                if (mSmartelec.mode == 0) {
                    mode = 2;
                } else {
                    mode = mSmartelec.mode;
                }
                
                changeMode(mSmartelec.mode);
                
                caculateEle(smartelec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * n is the span in hours times 6, wrapping past midnight. Start 22 and stop 6 give (24-22+6)*6
     * = 48. With devicePe 1500, min = (int)(0.075*48+2) = 5 and max = (int)(0.5*48+0.5) = 24;
     * without devicePe, min = (int)(0.1*48+2) = 6 and max = (int)(32+0.5) = 32.
     */
    private void caculateEle(TokenResult.Data.Smartelec smartelec) {
        
        int n = 0;
        
        if (mStopWheel.getCurrentItem() <= mStartWheel.getCurrentItem()) {
            n = (24 - mStartWheel.getCurrentItem() + mStopWheel.getCurrentItem()) * 6;
        } else {
            n = (mStopWheel.getCurrentItem() - mStartWheel.getCurrentItem()) * 6;
        }
        
        int max = 0;
        
        if (mControlDevice.getAcInfo() != null && mControlDevice.getAcInfo().devicePe > 0) {
            double minnum = (0.3 * mControlDevice.getAcInfo().devicePe) / 6000 * n + 2;
            min = (int) minnum;
            max = (int) ((2.0 * mControlDevice.getAcInfo().devicePe) / 6000 * n + 0.5);
        } else {
            min = (int) (0.1 * n + 2);
            max = (int) (2.0 / 3.0 * n + 0.5);
        }
        
        if (min <= 0) {
            min = 1;
        }
        
        // With equal hours the wheel offers only 0.
        if (mStopWheel.getCurrentItem() == mStartWheel.getCurrentItem()) {
            mWastage.setAdapter(new NumericWheelAdapter(0, 0));
            mWastage.setCurrentItem(0);
        } else {
            mWastage.setAdapter(new NumericWheelAdapter(min, max));
            // The saved quantity is mapped to an index as value minus min, clamped to max-min when
            // above the range and to 0 when below it, when disabled or when missing. For example,
            // "20" with min 5 selects index 15.
            if (smartelec.elec_quantity != null && !smartelec.elec_quantity.equals("")) {
                if (smartelec.enable == 0) {
                    mWastage.setCurrentItem(0);
                } else if (Integer.valueOf(smartelec.elec_quantity) > max) {
                    mWastage.setCurrentItem(max - min);
                } else if (Integer.valueOf(smartelec.elec_quantity) < min) {
                    mWastage.setCurrentItem(0);
                } else {
                    mWastage.setCurrentItem(Integer.valueOf(smartelec.elec_quantity) - min);
                }
            } else {
                mWastage.setCurrentItem(0);
            }
        }
    }

    /**
     * Highlights the chosen mode view and greys out the other two. Any value other than 1, 2 or 3
     * leaves all three as they are.
     */
    private void changeMode(int mode) {
        
        switch (mode) {
            case 1:
                mFastTv.setTextColor(mContext.getResources().getColor(R.color.color_blue));
                mFastTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.e_control_fast_on, 0, 0);
                mBalanceTv.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                mBalanceTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.e_control_balance_off, 0, 0);
                mStandardTv.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                mStandardTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.e_control_standard_off, 0, 0);
                break;
            case 2:
                mFastTv.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                mFastTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.e_control_fast_off, 0, 0);
                mBalanceTv.setTextColor(mContext.getResources().getColor(R.color.color_blue));
                mBalanceTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.e_control_balance_on, 0, 0);
                mStandardTv.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                mStandardTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.e_control_standard_off, 0, 0);
                break;
            case 3:
                mFastTv.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                mFastTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.e_control_fast_off, 0, 0);
                mBalanceTv.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                mBalanceTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.e_control_balance_off, 0, 0);
                mStandardTv.setTextColor(mContext.getResources().getColor(R.color.color_blue));
                mStandardTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.e_control_standard_on, 0, 0);
                break;
            default:
                break;
        }
    }
    
    /**
     * Wheels are locked while the feature is enabled, so the schedule cannot be edited then.
     */
    private void setWheelTouchable(boolean touchable) {
        mStopWheel.setTouchable(touchable);
        mStartWheel.setTouchable(touchable);
        mWastage.setTouchable(touchable);
    }

    /**
     * Fires for the start and stop wheels only, so the quantity range follows every hour change.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        caculateEle(mSmartelec);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStartWheel.removeChangingListener(this);
        mStopWheel.removeChangingListener(this);
    }

    @Override
    public void onUp() {
    }

    /**
     * Only shows a warning; the touchable flag set by setWheelTouchable does the actual blocking.
     */
    @Override
    public void onDown() {
        if (mSmartelec.enable == 1) {
            CommonUnit.toastShow(mContext, R.string.zhineng_enable_cannot_operate);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (mResumeRefresh) {
            mResumeRefresh = false;
            startRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must be read before stopRefresh clears the timer field.
        mResumeRefresh = mRefreshEairTimer != null;
        stopRefresh();
    }
    
    /**
     * Runs on the Timer thread and updates fields only, touching no views. The timer is captured
     * at the start, and the token is applied only if that same timer is still current after the
     * blocking calls. This way a poll already running when stopRefresh cancels it cannot overwrite
     * state during a command or after a pause.
     */
    private void refreshAir() {
        Timer timer;
        synchronized (this) {
            timer = mRefreshEairTimer;
        }
        
        // query the current state of the air conditioner
        byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
        
        ResultInfo info = mControlTools
                .controlAir(queryAuxinfo, mControlDevice);
        
        // A reply that parses to null ends this poll early, so no token is fetched either.
        if(info != null && info.getCode()==0){
            AuxInfo mAuxInfo = mBlAuxParse.parseAuxInfo(info.getDatas());
            
            if (mAuxInfo == null) {
                return;
            } else {
                mControlDevice.setAuxInfo(mAuxInfo);
            }
        }

        if (mControlDevice.getLocalVersion() >= 10020) {
            TokenResult result = mControlTools.getToken(mControlDevice.getDeviceMac());
            if (result != null && result.getData() != null) {
                synchronized (this) {
                    if (timer == null || timer != mRefreshEairTimer) {
                        return;
                    }
                    // Stored for the next setEControl call. smart_elec is replaced only when
                    // present, while peek_vally is always replaced, even with null.
                    this.result = result;
                    TokenResult.Data.Smartelec smartelec = result.getData().getSmart_elec();
                    if (smartelec != null) {
                        mSmartelec = smartelec;
                    }
                    mPeakVally = result.getData().getPeek_vally();
                    mControlDevice.setTokenResult(result);
                }
            }
        }
    }
    
    /**
     * Guarded by the same lock as stopRefresh and refreshAir's checks. It does nothing if a timer
     * is already running; otherwise the first poll comes after 300 ms and then every 5000 ms.
     */
    private synchronized void startRefresh() {
        if (mRefreshEairTimer == null) {
            mRefreshEairTimer = new Timer();
            mRefreshEairTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshAir();
                }
            }, 300, 5000);
        }
    }
    
    /**
     * cancel does not stop a poll that is already running, which is why refreshAir compares timer
     * identity. purge drops the cancelled tasks.
     */
    private synchronized void stopRefresh() {
        if (mRefreshEairTimer != null) {
            mRefreshEairTimer.cancel();
            mRefreshEairTimer.purge();
            mRefreshEairTimer = null;
        }
    }
    
    /**
     * Sends the clear-flag command; both callbacks ignore the outcome.
     */
    private void clearFlag() {
        byte[] data = mBlAuxParse.clearFlag();
        mControlTools.controlAir(mControlDevice, data, new ControlTools.ControlCallBack() {
            
            @Override
            public void success(ResultInfo info) {
                
            }
            
            @Override
            public void failed(ResultInfo info) {
                
            }
        });
    }
    
    /**
     * Shows the dialog while the async request runs. Polling starts only when the reply carries
     * smart_elec, so a failure or a reply without it leaves the screen on its placeholder values
     * with no polling.
     */
    private void getToken() {
        
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        
        mControlTools.getToken(mControlDevice.getDeviceMac(), mControlDevice, new ControlTools.GetTokenCallBack() {
            @Override
            public void success(TokenResult result) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mPeakVally = result.getData().getPeek_vally();
                TokenResult.Data.Smartelec smartelec = result.getData().getSmart_elec();
                if (smartelec != null) {
                    mSmartelec = smartelec;
                    refresh(mSmartelec);
                    startRefresh();
                }
            }
            
            @Override
            public void failed(TokenResult result) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if(result==null){
                    CommonUnit.toastShow(mContext, R.string.err_network);
                }else{
                    CommonUnit.toastShow(mContext,ErrCodeParseUnit.parser(mContext,result.getCode()));
                }
            }
        });
        
    }
    
    /**
     * Changes the device's stored AuxInfo in place (charge 0, charge_percent 100) and then sends
     * that whole state; the result is ignored.
     */
    private void closeCharge() {
        AuxInfo auxInfo = mControlDevice.getAuxInfo();
        auxInfo.charge = 0;
        auxInfo.charge_percent = 100;
        byte[] data = mBlAuxParse.controlAux(auxInfo);
        mControlTools.controlAir(mControlDevice, data, new ControlTools.ControlCallBack() {
            
            @Override
            public void success(ResultInfo result) {
                
            }
            
            @Override
            public void failed(ResultInfo result) {
                
            }
        });
    }

}
