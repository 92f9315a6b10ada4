package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's RecognizerListener (not served): the events of one listening session. */
public interface RecognizerListener {
    void onVolumeChanged(int volume);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, String msg);
}
