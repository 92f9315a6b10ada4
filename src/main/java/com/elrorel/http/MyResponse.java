package com.elrorel.http;

import com.dormelor.AuxApp;

/**
 * The cloud's reply envelope {"code":..,"message":..,"data":..}. The device protocols reuse it
 * for local results: code 0 (RESULT_OK) means "send this command", another code carries a message
 * text or a string resource id.
 */
public class MyResponse<T> {

    public static final int SDK_SUCCESS = 0;
    public static final int AFTER_SALE_SUCCESS = 1;

    public int code;
    public String message;
    public T data;
    /** Version of the data, for lists the app keeps a copy of (e-manuals). */
    public String version;
    /** String resource of the message, when it was given as one. */
    public transient int messageId;

    public MyResponse() {
    }

    public MyResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public MyResponse(int code, int messageId, T data) {
        this.code = code;
        this.messageId = messageId;
        // the callers read the field (Kotlin's data.message), so the text is there from the start;
        // a string the resources lack leaves it null, for getMessage to look up
        try {
            this.message = messageId == 0 || AuxApp.getApp() == null ? null : AuxApp.getApp().getString(messageId);
        } catch (android.content.res.Resources.NotFoundException e) {
            this.message = null;
        }
        this.data = data;
    }

    public static <T> MyResponse<T> success() {
        return new MyResponse<>(SDK_SUCCESS, "", null);
    }

    public static <T> MyResponse<T> fail() {
        return new MyResponse<>(-1, "", null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        if (message == null && messageId != 0) {
            message = AuxApp.getApp().getString(messageId);
        }
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** A cloud reply whose code HttpConstant counts as success. */
    public boolean isSuccess() {
        return HttpConstant.isRightCode(code);
    }

    /** A local protocol result that should be sent to the device. */
    public boolean isSdkSuccess() {
        return code == SDK_SUCCESS;
    }

    /** A reply of the after-sales service, which reports success as 1. */
    public boolean isAfterSaleSuccess() {
        return code == AFTER_SALE_SUCCESS;
    }
}
