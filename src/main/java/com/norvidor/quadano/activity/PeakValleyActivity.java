/*
 * Lets the user set a peak period and a valley period on four hour wheels, and switch the schedule
 * on a device on or off. On a new enough device, onCreate fetches a token whose peak/valley data
 * fills the wheels and starts a timer. Every 5 seconds the timer queries the device state and the
 * token again, and keeps the result in the activity's fields. A switch tap checks the firmware,
 * the device state and the layout of the two periods before it sends them. During the send,
 * isControl is set, the timer is stopped and the wheels are locked; both callbacks set isControl
 * back and restart the timer.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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
import com.norvidor.quadano.view.OnWheelChangedListener;
import com.norvidor.quadano.view.StringWheelAdapter;
import com.norvidor.quadano.view.WheelView;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;

import java.util.Timer;
import java.util.TimerTask;

public class PeakValleyActivity extends TitleActivity implements
View.OnClickListener,WheelView.onTouchUpCallBack,OnWheelChangedListener{
private WheelView mFengStartWheel = null;
private WheelView mFengStopWheel = null;
private WheelView mGuStartWheel = null;
private WheelView mGuStopWheel = null;
private Button mSwitch = null;

private String[] mTimeRes = null;
private ManageDevice mControlDevice = null;
private ControlTools mControlTools = null;
private TokenResult.Data.PeakVally mPeakVally = null;
private TokenResult.Data.Smartelec mSmartelec=null;
private StringWheelAdapter mPeakAdapterStart = null;
private StringWheelAdapter mVallyAdapterStart = null;
private StringWheelAdapter mPeakAdapterEnd = null;
private StringWheelAdapter mVallyAdapterEnd = null;
private MyProgressDialog mDialog = null;
private Context mContext = null;
private BLAuxParse mBlAuxParse;
private Timer mRefreshEairTimer;
/**
 * This is the latest token result from the timer. onClick passes it to setPeakValley, and it stays
 * null until a poll succeeds.
 */
private TokenResult result = null;
/**
 * While this is true, the timer task skips its poll, so a poll cannot replace mPeakVally while a
 * send is running.
 */
private boolean isControl = false;
/**
 * onPause records whether the timer was running, so onResume restarts it only in that case.
 */
private boolean mResumeRefresh = false;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.peak_valley_layout);
	setBackVisible();
	setTitle(R.string.fenggudian);
	findView();
	init();
	// Older firmware gets no token request. mPeakVally then stays the empty instance made in init,
	// and the timer never starts.
	if(mControlDevice != null && mControlDevice.getLocalVersion() >= 10020){
		getToken();
	}
}

private void findView() {
	mFengStartWheel = (WheelView) findViewById(R.id.feng_start_wheel);
	mFengStopWheel = (WheelView) findViewById(R.id.feng_stop_wheel);
	mGuStartWheel = (WheelView) findViewById(R.id.guo_start_wheel);
	mGuStopWheel = (WheelView) findViewById(R.id.guo_stop_wheel);
	mGuStopWheel.isDrawCenter(true);
	mGuStartWheel.isDrawCenter(true);
	mFengStopWheel.isDrawCenter(true);
	mFengStartWheel.isDrawCenter(true);
	mSwitch = (Button) findViewById(R.id.peakvally_switch);
	mSwitch.setOnClickListener(this);
	mDialog = MyProgressDialog.createDialog(this);
	mDialog.setCancelable(false);
	mDialog.setMessage(R.string.wating);
	mFengStartWheel.setOnTouchUpListener(this);
	mFengStopWheel.setOnTouchUpListener(this);
	mGuStartWheel.setOnTouchUpListener(this);
	mGuStopWheel.setOnTouchUpListener(this);
	mFengStartWheel.addChangingListener(this);
	mFengStopWheel.addChangingListener(this);
	mGuStartWheel.addChangingListener(this);
	mGuStopWheel.addChangingListener(this);
}

