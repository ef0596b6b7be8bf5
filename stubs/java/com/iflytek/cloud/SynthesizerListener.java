package com.iflytek.cloud;

import android.os.Bundle;

/** Stand-in for iFlytek's listener of a spoken text. */
public interface SynthesizerListener {
    void onBufferProgress(int progress, int beginPos, int endPos, String info);

    void onCompleted(SpeechError error);

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakProgress(int progress, int beginPos, int endPos);

    void onSpeakResumed();

    void onEvent(int eventType, int arg1, int arg2, Bundle bundle);
}
