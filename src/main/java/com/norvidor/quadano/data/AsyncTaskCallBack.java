package com.norvidor.quadano.data;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.quadano.db.data.ManageDevice;

/** Callback of a send to a device: before the send, and with the device's answer after it. */
public interface AsyncTaskCallBack {
    void onPreExecute();

    void onPostExecute(ManageDevice device, SendDataResultInfo result);
}
