package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's SpeechUtility (not served): the iFlytek speech service app is not installed here. */
public class SpeechUtility {
    private static final SpeechUtility UTILITY = new SpeechUtility();

    public static SpeechUtility getUtility() {
        return UTILITY;
    }

    public boolean checkServiceInstalled() {
        return false;
    }
}