private void init() {
	mControlDevice = AuxApplaction.mControlDevice;
	mControlTools = ControlTools.getInstance(this);
	mBlAuxParse=new BLAuxParse();
	mContext = this;
	// Both objects start empty and are made from inner classes, so each one needs a chain of
	// enclosing instances.
	mPeakVally = new TokenResult().new Data().new PeakVally();
	mSmartelec=new TokenResult().new Data().new Smartelec();
	mTimeRes = getResources().getStringArray(R.array.e_manager_timer);
	mFengStartWheel.setCyclic(true);
	mFengStartWheel.setVisibleItems(3);
	mPeakAdapterStart = new StringWheelAdapter(0, mTimeRes.length - 1,
			mTimeRes);
	mFengStartWheel.setAdapter(mPeakAdapterStart);
	mFengStopWheel.setCyclic(true);
	mFengStopWheel.setVisibleItems(3);
	mPeakAdapterEnd = new StringWheelAdapter(0, mTimeRes.length - 1,
			mTimeRes);
	mFengStopWheel.setAdapter(mPeakAdapterEnd);
	// The peak stop wheel and the valley start wheel begin at the middle of the list, and the
	// other two begin at its first item.
	mFengStopWheel.setCurrentItem(mTimeRes.length / 2);
	mGuStartWheel.setCyclic(true);
	mGuStartWheel.setVisibleItems(3);
	mVallyAdapterStart = new StringWheelAdapter(0,
			mTimeRes.length - 1, mTimeRes);
	mGuStartWheel.setAdapter(mVallyAdapterStart);
	mGuStartWheel.setCurrentItem(mTimeRes.length / 2);
	mGuStopWheel.setCyclic(true);
	mGuStopWheel.setVisibleItems(3);
	mVallyAdapterEnd = new StringWheelAdapter(0,
			mTimeRes.length - 1, mTimeRes);
	mGuStopWheel.setAdapter(mVallyAdapterEnd);
}

private void getToken() {
	if(!mDialog.isShowing()){
		mDialog.show();
	}
	mControlTools.getToken(mControlDevice.getDeviceMac(),
			mControlDevice, new ControlTools.GetTokenCallBack() {

				@Override
				public void success(TokenResult result) {
					if(mDialog.isShowing()){
						mDialog.dismiss();
					}
					// mSmartelec is replaced even when it is null. The wheels refresh and the
					// timer starts only when peak/valley data is present.
					TokenResult.Data.PeakVally peakVally = result.getData().getPeek_vally();
					mSmartelec=result.getData().getSmart_elec();
					if (peakVally != null) {
						mPeakVally = peakVally;
						refresh(mPeakVally);
						startRefresh();
					}
				}

				@Override
				public void failed(TokenResult result) {

					if(mDialog.isShowing()){
						mDialog.dismiss();
					}
					if (result == null) {
						CommonUnit.toastShow(mContext,
								R.string.err_network);
					} else {
						CommonUnit.toastShow(mContext,
								ErrCodeParseUnit.parser(mContext,
										result.getCode()));
					}
				}
			});
}

private void refresh(TokenResult.Data.PeakVally mPeakVally) {
	// Only the peak start string is checked for content. Each wheel index is the number before the
	// first ':'; for example, a time of "08:00" selects item 8.
	if(mPeakVally.start_time_fen!=null&&!mPeakVally.start_time_fen.equals("")){
		int current=Integer.parseInt(mPeakVally.start_time_fen.split(":")[0]);
		mFengStartWheel.setCurrentItem(current);
		current=Integer.parseInt(mPeakVally.end_time_fen.split(":")[0]);
		mFengStopWheel.setCurrentItem(current);
		current=Integer.parseInt(mPeakVally.start_time_gu.split(":")[0]);
		mGuStartWheel.setCurrentItem(current);
		current=Integer.parseInt(mPeakVally.end_time_gu.split(":")[0]);
		mGuStopWheel.setCurrentItem(current);
	}
	// An enabled schedule locks all four wheels, and a disabled one unlocks them.
	if(mPeakVally.enable==1){
		setWheelTouchable(false);
		mSwitch.setBackgroundResource(R.drawable.switch_on);
	}else{
		setWheelTouchable(true);
		mSwitch.setBackgroundResource(R.drawable.switch_off);
	}
}

