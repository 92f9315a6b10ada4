/*
 * At most one AudioRecord and one writer thread exist at a time: both public methods are
 * synchronized, and startRecord first tears down any earlier recording. The volatile recording
 * flag is all the writer thread shares with them. The thread leaves its loop on the first read
 * after the flag drops, or on a read error, and then closes the file.
 */
package com.elrorel.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as raw PCM (16 kHz, mono, 16 bit) into a file: startRecord(path) opens the
 * recorder and a thread that writes every buffer read; stopRecord() ends it and closes the file.
 * The caller (the voice-print dialog) checks RECORD_AUDIO before recording.
 */
public class AudioRecordManager {
    private static final String TAG = "AudioRecordManager";
    public static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private final Context context;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;

    public AudioRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressLint("MissingPermission")
    public synchronized void startRecord(final String path) {
        stopRecord();
        // getMinBufferSize returns a negative error code for an unsupported format, so SAMPLE_RATE
        // / 5 = 3200 bytes (1600 samples, 100 ms of 16-bit mono) is the floor.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), SAMPLE_RATE / 5);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            Log.e(TAG, "startRecord", e);
            release();
            return;
        }
        recording = true;
        final AudioRecord record = audioRecord;
        final byte[] buffer = new byte[bufferSize];
        recordThread = new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(path)) {
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    } else if (read < 0) {
                        break;
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "write " + path, e);
            }
        }, TAG);
        recordThread.start();
    }

    public synchronized void stopRecord() {
        recording = false;
        if (recordThread != null) {
            try {
                // Waits up to a second so the writer can store its last buffer before the recorder
                // is released.
                recordThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        release();
    }

    private void release() {
        if (audioRecord != null) {
            try {
                // stop() throws IllegalStateException on a recorder that never started, and that
                // must not keep release() from running.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
}
