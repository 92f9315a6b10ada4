package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud, not served): the iFlytek recognition service
 * cannot be reached here, so each listening session ends at once with SpeechError {@link #ERROR_NOT_AVAILABLE}
 * (on the main thread); the parameters given are kept.
 */
public class SpeechRecognizer {
    public static final int ERROR_NOT_AVAILABLE = 21001;
    private static final String NOT_AVAILABLE = "speech recognition is not available here";

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.main.post(() -> listener.onInit(ERROR_NOT_AVAILABLE));
        }
        return recognizer;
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
        listening = true;
        main.post(() -> {
            if (listening && listener != null) {
                listening = false;
                listener.onError(new SpeechError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE));
            }
        });
        return ERROR_NOT_AVAILABLE;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        parameters.clear();
        return true;
    }
}
