// Stand-in for the iFlytek MSC speech SDK (not served). The speech engine cannot be had here: a
// dictation session ends at once with the error that no engine is available.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    public static final int ERROR_ENGINE_UNAVAILABLE = 21001;

    private final Map<String, String> parameters = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening) {
                    listening = false;
                    listener.onError(new SpeechError(ERROR_ENGINE_UNAVAILABLE, "speech engine not available"));
                }
            }
        });
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        return true;
    }
}
