/*
 * Manages a device's scheduled timers (period tasks): builds default timers and adds, edits or
 * deletes a timer on a ManageDevice in the background. Each public call starts an AsyncTask that
 * shows a progress dialog, encodes request bytes with BLAuxParse (wrapping the timer through
 * DescWrapUnit for add and edit), sends them via ControlTools.setTimerList, then on the UI thread
 * parses the reply into the device's period-task list and hands the device to the ResultCallBack.
 * Any failure shows a toast instead and the callback is skipped. Parser and wrapper are configured
 * once per instance with a platform value taken from the application's control device.
 */
package com.norvidor.quadano.parse;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.Constants;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.AuxPeriodTaskInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;
import com.norvidor.blauxparse.DescWrapUnit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AcPeriodTaskUnit {
	public static final int MAX_TIMER_CNT = 16;
	private BLAuxParse mAuxParse;
	private ControlTools mControlTool = null;
	private Context mContext;
	/**
	 * Cached pool, so on API 11 and up timer requests run concurrently on their own threads
	 * instead of queuing on AsyncTask's serial default.
	 */
	private ExecutorService FULL_TASK_EXECUTOR;
	private DescWrapUnit mDescWrapUnit;
	public interface ResultCallBack{
		void onResult(ManageDevice md);
	}
	
	/**
	 * Reads AuxApplaction.mControlDevice, so a control device must be set before construction;
	 * HW_8782 maps to 3, any other platform to 2, and that one value configures both the parser
	 * and the wrapper.
	 */
	public AcPeriodTaskUnit(Context context) {
		int hwPlatForm;
		if(AuxApplaction.mControlDevice.getHwPlatform() == Constants.HW_PLATFORM.HW_8782){
			hwPlatForm = 3;
		} else{
			hwPlatForm = 2;
		}
		mContext = context;
		mAuxParse = new BLAuxParse();
		mAuxParse.init(hwPlatForm);
		FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
		mDescWrapUnit = new DescWrapUnit(hwPlatForm);
		mControlTool = ControlTools.getInstance(context);
	}
	
	/**
	 * Unlike the two-argument overload, takes the time straight from the phone clock without
	 * AuxApplaction.mTimeDiff and never looks at device state.
	 */
	public static AuxPeriodTaskInfo getDefaultTimer() {
		AuxPeriodTaskInfo returnInfo = new AuxPeriodTaskInfo();

		returnInfo.isEnable = true;
		returnInfo.weekDay = CommonUnit.getWeekByDate();
		returnInfo.hour = CommonUnit.getPhoneHour();
		returnInfo.min = CommonUnit.getPhoneMin();
		returnInfo.onOrOff = 0x01;

		returnInfo.mode = 0x01;
		returnInfo.temp = 26;
		returnInfo.windSpeed = 3;
		returnInfo.voice = false;
		return returnInfo;
	}
	
	/**
	 * Time is the phone clock shifted by AuxApplaction.mTimeDiff milliseconds, e.g. a diff of
	 * 3600000 turns 10:15 into 11:15; weeks is stored unchanged.
	 */
	public static AuxPeriodTaskInfo getDefaultTimer(int weeks, ManageDevice md) {
		long onTime = (System.currentTimeMillis() + AuxApplaction.mTimeDiff);
		int onHour = CommonUnit.getHourByMill(onTime);
		int onMin = CommonUnit.getMinByMill(onTime);
		
		AuxPeriodTaskInfo returnInfo = new AuxPeriodTaskInfo();
		returnInfo.isEnable = true;
		returnInfo.weekDay = weeks;		
		returnInfo.hour = onHour;
		returnInfo.min = onMin;
		
		returnInfo.onOrOff = 0x01;
		// With no device or no known status, falls back to the same fixed mode, temperature and
		// speed as the no-argument overload; otherwise copies the device's current values.
		if(md == null || md.getAuxInfo() == null){
			returnInfo.mode = 1;
			returnInfo.temp = 26;
			returnInfo.windSpeed = 3;
		} else{
			returnInfo.mode = md.getAuxInfo().mode;
			returnInfo.temp = md.getAuxInfo().tem;
			returnInfo.windSpeed = md.getAuxInfo().windSpeed;	
		}
		returnInfo.voice = false;
		return returnInfo;
	}
	
	/**
	 * Removal goes by the task's index alone; none of the info's other fields reach the request.
	 */
	class DeleteTimeTask extends AsyncTask<Void, Void, ResultInfo>{
		MyProgressDialog myProgressDialog;
		private BLDataPassthroughPeriodTaskInfo mInfo;
		ManageDevice manageDevice;
		ResultCallBack mCallBack;
		public DeleteTimeTask(BLDataPassthroughPeriodTaskInfo info, ManageDevice md, ResultCallBack callBack){
			mInfo = info;
			manageDevice = md;
			mCallBack = callBack;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog
					.createDialog(mContext);
			myProgressDialog.setMessage(R.string.tip_data_communicating);
			myProgressDialog.show();
		}
		@Override
		protected ResultInfo doInBackground(Void... params) {
			byte[] querAcinfoData = mAuxParse.deletePeriodTask(2, mInfo.index);
			// Runs off the UI thread; a null result is treated in onPostExecute as a network
			// failure.
			return mControlTool.setTimerList(querAcinfoData, manageDevice);			
		}
		@Override
		protected void onPostExecute(ResultInfo acInfoResultInfo) {
			super.onPostExecute(acInfoResultInfo);
			// Dismissed before the result check so the dialog closes on success and on every
			// failure path.
			myProgressDialog.dismiss();
			if(acInfoResultInfo != null){
				if(acInfoResultInfo.getCode() == 0){
					// The reply carries the device's full timer list, which replaces the stored
					// list before the callback sees the device.
					manageDevice.setPeriodTaskList(mAuxParse.parsePeriodTaskList(acInfoResultInfo.getDatas()));
					mCallBack.onResult(manageDevice);				
				} else {					
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext,acInfoResultInfo.getCode()));
				}
			} else {				
				CommonUnit.toastShow(mContext, R.string.err_network);
			}
		}
	}
	
	/**
	 * AsyncTask must be started from the UI thread, where onPreExecute builds the dialog from
	 * mContext.
	 */
	public void deleteTimer(BLDataPassthroughPeriodTaskInfo info, ManageDevice md, ResultCallBack callBack){
		DeleteTimeTask task = new DeleteTimeTask(info, md, callBack);
		// executeOnExecutor does not exist below API 11, so older versions fall back to execute().
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR);
		} else {
			task.execute();
		}

	}
	
	
	
	class AddTimeTask extends AsyncTask<Void, Void, ResultInfo>{
		MyProgressDialog myProgressDialog;
		private AuxPeriodTaskInfo mInfo;
		ManageDevice manageDevice;
		ResultCallBack mCallBack;
    	AuxInfo mAuxInfo;
		public AddTimeTask(AuxInfo auxInfo, AuxPeriodTaskInfo info, ManageDevice md, ResultCallBack callBack){
			// Weekday bits are shifted from phone days to device days using AuxApplaction.mDiffDay
			// when the task is built, not when it runs.
			mInfo = CommonUnit.getNewWeeksFromPhoneToDevice(info, AuxApplaction.mDiffDay);
			manageDevice = md;
			mCallBack = callBack;
			mAuxInfo = auxInfo;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog
					.createDialog(mContext);
			myProgressDialog.setMessage(R.string.tip_data_communicating);
			myProgressDialog.show();
		}
		@Override
		protected ResultInfo doInBackground(Void... params) {
			// DescWrapUnit merges the given AuxInfo with the converted timer into the descriptor
			// that addPeriodTask encodes.
			byte[] querAcinfoData = mAuxParse.addPeriodTask(2, mDescWrapUnit.put(mAuxInfo, mInfo));
			return mControlTool.setTimerList(querAcinfoData, manageDevice);
		}
		@Override
		protected void onPostExecute(ResultInfo acInfoResultInfo) {
			super.onPostExecute(acInfoResultInfo);
			myProgressDialog.dismiss();
			if(acInfoResultInfo != null){
				if(acInfoResultInfo.getCode() == 0){
					manageDevice.setPeriodTaskList(mAuxParse.parsePeriodTaskList(acInfoResultInfo.getDatas()));
					mCallBack.onResult(manageDevice);				
				} else if(acInfoResultInfo.getCode() == -9) {									
					CommonUnit.toastShow(mContext, R.string.time_more_sixty);
				} else {									
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext,acInfoResultInfo.getCode()));
				}
			} else {				
				CommonUnit.toastShow(mContext, R.string.err_network);
			}
		}
	}
	
	public void addTimer(AuxInfo auxInfo, AuxPeriodTaskInfo info, ManageDevice md, ResultCallBack callBack){
		// Mutates the caller's AuxInfo: tempUnit is forced to 0 before wrapping, and the caller
		// sees that change afterwards.
		auxInfo.tempUnit = 0;
		AddTimeTask task = new AddTimeTask(auxInfo, info, md, callBack);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR);
		} else {
			task.execute();
		}
	}
	
	/**
	 * Same flow as AddTimeTask, but encodes with editPeriodTask and gives code -9 no special
	 * message.
	 */
	class EditTimeTask extends AsyncTask<Void, Void, ResultInfo>{
		MyProgressDialog myProgressDialog;
		private AuxPeriodTaskInfo mInfo;
		ManageDevice manageDevice;
		ResultCallBack mCallBack;
    	AuxInfo mAuxInfo;
		public EditTimeTask(AuxInfo auxInfo, AuxPeriodTaskInfo info, ManageDevice md, ResultCallBack callBack){
			mInfo = CommonUnit.getNewWeeksFromPhoneToDevice(info, AuxApplaction.mDiffDay);
			manageDevice = md;
			mCallBack = callBack;
			mAuxInfo = auxInfo;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog
					.createDialog(mContext);
			myProgressDialog.setMessage(R.string.tip_data_communicating);
			myProgressDialog.show();
		}
		@Override
		protected ResultInfo doInBackground(Void... params) {
			byte[] querAcinfoData = mAuxParse.editPeriodTask(2, mDescWrapUnit.put(mAuxInfo, mInfo));
			return mControlTool.setTimerList(querAcinfoData, manageDevice);
		}
		@Override
		protected void onPostExecute(ResultInfo acInfoResultInfo) {
			super.onPostExecute(acInfoResultInfo);
			myProgressDialog.dismiss();
			if(acInfoResultInfo != null){
				if(acInfoResultInfo.getCode() == 0){
					manageDevice.setPeriodTaskList(mAuxParse.parsePeriodTaskList(acInfoResultInfo.getDatas()));
					mCallBack.onResult(manageDevice);				
				} else {					
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext,acInfoResultInfo.getCode()));
				}
			} else {				
				CommonUnit.toastShow(mContext, R.string.err_network);
			}
		}
	}
	public void editTimer(AuxInfo auxInfo, AuxPeriodTaskInfo info, ManageDevice md, ResultCallBack callBack){
		// As in addTimer, the caller's AuxInfo is changed in place before the task wraps it.
		auxInfo.tempUnit = 0;
		EditTimeTask task = new EditTimeTask(auxInfo, info, md, callBack);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR);
		} else {
			task.execute();
		}
	}
}
