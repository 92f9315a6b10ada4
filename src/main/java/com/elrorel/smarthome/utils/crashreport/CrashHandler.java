/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it
 * writes a text report to a new file in the app's external alarms directory, then passes the
 * exception on to the handler that was the default before. getInstance lazily creates the single
 * instance, which captures the application context and the version and device strings once; init
 * must be called afterwards to register it. On a crash, uncaughtException calls handleException,
 * which has formatCrashInfo assemble the report from time, versions, ids, stack trace, current
 * activity, memory and top task, and writes it out.
 */
package com.elrorel.smarthome.utils.crashreport;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dormelor.AuxApp;
import com.dormelor.device.DeviceInfo;
import com.elrorel.app.MyUser;
import com.elrorel.smarthome.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zz.base.lib.log.Finelog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getName();
    private static final String CHARSET = "UTF-8";
    /**
     * The one shared instance, created by the first getInstance call that passes a non-null
     * context; contexts passed on later calls are ignored.
     */
    private static CrashHandler sInstance;
    /**
     * Holds the application context rather than the caller's, so an activity is not kept alive by
     * this singleton; handleException uses it to find the report directory.
     */
    private final Context mContext;
    /**
     * Saved by init so that crashes still reach whatever handler was the default before this one.
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    /**
     * These label-prefixed strings are built once in the constructor and each becomes one line of
     * every report.
     */
    String appVersion;      // app 版本号
    String build;      // build 版本号
    String OsVer;           // 系统版本
    String vendor;          // 设备厂商
    String model;           // 设备型号

    /**
     * 私有构造，只能通过getInstance获取实例
     */
    private CrashHandler(Context context) {
        //注意：这里获取到的是全局的ApplicationContext，ApplicationContext && ActivityContext => ApplicationContext
        mContext = context.getApplicationContext();
        appVersion = "appVersion:" + AuxApp.getVersionName();
        build = "build:" + DeviceInfo.getVerCode();
        OsVer = "OsVer:" + android.os.Build.VERSION.RELEASE;
        vendor = "vendor:" +  Build.MANUFACTURER;
        model = "model:" +  Build.MODEL;
    }

    /**
     * 单例，context为空时返回null
     */
    public static CrashHandler getInstance(Context context) {
        // A null context yields null and no instance is created, so callers must check the result
        // before calling init.
        if (context == null) {
            Finelog.e(TAG, "Context is null");
            return null;
        }
        // Only the first successful call constructs; every later call returns that same instance.
        if (null == sInstance) {
            sInstance = new CrashHandler(context);
        }
        return sInstance;
    }

    /**
     * 初始化, 获取系统默认的UncaughtException处理器,
     * 设置该CrashHandler为程序的默认处理器
     *
     */
    public void init() {
        if (null == mContext) {
            return;
        }
        // The previous default is read before this handler replaces it, so it can be delegated to
        // afterwards.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     * thread为出现未捕获异常的线程，ex为未捕获的异常。
     * 处理完成后交给系统默认的处理器。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written synchronously on the crashing thread before delegating, because
        // the default handler usually ends the process.
        handleException(ex);   // 自定义错误处理:收集错误信息并保存到本地文件.

        ex.printStackTrace();

        // With no previous default handler, nothing happens after the report and the stack trace
        // print.
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义错误处理：将崩溃信息写入本地文件
     */
    private void handleException(Throwable e) {
        String crashInfo = formatCrashInfo(e);

        //保存错误日志到本地磁盘文件，存储位置 getExternalFilesDir(DIRECTORY_ALARMS)
        FileOutputStream fos = null;
        // The name is "bug_report" followed by epoch milliseconds, so each crash gets its own
        // file; two crashes in the same millisecond would share a name, and the later write
        // truncates the earlier file.
        String backUpFileName = "bug_report"+System.currentTimeMillis();
        File backupFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_ALARMS),backUpFileName);
        try {
            fos = new FileOutputStream(backupFile);
            fos.write(crashInfo.getBytes());
        } catch (IOException e1) {
            Finelog.e(e1);
        } finally {
            // Closing happens in finally so the stream is released even when the write throws.
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e1) {
                    Finelog.e(e1);
                }
        }
    }

    /**
     * 整理崩溃相关信息
     */
    private String formatCrashInfo(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        //获取当前的时间戳
        String time = "logTime:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String pidStr = "pid: " + android.os.Process.myPid();
        String uidStr = "uid: " + MyUser.getUid();
        String err = "exception:" + ex.toString();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The full stack trace is printed into the StringWriter and then wrapped in braces as
        // crashDump.
        ex.printStackTrace(pw);
        String crash = "crashDump:{" + sw.toString() + "}";
        String activity = "currentActivity:" + MyApplication.getInstance().currentActivity;

        ActivityManager mActivityManager = (ActivityManager) AuxApp.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        // The MemoryInfo fields are in bytes; integer division by 1024*1024 gives whole MiB, e.g.
        // 1610612736 bytes becomes 1536.
        String memoryInfo = "memoryInfo: { availMem: " + info.availMem / (1024 * 1024)
                + ", totalMem: "+ info.totalMem / (1024 * 1024)
                + ", threshold: "+ info.threshold / (1024 * 1024)
                + ", lowMemory: "+ info.lowMemory + "}";

        // Up to 10 tasks are requested, but getTaskInfo reads only the first.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = mActivityManager.getRunningTasks(10);
        String runningTaskInfoString = getTaskInfo(runningTaskInfo);

        pw.close();

        // Each report is framed by &start--- and &end--- markers, with CRLF line ends and three
        // trailing line breaks, so several reports can be told apart.
        sb.append("&start---\r\n").append(time).append("\r\n")
                .append(appVersion).append("\r\n")
                .append(build).append("\r\n")
                .append(OsVer).append("\r\n")
                .append(vendor).append("\r\n")
                .append(model).append("\r\n")
                .append(pidStr).append("\r\n")
                .append(uidStr).append("\r\n")
                .append(err).append("\r\n")
                .append(crash).append("\r\n")
                .append(activity).append("\r\n")
                .append(memoryInfo).append("\r\n")
                .append(runningTaskInfoString).append("\r\n")
                .append("&end---\r\n\r\n\r\n");
        return sb.toString();
    }


    /**
     * Uses only the first task; a null or empty list, or null components, yield empty names, e.g.
     * "runningTaskInfo: { baseActivity: , topActivity: }".
     */
    private static String getTaskInfo(List<ActivityManager.RunningTaskInfo> runningTaskInfos) {
        String baseName = "";
        String topName = "";
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ActivityManager.RunningTaskInfo rti = runningTaskInfos.get(0);
            ComponentName mBaseActivity = rti.baseActivity;
            ComponentName mTopActivity = rti.topActivity;
            baseName = mBaseActivity != null ? mBaseActivity.getClassName() : "";
            topName = mTopActivity != null ? mTopActivity.getClassName() : "";
        }
        String runningTaskInfoString = "runningTaskInfo: { baseActivity: " + baseName + ", topActivity: " + topName + "}";
        return runningTaskInfoString;
    }
}
