/*
 * Static helpers that read device and application information from an Android Context: display
 * metrics, memory info, supported ABIs, the current Application found through reflection, and the
 * application context. There is also a receiver registration that adapts its arguments to the
 * platform version. The helpers keep no state and do not call each other. The reading helpers
 * catch Throwable and return null, while registerReceiverCompat and getApplicationContext2 let
 * exceptions through.
 */
package com.tordenix.rum.android.sdk.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tordenix.rum.android.sdk.log.Logger;

import java.lang.reflect.Method;

/**
 * 上下文工具类
 * 提供Android上下文相关的实用方法
 */
public class ContextUtils {

    
    public static final String TAG = "ContextUtils";
    /**
     * 获取显示信息
     * 
     * @param context 应用上下文
     * @return DisplayMetrics对象，获取失败时返回null
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // Catching Throwable also turns a null context into a null result with a logged warning.
        try {
            // 使用 context.getResources().getDisplayMetrics() 获取屏幕参数
            return context.getResources().getDisplayMetrics();
        } catch (Throwable exception) {
            // 记录警告日志
            Logger.logWarning(TAG, "Error getting DisplayMetrics. %s", exception.getMessage());
            
            return null;
        }
    }

    /**
     * 获取内存信息
     * 
     * @param context 应用上下文
     * @return MemoryInfo对象，获取失败时返回null
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            
            // getSystemService may return null; in that case a warning is logged and null is
            // returned instead of an empty MemoryInfo.
            if (am != null) {
                am.getMemoryInfo(memoryInfo);
                return memoryInfo;
            } else {
                Logger.logWarning(TAG, "Error getting MemoryInfo.");
                return null;
            }
        } catch (Throwable exception) {
            // 记录警告日志
            Logger.logWarning(TAG, "Error getting MemoryInfo. %s", exception.getMessage());
        }
        
        return null;
    }
    
    /**
     * 获取设备支持的CPU架构信息
     * 
     * @return 支持的CPU架构数组
     */
    public static String[] getSupportedAbis() {
        return Build.SUPPORTED_ABIS;
    }
    
    /**
     * 通过反射 ActivityThread.currentApplication 获取当前应用上下文
     * 
     * @return 可能存在的应用上下文，获取失败时返回null
     */
    @SuppressLint("PrivateApi")
    public static Context getCurrentApplication() {
        try {
            // ActivityThread is a hidden framework class, so it is reached by name, and
            // currentApplication is static, hence invoke(null). A result that is not an
            // Application, including null, ends in a null return.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentApplication");
            method.setAccessible(true);
            Object app = method.invoke(null);
            
            if (app instanceof Application) {
                return ((Application) app).getApplicationContext();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * 兼容注册广播接收器，适配Android 13 (API 33)及以上版本
     * 
     * @param context 上下文
     * @param receiver 广播接收器
     * @param intentFilter 意图过滤器
     * @return 注册的广播Intent
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Android 13 (API 33) 及以上显式传入 RECEIVER_EXPORTED 标志
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, whether the receiver is exported is passed explicitly;
            // RECEIVER_EXPORTED lets other apps deliver broadcasts to it. The return value is the
            // current sticky broadcast matching the filter, or null.
            return context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            return context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 获取应用上下文
     * @param context 原始上下文
     * @return 应用上下文，如果无法获取则返回原上下文
     */
    public static Context getApplicationContext2(Context context) {
        Context appContext = context.getApplicationContext();
        // If getApplicationContext returns null, the original context is returned instead; a null
        // argument throws NullPointerException.
        return appContext != null ? appContext : context;
    }

}
