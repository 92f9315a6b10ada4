/*
 * Streams an HTTP response body into a temporary file in 8 KB chunks and, only when the stream
 * ends without a stop request, renames that file to the save path. execute hands any thrown
 * exception to onException and returns false in its place. A progress listener may be set before
 * the call, and stop may be called from another thread; the volatile flag makes that request
 * visible to the copy loop.
 */
package com.norvidor.quadano.data.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvidor.quadano.common.HttpClientUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a temporary file and renames it to the saved file when it is complete,
 * telling a listener the progress at most every given interval.
 */
public class DownloadAccessor {

    /**
     * Called on the thread that runs execute, not through mHandler, with the bytes written so far
     * and the Content-Length.
     */
    public interface OnProgressListener {
        void onProgress(long loaded, long total);
    }

    protected Context mContext;
    protected Handler mHandler;
    protected volatile boolean mStoped = false;
    private OnProgressListener mListener;
    private long mInterval;

    public DownloadAccessor(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * interval is the least number of milliseconds between two onProgress calls; 0 reports after
     * every chunk.
     */
    public void setOnProgressListener(OnProgressListener listener, long interval) {
        mListener = listener;
        mInterval = interval;
    }

    /** True when the whole file was saved. */
    public Boolean execute(String url, DownloadParameter param) {
        try {
            return access(url, param);
        } catch (Exception e) {
            onException(e);
            return false;
        }
    }

    public void stop() {
        mStoped = true;
    }

    protected Boolean access(String url, DownloadParameter param) throws Exception {
        URL target = HttpClientUtil.serverFor(new URL(url));
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        File temp = new File(param.getTempFilePath());
        // getParentFile is null for a bare file name, which has no directory to create.
        if (temp.getParentFile() != null) {
            temp.getParentFile().mkdirs();
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // This is -1 when the server sends no length, and progress is then never reported
            // because total > 0 fails.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            long loaded = 0;
            // last starts at 0, so the first chunk is reported at once: now - 0 is the epoch time,
            // far above any interval.
            long last = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                // Checked after each read, so a stop takes effect within one chunk; the partial
                // temp file stays and is not renamed.
                if (mStoped) {
                    return false;
                }
                out.write(buf, 0, n);
                loaded += n;
                long now = System.currentTimeMillis();
                if (mListener != null && total > 0 && now - last >= mInterval) {
                    last = now;
                    mListener.onProgress(loaded, total);
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
        // renameTo reports failure as false, and that becomes the result even though every byte
        // was written.
        return temp.renameTo(new File(param.getSaveFilePath()));
    }

    /** Called with the failure of a download; subclasses report it. */
    protected void onException(Exception e) {
    }
}
