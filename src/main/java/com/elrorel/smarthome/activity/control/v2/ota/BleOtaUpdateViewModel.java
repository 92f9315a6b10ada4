/*
 * Builds the phone's side of the Bluetooth firmware transfer and sends each frame through
 * BleManager's UART write. The frames are the update request, the download request that describes
 * the image, fragment replies and the final acknowledgement, all built by ComboProtocol.
 * downloadFile fetches the image, reads it from disk and fills destData, fileSize, partSize and
 * partNumber. sendFileSendAck and sendFileSendSuccessAck reuse those fields, so they depend on a
 * download having finished first.
 */
package com.elrorel.smarthome.activity.control.v2.ota;

import android.content.Context;
import android.os.Environment;

import androidx.lifecycle.MutableLiveData;

import com.dormelor.utils.AuxFileUtils;
import com.elrorel.base.BaseViewModel;
import com.elrorel.http.AuxApi;
import com.elrorel.http.req.WifiSoftwareResp;
import com.elrorel.smarthome.auxacnetwork.bean.BleOtaNotifyBean;
import com.elrorel.smarthome.auxacnetwork.bluetooth.BleManager;
import com.elrorel.smarthome.auxacnetwork.bluetooth.ComboProtocol;
import com.elrorel.smarthome.auxacnetwork.bluetooth.GTransformer;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

public class BleOtaUpdateViewModel extends BaseViewModel {

    /**
     * Set to true after a download returns status 200. Nothing in this class resets it.
     */
    public MutableLiveData<Boolean> downloadFileLiveData = new MutableLiveData<>(false);
    /**
     * Starts as the part size from the device's notification. For images that are not type 1, the
     * part size from the image header may replace it.
     */
    private int partSize;
    private byte[] destData;
    private int partNumber;
    private int fileSize;

    public void requestUpdate(int deviceType, String hardVersion, String softVersion) {
        byte[] bytes = ComboProtocol.sendUpdateRequest(deviceType, hardVersion, softVersion);
        BleManager.getInstance().sendUartData(bytes);
    }

