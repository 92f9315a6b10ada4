/*
 * Static, process-wide filter and printer for the SDK's log output. Every logX method compares the
 * shared level against its own fixed level and hands the message to print. print writes it to
 * android.util.Log under one fixed tag, with the caller's tag in brackets. The varargs overloads
 * run String.format only when arguments are given, and otherwise fall back to the plain overload.
 * A null shared level is treated as INFO wherever it is read.
 */
package com.tordenix.rum.android.sdk.log;

import android.util.Log;

import com.tordenix.rum.logger.LoggerLevelEnum;

public class Logger {
    /**
     * Every line goes out under this one Android tag; the per-call tag is folded into the message
     * text by print.
     */
    public static final String TAG = "AlibabaCloudRUM";
    /**
     * Shared threshold read on every log call; being public, it can be set to null directly, which
     * is why each read passes it through normalizeLevel.
     */
    public static LoggerLevelEnum level = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_INFO;

    public static void logDebug(String tag, String message) {
        LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_DEBUG;
        // Prints only when the threshold's ordinal is not greater than DEBUG's, so what passes
        // depends on the declaration order of LoggerLevelEnum; each logX method repeats this test
        // with its own level.
        print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
    }

    /**
     *  设置日志等级
     *
     *  该API可用于辅助修改SDK日志的输出信息
     *  日志等级从小到大：
     *      DEBUG
     *      INFO
     *      WARNING
     *      ERROR
     *      Assert
     *  如：修改level为类型为INFO，则SDK将输出INFO、WARNING、ERROR、Assert四个等级的日志
     *
     * @param level 日志输出等级
     */
    public static void setLevel(LoggerLevelEnum level){
        // Null is stored as INFO, matching what getLevel and the log methods assume for a null
        // field.
        Logger.level = normalizeLevel(level);
    }

    public static void logInfo(String tag, String message) {
        LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_INFO;
        print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
    }

    public static void logVerbose(String tag, String message) {
        LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_VERBOSE;
        print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
    }

    public static void logWarning(String tag, String message) {
        LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_WARNING;
        print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
    }

    public static void logError(String tag, String message) {
        LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_ERROR;
        print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
    }

    /**
     * Java picks the two-argument overload for calls with no extra arguments, so this one runs
     * only when arguments are passed or an explicit null array is.
     */
    public static void logDebug(String tag, String message, Object... params) {
        // With no arguments the message skips String.format, so a literal '%' in it is printed
        // unchanged instead of being parsed as a format specifier.
        if (params==null || params.length == 0) {
            logDebug(tag, message);

        } else {
            // Formatting runs before the level check, and a format string that doesn't match
            // params makes String.format throw an IllegalFormatException here.
            message = String.format(message, params);
            LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_DEBUG;
            print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
        }
    }

    /**
     * Same null/empty fallback and format-then-filter order as the DEBUG overload.
     */
    public static void logInfo(String tag, String message, Object... params) {
        if (params==null  || params.length == 0) {
            logInfo(tag, message);

        } else {
            message = String.format(message, params);
            LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_INFO;
            print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
        }
    }

    public static void logVerbose(String tag, String message, Object... params) {
        if (params==null  || params.length == 0) {
            logVerbose(tag, message);

        } else {
            message = String.format(message, params);
            LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_VERBOSE;
            print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
        }
    }

    public static void logWarning(String tag, String message, Object... params) {
        if (params==null || params.length == 0) {
            logWarning(tag, message);

        } else {
            message = String.format(message, params);
            LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_WARNING;
            print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
        }
    }
    public static void logError(String tag, String message, Object... params) {
        if (params==null || params.length == 0) {
            logError(tag, message);

        } else {
            message = String.format(message, params);
            LoggerLevelEnum localLevel = LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_ERROR;
            print(tag, message, localLevel, (normalizeLevel(Logger.level).ordinal() <= localLevel.ordinal()));
        }
    }

    /**
     * The logX methods pass their threshold result as forcePrint, so a direct caller passing true
     * bypasses the threshold entirely.
     */
    public static void print(String tag, String msg, LoggerLevelEnum level, boolean forcePrint) {
        if (!forcePrint) {
            return;
        }
        // Switching on a null level throws NullPointerException, so level must be non-null here.
        switch (level) {
            case ALIBABACLOUD_RUM_LEVEL_DEBUG:
                // For example, tag "WebView [CaptureService]" and msg "x" produce the text
                // "[WebView [CaptureService]] x".
                Log.d(TAG, String.format("[%s] %s", tag, msg));
                break;
            case ALIBABACLOUD_RUM_LEVEL_INFO:
                Log.i(TAG, String.format("[%s] %s", tag, msg));
                break;
            case ALIBABACLOUD_RUM_LEVEL_VERBOSE:
                Log.v(TAG, String.format("[%s] %s", tag, msg));
                break;
            case ALIBABACLOUD_RUM_LEVEL_WARNING:
                Log.w(TAG, String.format("[%s] %s", tag, msg));
                break;
            case ALIBABACLOUD_RUM_LEVEL_ERROR:
                Log.e(TAG, String.format("[%s] %s", tag, msg));
                break;
            case ALIBABACLOUD_RUM_LEVEL_ASSERT:
                // ASSERT priority is written through Log.println, the generic call that takes a
                // priority value.
                Log.println(Log.ASSERT, TAG, String.format("[%s] %s", tag, msg));
                break;
            default:
                // Reached for any enum constant not listed above; the caller's message itself is
                // dropped.
                Log.e(TAG, "Log level not support!");
                break;
        }
    }

    /**
     *
     * @return LoggerLevelEnum 当前输出日志等级
     */
    public static LoggerLevelEnum getLevel(){return normalizeLevel(level);}

    /**
     * Null maps to INFO, the same as the field's initial value; any other level is returned
     * unchanged.
     */
    public static LoggerLevelEnum normalizeLevel(LoggerLevelEnum level) {
        return level == null ? LoggerLevelEnum.ALIBABACLOUD_RUM_LEVEL_INFO : level;
    }
}