@Override
public void onClick(View v) {
	switch(v.getId()){
		case R.id.peakvally_switch:
			// Firmware checks run after the devicePe check: below 10000 gives a fixed message, and
			// 10000 up to 10019 asks for an upgrade.
			if(mControlDevice.getAcInfo().devicePe<0){
				CommonUnit.toastShow(mContext, R.string.device_not_support);
			}else{
				if(mControlDevice.getLocalVersion()<10000){
					CommonUnit.toastShow(mContext, "固件不支持此功能");
					return;
				}
				if(mControlDevice.getLocalVersion()<10020){
					CommonUnit.toastShow(mContext, R.string.smart_elec_upgrade);
					return;
				}
				// The tap sets the opposite of the stored enable value.
				final int enable;
				if(mPeakVally.enable==1){
					enable = 0;
				}else{
					enable = 1;
				}
				// The schedule can only be enabled when the device reports open == 1 and mode ==
				// 1. Disabling skips this check.
				if(enable==1&&(mControlDevice.getAuxInfo().open!=1||mControlDevice.getAuxInfo().mode !=1)){
					CommonUnit.toastShow(mContext, R.string.feng_gu_operate_state_error);
					return;
				}
				final int start_feng = mFengStartWheel.getCurrentItem();
				final int end_feng = mFengStopWheel.getCurrentItem();
				final int start_gu = mGuStartWheel.getCurrentItem();
				final int end_gu = mGuStopWheel.getCurrentItem();
				// A positive difference means the period stays within one cycle of the wheel. A
				// negative one means it wraps past item 0; for example, start 20 and end 6 gives
				// -14.
				final int fen_enable = end_feng-start_feng;
				int gu_enable = end_gu -start_gu;
				// Equal start and end values are rejected first, so later branches can treat each
				// difference as strictly positive or negative. Two identical periods are rejected
				// too.
				if(start_feng == end_feng || start_gu == end_gu ){
					CommonUnit.toastShow(mContext, R.string.feng_gu_fuc_not_suppost);
					return;
				}else if(start_gu == start_feng && end_gu == end_feng){
					CommonUnit.toastShow(mContext, R.string.feng_gu_operate_error);
					return;
				}
				
				if(fen_enable>0){
					if(gu_enable>0){
						// When neither period wraps, any overlap is rejected. For example, peak
						// 8–18 with valley 0–6 passes because 6 > 8 is false.
						if(end_gu > start_feng && start_gu < end_feng){
							CommonUnit.toastShow(mContext, R.string.feng_gu_operate_error);
							return;
						}
					}else{
						// When the valley wraps, the whole peak must lie between the valley's end
						// and its start. For example, peak 8–18 with valley 20–6 passes, since 8
						// and 18 both lie in 6..20.
						if(start_feng < end_gu || start_feng > start_gu
							    || end_feng < end_gu || end_feng >start_gu){
							CommonUnit.toastShow(mContext, R.string.feng_gu_operate_error);
							return;
						}
					}
				}else if(gu_enable>0){
					// This is the mirror case: the peak wraps, so the whole valley must lie
					// between the peak's end and its start.
					if(start_gu < end_feng || start_gu > start_feng
						    || end_gu < end_feng || end_gu >start_feng){
						CommonUnit.toastShow(mContext, R.string.feng_gu_operate_error);
						return;
					}
				}else{
					// If both periods wrap, both cross item 0, so they always overlap and are
					// rejected.
					CommonUnit.toastShow(mContext, R.string.feng_gu_operate_error);
					return;
				}
				// Each wheel index is formatted through the feng_gu_time resource. These strings
				// are sent and stored, and refresh later reads back the part before the first ':'.
				final String start_feng_res= String.format(getString(R.string.feng_gu_time),start_feng);
				final String end_feng_res= String.format(getString(R.string.feng_gu_time),end_feng);
				final String start_gu_res= String.format(getString(R.string.feng_gu_time),start_gu);
				final String end_gu_res= String.format(getString(R.string.feng_gu_time),end_gu);
				// The timer is stopped and the wheels are locked before the request, so neither a
				// poll nor a user touch can change the schedule while it is in flight.
				isControl=true;
				stopRefresh();
				setWheelTouchable(false);
				mControlTools.setPeakValley(false,PeakValleyActivity.this,"0000000000000000000000002a4e0000", String.format(getString(R.string.feng_gu_did),mControlDevice.getDeviceMac().replace(":","")), mControlDevice.getDeviceMac(), start_feng_res, end_feng_res, start_gu_res, end_gu_res, enable, new ControlTools.GetTokenCallBack() {
					@Override
					public void success(TokenResult result) {
						isControl=false;
						// mPeakVally is updated only on success, so a failed send leaves the
						// previous schedule in place.
						mPeakVally.enable = enable;
						mPeakVally.end_time_fen=end_feng_res;
						mPeakVally.end_time_gu=end_gu_res;
						mPeakVally.start_time_fen=start_feng_res;
						mPeakVally.start_time_gu=start_gu_res;
						if (mPeakVally.enable == 1) {
							setWheelTouchable(false);
							mSwitch.setBackgroundResource(R.drawable.switch_on);
						} else {
							setWheelTouchable(true);
							mSwitch.setBackgroundResource(R.drawable.switch_off);
							// When the schedule is disabled and no enabled smart-elec setting
							// remains, clearFlag sends the parser's clear command to the device.
							if(mSmartelec == null || mSmartelec.enable==0){ //清除模式
								clearFlag();
							}
						}
						startRefresh();
					}
					@Override
					public void failed(TokenResult result) {
						isControl=false;
						// On failure the wheels go back to the lock state of the unchanged stored
						// schedule. A code of -4 gets its own message.
						if (mPeakVally.enable == 1) {
							setWheelTouchable(false);
						} else {
							setWheelTouchable(true);
						}
						if (result == null) {
							CommonUnit.toastShow(mContext,
									R.string.err_network);
						}else if(result.getCode() == -4){
							CommonUnit.toastShow(mContext,
									R.string.device_not_support);
						} else {
							CommonUnit.toastShow(mContext,
									ErrCodeParseUnit.parser(mContext,
											result.getCode()));
						}
						startRefresh();
					}
				}, result);
			}
			break;
	}
}

