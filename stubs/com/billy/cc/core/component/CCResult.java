package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for CC's CCResult (com.billy.android:cc, not served): success flag, code, error message and data map of a call. */
public class CCResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_BUSINESS = 1;
    public static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    public static final int CODE_ERROR_NULL_RESULT = -6;
    public static final int CODE_ERROR_EXCEPTION_RESULT = -7;
    public static final int CODE_ERROR_TIMEOUT = -9;
    public static final int CODE_ERROR_CANCELED = -8;

    private boolean success;
    private int code;
    private String errorMessage;
    private Map<String, Object> data;

    public static CCResult success() {
        CCResult result = new CCResult();
        result.success = true;
        result.code = CODE_SUCCESS;
        return result;
    }

    public static CCResult success(String key, Object value) {
        CCResult result = success();
        result.data = new HashMap<>();
        result.data.put(key, value);
        return result;
    }

    public static CCResult error(String message) {
        return error(CODE_ERROR_BUSINESS, message);
    }

    /** A business error that carries one data item (for example an error code for the caller). */
    public static CCResult error(String key, Object value) {
        CCResult result = error(CODE_ERROR_BUSINESS, null);
        result.data = new HashMap<>();
        result.data.put(key, value);
        return result;
    }

    static CCResult error(int code, String message) {
        CCResult result = new CCResult();
        result.success = false;
        result.code = code;
        result.errorMessage = message;
        return result;
    }

    static CCResult defaultNullResult() {
        return error(CODE_ERROR_NULL_RESULT, "component returned no result");
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return data == null ? null : (T) data.get(key);
    }

    @Override
    public String toString() {
        return "CCResult{success=" + success + ", code=" + code + ", errorMessage=" + errorMessage + ", data=" + data + "}";
    }
}
