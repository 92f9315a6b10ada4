package com.elrorel.smarthome.auxacnetwork.bluetooth;

/**
 * Progress and result of a BLE link (BleLinker): Bluetooth switched, device scanned/connected,
 * messages (code 0 carries passcode and MAC, 1-3 are failures), payloads and the linked module.
 */
public interface OnLinkListener {
    void onBluetoothEnabledChanged(boolean enabled);

    void onAuxDeviceScanned(int version);

    void onDeviceConnected(int version, boolean connected);

    void onMessageUpdate(int code, String... messages);

    void onReceivePayloadData(String json);

    void onProgress(LinkingProgress progress);

    void onModuleLinked(LinkedModule module);

    void onModuleLinkTimeOut();

    void onError(String error);

    void onFinished();
}
