/*
 * Sorts integer HTTP status codes into three result constants.
 */
package com.tordenix.rum.android.sdk.status;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class StatusCodes {
    public static final int STATUS_FAILURE = -1;
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_SUCCESS = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
    }

    /**
     * Codes outside 100–599 give STATUS_FAILURE, and 2xx gives STATUS_SUCCESS. Any other valid
     * code gives STATUS_UNKNOWN, for example 404 or 302.
     */
    public static int classify(int statusCode) {
        if (!isHttpStatus(statusCode)) {
            return STATUS_FAILURE;
        } else if (statusCode >= 200 && statusCode < 300) {
            return STATUS_SUCCESS;
        } else {
            return STATUS_UNKNOWN;
        }
    }

    /**
     * Checks a value that classify returned, not a raw HTTP code.
     */
    public static boolean isKnownResult(int statusCode) {
        return statusCode == STATUS_SUCCESS || statusCode == STATUS_UNKNOWN || statusCode == STATUS_FAILURE;
    }

    public static boolean isHttpStatus(int statusCode) {
        return statusCode >= 100 && statusCode <= 599;
    }
}
