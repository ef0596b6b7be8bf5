package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's speech synthesizer, handing on to Android's TextToSpeech: startSpeaking
 * speaks the text (at the "speed" and "volume" parameters, 0-100) and reports to the listener.
 */
public class SpeechSynthesizer {
    private final TextToSpeech tts;
    private final Map<String, String> parameters = new HashMap<String, String>();
    private SynthesizerListener listener;
    private boolean speaking;

    private SpeechSynthesizer(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), null);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (listener != null)
                    listener.onSpeakBegin();
            }

            @Override
            public void onDone(String utteranceId) {
                speaking = false;
                if (listener != null)
                    listener.onCompleted(null);
            }

            @Override
            public void onError(String utteranceId) {
                speaking = false;
                if (listener != null)
                    listener.onCompleted(new SpeechError(-1, "TextToSpeech failed"));
            }
        });
    }

    /**
     * The init listener is ignored and never called, where iFlytek calls its onInit once the
     * engine is set up.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer(context);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    private float percent(String key, float def) {
        try {
            return Float.parseFloat(parameters.get(key)) / 100f;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Only onSpeakBegin and onCompleted ever reach the listener here, where iFlytek also reports
     * buffering and speaking progress to it.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        speaking = true;
        tts.setSpeechRate(percent("speed", 0.5f) * 2);
        android.os.Bundle params = new android.os.Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, percent("volume", 0.8f));
        return tts.speak(text, TextToSpeech.QUEUE_ADD, params, "speech" + System.nanoTime());
    }

    public void stopSpeaking() {
        speaking = false;
        tts.stop();
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        tts.shutdown();
        return true;
    }
}
