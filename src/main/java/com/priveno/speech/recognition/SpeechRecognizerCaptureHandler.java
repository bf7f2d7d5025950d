/*
 * Bridges AudioCapture callbacks to a SpeechRecognizer on the capture thread: each frame goes to
 * the native addSpeech and its return code becomes onEvent, while a capture error is reported to
 * the listener and then stops recognition.
 */
package com.priveno.speech.recognition;

import android.util.Log;

class SpeechRecognizerCaptureHandler implements AudioCaptureListener {
    final SpeechRecognizer recognizer;

    SpeechRecognizerCaptureHandler(SpeechRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onStart() {
        Log.i("SpeechRecognizer", "AudioCapture start");
    }

    @Override
    public void onStop() {
        Log.i("SpeechRecognizer", "AudioCapture stop");
    }

    @Override
    public void onError(int error) {
        if (recognizer.listener != null) {
            recognizer.listener.onError(error);
        }
        recognizer.stopRecognition();
    }

    @Override
    public void onAudioData(short[] buffer) {
        int rc = recognizer.addSpeech(buffer);
        if (recognizer.listener != null) {
            recognizer.listener.onEvent(rc);
        }
    }
}
