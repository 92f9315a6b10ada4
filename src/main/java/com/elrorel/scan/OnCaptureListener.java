package com.elrorel.scan;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * @description 抽象的二维码监听接口，提供二维码的结果
 */
public interface OnCaptureListener {
    /**
     * 接收捕获二维码的回调
     */
    void onHandleDecode(Result result, Bitmap barcode, float scaleFactor);
}
