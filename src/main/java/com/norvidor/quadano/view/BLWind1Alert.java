/*
 * Shows a dialog anchored to the bottom of the screen where a seek bar and four check boxes pick
 * one of four levels, and reports the chosen level code to a callback. The incoming status sets
 * the starting bar position and boxes. Moving the bar recomputes the level and the boxes, then
 * restarts a 500 ms delayed task, so the callback fires only after changes stop. Releasing the bar
 * snaps it to 0, 33, 66 or 100. The level, handler and task are static, so opening a second dialog
 * replaces the first one's state.
 */
package com.norvidor.quadano.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.norvidor.quadano.R;

public class BLWind1Alert {

	/**
	 * Level code sent to the callback: 1 when all four boxes are checked, 2 for three, 3 for two
	 * and 5 for one.
	 */
	private static int mOnSelected;

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	private static Handler mHand;

	private static Runnable runnable;

	public static Dialog showAlert(Context context, int mdstatus, final OnAlertSelectId alertDo) {
		// Any status other than 1, 2, 3 or 5 matches no case below, leaving the boxes and bar as
		// the layout defines them with the code at 5.
		mOnSelected = 5;
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.alert_wind1_layout, null);

		layout.setMinimumWidth(10000);
		
		final SeekBar windBar  = (SeekBar) layout.findViewById(R.id.wind_bar);
		final CheckBox wind1 = (CheckBox)layout.findViewById(R.id.wind_1);
		final CheckBox wind2 = (CheckBox)layout.findViewById(R.id.wind_2);
		final CheckBox wind3 = (CheckBox)layout.findViewById(R.id.wind_3);
		final CheckBox wind4 = (CheckBox)layout.findViewById(R.id.wind_4);
		
		windBar.setMax(100);
		
		switch (mdstatus) {
		case 1:
			mOnSelected = 1;
			wind1.setChecked(true);
			wind2.setChecked(true);
			wind3.setChecked(true);
			wind4.setChecked(true);
			windBar.setProgress(100);
			break;
		case 2:
			mOnSelected = 2;
			wind1.setChecked(true);
			wind2.setChecked(true);
			wind3.setChecked(true);
			wind4.setChecked(false);
			windBar.setProgress(66);
			break;
		case 3:
			mOnSelected = 3;
			wind1.setChecked(true);
			wind2.setChecked(true);
			wind3.setChecked(false);
			wind4.setChecked(false);
			windBar.setProgress(33);
			break;
		case 5:
			mOnSelected = 5;
			wind1.setChecked(true);
			wind2.setChecked(false);
			wind3.setChecked(false);
			wind4.setChecked(false);
			windBar.setProgress(0);
			break;
		}
		
		// The setProgress calls in the switch run before this listener exists, so opening the
		// dialog does not fire the callback.
		windBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The thresholds 17, 50 and 83 sit midway between stops; for example, a release at
				// 60 becomes 66, which triggers onProgressChanged again and restarts the delay.
				if (seekBar.getProgress() < 17) {
					seekBar.setProgress(0);
				} else if (seekBar.getProgress() >= 17 && seekBar.getProgress() < 50) {
					seekBar.setProgress(33);
				} else if (seekBar.getProgress() >= 50 && seekBar.getProgress() < 83) {
					seekBar.setProgress(66);
				} else {
					seekBar.setProgress(100);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress < 17) {
					mOnSelected = 5;
					wind1.setChecked(true);
					wind2.setChecked(false);
					wind3.setChecked(false);
					wind4.setChecked(false);
				} else if (progress >= 17 && progress < 50) {
					mOnSelected = 3;
					wind1.setChecked(true);
					wind2.setChecked(true);
					wind3.setChecked(false);
					wind4.setChecked(false);
				} else if (progress >= 50 && progress < 83) {
					mOnSelected = 2;
					wind1.setChecked(true);
					wind2.setChecked(true);
					wind3.setChecked(true);
					wind4.setChecked(false);
				} else {
					mOnSelected = 1;
					wind1.setChecked(true);
					wind2.setChecked(true);
					wind3.setChecked(true);
					wind4.setChecked(true);
				}
				
				// Dragging through several levels cancels each pending report, so only the last
				// level is sent, 500 ms after the final change.
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable, 500);
			}
		});
		
		mHand = new Handler();
		runnable = new Runnable() {
			
			@Override
			public void run() {
				// Reads mOnSelected when it runs, so it sends the latest level, not the one
				// current at posting time.
				alertDo.onClick(mOnSelected);
			}
		};

		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		Window w = dlg.getWindow();
		
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// A tap outside cancels the dialog, and the empty cancel listener sends no level.
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}
}