    public void downloadFile(Context context, int deviceType, WifiSoftwareResp softInfo, BleOtaNotifyBean notifyBean, Action0 complete) {
        // The part size is stored before the directory check, so it is kept even when storage is
        // unavailable.
        partSize = notifyBean.getPartSize();
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir == null) {
            // Returning here never calls complete, so the page's loading view stays open.
            return;
        }
        // wifiMcu is the default name and is also used for type 1. Types 2, 3 and 8 get their own
        // names, and any other type falls back to the default. For example, type 2 with version
        // "V1.2" gives ".../ota/innerMcuV1.2". This path is the downloaded file itself, not a
        // folder.
        String fileDirPath = String.format("%s/ota/wifiMcu%s", externalFilesDir.getAbsolutePath(), softInfo.getSoftVersion());
        if (deviceType == 1) {
            fileDirPath = String.format("%s/ota/wifiMcu%s", externalFilesDir.getAbsolutePath(), softInfo.getSoftVersion());
        } else if (deviceType == 2) {
            fileDirPath = String.format("%s/ota/innerMcu%s", externalFilesDir.getAbsolutePath(), softInfo.getSoftVersion());
        } else if (deviceType == 3) {
            fileDirPath = String.format("%s/ota/outerMcu%s", externalFilesDir.getAbsolutePath(), softInfo.getSoftVersion());
        } else if (deviceType == 8) {
            fileDirPath = String.format("%s/ota/screenMcu%s", externalFilesDir.getAbsolutePath(), softInfo.getSoftVersion());
        }
        String finalFileDirPath = fileDirPath;
        AuxApi.getInstance().downloadFile(softInfo.getUrl(), finalFileDirPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpStatus -> {
                    complete.call();
                    if (httpStatus == 200) {
                        downloadFileLiveData.postValue(true);
                        // This check guards the divisions that compute partNumber below.
                        if (partSize <= 0) {
                            Finelog.d("partSize无效: " + partSize);
                            return;
                        }
                        int MTU = BleManager.getInstance().getMtu();
                        // Uses 80% of the MTU, truncated to an int. For example, an MTU of 247
                        // gives 197.
                        MTU = (int) (MTU * 0.8f);
                        Finelog.d("暂定MTU的80%为传输量：" + MTU);
                        // Type 1 sends the whole file as the image, with a flash start of 0.
                        if (deviceType == 1) {
                            destData = AuxFileUtils.readFileToByteArray(finalFileDirPath);
                            if (destData != null) {
                                fileSize = destData.length;
                                Finelog.d("fileSize:" + fileSize);
                                Finelog.d("bytes:" + destData.length);
                                int crc32 = ComboProtocol.getCrc32Indirect(destData, destData.length);
                                Finelog.d("partSize: " + partSize);
                                // Rounds the division up. For example, a 10000-byte file with a
                                // part size of 4096 gives 2 + 1 = 3 parts.
                                partNumber = fileSize / partSize + ((fileSize % partSize) > 0 ? 1 : 0);
                                Finelog.d("partNumber: " + partNumber);
                                byte[] uart = ComboProtocol.sendDownloadRequest(partNumber, fileSize, destData, partSize, crc32, 0, MTU);
                                Finelog.d("uart:" + uart.length);
                                Finelog.i("write: " + GTransformer.bytes2HexStringWithWhitespace(uart));
                                BleManager.getInstance().sendUartData(uart);
                            }
                        } else {
                            byte[] bytes = AuxFileUtils.readFileToByteArray(finalFileDirPath);
                            // Other types have a header in front of the image. The header is read
                            // up to byte 24, so at least 26 bytes are required.
                            if (bytes != null && bytes.length > 25) {
                                // The byte is signed, so header sizes above 127 become negative
                                // and fail the validity check below.
                                int fileHeadSize = bytes[4];
                                Finelog.d("fileHeadSize:" + fileHeadSize);
                                // The part count is read as one unsigned byte, so it ranges from 0
                                // to 255.
                                int allPartNumber = bytes[5] & 0xff;
                                Finelog.d("allPartNumber:" + allPartNumber);
                                partNumber = allPartNumber;

                                // 头部中的多字节数值按小端序存放
                                fileSize = (bytes[6] & 0xff) + ((bytes[7] & 0xff) * 256) + ((bytes[8] & 0xff) * 65536) + ((bytes[9] & 0xff) * 16777216);
                                Finelog.d("fileSize:" + fileSize);

                                // Flash start is in bytes 14 to 17 and the header part size is in
                                // bytes 21 to 24. A top byte of 128 or more overflows into a
                                // negative int.
                                int flashStart = (bytes[14] & 0xff) + ((bytes[15] & 0xff) * 256) + ((bytes[16] & 0xff) * 65536) + ((bytes[17] & 0xff) * 16777216);
                                Finelog.d("flashStart:" + flashStart);
                                int partSize1 = (bytes[21] & 0xff) + ((bytes[22] & 0xff) * 256) + ((bytes[23] & 0xff) * 65536) + ((bytes[24] & 0xff) * 16777216);
                                Finelog.d("partSize1:" + partSize1);
                                // These bounds keep the copy below inside the file: the image must
                                // fit after the header.
                                if (fileHeadSize < 0 || fileSize < 0 || partSize1 <= 0
                                        || fileHeadSize > bytes.length || fileSize > bytes.length - fileHeadSize) {
                                    Finelog.d("文件头信息无效");
                                    return;
                                }
                                // When the header's part size is larger than the device's, the
                                // image is split again with the device's size: 20000 bytes at 4096
                                // gives 5 parts. Otherwise the header's part size and the header's
                                // part count are used.
                                if (partSize1 > partSize) {
                                    partNumber = fileSize / partSize + ((fileSize % partSize) > 0 ? 1 : 0);
                                    destData = new byte[fileSize];
                                    System.arraycopy(bytes, fileHeadSize, destData, 0, fileSize);
                                    int crc32 = ComboProtocol.getCrc32Indirect(destData, destData.length);
                                    byte[] uart = ComboProtocol.sendDownloadRequest(partNumber, fileSize, destData, partSize, crc32, flashStart, MTU);
                                    Finelog.d("uart:" + uart.length);
                                    BleManager.getInstance().sendUartData(uart);
                                } else {
                                    partSize = partSize1;
                                    destData = new byte[fileSize];
                                    System.arraycopy(bytes, fileHeadSize, destData, 0, fileSize);
                                    int crc32 = ComboProtocol.getCrc32Indirect(destData, destData.length);
                                    byte[] uart = ComboProtocol.sendDownloadRequest(partNumber, fileSize, destData, partSize, crc32, flashStart, MTU);
                                    Finelog.d("uart:" + uart.length);
                                    BleManager.getInstance().sendUartData(uart);
                                }
                            }
                        }

                    }
                }, Finelog::e);
    }


    /**
     * Does nothing until an image has been loaded. The slice is cut from destData using the
     * current part size.
     */
    public void sendFileSendAck(BleOtaNotifyBean ackBean) {
        if (destData == null) {
            return;
        }
        int startByte = ackBean.getStartByte();
        int needByte = ackBean.getNeedByte();
        byte[] uart = ComboProtocol.sendFileSendAck(0, partSize, destData, startByte, needByte);
        BleManager.getInstance().sendUartData(uart);
    }


    /**
     * Echoes the device's number together with the stored totals. destData is not checked here, so
     * this relies on a completed download.
     */
    public void sendFileSendSuccessAck(BleOtaNotifyBean ackBean) {
        byte[] uart = ComboProtocol.sendFileSendSuccessAck(ackBean.getNumber(), partNumber, fileSize, destData, partSize);
        BleManager.getInstance().sendUartData(uart);
    }

}
