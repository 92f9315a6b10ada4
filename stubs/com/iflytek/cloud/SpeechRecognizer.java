package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud, not served): there is no speech engine here, so the
 * microphone hears the words a run says into it ({@link #say}). The session listening then hands them back on the main
 * thread as the dictation service does: begin and end of speech, then one result per word in the dictation form
 * ({"sn":1,"ls":false,"ws":[{"cw":[{"w":"..."}]}]}), the last one marked last. A session that hears nothing for
 * {@link #FRONT_SILENCE_MS} ends with SpeechError {@link #ERROR_NO_SPEECH}. The parameters given are kept.
 */
public class SpeechRecognizer {
    public static final int ERROR_NO_SPEECH = 10118;
    public static final long FRONT_SILENCE_MS = 4000;
    private static final String NO_SPEECH = "no speech was heard";
    /** The recognizer whose session listens now, if any. */
    private static SpeechRecognizer microphone;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerListener listening;
    private final Runnable silence = () -> {
        RecognizerListener listener = listening;
        stopListening();
        if (listener != null) {
            listener.onError(new SpeechError(ERROR_NO_SPEECH, NO_SPEECH));
        }
    };

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.main.post(() -> listener.onInit(0));
        }
        return recognizer;
    }

    /** Words said into the microphone: the session listening now hears them; with none listening they are lost. */
    public static void say(final String words) {
        final SpeechRecognizer recognizer = microphone;
        if (recognizer == null) {
            return;
        }
        recognizer.main.removeCallbacks(recognizer.silence);
        recognizer.main.post(() -> {
            RecognizerListener listener = recognizer.listening;
            if (listener == null) {
                return;
            }
            recognizer.stopListening();
            listener.onBeginOfSpeech();
            listener.onEndOfSpeech();
            String[] pieces = words.trim().split("(?= )");
            for (int i = 0; i < pieces.length; i++) {
                boolean last = i == pieces.length - 1;
                listener.onResult(new RecognizerResult("{\"sn\":" + (i + 1) + ",\"ls\":" + last
                        + ",\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(pieces[i]) + "}]}]}"), last);
            }
        });
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        stopListening();
        listening = listener;
        microphone = this;
        main.postDelayed(silence, FRONT_SILENCE_MS);
        return 0;
    }

    public void stopListening() {
        listening = null;
        main.removeCallbacks(silence);
        if (microphone == this) {
            microphone = null;
        }
    }

    public void cancel() {
        stopListening();
    }

    public boolean destroy() {
        stopListening();
        parameters.clear();
        return true;
    }
}
