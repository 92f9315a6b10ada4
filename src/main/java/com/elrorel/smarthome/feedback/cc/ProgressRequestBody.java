/*
 * Streams a file into an OkHttp request in 8 KiB chunks and calls the listener after each chunk.
 * Each call passes the running byte count and the file length read once at the start of writeTo.
 * contentLength and that total both come from File.length, which is 0 for a missing file; writeTo
 * then fails with FileNotFoundException.
 */
package com.elrorel.smarthome.feedback.cc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A file upload body that reports the bytes written so far and the file's length as it is sent. */
public class ProgressRequestBody extends RequestBody {
    public interface ProgressListener {
        void transferred(long num, long total);
    }

    private final File file;
    private final String contentType;
    private final ProgressListener listener;

    public ProgressRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        // MediaType.parse returns null for a malformed string, and then no content type is sent.
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        // Starts from zero on each call, so if OkHttp writes the body again, progress restarts
        // too.
        long written = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                sink.write(buffer, 0, n);
                written += n;
                // Runs on whatever thread OkHttp writes the body on; for a 20000-byte file read in
                // full chunks, the calls are (8192, 20000), (16384, 20000), (20000, 20000).
                listener.transferred(written, total);
            }
        }
    }
}
