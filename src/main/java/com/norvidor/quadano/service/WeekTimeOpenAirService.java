/*
 * Carries out a scheduled power-on for one device. The start intent holds the device MAC as its
 * action and a schedule id in the extra "weekTimeId". onStartCommand looks up the device,
 * registers it with the application's network unit and runs QueryAuxDeviceInfoTask, which sends
 * two status queries in the background. When both queries succeed, the task writes the schedule
 * entry's settings into the parsed state, and controlEair sends that state as a control frame.
 * mRunningTasks counts the queries still in flight, and stopWhenIdle stops the service once that
 * count reaches zero.
 */
package com.norvidor.quadano.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import cn.com.broadlink.blnetworkunit.ScanDevice;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.common.DataPassthroughtUnit;
import com.norvidor.quadano.data.AsyncTaskCallBack;
import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.WeekTimeInfo;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.db.data.dao.WeekTimeInfoDao;
import com.norvidor.quadano.net.DataPassthroughNetUnit;
import com.norvidor.quadano.net.EairSendDataUnit;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public class WeekTimeOpenAirService extends Service {
    /**
     * Schedule id from the latest start intent, or 0 when the extra is absent. Each task copies it
     * when it is constructed, so a later start cannot change which entry an earlier task applies.
     */
    private long                     weekTimeId;
    private Context                  context;
    private DataPassthroughtUnit     mDataPassthroughtUnit;
    private BLAuxParse               mBlAuxParse;
    private AuxApplaction            mApplication;
    private WeekTimeInfo             weekTimeInfo;
    private WeekTimeInfoDao          weekTimeInfoDao;

    private DataPassthroughNetUnit    mOldModuleNetUnit;

    private volatile DatabaseHelper  mHelper;

    private int                      mRunningTasks;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        context = this;
        mBlAuxParse = new BLAuxParse();
        mApplication = (AuxApplaction) getApplication();
        // The helper is obtained on the first start and kept across later starts until onDestroy
        // releases it.
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        try {
            ManageDeviceDao mdDao = new ManageDeviceDao(mHelper);
            // WeekTimesManage sets the action to the entry's MAC, so the action is the key for the
            // device lookup.
            String mAddress = intent != null ? intent.getAction() : null;
            if (mAddress != null) {
                ManageDevice mDevice = mdDao.getDeviceByMac(mAddress);
                weekTimeId = intent.getLongExtra("weekTimeId", 0);
                // An unknown MAC starts no task and leaves the counter unchanged, so nothing on
                // this path stops the service.
                if (mDevice != null) {

                    ScanDevice scanDevice = new ScanDevice();
                    scanDevice.deviceName = mDevice.getDeviceName();
                    scanDevice.deviceType = mDevice.getDeviceType();
                    scanDevice.id = mDevice.getTerminalId();
                    scanDevice.lock = mDevice.getDeviceLock();
                    scanDevice.mac = mDevice.getDeviceMac();
                    scanDevice.password = mDevice.getDevicePassword();
                    scanDevice.publicKey = mDevice.getPublicKey();
                    scanDevice.subDevice = (short) mDevice.getSubDevice();

                    // Both branches wrap the application's static network unit in the same way.
                    // The first branch initialises that unit beforehand, because addDevice below
                    // reads the static field.
                    if (AuxApplaction.mBlNetworkUnit == null) {
                        mApplication.initBLNetWork();
                        mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplaction.mBlNetworkUnit);
                        mOldModuleNetUnit = new DataPassthroughNetUnit(mDataPassthroughtUnit);
                    } else {
                        mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplaction.mBlNetworkUnit);
                        mOldModuleNetUnit = new DataPassthroughNetUnit(mDataPassthroughtUnit);
                    }
                    // 添加到网络组件当中
                    AuxApplaction.mBlNetworkUnit.addDevice(scanDevice);
                    // Counted before execute, so this query is covered before any of its callbacks
                    // can call stopWhenIdle.
                    mRunningTasks++;
                    new QueryAuxDeviceInfoTask().execute(mDevice);
                }

            }

        } catch (SQLException e) {
            // A failed DAO setup or lookup is only logged, and no task is started.
            e.printStackTrace();
        }
        // START_STICKY lets the system recreate the service with a null intent, which sends
        // nothing.
        return START_STICKY;
    }

    /**
     * Builds the control frame from auxInfo and sends it to the device queried in onStartCommand.
     */
    private void controlEair(ManageDevice device, AuxInfo auxInfo) {

        byte[] controlAuxData = mBlAuxParse.controlAux(auxInfo);
        Log.i("send data", CommonUnit.parseData(controlAuxData));
        // In the callback, code 0 logs the reply, a nonzero code shows a toast with the parsed
        // error, and a null result shows the network error toast.
        mOldModuleNetUnit.sendData(device, controlAuxData, new AsyncTaskCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(ManageDevice manageDevice, SendDataResultInfo result) {
                if (result != null) {
                    if (result.resultCode == 0) {
                        Log.i("receive data", CommonUnit.parseData(result.data));
                    } else {
                        CommonUnit.toastShow(context, getString(R.string.error_on_time) + ErrCodeParseUnit.parser(context, result.getResultCode()));
                    }
                } else {
                    CommonUnit.toastShow(context, getString(R.string.error_on_time) + getString(R.string.err_network));
                }
                // Stop on success and on failure alike, so the last alarm firing still running ends
                // the service once its reply arrives.
                stopWhenIdle();
            }
        });
    }


    /**
     * Started-only service: binding is refused by returning null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }

    /**
     * Pre-decrements the counter and stops the service when the count reaches zero or below. For
     * example, if two alarms start the service the count is 2; the first reply leaves 1 and the
     * service keeps running, and the second leaves 0 and calls stopSelf.
     */
    private void stopWhenIdle() {
        if (--mRunningTasks <= 0) {
            stopSelf();
        }
    }

    /**
     * Queries the device off the main thread, then on the main thread applies the schedule entry
     * and passes the state to controlEair.
     */
    class  QueryAuxDeviceInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
        ManageDevice manageDevice;
        /**
         * Captured from the outer weekTimeId at construction, which fixes the entry this run
         * applies.
         */
        long taskWeekTimeId = weekTimeId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected SendDataResultInfo doInBackground(ManageDevice... params) {
            manageDevice = params[0];
            // Sends the first fixed query frame. Only when it succeeds is its reply parsed into
            // acInfo and the second frame sent, whose reply is parsed into auxInfo.
            byte[] queryAcinfo = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
            SendDataResultInfo result = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), queryAcinfo);
            byte[] queryAuxinfo;
            if (result != null && result.resultCode == 0) {
                    manageDevice.setAcInfo(mBlAuxParse.parseAcInfo(result.data));
                    queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
                    result = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), queryAuxinfo);
                    if (result != null && result.resultCode == 0) {
                        manageDevice.setAuxInfo(mBlAuxParse.parseAuxInfo(result.data));
                    }
            }
            // Returns the last result sent: the first query's result if it failed, otherwise the
            // second's. So code 0 downstream means both queries succeeded.
            return result;

        }

        @Override
        protected void onPostExecute(SendDataResultInfo result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.resultCode == 0) {
                    AuxInfo mAuxInfo = manageDevice.getAuxInfo();
                    try {
                        weekTimeInfoDao = new WeekTimeInfoDao(mHelper);
                        // When no row has this id, the fields below keep their queried values.
                        weekTimeInfo = weekTimeInfoDao.queryForId(taskWeekTimeId);
                        if (weekTimeInfo != null) {

                            // Sets open to 1, clears hasClean, setTem05 and hasSleep, then copies
                            // mode, temperature and wind speed from the entry.
                            mAuxInfo.open = 1;
                            mAuxInfo.hasClean = 0;
                            mAuxInfo.setTem05 = 0;
                            mAuxInfo.hasSleep = 0;
                            mAuxInfo.mode = weekTimeInfo.getMode();
                            mAuxInfo.tem = weekTimeInfo.getTemp();
                            mAuxInfo.windSpeed = weekTimeInfo.getWindSpeed();
                            if (weekTimeInfo.isVoice()) {
                                mAuxInfo.voice = weekTimeInfo.getWindSpeed();
                            } else {
                                mAuxInfo.voice = 0;
                            }

                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Runs even when the entry was missing or the lookup threw, in which case the
                    // state is sent as queried. The stop then comes from the send callback.
                    controlEair(manageDevice, mAuxInfo);
                } else {
                    CommonUnit.toastShow(context, getString(R.string.error_on_time) + ErrCodeParseUnit.parser(context, result.getResultCode()));
                    // No control frame follows a failed query, so this branch lowers the count
                    // itself.
                    stopWhenIdle();
                }
            } else {
                CommonUnit.toastShow(context, getString(R.string.error_on_time) + getString(R.string.err_network));
                stopWhenIdle();
            }
        }
    }

}
