/*
 * Runs as a sticky background service that switches air conditioners on or off by distance while
 * the auto-home setting is on, using a location fix requested about every 60 seconds. Each valid
 * fix is stored in the AuxApplaction latitude and longitude fields. autoHome then compares the fix
 * with every saved device's coordinates and starts a QueryAuxDeviceInfoTask for any device whose
 * recorded auto state does not match its side of the radius. The task reads the unit's status,
 * replaces the power value and sends the control command; on success it records the new auto
 * state, on failure it may show a system-level error dialog. The isShow and isOnOff fields, shared
 * by all devices, decide whether that dialog may appear.
 */
package com.norvidor.quadano.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.AutoUnit;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.FileUtils;
import com.norvidor.quadano.common.Settings;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.quadano.view.CustomDialog;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocationService extends Service {

    public static final String ACTION = "com.aux.service.PollingService";

    /**
     * Parser that turns device replies into AuxInfo and AuxInfo into control bytes; the background
     * tasks call it from their worker threads.
     */
    private BLAuxParse mBlAuxParse = new BLAuxParse();
    private ControlTools mControlTool = null;
    private ManageDeviceDao mDeviceDAO = null;

    private AutoUnit mAutoUnit;

    /**
     * Auto-home radius, the stored setting times 1000, so a setting of 2 gives 2000; it is
     * compared with CommonUnit.getLocationDistance, whose result saveInfoToFile labels in metres,
     * and autoHome re-reads it for every device.
     */
    private float autoHomeDistance;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    private CustomDialog customDialog;
    /**
     * Whether a failure dialog may appear; the dialog's check box clears it, and autoHome sets it
     * back to true whenever isOnOff flips, so muting lasts only until the next inside/outside
     * change.
     */
    private boolean isShow = true;
    /**
     * Direction of the last command autoHome started: true after a power-on request, false after a
     * power-off; one flag covers all devices.
     */
    private boolean isOnOff;

    @Override
    public void onCreate() {
        super.onCreate();
        mAutoUnit = new AutoUnit(this);
        autoHomeDistance = mAutoUnit.getAutoHomeDistance() * 1000;

        mControlTool = ControlTools.getInstance(this);
        mDeviceDAO = ManageDeviceDao
                .getInstace(getApplicationContext());
        // The dialog is built on the application context, which is why showDialog changes its
        // window type before showing it.
        customDialog = CustomDialog.createDialog(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The setting is read on every start command, so starting the service again after the user
        // changes it either begins location updates or tears the client down.
        if (checkIfSetAuto()) {
            initGPRS();
        } else {
            stopLocation();
        }

        // START_STICKY lets the system recreate the service after killing it; the intent may then
        // be null, which does no harm because it is not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 查询是否有自动回家功能被设置
    private boolean checkIfSetAuto() {

        return mAutoUnit.getOpenAutoHome();
    }


    /**
     * 初始化GPRS地图定位功能
     */
    public void initGPRS() {
        // Guard so repeated start commands reuse the running client instead of creating a second
        // client and listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this.getApplicationContext());
            locationOption = new AMapLocationClientOption();
            //设置定位模式为仅使用设备传感器Device_Sensors
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            //设置定位监听
            locationClient.setLocationListener(new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation location) {
                    // Error code 0 marks a successful fix; anything else is dropped without
                    // touching the stored position.
                    if (null != location

                            && location.getErrorCode() == 0) {

                        // Fixes outside the valid latitude and longitude ranges never reach the
                        // shared position or autoHome.
                        if (!(location.getLatitude() < -90 || location.getLatitude() > 90
                                || location.getLongitude() < -180 || location.getLongitude() > 180
                                || location.getLatitude() == Double.MIN_VALUE
                                || location.getLatitude() == Double.MIN_VALUE)) {
                            // Published for other components; UpdateDeviceLcationService copies
                            // these into devices that lack a location.
                            AuxApplaction.mLatitude = location.getLatitude();
                            AuxApplaction.mLongitude = location.getLongitude();
                            //自动回家判断
                            if (mAutoUnit.getOpenAutoHome()) {
                                // The setting is re-read for each fix, so turning auto-home off
                                // stops commands at once, even though location updates keep
                                // running until the next start command.
                                autoHome(location);
                            }
                        }
                    }
                }
            });
            // initOption must fill locationOption before it is handed to the client, and the
            // listener is set before startLocation so no fix arrives without it.
            initOption();
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * For each device with a saved position, picks power-on or power-off by distance and starts a
     * command only when the stored auto state differs: state 1, set after a successful power-on,
     * blocks another power-on, and state 2 blocks another power-off. A failed command leaves the
     * state unchanged, so it is retried on the next fix. Example: with radius 1000, a device 400
     * away in state 2 gets a power-on task; once the task succeeds and stores state 1, later fixes
     * send nothing for that device.
     */
    private void autoHome(AMapLocation location) {
        try {
            // A coordinate of exactly 0 is treated as having no position, both for this fix and
            // for the devices below.
            if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                List<ManageDevice> devices = mDeviceDAO.getDevice();
                for (ManageDevice device : devices) {
                    // 跳过没有位置信息的设备
                    if (device.getLongitude() != 0 && device.getLatitude() != 0) {
                        autoHomeDistance = mAutoUnit.getAutoHomeDistance() * 1000;
                        double distance = CommonUnit.getLocationDistance(location.getLatitude(), location.getLongitude(),
                                device.getLatitude(), device.getLongitude());

                        // Only strictly less than the radius counts as home; a distance equal to
                        // the radius falls into the power-off branch.
                        if (distance < autoHomeDistance
                                && mAutoUnit.getAutoState(device.getDeviceMac()) != 1) {
                            // When the direction switches from off to on, dialogs are allowed
                            // again even if the user had muted them.
                            if (!isOnOff) {
                                isShow = true;
                            }
                            isOnOff = true;
                            // Each call starts a separate task, so with several devices several
                            // commands are queued, each with its own power value.
                            new QueryAuxDeviceInfoTask(1).execute(device);
                        } else {
                            if (distance >= autoHomeDistance
                                    && mAutoUnit.getAutoState(device.getDeviceMac()) != 2) {
                                // Mirror of the power-on case: a switch from on to off re-enables
                                // dialogs.
                                if (isOnOff) {
                                    isShow = true;
                                }
                                isOnOff = false;
                                new QueryAuxDeviceInfoTask(0).execute(device);
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // A database failure skips this fix; the next fix tries again.
            e.printStackTrace();
        }
    }

    // 查询设备状态并按自动回家设置开关空调
    class QueryAuxDeviceInfoTask extends AsyncTask<ManageDevice, Void, ResultInfo> {
        int powerState; //0:关   1:开
        /**
         * Set in doInBackground and read in onPostExecute to store the auto state under this
         * device's MAC.
         */
        ManageDevice manageDevice;

        public QueryAuxDeviceInfoTask(int powerState) {
            this.powerState = powerState;
        }

        @Override
        protected ResultInfo doInBackground(ManageDevice... params) {

            // Only the first argument is handled; autoHome passes exactly one device per task.
            this.manageDevice = params[0];

            if (manageDevice == null) {
                return null;
            }

            // The first query only acts as a gate: its data is not used, but a null or failing
            // reply ends the task before the status read.
            ResultInfo rs = mControlTool
                    .getDeviceData(
                            manageDevice,
                            "BB0006800000020021011B7E");
            if (rs == null || rs.getCode() != 0) {
                return rs;
            }
            // This reply carries the status parsed into AuxInfo; the current settings are kept and
            // only the power field is replaced, so the command changes nothing but on/off.
            rs = mControlTool
                    .getDeviceInfo(
                            manageDevice,
                            "BB0006800000020011012B7E");
            if (rs != null && rs.getCode() == 0) {
                if (rs.getCode() == 0) {
                    AuxInfo auxInfo = mBlAuxParse.parseAuxInfo(rs
                            .getDatas());
                    // An unparseable status returns null, which onPostExecute reports as a network
                    // error.
                    if (auxInfo == null) {
                        return null;
                    }
                    auxInfo.open = powerState;
                    // Sends the command synchronously on this worker thread; its result becomes
                    // the task result.
                    rs = controlEair(manageDevice, auxInfo);
                }
            }

            return rs;
        }

        /**
         * Runs on the main thread. Success stores auto state 2 for power-off and 1 for power-on,
         * which autoHome uses to avoid resending. Any failure leaves the state as it was, and a
         * dialog appears only while isShow is true, the app process is in the foreground and no
         * dialog is already showing.
         */
        @Override
        protected void onPostExecute(ResultInfo rs) {
            super.onPostExecute(rs);
            if (rs != null) {

                if (rs.getCode() == 0) {
                    if (powerState == 0) {
                        mAutoUnit.putAutoState(manageDevice.getDeviceMac(), 2);
                    } else {
                        mAutoUnit.putAutoState(manageDevice.getDeviceMac(), 1);
                    }

                } else {
                    if (isShow) {
                        if (isAppOnForeground() && !customDialog.isShowing()) {
                            // Nonzero codes are turned into text by ErrCodeParseUnit; a null
                            // result shows the generic network error instead.
                            showDialog(ErrCodeParseUnit.parser(
                                    LocationService.this, rs.getCode()));
                        }
                    }
                }

            } else {
                if (isShow) {
                    if (isAppOnForeground() && !customDialog.isShowing()) {
                        showDialog(R.string.err_network);
                    }
                }

            }
        }

    }

    /**
     * Shows an error from a string resource. The listener is replaced on every call; ticking the
     * check box before confirming clears isShow, muting further failure dialogs until autoHome
     * next flips isOnOff.
     */
    private void showDialog(int errMsg) {

        customDialog.setYesBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (customDialog.getCheckBoxIsCheck()) {
                    isShow = false;
                }
                customDialog.dismiss();


            }
        });
        customDialog.setTextError(errMsg);
        // A dialog on a non-activity context has no window token, so it is shown as a system alert
        // window, which requires the overlay permission.
        customDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        customDialog.show();
    }


    /**
     * Same as the resource version but takes ready text, used for parsed error codes.
     */
    private void showDialog(String errMsg) {
        customDialog.setYesBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (customDialog.getCheckBoxIsCheck()) {
                    isShow = false;
                }
                customDialog.dismiss();
            }
        });
        customDialog.setTextError(errMsg);
        customDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        customDialog.show();
    }

    /**
     * Builds the control bytes from the edited AuxInfo: device type 20132 uses the sub-device
     * form, which also takes the device's sub-device number, and every other type uses the plain
     * form. The send is synchronous, and its ResultInfo goes back to the calling task.
     */
    private ResultInfo controlEair(ManageDevice manageDevice, AuxInfo auxInfo) {

        byte[] controlData = null;
        if (manageDevice.getDeviceType() != 20132) {
            controlData = mBlAuxParse.controlAux(auxInfo);
        } else {
            controlData = mBlAuxParse.controlAuxBySub(manageDevice.getSubDevice(), auxInfo);
        }

        return mControlTool.controlAir(controlData, manageDevice);
    }


    /**
     * Does nothing to a missing client; otherwise it stops updates and releases the client, and
     * the field is cleared so the next initGPRS builds a fresh one.
     */
    private void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates end with the service, so the listener stops firing once it is gone.
        stopLocation();
    }

    //初始化定位参数
    private void initOption() {
        //设置是否需要显示地址信息
        locationOption.setNeedAddress(false);
        //设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(false);

        //定位间隔60秒
        locationOption.setInterval(60 * 1000);
    }

    /**
     * 保存位置到文件测试用
     *
     * @param device
     */
    private void saveInfoToFile(ManageDevice device, AMapLocation location, double distance, String action) {
        // Writes a plain-text record of one auto-home decision under Settings.LOCATION_PATH, in a
        // file named after the current time to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));

        StringBuffer sb = new StringBuffer();
        sb.append("时间:").append(time).append("\n");
        sb.append("MAC:").append(device.getDeviceMac()).append("\n");
        sb.append("定位点:").append(location.getLatitude() + "," + location.getLongitude()).append("\n");
        sb.append("空调点:").append(device.getLatitude() + "," + device.getLongitude()).append("\n");
        sb.append("执行动作:").append(action).append("\n");
        sb.append("距离:").append(distance + "米");

        // Reports the mode stored in locationOption, not the source of this fix; initGPRS sets
        // Device_Sensors.
        if (locationOption.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            sb.append("当前定位模式:仅使用网络定位");
        } else if (locationOption.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            sb.append("当前定位模式:仅使用Gps");
        } else {
            sb.append("当前定位模式:Gps网络定位混合使用");
        }

        // Only location types 1, 2, 4 and 6 add a source line; any other type adds nothing.
        switch (location.getLocationType()) {
            case 1: {//卫星定位
                sb.append("定位来源：GPS");
                break;
            }
            case 4: {//缓存定位
                sb.append("定位来源：缓存定位结果");
                break;
            }
            case 2: {//前次定位结果
                sb.append("定位来源：前次的定位结果");
                break;
            }
            case 6: {//基站定位
                sb.append("定位来源：基站定位结果");
                break;
            }
            default:
                break;
        }
        FileUtils.saveBytesToFile(sb.toString()
                .getBytes(), Settings.LOCATION_PATH, time + ".txt");
    }

    /**
     * Looks for a running process named exactly like the package with foreground importance. A
     * null process list counts as background, and processes with other names, such as separate
     * service processes, are never matched.
     */
    public boolean isAppOnForeground() {  // 本应用进程在前台时返回true
        boolean isOnForeground = false;  //通过ActivityManager获得进程信息
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);  //获得本应用的包名
        String packageName = getApplicationContext().getPackageName();  //获得正在运行的应用list
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  //查找本应用的前台进程
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }
}