private void setWheelTouchable(boolean isTouchable){
	mFengStartWheel.setTouchable(isTouchable);
	mFengStopWheel.setTouchable(isTouchable);
	mGuStartWheel.setTouchable(isTouchable);
	mGuStopWheel.setTouchable(isTouchable);
}

@Override
public void onUp() {
	// When a touch ends while the schedule is enabled, the wheels snap back to the stored schedule;
	// while it is disabled, they stay where the user left them.
	if(mPeakVally.enable==1){
		refresh(mPeakVally);
	}
}

@Override
public void onDown() {
	// This only warns the user; the wheels were already locked by setWheelTouchable(false).
	if(mPeakVally.enable==1){
		CommonUnit.toastShow(mContext, R.string.enable_cannot_operate);
	}
}

@Override
public void onChanged(WheelView wheel, int oldValue, int newValue) {

switch(wheel.getId()){
	case R.id.feng_start_wheel:
		// The two periods are linked: moving the peak start moves the valley end to the same item,
		// and moving the peak stop moves the valley start.
		mGuStopWheel.setCurrentItem(newValue);
		break;
	case R.id.feng_stop_wheel:
		mGuStartWheel.setCurrentItem(newValue);
		break;
}
}

@Override
protected void onResume() {
	super.onResume();
	if(mResumeRefresh){
		startRefresh();
	}
}

@Override
protected void onPause() {
	super.onPause();
	// The timer reference is checked before stopRefresh clears it, so this captures whether
	// polling was active.
	mResumeRefresh = mRefreshEairTimer != null;
	stopRefresh();
}

/**
 * 刷新空调状态数据
 */
private void refreshAir(){
	// refreshAir runs on the Timer thread. It calls the blocking controlAir and getToken overloads
	// and does not redraw any views.
	byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E"); //获取空调最新状态
	ResultInfo info = mControlTools.controlAir(queryAuxinfo, mControlDevice);
	// A failed status query does not stop the token fetch below. Only a reply that fails to parse
	// returns early and skips it.
	if(info != null && info.getCode() ==0){
		AuxInfo mAuxInfo = mBlAuxParse.parseAuxInfo(info.getDatas());
		if(mAuxInfo == null ){
			return;
		}
		mControlDevice.setAuxInfo(mAuxInfo);
	}
	if(mControlDevice.getLocalVersion() >= 10020){
		TokenResult result = mControlTools.getToken(mControlDevice.getDeviceMac());
		if(result != null && result.getData() != null){
			this.result = result;
			mSmartelec = result.getData().getSmart_elec();
			TokenResult.Data.PeakVally peakVally = result.getData().getPeek_vally();
			// A token without peak/valley data keeps the previous mPeakVally. onUp snaps the
			// wheels back to whichever value was stored last.
			if(peakVally != null){
				mPeakVally = peakVally;
			}
			mControlDevice.setTokenResult(result);
		}
	}
}

private void startRefresh(){
	if(mRefreshEairTimer == null){
		mRefreshEairTimer = new Timer();
		// The first poll runs after 300 ms and then every 5000 ms. The null check keeps a second
		// timer from starting.
		mRefreshEairTimer.schedule(new TimerTask() { //定时收取数据
			@Override
			public void run() {
				if(!isControl){
					refreshAir();
				}
			}
		}, 300, 5000);
	}
}

private void stopRefresh(){
	if(mRefreshEairTimer !=null){
		// The field is set to null after cancelling, so startRefresh can create a fresh Timer; a
		// cancelled Timer cannot be scheduled again.
		mRefreshEairTimer.cancel();
		mRefreshEairTimer.purge();
		mRefreshEairTimer = null;
	}
}
private void clearFlag(){
	// The clear command is sent, and its result is ignored in both callbacks.
	byte[] data=mBlAuxParse.clearFlag();
	mControlTools.controlAir(mControlDevice, data, new ControlTools.ControlCallBack() {
		
		@Override
		public void success(ResultInfo resultInfo) {
			
		}
		
		@Override
		public void failed(ResultInfo resultInfo) {
			
		}
	});
}
}
