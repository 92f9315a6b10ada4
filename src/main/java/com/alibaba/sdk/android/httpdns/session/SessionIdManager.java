/*
 * Creates one random 12-character letters-and-digits session id per process and serves it, along
 * with a label for the current network type, through a lazily built singleton. The id is fixed
 * once the instance exists, so every caller of getSessionId sees the same value.
 */
package com.alibaba.sdk.android.httpdns.session;

import android.util.Log;

import java.util.Random;

public class SessionIdManager {

    private String sessionId;

    private SessionIdManager() {
        try {
            // 12 random alphanumeric characters
            Random rnd=new Random();
            String CHARS="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            char[] chars=new char[12];
            for (int index=0;index<chars.length;index++) {
                // The bound is CHARS.length(), which is 62, so the index is 0 to 61; each of the
                // 12 positions is a separate draw.
                int rndCharAt=rnd.nextInt(CHARS.length());
                char rndChar=CHARS.charAt(rndCharAt);
                chars[index]=rndChar;
            }
            this.sessionId = new String(chars);

        } catch (Exception e) {
            // If anything above throws, sessionId stays null and getSessionId returns that null.
            Log.d("SessionTrackMgr",e.getMessage(),e);
        }
    }

    private static final class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which is on the first getInstance call;
         * class initialization runs the constructor only once.
         */
        private static final SessionIdManager instance = new SessionIdManager();
    }
    public static SessionIdManager getInstance() {
        return SingletonHolder.instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNetworkTypeName() {
        String networkTypeName;
        // Codes 1 to 4 map to fixed labels; any other value, such as 0 or 5, yields "unknown".
        switch (com.alibaba.sdk.android.httpdns.network.NetworkDetector.getInstance().getNetworkType()) {
            case 1:
                networkTypeName = "wifi";
                break;
            case 2:
                networkTypeName = "2g";
                break;
            case 3:
                networkTypeName = "3g";
                break;
            case 4:
                networkTypeName = "4g";
                break;
            default:
                networkTypeName = "unknown";
                break;
        }
        return networkTypeName;
    }

}
