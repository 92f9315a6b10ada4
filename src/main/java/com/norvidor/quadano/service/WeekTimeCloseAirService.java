/*
 * Sends a weekly-schedule "off" command to an air conditioner. Each start carries the device MAC
 * as the intent action and the schedule id as the weekTimeId extra. onStartCommand loads the
 * device, registers it with the BroadLink network unit and launches a task that queries two status
 * blocks from it. On success that status, with power and mode fields zeroed when the schedule row
 * still exists, is sent by controlEair through DataPassthroughNetUnit. mRunningTasks counts starts
 * still in flight; each ending path calls stopWhenIdle, which stops the service once the count
 * reaches zero.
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

public class WeekTimeCloseAirService extends Service {

    /**
     * Holds the id from the latest start; each task copies it when created, because a later start
     * overwrites this field.
     */
    private long weekTimeId;

    private Context context;

    private BLAuxParse mBlAuxParse;

    private DataPassthroughtUnit mDataPassthroughtUnit;

    private DataPassthroughNetUnit mOldModuleNetUnit;

    private WeekTimeInfoDao weekTimeInfoDao;
    
    private WeekTimeInfo weekTimeInfo;
    
    /**
     * Created once on first start and reused by later starts until onDestroy releases it.
     */
    private volatile DatabaseHelper mHelper;
    
    private AuxApplaction mApplication;

    /**
     * Incremented in onStartCommand and decremented in stopWhenIdle, both on the main thread, so
     * no locking is needed.
     */
    private int mRunningTasks;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        context = this;
        mBlAuxParse = new BLAuxParse();
        mApplication = (AuxApplaction) getApplication();
        
        if (mHelper == null) {
        	mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        
        try {
            ManageDeviceDao manageDeviceDao = new ManageDeviceDao(mHelper);
            // A null intent, which a START_STICKY restart can deliver, leaves mac null and skips
            // all work.
            String mac = intent != null ? intent.getAction() : null;
            if (mac != null) {
                ManageDevice device = manageDeviceDao.getDeviceByMac(mac);
                // Defaults to 0 when the extra is missing, so the later lookup finds the row with
                // id 0, or none.
                weekTimeId = intent.getLongExtra("weekTimeId", 0);
                if (device != null) {
                	// Copies the stored device fields into a ScanDevice, the type addDevice takes.
                	ScanDevice mDevice = new ScanDevice();
                	mDevice.deviceName = device.getDeviceName();
                	mDevice.deviceType = device.getDeviceType();
                	mDevice.id = device.getTerminalId();
                	mDevice.lock = device.getDeviceLock();
                	mDevice.mac = device.getDeviceMac();
                	mDevice.password = device.getDevicePassword();
                	mDevice.publicKey = device.getPublicKey();
                	mDevice.subDevice = (short) device.getSubDevice();
                	
                    // addDevice below needs mBlNetworkUnit, so initBLNetWork runs first when it is
                    // null; both branches rebuild the passthrough units, replacing those from an
                    // earlier start.
                    if (AuxApplaction.mBlNetworkUnit == null) {
                        mApplication.initBLNetWork();
                        mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplaction.mBlNetworkUnit);
                        mOldModuleNetUnit = new DataPassthroughNetUnit(mDataPassthroughtUnit);
                    } else {
                        mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplaction.mBlNetworkUnit);
                        mOldModuleNetUnit = new DataPassthroughNetUnit(mDataPassthroughtUnit);
                    }
                    
                    AuxApplaction.mBlNetworkUnit.addDevice(mDevice);
                    // Balanced by exactly one stopWhenIdle call on each path through which the
                    // task can end without throwing.
                    mRunningTasks++;
                    // Uses the default serial executor, so tasks from several starts run one after
                    // another.
                    new QueryAuxDeviceInfoTask().execute(device);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return START_STICKY;
    }

    class QueryAuxDeviceInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {

        ManageDevice manageDevice;

        /**
         * This initializer runs when onStartCommand constructs the task, which fixes the schedule
         * id for this start.
         */
        long taskWeekTimeId = weekTimeId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected SendDataResultInfo doInBackground(ManageDevice... params) {
            manageDevice = params[0];
            SendDataResultInfo sendDataResultInfo = null;

            byte[] querAcinfoData = EairSendDataUnit
                    .getdataData("BB0006800000020021011B7E");
            SendDataResultInfo acInfoResultInfo = mDataPassthroughtUnit.sendData(
                    manageDevice.getDeviceMac(), manageDevice.getDeviceType(), querAcinfoData);
            // Keeps the result of the last query sent. The second query is sent only when the
            // first returns code 0, so a final code of 0 means both succeeded; if the first
            // succeeds and the second fails, the second's code is returned.
            sendDataResultInfo = acInfoResultInfo;

            if (acInfoResultInfo != null && acInfoResultInfo.resultCode == 0) {
                // The parsed status is stored on the device object that onPostExecute reads later.
                manageDevice.setAcInfo(mBlAuxParse.parseAcInfo(acInfoResultInfo.data));

                byte[] queryAuxinfo = EairSendDataUnit
                        .getdataData("BB0006800000020011012B7E");
                SendDataResultInfo auxInfoResultInfo = mDataPassthroughtUnit.sendData(
                        manageDevice.getDeviceMac(), manageDevice.getDeviceType(), queryAuxinfo);
                sendDataResultInfo = auxInfoResultInfo;
                if (auxInfoResultInfo != null && auxInfoResultInfo.resultCode == 0) {
                    manageDevice.setAuxInfo(mBlAuxParse.parseAuxInfo(auxInfoResultInfo.data));
                }
            }
            return sendDataResultInfo;
        }

        @Override
        protected void onPostExecute(SendDataResultInfo result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.resultCode == 0) {
                	// Comes from the second query, which a result code of 0 guarantees was parsed.
                	AuxInfo mAuxInfo = manageDevice.getAuxInfo();
                	try {
						weekTimeInfoDao = new WeekTimeInfoDao(mHelper);
						// If the schedule row no longer exists, the fields stay as read and the
						// device's current state is sent back unchanged.
						weekTimeInfo = weekTimeInfoDao.queryForId(taskWeekTimeId);
						if(weekTimeInfo != null) {
							// Zeroes power and the listed mode fields on the status as read;
							// fields not listed here are sent back with their read values.
							mAuxInfo.open = 0;
							mAuxInfo.sleepMode = 0;
							mAuxInfo.hasSleep = 0;
							mAuxInfo.hasElectHeat = 0;
							mAuxInfo.voice = 0;
							mAuxInfo.hasEco = 0;
							mAuxInfo.hasHealth = 0;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
                	
                	// Sends to the manageDevice queried above.
                	controlEair(manageDevice, mAuxInfo);
                	
                } else {
                    CommonUnit.toastShow(
                            context,
                            getString(R.string.error_off_time)
                                    + ErrCodeParseUnit.parser(context, result.getResultCode()));
                    // Each failure branch ends this start, because START_STICKY would otherwise
                    // keep it alive.
                    WeekTimeCloseAirService.this.stopWhenIdle();
                }
            } else {
                CommonUnit.toastShow(context, getString(R.string.error_off_time) + getString(R.string.err_network));
                WeekTimeCloseAirService.this.stopWhenIdle();
            }
        }
    }

    private void controlEair(ManageDevice device, AuxInfo mAuxInfo) {
        byte[] sendData = null;
        // Encodes the whole status object into the bytes sent; the log shows them as formatted by
        // CommonUnit.parseData.
        sendData = mBlAuxParse.controlAux(mAuxInfo);
        Log.i("send data", CommonUnit.parseData(sendData));

        // The three-argument overload sets order to 0x65; the send runs off the main thread and
        // this callback runs back on it.
        mOldModuleNetUnit.sendData(device, sendData, new AsyncTaskCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(ManageDevice manageDevice, SendDataResultInfo resultData) {
                if (resultData != null) {
                    if (resultData.resultCode == 0) {
                        Log.i("receive data", CommonUnit.parseData(resultData.data));

                    } else {
                        CommonUnit.toastShow(context, getString(R.string.error_off_time)
                                + ErrCodeParseUnit.parser(context, resultData.getResultCode()));
                    }
                } else {
                    CommonUnit.toastShow(context, getString(R.string.error_off_time)
                            + getString(R.string.err_network));
                }
                // Ends this start after every outcome, so one start sends at most one control
                // command.
                WeekTimeCloseAirService.this.stopWhenIdle();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            // Releases the single helper reference taken in onStartCommand, and clears the field
            // so the release happens only once.
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }

    private void stopWhenIdle() {
        // Decrements, then compares: with two starts in flight, the first finish leaves 1 and the
        // service keeps running, and the second leaves 0 and calls stopSelf.
        if (--mRunningTasks <= 0) {
            stopSelf();
        }
    }
    
}
