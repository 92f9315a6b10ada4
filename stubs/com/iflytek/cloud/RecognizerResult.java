package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's RecognizerResult (not served): the JSON text of a recognition result. */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
