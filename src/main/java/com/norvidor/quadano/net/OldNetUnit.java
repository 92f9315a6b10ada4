/*
 * Sends data to a device on a background thread through the static mBlNetworkUnit of
 * AuxApplaction, choosing the send call by device type. Progress is reported to an
 * AsyncTaskCallBack on the main thread. sendData builds an AsyncTask that carries the data and the
 * order value. doInBackground returns the result info, or null when no device is given, and
 * onPreExecute and onPostExecute forward to the callback.
 */
package com.norvidor.quadano.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.data.AsyncTaskCallBack;
import com.norvidor.quadano.db.data.ManageDevice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 网络控制老模块
 * </p>
 */
public class OldNetUnit {
    private static ExecutorService FULL_TASK_EXECUTOR;

    private int repeatCount = 2;

    private int sec1 = 3;

    private int sec2 = 3;

    public OldNetUnit() {
        // Every new instance replaces the static pool, so later tasks from any instance run on the
        // pool created last.
        FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
    }

    @SuppressLint("NewApi")
    public void sendData(ManageDevice manageDevice, byte[] data, AsyncTaskCallBack callBackLisnter) {
        // Defaults the order to 0x65, which only the oldSendData branch passes on.
        sendData(manageDevice, data, (short) 0x65, callBackLisnter);
    }
    
    @SuppressLint("NewApi")
    public void sendData(ManageDevice manageDevice, byte[] data, short order, AsyncTaskCallBack callBackLisnter) {
        OldModleSendDataTask task = new OldModleSendDataTask(callBackLisnter, data, order);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On Honeycomb and later, plain execute() is serial, so the cached pool is used to let
            // sends overlap.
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
            // manageDevice is null here when no device was passed, because doInBackground copied
            // it from that null argument.
            mOnAuthLisnter.onPostExecute(manageDevice, result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mOnAuthLisnter.onPreExecute();
        }

        @Override
        protected SendDataResultInfo doInBackground(ManageDevice... params) {
            manageDevice = params[0];
            
            if(manageDevice == null){
                return null;
            } else {
                SendDataResultInfo sendDataResultInfo = null;
                // Type 20010 goes through sendData, which takes no order; every other type goes
                // through oldSendData with the order. Both receive sec1, sec2 and repeatCount,
                // fixed at 3, 3 and 2.
                if (manageDevice.getDeviceType() == 20010) {
                    // AuxApplaction.mBlNetworkUnit must be set before a send runs, or this line
                    // throws a NullPointerException on the background thread.
                    sendDataResultInfo = AuxApplaction.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), data, sec1, sec2, repeatCount);
                } else {
                    sendDataResultInfo = AuxApplaction.mBlNetworkUnit.oldSendData(manageDevice.getDeviceMac(), data, order, sec1, sec2, repeatCount);
                }
                return sendDataResultInfo;
            }
        }
    }
}
