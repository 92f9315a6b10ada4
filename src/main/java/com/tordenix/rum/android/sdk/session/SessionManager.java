/*
 * Keeps the current session id in a static field and stores each new id in the SharedPreferences
 * file named by the service id plus "_rum", under "session.id". initSessionId and updateSessionId
 * run the same steps: generate an id, log it, then save it. generateSessionId appends "-01" or
 * "-00" to a random UUID, depending on a draw against the configured sample rate. Both saving
 * methods read the shared Options instance for the service id and the context.
 */
package com.tordenix.rum.android.sdk.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordenix.rum.android.sdk.text.LogMessage;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.monitor.RumConfig;
import com.tordenix.rum.android.sdk.util.SdkUtils;

/**
 * Session管理器，负责Session的生命周期管理
 */
public class SessionManager {
    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------
    public static final String TAG = "SessionManager";

    /**
     * Marked volatile so that an id set on one thread is seen by getSessionId on other threads. It
     * stays null until initSessionId or updateSessionId runs.
     */
    public static volatile String sessionId;

    //-------------------------------------------------------------------------
    // Initialization
    //-------------------------------------------------------------------------


    /**
     * Session初始化 - 创建第一个Session
     */
    public static void initSessionId() {
        sessionId = generateSessionId();
        Logger.logDebug(TAG,LogMessage.builder("initSessionId now sessionId: ").append(sessionId).toString());
        String serviceId = Options.InstanceHolder.getInstance().getServiceId();
        // 使用SharedPreferences存储第一个sessionId
        SharedPreferences prefs = Options.InstanceHolder.getInstance().getContext().getSharedPreferences(serviceId+ "_rum", Context.MODE_PRIVATE);
        // The field is already updated before this check, so when no preferences are returned the
        // new id is kept only in memory.
        if (prefs == null){
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("session.id",sessionId);
        // apply updates the preferences in memory at once and writes them to disk in the
        // background, without reporting failure.
        editor.apply();
    }


    //-------------------------------------------------------------------------
    // Session Management
    //-------------------------------------------------------------------------


    public static void updateSessionId(){
        // Replaces the id every time. Each call makes a fresh sampling draw, so a new session can
        // change between the "-01" and "-00" suffixes.
        sessionId = generateSessionId();
        Logger.logDebug(TAG,LogMessage.builder("updateSessionId now sessionId: ").append(sessionId).toString());
        String serviceId = Options.InstanceHolder.getInstance().getServiceId();
        // 使用SharedPreferences存储新的sessionId
        SharedPreferences prefs = Options.InstanceHolder.getInstance().getContext().getSharedPreferences(serviceId+ "_rum", Context.MODE_PRIVATE);
        if (prefs == null){
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("session.id",sessionId);
        editor.apply();
    }

    //-------------------------------------------------------------------------
    // Internal Methods
    //-------------------------------------------------------------------------
    // 按采样率决定后缀：-01 表示命中采样，-00 表示未命中
    public static String generateSessionId() {
        RumConfig rumConfig = Options.InstanceHolder.getInstance().getRumConfig();
        if (rumConfig != null) {
            double sessionSampling = rumConfig.getSampleRate();
            // A sample rate of 0 to 100 is a percentage. For example, with a rate of 30, a draw of
            // 12.5 gives "-01" and a draw of 75 gives "-00". A rate of 100 or more always hits,
            // and a negative rate or no config always gives "-00".
            if (sessionSampling >= 0){
                double random = Math.random() * 100;
                Logger.logDebug(TAG,"generateSessionId sessionSampling: "+sessionSampling+" random: "+random);
                // The comparison is strict and the draw is at least 0, so a rate of 0 never hits.
                Boolean hit = random < sessionSampling;
                if (hit) {
                    return SdkUtils.randomUuid() + "-01";
                } else {
                    return SdkUtils.randomUuid() + "-00";
                }
            }
        }
        return SdkUtils.randomUuid() + "-00";
    }

    //-------------------------------------------------------------------------
    // Query Methods
    //-------------------------------------------------------------------------

    /** 获取当前sessionId */
    public static String getSessionId() {
        return sessionId;
    }

}
