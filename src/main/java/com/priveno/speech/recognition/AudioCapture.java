/*
 * Records 16 kHz mono 16-bit PCM from the voice-recognition microphone source on its own thread
 * and hands each frame to one AudioCaptureListener. start() spawns the thread, stop() only clears
 * the recording flag so the loop ends after its current read, and join() waits for the thread. The
 * thread clears captureThread itself when it ends, which lets start() be called again; a second
 * start() while a thread is alive reports ERROR_BUSY instead.
 */
package com.priveno.speech.recognition;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioCapture implements Runnable {
    @SuppressWarnings("unused")
    private static final String TAG = "AudioCapture";

    private static final int SAMPLE_RATE = 16000;
    private static final int MAX_RETRIES = 5;
    /**
     * Record buffer size in bytes: at 16000 samples per second of 2 bytes each, 160000 bytes holds
     * 5 seconds of audio.
     */
    private static final int BUFFER_BYTES = 160000;
    /**
     * Samples per frame; 320 samples at 16000 Hz is 20 ms of audio.
     */
    private static final int FRAME_SIZE = 320;

    private AudioRecord audioRecord;
    private AudioCaptureListener listener;
    private Thread captureThread;
    /**
     * Volatile because stop() writes it from a caller thread while run() polls it on the capture
     * thread.
     */
    private volatile boolean recording;
    private short[] buffer = new short[FRAME_SIZE];

    public void start() {
        if (captureThread != null) {
            if (listener != null) {
                listener.onError(SpeechRecognizer.ERROR_BUSY);
            }
        } else {
            captureThread = new Thread(this);
            recording = true;
            captureThread.setName("AudioCapture");
            captureThread.start();
        }
    }

    public void setListener(AudioCaptureListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (captureThread != null) {
            recording = false;
        }
    }

    public void join() {
        // Joining is skipped on the capture thread itself, as when a listener callback stops
        // recognition; joining there would wait forever.
        if (captureThread != null && captureThread != Thread.currentThread()) {
            try {
                captureThread.join();
            } catch (InterruptedException ie) {
                // Nothing
            }
        }
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart();
        }

        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
                    SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, BUFFER_BYTES);
            audioRecord.startRecording();

            while (recording) {
                audioRecord.read(buffer, 0, FRAME_SIZE);
                if (listener != null) {
                    listener.onAudioData(buffer);
                }
            }

        } catch (Exception e) {
            if (listener != null) {
                listener.onError(SpeechRecognizer.ERROR_AUDIO);
            }

        } finally {
            // Stop and release are each guarded by state, so this cleanup also runs when
            // construction or startRecording failed partway.
            if (audioRecord != null) {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.release();
                }
            }
        }

        this.captureThread = null;
        if (listener != null) {
            listener.onStop();
        }
    }
}
