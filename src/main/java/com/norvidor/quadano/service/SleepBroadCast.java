/*
 * Handles an alarm broadcast whose action is a device MAC and moves that air conditioner along its
 * selected sleep curve. onReceive looks the device up, registers it with ControlTools and starts a
 * task that reads the unit's status. Back on the main thread, the task picks the curve point for
 * the time elapsed since sleep mode was turned on, copies that point's values into the status and
 * sends it back as a control command. Once the last point is reached, the sleep flag is cleared
 * and the repeating alarm for that MAC is cancelled. Failures are shown as toasts.
 */
package com.norvidor.quadano.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.quadano.controltools.ControlTools;
import com.norvidor.quadano.data.ResultInfo;
import com.norvidor.quadano.db.data.DatabaseHelper;
import com.norvidor.quadano.db.data.ManageDevice;
import com.norvidor.quadano.db.data.SleepLine;
import com.norvidor.quadano.db.data.SleepLinePoint;
import com.norvidor.quadano.db.data.dao.ManageDeviceDao;
import com.norvidor.quadano.db.data.dao.SleepLineDao;
import com.norvidor.quadano.db.data.dao.SleepLinePointDao;
import com.norvidor.quadano.net.ErrCodeParseUnit;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠曲线定时广播，按当前时间对应的曲线点控制空调
 *
 */
public class SleepBroadCast extends BroadcastReceiver {
    private BLAuxParse mBlAuxParse;
    private AuxApplaction mApplication;
    /**
     * Kept for the async task, which uses it for DAO access, toasts and cancelling the alarm after
     * onReceive has returned.
     */
    private Context context;


