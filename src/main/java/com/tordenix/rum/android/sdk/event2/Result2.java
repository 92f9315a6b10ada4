/*
 * Immutable outcome value: a success flag with either a payload or an error message. The factories
 * keep these apart, since failure leaves payload null and success leaves errorMessage null, but
 * the public constructor accepts both at once.
 */
package com.tordenix.rum.android.sdk.event2;

public class Result2 {
    public final boolean success;
    public final String errorMessage;
    public final String payload;

    public Result2(boolean success, String errorMessage, String payload) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.payload = payload;
    }

    public static Result2 failure(String errorMessage) {
        return new Result2(false, errorMessage, null);
    }

    public static Result2 success(String payload) {
        return new Result2(true, null, payload);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPayload() {
        return payload;
    }
}
