/*
 * Edits either the start or the end time of a do-not-disturb setting passed in the arguments.
 * initData reads which end is being edited and the NoDisturb object, then initView builds a wheel
 * TimePicker preset to that time, or to the current clock time. The wheel callbacks keep
 * selectHour and selectMinute current. save rejects a time equal to the other end, then writes the
 * chosen time and version into the NoDisturb. It sends the result to the server and, on success,
 * finishes the activity with RESULT_OK.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.finefragment.fragment.BaseFragment;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.voice.NoDisturb;
import com.elrorel.widget.pickers.picker.TimePicker;
import com.elrorel.widget.supert.SuperTitlebar;
import com.velrodex.rxlife1.RxLife;

import java.util.Calendar;

/**
 * 勿扰时间选择
 */
public class NoDisturbTimeFragment extends BaseFragment {

	/**
	 * Expected as "HH:mm"; a value without a colon makes the picker start at the current time.
	 */
	private String initTime;//初始时间
	private String selectHour;
	private String selectMinute;
	private boolean isStartTime;
	/**
	 * Defaults to "1" when the argument is absent and is written into the NoDisturb on save.
	 */
	private String ver;
	//选择开始时间时，结束时间就是otherTime； 选择结束时间时，开始时间就是otherTime
	private String otherTime;
	private NoDisturb noDisturb;


	@Override
	public int getlayout() {
		return R.layout.fragment_no_disturb_time;
	}

	@Override
	protected void onFinishedCreate() {
		super.onFinishedCreate();
		//沉浸式状态栏
		SystemBarHelper.immersiveStatusBar(context,0);
		SystemBarHelper.setStatusBarDarkMode(context);
		findViewById(R.id.head_view).setPadding(0, SystemBarHelper.getStatusBarHeight(context),0,0);
		// initData must run first because initView reads isStartTime and initTime.
		initData();
		initView();
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing flag means the start time is edited.
			isStartTime = bundle.getBoolean("isStartTime", true);
			noDisturb = (NoDisturb) bundle.getSerializable("noDisturb");
			ver = bundle.getString("ver", "1");
			if (isStartTime) {
				initTime = noDisturb.getStartTime();
				otherTime = noDisturb.getEndTime();
			} else {
				initTime = noDisturb.getEndTime();
				otherTime = noDisturb.getStartTime();
			}
		} else {
			// Without arguments there is nothing to edit, so the host activity is closed.
			requireActivity().finish();
		}
	}

	private void initView() {
		SuperTitlebar titlebar = (SuperTitlebar) findViewById(com.elrorel.smarthome.scene.R.id.titlebar);
		titlebar.getCenterTV().getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		titlebar.getCenterTV().getPaint().setStrokeWidth(1);
		titlebar.getRightTV().setOnClickListener(view -> save());
		titlebar.setTitle(getString(isStartTime ? R.string.common_speech_disturb_start_time : R.string.common_speech_disturb_end_time));

		TimePicker picker = new TimePicker(requireActivity(), 3);
		int hour;
		int minute;
		// For example, "22:30" splits into hour 22 and minute 30.
		if (TextUtils.isNotEmpty(initTime) && initTime.contains(":")) {
			String[] split = initTime.split(":");
			hour = Integer.parseInt(split[0]);
			minute = Integer.parseInt(split[1]);
		} else {
			hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			minute = Calendar.getInstance().get(Calendar.MINUTE);
		}
		// The wheel callbacks fire only when the user scrolls, so the selection is preset to the
		// initial values, zero-padded (7 becomes "07").
		selectHour = String.format("%02d", hour);
		selectMinute = String.format("%02d", minute);
		picker.setSelectedItem(hour, minute);
		// The allowed range is the whole day, 00:00 to 23:59, with no wrap-around.
		picker.setRangeStart(0, 0);
		picker.setRangeEnd(23, 59);
		picker.setCanLoop(false);
		picker.setLabel("", "");
		picker.setWeightEnable(true);
		picker.setTopLineVisible(false);
		picker.setLineVisible(false);
		picker.setSelectedTextColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
		picker.setTextSize(28);
		picker.setOnWheelListener(new TimePicker.OnWheelListener() {
			@Override
			public void onHourWheeled(int index, String hour) {
				selectHour = hour;
			}

			@Override
			public void onMinuteWheeled(int index, String minute) {
				selectMinute = minute;
			}
		});

		View contentView = picker.getContentView();
		LinearLayout layout = (LinearLayout) findViewById(com.elrorel.smarthome.scene.R.id.ll_time);
		layout.addView(contentView);

	}

	private void save() {
		// For example, hour "07" and minute "05" give "07:05", which is compared with otherTime by
		// hour and minute.
		String time = selectHour + ":" + selectMinute;
		// When otherTime is null, isSameTime falls back to equals, which is false for the non-null
		// time, so saving proceeds.
		if (isSameTime(time, otherTime)) {
			MyToast.show(R.string.common_start_end_no_equal);
			return;
		}
		if (isStartTime) {
			noDisturb.setStartTime(time);
		} else {
			noDisturb.setEndTime(time);
		}
		noDisturb.setVer(ver);
		// A progress dialog shows while the request runs, OnToastDataFail handles failed
		// responses, and the subscription follows the fragment's lifecycle.
		AuxApi.getApi().setupVoiceNoDisturb(noDisturb).
				compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail())).
				compose(RxLife.with(this).bindToLifecycle()).subscribe(s -> {
			requireActivity().setResult(Activity.RESULT_OK);
			requireActivity().finish();
		}, new MyThrowableAction1());
	}

	/**
	 * Compares hour and minute as numbers, so "07:05" and "7:5" give 7 == 7 and 5 == 5 and count
	 * as equal. If b has no colon, or a part fails to parse or is missing, it falls back to plain
	 * string equality.
	 */
	private boolean isSameTime(String a, String b) {
		if (b == null || !b.contains(":")) {
			return a.equals(b);
		}
		try {
			String[] x = a.split(":");
			String[] y = b.split(":");
			return Integer.parseInt(x[0].trim()) == Integer.parseInt(y[0].trim())
					&& Integer.parseInt(x[1].trim()) == Integer.parseInt(y[1].trim());
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return a.equals(b);
		}
	}

}
