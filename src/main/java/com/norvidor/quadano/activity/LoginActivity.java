/*
 * Shows a web sign-in page in a WebView and receives the resulting token through a JavaScript
 * bridge, which stores the login values in settingUnit. The bridge then starts a chain of
 * background tasks: one fetches the devices bound to the account, and the next requests each
 * device's profile. Each profile is reconciled with the local device table, the user link table,
 * the in-memory list in AuxApplaction and its network unit. The device screen opens once, either
 * after every profile has been handled or at once when the list request fails or returns no
 * devices.
 */
package com.norvidor.quadano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.broadlink.blnetworkunit.ScanDevice;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.SettingUnit;
import com.norvidor.quadano.data.http.JSONAccessor;
import com.norvidor.quadano.data.http.JSONAccessorHttps;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.User;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.db.data.dao.UserDao;
import com.norvidor.quadano.net.data.AccessTokenInfo;
import com.norvidor.quadano.net.data.GetBindDeviceInfoParams;
import com.norvidor.quadano.net.data.GetBindDeviceListResultInfo;
import com.norvidor.quadano.net.data.GetBindDeviceListResultInfo.BindDevice;
import com.norvidor.quadano.net.data.GetBindDeviceResultInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

public class LoginActivity extends BaseActivity {

	private WebView			myWebView;
	/**
	 * Created in onCreate before the page loads, because the bridge writes the user id and token
	 * here and the background tasks read them back later.
	 */
	private SettingUnit		settingUnit;
	
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_layout);
		
		myWebView = (WebView) findViewById(R.id.webView);
		
		settingUnit = new SettingUnit(this);
		
		// Page scripts can reach the object registered under "openapi" only while JavaScript is
		// enabled.
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.addJavascriptInterface(new WebAppInterface(this), "openapi");
		myWebView.setWebViewClient(new myWebViewClient());
		// Starts the authorization flow; the page later reports the outcome by calling
		// authTokenCallback through the bridge.
		myWebView.loadUrl("https://openapi.360.cn/oauth2/authorize?client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri=http://account.sc.360.cn/oauth/callback&scope=basic&display=mobile.default&relogin=account.sc.360.cn");
			
	}
	
	/**
	 * Requests an access token from the URL passed as params[0] and shows the token and expiry in
	 * a long toast.
	 */
	class GetAccessToken extends AsyncTask<String,Void,AccessTokenInfo> {

		@Override
		protected AccessTokenInfo doInBackground(String... params) {
			JSONAccessor jsonAccessor = new JSONAccessor(LoginActivity.this,2);
			jsonAccessor.enableJsonLog(true);
			
			// The null argument sends the request without a parameter object.
			AccessTokenInfo accessToken = jsonAccessor.execute(params[0], null, AccessTokenInfo.class);
			
			return accessToken;
		}
		
		@Override
		protected void onPostExecute(AccessTokenInfo result) {
			super.onPostExecute(result);
			
			// A null result shows nothing.
			if(result != null){
				Toast.makeText(LoginActivity.this, result.getAccessToken()+"***"+result.getExpire(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Takes the login token as params[0] and requests the list of devices bound to the account.
	 */
	class GetBindDeviceList extends AsyncTask<String,Void,GetBindDeviceListResultInfo> {

		@Override
		protected GetBindDeviceListResultInfo doInBackground(String... params) {
			JSONAccessorHttps jsonAccessorHttps = new JSONAccessorHttps(LoginActivity.this,2);
			jsonAccessorHttps.enableJsonLog(true);
			String url = "https://api.aircond.sc.360.cn/api/user/getdevicelist?token="+params[0];
			GetBindDeviceListResultInfo result = jsonAccessorHttps.execute(url, null, GetBindDeviceListResultInfo.class);
			
			// Code 0 counts as success; a non-empty list hands navigation over to
			// GetBindDeviceInfo.
			if(result != null && result.getCode() == 0){
				List<BindDevice> list = result.getData().getList();
				if(!list.isEmpty()){
					GetBindDeviceInfo bindDeviceInfo = new GetBindDeviceInfo();
					bindDeviceInfo.execute(list);
				}
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(GetBindDeviceListResultInfo result) {
			super.onPostExecute(result);
			
			// Navigates only in the cases where GetBindDeviceInfo was not started (null result,
			// non-zero code or empty list), so DeviceActivity is opened once and not twice.
			if(result == null || result.getCode() != 0 || (result.getCode() == 0 && result.getData().getList().isEmpty())){
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, DeviceActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * Requests each bound device's profile in turn and syncs every successful one into local
	 * storage before leaving the screen.
	 */
	class GetBindDeviceInfo extends AsyncTask<List<BindDevice>,Void,GetBindDeviceResultInfo> {
		
		List<BindDevice> bindDeviceList;
		
		@Override
		protected GetBindDeviceResultInfo doInBackground(List<BindDevice>... params) {
			bindDeviceList = params[0];
			
			// Ends as the last device's response; onPostExecute does not read it.
			GetBindDeviceResultInfo result = null;
			
			for(BindDevice device:bindDeviceList){
				JSONAccessorHttps jsonAccessorHttps = new JSONAccessorHttps(LoginActivity.this,1);
				jsonAccessorHttps.enableJsonLog(true);
				GetBindDeviceInfoParams params1 = new GetBindDeviceInfoParams();
				// The token was stored by authTokenCallback before this chain began.
				params1.setToken(settingUnit.getLoginToken());
				params1.setDevice_id(device.getDevice_id());
				params1.setVendor_id(device.getVendor_id());
				result = jsonAccessorHttps.execute("https://api.aircond.sc.360.cn/api/aux/getprofile", params1, GetBindDeviceResultInfo.class);
				// A device whose request returns null or a non-zero code is skipped, and the loop
				// moves on to the next one.
				if(result != null && result.getCode() == 0){
					initBindDevice(device, result);
				}
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(GetBindDeviceResultInfo result) {
			super.onPostExecute(result);
			
			// Opens the device screen however many profiles succeeded.
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, DeviceActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Looks up the local record by MAC and takes one of three paths: refresh an existing record
	 * that differs from the cloud, only re-register an unchanged one, or create a record for a new
	 * device unless its profile reports lock 1.
	 */
	private void initBindDevice(BindDevice device,GetBindDeviceResultInfo result){		
		try {
			ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(getHelper());
			
			ManageDevice manageDevice = mManageDeviceDao.queryForId(device.getMac());
			
			if(manageDevice != null){
				// re-sync the local record when the cloud data differs or location info is missing
				if(!manageDevice.getDeviceName().equals(device.getDevice_name()) || 
				   manageDevice.getDeviceLock()!=Integer.parseInt(result.getData().getAux_lock()) ||
				   manageDevice.getDevicePassword()!=Integer.parseInt(result.getData().getAux_password())||
				   !CommonUnit.checkByteArrayEqual(manageDevice.getPublicKey(), CommonUnit.parseStringToByte(result.getData().getAux_public_key()))||
				   manageDevice.getTerminalId()!=Integer.parseInt(result.getData().getAux_id())||
				   TextUtils.isEmpty(manageDevice.getCity()) ||
				   TextUtils.isEmpty(manageDevice.getCityCode()) ||
				   manageDevice.getLatitude() == 0.0 ||
				   manageDevice.getLongitude() == 0.0) {
					
					// Records the refresh path in the log.
					Log.i(">>>>>>>>>>>", "update device");
					// Makes sure the device is linked to the logged-in user before its fields are
					// rewritten.
					addBindDeviceToDataBase(manageDevice);
					// Removing by MAC before adding replaces the network unit's entry with one
					// built from the current profile.
					ScanDevice scanDevice = updateScanDevice(device,result);
					AuxApplaction.mBlNetworkUnit.removeDevice(manageDevice.getDeviceMac());
					AuxApplaction.mBlNetworkUnit.addDevice(scanDevice);
					
					// A locked device keeps its stored password; only an unlocked one takes the
					// password from the profile. For example, lock 1 sets the lock flag and leaves
					// the password as it was.
					if(scanDevice.lock == 1){
						manageDevice.setDeviceLock(1);
					}else{
						manageDevice.setDevicePassword(scanDevice.password);
						manageDevice.setDeviceLock(0);
					}
					
					manageDevice.setDeviceName(scanDevice.deviceName);
					manageDevice.setPublicKey(scanDevice.publicKey);
					manageDevice.setTerminalId(scanDevice.id);
					manageDevice.setVendor_id(device.getVendor_id());
					manageDevice.setDevice_id(device.getDevice_id());
					manageDevice.setLatitude(result.getData().getLatitude());
					manageDevice.setLongitude(result.getData().getLongitude());
					
					// Persists the refreshed fields so the next comparison matches.
					mManageDeviceDao.createOrUpdate(manageDevice);
					
					// Applies the same changes to the first in-memory entry with this MAC, so
					// memory and the table agree; with no match, memory is left unchanged.
					for(int i = 0;i < AuxApplaction.allDeviceList.size();i++){
						ManageDevice manageDevice2 = AuxApplaction.allDeviceList.get(i);
						if(manageDevice2.getDeviceMac().equals(scanDevice.mac)){
							if(scanDevice.lock == 1){
								manageDevice2.setDeviceLock(1);
							}else{
								manageDevice2.setDevicePassword(scanDevice.password);
								manageDevice2.setDeviceLock(0);
							}
							
							manageDevice2.setDeviceName(scanDevice.deviceName);
							manageDevice2.setPublicKey(scanDevice.publicKey);
							manageDevice2.setTerminalId(scanDevice.id);
							manageDevice2.setVendor_id(device.getVendor_id());
							manageDevice2.setDevice_id(device.getDevice_id());
							manageDevice2.setLatitude(result.getData().getLatitude());
							manageDevice2.setLongitude(result.getData().getLongitude());
							break;
						}
					}
					
				}else{
					// Data already matches, but the user link is still ensured and the network
					// unit entry is rebuilt from the profile.
					addBindDeviceToDataBase(manageDevice);
					ScanDevice scanDevice = updateScanDevice(device,result);
					AuxApplaction.mBlNetworkUnit.removeDevice(manageDevice.getDeviceMac());
					AuxApplaction.mBlNetworkUnit.addDevice(scanDevice);
				}
			}else{
				// New devices whose profile reports lock 1 are not stored or registered.
				if(Integer.parseInt(result.getData().getAux_lock()) != 1){
					ManageDevice mManageDevice = new ManageDevice();
					mManageDevice.setDeviceMac(device.getMac());
					mManageDevice.setDeviceName(device.getDevice_name());
					mManageDevice.setDevicePassword(Integer.parseInt(result.getData().getAux_password()));
					mManageDevice.setDeviceType(Short.parseShort(result.getData().getAux_device_type()));
					mManageDevice.setDeviceLock(Integer.parseInt(result.getData().getAux_lock()));
					mManageDevice.setPublicKey(CommonUnit.parseStringToByte(result.getData().getAux_public_key()));
					mManageDevice.setTerminalId(Integer.parseInt(result.getData().getAux_id()));
					mManageDevice.setSubDevice(Integer.parseInt(result.getData().getAux_sub_device()));
					mManageDevice.setVendor_id(device.getVendor_id());
					mManageDevice.setDevice_id(device.getDevice_id());
					mManageDevice.setLatitude(result.getData().getLatitude());
					mManageDevice.setLongitude(result.getData().getLongitude());
					
					// Puts the new device after the last one returned. For example, a last order
					// of 4 gives the new device 5; with an empty table, setOrder is not called.
					List<ManageDevice> allDeviceList = mManageDeviceDao.queryAllDevices();
					if(!allDeviceList.isEmpty()){
						int size  = allDeviceList.size();
						mManageDevice.setOrder(allDeviceList.get(size-1).getOrder()+1L);
					}

					// If this write fails, the in-memory list, the network unit and the user link
					// are all skipped, so none of them gets ahead of the table.
					try {
						mManageDeviceDao.createOrUpdate(mManageDevice);
						
						AuxApplaction.allDeviceList.add(mManageDevice);
						ScanDevice scanDevice = new ScanDevice();
						scanDevice.deviceName = device.getDevice_name();
						scanDevice.deviceType = Short.parseShort(result.getData().getAux_device_type());
						scanDevice.id = Integer.parseInt(result.getData().getAux_id());
						scanDevice.lock = Integer.parseInt(result.getData().getAux_lock());
						scanDevice.mac = device.getMac();
						scanDevice.password = Integer.parseInt(result.getData().getAux_password());
						scanDevice.publicKey = CommonUnit.parseStringToByte(result.getData().getAux_public_key());
						scanDevice.subDevice = Short.parseShort(result.getData().getAux_sub_device());
						AuxApplaction.mBlNetworkUnit.addDevice(scanDevice);	
						
						addBindDeviceToDataBase(mManageDevice);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a network unit entry whose name and MAC come from the list item and whose type, id,
	 * lock, password, public key and sub-device are parsed from the profile strings.
	 */
	private ScanDevice updateScanDevice(BindDevice device,GetBindDeviceResultInfo result){
		ScanDevice scanDevice = new ScanDevice();
		scanDevice.deviceName = device.getDevice_name();
		scanDevice.deviceType = Short.parseShort(result.getData().getAux_device_type());
		scanDevice.id = Integer.parseInt(result.getData().getAux_id());
		scanDevice.lock = Integer.parseInt(result.getData().getAux_lock());
		scanDevice.mac = device.getMac();
		scanDevice.password = Integer.parseInt(result.getData().getAux_password());
		scanDevice.publicKey = CommonUnit.parseStringToByte(result.getData().getAux_public_key());
		scanDevice.subDevice = Short.parseShort(result.getData().getAux_sub_device());
		
		return scanDevice;
	}
	
	/**
	 * Links the device MAC to the logged-in user id and creates a row only when none exists for
	 * that pair, so repeated calls add no duplicates.
	 */
	private void addBindDeviceToDataBase(ManageDevice manageDevice){
		try {
			UserDao userDao = new UserDao(getHelper());
			User user = userDao.getUserByMacAndUserId(manageDevice.getDeviceMac(), settingUnit.getLoginUserId());
			if(user == null){
				User newUser = new User();
				newUser.setDeviceMac(manageDevice.getDeviceMac());
				newUser.setUser_id(settingUnit.getLoginUserId());
				userDao.createOrUpdate(newUser);
			}	
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Its public methods are what page scripts call on the "openapi" object.
	 */
	public class WebAppInterface{
		Context mContext;
		
		WebAppInterface(Context c){
			mContext = c;
		}
		
		/**
		 * A null token shows a failure toast. Otherwise it stores the user id, the token, the
		 * expiry parsed from text and the receive time in milliseconds, then starts the device
		 * list request.
		 */
		public void authTokenCallback(String token,String expire,int user_id){			
			if(token != null){
				settingUnit.putLoginUserId(user_id);
				settingUnit.putLoginToken(token);
				settingUnit.putLoginTokenExpire(Integer.parseInt(expire));
				settingUnit.putLoginTokenTime(System.currentTimeMillis());
				
				GetBindDeviceList bindDeviceList = new GetBindDeviceList();
				bindDeviceList.execute(token);
			}else{
				Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	class myWebViewClient extends WebViewClient
	{
		/**
		 * Loading every requested URL into the same view and returning true keeps all navigation
		 * inside this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}
	}
	
	/**
	 * Reads an asset as text and joins its lines with no separator, so "a" and "b" on two lines
	 * give "ab". Any exception returns null.
	 */
	public String getFromAssets(String fileName){ 
        try { 
        	InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName)); 
            BufferedReader bufReader = new BufferedReader(inputReader); 
            String line=""; 
            String Result=""; 
            while((line = bufReader.readLine()) != null) 
                Result += line;
            if(bufReader!=null){
            	bufReader.close();
            }
            if(inputReader!=null){
            	inputReader.close();
            }
            return Result; 
        } catch (Exception e) { 
            e.printStackTrace(); 
        }     
        return null; 
    }
	
	/**
	 * Splits the string into two-character groups joined by colons, so "AABBCCDDEEFF" gives
	 * "AA:BB:CC:DD:EE:FF". An odd last character is dropped ("ABC" gives "AB"), and input shorter
	 * than two characters gives "".
	 */
	public String toMacFormat(String mac){
		String re = "";
		for(int i = 0;i<mac.length()/2;i++){
			// The final pair gets no trailing colon.
			if(i==mac.length()/2-1) re += mac.substring(i*2,i*2+2);
			else re += mac.substring(i*2,i*2+2)+":";
		}
		return re;
	}
}
