/*
 * Lists the weekly timer tasks of the currently controlled air conditioner for one chosen weekday,
 * and lets the user switch days, add, open, delete and enable or disable tasks. initData takes the
 * device from the application-wide field and picks mode and wind label arrays from its acType and
 * acModel. queryTimeTask filters the device's period task list into mWeekTimeList_show, which
 * backs the task list adapter. Delete and enable changes go through AcPeriodTaskUnit, whose
 * callback swaps in the returned device and filters again. While the screen is resumed, a Timer
 * polls the unit every ten seconds and closes the screen once the parsed state reports open as 0.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.net.EairSendDataUnit;
import com.norvidor.quadano.parse.AcPeriodTaskUnit;
import com.norvidor.quadano.view.BLAlert;
import com.norvidor.quadano.view.OnSingleClickListener;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.AuxPeriodTaskInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;
import com.norvidor.blauxparse.DescWrapUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SetWeekTimeActivity extends TitleActivity {
	private GridView mWeekGridView;
	private ListView mTimeTaskListView;
	private TextView mAddText;

	private BLAuxParse mBlAuxParse;
	/**
	 * Volatile because refreshAir writes it on the Timer thread, while the enable-button listener
	 * reads it on the UI thread.
	 */
	private volatile AuxInfo mAuxInfo;
	/**
	 * Selected day as a bit index from 0 to 6; it is both the filter for queryTimeTask and the
	 * highlight rule in WeekAdapter.
	 */
	private int weekDay;
	private String[] mModeArray;
	private String[] mWindArray;
	private String[] mWeekArray;
	private List<BLDataPassthroughPeriodTaskInfo> mWeekTimeList = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
	/**
	 * Tasks of the selected day only; list positions from both item listeners and
	 * WeekTimeTaskAdapter index into this list.
	 */
	private List<BLDataPassthroughPeriodTaskInfo> mWeekTimeList_show = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
	private LayoutInflater mInflater;
	private WeekTimeTaskAdapter mWeekTimeTaskAdapter;
	private WeekAdapter mWeekAdapter;
	private ManageDevice mControlDevice;
	private AcPeriodTaskUnit mAcPeriodTaskUnit;
	private Context mContext = this;
	/**
	 * Non-null only between startRefresh and stopRefresh, so its presence marks that polling is
	 * active.
	 */
	private Timer mRefreshEairTimer;
	private ControlTools mControlTool = null;

	/**
	 * Returns right after initData when there is no device, so no view lookup, adapter or
	 * ControlTools instance is created in that case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_week_time_layout);
		setBackVisible();
		setTitle(R.string.set_week_time);
		initData();
		if (mControlDevice == null) {
			return;
		}
		findView();
		setListener();
		mInflater = LayoutInflater.from(mContext);
		mWeekTimeTaskAdapter = new WeekTimeTaskAdapter();
		mTimeTaskListView.setAdapter(mWeekTimeTaskAdapter);
		mWeekAdapter = new WeekAdapter();
		mWeekGridView.setAdapter(mWeekAdapter);
		mControlTool = ControlTools.getInstance(this);
	}

	/**
	 * Filters again on each resume, so tasks changed in AddTimerAcitivity show up on return; the
	 * same no-device guard as onCreate keeps the unset adapters from being used.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mControlDevice == null) {
			return;
		}
		queryTimeTask(weekDay);
		startRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRefresh();
	}

	// Tasks store their day as a bit mask (1 << day)
	private void queryTimeTask(int day) {
		// Cleared first so a day with no matching task shows an empty list rather than the
		// previous day's tasks.
		mWeekTimeList_show.clear();
		try {
			for (int i = 0; i < mControlDevice.getPeriodTaskList().size(); i++) {
				int weekday = mControlDevice.getPeriodTaskList().get(i).weekDay;
				// Example: day 3 gives 2^3 = 8.0, so only tasks whose weekDay is exactly 8 match.
				if (Math.pow(2, day) == weekday) {
					mWeekTimeList_show.add(mControlDevice.getPeriodTaskList()
							.get(i));
				}
			}
		} catch (NullPointerException e) {
		}

		// The notify is posted through runOnUiThread, so the adapter is refreshed on the UI thread
		// whichever thread called this method.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mWeekTimeTaskAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Label arrays are loaded only when both the device and its AC info exist. Without a device
	 * the user is sent to DeviceActivity, but only if the application's activity list is not
	 * empty.
	 */
	private void initData() {
		weekDay = CommonUnit.getWeekByDate();
		mControlDevice = AuxApplaction.mControlDevice;
		mAuxInfo = mControlDevice != null ? mControlDevice.getAuxInfo() : null;
		if (mControlDevice != null && mControlDevice.getAcInfo() != null) {
			mBlAuxParse = new BLAuxParse();
			mAcPeriodTaskUnit = new AcPeriodTaskUnit(mContext);
			// Four label arrays come from acType 1 or other, crossed with acModel 0 or other.
			// WeekTimeTaskAdapter branches the same way, so its fixed indices point into the array
			// chosen here.
			if (mControlDevice.getAcInfo().acType == 1) {
				if (mControlDevice.getAcInfo().acModel == 0) {
					mModeArray = getResources().getStringArray(
							R.array.mode_hang_kf_array);
				} else {
					mModeArray = getResources().getStringArray(
							R.array.mode_hang_hp_array);
				}

			} else {

				if (mControlDevice.getAcInfo().acModel == 0) {
					mModeArray = getResources().getStringArray(
							R.array.mode_cabinet_kf_array);
				} else {
					mModeArray = getResources().getStringArray(
							R.array.mode_cabinet_hp_array);
				}

			}

			mWindArray = getResources().getStringArray(
					R.array.nomal_wind_array2);
			mWeekArray = getResources().getStringArray(R.array.week_array);

		} else {
			if (AuxApplaction.getInstance().mActivityList.size() != 0) {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
			}

		}

		
	}

	private void findView() {
		mWeekGridView = (GridView) findViewById(R.id.week_grilview);
		mTimeTaskListView = (ListView) findViewById(R.id.week_time_task_list);
		mAddText = (TextView) findViewById(R.id.add_timer);
	}

	/**
	 * Adding passes the selected day under INTENT_FILTER, while opening an existing task passes
	 * the task under INTENT_DATA; both start AddTimerAcitivity.
	 */
	private void setListener() {
		mAddText.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent mIntent = new Intent(mContext, AddTimerAcitivity.class);
				mIntent.putExtra("INTENT_FILTER", weekDay);
				startActivity(mIntent);

			}
		});
		mTimeTaskListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Captured as final before the dialog, so the task deleted is the one pressed even
				// if the list changes while the alert is open.
				final BLDataPassthroughPeriodTaskInfo weekTimeInfo = mWeekTimeList_show.get(position);

				BLAlert.showAlert(SetWeekTimeActivity.this,
						getString(R.string.delete_week_time_task_hint),
						new BLAlert.OnAlertSelectId() {
							@Override
							public void onClick(int whichButton) {
								// Only button index 0 starts the delete; any other choice just
								// closes the alert.
								if (whichButton == 0) {
									mAcPeriodTaskUnit.deleteTimer(weekTimeInfo,
											mControlDevice,
											new AcPeriodTaskUnit.ResultCallBack() {

												@Override
												public void onResult(
														ManageDevice manageDevice) {
													// The callback replaces the device, so later
													// filtering reads the task list as it stands after
													// the delete.
													mControlDevice = manageDevice;
													queryTimeTask(weekDay);
													mTimeTaskListView
															.smoothScrollToPosition(mWeekTimeList_show.size() - 1);
												}
											});
								}
							}
						});
				// Returning true consumes the long press, so the item click that opens the editor
				// is not fired as well.
				return true;
			}
		});
		mTimeTaskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long id) {
				BLDataPassthroughPeriodTaskInfo weekTimeInfo = mWeekTimeList_show
						.get(positon);
				Intent mIntent = new Intent(mContext, AddTimerAcitivity.class);
				mIntent.putExtra("INTENT_DATA", weekTimeInfo);
				startActivity(mIntent);
			}
		});
		mWeekGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions 0 to 5 map to weekDay 1 to 6 and position 6 maps to 0. For
				// example, position 2 selects weekDay 3.
				if (position == 6) {
					weekDay = 0;
				} else {
					weekDay = position + 1;
				}
				// The grid is redrawn to move the highlight before the task list is filtered for
				// the new day.
				mWeekAdapter.notifyDataSetChanged();
				queryTimeTask(weekDay);
			}
		});
	}

	/**
	 * Grid of day labels from week_array; it only reads weekDay, and the grid listener alone
	 * changes it.
	 */
	class WeekAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mWeekArray.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(SetWeekTimeActivity.this)
						.inflate(R.layout.week_item_layout, null);
				viewHolder.itemView = (TextView) convertView
						.findViewById(R.id.item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.itemView.setText(mWeekArray[position]);
			// Reverses the grid click mapping: weekDay 3 highlights position 2, and weekDay 0
			// highlights the last position, 6.
			if (position == weekDay - 1 || (weekDay == 0 && position == 6)) {
				viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.color_blue));
				viewHolder.itemView.setTextColor(Color.WHITE);
			} else {
				viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.itemView.setTextColor(getResources().getColor(R.color.color_gray));
			}
			return convertView;
		}

		class ViewHolder {
			TextView itemView;
		}
	}

	/**
	 * Builds one row per task in mWeekTimeList_show, reading each through DescWrapUnit.get to get
	 * time, mode, wind, temperature, power and enable values.
	 */
	class WeekTimeTaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mWeekTimeList_show.size();
		}

		@Override
		public AuxPeriodTaskInfo getItem(int position) {
			return DescWrapUnit.get(mWeekTimeList_show.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.week_time_list_item_layout, null);
				viewHolder.onTimeView = (TextView) convertView
						.findViewById(R.id.on_time_view);
				viewHolder.toggle = (TextView) convertView
						.findViewById(R.id.tv_toggle);
				viewHolder.modeView = (TextView) convertView
						.findViewById(R.id.mode_view);
				viewHolder.tempView = (TextView) convertView
						.findViewById(R.id.temp_view);
				viewHolder.windView = (TextView) convertView
						.findViewById(R.id.wind_view);
				viewHolder.btnCheck = (Button) convertView
						.findViewById(R.id.btn_check_time_task);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final BLDataPassthroughPeriodTaskInfo weekTimeInfo = mWeekTimeList_show
					.get(position);
			final AuxPeriodTaskInfo Info = DescWrapUnit.get(weekTimeInfo);
			// An hour of -1 shows as --:--. Otherwise the stored hour and minute become
			// milliseconds, the application time difference is subtracted, and the result is split
			// back into hour and minute for display.
			if (Info.hour != -1) {
				long onTime = CommonUnit.changeDataToMill(Info.hour, Info.min)
						- AuxApplaction.mTimeDiff;
				int onHour = CommonUnit.getHourByMill(onTime);
				int onMin = CommonUnit.getMinByMill(onTime);
				viewHolder.onTimeView.setText(CommonUnit.toTime(onHour, onMin));
			} else {
				viewHolder.onTimeView.setText("--:--");
			}
			// Each mode value picks a fixed index in mModeArray for the array chosen in initData.
			// A mode with no case leaves the recycled row's previous mode text in place.
			if (mControlDevice.getAcInfo().acType == 1) {
				if (mControlDevice.getAcInfo().acModel == 0) {
					switch (Info.mode) {
					case 0:
						viewHolder.modeView.setText(mModeArray[3]);
						break;
					case 1:
						viewHolder.modeView.setText(mModeArray[0]);
						break;
					case 2:
						viewHolder.modeView.setText(mModeArray[1]);
						break;
					case 6:
						viewHolder.modeView.setText(mModeArray[2]);
						break;
					}
				} else {
					switch (Info.mode) {
					case 0:
						viewHolder.modeView.setText(mModeArray[4]);
						break;
					case 1:
						viewHolder.modeView.setText(mModeArray[0]);
						break;
					case 2:
						viewHolder.modeView.setText(mModeArray[2]);
						break;
					case 4:
						viewHolder.modeView.setText(mModeArray[1]);
						break;
					case 6:
						viewHolder.modeView.setText(mModeArray[3]);
						break;
					}
				}
			} else {
				if (mControlDevice.getAcInfo().acModel == 0) {
					switch (Info.mode) {
					case 1:
						viewHolder.modeView.setText(mModeArray[0]);
						break;
					case 2:
						viewHolder.modeView.setText(mModeArray[1]);
						break;
					case 6:
						viewHolder.modeView.setText(mModeArray[2]);
						break;
					}
				} else {
					switch (Info.mode) {
					case 1:
						viewHolder.modeView.setText(mModeArray[0]);
						break;
					case 2:
						viewHolder.modeView.setText(mModeArray[2]);
						break;
					case 4:
						viewHolder.modeView.setText(mModeArray[1]);
						break;
					case 6:
						viewHolder.modeView.setText(mModeArray[3]);
						break;
					}
				}
			}

			// When voice is set, only wind speeds 1 and 2 are shown: 1 uses the last entry of
			// mWindArray and 2 the first. Other speeds follow the per-acType tables below.
			if (mControlDevice.getAcInfo().acType == 1) {
				if (Info.voice) {
					switch (Info.windSpeed) {
					case 1:
						viewHolder.windView.setText(mWindArray[mWindArray.length-1]);
						break;
					case 2:
						viewHolder.windView.setText(mWindArray[0]);
						break;

					}
				} else {
					switch (Info.windSpeed) {
					case 1:
						viewHolder.windView.setText(mWindArray[3]);
						break;
					case 2:
						viewHolder.windView.setText(mWindArray[2]);
						break;
					case 3:
						viewHolder.windView.setText(mWindArray[1]);
						break;
					case 5:
						viewHolder.windView.setText(mWindArray[4]);
						break;
					}
				}
			} else {
				if (Info.voice) {
					switch (Info.windSpeed) {
					case 1:
						viewHolder.windView.setText(mWindArray[mWindArray.length-1]);
						break;
					case 2:
						viewHolder.windView.setText(mWindArray[0]);
						break;

					}
				} else {
					switch (Info.windSpeed) {
					case 1:
						viewHolder.windView.setText(mWindArray[2]);
						break;
					case 2:
						viewHolder.windView.setText(mWindArray[0]);
						break;
					case 3:
						viewHolder.windView.setText(mWindArray[1]);
						break;
					case 5:
						viewHolder.windView.setText(mWindArray[3]);
						break;
					case 7:
						viewHolder.windView.setText(mWindArray[4]);
						break;
					}
				}
			}
			// setTem05 adds half-degree steps: temp 25 with setTem05 1 shows 25.5, and setTem05 0
			// formats temp unchanged.
			if (Info.setTem05 == 0) {
				viewHolder.tempView.setText(mContext.getString(
						R.string.format_tem, Info.temp));
			} else {
				viewHolder.tempView.setText(mContext.getString(
						R.string.format_tem, Info.temp + 0.5 * Info.setTem05));
			}
			if (Info.isEnable) {
				viewHolder.btnCheck
						.setBackgroundResource(R.drawable.week_time_switch_on);
			} else {
				viewHolder.btnCheck
						.setBackgroundResource(R.drawable.week_time_switch_off);
			}
			if (Info.onOrOff == 1) {
				CommonUnit.setTextViewLeftDrawable(mContext,
						viewHolder.toggle,
						getResources().getDrawable(R.drawable.power_on));
				viewHolder.toggle.setText(R.string.timer_open_ac);
				viewHolder.toggle.setTextColor(getResources().getColor(
						R.color.color_blue));
			} else {
				CommonUnit.setTextViewLeftDrawable(mContext,
						viewHolder.toggle,
						getResources().getDrawable(R.drawable.power_off));
				viewHolder.toggle.setText(R.string.timer_close_ac);
				viewHolder.toggle.setTextColor(Color.GRAY);
			}
			// Copied to a final local so the click callback can update this row's button after the
			// edit finishes.
			final ViewHolder holder = viewHolder;
			viewHolder.btnCheck.setOnClickListener(new OnSingleClickListener() {

				@Override
				public void doOnClick(View v) {
					// The flag is flipped before editTimer, so the value sent is the new state;
					// the callback sets the button image from that same flag.
					if (Info.isEnable) {
						Info.isEnable = false;
					} else {
						Info.isEnable = true;
					}
					mAcPeriodTaskUnit.editTimer(mAuxInfo, Info,
							mControlDevice, new AcPeriodTaskUnit.ResultCallBack() {

								@Override
								public void onResult(ManageDevice manageDevice) {
									mControlDevice = manageDevice;
									queryTimeTask(weekDay);
									if (Info.isEnable) {
										holder.btnCheck
												.setBackgroundResource(R.drawable.week_time_switch_on);
									} else {
										holder.btnCheck
												.setBackgroundResource(R.drawable.week_time_switch_off);
									}
								}
							});
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView onTimeView;
			TextView toggle;
			TextView modeView;
			TextView tempView;
			TextView windView;
			Button btnCheck;
		}
	}

	/**
	 * The null check keeps a second Timer from starting. Delay 0 polls at once, then every 10*1000
	 * ms on the Timer's own thread.
	 */
	private void startRefresh() {

		if (mRefreshEairTimer == null) {
			mRefreshEairTimer = new Timer();
			mRefreshEairTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					refreshAir();
				}
			}, 0, 10*1000);
		}
	}
	
	/**
	 * Set to null after cancel because a cancelled java.util.Timer cannot take new tasks, so the
	 * next startRefresh must make a fresh one.
	 */
	private void stopRefresh() {
		
		if(mRefreshEairTimer!=null){
			mRefreshEairTimer.cancel();
			mRefreshEairTimer = null;
		}
	}
	
	// Polls the unit state and leaves the screen once the AC is switched off
	private void refreshAir() {

		// The fixed query frame is sent through ControlTools for the current device; the reply is
		// parsed only when the result is non-null and its code is 0.
		byte[] queryAuxinfo = EairSendDataUnit
				.getdataData("BB0006800000020011012B7E");
		ResultInfo resultInfo = mControlTool.controlAir(queryAuxinfo,
				mControlDevice);
		if (resultInfo != null && resultInfo.getCode() == 0) {
			AuxInfo auxinfo = mBlAuxParse.parseAuxInfo(resultInfo.getDatas());
			if (auxinfo != null) {
				mAuxInfo = auxinfo;
				// An unparsable reply leaves mAuxInfo as it was, so only a parsed state with open
				// equal to 0 closes the screen.
				if (mAuxInfo.open == 0) {
					finish();
				}
			}
		}

	}
}
