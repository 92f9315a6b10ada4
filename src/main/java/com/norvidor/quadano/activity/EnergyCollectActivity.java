/*
 * Shows live energy readings for the device held in AuxApplaction.mControlDevice. It builds a
 * query command with BLAuxParse, sends it through ControlTools.controlAir, parses the reply into
 * an EnergyCollector and writes eight scaled values into the text views. onCreate must run
 * findView and init before anything calls GetStatus, because GetStatus uses mControlDevice,
 * mControlTool, mBLAuxParse and mDialog. The clear action sends a clear command after confirmation
 * and, on success, chains into GetStatus, so the screen shows the values after clearing. One
 * progress dialog is shared by both flows.
 */
package com.norvidor.quadano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.view.BLAlert;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.EnergyCollector;

/**
 * 功能说明:EnergyCollectActivity
 */
public class EnergyCollectActivity extends TitleActivity implements View.OnClickListener{

	/**
	 * Text views that refreshView fills with formatted readings; findView assigns them.
	 */
	private TextView         mTotalPowerView      = null;
	private TextView         mVoltageView         = null;
	private TextView         mElectricityView     = null;
	private TextView         mUsefulView          = null;
	private TextView         mUnusefulView        = null;
	private TextView         mFrequencyView       = null;
	private TextView         mApparentPowerView   = null;
	private TextView         mPowerFactorView     = null;
	private LinearLayout     mClearLaBtn          = null;
	
