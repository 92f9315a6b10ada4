/*
 * Wraps LogUtils behind a static on/off switch. Call init first: it stores the flag and configures
 * LogUtils with the tag prefix, no borders and a method offset of 1. Each d, e, i and json call
 * checks the flag before passing its content on, and the two-argument overloads send
 * "prefix:content". printHex ignores the flag and writes to System.out.
 */
package zz.base.lib.log;

import com.apkfuns.logutils.LogUtils;

/**
 * 日志管理工具类
 *
 */
public class Finelog {


    /**
     * Stays false until init runs, so nothing logs before then.
     */
    public static boolean showLog;
    /**
     * 设置日志开关，若关闭日志，则所有的日志均不输出
     */
    public static void init(boolean isShowLog) {
        Finelog.showLog = isShowLog;
        LogUtils.getLogConfig()
                .configAllowLog(isShowLog)
                .configTagPrefix("Finelog")
                .configShowBorders(false)
                .configMethodOffset(1);

    }

    public static void d(Object content) {
        if (showLog) {
            LogUtils.d(content);
        }


    }
    public static void json(String content ){
        if (showLog) {
            LogUtils.json(content);
        }
    }
    /**
     * A null prefix or content prints as "null" in the joined string.
     */
    public static void d(String prefix, Object content) {
        if (showLog) {
            LogUtils.d(prefix + ":" + content);
        }
    }

    public static void e(Object content) {
        if (showLog) {
            LogUtils.e(content);
        }

    }

    public static void e(String prefix, Object content) {
        if (showLog) {
            LogUtils.e(prefix + ":" + content);
        }
    }

    public static void i(Object content) {
        if (showLog) {
            LogUtils.i(content);
        }
    }

    public static void i(String prefix, Object content) {
        if (showLog) {

            LogUtils.i(prefix + ":" + content);
        }
    }

    public static void printHex(byte[] data) {
        StringBuilder buffer = new StringBuilder();
        int i = 0;
        for (byte datum : data) {
            // Negative bytes print unsigned, e.g. -1 becomes "ff ".
            buffer.append(String.format("%02x ", datum));
            // Breaks after every 8th byte, e.g. 10 bytes give a row of 8 and a row of 2.
            if (++i % 8 == 0) {
                buffer.append("\n");
            }
        }

        buffer.append("\n");

        System.out.println(buffer);
    }
}
