/*
 * Wraps an SDK's JSON request dispatcher behind one lazily built singleton. Each call has
 * OperateCMD build a command string, passes it to mBlNetwork.requestDispatch and parses the JSON
 * reply with Gson into a ResultInfo, TokenResult, JsonObject or plain code. The synchronous
 * methods block their caller; the AsyncTask subclasses run them on FULL_TASK_EXECUTOR and report
 * on the UI thread through ControlCallBack, GetTokenCallBack or ConfigCallBack, some behind a
 * progress dialog. startScan polls the device list on a Timer, saves each entry through
 * ManageDeviceDao and queues addDevice on one looper, while a second looper re-queries the
 * sub-devices of multi-devices every few seconds until stopScan or release.
 */
package com.norvidor.quadano.controltools;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.broadlink.blnetwork.BLNetwork;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.activity.FirmwareUpdate;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.data.DeviceInfo;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.data.SubAcDev;
import com.norvidor.quadano.data.TokenResult;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.db.data.SleepLinePoint;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;
import com.norvidor.quadano.net.EairSendDataUnit;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.view.BLAlert;
import com.norvidor.quadano.view.MyProgressDialog;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.SubDevName;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ControlTools {
	
	/**
	 * Public and static so release can clear it; after that, the next getInstance call builds a
	 * fresh instance with new threads and a new executor.
	 */
	public static ControlTools mInstance = null;
	/**
	 * Cached pool shared by every executeOnExecutor call in this class; release shuts it down, so
	 * tasks can only be started again on a new instance.
	 */
	private ExecutorService FULL_TASK_EXECUTOR = null;
	private Context mContext = null;
	public BLNetwork mBlNetwork = null;
	private OperateCMD mOperatUtils = null;
	private Timer mScanTimer = null;
	private ManageDeviceDao mDeviceInfoDao = null;
	private BLAuxParse mBlAuxParse = null;
	/**
	 * Looper thread for ThreadHandler message 0, the repeating sub-device name query; it is kept
	 * apart so its 200 ms sleeps never delay the add_device queue.
	 */
	private HandlerThread mThread = null;
	private ThreadHandler mThreadHandler = null;
	/**
	 * Runs the addDevice calls posted by the scan timer one at a time, in the order the timer
	 * posts them.
	 */
	private ThreadHandler mAddDeviceHandler = null;
	private HandlerThread mAddDeviceThread = null;
	
	/**
	 * QueryTimerListTask compares a device's local firmware version against this value to decide
	 * between a firmware-update prompt and a plain error toast.
	 */
	public final int NEW_FIRMWATE_VERSION 		= 27;
	public final int NEW_APK_VERSION 			= 19;
	
	/**
	 * Only the context passed on the first call is kept; later calls ignore their argument and
	 * return the same object until release sets mInstance back to null. Each HandlerThread is
	 * started before getLooper is read, because a thread that is not yet started has no looper to
	 * hand over.
	 */
	public static ControlTools getInstance(Context context){
		if (mInstance == null) {
			mInstance = new ControlTools();
			mInstance.FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
			mInstance.mContext = context;
			mInstance.mBlNetwork = BLNetwork.getInstanceBLNetwork(context);
			mInstance.mOperatUtils = OperateCMD.getInstance(context);
			mInstance.mDeviceInfoDao = ManageDeviceDao.getInstace(context);
			mInstance.mBlAuxParse = new BLAuxParse();
			mInstance.mThread = new HandlerThread("getSubDev_thread");
			mInstance.mThread.start();
			mInstance.mThreadHandler = new ThreadHandler(mInstance.mThread.getLooper());
			mInstance.mAddDeviceThread = new HandlerThread("add_device");
			mInstance.mAddDeviceThread.start();
			mInstance.mAddDeviceHandler = new ThreadHandler(mInstance.mAddDeviceThread.getLooper());
		}
		return mInstance;
	}
	
	
	/**
	 * 发送配置命令
	 * @param ssid	路由器名称
	 * @param psw	路由器密码
	 */
	public void configDevice(String ssid, String psw, ConfigCallBack callback) {
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo di = wm.getDhcpInfo();
		long getewayIpL = di.gateway;
		@SuppressWarnings("deprecation")
		String dst = CommonUnit.long2ip(getewayIpL);
		// ConfigTask looks up the gateway again itself inside doInBackground, so this call only
		// starts the task; plain execute() puts it on AsyncTask's default serial executor, not
		// FULL_TASK_EXECUTOR.
		new ConfigTask(ssid,psw,callback).execute();
	}
	
	/**
	 * 发送停止一键配置
	 */
	public int stopConfig(){
		// Sends the stop command and returns the numeric code field of the JSON reply.
		String data = mOperatUtils.stopConfig();
		data = mBlNetwork.requestDispatch(data);
		JsonParser parser = new JsonParser();
		JsonObject outOBJ = parser.parse(data).getAsJsonObject();
		return outOBJ.get("code").getAsInt();
	}
	
	
	/**
	 * 添加设备
	 * @param deviceInfo 设备信息
	 * @return
	 */
	public int addDevice(ManageDevice deviceInfo){
		// Returns the reply's code field, or -1 when the dispatcher returns null or an empty
		// string; elsewhere in this class a code of 0 is the one treated as success.
		String cmd = mOperatUtils.addDevice(deviceInfo);
		String data = mBlNetwork.requestDispatch(cmd);
		if (data != null && !data.equals("")) {
			JsonParser parser = new JsonParser();
			JsonObject outOBJ = parser.parse(data).getAsJsonObject();
			return outOBJ.get("code").getAsInt();
		}
		return -1;
	}
	
	/**
	 * 删除设备
	 * @param deviceInfo 设备信息
	 * @return
	 */
	public int deleteDevice(ManageDevice deviceInfo){
		// Same reply handling as addDevice: the code field, or -1 for a null or empty reply.
		String cmd = mOperatUtils.deleteDevice(deviceInfo);
		String data = mBlNetwork.requestDispatch(cmd);
		if (data != null && !data.equals("")) {
			JsonParser parser = new JsonParser();
			JsonObject outOBJ = parser.parse(data).getAsJsonObject();
			return outOBJ.get("code").getAsInt();
		}
		return -1;
	}
	
	/**
	 * SDK初始化
	 * @return
	 */
	public ResultInfo initSDK() {
		// Returns null when the dispatcher gives back nothing; otherwise the whole reply is mapped
		// onto ResultInfo.
		String data = mOperatUtils.init();
		data = mBlNetwork.requestDispatch(data);
		ResultInfo info = null;
		if (data != null && !data.equals("")) {
			Gson gson = new Gson();
			info = gson.fromJson(data, ResultInfo.class);
		}
		return info;
	}
	
	/**
	 * 添加本地存在的所有设备
	 */
	public void addLocalDevice(){
		// Registers every stored device with the dispatcher on the caller's thread, in the order
		// getDevice returns them, and ignores each code addDevice returns. An SQLException from
		// getDevice means no device is added.
		try {
			List<ManageDevice> mDeviceInfo = mDeviceInfoDao.getDevice();
			for(ManageDevice mDevice : mDeviceInfo){
				addDevice(mDevice);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获得设备在线状态
	 * @return 状态值
	 */
	public int getDeviceState(String mac){
		// Example: a reply with code 0 and status "REMOTE" gives 3. A non-zero code, a status
		// string outside the four checked ones, or an empty reply all leave the result at -1.
		int state = -1;	// -1:失败，1.NOT_INIT 2.LOCAL 3. REMOTE 4.OFFLINE
		String data = mOperatUtils.getState(mac);
		Log.e("shmshmshm", "设备在线状态查询  data = " + data);
		data = mBlNetwork.requestDispatch(data);
		Log.e("shmshmshm", "设备在线状态 = " + data);
		if (data != null && !data.equals("")) {
			JsonParser parser = new JsonParser();
			JsonObject outOBJ = parser.parse(data).getAsJsonObject();
			Log.e("shmshmshm", "设备在线状态 = " + outOBJ.toString());
			int code = outOBJ.get("code").getAsInt();
			if (code == 0) {
				String status = outOBJ.get("status").getAsString();
				if (status.equals("NOT_INIT")) {
					state = 1;
				}else if (status.equals("LOCAL")) {
					state = 2;
				}else if (status.equals("REMOTE")) {
					state = 3;
				}else if (status.equals("OFFLINE")) {
					state = 4;
				}
				
			}
		}
		return state;
	}
	
	
	/**
	 * 获得SDK版本
	 * @return
	 */
	public String getSDKVersion(){
		// Returns the version field of the reply, or an empty string when the dispatcher returns
		// nothing.
		String cmd = mOperatUtils.getSDKVersion();
		String data = mBlNetwork.requestDispatch(cmd);
		String version = "";
		if (data != null && !data.equals("")) {
			JsonParser parser = new JsonParser();
			JsonObject allObj = parser.parse(data).getAsJsonObject();
			version = allObj.get("version").getAsString();
		}
		return version;
	}
	
	/**
	 * 获得设备版本
	 * @param mac 设备mac
	 * @return
	 */
	public JsonObject getDevVersion(String mac){
		// Returns the raw parsed reply, or null when it is empty; FirmWareUpdata reads its "code"
		// and "version" members.
		String cmd = mOperatUtils.getDevVersion(mac);
		String data = mBlNetwork.requestDispatch(cmd);
		JsonObject mJsonObject = null;
		if (data != null && !data.equals("")) {
			Log.e("shmshmshm", "查询固件版本= "+data);
			JsonParser parser = new JsonParser();
			mJsonObject = parser.parse(data).getAsJsonObject();
		}
		return mJsonObject;
	}
	
	
	/**
	 * soft rest
	 * @param mac 设备mac
	 * @return null or ResultInfo
	 */
	public ResultInfo sotfReset(String mac){
		// Returns null both for an empty reply and for a reply that parses but carries no datas
		// bytes, so a non-null result always has a payload.
		String cmd = mOperatUtils.softReset(mac);
		String data = mBlNetwork.requestDispatch(cmd);
		ResultInfo info = null;
		if (data != null && !data.equals("")) {
			Gson gson = new Gson();
			info = gson.fromJson(data, ResultInfo.class);
			if (info == null || info.getDatas() == null) {
				return null;
			}
		}
		return info;
	}
	
	/**
	 * 获得设备数据
	 * @param device 设备信息
	 * @param cmd 字符串命令
	 * @return
	 */
	public ResultInfo getDeviceData(ManageDevice device,String cmd){
		// Type 20132 takes the sub-device path: the query bytes come from mBlAuxParse for the
		// device's sub-device index, and the cmd argument is not used. Any other type has cmd
		// converted to bytes by EairSendDataUnit. In both cases sendCMD wraps the bytes for this
		// device.
		if (device.getDeviceType() == 20132) {
			byte[] tmp = mBlAuxParse.querrySubDevData(device.getSubDevice());
			cmd = mOperatUtils.sendCMD(device, tmp);
		}else {
			byte[] mData = EairSendDataUnit.getdataData(cmd);
			cmd = mOperatUtils.sendCMD(device, mData);
		}
		Log.e("shmshmshm","空调采集到的数据 data = " + cmd);
		cmd = mBlNetwork.requestDispatch(cmd);
		ResultInfo mResultInfo = null;
		if (cmd != null && !cmd.equals("")) {
			Gson gson = new Gson();
			mResultInfo = gson.fromJson(cmd, ResultInfo.class);
			
			Log.e("shmshmshm","空调采集到的数据 = " + cmd);
		}
		return mResultInfo;
	}
	
	
	/**
	 * 获得设备信息
	 * @param device 设备信息
	 * @param cmd 字符串命令
	 * @return
	 */
	public ResultInfo getDeviceInfo(ManageDevice device,String cmd){
		// Same branching as getDeviceData, but the sub-device path asks for the sub-device's state
		// instead of its data.
		if (device.getDeviceType() == 20132) {
			byte[] tmp = mBlAuxParse.querrySubDevState(device.getSubDevice());
			cmd = mOperatUtils.sendCMD(device, tmp);
		}else {
			byte[] mData = EairSendDataUnit.getdataData(cmd);
			cmd = mOperatUtils.sendCMD(device, mData);
		}
		cmd = mBlNetwork.requestDispatch(cmd);
		Log.e("shmshmshm", "空调设备类型 = " + cmd);
		ResultInfo mResultInfo = null;
		if (cmd != null && !cmd.equals("")) {
			Gson gson = new Gson();
			mResultInfo = gson.fromJson(cmd, ResultInfo.class);
		}
		return mResultInfo;
	}
	
	
	/**
	 * 查询定时任务
	 * @param device 设备
	 * @return
	 */
	public ResultInfo getPeriodTask(ManageDevice device){
		String cmd = null;
		// Type 20132 asks for the task list of the device's own sub-device index; other types send
		// the plain task-list query. Both go out through the getTimerList wrapper.
		if (device.getDeviceType() == 20132) {
			byte[] querAcinfoData = mBlAuxParse.querryPeriodTaskListBySub(device.getSubDevice());
			cmd = mOperatUtils.getTimerList(device, querAcinfoData);
		} else {
			byte[] querAcinfoData = mBlAuxParse.querryPeriodTaskList();
			cmd = mOperatUtils.getTimerList(device, querAcinfoData);
		}
		cmd = mBlNetwork.requestDispatch(cmd);
		Log.e("shmshmshm", "查询定时任务 = " + cmd);
		ResultInfo mResultInfo = null;
		if (cmd != null && !cmd.equals("")) {
			Gson gson = new Gson();
			mResultInfo = gson.fromJson(cmd, ResultInfo.class);
		}
		return mResultInfo;
	}
	
	
	/**
	 * 控制空调
	 * @param data 设备命令
	 * @param device 设备
	 * @return
	 */
	public ResultInfo controlAir(byte[] data,ManageDevice device){
		// Wraps raw protocol bytes for the device and dispatches them. Null is returned for an
		// empty reply and also for a reply without datas, so callers such as getOnlines and
		// GetTokenTask can read getDatas from any non-null result.
		String cmd = mOperatUtils.sendCMD(device, data);
		String da = mBlNetwork.requestDispatch(cmd);
		ResultInfo mResultInfo = null;
		if (da != null && !da.equals("")) {
			Gson gson = new Gson();
			mResultInfo = gson.fromJson(da, ResultInfo.class);
			if (mResultInfo == null || mResultInfo.getDatas() == null) {
				return null;
			}
		}
		return mResultInfo;
	}
	
	/**
	 * 控制空调
	 * @param cmd 设备命令
	 * @return
	 */
	public ResultInfo controlAir(String cmd,ManageDevice device){
		// cmd must already be a complete dispatch command, such as FirmWareUpdata's
		// firmwareUpgrade string. Unlike the byte overload, a reply without datas is still
		// returned.
		ResultInfo mResultInfo = null;
		cmd = mBlNetwork.requestDispatch(cmd);
		if (cmd != null && !cmd.equals("")) {
			Gson gson = new Gson();
			mResultInfo = gson.fromJson(cmd, ResultInfo.class);
			if (mResultInfo == null) {
				return null;
			}
		}
		return mResultInfo;
	}
	
	/**
	 * 设置定时任务
	 * @param period 定时任务命令
	 * @param device 设备信息
	 * @return
	 */
	public ResultInfo setTimerList(byte[] period,ManageDevice device){
		// The caller's period bytes go through the same getTimerList wrapper that the task-list
		// queries use.
		String cmd = mOperatUtils.getTimerList(device, period);
		cmd = mBlNetwork.requestDispatch(cmd);
		ResultInfo mResultInfo = null;
		if (cmd != null && !cmd.equals("")) {
			Gson gson = new Gson();
			mResultInfo = gson.fromJson(cmd, ResultInfo.class);
			if (mResultInfo == null) {
				return null;
			}
		}
		return mResultInfo;
	}
	
	/**
	 * 获取restful token
	 * @return
	 */
	public TokenResult getToken(String mac){
		// Synchronous token request for the given mac; returns null when the reply is empty.
		String cmd = mOperatUtils.getResToken(mac);
		String data = mBlNetwork.requestDispatch(cmd);
		TokenResult mTokenResult = null;
		if (data != null && !data.equals("")) {
			Gson gson = new Gson();
			mTokenResult = gson.fromJson(data, TokenResult.class);
			if (mTokenResult == null) {
				return null;
			}
		}
		return mTokenResult;
	}
	/**
	 * 获取设备在线时长
	 * @param pid collId
	 * @param did deviceID
	 * @param mac 设备mac
	 * @return
	 */
	public TokenResult getOnlineTimer(String pid,String did,String mac){
		// pid and did are passed through to OperateCMD unchanged; returns null for an empty reply.
		String cmd = mOperatUtils.getOnlineTime(pid, did, mac);
		String data = mBlNetwork.requestDispatch(cmd);
		TokenResult mTokenResult = null;
		if (data != null && !data.equals("")) {
			Gson gson = new Gson();
			mTokenResult = gson.fromJson(data, TokenResult.class);
			if (mTokenResult == null) {
				return null;
			}
		}
		return mTokenResult;
	}
	
	/**
	 * 清除设备在线时长
	 * @param pid collId
	 * @param did deviceID
	 * @param mac 设备mac
	 * @return  tokenResult
	 */
	public TokenResult clearOnlineTimer(String pid,String did,String mac){
		// Same reply handling as getOnlineTimer, with the clear command instead.
		String cmd = mOperatUtils.clearOnlineTime(pid, did, mac);
		String data = mBlNetwork.requestDispatch(cmd);
		TokenResult mTokenResult = null;
		if (data != null && !data.equals("")) {
			Gson gson = new Gson();
			mTokenResult = gson.fromJson(data, TokenResult.class);
			if (mTokenResult == null) {
				return null;
			}
		}
		return mTokenResult;
	}
	
	/**
	 * 获取token
	 * @param mac mac
	 * @param device 对应开发者后台 设备信息
	 * @param callback 回调函数
	 */
	public void getToken(String mac,ManageDevice device,GetTokenCallBack callback){
		// The task takes its mac from device rather than from the first argument. Before fetching
		// the token it refreshes the device's AcInfo.
		GetTokenTask mTask = new GetTokenTask(callback);
		mTask.executeOnExecutor(FULL_TASK_EXECUTOR, device);
	}
	
	/**
	 * 获取设备在线时长
	 * @param pid collId
	 * @param did deviceID
	 * @param callback
	 */
	public void getOnlineTime(String pid,String did,ManageDevice device,GetTokenCallBack callback){
		// The mac for the request is read from device inside the task; the result is reported
		// through callback on the UI thread.
		GetOnlineTime mGetOnlineTime = new GetOnlineTime(pid, did, callback);
		mGetOnlineTime.executeOnExecutor(FULL_TASK_EXECUTOR, device);
	}
	
	/**
	 * 清除设备在线时长
	 * @param pid  pid collId
	 * @param did deviceID
	 * @param callback
	 */
	public void clearOnlineTime(String pid,String did,ManageDevice device,GetTokenCallBack callback){
		// Same flow as getOnlineTime, but it sends the clear command.
		ClearOnlineTime mClearOnlineTime = new ClearOnlineTime(pid, did, callback);
		mClearOnlineTime.executeOnExecutor(FULL_TASK_EXECUTOR, device);
	}
	
	/**
	 * 设置峰谷电
	 * @param pid collid
	 * @param did deviceid
	 * @param mac 设备mac
	 * @param start_feng 峰start
	 * @param start_end 峰end
	 * @param gu_strart 谷start
	 * @param gu_end 谷end
	 * @param enable 使能
	 * @return tokenResult
	 */
	public TokenResult setPeakValley(String pid,String did, String mac,String start_feng,
			String start_end,String gu_strart,String gu_end,int enable){
		// Synchronous; sends only the peak/valley command and does not write the token.
		// SetPeakValleyTask adds the setToken step.
		String cmd = mOperatUtils.PeakValley(pid, did, start_feng, start_end, gu_strart, gu_end, enable, mac);
		String data = mBlNetwork.requestDispatch(cmd);
		TokenResult mTokenResult = null;
		if (data != null && !data.equals("")) {
			Gson gson = new Gson();
			mTokenResult = gson.fromJson(data, TokenResult.class);
			if (mTokenResult == null) {
				return null;
			}
		}
		return mTokenResult;
	}
	
	/**
	 * 设置峰谷电
	 * @param silence 无对话框
	 * @param context
	 * @param pid collid
	 * @param did deviceid
	 * @param mac 设备mac
	 * @param start_feng 峰start
	 * @param start_end 峰end
	 * @param gu_strart 谷start
	 * @param gu_end 谷end
	 * @param enable 使能
	 * @param callback 回调
	 */
	public void setPeakValley(boolean silence,Context context,String pid,String did, String mac,String start_feng,
			String start_end,String gu_strart,String gu_end,int enable,GetTokenCallBack callback,TokenResult result){
		// result is a token fetched earlier; the task reads its smart_elec enable flag to decide
		// the enable bit it writes back. With silence true no progress dialog is shown.
		SetPeakValleyTask mTask = new SetPeakValleyTask(silence,context,pid,did,mac, start_feng, start_end, gu_strart, gu_end, enable,callback,result);
		mTask.executeOnExecutor(FULL_TASK_EXECUTOR);
	}
	
	/**
	 * E-控
	 * @param pid collid
	 * @param did deviceid
	 * @param mac 设备mac
	 * @param start_feng 开始时间
	 * @param start_end 结束时间
	 * @param elec_quantity 用量
	 * @param mode 模式
	 * @param enable 使能
	 * @return tokenResult
	 */
	public TokenResult setEControl(String pid,String did, String mac,String start_feng,
			String start_end,String elec_quantity,int mode,int enable){
		// Synchronous E-control command only; SetEControlTast follows it with setToken.
		String cmd = mOperatUtils.EControl(pid, did, start_feng, start_end, elec_quantity, mode, enable, mac);
		String data = mBlNetwork.requestDispatch(cmd);
		TokenResult mTokenResult = null;
		if (data != null && !data.equals("")) {
			Gson gson = new Gson();
			mTokenResult = gson.fromJson(data, TokenResult.class);
			if (mTokenResult == null) {
				return null;
			}
		}
		return mTokenResult;
	}
	
	/**
	 * E-控
	 * @param silence 无对话框
	 * @param context 上下文
	 * @param pid collid
	 * @param did deviceid
	 * @param mac 设备mac
	 * @param start_feng 开始时间
	 * @param start_end 结束时间 
	 * @param elec_quantity 用量
	 * @param mode 模式
	 * @param enable 使能
	 * @param callBack 回调
	 */
	public void setEControl(boolean silence,Context context,String pid,String did, String mac,String start_feng,
			String start_end,String elec_quantity,int mode,int enable,GetTokenCallBack callBack,TokenResult result){
		// Mirrors the peak/valley variant, but the previous token's peek_vally flag is what can
		// clear the enable bit.
		SetEControlTast mTast = new SetEControlTast(silence,context,pid, did, mac, start_feng, start_end, elec_quantity, mode, enable,callBack,result);
		mTast.executeOnExecutor(FULL_TASK_EXECUTOR);
	}
	
	/**
	 * 写入token
	 * @param mac mac
	 * @param data token命令json
	 * @param enable 使能
	 * @param period 周期
	 * @return
	 */
	public ResultInfo setToken(String mac,JsonElement data,boolean enable,int period){
		// Both token tasks call this with a period of 60000. An empty reply gives null, which
		// those tasks turn into a null result for their callback.
		String cmd = mOperatUtils.setResToken(mac, data, enable, period);
		String da = mBlNetwork.requestDispatch(cmd);
		ResultInfo mResultInfo = null;
		if (da != null && !da.equals("")) {
			Gson gson = new Gson();
			mResultInfo = gson.fromJson(da, ResultInfo.class);
			if (mResultInfo == null) {
				return null;
			}
		}
		return mResultInfo;
	}
	
	/**
	 * 控制空调
	 * @param device 设备
	 * @param data 设备命令
	 * @param back 回调
	 */
	public void controlAir(ManageDevice device, String data,ControlCallBack back){
		// executeOnExecutor exists only from API level 11, so older systems fall back to plain
		// execute. data must already be a complete dispatch command.
		ControlTask mControlTask = new ControlTask(data,back);
		if (Build.VERSION.SDK_INT >= 11) {
			mControlTask.executeOnExecutor(FULL_TASK_EXECUTOR);
		} else {  
			mControlTask.execute();
		}
	}
	
	/**
	 * 控制空调
	 * @param data 设备命令
	 * @param device 设备
	 * @param back 回调
	 */
	public void controlAir(ManageDevice device, byte[] data,ControlCallBack back){
		// The command is built here on the caller's thread; only the dispatch and reply parsing
		// run in the task.
		String cmd = mOperatUtils.sendCMD(device, data);
		Log.e("shmshmshm", "cmd = " + cmd);
		ControlTask mControlTask = new ControlTask(cmd,back);
		if (Build.VERSION.SDK_INT >= 11) {
			mControlTask.executeOnExecutor(FULL_TASK_EXECUTOR);
		} else {  
			mControlTask.execute();
		}
	}
	
	/**
	 * 查询定时任务
	 * @param device 设备
	 * @param cxt 上下文
	 * @param back 回调
	 */
	public void getTimerList(ManageDevice device,Context cxt,ControlCallBack back){
		// Shows a blocking dialog while it runs. It always sends the plain task-list query, never
		// the sub-device variant that getPeriodTask picks for type 20132.
		QueryTimerListTask mTask = new QueryTimerListTask(back, cxt);
		mTask.executeOnExecutor(FULL_TASK_EXECUTOR,device);
	}
	
	/**
	 * 获取睡眠曲线
	 * @param device 设备信息ManageDevice
	 * @param mcontext 上下文
	 * @param callBack 回调
	 */
	public void getSleepList(ManageDevice device,Context mcontext,ControlCallBack callBack){
		// The task stores the parsed curve on device and rewrites the stored sleep line points for
		// its mac.
		QuerySleepListTask mTask = new QuerySleepListTask(mcontext,callBack);
		mTask.executeOnExecutor(FULL_TASK_EXECUTOR,device);
	}
	
	/**
	 * 进行固件升级
	 * @param device 
	 */
	public void upgradeFirmware(ManageDevice device,Context context,String url,ControlCallBack callBack){
		// url is handed to OperateCMD; the callback fires only after the device reports a version
		// higher than the one it had before.
		FirmWareUpdata mFirmwareUpdata = new FirmWareUpdata(context,url,callBack);
		mFirmwareUpdata.executeOnExecutor(FULL_TASK_EXECUTOR, device);
	}
	
	/**
	 * 设置设备定时查询，用以刷新设备列表
	 * @param duration 查询频率
	 */
	public void startScan(long duration){
		// Does nothing while a timer already exists, so a second call cannot change the period
		// until stopScan runs. The sub-device poll on mThreadHandler starts at once; the list poll
		// first runs after 500 ms, then every duration ms with fixed delay, on the Timer's own
		// thread.
		final Gson gson = new Gson();
		if (mScanTimer == null) {	
			mScanTimer = new Timer();
			mThreadHandler.sendMessage(0);
			mScanTimer.schedule(new TimerTask() {
				// Kept on the anonymous TimerTask, so it holds the last parsed reply between runs.
				JsonObject outOBJ = null;
				@Override
				public void run() {
				String data = mOperatUtils.getDeviceList();
				data = mBlNetwork.requestDispatch(data);
				if (data != null && !data.equals("")) {
					try {
						// A reply that is not a JSON object silently ends this run; the next tick
						// tries again.
						outOBJ = new JsonParser().parse(data).getAsJsonObject();
					} catch (Exception e) {
						return;
					}
					Log.e("shmshmshm","周期获得设备列表 = "+outOBJ.toString());
					if (outOBJ.get("code").getAsInt() == 0) {
						JsonArray deviceListJsonArray = outOBJ.get("list").getAsJsonArray();
						Type listType = new TypeToken<ArrayList<DeviceInfo>>() {}.getType();
						List<DeviceInfo> mListDevInfo = gson.fromJson(deviceListJsonArray, listType);
						if (mListDevInfo.size() > 0) {
							for(DeviceInfo dev : mListDevInfo){
								try {
									ManageDevice device = mDeviceInfoDao.getDeviceByMac(dev.getMac());
									final ManageDevice finaldevice;
									// Skips a locked device that is not stored yet, but still
									// updates a locked device that already has a row. Example:
									// lock 1 with no row is skipped; lock 1 with a stored row is
									// refreshed like any unlocked one.
									if (!(dev.getLock() == 1 && device == null)) {
										if (device == null) {
											device = new ManageDevice();
										}
										device.setDeviceLock(dev.getLock());
										device.setDeviceMac(dev.getMac());
										device.setDeviceName(dev.getName());
										device.setDevicePassword(dev.getPassword());
										// The list reports the type as a string, while
										// ManageDevice keeps it as a short.
										device.setDeviceType(Short.parseShort(dev.getType()));
										device.setDevice_id(String.valueOf(dev.getId()));
										device.setKey(dev.getKey());
										// The application's coordinates are copied only when both
										// are non-zero; otherwise the device keeps whatever
										// coordinates it already had.
										if(AuxApplaction.mLatitude != 0 && AuxApplaction.mLongitude != 0){
											device.setLatitude(AuxApplaction.mLatitude);
											device.setLongitude(AuxApplaction.mLongitude);
										}
										// The row is saved before addDevice is queued, so it
										// exists by the time the add_device looper handles it.
										mDeviceInfoDao.createOrUpdate(device);
										finaldevice = device;
										// Posting to the add_device looper keeps the timer thread
										// from blocking on each dispatch. finaldevice exists
										// because the anonymous Runnable can only capture a final
										// variable.
										mAddDeviceHandler.post(new Runnable() {
											@Override
											public void run() {
												addDevice(finaldevice);
											}
										});
									}
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
            
						}
					}
				}
			   }
		},500, duration); 
		}
	}
	/**
	 * 停止查询设备
	 */
	public void stopScan(){
		// cancel plus setting the field to null is what lets a later startScan build a new timer.
		if (mScanTimer != null) {
			mScanTimer.cancel();
			mScanTimer.purge();
			mScanTimer = null;
		}
		// removeMessage also clears isPeriod, so a poll that is running right now will not
		// reschedule itself when it finishes.
		mThreadHandler.removeMessage(0);
	}
	
	/**
	 * 初始化网络
	 */
	public void initNet(){
		// Same init command as initSDK, but asynchronous and with no callback, so its result is
		// discarded.
		ControlTask mControlTask = new ControlTask(mOperatUtils.init(), null);
        if (Build.VERSION.SDK_INT >= 11) {
        	mControlTask.executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {  
        	mControlTask.execute();
        }
	}
	
	/**
	 *释放 ControlTools 所占用资源
	 */
	public void release(){
		// The scan timer, both loopers and the executor are stopped. The next getInstance builds a new instance.
		if (mInstance != null) {
			// stopScan runs first so the timer stops posting to the loopers before they quit.
			// Looper.quit drops pending messages, but a message already running finishes. shutdown
			// rejects new tasks and lets running ones complete.
			mInstance.stopScan();
			mInstance.mThreadHandler.removeCallbacksAndMessages(null);
			mInstance.mThread.getLooper().quit();
			mInstance.mAddDeviceHandler.removeCallbacksAndMessages(null);
			mInstance.mAddDeviceThread.getLooper().quit();
			mInstance.FULL_TASK_EXECUTOR.shutdown();
			mInstance = null;
		}
	}
	
	//查询在线的子设备，并保存其名称
	private void getOnlines(ManageDevice manageDevice){
		// Runs on the getSubDev_thread looper. The reply is used only when isCheckSumRight returns
		// 0. The online list is cut into 6-byte ids and a name query goes out for each, with 200
		// ms between sends. Example: 14 bytes give two full ids (bytes 0–5 and 6–11), then one
		// 2-byte remainder (bytes 12–13) that is queried on its own.
		byte[] data = mBlAuxParse.querryOnlineDev();
		int checkResult;
		ManageDevice mManageDevice = manageDevice;
		ResultInfo mResultInfo = controlAir(data, mManageDevice);
		if (mResultInfo != null) {
			byte[] parseData = mResultInfo.getDatas();
			checkResult = mBlAuxParse.isCheckSumRight(parseData);
			if (checkResult == 0) {
				byte[] onlineDev = mBlAuxParse.parseQuerryOnlineDev(parseData);
				if (onlineDev != null) {
					byte[] subonline = null;
					int subDevCnt = onlineDev.length / 6;
					for (int i = 0; i < subDevCnt; i++) {
						subonline = new byte[6];
						System.arraycopy(onlineDev, i * 6, subonline, 0, 6);
						querrySubDevName(subonline,mManageDevice);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					int left = onlineDev.length % 6;
					if (left > 0) {
						subonline = new byte[left];
						System.arraycopy(onlineDev, subDevCnt * 6, subonline, 0, left);
						querrySubDevName(subonline,mManageDevice);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * parseSubName is given the id length so it can read the reply. Each name it returns is saved
	 * as a clone of the parent device with the sub-device index and name set. Any exception is
	 * caught here, so one bad id does not stop getOnlines' loop.
	 */
	private void querrySubDevName(byte[] subonline,ManageDevice manageDevice) {
		
		try {
			byte[] querrySubonline = mBlAuxParse.querrySubDevName(subonline);
			ResultInfo mResultInfo = mInstance.controlAir(querrySubonline, manageDevice);
			if (mResultInfo != null) {
				ArrayList<SubDevName> result = mBlAuxParse.parseSubName(mResultInfo.getDatas(),
						subonline.length);
				if (result != null) {
					for (SubDevName subDevName : result) {
						SubAcDev mSubAcDev = new SubAcDev(manageDevice.getDeviceMac(), subDevName.getSubDevId());
						ManageDevice tempdevice = manageDevice.clone();
						tempdevice.setSubDevice(mSubAcDev.getIndex());
						tempdevice.setDeviceName(subDevName.getSubDevName());
						mDeviceInfoDao.createOrUpdate(tempdevice);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 配置设备异步类
	 *
	 */
	class ConfigTask extends AsyncTask<Void, Void, Integer> {
		
		/**
		 * Credentials held for doInBackground; the callback is used in onPostExecute.
		 */
		private String ssid = "";
		private String psw = "";
		private ConfigCallBack callBack = null;
		
		public ConfigTask(String ssid, String psw,ConfigCallBack callBack) {
			this.ssid = ssid;
			this.psw = psw;
			this.callBack = callBack;
		}
		

		/**
		 * The gateway address from DhcpInfo is converted by long2ip and passed to configDevice as
		 * the destination. A null or empty reply maps to -1 so onPostExecute reports failure.
		 */
		@Override
		protected Integer doInBackground(Void... arg0) {
			WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo di = wm.getDhcpInfo();
			long getewayIpL = di.gateway;
			@SuppressWarnings("deprecation")
			String dst = CommonUnit.long2ip(getewayIpL);
			String data = mOperatUtils.configDevice(ssid, psw, dst);
			data = mBlNetwork.requestDispatch(data);
			if (data == null || data.equals("")) {
				return -1;
			}
			JsonParser parser = new JsonParser();
			JsonObject outOBJ = parser.parse(data).getAsJsonObject();
			return outOBJ.get("code").getAsInt();
		}
		
		/**
		 * Only code 0 counts as success. callBack is called without a null check, so configDevice
		 * needs a non-null callback.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result.intValue() == 0) {
				callBack.success();
			}else {
				callBack.failed();
			}
		}

	}
	
	/**
	 * 控制空调异步类,主要针对定时器查询，透传等
	 *
	 */
	class ControlTask extends AsyncTask<Void, Void, ResultInfo> {
		private String cmd = null;
		private ControlCallBack callBack = null;
		public ControlTask(String data,ControlCallBack callBack) {
			this.cmd = data;
			this.callBack = callBack;
		}
		/**
		 * Returns null when the dispatcher gives back nothing, and that null is passed on to
		 * failed.
		 */
		@Override
		protected ResultInfo doInBackground(Void... params) {
			String data = cmd;
			data = mBlNetwork.requestDispatch(data);
			ResultInfo mResultInfo = null;
			if (data != null && !data.equals("")) {
				Gson gson = new Gson();
				mResultInfo = gson.fromJson(data, ResultInfo.class);
			}
			return mResultInfo;
		}
		
		/**
		 * Three outcomes: no reply calls failed(null), a non-zero code calls failed(result), code
		 * 0 calls success. callBack may be null, as initNet passes it.
		 */
		@Override
		protected void onPostExecute(ResultInfo result) {
			super.onPostExecute(result);
			if (result == null) {
				// 未返回
				if (callBack != null) {
					callBack.failed(result);
				}
			}else {
				int code = result.getCode();
				if (code != 0) {
					//失败
					if (callBack != null) {
						callBack.failed(result);
					}
				}else {
					//成功
					if (callBack != null) {
						callBack.success(result);
					}
				}
			}
		}

	}
	
	/*
	 * handler  执行网络请求
	 */
	static class ThreadHandler extends Handler{
		
		/**
		 * Set by sendMessage and cleared by removeMessage; handleMessage reschedules message 0
		 * only while it is true.
		 */
		private boolean isPeriod = true;// 是否循环发送扫描
		public ThreadHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://周期获得设备属性
				// Drops any queued copy of message 0 first, so a sendMessage arriving while a
				// delayed poll is pending still leaves a single polling chain.
				removeMessages(0, null);
				if (mInstance != null) {
					if (mInstance.mDeviceInfoDao != null) {
						try {
							// Each multi-device is queried in turn, so one round takes at least
							// 200 ms per sub-device id. The next round is queued 8000 ms after
							// this one ends, not 8000 ms after it began. The chain stops for good
							// if mInstance or its DAO is null, but continues after an
							// SQLException.
							List<ManageDevice> mListDevInfo = mInstance.mDeviceInfoDao.getMultiDevice();
							for (ManageDevice device : mListDevInfo) {
								mInstance.getOnlines(device);
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
						if (isPeriod) {
							sendEmptyMessageDelayed(0, 8000);
						}
					}
				}
				break;
			}
		}
		
		public void removeMessage(int msg){
			isPeriod = false;
			removeMessages(msg, null);
		}
		
		public void sendMessage(int msg){
			isPeriod = true;
			sendEmptyMessage(msg);
		}
		
	}
	
	/*
	 * 获得设备列表的回调函数
	 */
	public interface DeviceListCallBack{
		void deviceList(List<ManageDevice> list);
	}
	
	/**
	 * 查询定时任务
	 *
	 */
	class QueryTimerListTask extends AsyncTask<ManageDevice, Void, ResultInfo>{
		private ManageDevice device = null;
		private ControlCallBack callBack = null;
		private Context context = null;
		private MyProgressDialog mDialog = null;
		
		public QueryTimerListTask(ControlCallBack callBack, Context cxt) {
			this.callBack = callBack;
			context = cxt;
		}
		
		/**
		 * The dialog is built and shown on the UI thread and cannot be cancelled, so the user
		 * waits until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = MyProgressDialog.createDialog(context);
			mDialog.setMessage(R.string.wating);
			mDialog.setCancelable(false);
			mDialog.show();
		}
		
		@Override
		protected ResultInfo doInBackground(ManageDevice... device) {
			byte[] querAcinfoData = null;
			// The parsed task list is stored on the ManageDevice passed in, so the caller's object
			// carries it after the task ends.
			this.device = device[0];
			querAcinfoData = mBlAuxParse.querryPeriodTaskList();
			String data = mOperatUtils.getTimerList(this.device, querAcinfoData);
			data = mBlNetwork.requestDispatch(data);
			ResultInfo mResultInfo = null;
			if (data != null && !data.equals("")) {
				Gson gson = new Gson();
				mResultInfo = gson.fromJson(data, ResultInfo.class);
				if (mResultInfo != null) {
					if (mResultInfo.getDatas() != null) {
						this.device.setPeriodTaskList(mBlAuxParse.parsePeriodTaskList(mResultInfo.getDatas()));
					}
				}
			}
			return mResultInfo;
		}

		/**
		 * On code 0 a toast shows the stored task count. On a non-zero code, a device whose local
		 * version is below NEW_FIRMWATE_VERSION (for example 26 against 27) gets an alert whose
		 * button 0 opens FirmwareUpdate; newer firmware gets the parsed error text. Toasts use the
		 * singleton's context, the alert uses this task's context.
		 */
		@Override
		protected void onPostExecute(ResultInfo result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if (result != null) {
				int code = result.getCode();
				if (code == 0) {
					CommonUnit.toastShow(mContext, mContext.getString(R.string.timer_cnt_fmt, device.getPeriodTaskList().size()));
					if (callBack != null) {
						callBack.success(result);
					}
				} else {
					if (device.getLocalVersion() < NEW_FIRMWATE_VERSION) {
						BLAlert.showAlert(context, R.string.tip_weektimer_need_update_firmware,
								new BLAlert.OnAlertSelectId() {

									@Override
									public void onClick(int whichButton) {
										if (whichButton == 0) {
											CommonUnit.toActivity(context, FirmwareUpdate.class);
										}
									}
								});
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, code));
					}
				}
			}else {
				CommonUnit.toastShow(mContext, mContext.getString(R.string.send_data_error));
			}
		}
	}
	
	
	/**
	 * 获取睡眠曲线
	 *
	 */
	class QuerySleepListTask extends AsyncTask<ManageDevice, Void, ResultInfo>{
		private Context context = null;
		private ManageDevice device = null;
		private MyProgressDialog mDialog = null;
		private ControlCallBack callBack = null;
		private SleepLineDao sleepLineDao = null;
		private SleepLinePointDao sleepLinePointDao = null;
		
		/**
		 * The dialog is created when the task is built, on the caller's thread, and only shown in
		 * onPreExecute.
		 */
		public QuerySleepListTask(Context mcontext,ControlCallBack callBack) {
			this.callBack = callBack;
			mDialog = MyProgressDialog.createDialog(mcontext);
			mDialog.setCancelable(false);
			context = mcontext;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.setMessage(R.string.wating);
			mDialog.show();
		}
		
		@Override
		protected ResultInfo doInBackground(ManageDevice... params) {
			byte[] querySleepInfoData = null;
			device = params[0];
			querySleepInfoData = EairSendDataUnit.getdataData("BB000680000002004101FB7D");
			
			String data = mOperatUtils.sendCMD(device, querySleepInfoData);
			data = mBlNetwork.requestDispatch(data);
			Gson gson = new Gson();
			// Gson returns null for a null reply string, so no reply ends up as the
			// send_data_error toast.
			ResultInfo mResultInfo = gson.fromJson(data, ResultInfo.class);
			if (mResultInfo != null) {
				if (mResultInfo.getCode() == 0) {
					// The payload is turned into a string and checked against a fixed prefix; any
					// other reply is marked -5, the code the caller treats as no curve stored.
					String tmp = CommonUnit.parseData(mResultInfo.getDatas());
					if (!tmp.startsWith("bb00070000004b00")) {
						// 没有睡眠曲线数据
						mResultInfo.setCode(-5);
					} else {
						device.setSleepInfoList(mBlAuxParse.parseSleepInfoList(mResultInfo.getDatas()));
						if (device.getSleepInfoList() != null && 
								!device.getSleepInfoList().isEmpty()) {
							try {
								sleepLineDao = SleepLineDao.getInstance(context);
								sleepLinePointDao = SleepLinePointDao.getInstance(context);
								// The points of an existing sleep line are deleted before the new
								// ones are written, and its selected flag follows sleepMode == 1.
								// With no stored sleep line, the loop below writes nothing.
								SleepLine sleepLine = sleepLineDao.getSleepLineByMac(device.getDeviceMac());
								if (sleepLine != null) {
									sleepLinePointDao.deleteSleepLinePointBySleepLineId(sleepLine.getId());
									if (device.getAuxInfo().sleepMode == 1) {
										sleepLine.setSelected(true);
									}else {
										sleepLine.setSelected(false);
									}
									sleepLineDao.createOrUpdate(sleepLine);
									
								}
								// Each curve entry becomes two points with the same order,
								// temperature and wind speed, one with mode 1 and one with mode 4.
								// Example: three entries give six rows, with orders 1,1,2,2,3,3.
								for(int i = 0; sleepLine != null && i < device.getSleepInfoList().size(); i ++){
									SleepLinePoint sleepLinePoint = new SleepLinePoint();
									sleepLinePoint.setTemp(device.getSleepInfoList().get(i).getTem());
									sleepLinePoint.setSleepLineId(sleepLine.getId());
									sleepLinePoint.setOrder(i+1);
									sleepLinePoint.setMode(1);
									sleepLinePoint.setWindSpeed(device.getSleepInfoList().get(i).getWind());
									sleepLinePointDao.createOrUpdate(sleepLinePoint);
										
									SleepLinePoint sleepLinePointheat = new SleepLinePoint();
									sleepLinePointheat.setTemp(device.getSleepInfoList().get(i).getTem());
									sleepLinePointheat.setSleepLineId(sleepLine.getId());
									sleepLinePointheat.setOrder(i+1);
									sleepLinePointheat.setMode(4);
									sleepLinePointheat.setWindSpeed(device.getSleepInfoList().get(i).getWind());
									sleepLinePointDao.createOrUpdate(sleepLinePointheat);
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					try {
						// A device reply that already carries -5 reaches this branch; then only
						// the selected flag is updated and no points change.
						if (mResultInfo.getCode() == -5) {
							sleepLineDao = SleepLineDao.getInstance(context);
							sleepLinePointDao = SleepLinePointDao.getInstance(context);
							SleepLine sleepLine = sleepLineDao.getSleepLineByMac(device.getDeviceMac());
							if (sleepLine != null) {
								if (device.getAuxInfo().sleepMode == 1) {
									sleepLine.setSelected(true);
								} else {
									sleepLine.setSelected(false);
								}
								sleepLineDao.createOrUpdate(sleepLine);
							}
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} 
			}
			return mResultInfo;
		}
		
		@Override
		protected void onPostExecute(ResultInfo result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if (result != null) {
				// -5 goes to success as well, so a missing curve is not shown to the user as an
				// error.
				if (result.getCode() == 0 || result.getCode() == -5) {
					if (callBack != null) {
						callBack.success(result);
					}
				} else {
					CommonUnit.toastShow(context, ErrCodeParseUnit.parser(context, result.getCode()));
				}
			} else {
				CommonUnit.toastShow(context, context.getString(R.string.send_data_error));
			}
			
		}
		
	}
	
	/**
	 *	进行固件升级
	 *
	 */
	class FirmWareUpdata extends AsyncTask<ManageDevice, Void, ResultInfo>{
		
		MyProgressDialog mDialog = null;
		ControlCallBack callBack = null;
		String url = "";
		Context context = null;
		ManageDevice device;
		/**
		 * Version recorded before the upgrade; the task counts as successful only once the device
		 * reports a higher one.
		 */
		int preVersion = 0;
		
		public FirmWareUpdata(Context cxt,String url,ControlCallBack callBack) {
			this.url = url;
			this.callBack = callBack;
			context = cxt;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = MyProgressDialog.createDialog(context);
			mDialog.setMessage(R.string.firmware_updating);
			mDialog.show();
		}

		@Override
		protected ResultInfo doInBackground(ManageDevice... parmas) {
			device = parmas[0];
			preVersion = device.getLocalVersion();
			String data = mOperatUtils.firmwareUpgrade(url,device.getDeviceMac());
			ResultInfo mResultInfo = controlAir(data, device);
			// After the device accepts the command, the version is checked up to four times (i
			// from 0 to 3), each after a 10-second sleep, so the wait lasts about 40 s at most.
			// Example: preVersion 26 and a reported "27" on the second check returns after about
			// 20 s. Without a higher version the task returns null, which shows err_network.
			if (mResultInfo != null && mResultInfo.getCode() == 0) {
				// 等待设备升级后重新查询版本
				for (int i = 0; i <= 3; i++) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
					JsonObject result = getDevVersion(device.getDeviceMac());
					if (result != null) {
						int code = result.get("code").getAsInt();
						if(code == 0){
							int version = Integer.parseInt(result.get("version").getAsString());
							if(version > preVersion){
								return mResultInfo;
							}
						}
					}
				}
			}
			return null;
		}

		/**
		 * callBack is called without a null check, so upgradeFirmware needs a non-null callback.
		 */
		@Override
		protected void onPostExecute(ResultInfo result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if (result != null) {
				if (result.getCode() == 0) {
					callBack.success(result);
				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.getCode()));
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
			}
		}
		
	}
	
	public interface GetTokenCallBack{
		/**
		 * failed can receive null when no reply arrived.
		 */
		void success(TokenResult result);
		void failed(TokenResult result);
	}
	
	class GetTokenTask extends AsyncTask<ManageDevice, Void, TokenResult>{
		GetTokenCallBack callback = null;
		public GetTokenTask(GetTokenCallBack callback) {
			this.callback = callback;
		}
		@Override
		protected TokenResult doInBackground(ManageDevice... params) {
			// Fixed query bytes; the parsed AcInfo is stored on the device when it is present. A
			// failure here does not stop the token request that follows.
			byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
			ResultInfo mResultInfo = controlAir(querAcinfoData, params[0]);
			if (mResultInfo != null) {
				if (mResultInfo.getCode() == 0) {
					AcInfo mAcInfo = mBlAuxParse.parseAcInfo(mResultInfo.getDatas());
					if (mAcInfo != null) {
						params[0].setAcInfo(mAcInfo);
					}
				}
			}
			return getToken(params[0].getDeviceMac());
		}
		
		/**
		 * Success needs a non-null result with code 0; anything else, including null, goes to
		 * failed.
		 */
		@Override
		protected void onPostExecute(TokenResult result) {
			super.onPostExecute(result);
			if (result != null && result.getCode() == 0) {
				if (callback != null) {
					callback.success(result);
				}
			}else {
				if (callback != null) {
					callback.failed(result);
				}
			}
		}
		
	}
	
	class GetOnlineTime extends AsyncTask<ManageDevice, Void, TokenResult>{
		GetTokenCallBack callback = null;
		String pid = "";
		String did = "";
		public GetOnlineTime(String pid,String did,GetTokenCallBack callback) {
			this.callback = callback;
			this.pid = pid;
			this.did = did;
		}
		@Override
		protected TokenResult doInBackground(ManageDevice... params) {
			// The mac comes from the device handed to executeOnExecutor.
			return getOnlineTimer(pid,did,params[0].getDeviceMac());
		}
		
		@Override
		protected void onPostExecute(TokenResult result) {
			super.onPostExecute(result);
			if (result != null && result.getCode() == 0) {
				if (callback != null) {
					callback.success(result);
				}
			}else {
				if (callback != null) {
					callback.failed(result);
				}
			}
		}
		
	}
	
	class ClearOnlineTime extends AsyncTask<ManageDevice, Void, TokenResult>{
		GetTokenCallBack callback = null;
		String pid = "";
		String did = "";
		public ClearOnlineTime(String pid,String did,GetTokenCallBack callback) {
			this.callback = callback;
			this.pid = pid;
			this.did = did;
		}
		@Override
		protected TokenResult doInBackground(ManageDevice... params) {
			// Same flow as GetOnlineTime, with the clear request.
			return clearOnlineTimer(pid, did, params[0].getDeviceMac());
		}
		
		@Override
		protected void onPostExecute(TokenResult result) {
			super.onPostExecute(result);
			if (result != null && result.getCode() == 0) {
				if (callback != null) {
					callback.success(result);
				}
			}else {
				if (callback != null) {
					callback.failed(result);
				}
			}
		}
		
	}
	
	class SetPeakValleyTask extends AsyncTask<Void, Void, TokenResult>{
		MyProgressDialog mDialog = null;
		Context mContext = null;
		String start_feng = "";
		String start_end = "";
		String gu_start = "";
		String gu_end = "";
		String pid = "";
		String did = "";
		int enable = 0;
		String mac = "";
		GetTokenCallBack callBack = null;
		boolean silence = false;	//静默
		/**
		 * Token fetched earlier; only its smart_elec enable flag is read, and it must have data
		 * when non-null.
		 */
		TokenResult token;
		
		public SetPeakValleyTask(boolean silence,Context context,String pid,String did, String mac
				,String start_feng,String start_end,String gu_strart,String gu_end,int enable,GetTokenCallBack callBack,TokenResult result) {
			this.mContext = context;
			this.start_feng = start_feng;
			this.start_end = start_end;
			this.gu_start = gu_strart;
			this.gu_end = gu_end;
			this.enable = enable;
			this.pid = pid;
			this.did = did;
			this.mac = mac;
			this.callBack = callBack;
			this.token = result;
			this.silence = silence;
		}
		
		/**
		 * The dialog is always created but shown only when not silent; onPostExecute checks
		 * isShowing before dismissing.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = MyProgressDialog.createDialog(mContext);
			mDialog.setMessage(R.string.wating);
			if (!silence) {
				mDialog.show();
			}
		}
		
		@Override
		protected TokenResult doInBackground(Void... params) {
			// Two steps: set the peak/valley values, then write the returned data back as the
			// token. The enable bit is false only when the previous token's smart_elec is disabled
			// and enable is 0. Example: smart_elec 0 and enable 0 give false; smart_elec 1 gives
			// true whatever enable is. setToken's code and msg replace those in the result. A
			// failed first step is returned unchanged, and an empty setToken reply gives null.
			TokenResult mTokenResult = setPeakValley(pid, did, mac, start_feng, start_end, gu_start, gu_end, enable);
			ResultInfo mResultInfo;
			if (mTokenResult != null && mTokenResult.getCode() == 0) {
		    	Gson gson = new Gson();
		    	JsonElement element = gson.toJsonTree(mTokenResult.getData());
		    	boolean mEnable = true; // token使能位
				if (token != null) {
					if (token.getData().getSmart_elec().enable == 0) {
						if (enable == 0) {
							mEnable = false;
						}
					} 
				}
				mResultInfo = setToken(mac, element, mEnable, 60000);
		    	if (mResultInfo != null) {
		    		mTokenResult.setCode(mResultInfo.getCode());
		    		mTokenResult.setMsg(mResultInfo.getMsg());
				}else {
					return null;
				}
				return mTokenResult;
			}
			return mTokenResult;
		}
		
		@Override
		protected void onPostExecute(TokenResult result) {
			super.onPostExecute(result);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null && result.getCode() == 0) {
				callBack.success(result);
			}else {
				callBack.failed(result);
			}
		}
		
	}
	
	class SetEControlTast extends AsyncTask<Void, Void, TokenResult>{
		MyProgressDialog mDialog = null;
		Context mContext = null;
		String start_feng = "";
		String start_end = "";
		String elec_quantity = "";
		String mac = "";
		String pid = "";
		String did = "";
		int enable = 0;
		int mode = 0;
		GetTokenCallBack callBack = null;
		/**
		 * Token fetched earlier; only its peek_vally enable flag is read.
		 */
		TokenResult token = null;
		boolean silence = false;	//静默
		
		public SetEControlTast(boolean silence,Context context,String pid,String did, String mac
				,String start_feng,String start_end,String elec_quantity,int mode,int enable,GetTokenCallBack callBack,TokenResult result) {
			this.mContext = context;
			this.start_feng = start_feng;
			this.start_end = start_end;
			this.enable = enable;
			this.mac = mac;
			this.elec_quantity = elec_quantity;
			this.mode = mode;
			this.did = did;
			this.pid = pid;
			this.callBack = callBack;
			this.token = result;
			this.silence = silence;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = MyProgressDialog.createDialog(mContext);
			mDialog.setMessage(R.string.wating);
			if (!silence) {
				mDialog.show();
			}
		}
		
		@Override
		protected TokenResult doInBackground(Void... params) {
			// Same two-step flow as SetPeakValleyTask, but the enable bit is cleared only when the
			// previous token's peek_vally is disabled and enable is 0.
			TokenResult econtrol = setEControl(pid, did, mac, start_feng, start_end, elec_quantity, mode, enable);
			ResultInfo mResultInfo;
			if (econtrol != null && econtrol.getCode() == 0) {
		    	Gson gson = new Gson();
		    	JsonElement element = gson.toJsonTree(econtrol.getData());
		    	boolean mEnable = true;	// token使能位
				if (token != null) {
					if (token.getData().getPeek_vally().enable == 0) {
						if (enable == 0) {
							mEnable = false;
						}
					} 
				}
				mResultInfo = setToken(mac, element, mEnable, 60000);
		    	if (mResultInfo != null) {
		    		econtrol.setCode(mResultInfo.getCode());
		    		econtrol.setMsg(mResultInfo.getMsg());
				}else {
					return null;
				}
				return econtrol;
			}
			return econtrol;
		}
		
		@Override
		protected void onPostExecute(TokenResult result) {
			super.onPostExecute(result);
			// callBack is called without a null check, so setEControl needs a non-null callback.
			mDialog.dismiss();
			if (result != null && result.getCode() == 0) {
				callBack.success(result);
			}else {
				callBack.failed(result);
			}
		}
	}
	
	public interface ControlCallBack{
		/**
		 * ControlTask passes null to failed when no reply arrived, so implementations must handle
		 * a null result.
		 */
		void success(ResultInfo result);
		void failed(ResultInfo result);
	}
	public interface ConfigCallBack{
		/**
		 * Carries no code: ConfigTask sends both a non-zero code and an empty reply to failed.
		 */
		void success();
		void failed();
	}
}
