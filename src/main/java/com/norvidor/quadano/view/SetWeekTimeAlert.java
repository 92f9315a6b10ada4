/*
 * Opens a centred dialog for choosing an hour and a minute on two cyclic wheels, or for marking
 * the time as not set instead. showAlert builds the views and wires the buttons, and calls
 * initView to apply the title and starting values before it shows the dialog. Confirm sends the
 * wheel positions and the not-set flag to the caller's callback. Cancel, or a touch outside the
 * dialog, closes it without calling back.
 */
package com.norvidor.quadano.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.quadano.R;

public class SetWeekTimeAlert {

	private Context mContext;
	private TextView mAlertTitleView;
	private WheelView mHourWheel, mMinWheel;
	private TextView mNotSetTimeView, mCancelView, mConfirmView;

	/**
	 * Chooses between the on-time and off-time titles in initView.
	 */
	private boolean isOnTime;
	/**
	 * Toggled by the not-set view; initView resets it on every showAlert call, so a value from an
	 * earlier dialog is never carried over.
	 */
	private boolean isNotSetTime;

	public SetWeekTimeAlert(Context context) {
		mContext = context;
	}

	
	/**
	 * hour and min are wheel indexes; because both adapters start at 0, they equal the shown hour
	 * and minute.
	 */
	public interface OnAlertSelectId {
		void onClick(int hour, int min, boolean isNotSetTime);
	}

	/**
	 * Returns the dialog already shown, so callers can dismiss it themselves.
	 */
	public Dialog showAlert(boolean isOnTime, int hour, int min,
			final OnAlertSelectId alertDo) {
		this.isOnTime = isOnTime;

		final Dialog dlg = new Dialog(mContext, R.style.MMTheme_DataSheet);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_week_time_alert_layout, null);

		mAlertTitleView = (TextView) layout
				.findViewById(R.id.alert_week_time_title);

		mHourWheel = (WheelView) layout.findViewById(R.id.wheel_hour);
		mMinWheel = (WheelView) layout.findViewById(R.id.wheel_min);

		mNotSetTimeView = (TextView) layout
				.findViewById(R.id.not_set_time_view);
		mCancelView = (TextView) layout.findViewById(R.id.btn_cancel);
		mConfirmView = (TextView) layout.findViewById(R.id.btn_confirm);

		// Two-digit labels, hours 0 to 23 and minutes 0 to 59; cyclic wheels wrap from 23 back to
		// 0 and from 59 back to 0.
		mHourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		mMinWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

		mHourWheel.setCyclic(true);
		mMinWheel.setCyclic(true);

		mHourWheel.setVisibleItems(3);
		mMinWheel.setVisibleItems(3);
		// Must follow the adapter set-up, since initView moves the wheels to the given positions.
		initView(hour, min);
		mNotSetTimeView.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Each click flips the flag, and the background shows the state: gray when not
				// set, white otherwise.
				if (isNotSetTime) {
					isNotSetTime = false;
					mNotSetTimeView.setBackgroundColor(mContext.getResources()
							.getColor(R.color.color_white));
				} else {
					isNotSetTime = true;
					mNotSetTimeView.setBackgroundColor(mContext.getResources()
							.getColor(R.color.color_gray));
				}
			}
		});
		mCancelView.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				dlg.dismiss();
			}
		});
		mConfirmView.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The wheel positions are passed even when the not-set flag is true, so the
				// callback decides which one counts.
				alertDo.onClick(mHourWheel.getCurrentItem(), mMinWheel.getCurrentItem(), isNotSetTime);
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Applies the centre gravity to the window.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

	private void initView(int hour, int min) {
		if (isOnTime) {
			mAlertTitleView.setText(mContext.getResources().getString(
					R.string.on_time));
		} else {
			mAlertTitleView.setText(mContext.getResources().getString(
					R.string.off_time));
		}
		// Only when both values are negative is the time treated as not set; the wheels are then
		// left where they are.
		if (hour<0 && min<0) {
			isNotSetTime = true;
			mNotSetTimeView.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
		} else {
			mHourWheel.setCurrentItem(hour);
			mMinWheel.setCurrentItem(min);
			isNotSetTime = false;
			mNotSetTimeView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
		}
	}

}