    private ControlTools mControlTool = null;
    /**
     * Reference for ORMLite's reference-counted OpenHelperManager, taken and released within each
     * onReceive call.
     */
    private volatile DatabaseHelper mHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        mBlAuxParse = new BLAuxParse();
        mApplication = (AuxApplaction) context.getApplicationContext();
        mControlTool = ControlTools.getInstance(mApplication);

        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }

        try {
            ManageDeviceDao deviceDao = ManageDeviceDao.getInstace(mApplication);
            // The alarm carries the target device MAC as the intent action; a broadcast without an
            // action does nothing.
            if (intent.getAction() != null) {
                ManageDevice device = deviceDao.getDeviceByMac(intent.getAction());
                if (device != null) {
                    mControlTool.addDevice(device);
                    new QueryAuxDeviceInfoTask().execute(device);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Released at the end of onReceive, so the count taken above goes back down once per
        // broadcast; the DAOs used later come from their own getInstance calls.
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }

    // 查询设备当前状态
    class QueryAuxDeviceInfoTask extends AsyncTask<ManageDevice, Void, ResultInfo> {
        /**
         * Stored in doInBackground so onPostExecute can read the status parsed onto the device.
         */
        ManageDevice mDevice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResultInfo doInBackground(ManageDevice... params) {

            mDevice = params[0];
            // Two fixed queries run in sequence: the first reply is parsed into the device's
            // AcInfo, the second into its AuxInfo. If the first fails, its result (null or an
            // error) is returned without the second query.
            ResultInfo rs = mControlTool.getDeviceData(mDevice,
                    "BB0006800000020021011B7E");
            if (rs != null && rs.getCode() == 0) {
                mDevice.setAcInfo(mBlAuxParse.parseAcInfo(rs.getDatas()));
                rs = mControlTool.getDeviceInfo(mDevice,
                        "BB0006800000020011012B7E");
                if (rs == null || rs.getCode() != 0) {
                    return rs;
                }

                if (rs.getCode() == 0) {
                    AuxInfo auxInfo = mBlAuxParse.parseAuxInfo(rs.getDatas());
                    mDevice.setAuxInfo(auxInfo);
                }
            }
            return rs;
        }

        /**
         * On success, loads the selected sleep curve for this MAC and its points for the unit's
         * current mode, then overrides the status with the point for the elapsed time. The status
         * is sent even when no curve is selected or a database error occurs, in which case it goes
         * out unchanged.
         */
        @Override
        protected void onPostExecute(ResultInfo rs) {
            super.onPostExecute(rs);
            if (rs != null) {
                if (rs.getCode() == 0) {
                    // 设置 睡眠模板 对应数据 开始
                    AuxInfo auxInfo = mDevice.getAuxInfo();
                    try {
                        SleepLineDao sleepLineDao = SleepLineDao
                                .getInstance(mApplication);
                        SleepLinePointDao sleepLinePointDao = SleepLinePointDao
                                .getInstance(mApplication);
                        SleepLine sleepLine = sleepLineDao
                                .getSleepLineListByIsSelectedAndMac(true, mDevice.getDeviceMac());
                        if (sleepLine != null) {
                            List<SleepLinePoint> list = new ArrayList<SleepLinePoint>();
                            // 查询出 睡眠曲线圆点
                            list.addAll(sleepLinePointDao
                                    .getSleepLinePointListBySleepLineIdAndMode(
                                            sleepLine.getId(), auxInfo.mode));
                            // elapsedRealtime counts from boot, so getOpenSleepModeTime must be on
                            // the same clock for the difference to mean elapsed time.
                            long time = SystemClock.elapsedRealtime();
                            // 算出点的序号
                            int pointStep = (int) ((time - sleepLine
                                    .getOpenSleepModeTime()) / 1000 / 60 / 30);

                            // Each point covers 30 minutes: 95 minutes after sleep mode began
                            // gives 95 / 30 = 3, the fourth point. A negative step, or one past
                            // the last point, leaves the status unchanged.
                            if (pointStep >= 0 && pointStep <= list.size() - 1) {
                                auxInfo.mode = list.get(pointStep).getMode();
                                auxInfo.tem = list.get(pointStep).getTemp();
                                auxInfo.setTem05 = 0;
                                auxInfo.windSpeed = list.get(pointStep)
                                        .getWindSpeed();
                                if (list.get(pointStep).isVoice()) {
                                    auxInfo.voice = list.get(pointStep)
                                            .getWindSpeed();
                                } else {
                                    auxInfo.voice = 0;
                                }
                            }
                            // Also true on the last point itself, so that point is applied and
                            // then the curve ends; an empty list gives size - 1 = -1, which ends
                            // the curve at once with no point applied.
                            if (pointStep >= list.size() - 1) {
                                auxInfo.hasSleep = 0;

                                // 线已走完，取消广播
                                AlarmManager am = (AlarmManager) context
                                        .getSystemService(Context.ALARM_SERVICE);
                                // The cancel matches the registered alarm only if this intent has
                                // the same component and action and the request code is the same
                                // 0; extras are not compared.
                                Intent intent = new Intent(context, SleepBroadCast.class);
                                intent.setAction(mDevice.getDeviceMac());

                                PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                                        intent, PendingIntent.FLAG_CANCEL_CURRENT);

                                am.cancel(pi);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // 设置 睡眠模板 对应数据 结束
                    controlEair(mDevice, auxInfo);
                } else {
                    // Nonzero codes are turned into text; a null result shows the generic network
                    // error.
                    CommonUnit.toastShow(context,
                            ErrCodeParseUnit.parser(context, rs.getCode()));
                }
            } else {
                CommonUnit.toastShow(context, R.string.err_network);
            }
        }

    }

    /**
     * Builds the plain control command from the edited status and sends it asynchronously; success
     * is silent, and failure shows a toast with the parsed code, or the network error when no
     * result arrived.
     */
    private void controlEair(ManageDevice device, AuxInfo auxInfo) {
        byte[] data = mBlAuxParse.controlAux(auxInfo);
        // The command goes to the device whose status was queried here.
        mControlTool.controlAir(device,
                data, new ControlTools.ControlCallBack() {

                    @Override
                    public void success(ResultInfo reslut) {
                    }

                    @Override
                    public void failed(ResultInfo reslut) {

                        if (reslut != null) {
                            CommonUnit.toastShow(context,
                                    ErrCodeParseUnit.parser(context,
                                            reslut.getCode()));
                        } else {
                            CommonUnit.toastShow(context,
                                    R.string.err_network);
                        }
                    }
                });
    }
}
