/*
 * Feeds a fixed byte pattern through Robolectric's ShadowAudioRecord source, so the microphone
 * reads return those bytes. AudioRecordManager is started with a file path and stopped once the
 * source is drained. The test then checks that the file holds exactly those bytes in order.
 */
package com.elrorel.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;

/** Voice-print recording: what the microphone gives between start and stop lands in the PCM file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioRecordManagerTest {

    @After
    public void tearDown() {
        // The source is static state in the shadow; clearing it keeps it from leaking into later
        // tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void microphoneSamplesAreWrittenToTheFileUntilStop() throws Exception {
        byte[] voice = new byte[6000];
        // A varying pattern, so a shifted or reordered write fails the comparison; i * 7 wraps
        // when cast to byte.
        for (int i = 0; i < voice.length; i++) voice[i] = (byte) (i * 7);
        // A one-element array serves as a counter the anonymous source can change, and also as its
        // lock.
        int[] given = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Reads may come from the recording thread while the test thread polls the
                // counter, so both go through this lock.
                synchronized (given) {
                    // Returns fewer bytes near the end and zero once all 6000 are given; for
                    // example, a 4096-byte request after 4096 bytes given returns 1904.
                    int n = Math.min(sizeInBytes, voice.length - given[0]);
                    System.arraycopy(voice, given[0], audioData, offsetInBytes, n);
                    given[0] += n;
                    return n;
                }
            }
        });
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voicePrint_1.pcm");
        AudioRecordManager manager = new AudioRecordManager(RuntimeEnvironment.getApplication());

        manager.startRecord(file.getPath());
        // Stops only after the whole pattern has been handed out, so the file should hold all 6000
        // bytes.
        until(() -> given[0] >= voice.length);
        manager.stopRecord();

        assertTrue(file.exists());
        assertArrayEquals(voice, Files.readAllBytes(file.toPath()));
    }
}