	/**
	 * Device every command targets, copied from AuxApplaction.mControlDevice in init.
	 */
	private ManageDevice     mControlDevice       = null;
	private ControlTools     mControlTool         = null;
	private BLAuxParse       mBLAuxParse          = null;
	/**
	 * Shared progress dialog, shown before each command and dismissed in the callbacks.
	 */
	private MyProgressDialog mDialog              = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ennergy_layout);
		setBackVisible();
		setTitle(R.string.ennergy_charge);
		setRightButtonClickListener(R.string.energy_refresh, new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Manual refresh; by the time a click can happen, onCreate has already run init,
				// so mControlDevice is set.
				GetStatus(mControlDevice);
			}
		});

		findView();
		init();
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries every time the screen comes back to the foreground, including the first start
		// just after onCreate.
		GetStatus(mControlDevice);
	}


	/**
	 * 
	 * 函数功能: 初始化控件.
	 * @Title: findView
	 * 输入参数: void
	 * 返回值:  void
	 */
	private void findView(){
		mTotalPowerView     = (TextView) findViewById(R.id.tv_energy_power);
		mVoltageView        = (TextView) findViewById(R.id.tv_energy_voltagel);
		mElectricityView    = (TextView) findViewById(R.id.tv_energy_electricity);
		mUsefulView         = (TextView) findViewById(R.id.tv_energy_useful);
		mUnusefulView       = (TextView) findViewById(R.id.tv_energy_unuseful);
		mFrequencyView      = (TextView) findViewById(R.id.tv_energy_frequency);
		mApparentPowerView  = (TextView) findViewById(R.id.tv_apparent_power);
		mPowerFactorView    = (TextView) findViewById(R.id.tv_energy_power_factor);
		mClearLaBtn         = (LinearLayout) findViewById(R.id.ll_energy_clear);
		
		// The clear row is handled by this activity's onClick.
		mClearLaBtn.setOnClickListener(this);
	}
	
	/**
	 * 
	 * 函数功能: 刷新界面.
	 * @Title: refreshView
	 * @param energy
	 * 返回值:  void
	 */
	private void refreshView(EnergyCollector    energy){
	
		// Raw values are fixed-point integers, read as unsigned and then divided. For example, a
		// total of 12345 shows as 123.45 and a voltage of 2205 becomes 220.5.
		mTotalPowerView.setText(
				String.format(getString(R.string.energy_total), 
				String.valueOf(changeUnsigned(energy.total)/100.0)));
		
		mVoltageView.setText(
				String.format(getString(R.string.energy_vol), 
				String.valueOf(changeUnsigned(energy.vol)/10.0)));
		
		// Current uses four decimal places, so 15000 becomes 1.5.
		mElectricityView.setText(
				String.format(getString(R.string.energy_cur), 
				String.valueOf(changeUnsigned(energy.cur)/10000.0)));
		
		mFrequencyView.setText(
				String.format(getString(R.string.energy_freq), 
				String.valueOf(changeUnsigned(energy.freq)/100.0)));
		
		mUsefulView.setText(
				String.format(getString(R.string.energy_active_power), 
				String.valueOf(changeUnsigned(energy.active_power)/100.0)));
		mUnusefulView.setText(
				String.format(getString(R.string.energy_reactive_power), 
				String.valueOf(changeUnsigned(energy.reactive_power)/100.0)));
		mApparentPowerView.setText(
				String.format(getString(R.string.energy_apparent_power_val), 
				String.valueOf(changeUnsigned(energy.apparent_power)/100.0)));
		// Power factor is in thousandths, so 985 becomes 0.985.
		mPowerFactorView.setText(
				String.format(getString(R.string.energy_power_factor_val), 
				String.valueOf(changeUnsigned(energy.power_factor)/1000.0)));
		
	}
	
	/**
	 * 
	 * 函数功能: init.
	 * @Title: init
	 * 输入参数: void
	 * 返回值: void
	 */
	private void init(){
		// Reads the shared device once; later changes to the static field are not picked up by
		// this screen.
		mControlDevice  = AuxApplaction.mControlDevice;
		mControlTool    = ControlTools.getInstance(this);
		mBLAuxParse     = new BLAuxParse();
		mDialog         = MyProgressDialog.createDialog(this);
		mDialog.setMessage(R.string.wating);
	}
	
	/**
	 * 
	 * 函数功能: 获取能耗数据.
	 * @Title: GetStatus
	 * @param device
	 * 返回值:  void
	 */
	private void GetStatus(ManageDevice   device){
		byte[] data = mBLAuxParse.getEnergyCMD();
		
		// The check avoids a second show when the clear flow chains into this method while the
		// dialog is still up.
		if(!mDialog.isShowing()){
			mDialog.show();
		}
		mControlTool.controlAir(device, data, new ControlTools.ControlCallBack() {
			
			@Override
			public void success(ResultInfo resultInfo) {
				if(mDialog.isShowing()){
					mDialog.dismiss();
				}
				// Shows the raw reply bytes as text before the parsed values are drawn.
				CommonUnit.toastShow(EnergyCollectActivity.this, 
						CommonUnit.parseData(resultInfo.getDatas()));
				
				refreshView(mBLAuxParse.parseEnergy(resultInfo.getDatas()));
			}
			
			@Override
			public void failed(ResultInfo resultInfo) {
				if(mDialog.isShowing()){
					mDialog.dismiss();
				}
				// A null result gets a generic network message; otherwise the error code is turned
				// into text by ErrCodeParseUnit.
				if(resultInfo == null){
					CommonUnit.toastShow(EnergyCollectActivity.this, R.string.err_network);
				}else{
					CommonUnit.toastShow(EnergyCollectActivity.this, 
					ErrCodeParseUnit.parser(EnergyCollectActivity.this, resultInfo.getCode()));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_energy_clear:
			BLAlert.showAlert(this, getString(R.string.energy_clear_hint), new BLAlert.OnAlertSelectId() {
				
				@Override
				public void onClick(int whichButton) {
					switch(whichButton){
					// Button 0 confirms the clear; button 1 only closes the alert.
					case 0:
						byte[] data = mBLAuxParse.clearEnergyCMD();
						CommonUnit.toastShow(EnergyCollectActivity.this, CommonUnit.parseData(data));
						if(!mDialog.isShowing()){
							mDialog.show();
						}
						// The dialog stays up on success, because GetStatus reuses it and its own
						// callback dismisses it.
						mControlTool.controlAir(mControlDevice, data, new ControlTools.ControlCallBack() {
							
							@Override
							public void success(ResultInfo resultInfo) {
								// Re-reads the counters so the display reflects the cleared state.
								GetStatus(mControlDevice);
							}
							
							@Override
							public void failed(ResultInfo resultInfo) {
								if(mDialog.isShowing()){
									mDialog.dismiss();
								}
								if(resultInfo == null){
									CommonUnit.toastShow(EnergyCollectActivity.this, R.string.err_network);
								}else{
									CommonUnit.toastShow(EnergyCollectActivity.this, 
									ErrCodeParseUnit.parser(EnergyCollectActivity.this,
											resultInfo.getCode()));
								}
							}
						});
						break;
					case 1:
						break;
					}
				}
			});
			
			break;
		}
	}
	/**
	 * 将有符号的int 类型转换为无符号的
	 * @param t
	 * @return long
	 */
	private long changeUnsigned(int t){
		// Reinterprets the 32 bits as unsigned. For example, -1 becomes 4294967295, while
		// non-negative values pass through unchanged.
		return t < 0?(long)t & 0xffffffffL:t;
	}
}
