package com.norvidor.quadano.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.GPSUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.data.TokenResult;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.db.data.CityInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.net.data.WeatherInfo;
import com.norvidor.quadano.view.TempTouchView;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.SpeechRecognizer;
import java.util.Timer;
import java.util.TimerTask;

public class ChildHomeControlFragment extends BaseFragment{
	private Context mContext;
	private BLAuxParse mBlAuxParse;
	private ControlTools mControlTool = null;
	
	public static ImageButton mMoreUpButton, mMoreDownButton;
	public static ImageButton mGirlMoreUpButton, mGirlMoreDownButton;
	
	private Button mLockBtn, mGirlLockBtn;
	private ImageButton mSoundBtn, mGirlSoundBtn;
	private Button mCloseButton, mGirlCloseButton;
	private SeekBar mWindSeekBar, mGirlWindSeekBar;
	private TempTouchView mTempTouchView, mGirlTempTouchView;
	
	private ManageDevice mControlDevice;
	private SpeechRecognizer mIat;
	
	private GPSUnit mGPSUnit;
	
	private boolean isSmart = false;
	private boolean isPeakVally = false;
	
	/**
	 * Lock and unlock touch the normal and "Girl" view sets together so both layouts always show
	 * the same lock state. Locking disables fewer controls than unlocking enables.
	 */
	private void setAllViewEnable(){
		mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
		mGirlLockBtn.setBackgroundResource(R.drawable.air_lock_off);
		
		mSoundBtn.setEnabled(true);
		mGirlSoundBtn.setEnabled(true);
		
		mCloseButton.setEnabled(true);
		mGirlCloseButton.setEnabled(true);
		
		mWindSeekBar.setEnabled(true);
		mGirlWindSeekBar.setEnabled(true);
		
		mMoreUpButton.setEnabled(true);	
		mGirlMoreUpButton.setEnabled(true);	
		
		mMoreDownButton.setEnabled(true);		
		mGirlMoreDownButton.setEnabled(true);	
		
		mTempTouchView.setLock(false);
		mGirlTempTouchView.setLock(false);
	}
	
	private void setAllViewUnable(){
		mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
		mGirlLockBtn.setBackgroundResource(R.drawable.air_lock_on);
		
		mWindSeekBar.setEnabled(false);
		mGirlWindSeekBar.setEnabled(false);
		
		mTempTouchView.setLock(true);
		mGirlTempTouchView.setLock(true);
	}
	
