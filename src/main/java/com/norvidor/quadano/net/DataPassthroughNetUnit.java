/*
 * Sends raw bytes to a device on a background thread and reports back on the main thread through
 * an AsyncTaskCallBack. sendData wraps each send in an AsyncTask. Its doInBackground hands the
 * device's MAC, type and bytes to the DataPassthroughtUnit given at construction. onPreExecute and
 * onPostExecute forward to the callback, and the latter passes both the device and the result
 * info.
 */
package com.norvidor.quadano.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.quadano.common.DataPassthroughtUnit;
import com.norvidor.quadano.data.AsyncTaskCallBack;
import com.norvidor.quadano.db.data.ManageDevice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App与设备直接数据交互
 */

public class DataPassthroughNetUnit {
    private static ExecutorService FULL_TASK_EXECUTOR;

    private int repeatCount = 2;

    private int sec1 = 3;

    private int sec2 = 3;

    private DataPassthroughtUnit mDataPassthroughtUnit;

    public DataPassthroughNetUnit(DataPassthroughtUnit dataPassthroughtUnit) {
        this.mDataPassthroughtUnit = dataPassthroughtUnit;
        // Each construction stores a new cached pool in the static field, so tasks from any
        // instance go to the pool created last.
        FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
    }

    @SuppressLint("NewApi")
    public void sendData(ManageDevice manageDevice, byte[] data, AsyncTaskCallBack callBackLisnter) {
        // Overload that fills in the order value 0x65.
        sendData(manageDevice, data, (short) 0x65, callBackLisnter);
    }

    @SuppressLint("NewApi")
    public void sendData(ManageDevice manageDevice, byte[] data, short order, AsyncTaskCallBack callBackLisnter) {
        OldModleSendDataTask task = new OldModleSendDataTask(callBackLisnter, data, order);
        // From Honeycomb on, plain execute() runs tasks one at a time, so executeOnExecutor with
        // the cached pool lets several sends run at once; on older versions execute() already runs
        // them in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(FULL_TASK_EXECUTOR, manageDevice);
        } else {
            task.execute(manageDevice);
        }
    }

    class OldModleSendDataTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {

        private AsyncTaskCallBack mOnAuthLisnter;

        private ManageDevice manageDevice;

        private byte[] data;

        private short order;

        public OldModleSendDataTask(AsyncTaskCallBack onAuthLisnter, byte[] data, short order) {
            mOnAuthLisnter = onAuthLisnter;
            this.data = data;
            this.order = order;
        }

        @Override
        protected void onPostExecute(SendDataResultInfo result) {
            super.onPostExecute(result);
            mOnAuthLisnter.onPostExecute(manageDevice, result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mOnAuthLisnter.onPreExecute();
        }

        @Override
        protected SendDataResultInfo doInBackground(ManageDevice... params) {
            // Kept in a field so onPostExecute, which runs on the main thread after this returns,
            // can hand the device to the callback.
            manageDevice = params[0];

            if (manageDevice == null) {
                // With no device the send is skipped and the callback receives null for both
                // device and result, which the close-air service reports as a network error.
                return null;
            } else {
                SendDataResultInfo sendDataResultInfo = mDataPassthroughtUnit.sendData(
                        manageDevice.getDeviceMac(), manageDevice.getDeviceType(), data);
                return sendDataResultInfo;
            }
        }
    }
}
