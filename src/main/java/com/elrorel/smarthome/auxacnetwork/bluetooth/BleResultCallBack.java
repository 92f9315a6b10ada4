/*
 * Implements all ten BleManager.BleListener callbacks as empty methods while staying abstract, so
 * it is used only through subclasses.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

/**
 * BleManager.BleListener with empty defaults, so a caller overrides only what it needs.
 */
public abstract class BleResultCallBack implements BleManager.BleListener {
    @Override
    public void onConnectResult(boolean isOk) {
    }

    @Override
    public void onBleBindResult(boolean isOk, String passCode, String deviceId) {
    }

    @Override
    public void onBindVerifySuccess() {
    }

    @Override
    public void onReceivePayloadData(byte[] data, int sn) {
    }

    @Override
    public void onReceivePayloadJson(String json, int sn) {
    }

    @Override
    public void onSendRawData(String hexStr) {
    }

    @Override
    public void onReceiveRawData(String hexStr) {
    }

    @Override
    public void onConnectionStateChange(int status, int newState) {
    }

    @Override
    public void onGetSessKey(String sessKey) {
    }

    /**
     * An exception passed here is discarded unless a subclass overrides this method, as is every
     * other event.
     */
    @Override
    public void onError(Exception e) {
    }
}