	/**
	 * When the device has no stored city code, the city is located by GPS once, and only while
	 * mGPSUnit is still null. Later timer ticks do nothing until onPostExecute stores a city code.
	 */
	private void downLoadWeather(){
		if(TextUtils.isEmpty(mControlDevice.getCityCode())){
			if(mGPSUnit == null){
				mGPSUnit = new GPSUnit(mContext);
				mGPSUnit.startLocation(new GPSUnit.GPSLocationListener() {
					
					@Override
					public void gpsEnd(CityInfo cityInfo) {
						new GetWeatherTask().execute(cityInfo.getCode());
					}
				});
			}
		}else{
			new GetWeatherTask().execute(mControlDevice.getCityCode());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mIat) {
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
	}
	
	private void clearFlag(){
		byte[] data = mBlAuxParse.clearFlag();
		mControlTool.controlAir(mControlDevice, data, new ControlTools.ControlCallBack() {
			
			@Override
			public void success(ResultInfo resultInfo) {
				
			}
			
			@Override
			public void failed(ResultInfo resultInfo) {
				
			}
		});
	}
	
	private void closeSmart() {
		if (mControlDevice.getTokenResult() != null) {
			String did = String.format(getString(R.string.feng_gu_did), mControlDevice.getDeviceMac().replace(":", ""));
			final TokenResult.Data.Smartelec smartelec = mControlDevice.getTokenResult().getData().getSmart_elec();
			// isSmart stays true while the request is in flight and is reset in both callbacks, so
			// it marks a pending close.
			isSmart = true;
			mControlTool.setEControl(true,
					mContext, "0000000000000000000000002a4e0000", did, mControlDevice.getDeviceMac(),
					smartelec.start_time, smartelec.end_time,smartelec.elec_quantity,
					smartelec.mode, 0, new ControlTools.GetTokenCallBack() {
						@Override
						public void success(TokenResult result) {
							// The cached token result is updated only after the server accepts the
							// change, so a failed request leaves the local state as it was.
							smartelec.enable = 0;
							mControlDevice.getTokenResult().getData().smart_elec = smartelec;
							
							final TokenResult.Data.PeakVally peakVally = mControlDevice.getTokenResult().getData().getPeek_vally();
							// The device flag is cleared only when both smart-electricity and
							// peak-valley are disabled. closePeakVally checks the mirror
							// condition, so whichever close finishes last clears it.
							if(peakVally.enable == 0){
								clearFlag();
							}
							isSmart = false;
						}

						@Override
						public void failed(TokenResult result) {
							isSmart = false;
						}
					}, mControlDevice.getTokenResult());
		}
	}
	
	private void closePeakVally(final AuxInfo auxInfo) {
		if (mControlDevice.getTokenResult() != null) {
			String did = String.format(getString(R.string.feng_gu_did), mControlDevice.getDeviceMac().replace(":", ""));
			final TokenResult.Data.PeakVally peakVally = mControlDevice.getTokenResult().getData().getPeek_vally();
			// An enabled peak-valley plan with mode 1 is left running and only marked. Any other
			// case sends a disable request with enable set to 0.
			if(peakVally.enable == 1 && auxInfo.mode == 1){
				isPeakVally = true;
			}else{
				mControlTool.setPeakValley(true,
						mContext, "0000000000000000000000002a4e0000", did, mControlDevice.getDeviceMac(),
						peakVally.start_time_fen, peakVally.end_time_fen,
						peakVally.start_time_gu, peakVally.end_time_gu,
						0, 
						new ControlTools.GetTokenCallBack() {
					@Override
					public void success(TokenResult result) {
						peakVally.enable = 0;
						mControlDevice.getTokenResult().getData().peek_vally = peakVally;
						
						final TokenResult.Data.Smartelec smartelec = mControlDevice.getTokenResult().getData().getSmart_elec();
						if(smartelec.enable == 0){
							clearFlag();
						}
						isPeakVally = false;
					}

					@Override
					public void failed(TokenResult result) {
						isPeakVally = false;
					}
				}, mControlDevice.getTokenResult());
			}
		}
	}
	
	private Timer mRefreshPM25Timer;
	/**
	 * The timer is created only once, so repeated calls do not stack refresh tasks. It runs
	 * immediately and then every 5000 ms on a background thread, not the UI thread.
	 */
	private void startPM25(){
		if(mRefreshPM25Timer == null){
			mRefreshPM25Timer = new Timer();
			mRefreshPM25Timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					downLoadWeather();
				}
				
			}, 0, 1000 * 5);
		}
	}
	
	/**
	 * After cancel, purge drops the cancelled tasks, and the field is nulled so startPM25 can
	 * create a new timer.
	 */
	private void stopPM25(){
		if(mRefreshPM25Timer != null){
			mRefreshPM25Timer.cancel();
			mRefreshPM25Timer.purge();
			mRefreshPM25Timer = null;
		}
	}

	
	class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

		@Override
		protected WeatherInfo doInBackground(String... params) {
			// This runs off the UI thread, and only params[0] is used as the city code in the
			// request path.
			JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
			jsonAccessor.enableJsonLog(true);
			WeatherInfo weatherInfo = jsonAccessor
					.execute(
							"http://tqapi.mobile.360.cn/app/meizu/city/"
									+ params[0], null, WeatherInfo.class);
			return weatherInfo;
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					mControlDevice.setWeatherInfo(result);
					initWeatherView();
					
					// The located city is saved only when none was set, so a city the user chose
					// is never overwritten by a GPS result.
					if(TextUtils.isEmpty(mControlDevice.getCityCode())){
						// Row 2 of the returned area table supplies the city name in column 0 and
						// its code in column 1. Any indexing or persistence error is swallowed by
						// the empty catch below.
						mControlDevice.setCity(result.getArea()[2][0]);
						mControlDevice.setCityCode(result.getArea()[2][1]);
						
						ManageDeviceDao manageDeviceDao = ManageDeviceDao.getInstace(mContext);
						manageDeviceDao.createOrUpdate(mControlDevice);
					}
					
				} catch (Exception e) {
				}
			}
		}
	}
}
