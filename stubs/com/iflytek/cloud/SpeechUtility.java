// Stand-in for the iFlytek MSC speech SDK (not served): the speech service on the phone, which is
// not installed here.
package com.iflytek.cloud;

public class SpeechUtility {
    private static final SpeechUtility sUtility = new SpeechUtility();

    public static SpeechUtility getUtility() {
        return sUtility;
    }

    public boolean checkServiceInstalled() {
        return false;
    }
}
