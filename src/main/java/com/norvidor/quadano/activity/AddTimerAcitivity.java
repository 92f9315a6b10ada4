/*
 * Screen that creates or edits one weekly timer task for the selected air-conditioner device. It
 * reads an optional existing task and a weekday from the launching Intent, then turns that task,
 * or a default timer for the weekday, into a working AuxPeriodTaskInfo. The user changes its time,
 * power, mode, temperature and wind through wheels and step buttons. onCreate only gathers data
 * and views; the first onResume fills the wheels from the working task and then attaches listeners
 * that write every later change back into it. Saving rejects a clash with another task of the
 * device, then sends the task through AcPeriodTaskUnit, whose callback installs the returned
 * device globally and closes the screen.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.parse.AcPeriodTaskUnit;
import com.norvidor.quadano.view.NumericWheelAdapter;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.quadano.view.OnWheelChangedListener;
import com.norvidor.quadano.view.SetWeekTimeAlert;
import com.norvidor.quadano.view.StringWheelAdapter;
import com.norvidor.quadano.view.WheelView;
import com.norvidor.blauxparse.AuxPeriodTaskInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;
import com.norvidor.blauxparse.DescWrapUnit;

public class AddTimerAcitivity extends TitleActivity {
	
	private Context					mContext			= this;
	
	private BLAuxParse				mBlAuxParse;
	
	private Button					btnModeUp, btnModeDown;
	private Button					btnTempUp, btnTempDown;
	private Button					btnWindUp, btnWindDown;
	private Button					btnCheck;

	private ManageDevice			mControlDevice;
	
	/**
	 * Working copy of the timer: every control writes into it and save sends it; it stays null
	 * when initData finds no device.
	 */
	private AuxPeriodTaskInfo		mWeekTimeInfo		= null;

	private TextView				onTimeViewEdit;
	private TextView				toggle_edit;

	private WheelView				modeWheelView;
	private WheelView				tempWheelView;
	private WheelView				windWheelView;
	
	private AcPeriodTaskUnit		mAcPeriodTaskUnit;

	/**
	 * Mode labels for the wheel, one of four string arrays picked in initData by acType and
	 * acModel; its order fixes the mode-to-item tables in initViews.
	 */
	private String[]				mModeArray;
	private String[]				mWindArray;
	private String[]				mWindArray2;
	private String[]				mWindArray3;
	private String[]				mWindArray4;
	private String[]               mWeekArray;
	
	/**
	 * Kept as fields so changeWindAdapter can swap between them and the wind-down button can tell
	 * by equality which one is showing.
	 */
	private StringWheelAdapter		mWindStringWheelAdapter1, mWindStringWheelAdapter2, mWindStringWheelAdapter3, mWindStringWheelAdapter4;

	/**
	 * Weekday for a new default timer; replaced by the launching Intent's value when one is given.
	 */
	private int						weekDay				= CommonUnit.getWeekByDate();
	
	/**
	 * Non-null only when an existing task is being edited; this switches save to editTimer and
	 * lets the duplicate check skip the task's own index.
	 */
	private BLDataPassthroughPeriodTaskInfo	mPeriodTaskInfo		= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_timer_activity);

		setBackVisible();
        setTitle(R.string.title_add_timer);

		// Order matters: initData needs the Intent values, and the views found afterwards are only
		// filled in onResume.
		getIntentData();
		initData();
        findViews();
    
	}

	private void getIntentData() {
		
		weekDay = getIntent().getIntExtra("INTENT_FILTER", weekDay);
		
		// A task in the Intent means edit mode; without one this field stays null and a new timer
		// is built.
		mPeriodTaskInfo = (BLDataPassthroughPeriodTaskInfo) getIntent().getSerializableExtra("INTENT_DATA");
	}

	private void initData() {
		
		mControlDevice = AuxApplaction.mControlDevice;
		
		// Without a selected device the method returns early, after a toast and a jump to
		// DeviceActivity unless the activity list is empty, so the timer and label arrays stay
		// unset.
		if(mControlDevice == null){
			
			if(AuxApplaction.getInstance().mActivityList.size() == 0){
				return;
			}
			
			CommonUnit.toastShow(mContext, R.string._select_another_deivce);
			CommonUnit.toActivity(mContext,DeviceActivity.class);
			return;
		}
		// Editing converts the passed task with DescWrapUnit; otherwise a default timer is built
		// for weekDay after it goes through CommonUnit.setWeekDay.
		if(mPeriodTaskInfo != null){
			mWeekTimeInfo = DescWrapUnit.get(mPeriodTaskInfo);
		}else{
		   mWeekTimeInfo = AcPeriodTaskUnit.getDefaultTimer(CommonUnit.setWeekDay(weekDay),mControlDevice);
		}
		mBlAuxParse = new BLAuxParse();
		mAcPeriodTaskUnit = new AcPeriodTaskUnit(mContext);
		if (mControlDevice.getAcInfo().acType == 1) {
            if (mControlDevice.getAcInfo().acModel == 0) {
                mModeArray = getResources().getStringArray(R.array.mode_hang_kf_array);
            } else {
                mModeArray = getResources().getStringArray(R.array.mode_hang_hp_array);
            }
        } else {
            if (mControlDevice.getAcInfo().acModel == 0) {
                mModeArray = getResources().getStringArray(R.array.mode_cabinet_kf_array);
            } else {
                mModeArray = getResources().getStringArray(R.array.mode_cabinet_hp_array);
            }
        }
		
		mWindArray = getResources().getStringArray(R.array.nomal_wind_array2);
		mWindArray2 = getResources().getStringArray(R.array.nomal_wind_array);
		mWindArray3 = getResources().getStringArray(R.array.nomal_wind_array3);
		mWindArray4 = getResources().getStringArray(R.array.nomal_wind_array4);
		mWeekArray = getResources().getStringArray(R.array.week_array);
	}

	private void findViews() {

		onTimeViewEdit = (TextView) this.findViewById(R.id.on_time_view_edit);
		toggle_edit = (TextView) this.findViewById(R.id.tv_toggle_edit);

		btnModeUp = (Button) this.findViewById(R.id.btn_mode_up);
		btnModeDown = (Button) this.findViewById(R.id.btn_mode_down);
		btnTempUp = (Button) this.findViewById(R.id.btn_temp_up);
		btnTempDown = (Button) this.findViewById(R.id.btn_temp_down);
		btnWindUp = (Button) this.findViewById(R.id.btn_wind_up);
		btnWindDown = (Button) this.findViewById(R.id.btn_wind_down);

		modeWheelView = (WheelView) this.findViewById(R.id.wheel_mode);
		tempWheelView = (WheelView) this.findViewById(R.id.wheel_temp);
		windWheelView = (WheelView) this.findViewById(R.id.wheel_wind);

		btnCheck = (Button) this.findViewById(R.id.btn_check_time_task);

	}

	/**
	 * Called from the first onResume: the wheels are built from mWeekTimeInfo, and from then on
	 * the listeners keep the two in step.
	 */
	private void initViews(){

		modeWheelView.setAdapter(new StringWheelAdapter(0,mModeArray.length -1,mModeArray));
		modeWheelView.setCyclic(true);
		modeWheelView.setVisibleItems(1);

		// Temperatures 16 to 32 give 17 items, so the item index is temp - 16; for example 26
		// degrees sits at index 10, and the step buttons wrap between index 0 and 16.
		tempWheelView.setAdapter(new NumericWheelAdapter(16, 32, null));
		tempWheelView.setCyclic(true);
		tempWheelView.setVisibleItems(1);
		tempWheelView.setLabel(getString(R.string.temp_unit));

		mWindStringWheelAdapter1 = new StringWheelAdapter(0, mWindArray.length -1 , mWindArray);
		mWindStringWheelAdapter2 = new StringWheelAdapter(0, mWindArray2.length -1 , mWindArray2);
		mWindStringWheelAdapter3 = new StringWheelAdapter(0, mWindArray3.length -1 , mWindArray3);
		mWindStringWheelAdapter4 = new StringWheelAdapter(0, mWindArray4.length -1 , mWindArray4);


		windWheelView.setAdapter(mWindStringWheelAdapter1);
		windWheelView.setCyclic(true);
		windWheelView.setVisibleItems(1);

		// An hour of -1 marks a timer with no time and is shown as --:--. Otherwise the stored
		// time is shifted back by AuxApplaction.mTimeDiff for display, and the time dialog adds
		// the same offset when storing.
		if (mWeekTimeInfo.hour != -1) {
			long on_mill = CommonUnit.changeDataToMill(mWeekTimeInfo.hour, mWeekTimeInfo.min) - AuxApplaction.mTimeDiff;
			int on_h = CommonUnit.getHourByMill(on_mill);
			int on_m = CommonUnit.getMinByMill(on_mill);
			
			onTimeViewEdit.setText(CommonUnit.toTime(on_h, on_m));
		} else {
			onTimeViewEdit.setText("--:--");
		}

		// Runs before the wind position is set, because changeWindAdapter swaps the adapter and,
		// for modes 0, 2 and 6, resets it to item 0, which would otherwise override the stored
		// wind.
		changeWindAdapter(mWeekTimeInfo.mode);

		// Mode code to wheel item, one table per mode array; for example with acType 1 and acModel
		// 0, mode 6 lands on item 2. A mode missing from the table leaves the wheel where it is,
		// and no listener is attached yet, so these moves do not write back into the timer.
		if(mControlDevice.getAcInfo().acType == 1){
			if(mControlDevice.getAcInfo().acModel == 0){
				switch (mWeekTimeInfo.mode) {
				case 0:
					modeWheelView.setCurrentItem(3);
					break;
				case 1:
					modeWheelView.setCurrentItem(0);
					break;
				case 2:
					modeWheelView.setCurrentItem(1);
					break;
				case 6:
					modeWheelView.setCurrentItem(2);
					break;
				}
			}else {
				switch (mWeekTimeInfo.mode) {
				case 0:
					modeWheelView.setCurrentItem(4);
					break;
				case 1:
					modeWheelView.setCurrentItem(0);
					break;
				case 2:
					modeWheelView.setCurrentItem(2);
					break;
				case 4:
					modeWheelView.setCurrentItem(1);
					break;
				case 6:
					modeWheelView.setCurrentItem(3);
					break;
				}
			}
		}else {
			if(mControlDevice.getAcInfo().acModel == 0){
				switch (mWeekTimeInfo.mode) {

				case 1:
					modeWheelView.setCurrentItem(0);
					break;
				case 2:
					modeWheelView.setCurrentItem(1);
					break;
				case 6:
					modeWheelView.setCurrentItem(2);
					break;
				}
			}else {
				switch (mWeekTimeInfo.mode) {

				case 1:
					modeWheelView.setCurrentItem(0);
					break;
				case 2:
					modeWheelView.setCurrentItem(2);
					break;
				case 4:
					modeWheelView.setCurrentItem(1);
					break;
				case 6:
					modeWheelView.setCurrentItem(3);
					break;
				}
			}
		}


		// Wind speed plus voice to wheel item, the inverse of the wind listener's table: for
		// acType 1, speed 1 shows item 5 with voice on and item 3 with voice off, while speeds 3
		// and 5 force voice off.
		if(mControlDevice.getAcInfo().acType == 1){
			switch (mWeekTimeInfo.windSpeed) {
			
			case 1:
				if(mWeekTimeInfo.voice){
					windWheelView.setCurrentItem(5);
					mWeekTimeInfo.voice = true;
				}else{
					windWheelView.setCurrentItem(3);
					mWeekTimeInfo.voice = false;
				}
				break;
			case 2:
				if(mWeekTimeInfo.voice){
					windWheelView.setCurrentItem(0);
					mWeekTimeInfo.voice = true;
				}else{
					windWheelView.setCurrentItem(2);
					mWeekTimeInfo.voice = false;
				}
				break;
				
			case 3:
				windWheelView.setCurrentItem(1);
				mWeekTimeInfo.voice = false;
				break;
				
			case 5:
				windWheelView.getAdapter().equals(mWindStringWheelAdapter4);
				windWheelView.setCurrentItem(4);
				mWeekTimeInfo.voice = false;
				break;
			}
		}else{
			// For the other units speed 2 always maps to item 0 and forces voice on, and speeds 5
			// and 7 use items 3 and 4.
			switch (mWeekTimeInfo.windSpeed) {
			
			case 1:
				if(mWeekTimeInfo.voice){
					windWheelView.setCurrentItem(5);
					mWeekTimeInfo.voice = true;
				}else{
					windWheelView.setCurrentItem(2);
					mWeekTimeInfo.voice = false;
				}
				break;
			case 2:
				windWheelView.setCurrentItem(0);
				mWeekTimeInfo.voice = true;
				break;
				
			case 3:
				windWheelView.setCurrentItem(1);
				mWeekTimeInfo.voice = false;
				break;
				
			case 5:
				windWheelView.setCurrentItem(3);
				mWeekTimeInfo.voice = false;
				break;
				
			case 7:
				windWheelView.setCurrentItem(4);
				mWeekTimeInfo.voice = false;
				break;
			}
		}
		
		tempWheelView.setCurrentItem(mWeekTimeInfo.temp - 16);
		
		if(mWeekTimeInfo.isEnable){
			btnCheck.setBackgroundResource(R.drawable.week_time_switch_on);
		}else {
			btnCheck.setBackgroundResource(R.drawable.week_time_switch_off);
		}
		
		// onOrOff 0 shows the power-off label in gray; any other value shows the power-on label in
		// blue.
		if(mWeekTimeInfo.onOrOff == 0){
			CommonUnit.setTextViewLeftDrawable(mContext, toggle_edit, getResources().getDrawable(R.drawable.power_off));
			toggle_edit.setText(R.string.timer_close_ac);
			toggle_edit.setTextColor(Color.GRAY);
		}else {
			CommonUnit.setTextViewLeftDrawable(mContext, toggle_edit, getResources().getDrawable(R.drawable.power_on));
			toggle_edit.setText(R.string.timer_open_ac);
			toggle_edit.setTextColor(getResources().getColor(R.color.color_blue));
		}
		

	}
	
	private void setListener() {

		// Only flips isEnable and the switch image; nothing reaches the device until save.
		btnCheck.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				if (mWeekTimeInfo.isEnable) {
					btnCheck.setBackgroundResource(R.drawable.week_time_switch_off);
					mWeekTimeInfo.isEnable = false;
				} else {
					btnCheck.setBackgroundResource(R.drawable.week_time_switch_on);
					mWeekTimeInfo.isEnable = true;
				}
			}
		});
		
		// Every step button refuses to act while the timer is set to power off, just as the toggle
		// makes the wheels untouchable. Up moves to the previous mode and wraps from item 0 to the
		// last.
		btnModeUp.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				if(mWeekTimeInfo.onOrOff ==0){
					Toast.makeText(mContext, R.string.time_device_off,Toast.LENGTH_LONG).show();
				}else{
					if (modeWheelView.getCurrentItem() > 0) {
						modeWheelView.setCurrentItem(modeWheelView.getCurrentItem() - 1);
					} else {
						modeWheelView.setCurrentItem(mModeArray.length - 1);
					}
					
					// The setCurrentItem above runs the mode listener, which updates mode before
					// this call matches the wind adapter to it.
					changeWindAdapter(mWeekTimeInfo.mode);
					

				}
				
					
			}
		});

		btnModeDown.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				if(mWeekTimeInfo.onOrOff ==0){
					Toast.makeText(mContext, R.string.time_device_off,Toast.LENGTH_LONG).show();
				}else {
					// Down moves to the next mode and wraps from the last item back to 0.
					if (modeWheelView.getCurrentItem() < mModeArray.length - 1) {
						modeWheelView.setCurrentItem(modeWheelView.getCurrentItem() + 1);
					} else {
						modeWheelView.setCurrentItem(0);
					}

					changeWindAdapter(mWeekTimeInfo.mode);

				}
			}
		});

		btnTempDown.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				if(mWeekTimeInfo.onOrOff ==0){
					Toast.makeText(mContext, R.string.time_device_off,Toast.LENGTH_LONG).show();
				}else {
					// Temperature steps are ignored in mode 6, where changeWindAdapter hides the
					// temperature wheel.
					if (mWeekTimeInfo.mode != 6) {
						if (tempWheelView.getCurrentItem() > 0) {
							tempWheelView.setCurrentItem(tempWheelView.getCurrentItem() - 1);
						} else {
							// Wraps from 16 degrees (index 0) to index 16, which is 32 degrees.
							tempWheelView.setCurrentItem(16);
						}
					}
				}
			}
		});

		btnTempUp.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				if(mWeekTimeInfo.onOrOff ==0){
					Toast.makeText(mContext, R.string.time_device_off,Toast.LENGTH_LONG).show();
				}else {
					if (mWeekTimeInfo.mode != 6) {
						if (tempWheelView.getCurrentItem() < 16) {
							tempWheelView.setCurrentItem(tempWheelView.getCurrentItem() + 1);
						} else {
							tempWheelView.setCurrentItem(0);
						}
					}
				}
			}
		});


		
		btnWindDown.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				if(mWeekTimeInfo.onOrOff ==0){
					Toast.makeText(mContext, R.string.time_device_off,Toast.LENGTH_LONG).show();
				}else {
					if(windWheelView.getCurrentItem()>0)
					{
						windWheelView.setCurrentItem(windWheelView.getCurrentItem()-1);
					}
					else 
					{
						// At item 0 the wheel wraps to the last item of whichever wind adapter is
						// showing, found by comparing it with the stored adapters; any other
						// adapter uses the length of mWindArray.
						if(windWheelView.getAdapter().equals(mWindStringWheelAdapter4)){
							windWheelView.setCurrentItem(mWindArray4.length-1);
				 		}else if(windWheelView.getAdapter().equals(mWindStringWheelAdapter3)){
				 			windWheelView.setCurrentItem(mWindArray3.length-1);
				 		}else 
				 		{
				 			windWheelView.setCurrentItem(mWindArray.length-1);
				 		}
					}
				}
			}
		});
		
		btnWindUp.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				if(mWeekTimeInfo.onOrOff ==0){
					Toast.makeText(mContext, R.string.time_device_off,Toast.LENGTH_LONG).show();
				}else {
					if(windWheelView.getCurrentItem()<mWindArray.length-1)
					{
						windWheelView.setCurrentItem(windWheelView.getCurrentItem()+1);
					}
					else {
						windWheelView.setCurrentItem(0);
					}
				}
			}
		});
		
		modeWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				// The mode is chosen from the item's label text, matched against five fixed labels
				// that give codes 1, 6, 2, 0 and 4; a label matching none leaves mode unchanged.
				if (wheel.getTextItem(newValue).equals("制冷")) {//后当前设置的模式
                    mWeekTimeInfo.mode = 1;
                }
                if (wheel.getTextItem(newValue).equals("送风")) {
                    mWeekTimeInfo.mode = 6;
                }
                if (wheel.getTextItem(newValue).equals("除湿")) {
                    mWeekTimeInfo.mode = 2;
                }
                if (wheel.getTextItem(newValue).equals("自动")) {
                    mWeekTimeInfo.mode = 0;
                }
                if (wheel.getTextItem(newValue).equals("制热")) {
                    mWeekTimeInfo.mode = 4;
                }
				
				changeWindAdapter(mWeekTimeInfo.mode);

			}
		});
		
		tempWheelView.addChangingListener(
				new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {

						// Inverse of the item = temp - 16 rule in initViews: index 10 stores 26.
						mWeekTimeInfo.temp = newValue + 16;

					}
				});
		
		windWheelView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel item to wind speed and voice. Items 0 and 5 are the only ones that turn
				// voice on, paired with speeds 2 and 1; for acType 1, items 2 and 3 repeat speeds
				// 2 and 1 with voice off.
				if(mControlDevice.getAcInfo().acType == 1){
					switch (newValue) {
					case 0:
						mWeekTimeInfo.windSpeed = 2;
						mWeekTimeInfo.voice = true;
						break;
					case 1:
						mWeekTimeInfo.windSpeed = 3;
						mWeekTimeInfo.voice = false;
						break;
					case 2:
						mWeekTimeInfo.windSpeed = 2;
						mWeekTimeInfo.voice = false;
						break;
					case 3:
						mWeekTimeInfo.windSpeed = 1;
						mWeekTimeInfo.voice = false;
						break;
					case 4:
						mWeekTimeInfo.windSpeed = 5;
						mWeekTimeInfo.voice = false;
						break;
					case 5:
						mWeekTimeInfo.windSpeed = 1;
						mWeekTimeInfo.voice = true;
						break;
					}
				}else{
					switch (newValue) {
					case 0:
						mWeekTimeInfo.windSpeed = 2;
						mWeekTimeInfo.voice = true;
						break;
					case 1:
						mWeekTimeInfo.windSpeed = 3;
						mWeekTimeInfo.voice = false;
						break;
					case 2:
						mWeekTimeInfo.windSpeed = 1;
						mWeekTimeInfo.voice = false;
						break;
					case 3:
						mWeekTimeInfo.windSpeed = 5;
						mWeekTimeInfo.voice = false;
						break;
					case 4:
						mWeekTimeInfo.windSpeed = 7;
						mWeekTimeInfo.voice = false;
						break;
					case 5:
						mWeekTimeInfo.windSpeed = 1;
						mWeekTimeInfo.voice = true;
						break;
					}
				}
			}
		});


		onTimeViewEdit.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				SetWeekTimeAlert setWeekTimeAlert = new SetWeekTimeAlert(mContext);
				
				// The dialog opens on the displayed time, which is the stored time minus
				// mTimeDiff.
				long on_mill = CommonUnit.changeDataToMill(mWeekTimeInfo.hour, mWeekTimeInfo.min) - AuxApplaction.mTimeDiff;
				int on_h = CommonUnit.getHourByMill(on_mill);
				int on_m = CommonUnit.getMinByMill(on_mill);
						
				setWeekTimeAlert.showAlert(mWeekTimeInfo.onOrOff == 1,on_h, on_m,
						new SetWeekTimeAlert.OnAlertSelectId() {
							@Override
							public void onClick(int h, int m, boolean isNotSetTime) {
								// Choosing no time stores -1 in both fields, the marker that
								// initViews checks.
								if(isNotSetTime) {
									mWeekTimeInfo.hour = -1;
									mWeekTimeInfo.min = -1;
									onTimeViewEdit.setText("--:--");
								}else{
									
									// The picked time is shown as chosen but stored shifted
									// forward by mTimeDiff, undoing the display shift.
									long on_mill = CommonUnit.changeDataToMill(h, m) + AuxApplaction.mTimeDiff;
									int on_h = CommonUnit.getHourByMill(on_mill);
									int on_m = CommonUnit.getMinByMill(on_mill);
											
									mWeekTimeInfo.hour = on_h;
									mWeekTimeInfo.min = on_m;
									
									onTimeViewEdit.setText(CommonUnit.toTime(h, m));
								}

							}
						});
			}
		});

		toggle_edit.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				
				// Turning the timer off also locks the three wheels; the step buttons check
				// onOrOff themselves.
				if(mWeekTimeInfo.onOrOff == 1){ //当前为开
					CommonUnit.setTextViewLeftDrawable(mContext , toggle_edit, getResources().getDrawable(R.drawable.power_off));
					toggle_edit.setText(R.string.timer_close_ac);
					toggle_edit.setTextColor(Color.GRAY);
					mWeekTimeInfo.onOrOff = 0;
					modeWheelView.setTouchable(false);
					tempWheelView.setTouchable(false);
					windWheelView.setTouchable(false);
				}else {//当前为关
					CommonUnit.setTextViewLeftDrawable(mContext , toggle_edit, getResources().getDrawable(R.drawable.power_on));
					toggle_edit.setText(R.string.timer_open_ac);
					toggle_edit.setTextColor(getResources().getColor(R.color.color_blue));
					mWeekTimeInfo.onOrOff = 1;
					modeWheelView.setTouchable(true);
					tempWheelView.setTouchable(true);
					windWheelView.setTouchable(true);
				}
				
			}
		});

		setRightButtonClickListener(R.string.save, new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {

				/*********禁止打开静音***************/


				if(mWeekTimeInfo.mode == 1 || mWeekTimeInfo.mode == 4 || !mWeekTimeInfo.voice || mWeekTimeInfo.windSpeed!=1){

					BLDataPassthroughPeriodTaskInfo tempTaskInfo = null;

					// Another task on the device with the same hour, minute and weekDay blocks the
					// save; when editing, the entry with the edited task's index is skipped so the
					// task does not clash with itself.
					for (BLDataPassthroughPeriodTaskInfo periodTaskInfo : mControlDevice.getPeriodTaskList()) {
					    if(periodTaskInfo.hour == mWeekTimeInfo.hour
					            && periodTaskInfo.min == mWeekTimeInfo.min
					            && periodTaskInfo.weekDay == mWeekTimeInfo.weekDay ){
					        if(mPeriodTaskInfo != null && periodTaskInfo.index == mPeriodTaskInfo.index){
					            // the task being edited itself
                            }else{
                                tempTaskInfo = periodTaskInfo;
                                break;
                            }
					    }
                    }
					
					if(tempTaskInfo!=null){
                        Toast.makeText(mContext, R.string.an_exactly_the_same_time_task_already_exist, Toast.LENGTH_LONG).show();
                    }else{
						try{
							// Both branches clear sleepMode and hasSleep on the global device's
							// AuxInfo before sending; a new timer in mode 4 also sets hasElectHeat
							// to 1.
							if(mPeriodTaskInfo != null){

								AuxApplaction.mControlDevice.getAuxInfo().sleepMode = 0;
								AuxApplaction.mControlDevice.getAuxInfo().hasSleep = 0;

								mAcPeriodTaskUnit.editTimer(AuxApplaction.mControlDevice.getAuxInfo(),mWeekTimeInfo,mControlDevice,new AcPeriodTaskUnit.ResultCallBack() {


									@Override
										public void onResult(ManageDevice manageDevice) {
											// The returned device replaces the global one, then
											// the screen closes.
											AuxApplaction.mControlDevice = manageDevice;
											back();
									}
								 });
							}else{

                                if(mWeekTimeInfo.mode == 4){
                                    AuxApplaction.mControlDevice.getAuxInfo().hasElectHeat = 1;
                                }
								AuxApplaction.mControlDevice.getAuxInfo().sleepMode = 0;
								AuxApplaction.mControlDevice.getAuxInfo().hasSleep = 0;
								mAcPeriodTaskUnit.addTimer(AuxApplaction.mControlDevice.getAuxInfo(), mWeekTimeInfo,
										mControlDevice, new AcPeriodTaskUnit.ResultCallBack() {
											@Override
											public void onResult(ManageDevice manageDevice) {
												AuxApplaction.mControlDevice = manageDevice;
												back();
											}
										});
							}
						}catch (NullPointerException e){
							e.getStackTrace();
						}
					}
				}else{
					Toast.makeText(mContext, R.string.voice_high_cool_hot_hint, Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Matches the wind wheel and the temperature visibility to a mode code. Modes 0 and 2 use
	 * adapter 4 and mode 6 uses adapter 3, each reset to item 0; any other mode uses adapter 1 and
	 * keeps the current item. The temperature wheel is hidden for modes 0 and 6.
	 */
	private void changeWindAdapter(int mode) {
		if (mode == 0) { //自动
			tempWheelView.setVisibility(View.INVISIBLE);
			windWheelView.setAdapter(mWindStringWheelAdapter4);
			windWheelView.setCurrentItem(0);

			tempWheelView.setVisibility(View.INVISIBLE);
		} else if (mode == 6) { //送风
			windWheelView.setAdapter(mWindStringWheelAdapter3);
			windWheelView.setCurrentItem(0);
			tempWheelView.setVisibility(View.INVISIBLE);
		} else if (mode == 2) { //除湿
			windWheelView.setAdapter(mWindStringWheelAdapter4);
			windWheelView.setCurrentItem(0);
			tempWheelView.setVisibility(View.VISIBLE);
		} else {
			windWheelView.setAdapter(mWindStringWheelAdapter1);
			tempWheelView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built once: built again, the wind reset would go through the listeners already set and
		// overwrite the timer's wind and voice.
		if (modeWheelView.getAdapter() == null) {
			initViews();
			setListener();
		}
	}
}
