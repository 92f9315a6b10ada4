/*
 * Runs as a started Android service that uploads log files from an external-storage folder to an
 * HTTP endpoint with OkHttp. On creation it probes the outer URL to choose between two endpoints,
 * opens a private preferences store and starts a timer that scans the folder once a minute. Crash
 * files from earlier days are deleted, and today's are uploaded one at a time from a copy when
 * changed since their last successful send. Other files are batched and uploaded every eleventh
 * tick, then deleted on success. The timer thread and OkHttp callback threads share request, body
 * and isOuterNet.
 */
package com.norvidor.log.Service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.norvidor.log.Data.LogCatData;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LogService extends Service {

    private static final String TAG = "LogService";

    /**
     * Timer period in milliseconds: 1 * 60 * 1000 = 60000, so one minute between folder scans.
     */
    static int UPDATE_INTERVAL = 1 * 60 * 1000;

    /**
     * Folder scanned on each tick; file names containing "crash" take the single-file path, and
     * every other file is a batch candidate.
     */
    private static String PATH_LOGCAT = Environment.getExternalStorageDirectory() + "/Android/data/BLLog/cache";

    /** The log host, or the host the setting "quadano.log.server" names (a stand-in on this machine). */
    private static final String LOG_SERVER = System.getProperty("quadano.log.server");
    /**
     * When the system property is set, both endpoints use it, so isOuterNet then makes no
     * difference; otherwise each has its own default host.
     */
    private static final String OUTER_URL = (LOG_SERVER != null ? LOG_SERVER : "http://203.0.113.10:60001") + "/ApiDefault.php";
    private static final String INNER_URL = (LOG_SERVER != null ? LOG_SERVER : "http://10.10.30.102:60103") + "/ApiDefault.php";

    /**
     * Staging folder for crash-log copies; each copy is removed once its request succeeds or
     * fails.
     */
    private static String PATH_COPY = Environment.getExternalStorageDirectory() + "/Android/data/BLLog/LogcatCopy";

    /**
     * Maps a crash file name to the lastModified value saved after its last successful upload; a
     * missing name reads as 0, which isEditFile treats as not yet sent.
     */
    private SharedPreferences LogTimeSP;
    private SharedPreferences.Editor editor;
    private LogCatData logCatResult;
    private Timer timer = new Timer();
    private OkHttpClient sClient = new OkHttpClient();
    /**
     * Overwritten by each upload and by the probe; each call enqueues the value it has just built.
     */
    private Request request;

    /**
     * Tick counter cycling from 0 to TIME_LOGCAT. With 10, ticks at 0..9 only increment it, and
     * the tick at 10 collects files and resets it, so batches form every eleventh tick, the first
     * ten minutes after creation.
     */
    private int sendLogCatTime = 0;
    private int TIME_LOGCAT = 10;
    /**
     * Values for the needEmail form field: crash uploads send sendEmail and batched uploads send
     * noSendEmail.
     */
    private String sendEmail = "1";
    private String noSendEmail = "0";
    private String body;

    /**
     * Starts false; when true, batches include files modified today, and when false only files
     * from earlier days.
     */
    private boolean isUpload = false;

    /**
     * Starts true, so uploads use OUTER_URL until the probe in getInternetType reports a network
     * failure.
     */
    private boolean isOuterNet = true;

    /**
     * Pending batch for sendLog; searchFile caps it at 10 files, and sendLog empties it once a
     * request is built.
     */
    private List<File> fileList = new ArrayList<File>();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The probe is asynchronous, so the first scans may run before isOuterNet is settled.
        getInternetType();
        // Opened before searchFile, because the timer task can read it on its first run at delay
        // 0.
        LogTimeSP = getSharedPreferences("logData", Context.MODE_PRIVATE);
        editor = LogTimeSP.edit();
        // If this folder cannot be created, copyLogFile fails and sendCrashLog returns before
        // sending anything.
        new File(PATH_COPY).mkdir();
        OkHttpClient sClient = new OkHttpClient();
        searchFile();
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra counts as true; a null intent leaves isUpload at its previous value.
            isUpload = intent.getBooleanExtra("isUpload", true);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops future scans; uploads already enqueued with OkHttp still run to completion.
            timer.cancel();
        }
    }

    /**
     * Schedules the repeating scan on the timer thread: first run at once, then every
     * UPDATE_INTERVAL milliseconds.
     */
    private void searchFile() {
        Log.e("shmshmshm", "searchFile ===========!");
        timer.schedule(new TimerTask() {
            public void run() {
                Log.e("shmshmshm", "searchFile  TimerTask ===========!");
                File file = new File(PATH_LOGCAT);
                // If the folder is missing or is not a directory, the scan is skipped but the tick
                // counter still advances.
                if (file.isDirectory()) {
                    File[] fileArray = file.listFiles();
                    if (fileArray != null) {
                        if (fileArray.length != 0) {
                            for (int i = 0; i < fileArray.length; i++) {
                                // Today's crash files are sent only when their modification time
                                // differs from the stored one, so an unchanged file is not sent
                                // again each minute.
                                if (fileArray[i].getName().contains("crash")) {
                                    if (!isToday(fileArray[i])) {
                                        fileArray[i].delete();
                                    } else {
                                        if (isEditFile(fileArray[i])) {
                                            sendCrashLog(fileArray[i]);
                                        }
                                    }
                                } else {
                                    if (sendLogCatTime == TIME_LOGCAT) {
                                        if (isUpload) {
                                            // At most 10 files per batch; any others stay in the
                                            // folder for a later cycle.
                                            if (fileList.size() < 10) {
                                                fileList.add(fileArray[i]);
                                            }
                                        } else {
                                            if (!isToday(fileArray[i])) {
                                                if (fileList.size() < 10) {
                                                    fileList.add(fileArray[i]);
                                                }
                                            }

                                        }

                                    }
                                }
                            }
                            // Runs on every non-empty scan but sends nothing unless this tick
                            // filled fileList.
                            sendLog();
                        }
                    }
                }

                if (sendLogCatTime != TIME_LOGCAT) {
                    sendLogCatTime = sendLogCatTime + 1;
                } else {
                    sendLogCatTime = 0;
                }
            }

        }, 0, UPDATE_INTERVAL);
    }

    /**
     * The Calendar round trip keeps the same milliseconds, so this compares lastModified directly
     * with the stored value; a null file gives false.
     */
    private boolean isEditFile(File file) {
        boolean result = false;
        if (file != null) {
            long lastTime = LogTimeSP.getLong(file.getName(), 0);
            long nowTime = file.lastModified();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(nowTime);
            Date modifiedDate = cal.getTime();
            if (lastTime != modifiedDate.getTime()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Formats the modification time as yyyy-MM-dd in the default time zone and compares it with
     * today's date from getFileName, ignoring the time of day.
     */
    private boolean isToday(File file) {
        long nowTime = file.lastModified();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowTime);
        Date modifiedDate = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        String modifiedDay = sdf.format(modifiedDate);
        if (getFileName().equals(modifiedDay)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getFileName() {// get file name
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * Copies the crash log into PATH_COPY and uploads the copy as a single-file multipart form;
     * any exception while building or enqueuing is swallowed.
     */
    private void sendCrashLog(final File file) {
        try {
            copyLogFile(PATH_LOGCAT + File.separator + file.getName(), PATH_COPY + File.separator + file.getName());
            final File copyFile = new File(PATH_COPY + File.separator + file.getName());
            // copyLogFile writes nothing for a missing source and deletes its target on error, so
            // either case ends the method here.
            if (!copyFile.exists()) {
                return;
            }
            // The file contents are read when OkHttp writes the request body, after this method
            // has returned.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), copyFile);

            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("upload_file[]", copyFile.getName(), fileBody)
                    .addFormDataPart("action", "upload_file")
                    .addFormDataPart("needEmail", sendEmail)
                    .addFormDataPart("systemType[]", "2")
                    .addFormDataPart("logType[]", "1")
                    .build();
            if (isOuterNet) {
                request = new Request.Builder().url(OUTER_URL).post(requestBody).build();
            } else {
                request = new Request.Builder().url(INNER_URL).post(requestBody).build();
            }

            sClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    Log.e(TAG, "e = " + e);
                    // The stored time is not updated on failure, so the next tick retries while
                    // the file is still dated today.
                    if (copyFile.isFile() && copyFile.exists()) {
                        copyFile.delete();
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    body = response.body().string();
                    Log.e(TAG, "body = " + body);
                    int success = 0;
                    try {
                        JSONObject jsobj = new JSONObject(body);
                        // A body that is not JSON or has no numeric success leaves success at 0,
                        // which counts as failure.
                        success = jsobj.getInt("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("shmshmshm", "logCatResult != null");
                    if (1 == success) {

                        long time = file.lastModified();
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(time);
                        Date lastSendTime = cal.getTime();
                        // isEditFile compares against this value, so only a later modification
                        // triggers another upload.
                        editor.putLong(file.getName(), lastSendTime.getTime());
                        editor.commit();
                    }
                    if (copyFile.isFile() && copyFile.exists()) {
                        copyFile.delete();
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Sends all of fileList in one multipart form; each file adds upload_file[], systemType[] and
     * logType[] parts in that order, followed by a single action part and a single needEmail part.
     */
    private void sendLog() {
        try {
            if (fileList.size() != 0) {
                final MultipartBuilder build = new MultipartBuilder().type(MultipartBuilder.FORM);
                Log.e(TAG, "fileList.size() = " + fileList.size());
                for (int i = 0; i < fileList.size(); i++) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), fileList.get(i));
                    build.addFormDataPart("upload_file[]", fileList.get(i).getName(), fileBody)
                            .addFormDataPart("systemType[]", "2")
                            .addFormDataPart("logType[]", "2");

                }
                RequestBody requestBody = build.addFormDataPart("action", "upload_file")
                        .addFormDataPart("needEmail", noSendEmail).build();

                if (isOuterNet) {
                    request = new Request.Builder().url(OUTER_URL).post(requestBody).build();
                } else {
                    request = new Request.Builder().url(INNER_URL).post(requestBody).build();
                }
                // The list is copied and cleared before enqueuing, so the next collection starts
                // empty while this request is in flight.
                final List<File> sendList = new ArrayList<File>(fileList);
                fileList.clear();
                sClient.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Request request, IOException e) {
                        // The files stay on disk, so a later collection tick picks them up again.
                        sendList.clear();
                        Log.e(TAG, "request = " + request);
                        Log.e(TAG, "e = " + e);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        body = response.body().string();
                        Log.e(TAG, "body = " + body);
                        int success = 0;
                        try {
                            JSONObject jsobj = new JSONObject(body);
                            success = jsobj.getInt("success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Files are deleted only when success is 1; any other result keeps them
                        // for the next cycle.
                        if (1 == success) {
                            for (int i = 0; i < sendList.size(); i++) {
                                sendList.get(i).delete();
                            }
                        }
                        sendList.clear();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Streams oldPath into newPath in 1444-byte chunks, overwriting newPath; a missing source is
     * skipped without error.
     */
    public void copyLogFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数 文件大小
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    // The nested finally closes the output even if closing the input throws.
                    try {
                        inStream.close();
                    } finally {
                        if (fs != null) {
                            fs.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including failure to open either stream, removes the partial or empty
            // target.
            new File(newPath).delete();

        }
    }

    /**
     * Probes the external server to pick which upload endpoint to use.
     */
    private void getInternetType() {

        // A plain GET: any HTTP response, whatever its status, counts as reachable, and only a
        // network failure switches uploads to INNER_URL.
        request = new Request.Builder().url(OUTER_URL).build();
        sClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // Written on an OkHttp callback thread and read by the timer thread.
                isOuterNet = false;
            }

            @Override
            public void onResponse(Response response) throws IOException {
                isOuterNet = true;
            }
        });
    }

}
